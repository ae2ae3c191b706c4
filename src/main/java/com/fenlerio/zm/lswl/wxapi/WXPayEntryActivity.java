/*
 * Turns the WeChat SDK's callback into user feedback. onCreate hands its launching intent to
 * IWXAPI.handleIntent, which calls onResp on this activity as the handler. The statics payType and
 * money, together with LoginActivity.id and JieSuanActivity.soid, are read only after a successful
 * pay response, so they must be set before the payment starts. send is the single network path for
 * both reports; it owns the loading box and the closing finish, which is why onResp returns early
 * instead of reaching its own finish.
 */
package com.fenlerio.zm.lswl.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlerio.zm.activity.JieSuanActivity;
import com.fenlerio.zm.activity.LoginActivity;
import com.fenlerio.zm.integration.HttpXUtil;
import com.fenlerio.zm.integration.MyApplication;
import com.fenlerio.zm.integration.MyUrl;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付结果，由微信SDK回调打开。
 * A paid answer is reported to the server: an order (payType 1, JieSuanActivity.soid) or a recharge
 * (payType 2, money). The screen closes once the outcome is shown.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String APP_ID = "";//代码里没有固定的appid
	/**
	 * What the payment is for, set by the payer right after sendReq: 1 an order, 2 a recharge.
	 */
	public static int payType;
	/**
	 * Posted as given in the recharge request, and read only when payType is 2.
	 */
	public static String money;//充值金额
	private IWXAPI api;
	MyApplication my = new MyApplication();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.handleIntent(getIntent(), this);
	}

	/**
	 * Left empty; only pay responses are acted on.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other type skip every branch and reach the finish below without a
		// toast.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				//支付成功，通知服务器
				if (payType == 1) {
					// Returning here leaves finish to send's callbacks, so the activity stays
					// alive while the report request is in flight.
					huidiao();
					return;
				}
				if (payType == 2) {
					chongzhi();
					return;
				}
				// Reached only when payType is neither 1 nor 2, for example still 0 because no
				// payer set it; the toast shows but nothing is posted.
				Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				Toast.makeText(this, "支付取消，未支付", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
			}
		}
		finish();
	}

	//订单支付成功回调
	private void huidiao() {
		RequestParams params = new RequestParams();
		// Whatever these statics hold at this moment is posted; nothing here checks them.
		params.addBodyParameter("oid", JieSuanActivity.soid);
		params.addBodyParameter("uid", LoginActivity.id);
		send(MyUrl.WXHUIDIAO_URL, params, "支付成功", "支付成功，订单更新失败");
	}

	//充值
	private void chongzhi() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LoginActivity.id);
		params.addBodyParameter("money", money);
		send(MyUrl.CHONGZHI_URL, params, "充值成功", "充值失败");
	}

	/**
	 * Posts params to url and picks a toast: chenggong when the reply's state is "1", shibai for
	 * any other state, and a fixed text for unparseable JSON or a failed connection. Every path
	 * closes the loading box first and then finishes the activity.
	 */
	private void send(String url, RequestParams params, final String chenggong, final String shibai) {
		HttpUtils http = HttpXUtil.getHttpUtilInstance();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				my.logding(WXPayEntryActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				my.notlogding();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					System.out.println("微信支付结果---------=" + object);
					if (object.getString("state").equals("1")) {
						Toast.makeText(WXPayEntryActivity.this, chenggong, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(WXPayEntryActivity.this, shibai, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(WXPayEntryActivity.this, "服务器加载异常", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				// Placed after the try, so it runs on both the state branch and the JSON-error
				// branch.
				finish();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				my.notlogding();
				Toast.makeText(WXPayEntryActivity.this, "连接服务器失败", Toast.LENGTH_LONG).show();
				finish();
			}
		});
	}
}
