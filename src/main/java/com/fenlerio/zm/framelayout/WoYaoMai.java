/*
 * Order form fragment that inflates once with quantity 1. The minus and plus buttons change num
 * and write it into the quantity field, and the back button puts a new ShouYe into
 * R.id.FRAMELAYOUT. The confirm button checks the fields in a fixed order and, if all pass, calls
 * ok. ok posts the form and reports the server's state in a toast.
 */
package com.fenlerio.zm.framelayout;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlerio.zm.activity.LoginActivity;
import com.fenlerio.zm.integration.HttpXUtil;
import com.fenlerio.zm.integration.MyUrl;
import com.fenlerio.zm.lswl.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要买
 */
public class WoYaoMai extends Fragment implements View.OnClickListener {
    private View view  ;
    private ImageView woyaoding_iv_jia ;
    private ImageView woyaoding_iv_jian ;
    private  TextView  woyaoding_tv_fanhui ;
    private EditText woyaoding_et_neirong ;  //内容
     /**
      * The quantity, kept at 1 or above by the minus button. It is shown in woyaoding_et_shuliang,
      * whose text is what the order sends.
      */
     private int num  ;
    private EditText woyaoding_et_shuliang ;
     private EditText  woyaoding_et_name ;
     private TextView woyaoding_tv_quding ;
    private EditText woyaoding_et_phone ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // num is reset to 1 only when the view is first built, so a reused view keeps the earlier
        // quantity.
        if (view ==null){
            view = inflater.inflate(R.layout.activity_woyaomai,null) ;
            num = 1 ;
            initView();
        }
        return view;
    }

    private void initView() {
        woyaoding_et_name = (EditText) view.findViewById(R.id.woyaoding_et_name);
        woyaoding_et_shuliang = (EditText) view.findViewById(R.id.woyaoding_et_shuliang);
        woyaoding_tv_quding = (TextView) view.findViewById(R.id.woyaoding_tv_quding);
        woyaoding_et_phone = (EditText) view.findViewById(R.id.woyaoding_et_phone);
        woyaoding_et_neirong = (EditText) view.findViewById(R.id.woyaoding_et_neirong);

        woyaoding_iv_jia = (ImageView) view.findViewById(R.id.woyaoding_iv_jia);
        woyaoding_iv_jian = (ImageView) view.findViewById(R.id.woyaoding_iv_jian);
        woyaoding_tv_fanhui = (TextView) view.findViewById(R.id.woyaoding_tv_fanhui);

        woyaoding_tv_fanhui.setOnClickListener(this);
        woyaoding_iv_jian.setOnClickListener(this);
        woyaoding_iv_jia.setOnClickListener(this);
        woyaoding_tv_quding.setOnClickListener(this);

        woyaoding_et_shuliang.setText(num+"");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.woyaoding_tv_fanhui : //返回
                // The new ShouYe has no cached view, so it inflates again and sends its data
                // request again.
                Fragment fm = new ShouYe(); //创建fragment
                getFragmentManager().beginTransaction().replace(R.id.FRAMELAYOUT,fm).commit();
                break;
            case R.id.woyaoding_iv_jian : //减
               // Minus stops at 1, so 2 becomes 1 and a press at 1 only shows a toast.
               if(num>1){
                   num -- ;
                   woyaoding_et_shuliang.setText(num+"");
               }else {
                   Toast.makeText(getActivity(), "已经最小了", Toast.LENGTH_LONG).show();
               }
                break;
            case  R.id.woyaoding_iv_jia :  //加
                // Plus has no upper bound. It counts from num, not from the field, so after typing
                // "5" with num at 1 a press writes "2".
                num++ ;
                woyaoding_et_shuliang.setText(num+"");
                break;
            case  R.id.woyaoding_tv_quding :  //确定
                // The field is editable, so a typed value is checked here. An empty field and the
                // exact text "0" are rejected, while "00" passes, and the value is not compared
                // with num.
                if(!(woyaoding_et_shuliang.getText().length() == 0 || woyaoding_et_shuliang.getText().toString().equals("0"))){
                    // Checks run in order and only the first failing one shows its toast. The
                    // phone must be exactly 11 characters and is not checked for digits.
                    if (woyaoding_et_neirong.getText().length() == 0){
                        Toast.makeText(getActivity(), "你要订什么呀!", Toast.LENGTH_LONG).show();
                    }else if(woyaoding_et_name.getText().length() == 0){
                        Toast.makeText(getActivity(), "请输入姓名", Toast.LENGTH_LONG).show();
                    }else if (woyaoding_et_phone.getText().length() == 0){
                        Toast.makeText(getActivity(), "请输入联系方式", Toast.LENGTH_LONG).show();
                    }else if (woyaoding_et_phone.getText().length() != 11){
                        Toast.makeText(getActivity(), "手机号不正确", Toast.LENGTH_LONG).show();
                    }else {
                        ok();
                    }
                }else{
                    Toast.makeText(getActivity(), "请选择数量!", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }
    /**
     * Sends the user id, content, name, phone and the quantity shown in the field.
     */
    private void ok() {
        RequestParams params = new RequestParams();
        // Each value is sent as the raw field text, and uid is read from LoginActivity.id at send
        // time.
        params.addBodyParameter("uid", LoginActivity.id);
        params.addBodyParameter("content", woyaoding_et_neirong.getText().toString());
        params.addBodyParameter("name", woyaoding_et_name.getText().toString());
        params.addBodyParameter("phone", woyaoding_et_phone.getText().toString());
        params.addBodyParameter("num", woyaoding_et_shuliang.getText().toString());
       HttpUtils http = HttpXUtil. getHttpUtilInstance() ;
        http.send(HttpRequest.HttpMethod.POST,
                MyUrl.WOYAODING_URL,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A screen left before the answer has no activity to show it on.
                        if (getActivity() == null) return;
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            String state = object.getString("state");
                            // Only state "1" counts as success. Neither outcome clears the form or
                            // resets num, so confirming again resends the same values.
                            if (state.equals("1")){
                                Toast.makeText(getActivity(), "订购成功", Toast.LENGTH_LONG).show();

                            }else {
                                Toast.makeText(getActivity(), "订购失败", Toast.LENGTH_LONG).show();
                        }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "订购失败", Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "连接服务器失败", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
