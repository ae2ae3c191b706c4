/*
 * Shows ShoppingCartBean items as rows from item_shopping_cart with name, price, time and an image
 * that xUtils BitmapUtils loads. Items only arrive by being appended through update. They leave
 * through shanchu, which posts the item's bianhao as cid to SHANCHUGOUWUCHE_URL; when the JSON
 * reply has state "1", it removes that position locally through delete. Each row's holder is
 * stored as the view tag and rewritten on every getView call. The checkout and delete listeners
 * attached once at inflation therefore act on whatever item the row shows when clicked.
 */
package com.fenlerio.zm.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlerio.zm.activity.JieSuanActivity;
import com.fenlerio.zm.bean.ShoppingCartBean;
import com.fenlerio.zm.integration.HttpXUtil;
import com.fenlerio.zm.integration.MyUrl;
import com.fenlerio.zm.lswl.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context context;

	private ArrayList<ShoppingCartBean> mArrayList;

	public ShoppingCartAdapter(Context context) {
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
		// Returns the position boxed as an Integer rather than the bean, so callers cannot get the
		// ShoppingCartBean through this method.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so after a removal every later item's id drops by one.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a newly inflated row gets its views looked up and its listeners attached; a
		// recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			// The holder is final so the click listeners below, created once per inflated row, can
			// read it. They read bianhao, gid and position at click time, so they act on whatever
			// item the recycled row shows then.
			final MyHolder myHolder = new MyHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_shopping_cart,
					null);
			myHolder.iv_cart_img = (ImageView) convertView
					.findViewById(R.id.iv_cart_img);
			myHolder.tv_cart_name = (TextView) convertView
					.findViewById(R.id.tv_cart_name);
			myHolder.tv_cart_jiage = (TextView) convertView
					.findViewById(R.id.tv_cart_jiage);
			myHolder.tv_cart_time = (TextView) convertView
					.findViewById(R.id.tv_cart_time);
			myHolder.tv_cart_jiesuan = (TextView) convertView
					.findViewById(R.id.tv_cart_jiesuan);
			myHolder.tv_cart_shanchu = (TextView) convertView
					.findViewById(R.id.tv_cart_shanchu);
			myHolder.tv_cart_jiesuan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,JieSuanActivity.class);
					intent.putExtra("gid",myHolder.gid);
					// Name and price are read from the row's text views, so spMoney carries the
					// prefix added at bind time: a bean price of 12 arrives as "¥ 12".
					intent.putExtra("spName",myHolder.tv_cart_name.getText().toString());
					intent.putExtra("spMoney",myHolder.tv_cart_jiage.getText().toString());
					context.startActivity(intent);
				}
			});
			myHolder.tv_cart_shanchu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					View tan = mLayoutInflater.inflate(R.layout.tanchuang_shanchu,null);
					builder.setView(tan);

					// show() builds and displays the dialog in one call. The returned Dialog is
					// kept so both buttons can dismiss it.
					final Dialog dialog = builder.show();

					tan.findViewById(R.id.tv_sctc_quxiao).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					tan.findViewById(R.id.tv_sctc_queding).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// bianhao and position are read from the holder when confirm is
							// pressed, so they belong to the item bound to the row at that moment.
							shanchu(myHolder.bianhao,myHolder.position);
							dialog.dismiss();
						}
					});


				}
			});
			convertView.setTag(myHolder);
		}
		// This runs for new and recycled rows alike, so every bind overwrites the holder's item
		// fields before any later click reads them.
		MyHolder myHolder = (MyHolder) convertView.getTag();
		ShoppingCartBean mShoppingCartBean = mArrayList.get(position);
		myHolder.bianhao = mShoppingCartBean.getBianhao();
		myHolder.gid = mShoppingCartBean.getGid();
		myHolder.position = position;
		myHolder.tv_cart_name.setText(mShoppingCartBean.getName());
		// getManey is concatenated after the prefix, so a value of 12.5 shows as "¥ 12.5".
		myHolder.tv_cart_jiage.setText("¥ " + mShoppingCartBean.getManey());
		myHolder.tv_cart_time.setText(mShoppingCartBean.getTime());
		// A new BitmapUtils is created on every bind and loads the image URL into the row's
		// ImageView.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(myHolder.iv_cart_img, mShoppingCartBean.getImg());

		return convertView;
	}

	private class MyHolder {
		ImageView iv_cart_img;
		TextView tv_cart_name, tv_cart_jiage, tv_cart_time, tv_cart_jiesuan, tv_cart_shanchu;
		String bianhao;
		// goods id of the item, handed on to checkout
		String gid;
		// list position of the item currently bound to this row
		int position;
	}

	public void update(ArrayList<ShoppingCartBean> mArrayList) {
		// Appends rather than replaces, so passing the same items twice shows them twice.
		this.mArrayList.addAll(mArrayList);
		notifyDataSetChanged();// 通知ListView更新界面
	}

	/**
	 * position is final so the asynchronous callback can still use it. The local list changes only
	 * inside onSuccess, after the server reply.
	 */
	public void shanchu(String cid, final int position){
		RequestParams params=new RequestParams();
		params.addBodyParameter("cid",cid);
		HttpUtils http= HttpXUtil.getHttpUtilInstance();
		http.send(HttpRequest.HttpMethod.POST, MyUrl.SHANCHUGOUWUCHE_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject j=new JSONObject(responseInfo.result);
					System.out.println("购物车---------="+j);
					// A missing "state" key makes getString throw, which reaches the catch below.
					// A numeric 1 in the reply also matches, because getString returns a number in
					// its string form.
					if (j.getString("state").equals("1")){
						Toast.makeText(context,"删除成功",Toast.LENGTH_LONG).show();
						// Removes by the position captured when the dialog was confirmed, not by
						// looking up cid in the list.
						delete(position);
					}else {
						Toast.makeText(context,"删除失败",Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context,"连接异常",Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context,"服务器无响应",Toast.LENGTH_LONG).show();
			}
		});
	}

	private void delete(int position) {
		if (mArrayList == null) {
			return;
		} else {
			// remove(int) shifts later items down. Removing position 1 from three items moves the
			// old item 2 to position 1, and notifyDataSetChanged rebinds the rows so holder
			// positions match again. A position at or past the size throws.
			mArrayList.remove(position);// 移除指定对象.
			notifyDataSetChanged();// list更新
		}
	}
}
