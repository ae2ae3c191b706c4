/*
 * Shows ShouDaoBean items as rows from item_shoudaodeliwu with image, giver name, item name,
 * amount and a line taken from getShangpinid. Each row has two actions. tv_sditem_tixian, bound to
 * view id tv_sditem_bianxian, posts LoginActivity.id as uid and the row's dingdanid as orderid to
 * BIANXIAN_URL, then sets both action buttons' visibility from the reply's state.
 * tv_sditem_duihuan opens ZhuanZengActivity with the bound bean's image, name, amount and order
 * fields. Every bind resets the actions' visibility from the bean's zhuangtai. Items are only
 * appended through update.
 */
package com.fenlerio.zm.adapter;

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
import com.fenlerio.zm.activity.LoginActivity;
import com.fenlerio.zm.activity.ZhuanZengActivity;
import com.fenlerio.zm.bean.ShouDaoBean;
import com.fenlerio.zm.integration.HttpXUtil;
import com.fenlerio.zm.integration.MyApplication;
import com.fenlerio.zm.integration.MyUrl;
import com.fenlerio.zm.lswl.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouDaoAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context context;
	private ArrayList<ShouDaoBean> mArrayList;
	private MyApplication my;

	public ShouDaoAdapter(Context context) {
		this.context = context;
		my=new MyApplication();
		this.mLayoutInflater = LayoutInflater.from(context);
		this.mArrayList = new ArrayList<>();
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
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_shoudaodeliwu,
					null);
			// The holder is final so the tixian listener, attached once per inflated row, can read
			// dingdanid at click time after later binds have refreshed it.
			final MyHolder myHolder = new MyHolder();
			myHolder.tv_sditem_tixian = (TextView) convertView
					.findViewById(R.id.tv_sditem_bianxian);
			myHolder.tv_sditem_duihuan = (TextView) convertView
					.findViewById(R.id.tv_sditem_duihuan);
			myHolder.tv_sditem_shuliang = (TextView) convertView
					.findViewById(R.id.tv_sditem_shuliang);
			myHolder.tv_sditem_name = (TextView) convertView
					.findViewById(R.id.tv_sditem_name);
			myHolder.iv_sditem_img = (ImageView) convertView
					.findViewById(R.id.iv_sditem_img);
			myHolder.tv_sditem_user_name = (TextView) convertView
					.findViewById(R.id.tv_sditem_user_name);
			myHolder.yibianxian=(TextView) convertView
					.findViewById(R.id.yibianxian);
			myHolder.tv_sditem_tiem=(TextView) convertView
					.findViewById(R.id.tv_sditem_tiem);

			convertView.setTag(myHolder);
			myHolder.tv_sditem_tixian
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							RequestParams params = new RequestParams();
							params.addBodyParameter("uid",
									LoginActivity.id);
							// dingdanid is read when clicked, so a recycled row posts the order of
							// the item bound to it at that moment.
							params.addBodyParameter("orderid", myHolder.dingdanid);
							HttpUtils http = HttpXUtil
									.getHttpUtilInstance();
							http.send(HttpRequest.HttpMethod.POST,
									MyUrl.BIANXIAN_URL, params,
									new RequestCallBack<String>() {
										@Override
										public void onStart() {
											super.onStart();
											my.logding(context);
										}
										@Override
										public void onSuccess(
												ResponseInfo<String> responseInfo) {
											my.notlogding();
											try {
												JSONObject j = new JSONObject(
														responseInfo.result);
												System.out.println("变现---------="
														+ j);
												// A state of "1" hides both buttons on this row
												// only. The bean's zhuangtai is not changed here, so
												// the next bind of this row sets visibility from the
												// bean again.
												if (j.getString("state")
														.equals("1")) {
													myHolder.tv_sditem_tixian.setVisibility(View.GONE);
													myHolder.tv_sditem_duihuan.setVisibility(View.GONE);
													Toast.makeText(context,
															"申请变现成功",
															Toast.LENGTH_LONG)
															.show();
												}else if(j.getString("state").equals("2")){
													Toast.makeText(context,
															"此商品已变现",
															Toast.LENGTH_LONG)
															.show();
												} else {
													Toast.makeText(context,
															"申请失败",
															Toast.LENGTH_LONG)
															.show();
													// Any other state shows both buttons again.
													myHolder.tv_sditem_tixian.setVisibility(View.VISIBLE);
													myHolder.tv_sditem_duihuan.setVisibility(View.VISIBLE);
												}
											} catch (JSONException e) {
												e.printStackTrace();
												Toast.makeText(context,
														"异常", Toast.LENGTH_LONG)
														.show();
											}
										}

										@Override
										public void onFailure(
												HttpException error, String msg) {
											my.notlogding();
											Toast.makeText(context,
													"连接服务器失败",
													Toast.LENGTH_LONG).show();
										}
									});
						}
					});

		}
		final MyHolder myHolder = (MyHolder) convertView.getTag();
		final ShouDaoBean shouDaoBean = mArrayList.get(position);
		// Unlike the tixian listener, this one is replaced on every bind and captures the final
		// bean directly, so it always uses the bean of the latest bind.
		myHolder.tv_sditem_duihuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,ZhuanZengActivity.class);
				intent.putExtra("img",shouDaoBean.getImg());
				intent.putExtra("name",shouDaoBean.getName());
				// The amount is turned into a String by appending an empty string, and is sent
				// under the key "jiage".
				intent.putExtra("jiage",shouDaoBean.getShuliang()+"");
				// The extra names do not match the getters: "orderid" carries getDingdanhao and
				// "sid" carries getDingdanid.
				intent.putExtra("orderid",shouDaoBean.getDingdanhao());
				intent.putExtra("sid",shouDaoBean.getDingdanid());
				context.startActivity(intent);
			}
		});

		myHolder.zhuangtai=shouDaoBean.getZhuangtai();
		// getZhuangtai must not return null, or equals throws here. Only an exact match of the
		// compared literal shows yibianxian and hides both actions; every other value shows both
		// actions.
		if (myHolder.zhuangtai.equals("已变现")){
			myHolder.yibianxian.setVisibility(View.VISIBLE);
			myHolder.tv_sditem_tixian.setVisibility(View.GONE);
			myHolder.tv_sditem_duihuan.setVisibility(View.GONE);
		}else {
			myHolder.yibianxian.setVisibility(View.GONE);
			myHolder.tv_sditem_tixian.setVisibility(View.VISIBLE);
			myHolder.tv_sditem_duihuan.setVisibility(View.VISIBLE);
		}
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(myHolder.iv_sditem_img, shouDaoBean.getImg());
		// Appends a full-width space and a fixed suffix to the user name.
		myHolder.tv_sditem_user_name.setText(shouDaoBean.getUserName()+"　赠");
		myHolder.tv_sditem_name.setText(shouDaoBean.getName());
		// A value equal to the four-character text "null" is shown as empty. A null reference
		// throws here instead.
		if (!shouDaoBean.getShangpinid().equals("null")){
			myHolder.tv_sditem_tiem.setText(shouDaoBean.getShangpinid());
		}else{
			myHolder.tv_sditem_tiem.setText("");
		}

		// The amount sits between a fixed prefix and suffix, so a shuliang of 30 is shown with 30
		// between them.
		myHolder.tv_sditem_shuliang.setText("合计："+shouDaoBean.getShuliang()+"元（含运费）");
		// These refresh the holder fields that the tixian listener reads when clicked.
		myHolder.dingdanid=shouDaoBean.getDingdanid();
		myHolder.dingdanhao=shouDaoBean.getDingdanhao();
		myHolder.shangpinid = shouDaoBean.getShangpinid();
		return convertView;
	}

	private class MyHolder {
		ImageView iv_sditem_img;

		TextView tv_sditem_tixian, tv_sditem_duihuan, tv_sditem_shuliang,
				tv_sditem_name, tv_sditem_user_name,yibianxian,tv_sditem_tiem;
		String zhuangtai,dingdanid,dingdanhao,shangpinid;
	}

	public void update(ArrayList<ShouDaoBean> mArrayList) {
		this.mArrayList.addAll(mArrayList);
		notifyDataSetChanged();// 通知ListView更新界面
	}
}
