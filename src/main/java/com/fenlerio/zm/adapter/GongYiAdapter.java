/*
 * Shows GongYiBean rows in item_gongyi views and fills only a title and a content text for each
 * row. The layout's other views are looked up into the holder but not set here. update appends
 * rows and refreshes the list, and recycled views reuse the MyHoder stored in their tag.
 */
package com.fenlerio.zm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerio.zm.bean.GongYiBean;
import com.fenlerio.zm.lswl.R;

import java.util.ArrayList;

public class GongYiAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<GongYiBean> list;
	private Context context;

	public GongYiAdapter(Context context) {
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);
		list = new ArrayList<GongYiBean>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the GongYiBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The view lookups run once per inflated view, and later binds reuse them from the
			// tag.
			MyHoder myHoder = new MyHoder();
			convertView = mLayoutInflater.inflate(R.layout.item_gongyi, null);
			myHoder.tv_gyitem_biaoti = (TextView) convertView
					.findViewById(R.id.tv_gyitem_biaoti);
			myHoder.tv_gyitem_neirong = (TextView) convertView
					.findViewById(R.id.tv_gyitem_neirong);
			myHoder.tv_gyitem_juanzeng = (TextView) convertView
					.findViewById(R.id.tv_gyitem_juanzeng);
			myHoder.tv_gyitem_shurujine = (TextView) convertView
					.findViewById(R.id.tv_gyitem_shurujine);
			myHoder.iv_gyitem_img = (ImageView) convertView
					.findViewById(R.id.iv_gyitem_img);
			myHoder.tv_gyitem_chakan = (TextView) convertView
					.findViewById(R.id.tv_gyitem_chakan);

			convertView.setTag(myHoder);
		}
		MyHoder myHoder = (MyHoder) convertView.getTag();
		GongYiBean gongYiBean = list.get(position);
		// Only these two texts are rebound, so the holder's other views keep what the layout gave
		// them.
		myHoder.tv_gyitem_biaoti.setText(gongYiBean.getBiaoti());
		myHoder.tv_gyitem_neirong.setText(gongYiBean.getNeirong());
		return convertView;
	}

	public void update(ArrayList<GongYiBean> gongYiBean) {
		// Appends, so rows already present stay and the same data passed again is listed twice.
		list.addAll(gongYiBean);
		notifyDataSetChanged();
	}

	private class MyHoder {
		TextView tv_gyitem_biaoti;
		TextView tv_gyitem_neirong;
		TextView tv_gyitem_juanzeng;
		TextView tv_gyitem_shurujine;

		ImageView iv_gyitem_img;

		TextView tv_gyitem_chakan;
	}
}
