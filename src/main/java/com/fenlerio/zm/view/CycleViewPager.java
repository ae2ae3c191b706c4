/*
 * A fragment that builds its own pager and dot row in onCreateView and only then accepts pictures
 * through setData, so onCreateView must run before any other call here. currentPosition is the
 * shared state: page selection keeps it on a real page, the idle state snaps the pager back to it,
 * and the runnable advances from it every time milliseconds while isWheel is on. toIndex maps
 * pager positions to info indexes for both the dots and the click callback.
 */
package com.fenlerio.zm.view;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlerio.zm.lswl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：ViewPager加底部圆点。
 * With cycle on, the views list is the last picture, all pictures, then the first picture, and
 * the pager jumps from either copy back to the real page.
 */
public class CycleViewPager extends Fragment {
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;//圆点
	private ImageView[] indicators;
	private List<ImageView> views;
	private List<ADInfo> infos;
	private ImageCycleViewListener listener;
	private boolean isCycle = false;//是否循环
	private boolean isWheel = false;//是否轮播
	private int time = 5000;//轮播间隔
	private int currentPosition = 0;//当前在views里的位置
	private Handler handler = new Handler();

	/**
	 * Moves one page per tick and then posts itself again, so the loop runs until isWheel turns
	 * false, fewer than two infos remain, or the callbacks are removed.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (isWheel && infos != null && infos.size() > 1) {
				int next = currentPosition + 1;
				// Wrapping only matters without cycle: with 3 views, position 2 goes to 0. With
				// cycle, currentPosition never passes views.size() - 2, so next lands at most on
				// the trailing copy.
				if (next >= views.size()) {
					next = 0;
				}
				viewPager.setCurrentItem(next, true);
				handler.postDelayed(runnable, time);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout layout = new FrameLayout(getActivity());
		viewPager = new ViewPager(getActivity());
		layout.addView(viewPager, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		indicatorLayout = new LinearLayout(getActivity());
		indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		indicatorLayout.setPadding(10, 10, 10, 10);
		layout.addView(indicatorLayout, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
		return layout;
	}

	/**
	 * 设置是否循环，在setData之前调用
	 */
	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	/**
	 * 加载图片。循环时views比infos多两张（首尾各一张）
	 */
	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		this.views = views;
		this.infos = list;
		this.listener = listener;

		indicatorLayout.removeAllViews();
		indicators = new ImageView[infos.size()];
		for (int i = 0; i < indicators.length; i++) {
			indicators[i] = new ImageView(getActivity());
			indicators[i].setPadding(5, 0, 5, 0);
			indicatorLayout.addView(indicators[i]);
		}

		for (int i = 0; i < views.size(); i++) {
			// Worked out once per view: with cycle and 3 infos, the 5 views map to 2, 0, 1, 2, 0,
			// so a tap on a copy reports the real picture.
			final int index = toIndex(i);
			views.get(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (CycleViewPager.this.listener != null) {
						CycleViewPager.this.listener.onImageClick(infos.get(index), index, v);
					}
				}
			});
		}

		viewPager.setAdapter(new VPAdapter(new ArrayList<View>(views), getActivity()));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				// A copy at either end records the real page it mirrors: with 5 views, landing on
				// 0 records 3 and landing on 4 records 1, and the idle state then jumps there
				// without animation.
				int max = CycleViewPager.this.views.size() - 1;
				if (isCycle) {
					if (position == 0) {
						currentPosition = max - 1;
					} else if (position == max) {
						currentPosition = 1;
					}
				}
				setIndicator(toIndex(position));
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					//手指拖动时停止轮播
					handler.removeCallbacks(runnable);
				} else if (state == ViewPager.SCROLL_STATE_IDLE) {
					//停在首尾的副本上时跳回真实的那一页
					if (viewPager.getCurrentItem() != currentPosition) {
						viewPager.setCurrentItem(currentPosition, false);
					}
					// Restarts the countdown from the full interval after every swipe or automatic
					// step; removing first keeps only one tick pending.
					if (isWheel) {
						handler.removeCallbacks(runnable);
						handler.postDelayed(runnable, time);
					}
				}
			}
		});
		// The first real picture sits at 1 when cycling and at 0 otherwise; both map to info 0,
		// which is why the first dot is lit.
		currentPosition = isCycle ? 1 : 0;
		viewPager.setCurrentItem(currentPosition, false);
		setIndicator(0);
	}

	/**
	 * 设置是否轮播
	 */
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Removing before posting keeps a single pending tick even if setWheel(true) is called
		// twice; passing false simply stops the loop.
		handler.removeCallbacks(runnable);
		if (isWheel) {
			handler.postDelayed(runnable, time);
		}
	}

	/**
	 * 设置轮播间隔（毫秒）
	 */
	public void setTime(int time) {
		this.time = time;
		// Re-running setWheel drops the pending tick, so the new interval counts from now.
		setWheel(isWheel);
	}

	/**
	 * 圆点居中显示
	 */
	public void setIndicatorCenter() {
		// The cast holds because onCreateView added indicatorLayout with FrameLayout.LayoutParams.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		indicatorLayout.setLayoutParams(params);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the pending tick so the runnable never touches the pager after the fragment is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	//views里的位置换成infos里的位置
	private int toIndex(int position) {
		if (!isCycle) {
			return position;
		}
		// With 3 infos and cycle, views holds 5 entries: position 0 mirrors info 2, position 4
		// mirrors info 0, and positions 1 to 3 map to infos 0 to 2.
		int max = views.size() - 1;
		if (position == 0) {
			return infos.size() - 1;
		} else if (position == max) {
			return 0;
		}
		return position - 1;
	}

	private void setIndicator(int index) {
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setImageResource(i == index ? R.mipmap.dian00 : R.mipmap.dian0);
		}
	}

	/**
	 * 点击图片的回调
	 */
	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}
}
