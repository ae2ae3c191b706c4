/*
 * Lets the user edit profile fields prefilled from the launching Intent and posts them to
 * MyUrl.XIUGAI_URL. onCreate binds the views before getData fills them, so the order of those two
 * calls matters. The two gender labels act as a radio pair: each tap swaps the selected and
 * unselected icons and stores the matching value in xingbie, which save sends along with the text
 * fields. A loading indicator from MyApplication is shown when the request starts and hidden in
 * both callbacks, and a JSON reply with state "1" closes the screen.
 */
package com.fenlerio.zm.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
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

public class SetDataActivity extends Activity{
	private TextView tv_data_fanhui,xingbienan,xingbienv;
	private EditText et_data_yonghuming,et_data_xingming,et_data_shengri,et_data_youxiang,et_data_shouji;
	private ImageView iv_data_baocun;
	/**
	 * Gender that save sends when the incoming extras match neither label; getData replaces it
	 * through xingbienan or xingbienv.
	 */
	private String xingbie="男";
	MyApplication my=new MyApplication();
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置状态栏透明使用有兼容要求
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//透明状态栏  
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
		}
		setContentView(R.layout.activity_mydata);
		
		initView();
		getData();
	}
	
	private void initView() {
		tv_data_fanhui=(TextView)findViewById(R.id.tv_data_fanhui);
		et_data_yonghuming=(EditText)findViewById(R.id.et_data_yonghuming);
		et_data_xingming=(EditText)findViewById(R.id.et_data_xingming);
		et_data_shengri=(EditText)findViewById(R.id.et_data_shengri);
		et_data_youxiang=(EditText)findViewById(R.id.et_data_youxiang);
		et_data_shouji=(EditText)findViewById(R.id.et_data_shouji);
		iv_data_baocun=(ImageView)findViewById(R.id.iv_data_baocun);
		xingbienan=(TextView)findViewById(R.id.xingbienan);
		xingbienv=(TextView)findViewById(R.id.xingbienv);
		
		xingbienan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				xingbienan();
			}
		});
		xingbienv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				xingbienv();
			}
		});
		iv_data_baocun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				save();
			}
		});
		tv_data_fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void save(){
		RequestParams params=new RequestParams();
		// uid is read from the static LoginActivity.id at the moment of saving, not when the
		// screen opened.
		params.addBodyParameter("uid", LoginActivity.id);
		params.addBodyParameter("userName", et_data_yonghuming.getText().toString());
		params.addBodyParameter("name", et_data_xingming.getText().toString());
		params.addBodyParameter("sex", xingbie);
		params.addBodyParameter("birthday", et_data_shengri.getText().toString());
		params.addBodyParameter("email", et_data_youxiang.getText().toString());
		params.addBodyParameter("phone", et_data_shouji.getText().toString());
		HttpUtils http = HttpXUtil.getHttpUtilInstance();
		
		// The POST body carries the seven fields above; only a reply whose state is the string "1"
		// counts as success.
		http.send(HttpRequest.HttpMethod.POST, MyUrl.XIUGAI_URL, params, new RequestCallBack<String>() {
			public void onStart() {
				super.onStart();
				my.logding(SetDataActivity.this);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				my.notlogding();
				// A reply that is not JSON or has no state key lands in the catch and shows the
				// connection-error toast instead; the screen stays open.
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					System.out.println("设置资料---------="+object);
					if(object.getString("state").equals("1")){
						Toast.makeText(SetDataActivity.this, "设置成功", Toast.LENGTH_LONG).show();
						finish();
					}else{
						Toast.makeText(SetDataActivity.this, "设置失败", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(SetDataActivity.this, "连接异常", Toast.LENGTH_LONG).show();
				e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				// On a network failure the loading indicator is hidden first so it does not stay
				// on screen after the request has ended.
				my.notlogding();
				Toast.makeText(SetDataActivity.this, "请求失败", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	
	/**
	 * Marks the first label as chosen: it gets the selected icon, the other label gets the
	 * unselected one, and xingbie becomes "男". Both icons take the selected icon's minimum width
	 * and height as their bounds.
	 */
	public void xingbienan(){
	Drawable drawable = getResources().getDrawable(R.mipmap.yixuan);
	Drawable drawablet = getResources().getDrawable(R.mipmap.weixuan);
	//此为必须写的内容，表示图片显示的大小,四个参数：左，上，右，下
	drawable.setBounds(0,0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
	drawablet.setBounds(0,0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
	//调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示 
	xingbienan.setCompoundDrawables(drawable, null, null, null);
	xingbienv.setCompoundDrawables(drawablet, null, null, null);
	xingbie="男";
	}
	
	/**
	 * Mirror of xingbienan: swaps which label carries the selected icon and stores "女".
	 */
	public void xingbienv(){
	Drawable drawable = getResources().getDrawable(R.mipmap.yixuan);
	Drawable drawablet = getResources().getDrawable(R.mipmap.weixuan);
	//此为必须写的内容，表示图片显示的大小,四个参数：左，上，右，下
	drawable.setBounds(0,0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
	drawablet.setBounds(0,0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
	//调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示 
	xingbienan.setCompoundDrawables(drawablet, null, null, null);
	xingbienv.setCompoundDrawables(drawable, null, null, null);
	xingbie="女";
	}
	
	/**
	 * Copies profile values from the launching Intent into the form; it must run after initView
	 * because it writes into the bound EditTexts.
	 */
	public void getData(){
		et_data_yonghuming.setText(getIntent().getStringExtra("nicheng"));
		et_data_shouji.setText(getIntent().getStringExtra("phone"));
		et_data_youxiang.setText(getIntent().getStringExtra("youxiang"));
		et_data_xingming.setText(getIntent().getStringExtra("name"));
		// Gender is applied through the same methods the labels call on tap, so the icons and
		// xingbie stay in step; any other value leaves xingbie at its default and the icons
		// untouched.
		if(getIntent().getStringExtra("xingbie").equals("男")){
		xingbienan();
		}
		if(getIntent().getStringExtra("xingbie").equals("女")){
			xingbienv();
		}
		// A birthday extra equal to the four-letter text "null" is shown as an empty field instead
		// of that word.
		if(getIntent().getStringExtra("shengri").equals("null")){
			et_data_shengri.setText("");
		}else{
			et_data_shengri.setText(getIntent().getStringExtra("shengri"));
		}
	}
	
}
