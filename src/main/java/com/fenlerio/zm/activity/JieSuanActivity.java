/*
 * Runs the checkout screen for one product. The name, price string and image come from the
 * launching Intent, and the user changes the quantity between 1 and 100 while yunsuan keeps the
 * line total current. A dialog opened by zhifu picks the payment method, and the submit button
 * branches on the method text shown. Balance payment goes through upData, whose server state can
 * in turn start WeChat payment. WeChat payment is a chain of two POSTs, goWxPay then upWxPay,
 * ending in a PayReq sent through the WeChat SDK. One shared dialog field holds whichever popup is
 * open, so each dismiss closes the most recently shown one.
 */
package com.fenlerio.zm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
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
import com.fenlerio.zm.lswl.wxapi.WXPayEntryActivity;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算界面
 */
public class JieSuanActivity extends Activity implements View.OnClickListener {
    private TextView tv_zf_fanhui, tv_zf_name, tv_zf_danjia, tv_zf_shuliang1, tv_zf_guige, tv_zf_shuliang2, tv_zf_zhifufangshi,
            tv_zf_shuliang3, tv_zf_hejijine, tv_zf_shuliang4, tv_zf_zongjine, tv_zf_tijiao;
    private ImageView iv_zf_img, iv_zf_jian, iv_zf_jia;
    private RelativeLayout rl_zf_tuozhan3;

    AlertDialog.Builder builder;
    Intent intent;

    LayoutInflater inflater;
    View view;

    Dialog dialog;

    /**
     * Quantity shown in tv_zf_shuliang2; onClick keeps it within 1..100, and both yunsuan and
     * upData read it back from that TextView's text rather than from this field.
     */
    private int num = 1;//商品数量，最小是一

    TextView tv_fs_quding, tv_fs_quxiao;
    ImageView iv_fs_wxxuan, iv_fs_zfbxuan, iv_fs_yexuan;
    TextView tv_fs_wx, tv_fs_zfb, tv_fs_ye;
    RelativeLayout rl_fs_weixin, rl_fs_zhifubao, rl_fs_yue;

    /**
     * Its logding is called when each request starts, and notlogding when the request succeeds or
     * fails.
     */
    MyApplication my = new MyApplication();
    /**
     * Pending payment choice made inside the zhifu dialog; it reaches tv_zf_zhifufangshi only when
     * the confirm button is pressed, so cancelling leaves the shown method unchanged.
     */
    private String ZHIFUFANGSHI;

    private IWXAPI api;

    private String imgUrl;
    /**
     * danjia and heji are set by yunsuan; upData posts danjia as the unit price, so it reflects
     * the most recent recalculation.
     */
    int danjia, heji, zongjia;

