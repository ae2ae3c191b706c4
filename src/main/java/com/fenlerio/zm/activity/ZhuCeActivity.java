/*
 * Registration screen: the user enters a phone number, requests a verification code, types a
 * password twice and ticks the agreement toggle, then posts the registration. The single click
 * handler sends each view to its action. The code request and the registration request both POST
 * form fields through the shared HttpXUtil client and read a "state" field from the JSON reply. A
 * 60-second CountDownTimer locks the code button while it runs; it is reset when the code request
 * fails and cancelled in onDestroy. When registration returns state "1", a popup shows for three
 * seconds, then the login screen opens and this one finishes.
 */
package com.fenlerio.zm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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
 * 注册
 * 
 */
public class ZhuCeActivity extends Activity implements View.OnClickListener{
	private EditText et_zc_phone;//电话号码
	private EditText et_zc_yanzhengma;//验证码
	private EditText et_zc_mima;//密码
	private EditText et_zc_queren;//确认密码
	private TextView tv_zc_yanzhengma;//验证码控件
	private TextView tv_zc_tiaokuan;//同意协议
	private TextView tv_zc_fanhui;//返回
	private ImageView iv_zc_zhuce;//注册
	/**
	 * Agreement toggle: 1 means not agreed and 2 means agreed. Registration only proceeds at 2.
	 */
	private int zhuangtai=1;//同意协议
	/**
	 * The builder and dialog are kept in fields so the delayed runnable in goHome can dismiss the
	 * popup it showed.
	 */
	AlertDialog.Builder builder; 	
	Dialog dialog;
	
	/**
	 * Its logding and notlogding calls open and close the loading box around the registration
	 * request.
	 */
	MyApplication my=new MyApplication();
	
