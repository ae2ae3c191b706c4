/*
 * Shows a recommendation's detail page: a POST with the intent's "tid" loads rows into a
 * `WholeListView` through `TuiJianXiangQingAdapter`. The intent's "imgs" URL fills the header
 * image, and "neirong" fills the text once the data arrives. Touch moves on the `ScrollView` fade
 * in the title bar's background as the page scrolls down. Both the back label and the back key
 * reset that background to fully opaque before finishing.
 */
package com.fenlerio.zm.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlerio.zm.adapter.TuiJianXiangQingAdapter;
import com.fenlerio.zm.bean.TuiJianXiangQingBean;
import com.fenlerio.zm.integration.HttpXUtil;
import com.fenlerio.zm.integration.MyApplication;
import com.fenlerio.zm.integration.MyUrl;
import com.fenlerio.zm.integration.WholeListView;
import com.fenlerio.zm.lswl.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TuiJianActivity extends Activity implements OnTouchListener {
	private WholeListView tuijianlistview;
	private TextView tuijian_tv_fanhui, tuijian_tv_neirong, tuijian_tv_queren;
	private ImageView tuijian_iv_img1, tuijian_iv_img2;
	private String imgs;
	private ScrollView TUIJIANSCROLLVIEW;
	private TuiJianXiangQingAdapter mTuiJianXiangQingAdapter;
	private ArrayList<TuiJianXiangQingBean> mArrayList;
	private TuiJianXiangQingBean mTuiJianXiangQingBean;
	private LinearLayout tuijian_biaoti;
	/**
	 * `name` and `money` are overwritten for each row, so after parsing they hold the last row's
	 * values.
	 */
	String classId, name, money;

	MyApplication my = new MyApplication();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_tuijian);
		// The request starts before the views and `mArrayList` are assigned below. The response
		// handler depends on them being set by the time it runs.
		getData(getIntent().getStringExtra("tid"));
		imgs = getIntent().getStringExtra("imgs");
		mTuiJianXiangQingAdapter = new TuiJianXiangQingAdapter(TuiJianActivity.this);
		mArrayList = new ArrayList<TuiJianXiangQingBean>();
		initView();
	}

	private void getData(String tid) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("tid", tid);
		HttpUtils http = HttpXUtil.getHttpUtilInstance();
		http.send(HttpRequest.HttpMethod.POST, MyUrl.TUISONGXIANGQING_URL, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				my.logding(TuiJianActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				my.notlogding();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					System.out.println("推荐详情---------=" + object);
					// "state" is compared as a string, so a reply with any value other than "1"
					// leaves the list empty and shows no message.
					if (object.getString("state").equals("1")) {
						JSONArray jsonArray = object.getJSONArray("list");
						JSONArray jsonArrayData;
						// Each element of "list" is itself an array read by position. For example,
						// the row [p, "c.jpg", 5, "7", "n"] gives img = `IMG_UTL` + p with
						// backslashes removed + "/c.jpg", money 5, id "7" and name "n".
						for (int i = 0; i < jsonArray.length(); i++) {
							jsonArrayData = jsonArray.getJSONArray(i);
							mTuiJianXiangQingBean = new TuiJianXiangQingBean();
							for (int f = 0; f < jsonArrayData.length(); f++) {
								// Index 0 is used only here, while handling index 1, so a row with
								// fewer than two entries gets no image.
								if (f == 1) {
									mTuiJianXiangQingBean.setImg(MyUrl.IMG_UTL
											+ jsonArrayData.getString(0).replace("\\", "") + "/"
											+ jsonArrayData.getString(1));
								}
								if (f == 2) {
									mTuiJianXiangQingBean.setMoney(jsonArrayData.getInt(f));
									money = "" + jsonArrayData.getInt(f);
								}

								if (f == 3) {
									mTuiJianXiangQingBean.setId(jsonArrayData.getString(f));
								}
								if (f == 4) {
									mTuiJianXiangQingBean.setName(jsonArrayData.getString(f));
									name = jsonArrayData.getString(f);

								}
							}
							mArrayList.add(mTuiJianXiangQingBean);
						}
						// The adapter is attached only after every row has parsed. A
						// `JSONException` on any row skips this and shows the toast instead.
						mTuiJianXiangQingAdapter.update(mArrayList);
						tuijianlistview.setAdapter(mTuiJianXiangQingAdapter);
						tuijian_tv_neirong.setText(getIntent().getStringExtra("neirong"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(TuiJianActivity.this, "连接异常", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				my.notlogding();
				Toast.makeText(TuiJianActivity.this, "无法连接服务器", Toast.LENGTH_LONG).show();
			}
		});
	}

	private void initView() {
		TUIJIANSCROLLVIEW = (ScrollView) findViewById(R.id.TUIJIANSCROLLVIEW);
		TUIJIANSCROLLVIEW.setOnTouchListener(this);
		tuijianlistview = (WholeListView) findViewById(R.id.tuijianlistview);
		tuijian_iv_img1 = (ImageView) findViewById(R.id.tuijian_iv_img1);
		tuijian_iv_img2 = (ImageView) findViewById(R.id.tuijian_iv_img2);

		tuijian_tv_fanhui = (TextView) findViewById(R.id.tuijian_tv_fanhui);
		tuijian_tv_neirong = (TextView) findViewById(R.id.tuijian_tv_neirong);
		tuijian_tv_queren = (TextView) findViewById(R.id.tuijian_tv_queren);
		tuijian_biaoti = (LinearLayout) findViewById(R.id.tuijian_biaoti);
		// Alpha 0 makes the title bar transparent while the page is at the top.
		tuijian_biaoti.getBackground().setAlpha(0);
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		// Only the first image view is filled, using the URL passed in the intent.
		bitmapUtils.display(tuijian_iv_img1, imgs);
		tuijian_tv_fanhui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The background goes back to fully opaque before closing, the same as on the back
				// key path.
				tuijian_biaoti.getBackground().setAlpha(255);
				finish();
			}
		});

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// scrollview现在滚动到的位置,值越大越往下
			int scrollY = TUIJIANSCROLLVIEW.getScrollY();
			// `scrollY` is capped because drawable alpha runs from 0 to 255. A scroll of 100 gives
			// alpha 100; a scroll of 400 gives 255.
			if (scrollY < 255) {
				tuijian_biaoti.getBackground().setAlpha(scrollY);
			} else {
				tuijian_biaoti.getBackground().setAlpha(255);
			}

		}
		// Returning false leaves the event to the `ScrollView`, so scrolling still works.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means a held key finishes only once. Other keys return false and are
		// not handled here.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			tuijian_biaoti.getBackground().setAlpha(255);
			finish();
			return true;
		}
		return false;
	}
}
