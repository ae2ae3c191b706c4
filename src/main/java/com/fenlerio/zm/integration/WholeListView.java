/*
 * Measures a ListView at the full height of all its rows, so an enclosing scroll view does the
 * scrolling.
 */
package com.fenlerio.zm.integration;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView里时显示全部行的ListView
 */
public class WholeListView extends ListView {

	public WholeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受限，列表按全部行的高度测量
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Width passes through unchanged; MAX_VALUE >> 2 is the largest size that still fits
		// beside MeasureSpec's two mode bits.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
