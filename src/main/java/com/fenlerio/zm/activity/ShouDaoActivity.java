/*
 * Lists the gifts the logged-in user has received, in a grid. onCreate creates the list and
 * adapter, binds the two labels through initView, then calls update. update posts the uid; its
 * asynchronous callback turns each reply row into a ShouDaoBean, appends it to the shared
 * mArrayList and attaches the adapter. Every outcome other than a parsed state-1 reply ends in a
 * toast instead. onClick handles the back label and the home label.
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
import com.fenlerio.zm.adapter.ShouDaoAdapter;
import com.fenlerio.zm.bean.ShouDaoBean;
import com.fenlerio.zm.integration.HttpXUtil;
import com.fenlerio.zm.integration.MyApplication;
import com.fenlerio.zm.integration.MyUrl;
import com.fenlerio.zm.lswl.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收到礼物界面
 */

public class ShouDaoActivity extends Activity implements View.OnClickListener {
    //  奖品展示区域 GridView
    private GridView GRIDVIEW_SHOUDAOLIWU;
    //  收到的奖品 ArrayList
    private ArrayList<ShouDaoBean> mArrayList;
    //  收到的奖品 JavaBean
    private ShouDaoBean mShouDaoBean;
    //  收到的奖品 Adapter
    private ShouDaoAdapter mShouDaoAdapter;
    /**
     * A MyApplication instance owned by this activity. It is used only for the my.logding and
     * my.notlogding calls around the request.
     */
    MyApplication my = new MyApplication();
    //  退出此界面
    private TextView tv_sd_fanhui;
    //  回到首页
    private TextView tv_sd_shouye;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //	 页面设置沉浸状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        setContentView(R.layout.my_shoudao);
        mArrayList = new ArrayList<ShouDaoBean>();
        mShouDaoAdapter = new ShouDaoAdapter(this);
        // initView must run before update so the grid field is set by the time the network
        // callback calls setAdapter on it.
        initView();
        update();
    }

    private void initView() {
        GRIDVIEW_SHOUDAOLIWU = (GridView) findViewById(R.id.GRIDVIEW_SHOUDAOLIWU);
        tv_sd_fanhui = (TextView) findViewById(R.id.tv_sd_fanhui);
        tv_sd_shouye = (TextView) findViewById(R.id.tv_sd_shouye);
        tv_sd_shouye.setOnClickListener(this);
        tv_sd_fanhui.setOnClickListener(this);
    }

    private void update() {
        RequestParams params = new RequestParams();
        // The uid is read from the static LoginActivity.id at request time, so a login must have
        // set it before this screen opens.
        params.addBodyParameter("uid", LoginActivity.id);
        //此处uid是登录时服务器返回过去的id
        HttpUtils http = HttpXUtil.getHttpUtilInstance();
        http.send(HttpRequest.HttpMethod.POST, MyUrl.SHOUDAO_URL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // my.logding runs when the request starts. Both onSuccess and onFailure call
                // my.notlogding, so it is matched on either outcome.
                my.logding(ShouDaoActivity.this);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //访问连接成功后的操作
                my.notlogding();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    System.out.println("收到的礼物---------=" + jsonObject);
                    // Any state other than "1", including "0", shows the no-gifts toast. A missing
                    // state throws JSONException and shows the connection toast instead.
                    if (jsonObject.getString("state").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        // Rows are read from last to first, so server rows A, B, C appear as C, B,
                        // A.
                        for (int i = jsonArray.length() - 1; i >= 0; i--) {
                            mShouDaoBean = new ShouDaoBean();
                            JSONArray jsonArray1 = jsonArray.getJSONArray(i);
                            // urlhou is declared per row, so a file name never carries over into
                            // the next row's image path.
                            String urlhou = null;
                            String urlqian;
                            // f ascends, so index 5 is stored in urlhou before index 6 builds the
                            // image path from it. A row shorter than seven entries gets no image,
                            // and later bean fields stay unset.
                            for (int f = 0; f < jsonArray1.length(); f++) {

                                if (f == 0) {
                                    mShouDaoBean.setName(jsonArray1.getString(f));
                                }
                                if (f == 1) {
                                    mShouDaoBean.setShuliang(jsonArray1.getInt(f));
                                }
                                if (f == 2) {
                                    mShouDaoBean.setDingdanid(jsonArray1.getString(f));
                                }
                                if (f == 3) {
                                    mShouDaoBean.setDingdanhao(jsonArray1.getString(f));
                                }
                                if (f == 4) {
                                    mShouDaoBean.setZhuangtai(jsonArray1.getString(f));
                                }

                                if (f == 5) {
                                    urlhou = jsonArray1.getString(f);
                                }
                                if (f == 6) {
                                    // Index 6 is the folder and index 5 the file. Backslashes are
                                    // stripped from the folder; for example, folder up\/a and file
                                    // x.jpg give IMG_UTL + up/a/x.jpg.
                                    urlqian = jsonArray1.getString(f).replace("\\", "");
                                    mShouDaoBean.setImg(MyUrl.IMG_UTL + urlqian + "/" + urlhou);
                                }
                                if (f == 7) {
                                    mShouDaoBean.setUserName(jsonArray1.getString(f));
                                }
                                if (f == 8) {
                                    mShouDaoBean.setShangpinid(jsonArray1.getString(f));
                                }
                            }
                            mArrayList.add(mShouDaoBean);
                        }
                        mShouDaoAdapter.update(mArrayList);
                        // Attaching the adapter only after update means the grid is empty until a
                        // state-1 reply has been parsed.
                        GRIDVIEW_SHOUDAOLIWU.setAdapter(mShouDaoAdapter);
                    } else
                    {
                        Toast.makeText(ShouDaoActivity.this,"未收到任何礼物",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Rows added before the parse failure stay in mArrayList, but the adapter is
                    // never handed them.
                    Toast.makeText(ShouDaoActivity.this,"连接异常",Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {  //访问连接失败后的操作
                // The failure path ends the my.logding call first and then tells the user the
                // server did not answer.
                my.notlogding();
                Toast.makeText(ShouDaoActivity.this,"服务器无响应",Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sd_fanhui:
                finish();
                break;
            case R.id.tv_sd_shouye:
                // Going home starts HomeActivity and then finishes this screen, so back from home
                // does not return here.
                Intent intent = new Intent(ShouDaoActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
}
