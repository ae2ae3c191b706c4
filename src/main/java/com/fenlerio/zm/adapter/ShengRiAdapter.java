/*
 * Binds ShengRiBean rows to item_shengri views that show a type, a name, a "¥"-prefixed price and
 * an image loaded with BitmapUtils. Tapping a row opens ShangPinXiangQingActivity with the row's
 * bianhao as "gid". update appends rows, and each recycled view keeps a MyHolder in its tag. The
 * click listener reads bianhao from that holder, so it follows the row the view currently shows. A
 * Handler can also put a holder's mBitmap into its image view when a message carries that holder.
 */
package com.fenlerio.zm.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.fenlerio.zm.activity.ShangPinXiangQingActivity;
import com.fenlerio.zm.bean.ShengRiBean;
import com.fenlerio.zm.lswl.R;

import java.util.ArrayList;

public class ShengRiAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ShengRiBean> list;
	private LayoutInflater mLayoutInflater;

	public ShengRiAdapter(Context context) {
		
		this.context = context;
		list = new ArrayList<ShengRiBean>();
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the ShengRiBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_shengri, null);
			// Declared final so that the click listener, created once per inflated view, can read
			// the holder.
			final MyHolder myHolder = new MyHolder();
			myHolder.iv_sritem_img = (ImageView) convertView
					.findViewById(R.id.iv_sritem_img);
			myHolder.tv_sritem_type = (TextView) convertView
					.findViewById(R.id.tv_sritem_type);
			myHolder.tv_sritem_price = (TextView) convertView
					.findViewById(R.id.tv_sritem_price);
			myHolder.tv_sritem_name = (TextView) convertView
					.findViewById(R.id.tv_sritem_name);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ShangPinXiangQingActivity.class);
					intent.putExtra("gid", myHolder.bianhao);
					context.startActivity(intent);
				}
			});
			convertView.setTag(myHolder);
		}
		MyHolder myHolder = (MyHolder) convertView.getTag();
		ShengRiBean shengRiBean = list.get(position);
		myHolder.imgURL = shengRiBean.getImg();
		// Rebound every time because the listener reads it at click time.
		myHolder.bianhao = shengRiBean.getBianhao();
		myHolder.tv_sritem_type.setText(shengRiBean.getType());
		myHolder.tv_sritem_name.setText(shengRiBean.getName());
		// For example, a price of 88 shows "¥ 88".
		myHolder.tv_sritem_price.setText("¥ " + shengRiBean.getPrice());

		BitmapUtils b = new BitmapUtils(context);
		b.display(myHolder.iv_sritem_img, myHolder.imgURL);
		return convertView;
	}
	
	public void update(ArrayList<ShengRiBean> shengRiBean) {
		// Appends to the existing rows, so the same data passed again is listed twice.
		list.addAll(shengRiBean);
		notifyDataSetChanged();
	}
	
	/**
	 * Built without a Looper argument, so it is bound to the looper of the thread that creates the
	 * adapter.
	 */
	private Handler handler =new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			// Messages without an obj are ignored, and any non-null obj must be a MyHolder or the
			// cast fails.
			if(msg.obj!=null){
		          MyHolder holder = (MyHolder) msg.obj;
		          holder.iv_sritem_img.setImageBitmap(holder.mBitmap);
		          }
		}
	};

	private class MyHolder {
		ImageView iv_sritem_img;
		Bitmap mBitmap;
		String imgURL;
		String bianhao;
		TextView tv_sritem_type;
		TextView tv_sritem_price;
		TextView tv_sritem_name;
	}

}
