/*
 * Lets the user give three five-star scores, toggle anonymity and type a review, then posts them
 * to the server. initView binds every view and routes their clicks to onClick, which keeps each
 * row's star count in its own field and redraws that row. Pressing tv_pj_fabiao checks that all
 * three scores are nonzero before calling upData. upData sends the scores, the typed text, the
 * anonymity flag, LoginActivity.id and the "oid" intent extra. A reply with state "1" leads to
 * succeed, which shows a dialog that closes itself after three seconds.
 */
package com.fenlerio.zm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * 评价页面
 */
public class PingJiaActivity extends Activity implements OnClickListener{
	/**
	 * Of these, only tv_pj_niming, tv_pj_fabiao and tv_pj_fanhui are given click handlers in this
	 * class.
	 */
	private TextView tv_pj_niming,tv_pj_name,tv_pj_money,tv_pj_fabiao,tv_pj_fanhui;
	/**
	 * Each row has five star images. Clicking the n-th star of a row shows hongxing on stars 1 to
	 * n and xing on the rest, then stores n as that row's score.
	 */
	private ImageView iv_pj_img,iv_pj_miaoshu1,iv_pj_miaoshu2,iv_pj_miaoshu3,iv_pj_miaoshu4,iv_pj_miaoshu5;
	private ImageView iv_pj_fuwu1,iv_pj_fuwu2,iv_pj_fuwu3,iv_pj_fuwu4,iv_pj_fuwu5;
	private ImageView iv_pj_fahuo1,iv_pj_fahuo2,iv_pj_fahuo3,iv_pj_fahuo4,iv_pj_fahuo5;
	private EditText et_pj_pingjia;
	//标记匿名
	private int niming=0;
	/**
	 * Each row score stays 0 until a star in that row is clicked, and onClick only ever sets it to
	 * 1 through 5. The publish check treats 0 as "not yet chosen".
	 */
	private int miaoshufen=0;
	private int fuwufen=0;
	private int fahuofen=0;
	/**
	 * Supplies logding and notlogding, which wrap each request in upData to show and hide a
	 * loading indicator.
	 */
	MyApplication my = new MyApplication();
	/**
	 * Builder and dialog are kept in fields so the delayed Runnable in succeed can still reach the
	 * dialog to dismiss it.
	 */
	AlertDialog.Builder builder;
	Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// From KitKat on, the status bar is made translucent so the layout can draw beneath it.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){// 透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_pingjia);
		// initView must run after setContentView, because findViewById only finds views in the
		// layout that has already been set.
		initView();
	}

	//初始化控件
	private void initView() {
		tv_pj_niming = (TextView) findViewById(R.id.tv_pj_niming);
		iv_pj_img= (ImageView) findViewById(R.id.iv_pj_img);
		tv_pj_name= (TextView) findViewById(R.id.tv_pj_name);
		tv_pj_money= (TextView) findViewById(R.id.tv_pj_money);
		tv_pj_fabiao= (TextView) findViewById(R.id.tv_pj_fabiao);
		tv_pj_fanhui= (TextView) findViewById(R.id.tv_pj_fanhui);
		iv_pj_miaoshu1= (ImageView) findViewById(R.id.iv_pj_miaoshu1);
		iv_pj_miaoshu2= (ImageView) findViewById(R.id.iv_pj_miaoshu2);
		iv_pj_miaoshu3= (ImageView) findViewById(R.id.iv_pj_miaoshu3);
		iv_pj_miaoshu4= (ImageView) findViewById(R.id.iv_pj_miaoshu4);
		iv_pj_miaoshu5= (ImageView) findViewById(R.id.iv_pj_miaoshu5);
		iv_pj_fuwu1= (ImageView) findViewById(R.id.iv_pj_fuwu1);
		iv_pj_fuwu2= (ImageView) findViewById(R.id.iv_pj_fuwu2);
		iv_pj_fuwu3= (ImageView) findViewById(R.id.iv_pj_fuwu3);
		iv_pj_fuwu4= (ImageView) findViewById(R.id.iv_pj_fuwu4);
		iv_pj_fuwu5= (ImageView) findViewById(R.id.iv_pj_fuwu5);
		iv_pj_fahuo1= (ImageView) findViewById(R.id.iv_pj_fahuo1);
		iv_pj_fahuo2= (ImageView) findViewById(R.id.iv_pj_fahuo2);
		iv_pj_fahuo3= (ImageView) findViewById(R.id.iv_pj_fahuo3);
		iv_pj_fahuo4= (ImageView) findViewById(R.id.iv_pj_fahuo4);
		iv_pj_fahuo5= (ImageView) findViewById(R.id.iv_pj_fahuo5);
		et_pj_pingjia= (EditText) findViewById(R.id.et_pj_pingjia);
		
		// Every interactive view shares this activity as its listener, so onClick tells them apart
		// by view id.
		tv_pj_niming.setOnClickListener(this);
		tv_pj_fanhui.setOnClickListener(this);
		iv_pj_miaoshu1.setOnClickListener(this);
		iv_pj_miaoshu2.setOnClickListener(this);
		iv_pj_miaoshu3.setOnClickListener(this);
		iv_pj_miaoshu4.setOnClickListener(this);
		iv_pj_miaoshu5.setOnClickListener(this);
		iv_pj_fuwu1.setOnClickListener(this);
		iv_pj_fuwu2.setOnClickListener(this);
		iv_pj_fuwu3.setOnClickListener(this);
		iv_pj_fuwu4.setOnClickListener(this);
		iv_pj_fuwu5.setOnClickListener(this);
		iv_pj_fahuo1.setOnClickListener(this);
		iv_pj_fahuo2.setOnClickListener(this);
		iv_pj_fahuo3.setOnClickListener(this);
		iv_pj_fahuo4.setOnClickListener(this);
		iv_pj_fahuo5.setOnClickListener(this);
		tv_pj_fabiao.setOnClickListener(this);
	}
	
	//点击事件的处理
	@Override
	public void onClick(View v) {
		// Each star case resets all five images of its row, not only the clicked one. For example,
		// lowering a score from 4 to 2 turns stars 3 and 4 back to xing.
		switch (v.getId()) {
		case R.id.tv_pj_fanhui://返回
			// Leaving here drops any scores and text entered without sending anything.
			finish();
			break;
		case R.id.iv_pj_miaoshu1:
			iv_pj_miaoshu1.setImageResource(R.mipmap.hongxing);
			iv_pj_miaoshu2.setImageResource(R.mipmap.xing);
			iv_pj_miaoshu3.setImageResource(R.mipmap.xing);
			iv_pj_miaoshu4.setImageResource(R.mipmap.xing);
			iv_pj_miaoshu5.setImageResource(R.mipmap.xing);
			miaoshufen=1;
			break;
		case R.id.iv_pj_miaoshu2:
			iv_pj_miaoshu1.setImageResource(R.mipmap.hongxing);
			iv_pj_miaoshu2.setImageResource(R.mipmap.hongxing);
			iv_pj_miaoshu3.setImageResource(R.mipmap.xing);
			iv_pj_miaoshu4.setImageResource(R.mipmap.xing);
			iv_pj_miaoshu5.setImageResource(R.mipmap.xing);
			miaoshufen=2;
			break;
		case R.id.iv_pj_miaoshu3:
			iv_pj_miaoshu1.setImageResource(R.mipmap.hongxing);
			iv_pj_miaoshu2.setImageResource(R.mipmap.hongxing);
			iv_pj_miaoshu3.setImageResource(R.mipmap.hongxing);
			iv_pj_miaoshu4.setImageResource(R.mipmap.xing);
			iv_pj_miaoshu5.setImageResource(R.mipmap.xing);
			miaoshufen=3;
			break;
		case R.id.iv_pj_miaoshu4:
			iv_pj_miaoshu1.setImageResource(R.mipmap.hongxing);
			iv_pj_miaoshu2.setImageResource(R.mipmap.hongxing);
			iv_pj_miaoshu3.setImageResource(R.mipmap.hongxing);
			iv_pj_miaoshu4.setImageResource(R.mipmap.hongxing);
			iv_pj_miaoshu5.setImageResource(R.mipmap.xing);
			miaoshufen=4;
			break;
		case R.id.iv_pj_miaoshu5:
			iv_pj_miaoshu1.setImageResource(R.mipmap.hongxing);
			iv_pj_miaoshu2.setImageResource(R.mipmap.hongxing);
			iv_pj_miaoshu3.setImageResource(R.mipmap.hongxing);
			iv_pj_miaoshu4.setImageResource(R.mipmap.hongxing);
			iv_pj_miaoshu5.setImageResource(R.mipmap.hongxing);
			miaoshufen=5;
			break;
		case R.id.tv_pj_niming://匿名
			// setCompoundDrawables draws nothing unless bounds are set, so each icon gets bounds
			// from its own minimum size first. A value of niming other than 0 or 1 would match
			// neither branch and leave the toggle stuck.
			if (niming==0) {
				Drawable  drawable= getResources() .getDrawable(R.mipmap.hongxuankuang);   
				 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
				 tv_pj_niming.setCompoundDrawables(drawable,null, null, null);
				 niming=1;
			}else if (niming==1) {
				Drawable  drawable= getResources() .getDrawable(R.mipmap.heixuankuang);   
				 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
				 tv_pj_niming.setCompoundDrawables(drawable,null, null, null);
				 niming=0;
			}
			break;
		case R.id.iv_pj_fuwu1:
			iv_pj_fuwu1.setImageResource(R.mipmap.hongxing);
			iv_pj_fuwu2.setImageResource(R.mipmap.xing);
			iv_pj_fuwu3.setImageResource(R.mipmap.xing);
			iv_pj_fuwu4.setImageResource(R.mipmap.xing);
			iv_pj_fuwu5.setImageResource(R.mipmap.xing);
			fuwufen=1;
			break;
		case R.id.iv_pj_fuwu2:
			iv_pj_fuwu1.setImageResource(R.mipmap.hongxing);
			iv_pj_fuwu2.setImageResource(R.mipmap.hongxing);
			iv_pj_fuwu3.setImageResource(R.mipmap.xing);
			iv_pj_fuwu4.setImageResource(R.mipmap.xing);
			iv_pj_fuwu5.setImageResource(R.mipmap.xing);
			fuwufen=2;
			break;
		case R.id.iv_pj_fuwu3:
			iv_pj_fuwu1.setImageResource(R.mipmap.hongxing);
			iv_pj_fuwu2.setImageResource(R.mipmap.hongxing);
			iv_pj_fuwu3.setImageResource(R.mipmap.hongxing);
			iv_pj_fuwu4.setImageResource(R.mipmap.xing);
			iv_pj_fuwu5.setImageResource(R.mipmap.xing);
			fuwufen=3;
			break;
		case R.id.iv_pj_fuwu4:
			iv_pj_fuwu1.setImageResource(R.mipmap.hongxing);
			iv_pj_fuwu2.setImageResource(R.mipmap.hongxing);
			iv_pj_fuwu3.setImageResource(R.mipmap.hongxing);
			iv_pj_fuwu4.setImageResource(R.mipmap.hongxing);
			iv_pj_fuwu5.setImageResource(R.mipmap.xing);
			fuwufen=4;
			break;
		case R.id.iv_pj_fuwu5:
			iv_pj_fuwu1.setImageResource(R.mipmap.hongxing);
			iv_pj_fuwu2.setImageResource(R.mipmap.hongxing);
			iv_pj_fuwu3.setImageResource(R.mipmap.hongxing);
			iv_pj_fuwu4.setImageResource(R.mipmap.hongxing);
			iv_pj_fuwu5.setImageResource(R.mipmap.hongxing);
			fuwufen=5;
			break;
		case R.id.iv_pj_fahuo1:
			iv_pj_fahuo1.setImageResource(R.mipmap.hongxing);
			iv_pj_fahuo2.setImageResource(R.mipmap.xing);
			iv_pj_fahuo3.setImageResource(R.mipmap.xing);
			iv_pj_fahuo4.setImageResource(R.mipmap.xing);
			iv_pj_fahuo5.setImageResource(R.mipmap.xing);
			fahuofen=1;
			break;
		case R.id.iv_pj_fahuo2:
			iv_pj_fahuo1.setImageResource(R.mipmap.hongxing);
			iv_pj_fahuo2.setImageResource(R.mipmap.hongxing);
			iv_pj_fahuo3.setImageResource(R.mipmap.xing);
			iv_pj_fahuo4.setImageResource(R.mipmap.xing);
			iv_pj_fahuo5.setImageResource(R.mipmap.xing);
			fahuofen=2;
			break;
		case R.id.iv_pj_fahuo3:
			iv_pj_fahuo1.setImageResource(R.mipmap.hongxing);
			iv_pj_fahuo2.setImageResource(R.mipmap.hongxing);
			iv_pj_fahuo3.setImageResource(R.mipmap.hongxing);
			iv_pj_fahuo4.setImageResource(R.mipmap.xing);
			iv_pj_fahuo5.setImageResource(R.mipmap.xing);
			fahuofen=3;
			break;
		case R.id.iv_pj_fahuo4:
			iv_pj_fahuo1.setImageResource(R.mipmap.hongxing);
			iv_pj_fahuo2.setImageResource(R.mipmap.hongxing);
			iv_pj_fahuo3.setImageResource(R.mipmap.hongxing);
			iv_pj_fahuo4.setImageResource(R.mipmap.hongxing);
			iv_pj_fahuo5.setImageResource(R.mipmap.xing);
			fahuofen=4;
			break;
		case R.id.iv_pj_fahuo5:
			iv_pj_fahuo1.setImageResource(R.mipmap.hongxing);
			iv_pj_fahuo2.setImageResource(R.mipmap.hongxing);
			iv_pj_fahuo3.setImageResource(R.mipmap.hongxing);
			iv_pj_fahuo4.setImageResource(R.mipmap.hongxing);
			iv_pj_fahuo5.setImageResource(R.mipmap.hongxing);
			fahuofen=5;
			break;
		case R.id.tv_pj_fabiao:
			// The checks run in the order description, service, delivery. With only the service
			// row still at 0, the user sees the second toast. The request is sent only once all
			// three scores are between 1 and 5.
			if (miaoshufen==0) {
				Toast.makeText(this, "请选择描述分", Toast.LENGTH_LONG).show();
			}else if (fuwufen==0) {
				Toast.makeText(this, "请选择服务分", Toast.LENGTH_LONG).show();
			}else if (fahuofen==0) {
				Toast.makeText(this, "请选择发货分", Toast.LENGTH_LONG).show();
			}else {
				upData();
			}
			break;

		default:
			break;
		}
	}

	//提交评价
	private void upData() {
		// Scores are sent as decimal strings, so a score of 4 becomes "4". The review text goes
		// under "condent" and is sent even when empty. "oid" is read from the intent that started
		// this activity.
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LoginActivity.id);
		params.addBodyParameter("oid", getIntent().getStringExtra("oid"));
		params.addBodyParameter("condent", et_pj_pingjia.getText().toString());
		params.addBodyParameter("ServiceAttitude", fuwufen+"");
		params.addBodyParameter("description", miaoshufen+"");
		params.addBodyParameter("delivery",fahuofen+"");
		// 1 when the user chose to review anonymously, else 0.
		params.addBodyParameter("anonymous",niming+"");
		
		// The reply arrives through this callback. onStart shows the loading indicator, and both
		// onSuccess and onFailure hide it before doing anything else.
		HttpUtils http = HttpXUtil.getHttpUtilInstance();
		http.send(HttpRequest.HttpMethod.POST, MyUrl.PINGJIA_URL, params,new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				my.logding(PingJiaActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				my.notlogding();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					System.out.println("评价---------="+object);
					// Only a state of "1" counts as success, and any other state shows the failure
					// toast. A body that is not JSON, or that has no "state" key, makes getString
					// or the constructor throw, which lands in the JSONException branch.
					if (object.getString("state").equals("1")) {
						succeed();
					}else {
						Toast.makeText(PingJiaActivity.this, "访问失败", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(PingJiaActivity.this, "连接异常", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException e, String s) {
				my.notlogding();
				Toast.makeText(PingJiaActivity.this, "服务器无响应", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	//提交成功后的提示框
	private void succeed() {
		// The dialog's content is inflated from tanchuang_pingjia. builder.show() both creates and
		// displays it, and returns the Dialog that is kept for dismissal.
		builder = new AlertDialog.Builder(this);
		View tanchuang = View.inflate(PingJiaActivity.this, R.layout.tanchuang_pingjia, null);
		builder.setView(tanchuang);
		dialog = builder.show();
		// The Handler is created on the main thread and posts the dismiss 3000 ms later. The
		// dialog closes on its own after three seconds, while the activity stays open.
		new Handler().postDelayed(new Runnable(){   
	        @Override
	        public void run() {
	        	dialog.dismiss();
	        }   
	     }, 3000);
	}
}
