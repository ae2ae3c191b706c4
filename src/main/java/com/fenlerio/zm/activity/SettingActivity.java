/*
 * Shows a settings menu whose header buttons and rows all go through one onClick switch: back
 * closes the screen, home opens HomeActivity and closes this one, and ll_set_yijian and
 * ll_set_guanyu open OpinionActivity and GuanYuActivity. Logout clears the stored login from
 * shared preferences before sending the user to LoginActivity.
 */
package com.fenlerio.zm.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlerio.zm.lswl.R;

public class SettingActivity extends Activity implements View.OnClickListener{
	private TextView tv_set_fanhui,tv_set_shouye,tv_set_tuichu;
	private LinearLayout ll_set_yijian,ll_set_guanyu,ll_set_gengxin,ll_set_bangzhu;
	SharedPreferences mSharedPreferences;
	Intent intent;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置状态栏透明使用有兼容要求
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//透明状态栏  
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
		}
		setContentView(R.layout.activity_setting);
		tv_set_fanhui=(TextView)findViewById(R.id.tv_set_fanhui);
		tv_set_shouye=(TextView)findViewById(R.id.tv_set_shouye);
		ll_set_yijian=(LinearLayout)findViewById(R.id.ll_set_yijian);
		ll_set_guanyu=(LinearLayout)findViewById(R.id.ll_set_guanyu);
		ll_set_gengxin=(LinearLayout)findViewById(R.id.ll_set_gengxin);
		ll_set_bangzhu=(LinearLayout)findViewById(R.id.ll_set_bangzhu);
		tv_set_tuichu=(TextView)findViewById(R.id.tv_set_tuichu);
		
		tv_set_tuichu.setOnClickListener(this);
		tv_set_fanhui.setOnClickListener(this);
		tv_set_shouye.setOnClickListener(this);
		ll_set_yijian.setOnClickListener(this);
		ll_set_guanyu.setOnClickListener(this);
		ll_set_gengxin.setOnClickListener(this);
		ll_set_bangzhu.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.tv_set_fanhui:
			finish();
			break;
		//首页
		case R.id.tv_set_shouye:
			// Home is started before finish, so this screen is replaced instead of staying on the
			// back stack.
			intent =new Intent(SettingActivity.this,HomeActivity.class);
			startActivity(intent);
			finish();
			break;
		//意见
		case R.id.ll_set_yijian:
			intent =new Intent(SettingActivity.this,OpinionActivity.class);
			startActivity(intent);
			break;
		//关于
		case R.id.ll_set_guanyu:
			intent =new Intent(SettingActivity.this,GuanYuActivity.class);
			startActivity(intent);
			break;
		//退出
		case R.id.tv_set_tuichu:
			// Logout removes only the userid and phone keys from the "userId" preferences file;
			// commit writes synchronously, so the keys are gone before LoginActivity starts.
			mSharedPreferences = getSharedPreferences("userId", MODE_PRIVATE);
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.remove("userid");
			editor.remove("phone");
			editor.commit();
			intent = new Intent(SettingActivity.this, LoginActivity.class);
			startActivity(intent);
			// finish keeps the settings screen from being reached with Back after logging out.
			finish();
			break;
		}
		
	}

}
