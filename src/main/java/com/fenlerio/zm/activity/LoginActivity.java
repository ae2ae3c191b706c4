/*
 * Decides at start whether the login form is needed at all. If the "userId" preferences hold a
 * userid, onCreate copies it and the stored phone into the statics and goes straight to
 * HomeActivity without inflating a layout. Otherwise the login button posts phone and password to
 * MyUrl.DENGLU_URL through the shared HttpUtils. A reply whose state is "1" stores uid and phone
 * in both the statics and the preferences and then opens home. Any other state, unparseable JSON
 * or a network failure shows a toast and leaves the form on screen.
 */
package com.fenlerio.zm.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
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
 * 登录
 * 
 */
public class LoginActivity extends Activity implements View.OnClickListener{
	/**
	 * The logged-in user, read by the other screens. Set on a successful login, or taken back from
	 * the "userId" preferences when a login was kept.
	 */
	public static String id;//登录的用户id
	public static String phone;//登录的手机号
	private EditText et_dl_phone;//电话号码
	private EditText et_dl_mima;//密码
	private ImageView iv_dl_denglu;//登录
	private TextView tv_dl_zhuce;//注册
	/**
	 * Opened in onCreate before the branch, so it is already set when denglu's callback writes the
	 * kept login into it.
	 */
	SharedPreferences mSharedPreferences;
	
	/**
	 * Holds the loading box: onStart opens it, and onSuccess and onFailure close it for each login
	 * request.
	 */
	MyApplication my=new MyApplication();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//沉浸式状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);    
	    }  
		//登录过（退出登录时会删掉），直接进入首页
		mSharedPreferences = getSharedPreferences("userId", MODE_PRIVATE);
		// Only userid decides the early exit; phone is copied as stored and reads null if it was
		// never written.
		if(mSharedPreferences.getString("userid", null)!=null){
			id=mSharedPreferences.getString("userid", null);
			phone=mSharedPreferences.getString("phone", null);
			goHome();
			// Returning here skips setContentView and initView, so no form views exist on this
			// path; goHome has already called finish.
			return;
		}
		setContentView(R.layout.activity_login);
		initView();
	}
	private void initView() {
		
		//获取控件
		et_dl_phone=(EditText) findViewById(R.id.et_dl_phone);
		et_dl_mima=(EditText) findViewById(R.id.et_dl_mima);
		iv_dl_denglu=(ImageView) findViewById(R.id.iv_dl_denglu);
		tv_dl_zhuce=(TextView) findViewById(R.id.tv_dl_zhuce);
		
		//点击事件
		iv_dl_denglu.setOnClickListener(this);
		tv_dl_zhuce.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			//登录
			case R.id.iv_dl_denglu:
				// Both texts are sent exactly as typed, even when empty; the server's state alone
				// decides the outcome.
				denglu(et_dl_phone.getText().toString(),et_dl_mima.getText().toString());
				break;
			//注册
			case R.id.tv_dl_zhuce:
				Intent intent=new Intent(LoginActivity.this,ZhuCeActivity.class);
				startActivity(intent);
				break;
		}
	}
	//登录
	private void denglu(final String phone,String passWord) {
		// The phone parameter is final because the callback reads it after denglu returns, and it
		// shadows the static field, which is why the static is written as LoginActivity.phone
		// below.
		RequestParams params=new RequestParams();
		params.addBodyParameter("phone",phone);
		params.addBodyParameter("passWord",passWord);
		HttpUtils http=HttpXUtil.getHttpUtilInstance();
		http.send(HttpRequest.HttpMethod.POST, MyUrl.DENGLU_URL, params,new RequestCallBack<String>(){

			@Override
			public void onStart() {
				super.onStart();
				//全局弹出信息框
				my.logding(LoginActivity.this);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				//关闭加载框
				my.notlogding();
				//解析数据
				try {
					JSONObject obj=new JSONObject(responseInfo.result);
					// Only the exact string "1" counts as success; a reply with no state key
					// throws JSONException and lands in the catch.
					if(obj.getString("state").equals("1")){
						id=obj.getString("uid");
						LoginActivity.phone=phone;
						//记住登录
						SharedPreferences.Editor editor = mSharedPreferences.edit();
						editor.putString("userid", id);
						editor.putString("phone", phone);
						editor.commit();
						goHome();
					}else{
						Toast.makeText(LoginActivity.this, "账号或密码错误", Toast.LENGTH_LONG).show();
					}
					
				} catch (JSONException e) {
					Toast.makeText(LoginActivity.this, "异常", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(HttpException e, String s) {
				//关闭加载框
				my.notlogding();
				Toast.makeText(LoginActivity.this, "访问失败", Toast.LENGTH_LONG).show();
				
			}});
	}
	//进入首页
	private void goHome() {
		Intent intent=new Intent(LoginActivity.this,HomeActivity.class);
		startActivity(intent);
		// Finishing removes the login screen, so Back from home does not return to it.
		finish();
	}
}
