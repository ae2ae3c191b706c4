/*
 * Binds an append-only list of FenLeiBean rows to item views. Each row shows a name, a
 * "¥"-prefixed price, a tag text and an image that BitmapUtils loads from the bean's URL. Tapping
 * a row opens ShangPinXiangQingActivity with that row's id as the "gid" extra. update adds rows
 * and clear empties the list, and both refresh the attached list view. Recycled item views reuse
 * the MHolder stored in their tag.
 */
package com.fenlerio.zm.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.fenlerio.zm.activity.ShangPinXiangQingActivity;
import com.fenlerio.zm.bean.FenLeiBean;
import com.fenlerio.zm.lswl.R;

import java.util.ArrayList;

public class FenLeiAdapter extends BaseAdapter {

	/**
	 * Backing rows: getCount and getView read them, while update and clear change them.
	 */
	private ArrayList<FenLeiBean> list = new ArrayList<FenLeiBean>();
	private LayoutInflater mLayoutInflater;
	private View view;
	private Context context;
	public FenLeiAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself rather than the FenLeiBean at that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The holder lookups and the click listener are set up only when a view is newly
			// inflated, and recycled views keep both.
			convertView = mLayoutInflater.inflate(R.layout.liwu_shengri, null);
			MHolder mHolder = new MHolder();
			mHolder.iv_fl_img = (ImageView) convertView
					.findViewById(R.id.iv_fl_img);
			mHolder.tv_fl_guanjianzi = (TextView) convertView
					.findViewById(R.id.tv_fl_guanjianzi);
			mHolder.ll_fl_pingxing = (TextView) convertView
					.findViewById(R.id.ll_fl_pingxing);
			mHolder.tv_fl_name = (TextView) convertView
					.findViewById(R.id.tv_fl_name);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ShangPinXiangQingActivity.class);
					// shangpinid is read from the holder at click time, so a recycled view opens
					// the product it currently shows, not the one it was created for.
					intent.putExtra("gid", mHolder.shangpinid);
					context.startActivity(intent);
					
				}
			});
			
			convertView.setTag(mHolder);
		}

		MHolder mHolder = (MHolder) convertView.getTag();

		FenLeiBean fenLeiBean = list.get(position);
		
		
		// Must be refreshed on every bind because the click listener reads it from the holder.
		mHolder.shangpinid = fenLeiBean.getShangpinid();
		
		mHolder.tv_fl_name.setText(fenLeiBean.getName());
		// For example, getJiage() of 25 gives "¥ 25".
		mHolder.ll_fl_pingxing.setText("¥ " + fenLeiBean.getJiage());
		mHolder.tv_fl_guanjianzi.setText(fenLeiBean.getBiaoqian());
		
		mHolder.imgURL = fenLeiBean.getImg() ;

	   // A new BitmapUtils is created on every bind, and display puts the image from imgURL into
	   // the row's ImageView.
	   BitmapUtils bitmapUtils = new BitmapUtils(context); 
	   bitmapUtils.display(mHolder.iv_fl_img, mHolder.imgURL);
		return convertView;
	}

	public void update(ArrayList<FenLeiBean> fenLeiBean) {
		// Appends rather than replaces, so passing the same rows twice lists them twice; call
		// clear first to reload.
		list.addAll(fenLeiBean);
		notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	private class MHolder {
		ImageView iv_fl_img;
		Bitmap mBitmap;
		String imgURL;
		TextView tv_fl_pingjia;
		TextView ll_fl_pingxing;
		TextView tv_fl_guanjianzi;
		TextView tv_fl_name;
		String shangpinid ;
	}

}
