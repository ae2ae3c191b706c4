/*
 * Binds a growing list of TuiJianXiangQingBean items to list rows that show a price, a name and a
 * picture. Tapping a row opens ShangPinXiangQingActivity with the item's id as "gid". Inflated
 * rows keep a MyHolder in their tag so that reused views skip the findViewById lookups. Pictures
 * come from one ImageManager shared by every adapter instance. Its callback sets the bitmap only
 * if the image view's tag still equals the requested id, because a recycled row may have been
 * rebound to another item while the load ran.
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

import com.fenlerio.zm.activity.ShangPinXiangQingActivity;
import com.fenlerio.zm.bean.TuiJianXiangQingBean;
import com.fenlerio.zm.integration.HttpConnection;
import com.fenlerio.zm.integration.ImageManager;
import com.fenlerio.zm.lswl.R;

import java.util.ArrayList;

public class TuiJianXiangQingAdapter extends BaseAdapter {
	private ArrayList<TuiJianXiangQingBean> mArrayList;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * The manager is static, so all instances share it. It is built with a fifth of the maximum
	 * heap, in bytes: a 268435456-byte heap gives 53687091.
	 */
	private static ImageManager manager=new ImageManager((int)(Runtime.getRuntime().maxMemory()/5), new HttpConnection());
	public TuiJianXiangQingAdapter(Context context) {
		this.context=context;
		mArrayList=new ArrayList<TuiJianXiangQingBean>();
		mInflater=LayoutInflater.from(this.context);
	}
	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.item_tuijianxiangqing, null);
			// The holder is final so that listeners created here could reach it; rows are then
			// rebound through the tag below.
			final MyHolder myHolder = new MyHolder();
			myHolder.tuijian_tv_queren=(TextView) convertView.findViewById(R.id.tuijian_tv_queren);
			myHolder.tuijian_tv_jiage=(TextView) convertView.findViewById(R.id.tuijian_tv_jiage);
			myHolder.tuijian_iv_img2=(ImageView)convertView.findViewById(R.id.tuijian_iv_img2);
			myHolder.tuijian_tv_name=(TextView) convertView.findViewById(R.id.tuijian_tv_name);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			convertView.setTag(myHolder);
		}
		// This runs for both fresh and recycled views, so every field must be reset here, or a
		// reused row would keep the previous item's values.
		final MyHolder myHolder = (MyHolder) convertView.getTag();
		final TuiJianXiangQingBean mTuiJianXiangQingBean=mArrayList.get(position);
		// The price is shown as the money value with the 元 (yuan) suffix appended, for example
		// 12.5 becomes "12.5元".
		myHolder.tuijian_tv_jiage.setText(mTuiJianXiangQingBean.getMoney()+"元");
		myHolder.tuijian_tv_name.setText(mTuiJianXiangQingBean.getName());
		final String id=mTuiJianXiangQingBean.getId();
		// The bean id is passed as the request key and kept on the image view, so a picture lands
		// only while the row still shows that bean.
		myHolder.tuijian_iv_img2.setTag(id);
		manager.getBitmap(mTuiJianXiangQingBean.getImg(), id, false, new ImageManager.Callback() {
			@Override
			public void execute(Bitmap mBitmap, String ID) {
				if(ID.equals(myHolder.tuijian_iv_img2.getTag())){
					myHolder.tuijian_iv_img2.setImageBitmap(mBitmap);
				}
			}
		});
		// The listener is set again on every bind, replacing the one from inflation, so a tap
		// opens the bean at the current position rather than the bean that first filled this view.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, ShangPinXiangQingActivity.class);
				intent.putExtra("gid", mTuiJianXiangQingBean.getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * Items are appended, not replaced: 10 existing items plus 5 new ones give 15 rows, and the
	 * refresh call redraws them.
	 */
	public void update(ArrayList<TuiJianXiangQingBean> mArrayList){
		this.mArrayList.addAll(mArrayList);
		notifyDataSetChanged();
	}
	public class MyHolder{
		TextView tuijian_tv_queren;
		TextView tuijian_tv_jiage;
		ImageView tuijian_iv_img2;
		TextView tuijian_tv_name;
	}
}
