/*
 * Lists orders and offers actions on each one according to its status text. Each row shows the
 * order time, name, total including shipping, and status. Depending on the status, a pay button
 * fetches payment parameters from the server and hands them to the WeChat SDK, or a gift button
 * opens ZhuanZengActivity with the order's data. A delete button asks for confirmation, posts the
 * order id to the server and removes the row locally on success. update replaces all rows, and
 * each recycled view carries a MyHolder with the ids of the order it currently shows.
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
import com.fenlerio.zm.activity.LoginActivity;
import com.fenlerio.zm.activity.ZhuanZengActivity;
import com.fenlerio.zm.bean.PastRecordsBean;
import com.fenlerio.zm.integration.HttpXUtil;
import com.fenlerio.zm.integration.MyApplication;
import com.fenlerio.zm.integration.MyUrl;
import com.fenlerio.zm.lswl.R;
import com.fenlerio.zm.lswl.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PastRecordsAdapter extends BaseAdapter implements
		View.OnClickListener {

	private Context context;
	private ArrayList<PastRecordsBean> mArrayList;
	private LayoutInflater mLayoutInflater;
	/**
	 * Set by shanchu when the confirm dialog is shown, and both dialog buttons dismiss through it.
	 */
	Dialog dialog;
	/**
	 * Its logding and notlogding calls bracket each HTTP request, running from onStart until
	 * success or failure.
	 */
	MyApplication my = new MyApplication();
	/**
	 * Holds the last intent built by a gift-button click.
	 */
	public Intent intent;
	/**
	 * Created in upWxPay from the appid that the server returns.
	 */
	private IWXAPI api;

	public PastRecordsAdapter(Context context) {
		this.context = context;
		mArrayList = new ArrayList<PastRecordsBean>();
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the PastRecordsBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			MyHolder myHolder = new MyHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_past_records,
					null);
			myHolder.tv_pritem_dingdanhao = (TextView) convertView
					.findViewById(R.id.tv_pritem_dingdanhao);
			myHolder.tv_pritem_zhuangtai = (TextView) convertView
					.findViewById(R.id.tv_pritem_zhuangtai);
			myHolder.tv_pritem_name = (TextView) convertView
					.findViewById(R.id.tv_pritem_name);
			myHolder.tv_pritem_shuliang = (TextView) convertView
					.findViewById(R.id.tv_pritem_shuliang);
			myHolder.tv_pritem_shanchu = (TextView) convertView
					.findViewById(R.id.tv_pritem_shanchu);
			myHolder.tv_pritem_pingjia = (TextView) convertView
					.findViewById(R.id.tv_pritem_pingjia);
			myHolder.tv_pritem_zhuanzeng = (TextView) convertView
					.findViewById(R.id.tv_pritem_zhuanzeng);
			myHolder.iv_pritem_img = (ImageView) convertView
					.findViewById(R.id.iv_pritem_img);
			
			// Hidden at first. getView then sets its visibility for four status texts, and for any
			// other status the view keeps its previous visibility.
			myHolder.tv_pritem_pingjia.setVisibility(View.GONE);
			myHolder.tv_pritem_shanchu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads dingdanid and position from the holder at click time, so a recycled
					// view deletes the order it currently shows.
					shanchu(myHolder.dingdanid, myHolder.position);
				}
			});

			convertView.setTag(myHolder);
		}
		final MyHolder myHolder = (MyHolder) convertView.getTag();
		
		final PastRecordsBean mPastRecordsBean = mArrayList.get(position);
		// Replaces every "T" in the time text with a full-width space, so ISO-style date-time text
		// shows the date and time separated by a gap.
		myHolder.tv_pritem_dingdanhao.setText(mPastRecordsBean.getShijian().replace("T", "　"));
		myHolder.tv_pritem_name.setText(mPastRecordsBean.getName());
		// For example, getJiage() of 30 shows "合计 30元（含运费）".
		myHolder.tv_pritem_shuliang.setText("合计 "
				+ mPastRecordsBean.getJiage() + "元（含运费）");
		myHolder.tv_pritem_zhuangtai.setText(mPastRecordsBean.getZhuangtai());
		myHolder.dingdanhao = mPastRecordsBean.getDingdanhao();
		myHolder.shangpinid = mPastRecordsBean.getShangpinid() ;
		myHolder.dingdanid = mPastRecordsBean.getDingdanid();
		// Stored so that the delete callback can remove this list index once the server confirms.
		myHolder.position = position;
		
		// Set again on every bind because the listener captures this row's bean for the amount and
		// the name.
		myHolder.tv_pritem_pingjia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The user id comes from LoginActivity.id; the request also sends the order id,
				// the amount and the product name.
				upWxPay(LoginActivity.id, myHolder.dingdanid, mPastRecordsBean.getJiage(), mPastRecordsBean.getName());
			}
		});
		BitmapUtils b = new BitmapUtils(context);
		b.display(myHolder.iv_pritem_img, mPastRecordsBean.getImg());
		
		// Four status texts set the buttons: 已付款 shows only the gift button, 未付款 shows only the
		// pay button, and 已变现 and 已送出 hide both.
		if(mPastRecordsBean.getZhuangtai().equals("已付款"))
		  {
			  myHolder.tv_pritem_pingjia.setVisibility(View.GONE);
			  myHolder.tv_pritem_zhuanzeng.setVisibility(View.VISIBLE);
		  }
		  
		  if(mPastRecordsBean.getZhuangtai().equals("未付款"))
		  {
			  myHolder.tv_pritem_pingjia.setVisibility(View.VISIBLE);
			  myHolder.tv_pritem_zhuanzeng.setVisibility(View.GONE);
		  }
		  
		  if(mPastRecordsBean.getZhuangtai().equals("已变现"))
		  {
			  myHolder.tv_pritem_pingjia.setVisibility(View.GONE);
			  myHolder.tv_pritem_zhuanzeng.setVisibility(View.GONE);
		  }
		  
		  if(mPastRecordsBean.getZhuangtai().equals("已送出"))
		  {
			  myHolder.tv_pritem_pingjia.setVisibility(View.GONE);
			  myHolder.tv_pritem_zhuanzeng.setVisibility(View.GONE);
		  }
		

		
		myHolder.tv_pritem_zhuanzeng.setText("转赠");
		// Set on every bind since it captures mPastRecordsBean. The intent carries the product id,
		// order number, name, price as text and image URL.
		myHolder.tv_pritem_zhuanzeng.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				
				intent = new Intent(context,ZhuanZengActivity.class);
				intent.putExtra("sid", myHolder.shangpinid);
				intent.putExtra("orderid", myHolder.dingdanhao);
				intent.putExtra("name", mPastRecordsBean.getName());
				intent.putExtra("jiage", mPastRecordsBean.getJiage()+"");
				intent.putExtra("img", mPastRecordsBean.getImg());
				context.startActivity(intent);
			}
		});
		

		return convertView;
	}

	/**
	 * Replaces the rows with the given orders, so a reload does not repeat them.
	 */
	public void update(ArrayList<PastRecordsBean> mArrayList) {
		this.mArrayList.clear();
		this.mArrayList.addAll(mArrayList);
		notifyDataSetChanged();
	}

	private class MyHolder {
		TextView tv_pritem_dingdanhao;
		TextView tv_pritem_zhuangtai;
		TextView tv_pritem_name;
		TextView tv_pritem_shuliang;
		TextView tv_pritem_shanchu;
		TextView tv_pritem_pingjia;
		TextView tv_pritem_zhuanzeng;
		ImageView iv_pritem_img;
		String shangpinid;
		String dingdanhao;
		String dingdanid;
		// row currently bound to this recycled view
		int position;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Shows a confirm dialog built from tanchuang_shanchu. Confirm posts oid to
	 * SHANCHULISHIDINGDAN_URL, and cancel only closes the dialog. position is the list index to
	 * drop once the server answers with state "1".
	 */
	private void shanchu(final String oid, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View t = View.inflate(context, R.layout.tanchuang_shanchu, null);
		t.findViewById(R.id.tv_sctc_queding).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissed before sending, so the dialog is already closed while the request
				// runs.
				dialog.dismiss();
				RequestParams params = new RequestParams();
				params.addBodyParameter("oid", oid);
				HttpUtils http = HttpXUtil.getHttpUtilInstance();
				http.send(HttpRequest.HttpMethod.POST, MyUrl.SHANCHULISHIDINGDAN_URL,
						params, new RequestCallBack<String>() {

							@Override
							public void onStart() {
								super.onStart();
								my.logding(context);
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								my.notlogding();
								JSONObject object;
								try {
									object = new JSONObject(responseInfo.result);
									System.out.println("删除历史订单---------="
											+ object);
									// Only state "1" counts as success; any other value shows a
									// failure toast and keeps the row. A reply without a state key
									// throws JSONException and shows the connection-error toast
									// instead.
									if (object.getString("state").equals("1")) {
										Toast.makeText(context, "删除成功",
												Toast.LENGTH_LONG).show();
										// Removes the row at the index captured when delete was
										// tapped, then refreshes the list.
										delete(position);
									} else {
										Toast.makeText(context, "删除失败",
												Toast.LENGTH_LONG).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(context, "连接异常",
											Toast.LENGTH_LONG).show();
								}

							}

							@Override
							public void onFailure(HttpException e,
									String s) {
								// Ends the logding started in onStart before reporting that the
								// server did not respond.
								my.notlogding();
								Toast.makeText(context, "服务器无响应",
										Toast.LENGTH_LONG).show();
							}
						});
			}
		});

		t.findViewById(R.id.tv_sctc_quxiao).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		builder.setView(t);
		dialog = builder.show();
	}

	private void delete(int position) {
		// ArrayList.remove throws IndexOutOfBoundsException when position is outside 0 to size
		// minus one.
		if (mArrayList != null) {
			mArrayList.remove(position);
			notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Posts the user id, order id, amount as text and product name to WEIXINPAY_URL. When the
	 * reply has state "1", its appid, partnerid, prepayid, noncestr, timestamp and paySign fill a
	 * PayReq that is sent through the WeChat API.
	 */
	private void upWxPay(String uid, String oid, int money, String sname) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("oid", oid);
		params.addBodyParameter("money", money+"");
		params.addBodyParameter("sname", sname);
		HttpUtils http = HttpXUtil.getHttpUtilInstance();
		http.send(HttpRequest.HttpMethod.POST, MyUrl.WEIXINPAY_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						my.logding(context);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						my.notlogding();
						JSONObject object;
						try {
							object = new JSONObject(responseInfo.result);
							System.out.println("微信支付-------=" + object);

							// init pay_req
						final	PayReq req = new PayReq();
							// Any state other than "1" ends here without a toast, once the
							// indicator has been cleared.
							if (object.getString("state").equals("1")) {
								api = WXAPIFactory.createWXAPI(context,
										object.getString("appid"));
								// The same server-supplied appid is used to create the API,
								// register it and fill the request.
								api.registerApp(object.getString("appid"));
								req.appId = object.getString("appid");
								req.partnerId = object.getString("partnerid");
								req.prepayId = object.getString("prepayid");
								req.nonceStr = object.getString("noncestr");
								req.timeStamp = object.getString("timestamp");
								// A constant package value; unlike the other fields, it is not
								// read from the reply.
								req.packageValue = "Sign=WXPay";
								req.sign = object.getString("paySign");
								req.extData = "app data"; // optional

								api.sendReq(req);
								
								// Sets static state in WXPayEntryActivity and JieSuanActivity:
								// payment type 1 and this order id.
								WXPayEntryActivity.payType = 1;
								JieSuanActivity.soid = oid;
								
							}
						} catch (JSONException e) {
							// Also reached when a state "1" reply lacks any expected key, in which
							// case sendReq is never called.
							Toast.makeText(context, "服务器加载异常", Toast.LENGTH_LONG)
									.show();
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException e, String s) {
						my.notlogding();
						Toast.makeText(context, "连接服务器失败", Toast.LENGTH_LONG)
								.show();
					}
				});
	}
	
	

}
