/*
 * Inflates activity_opinion under a translucent status bar on API 19 and later, and wires
 * tv_yj_fanhui to finish. No other view in the layout is read or sent anywhere, so the screen
 * simply pops back to its caller.
 */
package com.fenlerio.zm.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.fenlerio.zm.lswl.R;

/**
 * 意见反馈（设置页打开）。只有返回：MyUrl 里没有反馈接口，此页只打开和关闭。
 */
public class OpinionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置状态栏透明使用有兼容要求
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//透明状态栏  
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
		}
		setContentView(R.layout.activity_opinion);
		//返回
		findViewById(R.id.tv_yj_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
