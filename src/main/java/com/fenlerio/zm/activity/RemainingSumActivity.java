/*
 * Acts as a hub screen: after making the status bar translucent on KitKat and later, it binds
 * three rows that open YinHangKaActivity, RechargeActivity or GetFeeActivity through one shared
 * click handler. Each time it returns to the foreground it writes 1 to a static field of
 * YinHangKaAdapter, so that adapter sees this value whenever the user comes back here.
 */
package com.fenlerio.zm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.fenlerio.zm.adapter.YinHangKaAdapter;
import com.fenlerio.zm.lswl.R;

public class RemainingSumActivity extends Activity implements View.OnClickListener{
	private RelativeLayout qianbao_tv_yinhangka,qianbao_tv_chongzhi,qianbao_tv_tixian;
	private Intent intent;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置状态栏透明使用有兼容要求
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//透明状态栏  
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
		}
		setContentView(R.layout.activity_remaining_sum);
		
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the screens opened below, so the shared
		// static field is set to 1 again each time.
		YinHangKaAdapter.ZHUANGTAI=1;
	}
	
	private void initView() {
		qianbao_tv_yinhangka=(RelativeLayout)findViewById(R.id.qianbao_tv_yinhangka);
		qianbao_tv_chongzhi=(RelativeLayout)findViewById(R.id.qianbao_tv_chongzhi);
		qianbao_tv_tixian=(RelativeLayout)findViewById(R.id.qianbao_tv_tixian);
		
		qianbao_tv_yinhangka.setOnClickListener(this);
		qianbao_tv_chongzhi.setOnClickListener(this);
		qianbao_tv_tixian.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; the intent field is overwritten on each tap and only used until
		// startActivity receives it.
		switch (v.getId()) {
		case R.id.qianbao_tv_yinhangka:
			intent=new Intent(RemainingSumActivity.this, YinHangKaActivity.class);
			startActivity(intent);
			break;
		case R.id.qianbao_tv_chongzhi:
			intent=new Intent(RemainingSumActivity.this, RechargeActivity.class);
			startActivity(intent);
			break;
		case R.id.qianbao_tv_tixian:
			intent=new Intent(RemainingSumActivity.this, GetFeeActivity.class);
			startActivity(intent);
			break;
		}
		
	}

}
