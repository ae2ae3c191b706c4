/*
 * Shows a list of YinHangKaBean bank cards, each row with a masked card number, a card-type label
 * and an image loaded by BitmapUtils. A long press opens a bottom popup; confirming sends a POST
 * with the card id, and on state 1 the card is removed from the list at its remembered position.
 * When the static ZHUANGTAI is 2 at the moment a row is inflated, tapping the row copies that
 * card's name, number and image into static fields of GetFeeActivity, sets its cardState to 2 and
 * finishes the hosting Activity. MyHolder carries both the views and the current card's data, so
 * the listeners made once at inflation read whatever card the row was last bound to.
 */
package com.fenlerio.zm.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlerio.zm.activity.GetFeeActivity;
import com.fenlerio.zm.bean.YinHangKaBean;
import com.fenlerio.zm.integration.HttpXUtil;
import com.fenlerio.zm.integration.MyApplication;
import com.fenlerio.zm.integration.MyUrl;
import com.fenlerio.zm.lswl.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class YinHangKaAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<YinHangKaBean> mArrayList;
	/**
	 * This holds only the most recently opened popup; deleteYinhangka's success path dismisses
	 * this field.
	 */
	private PopupWindow popupWindow; 
	MyApplication my=new MyApplication();
	/**
	 * The mode flag is static and shared by all instances. It is read only when a row is first
	 * inflated, so changing it does not alter rows that already exist.
	 */
	public static int ZHUANGTAI=1;
	public YinHangKaAdapter(Context context) {
		this.context=context;
		mInflater=LayoutInflater.from(this.context);
		mArrayList=new ArrayList<YinHangKaBean>();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.item_yinhangka, null);
			final MyHolder myHolder = new MyHolder();
			myHolder.yinhangka_item_img=(ImageView) convertView.findViewById(R.id.yinhangka_item_img);
			myHolder.yinhangka_item_kahao=(TextView) convertView.findViewById(R.id.yinhangka_item_kahao);
			myHolder.yinhangka_item_kaleixing=(TextView) convertView.findViewById(R.id.yinhangka_item_kaleixing);
			convertView.setTag(myHolder);
			// The click cast needs the context to be an Activity, since it finishes that Activity
			// after handing the card over.
			if(ZHUANGTAI==2){
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GetFeeActivity.myname=myHolder.name;
						GetFeeActivity.kahao=myHolder.kahao;
						GetFeeActivity.img=myHolder.img;
						GetFeeActivity.cardState = 2;
						((Activity) context).finish();
					}
				});
			}
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// A new popup is built on every long press and stored in the shared field,
					// replacing any earlier one.
					View popupView=mInflater.inflate(R.layout.tanchuang_yinhangka, null);
					popupWindow = new PopupWindow(popupView,
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					popupView.findViewById(R.id.popuwindw_yinhangka_queren).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The holder's id and position are read at tap time, so they reflect
							// the row's latest bind.
							deleteYinhangka(myHolder.id,myHolder.position);
						}
					});
					popupView.findViewById(R.id.popuwindw_yinhangka_quxiao).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
						}
					});
					final TextView text=(TextView)popupView.findViewById(R.id.popuwindw_yinhangka_title);
					// The title uses the last four characters of the card number, for example
					// "6222020012345678" gives "5678". A card number shorter than four characters
					// makes substring throw.
					text.setText("是否删除尾号为（"+myHolder.kahao.substring(myHolder.kahao.length()-4, myHolder.kahao.length())+"）的银行卡");
					// 设置PopupWindow属性
					popupWindow.setFocusable(true);
					// Focusable, outside-touchable and a background drawable together let a tap
					// outside the popup close it.
					popupWindow.setOutsideTouchable(true);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());

					popupWindow.showAtLocation(v, Gravity.BOTTOM, 0,
							-1);
					return false;
				}
			});
		}
		MyHolder myHolder = (MyHolder) convertView.getTag();
		YinHangKaBean mYinHangKaBean=mArrayList.get(position);
		// The name, number and image are copied into the holder for the click and long-press
		// listeners, which were created once and cannot see the current bean directly.
		myHolder.name=mYinHangKaBean.getName();
		myHolder.kahao=mYinHangKaBean.getKahao();
		myHolder.img=mYinHangKaBean.getImg();
		// The number is masked the same way, keeping only its last four characters behind the
		// fixed star prefix.
		myHolder.yinhangka_item_kahao.setText("**** **** ******"+mYinHangKaBean.getKahao().substring(
				mYinHangKaBean.getKahao().length()-4, mYinHangKaBean.getKahao().length()));
		// A new BitmapUtils is created on each bind to load the card image into the row.
		BitmapUtils b=new BitmapUtils(context);
		b.display(myHolder.yinhangka_item_img, mYinHangKaBean.getImg());
		myHolder.yinhangka_item_kaleixing.setText("（"+mYinHangKaBean.getKaleixing()+"）");
		myHolder.id=mYinHangKaBean.getId();
		// The position is saved for deletion, which removes the item at this index from the list.
		myHolder.position=position;
		return convertView;
	}
	
	/**
	 * 删除选中的银行卡
	 */
	private void deleteYinhangka(int id,final int position){
		// The call shows a loading indicator while it runs and hides it on both success and
		// failure.
		RequestParams params=new RequestParams();
		params.addBodyParameter("bankid", id+"");
		HttpUtils http=HttpXUtil.getHttpUtilInstance();
		http.send(HttpRequest.HttpMethod.POST, MyUrl.SHUANCHUYINHANGKA_URL, params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				super.onStart();
				my.logding(context);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				my.notlogding();
				try {
					JSONObject object=new JSONObject(responseInfo.result);
					System.out.println("删除银行卡====="+object);
					// Only state 1 counts as a deletion. State 0 and any other value leave the
					// list and the popup as they are.
					if(object.getInt("state")==1){
						Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
						// The item is removed at the position captured when the popup opened. For
						// example, deleting index 2 of 5 shifts the later cards down to indexes 2
						// and 3.
						mArrayList.remove(position);
						notifyDataSetChanged();
						popupWindow.dismiss();
					}else if(object.getInt("state")==0){
						Toast.makeText(context, "删除失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, "失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(context, "连接异常", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException e, String s) {
				my.notlogding();
				Toast.makeText(context, "访问失败", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * Cards are appended to the existing list rather than replacing it, and the list view is then
	 * refreshed.
	 */
	public void updata(ArrayList<YinHangKaBean> mArrayList){
		this.mArrayList.addAll(mArrayList);
		notifyDataSetChanged();
	}
	public class MyHolder{
		ImageView yinhangka_item_img;
		TextView yinhangka_item_kahao;
		TextView yinhangka_item_kaleixing;
		String name;
		String kahao;
		String img;
		int id;
		int position;
	}
}
