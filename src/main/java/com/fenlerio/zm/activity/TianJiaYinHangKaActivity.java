/*
 * Binds a bank card in two clicks of the same "next" button, using `step` as the shared state
 * between them. The first click sends the entered number to a lookup service as a GET query. If
 * the lookup succeeds, the card type is shown and the bank, nature and logo are stored, and `step`
 * becomes 2. A later click, with a name entered, POSTs those stored values with `kahao` and
 * `LoginActivity.id` to the binding URL. A "state" of 1 in the reply closes the screen.
 */
package com.fenlerio.zm.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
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

import org.json.JSONException;
import org.json.JSONObject;

// 添加银行卡
public class TianJiaYinHangKaActivity extends Activity {
	/**
	 * 1 means the number must be looked up first; 2 means a successful lookup's fields are held
	 * and binding may proceed. Only the lookup's success callback sets it to 2.
	 */
	private int step;
	private TextView tianjiayinhangka_tv_fanhui, tianjiayinhangka_tv_kaleixing,tianjiayinhangka_tv_xiayibu;
	private EditText tianjiayinhangka_et_name, tianjiayinhangka_et_kahao;
	/**
	 * `kahao` is the number as it was sent to the lookup, and binding posts this value rather than
	 * the current text. The three empty defaults are filled only by a successful lookup.
	 */
	private String kahao, kaLeixing="",kaYinhang="",kaImageUrl="",appKey="YOUR_APP_KEY";
	private MyApplication my;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tianjiayinhangka);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// Starting at 1 makes the first click always run the lookup.
		step = 1;
		my = new MyApplication();
		initView();
	}

	private void initView() {
		tianjiayinhangka_tv_fanhui = (TextView) findViewById(R.id.tianjiayinhangka_tv_fanhui);
		tianjiayinhangka_et_name = (EditText) findViewById(R.id.tianjiayinhangka_et_name);
		tianjiayinhangka_et_kahao = (EditText) findViewById(R.id.tianjiayinhangka_et_kahao);

		tianjiayinhangka_tv_kaleixing = (TextView) findViewById(R.id.tianjiayinhangka_tv_kaleixing);
		tianjiayinhangka_tv_xiayibu = (TextView) findViewById(R.id.tianjiayinhangka_tv_xiayibu);
		tianjiayinhangka_tv_fanhui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tianjiayinhangka_tv_xiayibu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A number edited after its lookup is looked up again before it can be bound.
				if (step==2 && !tianjiayinhangka_et_kahao.getText().toString().equals(kahao)) {
					step=1;
				}
				if (step==1) {
					getKaLeiXing();// http请求，第一步步骤
				}
				// The lookup is asynchronous, so `step` is still 1 for the rest of the click that
				// started it. This branch runs only on a later click, after the lookup has
				// succeeded.
				if (step==2) {
					if (TextUtils.isEmpty(tianjiayinhangka_et_name.getText())) {
						Toast.makeText(TianJiaYinHangKaActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
					}else{
						upData();
					}
				}
				
				
			}
		});
	}

	/**
	 * The reply's "state" picks the outcome: 1 shows success and finishes, 0 and any other value
	 * show different failure toasts. `step` is left at 2, so the user can click again to retry the
	 * binding with the same looked-up values.
	 */
	private void upData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("trueName", tianjiayinhangka_et_name.getText().toString());
		params.addBodyParameter("banlCard", kahao);
		params.addBodyParameter("user_id", LoginActivity.id);
		params.addBodyParameter("bankUrl", kaImageUrl);
		params.addBodyParameter("bankClass", kaYinhang);
		params.addBodyParameter("bankType", kaLeixing);

		HttpUtils http = HttpXUtil.getHttpUtilInstance();
		http.send(HttpRequest.HttpMethod.POST, MyUrl.BANGDINGYINHANGKA_URL, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				my.logding(TianJiaYinHangKaActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// `my.notlogding` runs before parsing, so it pairs with `my.logding` from
				// `onStart` even when the JSON is bad.
				my.notlogding();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					System.out.println("绑定银行卡=====" + object);
					if (object.getInt("state") == 1) {
						Toast.makeText(TianJiaYinHangKaActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
						finish();
					} else if (object.getInt("state") == 0) {
						Toast.makeText(TianJiaYinHangKaActivity.this, "绑定失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(TianJiaYinHangKaActivity.this, "失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(TianJiaYinHangKaActivity.this, "连接异常", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				my.notlogding();
				Toast.makeText(TianJiaYinHangKaActivity.this, "访问失败", Toast.LENGTH_LONG).show();
			}
		});
	}

	public void getKaLeiXing() {
		// Overwritten before every request, so the later mismatch check in the click handler
		// compares against the most recently looked-up number.
		kahao = tianjiayinhangka_et_kahao.getText().toString();
		HttpUtils http = HttpXUtil.getHttpUtilInstance();
		// `Uri.encode` keeps spaces or '&' in the typed number from breaking the query, so "6222
		// 01" is sent as "6222%2001".
		http.send(HttpRequest.HttpMethod.GET,MyUrl.YINHANGKACHAXUN_URL + "key="+appKey+"&cardid="+Uri.encode(kahao), null,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						my.logding(TianJiaYinHangKaActivity.this);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						my.notlogding();
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							System.out.println("查询银行卡=====" + object);
						    // Only `error_code` 0 moves to step 2. Code 305402 and every other
						    // code show their own toasts and leave `step` at 1, so the next click
						    // repeats the lookup.
						    if (object.getInt("error_code")==0) {
								JSONObject objectData = object.getJSONObject("result");
								tianjiayinhangka_tv_kaleixing.setText(objectData.getString("type"));
								step=2;
								kaYinhang=objectData.getString("bank");
						    	kaLeixing=objectData.getString("nature");
						    	// Backslashes are stripped from the logo address before it is
						    	// posted later as `bankUrl`. A missing "logo" key throws here
						    	// after `step` is already 2, which leads to the "连接异常" toast.
						    	kaImageUrl=objectData.getString("logo").replace("\\", "");
							}else if(object.getInt("error_code")==305402) {
								Toast.makeText(TianJiaYinHangKaActivity.this, "卡号不正确", Toast.LENGTH_LONG).show();
							}else {
								Toast.makeText(TianJiaYinHangKaActivity.this, "服务出错，请稍后重试", Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							Toast.makeText(TianJiaYinHangKaActivity.this, "连接异常", Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException e, String s) {
						my.notlogding();
						Toast.makeText(TianJiaYinHangKaActivity.this, "访问失败", Toast.LENGTH_LONG).show();
					}
				});
	}

}
