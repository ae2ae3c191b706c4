/*
 * Home screen fragment that builds its view once, hooks nine category labels to click handling and
 * fills a list from one POST request. Eight labels each write a different "action" value into the
 * shared bundle and call tiao, which puts a new ShengRI carrying that bundle into the
 * R.id.FRAMELAYOUT container. The ninth label puts a WoYaoMai there instead. getData turns the
 * reply's "list" array into ShouYeBean items, hands them to the adapter and attaches the adapter
 * to wholelistview.
 */
package com.fenlerio.zm.framelayout;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlerio.zm.adapter.ShouYeAdapter;
import com.fenlerio.zm.bean.ShouYeBean;
import com.fenlerio.zm.integration.HttpXUtil;
import com.fenlerio.zm.integration.MyUrl;
import com.fenlerio.zm.integration.WholeListView;
import com.fenlerio.zm.lswl.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class ShouYe extends Fragment implements View.OnClickListener {
    private View view ;
    private WholeListView wholelistview;
    private TextView tv_sy_shengri;
    private TextView tv_sy_qinglv;
    private TextView tv_sy_jieri;
    private TextView tv_sy_ertong;
    private TextView tv_sy_daoqian;
    private TextView tv_sy_qiaoqian;
    private TextView tv_sy_zhushou;
    private TextView tv_sy_manyue;
    private TextView tv_sy_sheizaimai ;

    private ArrayList<ShouYeBean> mArrayList ;
    private Context context ;
    private ShouYeAdapter mShouYeAdapter ;

    /**
     * The same Bundle object is passed to every ShengRI that tiao creates, and a click only
     * overwrites its "action" key.
     */
    Bundle bundle = new Bundle();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so if this fragment instance is shown again it
        // reuses the view and does not fetch again. Setup and getData run only on the first call.
        // initView runs before getData so wholelistview is assigned before the reply arrives, and
        // context is set first because the failure callback shows its toast with it.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_shouye, null);
            mArrayList = new ArrayList<>();
            mShouYeAdapter = new ShouYeAdapter(getActivity());
            context = getActivity();

            initView();
            getData();
        }
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        wholelistview = (WholeListView) view.findViewById(R.id.wholelistview);
        tv_sy_daoqian = (TextView) view.findViewById(R.id.tv_sy_daoqian);
        tv_sy_ertong = (TextView) view.findViewById(R.id.tv_sy_ertong);
        tv_sy_jieri = (TextView) view.findViewById(R.id.tv_sy_jieri);
        tv_sy_manyue = (TextView) view.findViewById(R.id.tv_sy_manyue);
        tv_sy_qiaoqian = (TextView) view.findViewById(R.id.tv_sy_qiaoqian);
        tv_sy_qinglv = (TextView) view.findViewById(R.id.tv_sy_qinglv);
        tv_sy_sheizaimai = (TextView) view.findViewById(R.id.tv_sy_sheizaimai);
        tv_sy_shengri = (TextView) view.findViewById(R.id.tv_sy_shengri);
        tv_sy_zhushou = (TextView) view.findViewById(R.id.tv_sy_zhushou);

        tv_sy_daoqian.setOnClickListener(this);
        tv_sy_ertong.setOnClickListener(this);
        tv_sy_jieri.setOnClickListener(this);
        tv_sy_manyue.setOnClickListener(this);
        tv_sy_qiaoqian.setOnClickListener(this);
        tv_sy_qinglv.setOnClickListener(this);
        tv_sy_sheizaimai.setOnClickListener(this);
        tv_sy_shengri.setOnClickListener(this);
        tv_sy_zhushou.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Label ids map to action values as follows: shengri 1, qinglv 2, jieri 3, ertong 4,
        // daoqian 5, qiaoqian 6, zhushou 7, manyue 8. sheizaimai leaves the bundle untouched, and
        // any other id does nothing.
        switch (v.getId()){
            case R.id.tv_sy_shengri:
              bundle.putString("action","1");
                tiao();//点击跳转
                break;
            case R.id.tv_sy_qinglv:
                bundle.putString("action","2");
                tiao();//点击跳转
                break;
            case R.id.tv_sy_jieri:
                bundle.putString("action","3");
                tiao();//点击跳转
                break;
            case R.id.tv_sy_ertong:
                bundle.putString("action","4");
                tiao();//点击跳转
                break;
            case R.id.tv_sy_daoqian:
                bundle.putString("action","5");
                tiao();//点击跳转
                break;
            case R.id.tv_sy_qiaoqian:
                bundle.putString("action","6");
                tiao();//点击跳转
                break;
            case R.id.tv_sy_zhushou:
                bundle.putString("action","7");
                tiao();//点击跳转
                break;
            case R.id.tv_sy_manyue:
                bundle.putString("action","8");
                tiao();//点击跳转
                break;
            case  R.id.tv_sy_sheizaimai :
                Fragment fm = new WoYaoMai(); //创建fragment
                getFragmentManager().beginTransaction().replace(R.id.FRAMELAYOUT,fm).commit();
                break;
        }
    }
    /**
     * Replaces whatever fragment is in R.id.FRAMELAYOUT with a new ShengRI whose arguments are the
     * shared bundle. No back stack entry is added.
     */
    private void tiao() {
        Fragment fragment = new ShengRI();
        fragment.setArguments(bundle);

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.FRAMELAYOUT, fragment);
        transaction.commit();
    }

    /**
     * 获取数据服务器数据
     */
   public   void getData(){
        // The POST carries no parameters (null), and the reply is handled on the callback below.
        final HttpUtils http = HttpXUtil.getHttpUtilInstance();
        http.send(
                HttpRequest.HttpMethod.POST,
                MyUrl.TUIJIANCHAXUN_URL,
                null,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            System.out.println("首页 object====="+object);
                            JSONArray jsonArray = object.getJSONArray("list");
                            // Each entry of "list" must itself be an array. Index 0 holds classId,
                            // content, imgs, thumb and tatle, and index 1 holds thumNum and id.
                            // Elements after index 1 are ignored. A one-element entry gives a bean
                            // without zan and id, and an empty entry gives a bean with nothing
                            // set, which is still added.
                            for(int i = 0 ; i<jsonArray.length(); i++) {
                                JSONArray dataArray = jsonArray.getJSONArray(i) ;
                                ShouYeBean shouYeBean = new ShouYeBean() ;
                                for(int f = 0 ;f < dataArray.length() ; f++) {
                                    if (f == 0){
                                        JSONObject dataObject1 = dataArray.getJSONObject(0) ;
                                        shouYeBean.setClassid(dataObject1.getString( "classId"));
                                        shouYeBean.setNeirong(dataObject1.getString( "content"));
                                        // Removes every backslash from the image path, so
                                        // "img\/1.jpg" becomes "img/1.jpg".
                                        shouYeBean.setImg(dataObject1.getString("imgs").replace("\\", "")); //图片路径
                                        shouYeBean.setXin(dataObject1.getString("thumb"));
                                        shouYeBean.setName(dataObject1.getString("tatle"));
                                    }

                                    if (f == 1){
                                        JSONObject dataObject2 = dataArray.getJSONObject(1) ;
                                        shouYeBean.setZan(dataObject2.getInt("thumNum"));
                                        shouYeBean.setId(dataObject2.getString("id"));
                                    }

                                }
                                // Items are appended without clearing mArrayList, so each further
                                // call of this public method adds the reply's items on top of
                                // earlier ones.
                                mArrayList.add(shouYeBean);
                            }
                            // The adapter is only updated after the whole loop. If a JSONException
                            // occurs partway, the beans built so far stay in mArrayList but are
                            // not shown.
                            mShouYeAdapter.updata(mArrayList);
                            wholelistview.setAdapter(mShouYeAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        System.out.println("服务器无响应");
                        Toast.makeText(context, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