	// 验证码的倒计时
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			// 在此设置为不可点击
			tv_zc_yanzhengma.setEnabled(false);
			// Integer division shows whole seconds left, for example 42900 ms becomes "42s".
			tv_zc_yanzhengma.setText(millisUntilFinished / 1000 + "s");
		}

		@Override
		public void onFinish() {
			tv_zc_yanzhengma.setEnabled(true);
			// This is also called directly from the code request's failure path, so it must fully
			// restore the button.
			tv_zc_yanzhengma.setText("获取验证码");
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//沉浸式状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);    
	    }  
		setContentView(R.layout.activity_zhuce);
		// initView must run after setContentView, or findViewById finds no views.
		initView();
	}
	private void initView() {
		
		//获取控件
		et_zc_phone=(EditText) findViewById(R.id.et_zc_phone);
		et_zc_yanzhengma=(EditText) findViewById(R.id.et_zc_yanzhengma);
		et_zc_mima=(EditText) findViewById(R.id.et_zc_mima);
		et_zc_queren=(EditText) findViewById(R.id.et_zc_queren);
		tv_zc_yanzhengma=(TextView) findViewById(R.id.tv_zc_yanzhengma);
		tv_zc_tiaokuan=(TextView) findViewById(R.id.tv_zc_tiaokuan);
		tv_zc_fanhui=(TextView) findViewById(R.id.tv_zc_fanhui);
		iv_zc_zhuce=(ImageView) findViewById(R.id.iv_zc_zhuce);
		
		//点击事件
		tv_zc_fanhui.setOnClickListener(this);
		tv_zc_tiaokuan.setOnClickListener(this);
		tv_zc_yanzhengma.setOnClickListener(this);
		iv_zc_zhuce.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			//返回
			case R.id.tv_zc_fanhui:
				finish();
				break;
			//验证码
			case R.id.tv_zc_yanzhengma:
				// The only check is that the input has exactly 11 characters. Non-digits pass. The
				// countdown starts before the request and ends early if the request fails.
				if(et_zc_phone.getText().toString().length()==11){
					timer.start();
					getYanZheng(et_zc_phone.getText().toString());
				}else{
					Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
				}
				break;
			//同意协议
			case R.id.tv_zc_tiaokuan:
				if(zhuangtai==1){
					//同意协议
					Drawable drawable= getResources().getDrawable(R.mipmap.xuanzhong6);
					// setCompoundDrawables draws nothing unless the drawable has bounds, so the
					// bounds are set to its intrinsic minimum size.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
					tv_zc_tiaokuan.setCompoundDrawables(drawable,null,null,null);
					zhuangtai=2;
				}else{
					//不同意协议
					Drawable drawable= getResources().getDrawable(R.mipmap.xuanzhong66);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
					tv_zc_tiaokuan.setCompoundDrawables(drawable,null,null,null);
					zhuangtai=1;
				}
				break;
			//注册
			case R.id.iv_zc_zhuce:
				// Passwords are compared first and the agreement second. Phone and code are sent
				// as typed, and two empty password fields count as matching.
				if(et_zc_mima.getText().toString().equals(et_zc_queren.getText().toString())){
					if(zhuangtai==2){
						zhuce(et_zc_phone.getText().toString(),et_zc_mima.getText().toString(),et_zc_yanzhengma.getText().toString());
					}else{
						Toast.makeText(this, "您还未同意用户协议", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(this, "两次密码不一致", Toast.LENGTH_LONG).show();
				}
		}
	}
	//注册
	private void zhuce(String phone,String passWord,String securityCode) {
		RequestParams params=new RequestParams();
		params.addBodyParameter("phone",phone);
		params.addBodyParameter("passWord",passWord);
		params.addBodyParameter("securityCode",securityCode);
		HttpUtils http=HttpXUtil.getHttpUtilInstance();
		http.send(HttpRequest.HttpMethod.POST, MyUrl.ZHUCE_URL, params,new RequestCallBack<String>(){

			@Override
			public void onStart() {
				super.onStart();
				//全局弹出信息框
				my.logding(ZhuCeActivity.this);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				//关闭加载框
				my.notlogding();
				//解析数据
				try {
					JSONObject obj=new JSONObject(responseInfo.result);
					// Only the string "1" counts as success. A reply without "state" makes
					// getString throw, which is caught below.
					if(obj.getString("state").equals("1")){
						goHome();
					}else{
						Toast.makeText(ZhuCeActivity.this, "返回 !=1", Toast.LENGTH_LONG).show();
					}
					
				} catch (JSONException e) {
					Toast.makeText(ZhuCeActivity.this, "异常", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(HttpException e, String s) {
				//关闭加载框
				my.notlogding();
				Toast.makeText(ZhuCeActivity.this, "访问失败", Toast.LENGTH_LONG).show();
				
			}});
	}
	private void goHome() {
		builder = new AlertDialog.Builder(this);
		View tanchuang=View.inflate(this, R.layout.tanchuang_zhuce, null);
		
		builder.setView(tanchuang);
		dialog=builder.show();
		// The runnable fires 3000 ms later on the thread that created the Handler, here the UI
		// thread.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				dialog.dismiss();
				//3秒后跳转到登录界面
				Intent intent=new Intent(ZhuCeActivity.this,LoginActivity.class);
				startActivity(intent);
				// Finishing removes registration from the back stack, so Back from login does not
				// return here.
				finish();
			}
		}, 3000);
	}
	public void getYanZheng(String phone){
		RequestParams params=new RequestParams();
		params.addBodyParameter("phone",phone);

		HttpUtils http=HttpXUtil.getHttpUtilInstance();
		http.send(HttpRequest.HttpMethod.POST, MyUrl.YANZHENGMA_URL, params,new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				//解析数据
				try {
					// Only state "1" gives feedback. Other states and parse errors pass silently,
					// while the countdown keeps running.
					JSONObject obj=new JSONObject(responseInfo.result);
					System.out.println("state======="+obj);
					if(obj.getString("state").equals("1")){
						Toast.makeText(ZhuCeActivity.this, "验证码发送成功", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Toast.makeText(ZhuCeActivity.this, "访问失败", Toast.LENGTH_LONG).show();
				// cancel alone would leave the button disabled and showing the last "Ns". Calling
				// onFinish afterwards re-enables it at once.
				timer.cancel();
				timer.onFinish();
			}});
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from writing to the views of a destroyed activity.
		timer.cancel();
		super.onDestroy();
	}
}
