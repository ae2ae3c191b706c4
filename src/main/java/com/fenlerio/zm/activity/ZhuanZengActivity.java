/*
 * Gift-sending screen: it shows the gift name, price and image passed in the launching Intent,
 * draws a row of five stars, and posts the gift with a composed message to a recipient phone
 * number. The phone can be typed or picked from contacts. A picked contact is resolved through the
 * contacts provider to a number that fills the phone field. Submitting needs an 11-character phone
 * field, joins three inputs into the message, then POSTs it with LoginActivity's user id and the
 * "sid" and "orderid" extras. The reply's "state" decides which toast appears.
 */
package com.fenlerio.zm.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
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
 * 礼物发送页面
 * 
 */
public class ZhuanZengActivity extends Activity {
	
	private EditText et_zz_songgei;//送给:
	private EditText et_zz_zeng;//赠：
	private TextView tv_zz_name;//礼物名字
	private TextView tv_zz_maney;//礼物金额
	private TextView tv_zz_biaoqian;//礼物等级标签
	private ImageView iv_zz_img;//礼物图片
	private TextView tv_zz_jianjie;//礼物简介
	private EditText et_zz_liuyan;//自拟留言
	private TextView tv_zz_tijiao;//提交
	private TextView tv_zz_fanhui;//返回
	private LinearLayout ll_zz_pingxing;//星星等级
	private TextView tv_zz_xuanze;//选择用户
	private EditText et_zz_phone;//电话号码
	private RelativeLayout rl_zz_xuanze;
	/**
	 * Number of red stars still to draw. pingxing decrements it, so it is 0 or negative after
	 * drawing.
	 */
	int xing=0;//屏幕上摆多少颗星星
	
	
	//留言内容
	private String liuyan="";
	MyApplication my=new MyApplication();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 沉浸式状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_zhuanzeng);

		// Must be set before pingxing runs, because that loop consumes this count.
		xing=5;
		initView();
		//显示星级
		pingxing();
	}
	private void setData() {
		tv_zz_name.setText(getIntent().getStringExtra("name"));
		tv_zz_maney.setText(getIntent().getStringExtra("jiage"));
		BitmapUtils b=new BitmapUtils(this);
		// Loads the image named by the "img" extra into the gift image view.
		b.display(iv_zz_img, getIntent().getStringExtra("img"));
	}
	private void pingxing() {
		//进来默认是五颗星
		for(int i=0;i<5;i++){
			// Pre-decrement: with xing=5 the five passes see 4,3,2,1,0, all of them at least 0, so
			// all five stars are red. With xing=3 the passes would give three red stars, then -1
			// and -2, so two black.
			if((--xing)>=0){
				//红星
				ImageView iv=new ImageView(this);
				iv.setImageResource(R.mipmap.hongxing);
				iv.setPadding(5, 0, 5, 0);
				 ll_zz_pingxing.addView(iv);
			}else{
				//黑星
				ImageView iv=new ImageView(this);
				iv.setImageResource(R.mipmap.xing);
				iv.setPadding(5, 0, 5, 0);
				 ll_zz_pingxing.addView(iv);
			}
		}
	}
	private void initView() {
		et_zz_songgei=(EditText) findViewById(R.id.et_zz_songgei);
		et_zz_zeng=(EditText) findViewById(R.id.et_zz_zeng);
		tv_zz_name=(TextView) findViewById(R.id.tv_zz_name);
		tv_zz_maney=(TextView) findViewById(R.id.tv_zz_maney);
		tv_zz_biaoqian=(TextView) findViewById(R.id.tv_zz_biaoqian);
		iv_zz_img=(ImageView) findViewById(R.id.iv_zz_img);
		tv_zz_jianjie=(TextView) findViewById(R.id.tv_zz_jianjie);
		et_zz_liuyan=(EditText) findViewById(R.id.et_zz_liuyan);
		tv_zz_tijiao=(TextView) findViewById(R.id.tv_zz_tijiao);
		tv_zz_fanhui=(TextView) findViewById(R.id.tv_zz_fanhui);
		ll_zz_pingxing=(LinearLayout) findViewById(R.id.ll_zz_pingxing);
		tv_zz_xuanze=(TextView) findViewById(R.id.tv_zz_xuanze);
		et_zz_phone=(EditText) findViewById(R.id.et_zz_phone);
		// setData runs here, after every view has been found, so its setText calls have targets.
		setData();
		//返回
		tv_zz_fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_zz_xuanze.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				xuanzeyonghu();
			}
		});
		//提交数据
		tv_zz_tijiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// length() counts characters, so any 11 characters pass, digits or not.
				if(et_zz_phone!=null&&et_zz_phone.length()==11){
					// For example, "A" in the give field, "B" in the to field and "C" in the
					// message field produce A祝：B“C”.
					liuyan=et_zz_zeng.getText().toString()+"祝："+et_zz_songgei.getText()+"“"+et_zz_liuyan.getText()+"”";
					tijiao();
				}else{
					Toast.makeText(ZhuanZengActivity.this, "手机号不正确", Toast.LENGTH_LONG).show();
				}
				
			}
		});
	}
	//选择通讯录联系人
	private void xuanzeyonghu() {
		Intent i=new Intent();
		i.setAction("android.intent.action.PICK");
		i.setData(ContactsContract.Contacts.CONTENT_URI);
		// Request code 1 is the value onActivityResult matches to read the picked contact.
		startActivityForResult(i, 1);
	}
	//提交出
	private void tijiao() {
		RequestParams params=new RequestParams();
		// The static user id is read when the request is built, so it must already be set by
		// login.
		params.addBodyParameter("p_userid",LoginActivity.id);//登录的用户id
		params.addBodyParameter("sid", getIntent().getStringExtra("sid"));//人物id__------------------【传过来的】
		params.addBodyParameter("orderid", getIntent().getStringExtra("orderid"));//礼物id__----------【传过来的】
		params.addBodyParameter("Message",liuyan);//传送内容
		params.addBodyParameter("phone",et_zz_phone.getText().toString());//手机号
		HttpUtils http=HttpXUtil.getHttpUtilInstance();
		http.send(HttpRequest.HttpMethod.POST, MyUrl.ZENGSONGLIWU_URL, params,new RequestCallBack<String>(){

			@Override
			public void onStart() {
				super.onStart();
				//全局弹出信息框
				my.logding(ZhuanZengActivity.this);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				//关闭加载框
				my.notlogding();
				try {
					JSONObject obj=new JSONObject(responseInfo.result);
					System.out.println("赠送礼物-------="+obj);
					// Any state other than "1", or a reply without "state", counts as failure.
					if(obj.getString("state").equals("1")){
						Toast.makeText(ZhuanZengActivity.this, "赠送成功", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(ZhuanZengActivity.this, "赠送失败", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(ZhuanZengActivity.this, "服务器加载异常", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(HttpException e, String str) {
				//关闭加载框
				my.notlogding();
				Toast.makeText(ZhuanZengActivity.this, "连接服务器失败", Toast.LENGTH_LONG).show();
				
			}});
	}
	
	//手机联系人信息
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String phoneNum="";
		// Only RESULT_OK together with request code 1 reads a contact. Every other combination
		// just reaches the superclass.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 1:
				if(null!=data){
					Uri uri=data.getData();
					if(null!=uri){
						// managedQuery ties this cursor to the activity lifecycle, so unlike the
						// phones cursor it is not closed here.
						Cursor cursor=managedQuery(uri, null, null, null, null);
						if (cursor.moveToFirst()) {
							//判断是否含有电话号码
							String hasPhone=cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
							String contactId=cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
							// HAS_PHONE_NUMBER holds "1" when the contact has a number, and that
							// becomes "true" for parseBoolean below.
							if(hasPhone.equalsIgnoreCase("1")){
								hasPhone="true";
							}else{
								hasPhone="false";
							}
							if(Boolean.parseBoolean(hasPhone)){
								//根据联系人的ID查到除联系人的电话号码
								Cursor phones=getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID+" = "+contactId, null,null);
								while(phones.moveToNext()){
									phoneNum=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
									setTitle(phoneNum);
								}
								phones.close();
							}
						}
						//到这个地方就得到了我们需要的联系人电话
						
						//给自己定义的edittext设置数据
						et_zz_phone.setText(phoneNum.replaceAll("\\s", ""));//替换掉所有的空格
						super.onActivityResult(requestCode, resultCode, data);
					}
				}
				// Returning here skips the call at the end, so the superclass gets this result at
				// most once.
				return;

			default:
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
