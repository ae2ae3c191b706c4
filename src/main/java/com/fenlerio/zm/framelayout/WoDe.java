/*
 * Profile fragment that inflates its view once, sends eight rows to different activities and
 * reloads the user's summary each time it resumes, by posting the logged-in id. A reply with state
 * "1" fills in the name, received and sent counts, balance and pending-review label, and stores
 * the balance in yuFee. The name and wallet rows forward yuFee as an extra. A loading indicator
 * from mys is shown when the request starts and hidden on both success and failure.
 */
package com.fenlerio.zm.framelayout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlerio.zm.activity.GongYiActivity;
import com.fenlerio.zm.activity.LoginActivity;
import com.fenlerio.zm.activity.MyDataActivity;
import com.fenlerio.zm.activity.PastRecordsActivity;
import com.fenlerio.zm.activity.RemainingSumActivity;
import com.fenlerio.zm.activity.SettingActivity;
import com.fenlerio.zm.activity.ShoppingCartActivity;
import com.fenlerio.zm.activity.ShouDaoActivity;
import com.fenlerio.zm.activity.SongChuActivity;
import com.fenlerio.zm.integration.HttpXUtil;
import com.fenlerio.zm.integration.MyApplication;
import com.fenlerio.zm.integration.MyUrl;
import com.fenlerio.zm.lswl.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class WoDe extends Fragment implements View.OnClickListener {
    private Context context ;
    private View view;
    private LinearLayout ll_wd_qianbao ;    //钱包
    private LinearLayout ll_wd_name ;        //名字
    private LinearLayout ll_wd_gongyi ;    //公益慈善
    private LinearLayout  ll_wd_wodedingdan;     //我的订单
    private LinearLayout  ll_wd_lipin ;          //礼品库
    private LinearLayout ll_wd_shezhi ;          //设置
    private LinearLayout  ll_wd_songchu  ;    //我送出的
    private LinearLayout  ll_wd_shoudao  ;    //我收到的
    private TextView tv_wd_shoudao  ;    //收到
    private TextView tv_wd_songchu  ;    //送出
    private TextView tv_wd_pingjia  ;    //待评论
    private TextView tv_wd_name  ;   //名字
    private TextView tv_wd_shouye  ;   //首页
    private TextView tv_wd_yue  ;   //余额
    private TextView  tv_wd_fanhui ;
    private ImageView iv_wd_img  ;   //头像
    private Intent intent;
    private MyApplication mys ;
    /**
     * Raw balance string from the last successful reply. It stays null until one arrives, so an
     * early click on the name or wallet row sends a null extra.
     */
    String yuFee ;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired once per fragment instance, while data loading sits in
        // onResume so it reruns every time the fragment comes back.
        if (view ==null){
            view = inflater.inflate(R.layout.activity_wode,null) ;
            // mys is only used to show and hide the loading indicator around the request, and it
            // needs the context captured on the next line.
            mys = new MyApplication() ;
            context = getActivity() ;
            initView();
        }
        return view;
    }

    private void initView() {
        ll_wd_qianbao = (LinearLayout) view.findViewById(R.id.ll_wd_qianbao);
        ll_wd_name = (LinearLayout ) view.findViewById(R.id.ll_wd_name);
        ll_wd_gongyi = (LinearLayout ) view.findViewById(R.id.ll_wd_gongyi);
        ll_wd_wodedingdan = (LinearLayout ) view.findViewById(R.id.ll_wd_wodedingdan);
        ll_wd_lipin = (LinearLayout ) view.findViewById(R.id.ll_wd_lipin);
        ll_wd_shezhi = (LinearLayout ) view.findViewById(R.id.ll_wd_shezhi);
        ll_wd_songchu = (LinearLayout ) view.findViewById(R.id.ll_wd_songchu);
        ll_wd_shoudao = (LinearLayout ) view.findViewById(R.id.ll_wd_shoudao);

        tv_wd_shoudao = (TextView ) view.findViewById(R.id.tv_wd_shoudao);
        tv_wd_songchu = (TextView ) view.findViewById(R.id.tv_wd_songchu);
        tv_wd_pingjia = (TextView ) view.findViewById(R.id.tv_wd_pingjia);
        tv_wd_name = (TextView ) view.findViewById(R.id.tv_wd_name);
        tv_wd_yue = (TextView ) view.findViewById(R.id.tv_wd_yue);
        iv_wd_img = (ImageView ) view.findViewById(R.id.iv_wd_img);

        ll_wd_qianbao.setOnClickListener(this);
        ll_wd_name.setOnClickListener(this);
        ll_wd_gongyi.setOnClickListener(this);
        ll_wd_wodedingdan.setOnClickListener(this);
        ll_wd_lipin.setOnClickListener(this);
        ll_wd_shezhi.setOnClickListener(this);
        ll_wd_songchu.setOnClickListener(this);
        ll_wd_shoudao.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Each row opens its own activity. Only the name and wallet rows attach extras, and the
        // wallet row reads LoginActivity.phone and the name label's current text at click time.
        switch(v.getId()){
            case R.id.ll_wd_name:
                intent = new Intent(getActivity(),MyDataActivity.class) ;
                intent.putExtra("yuFee",yuFee);
                startActivity(intent);
                break;
            case R.id.ll_wd_shoudao:
                intent = new Intent(getActivity(),ShouDaoActivity.class) ;
                startActivity(intent);
                break;
            case R.id.ll_wd_songchu:
                intent = new Intent(getActivity(),SongChuActivity.class) ;
                startActivity(intent);
                break;
            case R.id.ll_wd_lipin:
                intent = new Intent(getContext(), ShoppingCartActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_wd_wodedingdan:
                intent = new Intent(getActivity(), PastRecordsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_wd_gongyi:
                intent = new Intent(getActivity(), GongYiActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_wd_qianbao:  //余额
                intent = new Intent(getActivity(), RemainingSumActivity.class);
                intent.putExtra("phone",LoginActivity.phone) ;
                intent.putExtra("name",tv_wd_name.getText()) ;
                intent.putExtra("yue",yuFee) ;
                startActivity(intent);
                break;
            case R.id.ll_wd_shezhi:
                intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Every resume sends a new request and shows the loader again, so the figures track
        // changes made in the activities opened from this screen.
        getData();
    }
    public  void getData(){
        RequestParams params = new RequestParams();
        // The user id is read from LoginActivity.id when the request is built.
        params.addBodyParameter("uid", LoginActivity.id);
        final HttpUtils http = HttpXUtil. getHttpUtilInstance() ;
        http.send(HttpRequest.HttpMethod.POST,
                MyUrl.WODE_URL,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mys.logding(context);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The loader is hidden before the activity check, so it is dismissed even
                        // when the screen was left.
                        mys.notlogding();
                        // A screen left before the answer has no activity to show it on.
                        if (getActivity() == null) return;
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            System.out.println("我的---------="+object);
                            String state = object.getString("state");
                            // state is compared as text. Any value other than "1" shows an error
                            // toast and leaves the labels as they were.
                            if (state.equals("1")){
                                tv_wd_name.setText(object.getString("user"));  //用户名
                                tv_wd_shoudao.setText(object.getString("nums"));  //收到的
                                tv_wd_songchu.setText(object.getString("numf"));  //送出的
                                // The label shows the balance with a prefix while yuFee keeps it
                                // bare. For example, ban "12.50" shows "账户余额：¥ 12.50" and stores
                                // "12.50".
                                tv_wd_yue.setText("账户余额：¥ "+object.getString("ban"));  //余额
                                yuFee = object.getString("ban"); //余额
                                tv_wd_pingjia.setText(object.getString("numd")+" 单待评价");
                                // Only the exact text "0" hides the pending label. "3" shows "3
                                // 单待评价", and "00" would still show it.
                                if (object.getString("numd").equals("0")){
                                    tv_wd_pingjia.setVisibility(View.GONE);
                                }else {
                                    tv_wd_pingjia.setVisibility(View.VISIBLE);
                                }
                            }else{
                                Toast.makeText(getActivity(), "请求数据错误", Toast.LENGTH_LONG).show();

                            }

                        } catch (JSONException e) {
                            // getString throws on a missing key, so a state "1" reply that lacks,
                            // say, "numd" keeps the labels already set and ends here.
                            Toast.makeText(getActivity(), "连接异常", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Failure also hides the loader before checking whether the activity is
                        // still there.
                        mys.notlogding();
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "与服务器连接失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

}
