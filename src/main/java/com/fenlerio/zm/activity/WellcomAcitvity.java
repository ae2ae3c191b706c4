/*
 * Shows a three-page intro `ViewPager` with a row of dot images that marks the current page. Page
 * changes update the dots through the `onPageSelected` callback. Tapping the image on the last
 * page opens `LoginActivity` and closes this screen.
 */
package com.fenlerio.zm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlerio.zm.lswl.R;
import com.fenlerio.zm.view.VPAdapter;

import java.util.ArrayList;

public class WellcomAcitvity extends Activity implements OnPageChangeListener {
	private ViewPager vp;
	private VPAdapter vpAdapter;
	private LayoutInflater mInflater;
	private ArrayList<View> views;
	// 底部小点的图片
	private ImageView[] dots;
	// 底部小点的控件id
	private int[] ids = { R.id.dian1, R.id.dian2, R.id.dian3 };
	private ImageView im;
	private LinearLayout dotsLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before `setContentView`.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.wellcom_activity);
		initView();
		initDOts();
	}

	private void initView() {
		dotsLayout = (LinearLayout) findViewById(R.id.LLLLLL);
		vp = (ViewPager) findViewById(R.id.VP_WELLCOM);
		mInflater = LayoutInflater.from(this);
		views = new ArrayList<View>();
		views.add(mInflater.inflate(R.layout.ydy1, null));
		views.add(mInflater.inflate(R.layout.ydy2, null));
		views.add(mInflater.inflate(R.layout.ydy3, null));
		vpAdapter = new VPAdapter(views, this);
		vp.setAdapter(vpAdapter);

		vp.setOnPageChangeListener(this);
		// The click target is looked up in the third inflated page, not in the activity layout.
		im = (ImageView) views.get(2).findViewById(R.id.im);
		im.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(WellcomAcitvity.this, LoginActivity.class);
				startActivity(i);
				// Finishing removes the intro from the back stack, so Back from login does not
				// return here.
				finish();
			}
		});
	}

	private void initDOts() {
		dots = new ImageView[views.size()];
		for (int i = 0; i < views.size(); i++) {
			dots[i] = (ImageView) findViewById(ids[i]);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The selected dot gets `dian00` and all others get `dian0`. Before the first page change,
		// the dots keep the images set in the layout.
		for (int i = 0; i < ids.length; i++) {
			if (position == i) {
				dots[i].setImageResource(R.mipmap.dian00);
			} else {
				dots[i].setImageResource(R.mipmap.dian0);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
