/*
 * Shows the logged-in user's shopping cart as a grid. onCreate inflates the layout and creates the
 * empty list and adapter, then calls gouwuche. gouwuche posts the uid and parses the reply in its
 * asynchronous callback. That callback appends ShoppingCartBean rows to the shared mArrayList and
 * then attaches the adapter, so both must exist before gouwuche runs. The back label only finishes
 * the activity.
 */
package com.fenlerio.zm.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlerio.zm.adapter.ShoppingCartAdapter;
import com.fenlerio.zm.bean.ShoppingCartBean;
import com.fenlerio.zm.integration.HttpXUtil;
import com.fenlerio.zm.integration.MyApplication;
import com.fenlerio.zm.integration.MyUrl;
import com.fenlerio.zm.lswl.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车界面
 */
public class ShoppingCartActivity extends Activity {
    //	GridView
    private GridView GRIDVIEW_GOUWUCHE;
    //  购物车奖品 JavaBean
    private ShoppingCartBean mShoppingCartBean;
    //	购物车奖品 Adapter
    private ShoppingCartAdapter mShoppingCartAdapter;
    //	购物车 ArrayList
    private ArrayList<ShoppingCartBean> mArrayList;
    //	MyApplication
    MyApplication my = new MyApplication();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //	 页面设置沉浸状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        setContentView(R.layout.activity_shopping_cart);
        GRIDVIEW_GOUWUCHE = (GridView) findViewById(R.id.GRIDVIEW_GOUWUCHE);
        mShoppingCartAdapter = new ShoppingCartAdapter(this);
        mArrayList = new ArrayList<ShoppingCartBean>();
        gouwuche();

        findViewById(R.id.tv_sc_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void gouwuche() {
        RequestParams params = new RequestParams();
        // The uid is read from the static LoginActivity.id when the request is built, so a login
        // must already have set it.
        params.addBodyParameter("uid", LoginActivity.id);
        // 此处的uid是在LoginActivity中获取到的id
        HttpUtils http = HttpXUtil.getHttpUtilInstance();
        http.send(HttpRequest.HttpMethod.POST, MyUrl.GOUWUCHESHANGPIN_URL

                , params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // my.logding gets this activity when the request starts, and both onSuccess and
                // onFailure call my.notlogding, so the start call is matched on either outcome.
                my.logding(ShoppingCartActivity.this);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //访问连接成功后的操作
                my.notlogding();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    System.out.println("购物车---------=" + jsonObject);
                    // state is compared as a string. "1" fills the grid, "0" shows the empty-cart
                    // toast, and any other value changes nothing. A missing state throws
                    // JSONException into the catch below.
                    if (jsonObject.getString("state").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        // Rows are walked from last to first, so the grid shows the server order
                        // reversed; for example, rows A, B, C end up as C, B, A.
                        for (int i = jsonArray.length() - 1; i >= 0; i--) {

                            mShoppingCartBean = new ShoppingCartBean();
                            JSONArray jsonArray1 = jsonArray.getJSONArray(i);
                            // Each row is a positional array: 0 name, 1 amount as int, 2 goods id,
                            // 3 number, 4 time, 6 and 7 form the image path; index 5 is read by
                            // nothing here.
                            for (int f = 0; f < jsonArray1.length(); f++) {
                                // Only indexes present in a row are read, so a three-entry row
                                // sets name, amount and goods id and leaves the rest unset.
                                if (f == 0) {
                                    mShoppingCartBean.setName(jsonArray1.getString(f));
                                }
                                if (f == 1) {
                                    mShoppingCartBean.setManey(jsonArray1.getInt(f));
                                }
                                if (f == 2) {
                                    mShoppingCartBean.setGid(jsonArray1.getString(f));
                                }
                                if (f == 3) {
                                    mShoppingCartBean.setBianhao(jsonArray1.getString(f));
                                }
                                if (f == 4) {
                                    mShoppingCartBean.setTime(jsonArray1.getString(f));
                                }
                                // Reaching index 6 also reads index 7, so such a row needs eight
                                // entries. Backslashes are stripped from the folder part; for
                                // example, folder up\/a and file x.jpg give IMG_UTL + up/a/x.jpg.
                                if (f == 6) {
                                    mShoppingCartBean.setImg(MyUrl.IMG_UTL +

                                            jsonArray1.getString(7).replace("\\", "") + "/" +

                                            jsonArray1.getString(6));
                                }
                            }
                            mArrayList.add(mShoppingCartBean);
                        }
                        // The adapter is given the filled list before it is attached, so the grid
                        // stays empty until a state-1 reply has been parsed.
                        mShoppingCartAdapter.update(mArrayList);
                        GRIDVIEW_GOUWUCHE.setAdapter(mShoppingCartAdapter);
                    }
                    if (jsonObject.getString("state").equals("0")) {

                        Toast.makeText(ShoppingCartActivity.this,
                                "购物车内没有商品", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e)

                {
                    // A parse failure only prints the trace. Rows added before it stay in
                    // mArrayList, but the adapter is never updated and no toast appears.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {  //访问连接失败后的操作
                // A failed request only ends the my.logding call; the grid stays empty and no
                // message is shown.
                my.notlogding();
            }
        });
    }


}
