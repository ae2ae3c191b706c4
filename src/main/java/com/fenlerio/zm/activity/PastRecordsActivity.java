/*
 * Lists the signed-in user's past orders in a grid, newest first. onCreate creates the adapter,
 * the backing list and the back button, then calls getData. onRestart calls getData again, so the
 * list reloads when the screen returns from being stopped. On state "1", getData rebuilds
 * mArrayList from the "list" array with one PastRecordsBean per row, read by position, then hands
 * the list to the adapter and attaches it to the grid. The shared MyApplication instance shows a
 * loader while the request runs.
 */
package com.fenlerio.zm.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlerio.zm.adapter.PastRecordsAdapter;
import com.fenlerio.zm.bean.PastRecordsBean;
import com.fenlerio.zm.integration.HttpXUtil;
import com.fenlerio.zm.integration.MyApplication;
import com.fenlerio.zm.integration.MyUrl;
import com.fenlerio.zm.lswl.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史订单
 *
 */
public class PastRecordsActivity extends Activity {
    private PastRecordsAdapter mPastRecordsAdapter;
    private ArrayList<PastRecordsBean> mArrayList;
    /**
     * Reassigned to a fresh bean for each row, so every list entry is a separate object.
     */
    private PastRecordsBean mPastRecordsBean;
    private GridView GRIDVIEW_LISHI;// 历史订单
    /*加载提示*/
    MyApplication my = new MyApplication();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_past_records);
        // The adapter and list must exist before the first getData call, because onSuccess fills
        // and uses them.
        mPastRecordsAdapter = new PastRecordsAdapter(PastRecordsActivity.this);
        mArrayList = new ArrayList<PastRecordsBean>();
        GRIDVIEW_LISHI = (GridView) findViewById(R.id.GRIDVIEW_LISHI);
        /*返回*/
        findViewById(R.id.tv_pr_fanhui).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
		/*数据加载*/
        getData();
    }

    @Override
    protected void onRestart() {
        // Reloading in onRestart rather than onResume means the first display relies on the call
        // in onCreate, and there is no second request at start.
        super.onRestart();
			/*数据加载*/
        getData();
    }

    /**
     * 历史账单
     */
    public void getData() {
		/*数据的请求*/
        RequestParams params = new RequestParams();
		/*登陆后才传UID*/
        params.addBodyParameter("uid", LoginActivity.id);
        HttpUtils http = HttpXUtil.getHttpUtilInstance();
        // Sends the uid from LoginActivity.id and handles the reply on the callback below.
        http.send(HttpRequest.HttpMethod.POST, MyUrl.LISHIDINGDAN_URL, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        my.logding(PastRecordsActivity.this);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Hidden before parsing so the loader disappears even if the body fails to
                        // parse.
                        my.notlogding();
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            System.out.println("历史订单---------=" + object);
                            /*成功*/
                            if (object.getString("state").equals("1")) {
                                JSONArray jsonArray = object
                                        .getJSONArray("list");
                                /*重新加载时清掉旧数据，避免重复*/
                                mArrayList.clear();
                                int shu = jsonArray.length();
                                // Rows are walked from the last index downward, so the newest
                                // order comes first. For example, length 4 visits indices 3, 2, 1
                                // and 0, in that order.
                                for (int i = shu; i > 0; i--) {
                                    mPastRecordsBean = new PastRecordsBean();
                                    JSONArray jsonArray1 = jsonArray
                                            .getJSONArray(i - 1);
                                    // Fields are picked by position, and position 8 has no branch
                                    // of its own but is read inside the position 7 branch.
                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                        if (j == 0) {
                                            /*商品id*/
                                            mPastRecordsBean.setShangpinid(jsonArray1
                                                    .getString(j));
                                        }
                                        if (j == 1) {
                                            /*商品名称*/
                                            mPastRecordsBean.setName(jsonArray1
                                                    .getString(j));
                                        }
                                        // The price must be numeric, because getInt throws on
                                        // other text, and that aborts the whole parse.
                                        if (j == 2) {
                                            /*价格*/
                                            mPastRecordsBean.setJiage(jsonArray1
                                                    .getInt(j));
                                        }
                                        if (j == 3) {
                                            /*状态*/
                                            mPastRecordsBean.setZhuangtai(jsonArray1
                                                    .getString(j));
                                        }
                                        if (j == 4) {
                                            /*订单号*/
                                            mPastRecordsBean.setDingdanhao(jsonArray1
                                                    .getString(j));
                                        }
                                        if (j == 5) {
                                            /*时间*/
                                            mPastRecordsBean.setShijian(jsonArray1
                                                    .getString(j));
                                        }
                                        if (j == 6) {
                                            /*订单id*/
                                            mPastRecordsBean.setDingdanid(jsonArray1
                                                    .getString(j));
                                        }
                                        // The URL is IMG_UTL, then position 7 with every backslash
                                        // removed, a slash, then position 8; for example "a\/b"
                                        // and "c.jpg" give IMG_UTL + "a/b/c.jpg". A row shorter
                                        // than nine items throws here.
                                        if (j == 7) {
                                            /*图片地址*/
                                            mPastRecordsBean.setImg(MyUrl.IMG_UTL + jsonArray1.getString(7).replace("\\", "") + "/"
                                                    + jsonArray1.getString(8));

                                        }

                                    }
                                    mArrayList.add(mPastRecordsBean);
                                }
                                // The adapter is updated and reattached to the grid on every
                                // successful load.
                                mPastRecordsAdapter.update(mArrayList);
                                GRIDVIEW_LISHI.setAdapter(mPastRecordsAdapter);
                            }
                        } catch (JSONException e) {
                            // A parse error after the clear leaves mArrayList partly rebuilt, and
                            // the adapter is not updated on that pass.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Failures only hide the loader, with no message, so the previous list
                        // stays on screen.
                        my.notlogding();
                    }

                });
    }
}
