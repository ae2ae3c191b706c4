/*
 * Fragment that shows goods in a grid, first loading them with classify "0" and later replacing
 * them with the results of a keyword search. Both requests are POSTs through the shared HttpUtils
 * instance; each shows the MyApplication loading indicator on start and hides it on success or
 * failure. On success the reply must be a JSON object whose "state" is "1" and whose "list" is an
 * array of arrays, each inner array read by position into a FenLeiBean. The beans collect in the
 * list field, are passed to the adapter, and the adapter is then set on the grid. The view is
 * inflated once and kept, so coming back to the fragment reuses it without loading again.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlerio.zm.adapter.FenLeiAdapter;
import com.fenlerio.zm.bean.FenLeiBean;
import com.fenlerio.zm.integration.HttpXUtil;
import com.fenlerio.zm.integration.MyApplication;
import com.fenlerio.zm.integration.MyUrl;
import com.fenlerio.zm.lswl.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类Fragment
 */
public class FenLei extends Fragment {
    /**
     * Null only before the first onCreateView; once set, later calls skip inflation, setup and the
     * initial request.
     */
    private View view;
    private TextView tv_fl_shouye, tv_fl_quanbu, tv_fl_zhineng, tv_fl_xiaoliang,tv_fl_fanhui;
    private PopupWindow popupWindow;
    /**
     * getData appends to this list without clearing it, while mySouSuo clears it first, so only a
     * search starts from an empty grid.
     */
    private ArrayList<FenLeiBean> list;
    private FenLeiAdapter fenLeiAdapter;
    private EditText fenleisousuo_et;
    private ImageView fenleisousuo_iv;
    String sousuo;
    private GridView GRIDVIEW_FENLEI;
    /**
     * Holds the bean being built in a callback; every row gets a new instance, so the field only
     * ever points at the last one added.
     */
    private FenLeiBean fenleiBean;
    /**
     * Used only to show and hide the loading indicator around each request.
     */
    MyApplication my = new MyApplication();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_fenlei, null);
            // The adapter and list must exist before getData, because its success callback fills
            // the list and updates the adapter.
            fenLeiAdapter = new FenLeiAdapter(getActivity());
            list = new ArrayList<FenLeiBean>();
            initView();
            getData("0");
        }
        return view;
    }

    /**
     * 初始化View
     */
    private void initView() {
        tv_fl_fanhui = (TextView) view.findViewById(R.id.tv_fl_fanhui);
        fenleisousuo_iv = (ImageView) view.findViewById(R.id.fenleisousuo_iv);
        fenleisousuo_et = (EditText) view.findViewById(R.id.fenleisousuo_et);
        // Swaps the whole container FRAMELAYOUT over to a new ShouYe fragment; the transaction is
        // not added to the back stack.
        tv_fl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fm = new ShouYe();
                getFragmentManager().beginTransaction().replace(R.id.FRAMELAYOUT, fm).commit();
            }
        });

        fenleisousuo_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Empty text only shows a hint and sends nothing; text made only of spaces counts
                 // as non-empty and is searched.
                 if(!fenleisousuo_et.getText().toString().isEmpty()){
                     sousuo = fenleisousuo_et.getText().toString();
                     mySouSuo(sousuo);
                 }else{
                    Toast.makeText(getActivity(),"请输入搜索关键字",Toast.LENGTH_LONG).show();
                 }
            }
        });

        // The grid is used only by the request callbacks and by mySouSuo, which run after initView
        // has returned.
        GRIDVIEW_FENLEI = (GridView) view.findViewById(R.id.GRIDVIEW_FENLEI);
    }

    /**
     * 获取所有分类商品
     *
     * @param code 分类编号
     */
    public void getData(String code) {
        // Sends the given code as the "classify" body field to FENLEI_URL.
        RequestParams params = new RequestParams();
        params.addBodyParameter("classify", code);
        HttpUtils http = HttpXUtil.getHttpUtilInstance();
        http.send(HttpRequest.HttpMethod.POST, MyUrl.FENLEI_URL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                my.logding(getActivity());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The indicator is hidden before the activity check, so it is closed even when the
                // fragment has been detached.
                my.notlogding();
                // A screen left before the answer has no activity to show it on.
                if (getActivity() == null) return;
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    System.out.println("全部分类---------=" + object);
                    // Only "1" counts as success; a missing "state" or "list" throws JSONException
                    // and ends in the catch below.
                    if (object.getString("state").equals("1")) {
                        JSONArray jsonArray = object.getJSONArray("list");
                        // Every element of "list" must itself be an array, otherwise getJSONArray
                        // throws and the rest of the rows are skipped.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            fenleiBean = new FenLeiBean();
                            JSONArray shangpin = jsonArray.getJSONArray(i);

                            String urlqian = null;
                            String urlhou = null;
                            // Fields are read by position: 0 id, 1 name, 2 integer price, 3 label,
                            // 4 image path, 5 file name. Extra positions are ignored; a shorter
                            // row leaves the missing fields unset, and with fewer than six entries
                            // no image is set at all.
                            for (int f = 0; f < shangpin.length(); f++) {
                                if (f == 0) {
                                    fenleiBean.setShangpinid(shangpin.getString(f));
                                }
                                if (f == 1) {
                                    fenleiBean.setName(shangpin.getString(f));
                                }
                                if (f == 2) {
                                    // A price that cannot be read as a number throws JSONException
                                    // and aborts the parse of the whole reply.
                                    fenleiBean.setJiage(shangpin.getInt(f));
                                }
                                if (f == 3) {
                                    fenleiBean.setBiaoqian(shangpin.getString(f));
                                }
                                if (f == 4) {
                                    // Every backslash is removed from the path, so a path "a\b"
                                    // becomes "ab".
                                    urlqian = shangpin.getString(f).replace("\\", "");
                                }
                                if (f == 5) {
                                    urlhou = shangpin.getString(f);
                                }
                                // Positions are visited in ascending order, so by position 5 the
                                // path from position 4 is already stored. For path "a\b" and file
                                // "c.jpg" the image becomes IMG_UTL + "ab/c.jpg".
                                if (f == 5) {
                                    fenleiBean.setImg(MyUrl.IMG_UTL + urlqian + "/" + urlhou);
                                }
                            }
                            // Logged even for short rows, in which case the missing parts print as
                            // "null".
                            System.out.println("imgurl=======" + MyUrl.IMG_UTL + urlqian + "/" + urlhou);
                            list.add(fenleiBean);
                        }
                        // The adapter receives the whole list, including any rows added by earlier
                        // calls, and is then attached to the grid.
                        fenLeiAdapter.update(list);
                        GRIDVIEW_FENLEI.setAdapter(fenLeiAdapter);
                    } else {
                        Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rows added before the error stay in the list, but the adapter is not updated
                    // with them.
                    Toast.makeText(getActivity(), "连接异常", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                my.notlogding();
                // Same detached-fragment guard as on success, after the indicator is hidden.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "无法连接服务器", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * 自身搜索
     */
    public void mySouSuo(String code) {
        // The grid, the list and the adapter are emptied before the request, so the grid stays
        // blank if the search fails.
        GRIDVIEW_FENLEI.setAdapter(null);
        list.clear();
        fenLeiAdapter.clear();
        RequestParams params = new RequestParams();
        // The keyword goes in the "context" body field to SOUSUOCHAXUN_URL.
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
                my.notlogding();
                if (getActivity() == null) return;
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    System.out.println("搜索---------=" + object);
                    // Any state other than "1" is shown to the user as "no such goods" rather than
                    // as a load failure.
                    if (object.getString("state").equals("1")) {
                        JSONArray jsonArray = object.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            fenleiBean = new FenLeiBean();
                            JSONArray shangpin = jsonArray.getJSONArray(i);
                            String urlqian = null;
                            String urlhou = null;
                            // Same positional layout as in getData: id, name, integer price,
                            // label, backslash-free path, then the file name that completes the
                            // image address.
                            for (int f = 0; f < shangpin.length(); f++)
                            {
                                if (f == 0) {
                                    fenleiBean.setShangpinid(shangpin.getString(f));
                                }
                                if (f == 1) {
                                    fenleiBean.setName(shangpin.getString(f));
                                }
                                if (f == 2) {
                                    fenleiBean.setJiage(shangpin.getInt(f));
                                }
                                if (f == 3) {
                                    fenleiBean.setBiaoqian(shangpin.getString(f));
                                }
                                if (f == 4) {
                                    urlqian = shangpin.getString(f).replace("\\", "");
                                }
                                if (f == 5) {
                                    urlhou = shangpin.getString(f);
                                }
                                if (f == 5) {
                                    fenleiBean.setImg(MyUrl.IMG_UTL + urlqian + "/" + urlhou);
                                }
                            }
                            System.out.println("imgurl=======" + MyUrl.IMG_UTL + urlqian + "/" + urlhou);
                            list.add(fenleiBean);
                        }
                        fenLeiAdapter.update(list);
                        // The list was cleared before the request, so the grid now shows only this
                        // search's results.
                        GRIDVIEW_FENLEI.setAdapter(fenLeiAdapter);
                    } else {
                        // The grid was detached and cleared before the request, so it stays empty
                        // after this message.
                        Toast.makeText(getActivity(), "暂无此类商品", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply leaves any rows parsed so far in the list but keeps them
                    // off the grid.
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
}
