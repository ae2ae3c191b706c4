/*
 * Lists the logged-in user's bound bank cards. Every `onResume` rebuilds the adapter and list,
 * clears the `ListView` and POSTs `LoginActivity.id` as "uid". Rows from the reply's "list" become
 * `YinHangKaBean` items shown through `YinHangKaAdapter`. The add button opens
 * `TianJiaYinHangKaActivity`, and returning from it reloads the list through `onResume`.
 */
package com.fenlerio.zm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlerio.zm.adapter.YinHangKaAdapter;
import com.fenlerio.zm.bean.YinHangKaBean;
import com.fenlerio.zm.integration.HttpXUtil;
import com.fenlerio.zm.integration.MyApplication;
import com.fenlerio.zm.integration.MyUrl;
import com.fenlerio.zm.lswl.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 银行卡
public class YinHangKaActivity extends Activity {
	private YinHangKaAdapter mYinHangKaAdapter;
	private ListView YINHANGKALISTVIEW;
	private ArrayList<YinHangKaBean> mArrayList;
	private YinHangKaBean mYinHangKaBean;
	private MyApplication my;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yinhangka);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {   
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		
		my = new MyApplication();
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh adapter and list on each resume keep a reload from appending rows to the
		// previous ones.
		mYinHangKaAdapter = new YinHangKaAdapter(this);
		mArrayList = new ArrayList<YinHangKaBean>();
		// Detaching the adapter hides the old rows until the new response arrives.
		YINHANGKALISTVIEW.setAdapter(null);
		getData();

	}

	private void initView() {
		findViewById(R.id.yinhangka_tv_fanhui).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.yinhangka_tv_tianjia).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YinHangKaActivity.this, TianJiaYinHangKaActivity.class);
				startActivity(intent);
			}
		});
		YINHANGKALISTVIEW = (ListView) findViewById(R.id.YINHANGKALISTVIEW);

	}

	// http请求，数据要重新获取
	public void getData() {
		// Runs on every resume, so a card bound on the add screen appears when the user comes
		// back.
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LoginActivity.id);
		HttpUtils http = HttpXUtil.getHttpUtilInstance();
		http.send(HttpRequest.HttpMethod.POST, MyUrl.WODEYINHANGKA_URL, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				my.logding(YinHangKaActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println(responseInfo.result);
				// `my.notlogding` is called before parsing, so the pairing with `my.logding` in
				// `onStart` holds even if the JSON is bad.
				my.notlogding();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					System.out.println("我的银行卡=====" + object);

					// Any state other than 1 leaves the list empty and shows no message.
					if (object.getInt("state") == 1) {
						JSONArray jsonArray = object.getJSONArray("list");
						JSONObject objectData;
						for (int i = 0; i < jsonArray.length(); i++) {
							mYinHangKaBean = new YinHangKaBean();
							objectData = jsonArray.getJSONObject(i);
							// Backslashes are removed from the image address before it reaches the
							// adapter.
							mYinHangKaBean.setImg(objectData.getString("bankImg").replace("\\", ""));
							mYinHangKaBean.setKahao(objectData.getString("bankCard"));
							mYinHangKaBean.setKaleixing(objectData.getString("bankType"));
							// A missing or non-numeric "id" makes `getInt` throw. The whole list
							// is then dropped and the toast below is shown.
							mYinHangKaBean.setId(objectData.getInt("id"));
							mYinHangKaBean.setName(objectData.getString("username"));
							mArrayList.add(mYinHangKaBean);
						}
						mYinHangKaAdapter.updata(mArrayList);
						YINHANGKALISTVIEW.setAdapter(mYinHangKaAdapter);
					}
				} catch (JSONException e) {
					Toast.makeText(YinHangKaActivity.this, "连接异常", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				my.notlogding();
				Toast.makeText(YinHangKaActivity.this, "访问失败", Toast.LENGTH_LONG).show();
			}
		});
	}

}
