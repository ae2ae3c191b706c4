/*
 * Checks the welcome pager: it has three pages, only the current page's dot uses dian00 while the
 * other dots use dian0, and a tap on the picture starts the login screen.
 */
package com.fenlerio.zm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.fenlerio.zm.activity.LoginActivity;
import com.fenlerio.zm.activity.WellcomAcitvity;
import com.fenlerio.zm.lswl.R;

import org.junit.Test;

public class WelcomeTest extends ShopTestBase {
	private static final int[] DOTS = { R.id.dian1, R.id.dian2, R.id.dian3 };

	@Test
	public void threePagesWithDotsAndTheLastPictureOpensLogin() {
		WellcomAcitvity welcome = open(WellcomAcitvity.class);
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.VP_WELLCOM);
		assertEquals(3, pager.getAdapter().getCount());
		for (int page = 0; page < 3; page++) {
			// With smoothScroll false the page changes at once, so the dots are updated before
			// they are read.
			pager.setCurrentItem(page, false);
			for (int dot = 0; dot < 3; dot++) {
				int expected = dot == page ? R.mipmap.dian00 : R.mipmap.dian0;
				assertEquals(expected, shadowOf(((ImageView) welcome.findViewById(DOTS[dot])).getDrawable()).getCreatedFromResId());
			}
		}
		// The loop leaves page 2, the last page, current when the picture is tapped.
		click(welcome, R.id.im);
		awaitStarted(welcome, LoginActivity.class);
	}
}
