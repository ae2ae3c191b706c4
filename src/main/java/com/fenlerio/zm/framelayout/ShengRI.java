/*
 * Fragment that shows goods of one class picked by the "action" argument, and lets the user
 * replace them with keyword search results. onCreateView inflates once, then decide sets the title
 * for codes "1" to "9", creates the list and adapter, and calls setList, which POSTs the code to
 * CHAXUN_URL. The search button POSTs the keyword to SOUSUOCHAXUN_URL instead. Both callbacks show
 * and hide the shared loading indicator, require a JSON reply with "state" "1", and read each row
 * of "list" by position into a ShengRiBean before setting the adapter on the grid.
 */
package com.fenlerio.zm.framelayout;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlerio.zm.adapter.ShengRiAdapter;
import com.fenlerio.zm.bean.ShengRiBean;
import com.fenlerio.zm.integration.HttpXUtil;
import com.fenlerio.zm.integration.MyApplication;
import com.fenlerio.zm.integration.MyUrl;
import com.fenlerio.zm.lswl.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生日Fragment
 */
public class ShengRI extends Fragment {
    /**
     * Kept after the first inflation so the class is loaded only once per fragment instance.
     */
    private View view;
    private GridView GRIDVIEW_SHENGRI;
    private EditText shengri_et;
    private ShengRiAdapter mShengRiAdapter;
    private TextView tv_sr_biaoti;
    /**
     * Created in decide rather than in onCreateView, so decide must run before setList or mySouSuo
     * touches it.
     */
    private ArrayList<ShengRiBean> mArrayList;
    /**
     * Points at the bean being filled; every row gets a new instance.
     */
    private ShengRiBean mShengRiBean;
    MyApplication my = new MyApplication();//共用加载

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fenlei_shengri, null);
            initView();//初始View
            // The fragment needs arguments holding a non-null "action" string; with no arguments
            // or no such key this call throws NullPointerException.
            decide(getArguments().getString("action"));
        }
        return view;
    }

    /**
     * 初始化View
     */
    private void initView() {
        tv_sr_biaoti = (TextView) view.findViewById(R.id.tv_sr_biaoti);
        shengri_et = (EditText) view.findViewById(R.id.shengri_et);
        view.findViewById(R.id.shengri_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the empty string is refused; text made only of spaces is still sent as a
                // search.
                if(shengri_et.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(),"请输入要查找的商品",Toast.LENGTH_SHORT).show();
                }else{
                    //本界面搜索
                    mySouSuo(shengri_et.getText().toString());
                }
            }
        });
        GRIDVIEW_SHENGRI = (GridView) view.findViewById(R.id.GRIDVIEW_SHENGRI);
    }

    /**
     * 本界面搜索
     */
    public void mySouSuo(String code) {
        // Detaches the grid and drops earlier rows, then swaps in a fresh adapter, so the grid
        // stays blank if the search fails.
        GRIDVIEW_SHENGRI.setAdapter(null);
        mArrayList.clear();
        mShengRiAdapter = new ShengRiAdapter(getActivity());
        RequestParams params = new RequestParams();
        // The keyword goes in the "context" body field.
        params.addBodyParameter("context", code);
        HttpUtils http = HttpXUtil.getHttpUtilInstance();
        http.send(HttpRequest.HttpMethod.POST, MyUrl.SOUSUOCHAXUN_URL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                my.logding(getActivity());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The indicator is hidden before the activity check, so it is closed even after
                // the fragment has been detached.
                my.notlogding();
                // A screen left before the answer has no activity to show it on.
                if (getActivity() == null) return;
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    System.out.println("搜索---------=" + object);
                    // Only "1" is success; a missing "state" or "list" throws JSONException and
                    // ends in the catch.
                    if (object.getString("state").equals("1")) {
                        JSONArray jsonArray = object.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            mShengRiBean = new ShengRiBean();
                            JSONArray shangpin = jsonArray.getJSONArray(i);
                            String urlqian = null;
                            String urlhou = null;
                            // Positions: 0 number, 1 name, 2 integer price, 3 type, 4 image path
                            // with backslashes removed, 5 file name. The image is set only when
                            // position 5 exists, from the path read one step earlier, e.g. "a\b"
                            // and "c.jpg" give IMG_UTL + "ab/c.jpg".
                            for (int f = 0; f < shangpin.length(); f++) {
                                if (f == 0) {
                                    mShengRiBean.setBianhao(shangpin.getString(f));
                                }
                                if (f == 1) {
                                    mShengRiBean.setName(shangpin.getString(f));
                                }
                                if (f == 2) {
                                    mShengRiBean.setPrice(shangpin.getInt(f));
                                }
                                if (f == 3) {
                                    mShengRiBean.setType(shangpin.getString(f));
                                }
                                if (f == 4) {
                                    urlqian = shangpin.getString(f).replace("\\", "");
                                }
                                if (f == 5) {
                                    urlhou = shangpin.getString(f);
                                }
                                if (f == 5) {
                                    mShengRiBean.setImg(MyUrl.IMG_UTL + urlqian + "/" + urlhou);
                                }
                            }
                            // Prints "null" parts for rows shorter than six entries.
                            System.out.println("imgurl=======" + MyUrl.IMG_UTL + urlqian + "/" + urlhou);
                            mArrayList.add(mShengRiBean);
                        }
                        // The fresh adapter from the start of the search receives only this
                        // search's rows.
                        mShengRiAdapter.update(mArrayList);
                        GRIDVIEW_SHENGRI.setAdapter(mShengRiAdapter);
                    } else {
                        Toast.makeText(getActivity(), "暂无此类商品", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Rows parsed before the error stay in the list but never reach the adapter.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "连接异常", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                my.notlogding();
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "无法连接服务器", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * 根据分类编号设置标题并加载数据
     *
     * @param s 分类编号
     */
    private void decide(String s) {
        // The checks are independent; a code outside "1" to "9" leaves the title as the layout set
        // it but is still sent to the server, e.g. "10" loads with classify "10".
        if (s.equals("1")) {
            tv_sr_biaoti.setText("生日礼物");
        }
        if (s.equals("2")) {
            tv_sr_biaoti.setText("情侣礼物");
        }
        if (s.equals("3")) {
            tv_sr_biaoti.setText("节日礼物");
        }
        if (s.equals("4")) {
            tv_sr_biaoti.setText("儿童礼物");
        }
        if (s.equals("5")) {
            tv_sr_biaoti.setText("道歉礼物");
        }
        if (s.equals("6")) {
            tv_sr_biaoti.setText("乔迁礼物");
        }
        if (s.equals("7")) {
            tv_sr_biaoti.setText("祝寿礼物");
        }
        if (s.equals("8")) {
            tv_sr_biaoti.setText("满月礼物");
        }
        if (s.equals("9")) {
            tv_sr_biaoti.setText("谁在卖");
        }
        // Creating the list and adapter here means setList always starts with an empty list for
        // this view.
        mArrayList = new ArrayList<ShengRiBean>();
        mShengRiAdapter = new ShengRiAdapter(getActivity());
        setList(s);
    }

    /**
     * 获取数据
     */
    public void setList(String s) {
        // Sends the class code as the "classify" body field to CHAXUN_URL; the list is not
        // cleared, so a second call would append to the first result.
        RequestParams params = new RequestParams();
        params.addBodyParameter("classify", s);
        HttpUtils http = HttpXUtil.getHttpUtilInstance();
        http.send(HttpRequest.HttpMethod.POST, MyUrl.CHAXUN_URL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                my.logding(getActivity());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                my.notlogding();
                // A detached fragment has no activity for toasts or the adapter, so the reply is
                // dropped.
                if (getActivity() == null) return;
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    System.out.println("单类列表---------=" + object);
                    // Any state other than "1" is reported as a load failure.
                    if (object.getString("state").equals("1")) {
                        JSONArray jsonArray = object.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            mShengRiBean = new ShengRiBean();
                            JSONArray shangpin = jsonArray.getJSONArray(i);

                            String urlqian = null;
                            String urlhou = null;
                            // Same positional layout as the search reply, so both requests fill
                            // ShengRiBean the same way.
                            for (int f = 0; f < shangpin.length(); f++) {
                                if (f == 0) {
                                    mShengRiBean.setBianhao(shangpin.getString(f));
                                }
                                if (f == 1) {
                                    mShengRiBean.setName(shangpin.getString(f));
                                }
                                if (f == 2) {
                                    mShengRiBean.setPrice(shangpin.getInt(f));
                                }
                                if (f == 3) {
                                    mShengRiBean.setType(shangpin.getString(f));
                                }
                                if (f == 4) {
                                    urlqian = shangpin.getString(f).replace("\\", "");
                                }
                                if (f == 5) {
                                    urlhou = shangpin.getString(f);
                                }
                                if (f == 5) {
                                    mShengRiBean.setImg(MyUrl.IMG_UTL + urlqian + "/" + urlhou);
                                }
                            }
                            // Logs the parsed price, which is 0 if the row had fewer than three
                            // entries and the bean's int default applies.
                            System.out.println("setPrice=======" + mShengRiBean.getPrice());
                            mArrayList.add(mShengRiBean);
                        }
                        // Hands the full list to the adapter created in decide and attaches it to
                        // the grid.
                        mShengRiAdapter.update(mArrayList);
                        GRIDVIEW_SHENGRI.setAdapter(mShengRiAdapter);
                    } else {
                        Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A malformed reply keeps already parsed rows in the list but off the grid.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "连接异常", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The indicator is hidden before the detached check so it never stays on screen
                // after a failed request.
                my.notlogding();
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "无法连接服务器", Toast.LENGTH_LONG).show();
            }
        });
    }

}
