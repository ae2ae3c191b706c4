/*
 * Lists the gifts the logged-in user has sent, in a grid. onCreate creates the list and adapter,
 * binds the labels and grid through initView, then calls update. update posts the uid; its
 * asynchronous callback fills the shared mArrayList with SongChuBean rows and attaches the adapter
 * to the grid. A non-1 state, a parse error or a failed request each end in a toast instead. The
 * two labels either close the screen or go home.
 */
package com.fenlerio.zm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlerio.zm.adapter.SongChuAdapter;
import com.fenlerio.zm.bean.SongChuBean;
import com.fenlerio.zm.integration.HttpXUtil;
import com.fenlerio.zm.integration.MyApplication;
import com.fenlerio.zm.integration.MyUrl;
import com.fenlerio.zm.lswl.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 送出的礼物界面
 */

public class SongChuActivity extends Activity implements View.OnClickListener {
    //	返回首页
    private TextView tv_sc_shouye;
    //  退出此界面
    private TextView tv_sc_fanhui;
    //  展示送出礼物的 GridView
    private GridView GRIDVIEW_SONGCHU;
    //  被送出的奖品 JavaBean
    private SongChuBean mSongChuBean;
    //  被送出的奖品 ArrayList
    private ArrayList<SongChuBean> mArrayList;
    //  被送出的奖品 Adapter
    private SongChuAdapter mSongChuAdapter;
    /// MyApplication
    MyApplication my = new MyApplication();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //	 页面设置沉浸状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        setContentView(R.layout.my_songchu);
        mSongChuAdapter = new SongChuAdapter(this);
        mArrayList = new ArrayList<SongChuBean>();
        // initView runs before update because the network callback calls setAdapter on
        // GRIDVIEW_SONGCHU.
        initView();

        update();
    }

    private void initView() {
        tv_sc_shouye = (TextView) findViewById(R.id.tv_sc_shouye);
        tv_sc_fanhui = (TextView) findViewById(R.id.tv_sc_fanhui);
        GRIDVIEW_SONGCHU = (GridView) findViewById(R.id.GRIDVIEW_SONGCHU);
        tv_sc_fanhui.setOnClickListener(this);
        tv_sc_shouye.setOnClickListener(this);
    }

    private void update() {
        RequestParams params = new RequestParams();
        // The uid comes from the static LoginActivity.id at the moment the request is built, so a
        // login must have set it.
        params.addBodyParameter("uid", LoginActivity.id);
        //此处的uid是在LoginActivity中获取到的id
        HttpUtils http = HttpXUtil.getHttpUtilInstance();
        http.send(HttpRequest.HttpMethod.POST, MyUrl.SONGCHU_URL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // my.logding receives this activity as the request starts. Both onSuccess and
                // onFailure call my.notlogding, so the start call is matched either way.
                my.logding(SongChuActivity.this);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //访问连接成功后的操作
                my.notlogding();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    System.out.println("送出的礼物---------=" + jsonObject);
                    // Only state "1" is parsed; every other value shows the nothing-sent toast. A
                    // missing state lands in the catch and shows the connection toast.
                    if (jsonObject.getString("state").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        // Walking from the last row to the first reverses the server order; for
                        // example, rows A, B, C become C, B, A.
                        for (int i = jsonArray.length() - 1; i >= 0; i--) {
                            mSongChuBean = new SongChuBean();
                            JSONArray jsonArray1 = jsonArray.getJSONArray(i);
                            // Only indexes present in a row are read. A row of three entries sets
                            // name, quantity and goods id and leaves the other bean fields unset.
                            for (int f = 0; f < jsonArray1.length(); f++) {
                                if (f == 0) {
                                    mSongChuBean.setName(jsonArray1.getString(f));
                                }
                                if (f == 1) {
                                    mSongChuBean.setShuliang(jsonArray1.getInt(f));
                                }
                                if (f == 2) {
                                    // Index 2 is read with getInt, so it must be a number or
                                    // numeric string, or the whole parse fails.
                                    mSongChuBean.setShangpinid(jsonArray1.getInt(f));
                                }
                                if (f == 3) {
                                    mSongChuBean.setXinfeng(jsonArray1.getString(f));
                                }
                                // Index 4 is used only here, as the folder, with index 5 as the
                                // file. Backslashes are stripped from the folder; for example,
                                // folder up\/a and file x.jpg give IMG_UTL + up/a/x.jpg.
                                if (f == 5) {
                                    mSongChuBean.setImg(MyUrl.IMG_UTL +

                                            jsonArray1.getString(4).replace("\\", "") + "/" +

                                            jsonArray1.getString(5));
                                }
                                if (f == 6) {
                                    mSongChuBean.setRiqi(jsonArray1.getString(f));
                                }
                            }
                            mArrayList.add(mSongChuBean);
                        }
                        // The adapter gets the filled list before being attached, so the grid is
                        // empty until a state-1 reply is parsed.
                        mSongChuAdapter.update(mArrayList);
                        GRIDVIEW_SONGCHU.setAdapter(mSongChuAdapter);

                    } else {
                        Toast.makeText(SongChuActivity.this, "您还没有送出的礼物", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Rows added before the failure stay in mArrayList but never reach the
                    // adapter.
                    Toast.makeText(SongChuActivity.this, "连接异常", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {  //访问连接失败后的操作
                Toast.makeText(SongChuActivity.this, "服务器无响应", Toast.LENGTH_LONG).show();
                my.notlogding();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sc_fanhui:
                finish();
                break;
            case R.id.tv_sc_shouye:
                // Opening HomeActivity and then finishing this screen means back from home does
                // not return here.
                Intent intent = new Intent(SongChuActivity.this,HomeActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }

    }
}
