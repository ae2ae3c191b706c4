/*
 * Robolectric tests for a product's screen, the cart, the checkout counter, the payment choice
 * dialog, and balance and WeChat payment. The helpers build on one another: product opens a
 * birthday-tile goods, checkout goes on from goods 0 to JieSuanActivity, choosePayment and
 * payFromBalance work the dialogs, and newestOrder reads the orders screen.
 * WXAPIFactory.setPayAnswerPaid decides whether the WeChat answer reports payment. Server state
 * such as the balance and the order list builds up through each test.
 */
package com.fenlerio.zm;

import static com.fenlerio.zm.BrowseTest.row;
import static com.fenlerio.zm.BrowseTest.showsPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenlerio.zm.activity.HomeActivity;
import com.fenlerio.zm.activity.JieSuanActivity;
import com.fenlerio.zm.activity.PastRecordsActivity;
import com.fenlerio.zm.activity.ShangPinXiangQingActivity;
import com.fenlerio.zm.activity.ShoppingCartActivity;
import com.fenlerio.zm.lswl.R;
import com.fenlerio.zm.lswl.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class BuyTest extends ShopTestBase {

	/** Opens the birthday tile's goods at this position (0: 生日蛋糕礼盒 ¥158, 1: 音乐水晶球 ¥88). */
	static ShangPinXiangQingActivity product(HomeActivity home, int position) {
		// The home tab is tapped first so the tile is reachable from whichever page is shown.
		click(home, R.id.tv_hm_shouye);
		click(home, R.id.tv_sy_shengri);
		click(row(home.getWindow().getDecorView(), R.id.GRIDVIEW_SHENGRI, position));
		ShangPinXiangQingActivity p = open(ShangPinXiangQingActivity.class,
				awaitStarted(home, ShangPinXiangQingActivity.class));
		// Product details arrive after the screen opens, so the helper waits for a non-empty name.
		await("product shown", () -> text(p, R.id.tv_xq_name).length() > 0);
		return p;
	}

	static JieSuanActivity checkout(HomeActivity home) {
		ShangPinXiangQingActivity p = product(home, 0);
		click(p, R.id.tv_xq_jiesuan);
		return open(JieSuanActivity.class, awaitStarted(p, JieSuanActivity.class));
	}

	static Dialog awaitDialog(int viewId) {
		Dialog[] d = new Dialog[1];
		// The latest dialog must be showing and hold viewId, so an earlier dialog, such as a
		// progress dialog, does not satisfy the wait.
		await("dialog", () -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
				&& d[0].findViewById(viewId) != null);
		return d[0];
	}

	static void choosePayment(JieSuanActivity j, int rowId) {
		click(j, R.id.rl_zf_tuozhan3);
		// The chosen row counts only after quding; the test below shows that quxiao keeps the old
		// choice.
		Dialog d = awaitDialog(R.id.tv_fs_quding);
		click(d.findViewById(rowId));
		click(d.findViewById(R.id.tv_fs_quding));
	}

	/** Submits a balance payment and confirms it, then returns the answer's dialog. */
	static Dialog payFromBalance(JieSuanActivity j, int answerViewId) {
		click(j, R.id.tv_zf_tijiao);
		// The confirm dialog comes first. The answer dialog's view tells the outcome:
		// tv_yuezhifu_queren when the balance paid, tv_weixin_queren when it fell short.
		click(awaitDialog(R.id.tv_yuequeren_queren).findViewById(R.id.tv_yuequeren_queren));
		return awaitDialog(answerViewId);
	}

	static void payByWeChat(JieSuanActivity j, boolean paid, String toast) {
		// The answer is set before submitting, and the recorded toasts are cleared so this
		// payment's toast is the one awaited.
		WXAPIFactory.setPayAnswerPaid(paid);
		ShadowToast.reset();
		click(j, R.id.tv_zf_tijiao);
		// Opening the started WXPayEntryActivity is what delivers the payment answer and its
		// toast.
		open(WXPayEntryActivity.class, awaitStarted(j, WXPayEntryActivity.class));
		awaitToast(toast);
	}

	/** Name and status of the newest order on the orders screen. */
	static String newestOrder(HomeActivity home) {
		click(home, R.id.tv_hm_wode);
		click(home, R.id.ll_wd_wodedingdan);
		PastRecordsActivity orders = open(PastRecordsActivity.class, awaitStarted(home, PastRecordsActivity.class));
		// Row 0 is the newest order.
		View first = row(orders.getWindow().getDecorView(), R.id.GRIDVIEW_LISHI, 0);
		return text(first, R.id.tv_pritem_name) + " " + text(first, R.id.tv_pritem_zhuangtai);
	}

	static ShoppingCartActivity cart(HomeActivity home) {
		click(home, R.id.tv_hm_wode);
		click(home, R.id.ll_wd_lipin);
		return open(ShoppingCartActivity.class, awaitStarted(home, ShoppingCartActivity.class));
	}

	@Test
	public void productShowsPicturesAndChecksOut() {
		HomeActivity home = logIn(PHONE, PASSWORD);
		// checkout tapped before the product arrives does nothing
		ShangPinXiangQingActivity early = Robolectric.buildActivity(ShangPinXiangQingActivity.class,
				new Intent().putExtra("gid", "1")).create().get();
		early.findViewById(R.id.tv_xq_jiesuan).performClick();
		assertNull(shadowOf(early).getNextStartedActivity());
		ShangPinXiangQingActivity p = product(home, 0);
		assertEquals("生日蛋糕礼盒", text(p, R.id.tv_xq_name));
		assertEquals("¥ 158", text(p, R.id.tv_xq_maney));
		ViewGroup carousel = (ViewGroup) p.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content).getView();
		ViewPager pager = (ViewPager) carousel.getChildAt(0);
		// The pager holds four pages and starts on page 1, while the indicator shows two dots.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals(2, ((ViewGroup) carousel.getChildAt(1)).getChildCount());
		await("carousel pictures", () -> {
			// Every laid-out page must show a downloaded picture, and an empty pager does not
			// count.
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (!showsPicture((ImageView) pager.getChildAt(i))) return false;
			}
			return pager.getChildCount() > 0;
		});
		// the wheel turns every 4 s and wraps round from the last picture to the first
		for (int dot : new int[] { 0, 1, 0, 1 }) {
			ImageView selected = (ImageView) ((ViewGroup) carousel.getChildAt(1)).getChildAt(dot);
			assertEquals(R.mipmap.dian00, shadowOf(selected.getDrawable()).getCreatedFromResId());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		}
		await("big picture", () -> {
			// Idling inside the poll lets the picture load posted to the main looper run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			return showsPicture((ImageView) p.findViewById(R.id.shangpin_iv_img2));
		});

		click(p, R.id.tv_xq_jiesuan);
		Intent intent = awaitStarted(p, JieSuanActivity.class);
		// The extras carry the name and the price exactly as shown, the gid, and the picture's
		// URL.
		assertEquals("生日蛋糕礼盒", intent.getStringExtra("spName"));
		assertEquals("¥ 158", intent.getStringExtra("spMoney"));
		assertEquals("1", intent.getStringExtra("gid"));
		assertEquals(server.baseUrl() + "/upload/goods/1.jpg", intent.getStringExtra("img"));
	}

	@Test
	public void cartListsDeletesOnYesAndChecksOutItsGoods() {
		HomeActivity home = logIn(PHONE, PASSWORD);
		for (int i = 0; i < 2; i++) {
			// Toasts are cleared on each pass so the second wait needs its own 添加成功.
			ShadowToast.reset();
			click(product(home, i), R.id.tv_xq_shoucang);
			awaitToast("添加成功");
		}
		ShoppingCartActivity c = cart(home);
		View root = c.getWindow().getDecorView();
		// This waits for both rows; the cart lists the newer goods first.
		row(root, R.id.GRIDVIEW_GOUWUCHE, 1);
		assertEquals("[音乐水晶球, 生日蛋糕礼盒]", BrowseTest.names(root, R.id.GRIDVIEW_GOUWUCHE, R.id.tv_cart_name));
		click(row(root, R.id.GRIDVIEW_GOUWUCHE, 0).findViewById(R.id.tv_cart_shanchu));
		Dialog ask = awaitDialog(R.id.tv_sctc_queding);
		// quxiao closes the dialog without deleting, so row 0 is still 音乐水晶球 for the confirmed
		// delete that follows.
		click(ask.findViewById(R.id.tv_sctc_quxiao));
		assertFalse(ask.isShowing());
		click(row(root, R.id.GRIDVIEW_GOUWUCHE, 0).findViewById(R.id.tv_cart_shanchu));
		ask = awaitDialog(R.id.tv_sctc_queding);
		click(ask.findViewById(R.id.tv_sctc_queding));
		assertFalse(ask.isShowing());
		awaitToast("删除成功");
		assertEquals("[生日蛋糕礼盒]", BrowseTest.names(root, R.id.GRIDVIEW_GOUWUCHE, R.id.tv_cart_name));

		// Reopening the cart checks that the deletion holds on the server.
		c = cart(home);
		root = c.getWindow().getDecorView();
		assertEquals("[生日蛋糕礼盒]", BrowseTest.names(root, R.id.GRIDVIEW_GOUWUCHE, R.id.tv_cart_name));
		View only = row(root, R.id.GRIDVIEW_GOUWUCHE, 0);
		assertEquals("¥ 158", text(only, R.id.tv_cart_jiage));
		click(only.findViewById(R.id.tv_cart_jiesuan));
		Intent intent = awaitStarted(c, JieSuanActivity.class);
		assertEquals("1", intent.getStringExtra("gid"));

		ShadowToast.reset();
		// Deleting the last goods leaves the cart empty, and opening it then toasts.
		click(row(root, R.id.GRIDVIEW_GOUWUCHE, 0).findViewById(R.id.tv_cart_shanchu));
		click(awaitDialog(R.id.tv_sctc_queding).findViewById(R.id.tv_sctc_queding));
		awaitToast("删除成功");
		cart(home);
		awaitToast("购物车内没有商品");
	}

	@Test
	public void checkoutCountsOneToHundredAndSwitchesPayment() {
		HomeActivity home = logIn(PHONE, PASSWORD);
		JieSuanActivity j = checkout(home);
		assertEquals("生日蛋糕礼盒", text(j, R.id.tv_zf_name));
		assertEquals("¥ 158", text(j, R.id.tv_zf_danjia));
		assertEquals("¥ 158", text(j, R.id.tv_zf_hejijine));
		await("picture", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			return showsPicture((ImageView) j.findViewById(R.id.iv_zf_img));
		});
		// Minus at 1 toasts and keeps the count at 1.
		click(j, R.id.iv_zf_jian);
		awaitToast("再减就没了");
		assertEquals("1", text(j, R.id.tv_zf_shuliang2));
		// The first 99 taps raise 1 to 100 and the hundredth hits the limit toast. The total
		// becomes 100 × 158 = 15800.
		for (int i = 0; i < 100; i++) {
			click(j, R.id.iv_zf_jia);
		}
		awaitToast("购买上限");
		assertEquals("100", text(j, R.id.tv_zf_shuliang2));
		assertEquals("共100件，合计", text(j, R.id.tv_zf_shuliang3));
		assertEquals("¥ 15800", text(j, R.id.tv_zf_hejijine));

		click(j, R.id.rl_zf_tuozhan3);
		Dialog d = awaitDialog(R.id.tv_fs_quding);
		// Choosing balance shows its check mark and hides WeChat's, but quxiao leaves WeChat as
		// the shown payment.
		click(d.findViewById(R.id.rl_fs_yue));
		assertEquals(View.VISIBLE, d.findViewById(R.id.iv_fs_yexuan).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.iv_fs_wxxuan).getVisibility());
		click(d.findViewById(R.id.tv_fs_quxiao));
		assertEquals("微信支付", text(j, R.id.tv_zf_zhifufangshi));
		choosePayment(j, R.id.rl_fs_zhifubao);
		assertEquals("支付宝支付", text(j, R.id.tv_zf_zhifufangshi));
		// Submitting with 支付宝 only toasts.
		click(j, R.id.tv_zf_tijiao);
		awaitToast("暂不支持");
		choosePayment(j, R.id.rl_fs_yue);
		assertEquals("余额支付", text(j, R.id.tv_zf_zhifufangshi));
	}

	@Test
	public void balancePaymentMakesPaidOrders() {
		HomeActivity home = logIn(PHONE, PASSWORD);
		JieSuanActivity j = checkout(home);
		choosePayment(j, R.id.rl_fs_yue);
		for (int i = 0; i < 3; i++) {
			// Each pass submits, confirms, then closes the success dialog; three orders of 158
			// each.
			click(payFromBalance(j, R.id.tv_yuezhifu_queren).findViewById(R.id.tv_yuezhifu_queren));
		}
		assertEquals("生日蛋糕礼盒 已付款", newestOrder(home));
		// 500 - 3 x 158 leaves 26, too little for a fourth
		click(payFromBalance(j, R.id.tv_weixin_queren).findViewById(R.id.tv_weixin_queren));
		awaitStarted(j, WXPayEntryActivity.class);
	}

	@Test
	public void weChatPayReportsPaidOrLeavesOrderUnpaid() {
		HomeActivity home = logIn(PHONE, PASSWORD);
		JieSuanActivity j = checkout(home);
		// Each submit makes a new order: after a paid one, a cancelled third leaves the newest
		// order unpaid.
		payByWeChat(j, false, "支付取消，未支付");
		payByWeChat(j, true, "支付成功");
		assertEquals("生日蛋糕礼盒 已付款", newestOrder(home));
		payByWeChat(j, false, "支付取消，未支付");
		assertEquals("生日蛋糕礼盒 未付款", newestOrder(home));
	}
}