    /**
     * Order id saved by upWxPay just before the WeChat request is built, kept static so other
     * classes can read it without a reference to this activity.
     */
    public static String soid;//订单号

    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and above the status bar is made translucent so the layout can draw beneath
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_jiesuan);
        initView();

        context = JieSuanActivity.this;
        // Default method held before the dialog is ever opened, so confirming the dialog without
        // tapping a row selects WeChat.
        ZHIFUFANGSHI = "微信支付";
    }

    private void initView() {
        tv_zf_fanhui = (TextView) this.findViewById(R.id.tv_zf_fanhui);
        tv_zf_name = (TextView) this.findViewById(R.id.tv_zf_name);
        tv_zf_danjia = (TextView) this.findViewById(R.id.tv_zf_danjia);
        tv_zf_shuliang1 = (TextView) this.findViewById(R.id.tv_zf_shuliang1);
        tv_zf_guige = (TextView) this.findViewById(R.id.tv_zf_guige);
        tv_zf_shuliang2 = (TextView) this.findViewById(R.id.tv_zf_shuliang2);
        tv_zf_zhifufangshi = (TextView) this.findViewById(R.id.tv_zf_zhifufangshi);
        tv_zf_shuliang3 = (TextView) this.findViewById(R.id.tv_zf_shuliang3);
        tv_zf_hejijine = (TextView) this.findViewById(R.id.tv_zf_hejijine);
        tv_zf_shuliang4 = (TextView) this.findViewById(R.id.tv_zf_shuliang4);
        tv_zf_zongjine = (TextView) this.findViewById(R.id.tv_zf_zongjine);
        tv_zf_tijiao = (TextView) this.findViewById(R.id.tv_zf_tijiao);

        iv_zf_img = (ImageView) this.findViewById(R.id.iv_zf_img);
        iv_zf_jian = (ImageView) this.findViewById(R.id.iv_zf_jian);
        iv_zf_jia = (ImageView) this.findViewById(R.id.iv_zf_jia);
        rl_zf_tuozhan3 = (RelativeLayout) this.findViewById(R.id.rl_zf_tuozhan3);

        // Summary line, for example "共3件，合计" when three items are chosen; onClick rewrites it on
        // every quantity change.
        tv_zf_shuliang3.setText("共" + num + "件，合计");

        rl_zf_tuozhan3.setOnClickListener(this);
        iv_zf_jia.setOnClickListener(this);
        iv_zf_jian.setOnClickListener(this);

        tv_zf_tijiao.setOnClickListener(this);
        tv_zf_fanhui.setOnClickListener(this);

        // This text must be set before yunsuan below, because yunsuan parses the quantity from it.
        tv_zf_shuliang2.setText(num + "");
        tv_zf_name.setText(getIntent().getStringExtra("spName"));
        // spMoney must be present and be an integer once the yen sign and spaces are removed,
        // otherwise yunsuan throws when parsing it.
        tv_zf_danjia.setText(getIntent().getStringExtra("spMoney"));

        yunsuan();

        imgUrl = getIntent().getStringExtra("img");
        System.out.println(imgUrl);
        // The image is scaled to 400x400 pixels by Picasso before it is shown.
        Picasso.with(this).load(imgUrl).resize(400, 400).into(iv_zf_img);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zf_fanhui:
                finish();
                break;
            case R.id.iv_zf_jian:
                // The lower bound is 1: at 1 a toast is shown and num stays unchanged, but yunsuan
                // still runs and simply recomputes the same total.
                if (num > 1) {
                    num--;
                    tv_zf_shuliang2.setText(num + "");
                    tv_zf_shuliang3.setText("共" + num + "件，合计");

                } else {
                    Toast.makeText(JieSuanActivity.this, "再减就没了", Toast.LENGTH_LONG).show();
                }
                yunsuan();
                break;
            case R.id.iv_zf_jia:
                // The upper bound is 100: pressing plus at 100 only shows the "购买上限" toast.
                if(num < 100){
                    num++;
                    tv_zf_shuliang2.setText(num+"");
                    tv_zf_shuliang3.setText("共" + num + "件，合计");
                }else {
                    Toast.makeText(JieSuanActivity.this,"购买上限",Toast.LENGTH_LONG).show();
                }
                yunsuan();
                break;
            case R.id.rl_zf_tuozhan3:
                zhifu();
                break;
            case R.id.tv_zf_tijiao:
                // The branch is chosen from the visible method text, which changes only when the
                // zhifu dialog is confirmed; an unknown text does nothing.
                if (tv_zf_zhifufangshi.getText().equals("微信支付")) {
                    goWxPay();
                } else if (tv_zf_zhifufangshi.getText().equals("余额支付")) {
                    // Balance payment asks for confirmation first; only its confirm button leads
                    // to upData.
                    builder = new AlertDialog.Builder(this);
                    inflater = LayoutInflater.from(this);
                    View querenView = inflater.inflate(R.layout.tanchuang_yuequeren, null);
                    querenView.findViewById(R.id.tv_yuequeren_queren).setOnClickListener(this);
                    querenView.findViewById(R.id.tv_yuequeren_shaohou).setOnClickListener(this);

                    builder.setView(querenView);
                    // show() returns the dialog, which is stored in the shared field so the
                    // dismiss cases below can close it.
                    dialog = builder.show();
                    dialog.setCanceledOnTouchOutside(false);
                } else if (tv_zf_zhifufangshi.getText().equals("支付宝支付")) {
                    Toast.makeText(this, "暂不支持", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_tjddtc_shaohou:
                dialog.dismiss();
                break;
            // Confirm in an order-submit dialog closes it and then submits the order through
            // upData.
            case R.id.tv_tjddtc_queren:
                dialog.dismiss();
                upData();//添加订单
                break;
            case R.id.tv_yuequeren_shaohou:
                dialog.dismiss();
                break;
            case R.id.tv_yuequeren_queren:
                dialog.dismiss();
                upData();
                break;
            // Each of the three rows highlights itself, hides the other two checkmarks and records
            // the choice in ZHIFUFANGSHI; these fields exist only after zhifu has inflated the
            // dialog.
            case R.id.rl_fs_weixin:
                tv_fs_zfb.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_fs_zfbxuan.setImageResource(R.mipmap.xuanzhong66);
                iv_fs_zfbxuan.setVisibility(View.GONE);

                tv_fs_wx.setTextColor(ContextCompat.getColor(this, R.color.title));
                iv_fs_wxxuan.setImageResource(R.mipmap.xuanzhong6);
                iv_fs_wxxuan.setVisibility(View.VISIBLE);

                tv_fs_ye.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_fs_yexuan.setImageResource(R.mipmap.xuanzhong66);
                iv_fs_yexuan.setVisibility(View.GONE);

                ZHIFUFANGSHI = "微信支付";
                break;
            case R.id.rl_fs_yue:
                tv_fs_zfb.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_fs_zfbxuan.setImageResource(R.mipmap.xuanzhong66);
                iv_fs_zfbxuan.setVisibility(View.GONE);

                tv_fs_wx.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_fs_wxxuan.setImageResource(R.mipmap.xuanzhong66);
                iv_fs_wxxuan.setVisibility(View.GONE);

                tv_fs_ye.setTextColor(ContextCompat.getColor(this, R.color.title));
                iv_fs_yexuan.setImageResource(R.mipmap.xuanzhong6);
                iv_fs_yexuan.setVisibility(View.VISIBLE);

                ZHIFUFANGSHI = "余额支付";

                break;
            case R.id.rl_fs_zhifubao:
                tv_fs_zfb.setTextColor(ContextCompat.getColor(this, R.color.title));
                iv_fs_zfbxuan.setImageResource(R.mipmap.xuanzhong6);
                iv_fs_zfbxuan.setVisibility(View.VISIBLE);

                tv_fs_wx.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_fs_wxxuan.setImageResource(R.mipmap.xuanzhong66);
                iv_fs_wxxuan.setVisibility(View.GONE);

                tv_fs_ye.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_fs_yexuan.setImageResource(R.mipmap.xuanzhong66);
                iv_fs_yexuan.setVisibility(View.GONE);

                ZHIFUFANGSHI = "支付宝支付";

                break;
            case R.id.tv_fs_quxiao:
                dialog.dismiss();
                break;
            case R.id.tv_fs_quding:
                // Commits the pending choice to the screen, which is what the submit branch reads.
                tv_zf_zhifufangshi.setText(ZHIFUFANGSHI);
                dialog.dismiss();
                break;
        }
    }

    /**
     * 添加订单
     */
    private void upData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LoginActivity.id);
        params.addBodyParameter("sid", getIntent().getStringExtra("gid"));
        params.addBodyParameter("num", tv_zf_shuliang2.getText().toString());
        // Uses danjia from the last yunsuan; for example, a price of "¥ 25" posts "25".
        params.addBodyParameter("price", danjia + "");
        params.addBodyParameter("zc", "0");
        HttpUtils http = HttpXUtil.getHttpUtilInstance();
        http.send(HttpRequest.HttpMethod.POST, MyUrl.TIANJIADINGDAN_URL,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        my.logding(JieSuanActivity.this);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        my.notlogding();
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            System.out.println("添加订单---------=" + object);
                            // The three state checks are independent ifs, and a state other than
                            // these three produces no message after the loading indicator is
                            // hidden.
                            if (object.getString("state").equals("0")) {
                                Toast.makeText(JieSuanActivity.this, "提交订单失败", Toast.LENGTH_LONG).show();
                            }
                            if (object.getString("state").equals("1")) {
                                builder = new AlertDialog.Builder(JieSuanActivity.this);
                                inflater = LayoutInflater.from(JieSuanActivity.this);
                                view = inflater.inflate(R.layout.tanchuang_yuezhifuchenggong, null);
                                view.findViewById(R.id.tv_yuezhifu_queren).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.setView(view);
                                dialog = builder.show();
                                dialog.setCanceledOnTouchOutside(false);
                            }
                            // State "2" offers to switch to WeChat; confirming starts the same
                            // goWxPay chain as the WeChat submit button.
                            if (object.getString("state").equals("2")) {

                                builder = new AlertDialog.Builder(JieSuanActivity.this);
                                inflater = LayoutInflater.from(JieSuanActivity.this);
                                view = inflater.inflate(R.layout.tanchuang_tiaozhuanweixin, null);
                                view.findViewById(R.id.tv_weixin_queren).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        goWxPay();//去到微信后台
                                        dialog.dismiss();
                                    }
                                });
                                view.findViewById(R.id.tv_weixin_shaohou).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.setView(view);
                                dialog = builder.show();
                                dialog.setCanceledOnTouchOutside(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            my.notlogding();
                            Toast.makeText(JieSuanActivity.this, "服务器加载异常", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        my.notlogding();
                        Toast.makeText(JieSuanActivity.this, "连接服务器失败", Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * 微信支付一
     */
    private void goWxPay() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LoginActivity.id);
        // Sends the field num, not the TextView text, although both are kept equal by onClick.
        params.addBodyParameter("num", num + "");
        // Only the exact "¥ " prefix, sign followed by one space, is removed here; yunsuan instead
        // strips the sign and all spaces.
        params.addBodyParameter("price", getIntent().getStringExtra("spMoney").replace("¥ ", ""));//价格
        params.addBodyParameter("sid", getIntent().getStringExtra("gid"));
        params.addBodyParameter("zc", 1 + "");
        HttpUtils http = HttpXUtil.getHttpUtilInstance();
        http.send(HttpRequest.HttpMethod.POST, MyUrl.WEIXINHOUTAI_URL,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        my.logding(JieSuanActivity.this);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        my.notlogding();
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            System.out.println("微信支付-------=" + object);
                            // getInt fails with JSONException if money is missing or not numeric,
                            // and then no second request is sent.
                            upWxPay(object.getString("uid"), object.getString("oid"),
                                    object.getInt("money"), "礼品会");

                        } catch (JSONException e) {
                            Toast.makeText(JieSuanActivity.this, "服务器加载异常", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        my.notlogding();
                        Toast.makeText(JieSuanActivity.this, "连接服务器失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 微信支付二
     */
    private void upWxPay(String uid, String oid, int money, String sname) {
        RequestParams params = new RequestParams();
        // Stored before the request goes out, so soid holds this order id even if the request
        // later fails.
        soid = oid;
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("oid", oid);
        params.addBodyParameter("money", money + "");
        params.addBodyParameter("sname", sname);
        HttpUtils http = HttpXUtil.getHttpUtilInstance();
        http.send(HttpRequest.HttpMethod.POST, MyUrl.WEIXINPAY_URL,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        my.logding(JieSuanActivity.this);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        my.notlogding();
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            System.out.println("微信支付-------=" + object);

                            PayReq req = new PayReq();
                            // Any other state ends silently after the loading indicator is hidden.
                            if (object.getString("state").equals("1")) {
                                // The app id from the reply is used both to create the API object
                                // and to register it before sendReq, as the WeChat SDK requires.
                                api = WXAPIFactory.createWXAPI(JieSuanActivity.this, object.getString("appid"));
                                api.registerApp(object.getString("appid"));

                                req.appId = object.getString("appid");
                                req.partnerId = object.getString("partnerid");
                                req.prepayId = object.getString("prepayid");
                                req.nonceStr = object.getString("noncestr");
                                req.timeStamp = object.getString("timestamp");
                                // Fixed package value that the WeChat SDK expects for app
                                // payments, not taken from the reply.
                                req.packageValue = "Sign=WXPay";
                                // The signature comes from the server's paySign key and is copied
                                // unchanged.
                                req.sign = object.getString("paySign");
                                req.extData = "app data";
                                api.sendReq(req);

                                // Set after the request is sent, so the WeChat payment callback
                                // can tell which kind of payment returned.
                                WXPayEntryActivity.payType = 1;

                            }
                        } catch (JSONException e) {
                            Toast.makeText(JieSuanActivity.this, "服务器加载异常", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        my.notlogding();
                        Toast.makeText(JieSuanActivity.this, "连接服务器失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 运算函数
     */
    private void yunsuan() {
        String m = getIntent().getStringExtra("spMoney");
        int s = Integer.parseInt(tv_zf_shuliang2.getText().toString());
        // Removing "¥" and spaces separately accepts both "¥25" and "¥ 25"; a decimal price would
        // make parseInt throw.
        danjia = Integer.parseInt(m.replace("¥", "").replace(" ", ""));
        // Integer multiplication; quantity is capped at 100, so overflow would need a unit price
        // beyond about 21 million.
        heji = danjia * s;
        tv_zf_hejijine.setText("¥ " + heji);

    }

    /**
     * 支付方式
     */
    private void zhifu() {
        builder = new AlertDialog.Builder(this);
        inflater = LayoutInflater.from(this);
        view = inflater.inflate(R.layout.tanchuang_zhifufangshi, null);

        tv_fs_quding = (TextView) view.findViewById(R.id.tv_fs_quding);
        tv_fs_quxiao = (TextView) view.findViewById(R.id.tv_fs_quxiao);
        rl_fs_weixin = (RelativeLayout) view.findViewById(R.id.rl_fs_weixin);
        rl_fs_zhifubao = (RelativeLayout) view.findViewById(R.id.rl_fs_zhifubao);
        rl_fs_yue = (RelativeLayout) view.findViewById(R.id.rl_fs_yue);

        tv_fs_wx = (TextView) view.findViewById(R.id.tv_fs_wx);
        iv_fs_wxxuan = (ImageView) view.findViewById(R.id.iv_fs_wxxuan);
        tv_fs_zfb = (TextView) view.findViewById(R.id.tv_fs_zfb);
        iv_fs_zfbxuan = (ImageView) view.findViewById(R.id.iv_fs_zfbxuan);
        tv_fs_ye = (TextView) view.findViewById(R.id.tv_fs_ye);
        iv_fs_yexuan = (ImageView) view.findViewById(R.id.iv_fs_yexuan);
        // Only the WeChat checkmark starts visible, matching the default choice, though
        // ZHIFUFANGSHI is not reset here and may still hold an earlier unconfirmed pick.
        iv_fs_yexuan.setVisibility(View.GONE);
        iv_fs_zfbxuan.setVisibility(View.GONE);

        rl_fs_weixin.setOnClickListener(this);
        rl_fs_zhifubao.setOnClickListener(this);
        rl_fs_yue.setOnClickListener(this);

        tv_fs_quding.setOnClickListener(this);
        tv_fs_quxiao.setOnClickListener(this);

        builder.setView(view);
        // The newly shown dialog replaces whatever dialog the shared field held before.
        dialog = builder.show();
    }
}
