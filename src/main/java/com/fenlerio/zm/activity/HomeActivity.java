/*
 * Hosts the app's four main tabs in one frame. onClick maps each tab button to a number from 1 to
 * 4, and tiao builds a fresh fragment for that number and swaps it into FRAMELAYOUT. onCreate
 * opens tab 1. onKeyDown turns the back key into a press-twice-to-exit action.
 */
package com.fenlerio.zm.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerio.zm.framelayout.FenLei;
import com.fenlerio.zm.framelayout.ShouYe;
import com.fenlerio.zm.framelayout.WoDe;
import com.fenlerio.zm.framelayout.WoYaoMai;
import com.fenlerio.zm.lswl.R;

public class HomeActivity extends FragmentActivity implements View.OnClickListener {
    public TextView tv_hm_shouye;
    public TextView tv_hm_fenlei;
    public TextView tv_hm_woyaomai;
    public TextView tv_hm_wode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 透明性通栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_home);
        initView();
        tiao(1);
    }

    private void initView() {
        tv_hm_shouye = (TextView) findViewById(R.id.tv_hm_shouye);
        tv_hm_fenlei = (TextView) findViewById(R.id.tv_hm_fenlei);
        tv_hm_woyaomai = (TextView) findViewById(R.id.tv_hm_woyaomai);
        tv_hm_wode = (TextView) findViewById(R.id.tv_hm_wode);

        tv_hm_shouye.setOnClickListener(this);
        tv_hm_fenlei.setOnClickListener(this);
        tv_hm_woyaomai.setOnClickListener(this);
        tv_hm_wode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hm_shouye:
                tiao(1);
                break;
            case R.id.tv_hm_fenlei:
                tiao(2);
                break;
            case R.id.tv_hm_woyaomai:
                tiao(3);
                break;
            case R.id.tv_hm_wode:
                tiao(4);
                break;
        }
    }

    /**
     * Only 1 to 4 select a fragment, and onCreate and onClick pass nothing else. Each call creates
     * a new instance, so a tab's previous fragment is discarded rather than reused. The
     * transaction is not added to the back stack, so back never steps between tabs.
     */
    private void tiao(int TAG) {
        FragmentManager fm;
        FragmentTransaction transaction;
        Fragment fragment = null;
        if (TAG == 1) {
            fragment = new ShouYe();
        }
        if (TAG == 2) {
            fragment = new FenLei();
        }
        if (TAG == 3) {
            fragment = new WoYaoMai();
        }
        if (TAG == 4) {
            fragment = new WoDe();
        }
        fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();
        transaction.replace(R.id.FRAMELAYOUT, fragment);
        transaction.commit();
    }

    /**
     * Time of the last back press that showed the hint. Starting at 0 means the first press always
     * shows it.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // A second press within 2000 ms exits. With exitTime at t, a press at t+1500 finishes
            // and calls System.exit(0); a press at t+2500 shows the hint again and resets
            // exitTime.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Returning true consumes the back key, so the default handling does not close the
            // activity on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
