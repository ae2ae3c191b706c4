/*
 * Shows a list screen filled with five placeholder entries. onCreate creates the list and adapter,
 * initView wires the back and home buttons, and update builds the entries and binds them to the
 * ListView.
 */
package com.fenlerio.zm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.fenlerio.zm.adapter.GongYiAdapter;
import com.fenlerio.zm.bean.GongYiBean;
import com.fenlerio.zm.lswl.R;

import java.util.ArrayList;

/**
 * @Description:我的页面-公益
 */
public class GongYiActivity extends Activity {
    private ListView lv_gy_listview;
    private ArrayList<GongYiBean> mArrayList;
    private GongYiBean mGongyiBean;
    private GongYiAdapter mGongYiAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 透明性通栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.my_gongyi);
        mArrayList = new ArrayList<GongYiBean>();
        mGongYiAdapter = new GongYiAdapter(this);
        initView();
        update();
    }

    private void initView() {

        // ListView
        lv_gy_listview = (ListView) findViewById(R.id.lv_gy_listview);
        // 返回按钮
        findViewById(R.id.tv_gy_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 首页按钮
        findViewById(R.id.tv_gy_shouye).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home opens HomeActivity and finishes this screen so it is not left underneath.
                Intent intent = new Intent(GongYiActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    // 填充模拟数据
    private void update() {
        // A new bean on each pass gives five separate items with the same title and text;
        // mGongyiBean ends up holding only the last one.
        for (int i = 0; i < 5; i++) {
            mGongyiBean = new GongYiBean();
            mGongyiBean.setBiaoti("模拟数据");
            mGongyiBean.setNeirong("模拟数据！模拟数据！模拟数据！模拟数据！模拟数据！模拟数据！模拟数据！模拟数据！模拟数据！");
            mArrayList.add(mGongyiBean);
        }

        // The adapter is filled before it is attached to lv_gy_listview.
        mGongYiAdapter.update(mArrayList);
        lv_gy_listview.setAdapter(mGongYiAdapter);
    }
}
