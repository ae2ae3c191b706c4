/*
 * Runs the wallet screens end to end against the stub shop server that ShopTestBase starts. Each
 * test logs in the seed user through the login screen, reaches the wallet from the 我的 tab, and
 * then checks both what the screens show and what the server now holds. Server state is read back
 * by reloading: a card list is reloaded by pausing and resuming its screen, and a balance by
 * tapping 我的 again. List rows come from answers on worker threads, so every read of a list row
 * goes through rows, which waits until the rows exist.
 */
package com.fenlerio.zm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenlerio.zm.activity.GetFeeActivity;
import com.fenlerio.zm.activity.GongYiActivity;
import com.fenlerio.zm.activity.HomeActivity;
import com.fenlerio.zm.activity.RechargeActivity;
import com.fenlerio.zm.activity.RemainingSumActivity;
import com.fenlerio.zm.activity.TianJiaYinHangKaActivity;
import com.fenlerio.zm.activity.YinHangKaActivity;
import com.fenlerio.zm.lswl.R;
import com.fenlerio.zm.lswl.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class WalletTest extends ShopTestBase {
	/** An 农业银行 debit card number that passes the lookup, ending in 5678. */
	private static final String NEW_CARD = "622848000080005678";

	@Test
	public void bankCardsListAddInTwoStepsAndDeleteOnLongPress() {
		RemainingSumActivity wallet = wallet(logIn(PHONE, PASSWORD));
		click(wallet, R.id.qianbao_tv_yinhangka);
		ActivityController<YinHangKaActivity> cards = Robolectric
				.buildActivity(YinHangKaActivity.class, awaitStarted(wallet, YinHangKaActivity.class)).setup();
		ListView list = (ListView) cards.get().findViewById(R.id.YINHANGKALISTVIEW);
		// The seed user starts with one card ending 4004, so rows(list, 1) waits for a list of
		// exactly that one card.
		assertEquals("**** **** ******4004", text(rows(list, 1)[0], R.id.yinhangka_item_kahao));
		// This reads the row that rows has just waited for, so the list is already laid out.
		assertEquals("（牡丹灵通卡）", text(list.getChildAt(0), R.id.yinhangka_item_kaleixing));

		click(cards.get(), R.id.yinhangka_tv_tianjia);
		TianJiaYinHangKaActivity add = open(TianJiaYinHangKaActivity.class,
				awaitStarted(cards.get(), TianJiaYinHangKaActivity.class));
		// The first number is refused with 卡号不正确, and the second is looked up and shown as 信用卡.
		type(add, R.id.tianjiayinhangka_et_kahao, "6222021002003004005");
		click(add, R.id.tianjiayinhangka_tv_xiayibu);
		awaitToast("卡号不正确");
		type(add, R.id.tianjiayinhangka_et_kahao, "4367420000001239");
		click(add, R.id.tianjiayinhangka_tv_xiayibu);
		await("card type", () -> "信用卡".equals(text(add, R.id.tianjiayinhangka_tv_kaleixing)));
		// a number edited after its lookup is looked up again
		type(add, R.id.tianjiayinhangka_et_kahao, NEW_CARD);
		click(add, R.id.tianjiayinhangka_tv_xiayibu);
		await("new card type", () -> "借记卡".equals(text(add, R.id.tianjiayinhangka_tv_kaleixing)));
		// Once the number has been looked up, a second tap on 下一步 checks the name, so an empty
		// name gives 请输入姓名.
		click(add, R.id.tianjiayinhangka_tv_xiayibu);
		awaitToast("请输入姓名");
		type(add, R.id.tianjiayinhangka_et_name, "张明");
		click(add, R.id.tianjiayinhangka_tv_xiayibu);
		awaitToast("绑定成功");
		// A successful binding closes the add screen.
		assertTrue(add.isFinishing());

		// Resuming the card list makes it load again from the server, so the new card shows up as
		// the second of two rows.
		cards.pause().resume();
		View added = rows(list, 2)[1];
		assertEquals("**** **** ******5678", text(added, R.id.yinhangka_item_kahao));
		assertEquals("（金穗通宝卡）", text(added, R.id.yinhangka_item_kaleixing));

		// A long press opens a popup that names the card's last four digits, and 取消 closes it
		// without deleting.
		added.performLongClick();
		PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("是否删除尾号为（5678）的银行卡", text(ask.getContentView(), R.id.popuwindw_yinhangka_title));
		click(ask.getContentView().findViewById(R.id.popuwindw_yinhangka_quxiao));
		assertFalse(ask.isShowing());
		// the first row, scrolled out and back in as the new card
		View recycled = list.getAdapter().getView(1, rows(list, 2)[0], list);
		// The view first drawn for row 0 is now bound to position 1, so confirming must delete the
		// card ending 5678 and leave only 4004.
		recycled.performLongClick();
		ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(ask.getContentView().findViewById(R.id.popuwindw_yinhangka_queren));
		awaitToast("删除成功");
		assertFalse(ask.isShowing());
		assertEquals("**** **** ******4004", text(rows(list, 1)[0], R.id.yinhangka_item_kahao));
		// the server's list no longer holds it either
		cards.pause().resume();
		assertEquals("**** **** ******4004", text(rows(list, 1)[0], R.id.yinhangka_item_kahao));
	}

	@Test
	public void rechargeTogglesMethodsAndRaisesTheBalanceOnlyWhenPaid() {
		HomeActivity home = logIn(PHONE, PASSWORD);
		RemainingSumActivity wallet = wallet(home);
		click(wallet, R.id.qianbao_tv_chongzhi);
		RechargeActivity charge = open(RechargeActivity.class, awaitStarted(wallet, RechargeActivity.class));
		assertEquals(PHONE, text(charge, R.id.et_chongzhi_zhanghao));
		// 微信 is ticked at first, and each tap on a method row shows only that row's tick.
		assertChecked(charge, R.id.iv_chongzhi_weixin);
		click(charge, R.id.rl_chongzhi_zhifubao);
		assertChecked(charge, R.id.iv_chongzhi_zhifubao);
		click(charge, R.id.rl_chongzhi_yinhangka);
		assertChecked(charge, R.id.iv_chongzhi_yinhangka);
		click(charge, R.id.rl_chongzhi_weixin);
		assertChecked(charge, R.id.iv_chongzhi_weixin);

		type(charge, R.id.et_chongzhi_jine, "100");
		click(charge, R.id.tv_chongzhi_queren);
		// The pay stub answers as cancelled while setPayAnswerPaid is false, so the first payment
		// gives 支付取消，未支付 and leaves the balance alone.
		open(WXPayEntryActivity.class, awaitStarted(charge, WXPayEntryActivity.class));
		awaitToast("支付取消，未支付");
		WXAPIFactory.setPayAnswerPaid(true);
		click(charge, R.id.tv_chongzhi_queren);
		// Once the stub answers paid, the pay screen shows 充值成功 and closes, and the balance goes
		// from 500 to 500 + 100 = 600.
		WXPayEntryActivity paid = open(WXPayEntryActivity.class, awaitStarted(charge, WXPayEntryActivity.class));
		awaitToast("充值成功");
		assertTrue(paid.isFinishing());
		awaitBalance(home, 600);
	}

	@Test
	public void withdrawFromAPickedCardChecksTheAmountAndLowersTheBalance() throws Exception {
		// The card is bound on the server before login, so the card picker later lists it as the
		// second row.
		bindOnServer(NEW_CARD);
		HomeActivity home = logIn(PHONE, PASSWORD);
		RemainingSumActivity wallet = wallet(home);
		click(wallet, R.id.qianbao_tv_tixian);
		ActivityController<GetFeeActivity> fee = Robolectric
				.buildActivity(GetFeeActivity.class, awaitStarted(wallet, GetFeeActivity.class)).setup();
		// The fee screen fills in the first card, 4004, from its own request, hence the wait.
		await("first card", () -> "尾号（4004）".equals(text(fee.get(), R.id.tixian_iv_weihao)));

		click(fee.get(), R.id.tixian_rl_xuanze);
		YinHangKaActivity cards = open(YinHangKaActivity.class, awaitStarted(fee.get(), YinHangKaActivity.class));
		// Tapping the second row picks the card ending 5678 and closes the picker; resuming the
		// fee screen then shows that card's digits.
		click(rows((ListView) cards.findViewById(R.id.YINHANGKALISTVIEW), 2)[1]);
		assertTrue(cards.isFinishing());
		fee.pause().resume();
		assertEquals("尾号5678", text(fee.get(), R.id.tixian_iv_weihao));

		// An empty amount gives 请输入提现金额.
		click(fee.get(), R.id.tixian_tv_queren);
		awaitToast("请输入提现金额");
		// 501 is above the balance of 500, so the screen gives 超出余额 and stays open.
		type(fee.get(), R.id.tixian_et_jine, "501");
		click(fee.get(), R.id.tixian_tv_queren);
		awaitToast("超出余额");
		assertFalse(fee.get().isFinishing());
		// 120 goes through and the screen closes, leaving 500 − 120 = 380.
		type(fee.get(), R.id.tixian_et_jine, "120");
		click(fee.get(), R.id.tixian_tv_queren);
		awaitToast("提现成功");
		assertTrue(fee.get().isFinishing());
		awaitBalance(home, 380);
	}

	@Test
	public void charityShowsFiveEntriesWithBackAndHome() {
		HomeActivity home = logIn(PHONE, PASSWORD);
		click(home, R.id.tv_hm_wode);
		click(home, R.id.ll_wd_gongyi);
		Intent intent = awaitStarted(home, GongYiActivity.class);
		// The list has five rows, and the first is titled 模拟数据; 返回 closes the screen.
		GongYiActivity charity = open(GongYiActivity.class, intent);
		ListView list = (ListView) charity.findViewById(R.id.lv_gy_listview);
		assertEquals("模拟数据", text(rows(list, 5)[0], R.id.tv_gyitem_biaoti));
		click(charity, R.id.tv_gy_fanhui);
		assertTrue(charity.isFinishing());

		// The same intent opens the screen again, and 首页 starts the home screen and closes this
		// one.
		GongYiActivity again = open(GongYiActivity.class, intent);
		click(again, R.id.tv_gy_shouye);
		awaitStarted(again, HomeActivity.class);
		assertTrue(again.isFinishing());
	}

	/** Home → the 我的 tab → its wallet row. */
	private static RemainingSumActivity wallet(HomeActivity home) {
		click(home, R.id.tv_hm_wode);
		click(home, R.id.ll_wd_qianbao);
		return open(RemainingSumActivity.class, awaitStarted(home, RemainingSumActivity.class));
	}

	/** Taps the 我的 tab again (a fresh summary from the server) and waits for this balance. */
	private static void awaitBalance(HomeActivity home, int balance) {
		// Without this tap the 我的 tab keeps showing the balance it loaded earlier.
		click(home, R.id.tv_hm_wode);
		await("balance " + balance, () -> ("账户余额：¥ " + balance).equals(text(home, R.id.tv_wd_yue)));
	}

	/** Waits until the list holds n rows and has laid them out, and returns the rows it shows. */
	private static View[] rows(ListView list, int n) {
		await(n + " rows", () -> {
			// Rows only exist after layout, which needs looper time; the count check also turns
			// away a list still showing its older contents.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return list.getAdapter() != null && list.getAdapter().getCount() == n && list.getChildCount() > 0
					&& !list.isLayoutRequested();
		});
		// Only the rows on screen are returned, and these can be fewer than n when the list is
		// taller than the screen.
		View[] rows = new View[list.getChildCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = list.getChildAt(i);
		}
		return rows;
	}

	private static void assertChecked(Activity recharge, int shown) {
		// Exactly one of the three ticks may be visible, the one given as shown.
		for (int id : new int[] { R.id.iv_chongzhi_zhifubao, R.id.iv_chongzhi_yinhangka, R.id.iv_chongzhi_weixin }) {
			assertEquals(id == shown, recharge.findViewById(id).getVisibility() == View.VISIBLE);
		}
	}

	/** A second card for the seed user, bound through the server's own BankCardNumber answer. */
	private void bindOnServer(String card) throws Exception {
		// The card goes straight to the server with ShopTestBase.post, before any screen opens.
		post(server.baseUrl() + "/BankCardNumber", "user_id=1&trueName=zm&bankType=t&bankUrl="
				+ server.baseUrl() + "/abc.png&banlCard=" + card);
	}
}
