/*
 * Lets the user withdraw cash to a bank card. On a fresh entry, onCreate calls getData. getData
 * posts the user id, takes the first card in the reply, and fills the static myname and kahao, the
 * card image and the tail digits. Choosing another card goes through YinHangKaActivity, and if
 * cardState is 2 on return, onResume redraws the card from the static img and kahao. The confirm
 * button copies the amount into qian, and getFee posts uid, myname, kahao and qian, closing the
 * screen on success.
 */
package com.fenlerio.zm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlerio.zm.adapter.YinHangKaAdapter;
import com.fenlerio.zm.integration.HttpXUtil;
import com.fenlerio.zm.integration.MyApplication;
import com.fenlerio.zm.integration.MyUrl;
import com.fenlerio.zm.lswl.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @explain 提取现金
 */
public class GetFeeActivity extends Activity {

    private Intent intent;
    private EditText et_get_name; //姓名的
    private EditText et_get_kahao; //银行卡号
    private EditText et_get_jine;  //金额
    private TextView tv_get_fanhui; //返回按钮的
    private TextView tv_get_tixian; //提现按钮的

    private ImageView tixian_iv_img;
    private TextView tixian_tv_weihao;
    private EditText tixian_et_jine;

    // 1是进入页面，需要执行getData(), 2代表在onResume中显示已选的银行卡。
    public static int cardState = 1;

    /**
     * Shared state for display and request: getData writes myname and kahao, the confirm button
     * writes qian, and getFee sends all three. img is never assigned in this class and is only
     * read by onResume.
     */
    public static String myname;
    public static String kahao;
    public static String qian;
    public static String img;

    MyApplication my = new MyApplication();
    int numfee = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 透明性通栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_getfee);
        initView();
        // The default card is fetched only when cardState is 1 (a fresh entry). When cardState is
        // 2, onResume shows the card picked in the list instead.
        if (cardState == 1) {
            getData();
        }
    }


    // 初始化视图
    private void initView() {
        tixian_iv_img = (ImageView) findViewById(R.id.tixian_iv_img);
        tixian_tv_weihao = (TextView) findViewById(R.id.tixian_iv_weihao);
        tixian_et_jine = (EditText) findViewById(R.id.tixian_et_jine);
        // ZHUANGTAI is set to 2 before YinHangKaActivity starts, so the value is in place when
        // that screen builds its list. A newly chosen card only appears here if cardState is 2
        // when this activity resumes.
        findViewById(R.id.tixian_rl_xuanze).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YinHangKaAdapter.ZHUANGTAI = 2;
                intent = new Intent(GetFeeActivity.this, YinHangKaActivity.class);
                startActivity(intent);
            }
        });
        // 提现按钮
        findViewById(R.id.tixian_tv_queren).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text is rejected; any other string, such as "0", is stored in qian
                // and sent unchanged.
                if (TextUtils.isEmpty(tixian_et_jine.getText())) {
                    Toast.makeText(GetFeeActivity.this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                } else {
                    qian = tixian_et_jine.getText().toString();
                    getFee();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, but cardState is 1 then, so nothing is drawn
        // over the getData result. For state 2, img and kahao must already hold the chosen card,
        // and kahao needs at least four characters. For example, "6222001234" gives substring(6,
        // 10) = "1234" and the text "尾号1234".
        if (cardState == 2) {
            BitmapUtils b = new BitmapUtils(this);
            b.display(tixian_iv_img, img);
            tixian_tv_weihao.setText("尾号" + kahao.substring(kahao.length() - 4, kahao.length()));
            // cardState is reset to 1 so that later resumes do not redraw the selection.
            cardState = 1;
        }
    }

    //  提现 接口
    public void getFee() {
        // All four fields must be set before this runs: uid from LoginActivity.id, name and bank
        // from getData or the card list, and money from the confirm button.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LoginActivity.id);
        params.addBodyParameter("name", myname);
        params.addBodyParameter("bank", kahao);
        params.addBodyParameter("money", qian);
        HttpUtils http = HttpXUtil.getHttpUtilInstance();
        http.send(HttpRequest.HttpMethod.POST, MyUrl.TIXIAN_URL, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                my.logding(GetFeeActivity.this);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // notlogding runs before parsing, so the loading started in onStart ends even when
                // the body is not valid JSON.
                my.notlogding();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    System.out.println("我的---------=" + object);
                    // state is read with getString, so a numeric 1 and the string "1" both match.
                    // "1" shows success and closes the screen; "2" shows the over-balance message
                    // and keeps the screen open; any other value shows a generic failure.
                    if ((object.getString("state")).equals("1")) {
                        Toast.makeText(GetFeeActivity.this, "提现成功", Toast.LENGTH_LONG).show();
                        finish();
                    } else if ((object.getString("state")).equals("2")) {
                        Toast.makeText(GetFeeActivity.this, "超出余额", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(GetFeeActivity.this, "提现失败", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Reached on a malformed body or a missing state key.
                    Toast.makeText(GetFeeActivity.this, "连接异常", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network or HTTP errors end the loading and keep the entered values for another
                // try.
                my.notlogding();
                Toast.makeText(GetFeeActivity.this, "请求失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void getData() {
        // 获取我的银行卡的接口
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LoginActivity.id);
        HttpUtils http = HttpXUtil.getHttpUtilInstance();
        http.send(HttpRequest.HttpMethod.POST, MyUrl.WODEYINHANGKA_URL, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        my.logding(GetFeeActivity.this);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println(responseInfo.result);
                        my.notlogding();

                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            System.out.println("提现获取银行卡=====" + object);
                            // Only state 1 is handled; other values leave myname and kahao
                            // unchanged with no message. An empty list makes getJSONObject(0)
                            // throw, which lands in the catch below.
                            if (object.getInt("state") == 1) {
                                JSONObject objectData = object.getJSONArray("list").getJSONObject(0);
                                myname = objectData.getString("username");
                                kahao = objectData.getString("bankCard");
                                BitmapUtils b = new BitmapUtils(GetFeeActivity.this);
                                b.display(tixian_iv_img, objectData.getString("bankImg").replace("\\", ""));
                                // Shows the last four digits in full-width brackets: bankCard
                                // "6222001234" gives "尾号（1234）". onResume's format has no
                                // brackets.
                                tixian_tv_weihao.setText("尾号（" + objectData.getString("bankCard").
                                        substring(objectData.get("bankCard").toString().length() - 4,
                                                objectData.get("bankCard").toString().length()) + "）");
                            }
                        } catch (JSONException e) {
                            Toast.makeText(GetFeeActivity.this, "连接异常", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        my.notlogding();
                        Toast.makeText(GetFeeActivity.this, "访问失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

}
