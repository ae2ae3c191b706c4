/*
 * Shows SongChuBean items as read-only rows from item_songchudeliwu. Each row has an image, the
 * getRiqi value in tv_scitem_xinfeng, the name and the amount with a fixed suffix. Rows attach no
 * click handlers. Items are only appended through update.
 */
package com.fenlerio.zm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.fenlerio.zm.bean.SongChuBean;
import com.fenlerio.zm.lswl.R;

import java.util.ArrayList;

public class SongChuAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context context;
	private ArrayList<SongChuBean> mArrayList;

	public SongChuAdapter(Context context) {
		this.context = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.mArrayList = new ArrayList<>();
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the SongChuBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a newly inflated row looks up its views; a recycled row reuses the holder from its
		// tag.
		if (convertView==null){
			convertView=mLayoutInflater.inflate(R.layout.item_songchudeliwu,null);
			MyHolder myHolder=new MyHolder();
			myHolder.tv_scitem_xinfeng=(TextView)convertView.findViewById(R.id.tv_scitem_xinfeng);
			myHolder.iv_scitem_img=(ImageView)convertView.findViewById(R.id.iv_scitem_img);
			myHolder.tv_scitem_name=(TextView)convertView.findViewById(R.id.tv_scitem_name);
			myHolder.tv_scitem_shuliang=(TextView)convertView.findViewById(R.id.tv_scitem_shuliang);
			convertView.setTag(myHolder);
		}
		MyHolder myHolder = (MyHolder) convertView.getTag();
		SongChuBean songChuBean = mArrayList.get(position);
		// A new BitmapUtils is made on each bind and loads the bean's image URL into the row.
		BitmapUtils b=new BitmapUtils(context);
		b.display(myHolder.iv_scitem_img,songChuBean.getImg());
		myHolder.tv_scitem_xinfeng.setText(songChuBean.getRiqi());
		myHolder.tv_scitem_name.setText(songChuBean.getName());
		// The amount is followed by a fixed suffix, so a shuliang of 20 shows as 20 followed by
		// that suffix.
		myHolder.tv_scitem_shuliang.setText(songChuBean.getShuliang()+"元");
		myHolder.shangpinid=songChuBean.getShangpinid();
		return convertView;
	}

	private  class MyHolder{
		ImageView iv_scitem_img;
		TextView tv_scitem_name,tv_scitem_shuliang,tv_scitem_xinfeng;
		int shangpinid;
	}

	public void update(ArrayList<SongChuBean> mArrayList) {
		// Appends rather than replaces, so passing the same items twice lists them twice.
		this.mArrayList.addAll(mArrayList);
		notifyDataSetChanged();// 通知ListView更新界面
	}
}
