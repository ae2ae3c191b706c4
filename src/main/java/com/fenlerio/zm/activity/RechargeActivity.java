/*
 * Takes a top-up amount and sends it to the server to get signed payment parameters, then starts a
 * payment through the IWXAPI SDK. onCreate binds the views, fills et_chongzhi_zhanghao with
 * LoginActivity.phone and hides the first two tick images. The three payment rows only move the
 * visible tick; the confirm button calls goWxPay whichever row is ticked. On a state of "1",
 * goWxPay builds a PayReq from the reply, sends it, and records the pay type and amount in static
 * fields of WXPayEntryActivity.
 */
package com.fenlerio.zm.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlerio.zm.integration.HttpXUtil;
import com.fenlerio.zm.integration.MyApplication;
import com.fenlerio.zm.integration.MyUrl;
import com.fenlerio.zm.lswl.R;
import com.fenlerio.zm.lswl.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包充值页面
 */
public class RechargeActivity extends Activity implements OnClickListener{
	private TextView tv_chongzhi_queren,tv_chongzhi_fanhui;
	private RelativeLayout rl_chongzhi_zhifubao,rl_chongzhi_yinhangka,rl_chongzhi_weixin;
	private EditText et_chongzhi_zhanghao,et_chongzhi_jine;
	private ImageView iv_chongzhi_zhifubao,iv_chongzhi_yinhangka,iv_chongzhi_weixin;
	/**
	 * Supplies logding and notlogding, which goWxPay calls around its request.
	 */
	MyApplication my = new MyApplication();
	/**
	 * Created in onSuccess from the reply's appid, so it stays null until a successful reply
	 * arrives.
	 */
	private IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){// 透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_recharge);
		
		et_chongzhi_zhanghao= (EditText) findViewById(R.id.et_chongzhi_zhanghao);
		et_chongzhi_jine= (EditText) findViewById(R.id.et_chongzhi_jine);
		tv_chongzhi_queren= (TextView) findViewById(R.id.tv_chongzhi_queren);
		tv_chongzhi_fanhui= (TextView) findViewById(R.id.tv_chongzhi_fanhui);
		rl_chongzhi_zhifubao= (RelativeLayout) findViewById(R.id.rl_chongzhi_zhifubao);
		rl_chongzhi_yinhangka= (RelativeLayout) findViewById(R.id.rl_chongzhi_yinhangka);
		rl_chongzhi_weixin= (RelativeLayout) findViewById(R.id.rl_chongzhi_weixin);
		iv_chongzhi_zhifubao= (ImageView) findViewById(R.id.iv_chongzhi_zhifubao);
		iv_chongzhi_yinhangka= (ImageView) findViewById(R.id.iv_chongzhi_yinhangka);
		iv_chongzhi_weixin= (ImageView) findViewById(R.id.iv_chongzhi_weixin);
		
		tv_chongzhi_fanhui.setOnClickListener(this);
		rl_chongzhi_zhifubao.setOnClickListener(this);
		rl_chongzhi_yinhangka.setOnClickListener(this);
		rl_chongzhi_weixin.setOnClickListener(this);
		tv_chongzhi_queren.setOnClickListener(this);
		
		
		et_chongzhi_zhanghao.setText(LoginActivity.phone);
		
		// Only these two ticks are hidden at start, so iv_chongzhi_weixin keeps whatever
		// visibility the layout gives it.
		iv_chongzhi_yinhangka.setVisibility(View.GONE);
		iv_chongzhi_zhifubao.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_chongzhi_fanhui:
			finish();
			break;
		// Each row case shows only the clicked row's tick and hides the other two. The choice is
		// not stored in any field, and goWxPay never reads it.
		case R.id.rl_chongzhi_zhifubao:
			iv_chongzhi_zhifubao.setVisibility(View.VISIBLE);
			iv_chongzhi_yinhangka.setVisibility(View.GONE);
			iv_chongzhi_weixin.setVisibility(View.GONE);
			break;
		case R.id.rl_chongzhi_yinhangka:
			iv_chongzhi_zhifubao.setVisibility(View.GONE);
			iv_chongzhi_yinhangka.setVisibility(View.VISIBLE);
			iv_chongzhi_weixin.setVisibility(View.GONE);
			break;
		case R.id.rl_chongzhi_weixin:
			iv_chongzhi_zhifubao.setVisibility(View.GONE);
			iv_chongzhi_yinhangka.setVisibility(View.GONE);
			iv_chongzhi_weixin.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_chongzhi_queren:
			goWxPay();
			break;

		default:
			break;
		}
	}
	//微信支付
	private void goWxPay() {
		RequestParams params = new RequestParams();
		// The amount is sent as the raw text of et_chongzhi_jine, so an empty field sends an empty
		// string.
		params.addBodyParameter("money", et_chongzhi_jine.getText().toString());
		HttpUtils http = HttpXUtil.getHttpUtilInstance();
		http.send(HttpRequest.HttpMethod.POST, MyUrl.WEIXINCHONGZHI_URL, params,new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				my.logding(RechargeActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				my.notlogding();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					System.out.println("微信支付-------=" + object);
					PayReq req = new PayReq();
					// When state is not "1", nothing is shown and no payment starts. Every key
					// read below must be present, or getString throws and the exception toast
					// appears.
					if (object.getString("state").equals("1")) {
						 api =  WXAPIFactory.createWXAPI(RechargeActivity.this, object.getString("appid"));
						 api.registerApp(object.getString("appid"));
							req.appId = object.getString("appid");
							req.partnerId = object.getString("partnerid");
							req.prepayId = object.getString("prepayid");
							req.nonceStr = object.getString("noncestr");
							req.timeStamp = object.getString("timestamp");
							req.packageValue = object.getString("package");
							req.sign = object.getString("paySign");
							// extData is a fixed string, not a value taken from the reply.
							req.extData = "app data";
							api.sendReq(req);
							// These static fields are set after sendReq. The amount is read from
							// the field a second time, so it matches what was sent only if the
							// user has not edited it since pressing confirm.
							WXPayEntryActivity.payType=2;
							WXPayEntryActivity.money=et_chongzhi_jine.getText().toString();
					}
				} catch (JSONException e) {
					Toast.makeText(RechargeActivity.this, "服务器加载异常", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException e, String s) {
				my.notlogding();
				Toast.makeText(RechargeActivity.this, "连接服务器失败", Toast.LENGTH_LONG).show();
			}
		});
	}
}
