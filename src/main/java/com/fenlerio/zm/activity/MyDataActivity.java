/*
 * Shows the signed-in user's profile fields and refreshes them from the server each time the
 * screen resumes. onCreate binds the views and listeners in initView, and then onResume calls
 * getData. getData POSTs the user id and, when the state is "1", writes the response row's fields
 * into the text views and keeps the balance in yue. The edit button forwards the values currently
 * on screen plus yue to SetDataActivity, and because getData runs again in onResume, changes made
 * there appear on return. The MyApplication instance shows a loading indicator when the request
 * starts and hides it on success or failure.
 */
package com.fenlerio.zm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class MyDataActivity extends Activity implements View.OnClickListener {
    private ImageView iv_dt_bianji;//编辑
    private TextView tv_dt_fanhui;//返回
    private TextView tv_dt_name;//姓名
    private TextView tv_dt_nicheng;//昵称
    private TextView tv_dt_phone;//手机号
    private TextView tv_dt_youxiang;// 邮箱
    private TextView tv_dt_xingbie; //性别
    private TextView tv_dt_shengri;    //生日
    private RelativeLayout rl_dt_yue;    //	余额
    private RelativeLayout rl_dt_touxiang;//头像
    private TextView tuichudenglu;//退出登陆
    /**
     * Reused by each navigation branch of onClick, so it holds only the intent most recently
     * built.
     */
    private Intent intent;//跳转
    /**
     * Filled from position 7 of the user row in getData and passed on by the edit button; it stays
     * null until a successful response has been parsed.
     */
    private String yue;//余额
    private TextView tv_dt_kefudianhua;//客服电话
    /*加载提示*/
    MyApplication my = new MyApplication();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag exists only from KitKat on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.my_data);
        // Views can only be looked up after setContentView has inflated the layout.
        initView();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /*
     * 初始化控件
     * */
    private void initView() {
        iv_dt_bianji = (ImageView) findViewById(R.id.iv_dt_bianji);
        rl_dt_touxiang = (RelativeLayout) findViewById(R.id.rl_dt_touxiang);
        rl_dt_yue = (RelativeLayout) findViewById(R.id.rl_dt_yue);
        tv_dt_fanhui = (TextView) findViewById(R.id.tv_dt_fanhui);
        tv_dt_name = (TextView) findViewById(R.id.tv_dt_name);
        tv_dt_nicheng = (TextView) findViewById(R.id.tv_dt_nicheng);
        tv_dt_phone = (TextView) findViewById(R.id.tv_dt_phone);
        tv_dt_shengri = (TextView) findViewById(R.id.tv_dt_shengri);
        tv_dt_xingbie = (TextView) findViewById(R.id.tv_dt_xingbie);
        tv_dt_youxiang = (TextView) findViewById(R.id.tv_dt_youxiang);

        // The balance row is hidden here, so the rl_dt_yue branch of onClick is not reached by a
        // tap while it stays gone.
        rl_dt_yue.setVisibility(View.GONE);
        /*编辑器*/
        iv_dt_bianji.setOnClickListener(this);
        /*头像*/
        rl_dt_touxiang.setOnClickListener(this);
        /*余额*/
        rl_dt_yue.setOnClickListener(this);
        /*返回*/
        tv_dt_fanhui.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Loading here rather than in onCreate fetches the profile on first display and again
        // whenever the user comes back, for example after SetDataActivity.
        super.onResume();
        /*数据重新加载*/
        getData();
    }

    @Override
    public void onClick(View v) {
        // Only four views get this listener in initView, and any id not matched below does
        // nothing.
        switch (v.getId()) {
            /*返回*/
            case R.id.tv_dt_fanhui:
                /*销毁*/
                finish();
                break;
            /*头像*/
            case R.id.rl_dt_touxiang:
                shangchuantouxiang();
                break;
            /*余额*/
            case R.id.rl_dt_yue:
                // The balance passed on comes from this activity's own launch extra "yuFee", not
                // from the yue field; phone and name go as the CharSequence held by the text
                // views.
                intent = new Intent(MyDataActivity.this, RemainingSumActivity.class);
                /*传手机号*/
                intent.putExtra("phone", tv_dt_phone.getText());
                /*传姓名*/
                intent.putExtra("name", tv_dt_name.getText());
                 /*传余额*/
                intent.putExtra("yue",getIntent().getStringExtra("yuFee"));
                startActivity(intent);
                break;
            /*编辑器*/
            case R.id.iv_dt_bianji:
                // Each displayed value is sent as a String, so the next screen gets what is shown
                // now, which is still blank if getData has not yet succeeded.
                intent = new Intent(MyDataActivity.this, SetDataActivity.class);
                intent.putExtra("name", tv_dt_name.getText().toString());
                intent.putExtra("phone", tv_dt_phone.getText().toString());
                intent.putExtra("youxiang", tv_dt_youxiang.getText().toString());
                intent.putExtra("xingbie", tv_dt_xingbie.getText().toString());
                intent.putExtra("shengri", tv_dt_shengri.getText().toString());
                intent.putExtra("nicheng", tv_dt_nicheng.getText().toString());
                intent.putExtra("yue", yue);
                startActivity(intent);
                break;
        }

    }

    private void shangchuantouxiang() {
   }

    public void getData() {
		/*数据的请求*/
        RequestParams params = new RequestParams();
		/*登录后即可获取*/
        params.addBodyParameter("uid", LoginActivity.id);
        // The body carries only the uid value held in LoginActivity.id.
        HttpUtils http = HttpXUtil.getHttpUtilInstance();
        http.send(HttpRequest.HttpMethod.POST, MyUrl.ZHANGHUXIANSHI_URL, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loader starts with the request, and both onSuccess and onFailure
                        // hide it again.
                        my.logding(MyDataActivity.this);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Hidden before parsing so the loader goes away even when the body below
                        // fails to parse.
                        my.notlogding();
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            System.out.println("账户显示---------=" + object);
                            /*请求成功*/
                            if (object.getString("state").equals("1")) {
                                JSONArray jsonArray = object.getJSONArray("user");
                                // Each entry of "user" is itself an array read by position, and
                                // index 0 is skipped; if several rows arrive, each overwrites the
                                // views, so the last row wins.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONArray jsonArray1 = jsonArray.getJSONArray(i);
                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                        if (j == 1) {
                                            /*姓名*/
                                            tv_dt_name.setText(jsonArray1.getString(j));
                                        }
                                        if (j == 2) {
                                            /*电话*/
                                            tv_dt_phone.setText(jsonArray1.getString(j));
                                        }
                                        if (j == 3) {
                                            /*邮箱*/
                                            tv_dt_youxiang.setText(jsonArray1.getString(j));
                                        }
                                        // Only "0" and "1" change the gender text; any other
                                        // value, such as "2", leaves whatever the view showed
                                        // before.
                                        if (j == 4) {
                                            /*性别*/
                                            if (jsonArray1.getString(j).equals("0")) {
                                                tv_dt_xingbie.setText("男");
                                            }
                                            if (jsonArray1.getString(j).equals("1")) {
                                                tv_dt_xingbie.setText("女");
                                            }
                                        }
                                        if (j == 5) {
                                            /*生日*/
                                            if (jsonArray1.getString(j).equals("null")) {
                                                tv_dt_shengri.setText("");
                                            } else {
                                                tv_dt_shengri.setText(jsonArray1.getString(j));
                                            }
                                        }
                                        if (j == 6) {
                                            /*昵称*/
                                            tv_dt_nicheng.setText(jsonArray1.getString(j));
                                        }
                                        // Position 7 is stored rather than displayed, and it feeds
                                        // the edit intent.
                                        if (j == 7) {
                                            /*余额*/
                                            yue = jsonArray1.getString(j);
                                        }
                                    }
                                }
								/*请求失败*/
                            } else {
                                // Shown for any state other than "1", and the views keep their
                                // previous values.
                                Toast.makeText(MyDataActivity.this, "\u8bf7\u6c42\u6570\u636e\u9519\u8bef",
                                        Toast.LENGTH_LONG).show();
                            }
                            /*解析异常*/
                        } catch (JSONException e) {
                            // Reached for a body that is not valid JSON or lacks an expected key;
                            // fields already set before the error stay as they are.
                            Toast.makeText(MyDataActivity.this, "\u8fde\u63a5\u5f02\u5e38",
                                    Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error,
                                          String msg) {
                        // On a network or HTTP error the loader is hidden and a toast is shown; no
                        // field is cleared.
                        my.notlogding();
                        Toast.makeText(MyDataActivity.this, "\u8bf7\u6c42\u5931\u8d25",
                                Toast.LENGTH_LONG).show();

                    }

                });
    }

}
