/*
 * Robolectric tests for the fourth home tab and the screens it opens: profile view and edit, the
 * order list with delete, pay and give, giving to a picked contact, received gifts with cash-out
 * and giving on, sent gifts, and reviews. Before logging in, tests build server state by posting
 * straight to MyUrl endpoints through buy and give; uid 1 is the PHONE user, whose balance 500 -
 * 88 - 45 = 367 the first test reads. The Contacts provider answers the contact picker's queries
 * once registered under the contacts authority. The helpers myPage, logInAgain, icon, image and
 * row wait for and read the screens.
 */
package com.fenlerio.zm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerio.zm.activity.GongYiActivity;
import com.fenlerio.zm.activity.HomeActivity;
import com.fenlerio.zm.activity.MyDataActivity;
import com.fenlerio.zm.activity.PastRecordsActivity;
import com.fenlerio.zm.activity.PingJiaActivity;
import com.fenlerio.zm.activity.RemainingSumActivity;
import com.fenlerio.zm.activity.SetDataActivity;
import com.fenlerio.zm.activity.SettingActivity;
import com.fenlerio.zm.activity.ShoppingCartActivity;
import com.fenlerio.zm.activity.ShouDaoActivity;
import com.fenlerio.zm.activity.SongChuActivity;
import com.fenlerio.zm.activity.ZhuanZengActivity;
import com.fenlerio.zm.integration.MyUrl;
import com.fenlerio.zm.lswl.R;
import com.fenlerio.zm.lswl.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** My page, profile, orders, gifts given, received and sent, and review. A tall screen, so the lists show all their rows. */
@Config(qualifiers = "h1600dp")
public class MyAccountTest extends ShopTestBase {

	@Test
	public void myPageShowsTheServerSummaryAndEachRowOpensItsScreen() throws Exception {
		// Gifts 2 and 9 go from user 1 to POOR_PHONE, then user 2 passes order no on to PHONE. So
		// PHONE has two gifts sent and one received, and two orders await review.
		String no = give(1, 2, POOR_PHONE);
		give(1, 9, POOR_PHONE);
		post(MyUrl.ZENGSONGLIWU_URL, "Message=hi&p_userid=2&orderid=" + no + "&phone=" + PHONE);
		HomeActivity home = myPage(logIn(PHONE, PASSWORD));
		assertEquals("明明", text(home, R.id.tv_wd_name));
		assertEquals("1", text(home, R.id.tv_wd_shoudao));
		assertEquals("2", text(home, R.id.tv_wd_songchu));
		assertEquals("账户余额：¥ 367", text(home, R.id.tv_wd_yue));
		assertEquals("2 单待评价", text(home, R.id.tv_wd_pingjia));
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_wd_pingjia).getVisibility());
		// rows and screens are read with the same index: tapping rows[i] must start screens[i].
		int[] rows = { R.id.ll_wd_name, R.id.ll_wd_shoudao, R.id.ll_wd_songchu, R.id.ll_wd_wodedingdan,
				R.id.ll_wd_lipin, R.id.ll_wd_gongyi, R.id.ll_wd_shezhi, R.id.ll_wd_qianbao };
		Class<?>[] screens = { MyDataActivity.class, ShouDaoActivity.class, SongChuActivity.class, PastRecordsActivity.class,
				ShoppingCartActivity.class, GongYiActivity.class, SettingActivity.class, RemainingSumActivity.class };
		Intent started = null;
		for (int i = 0; i < rows.length; i++) {
			click(home, rows[i]);
			started = awaitStarted(home, screens[i].asSubclass(Activity.class));
		}
		// The loop ends on the wallet row, whose RemainingSumActivity intent carries the balance
		// and the name.
		assertEquals("367", started.getStringExtra("yue"));
		assertEquals("明明", started.getCharSequenceExtra("name").toString());
		// a summary that fails after the tab is left
		server.stop();
		home.findViewById(R.id.tv_hm_wode).performClick();
		click(home, R.id.tv_hm_shouye);
		awaitAnswered();
	}

	@Test
	public void profileShowsTheServerDataAndSavesTheEdit() {
		HomeActivity home = myPage(logIn(POOR_PHONE, PASSWORD));
		click(home, R.id.ll_wd_name);
		// A controller keeps the lifecycle in hand so the screen can be paused and resumed below.
		ActivityController<MyDataActivity> c = Robolectric.buildActivity(MyDataActivity.class,
				awaitStarted(home, MyDataActivity.class)).setup();
		MyDataActivity data = c.get();
		// The POOR_PHONE user's profile has an empty email and birthday.
		await("profile", () -> text(data, R.id.tv_dt_name).equals("李晓"));
		assertEquals(POOR_PHONE, text(data, R.id.tv_dt_phone));
		assertEquals("", text(data, R.id.tv_dt_youxiang));
		assertEquals("女", text(data, R.id.tv_dt_xingbie));
		assertEquals("", text(data, R.id.tv_dt_shengri));
		assertEquals("晓晓", text(data, R.id.tv_dt_nicheng));

		click(data, R.id.iv_dt_bianji);
		SetDataActivity set = open(SetDataActivity.class, awaitStarted(data, SetDataActivity.class));
		assertEquals("晓晓", text(set, R.id.et_data_yonghuming));
		assertEquals("李晓", text(set, R.id.et_data_xingming));
		assertEquals(POOR_PHONE, text(set, R.id.et_data_shouji));
		assertEquals("", text(set, R.id.et_data_shengri));
		// yixuan marks the selected gender and weixuan the other; tapping xingbienan swaps them.
		assertEquals(R.mipmap.yixuan, icon(set, R.id.xingbienv));
		assertEquals(R.mipmap.weixuan, icon(set, R.id.xingbienan));
		click(set, R.id.xingbienan);
		assertEquals(R.mipmap.yixuan, icon(set, R.id.xingbienan));
		assertEquals(R.mipmap.weixuan, icon(set, R.id.xingbienv));
		type(set, R.id.et_data_shengri, "1995-01-02");
		type(set, R.id.et_data_yonghuming, "小李");
		type(set, R.id.et_data_youxiang, "li@example.com");
		click(set, R.id.iv_data_baocun);
		awaitToast("设置成功");
		assertTrue(set.isFinishing());

		// Pausing and resuming the profile screen makes it show the saved values.
		c.pause().resume();
		await("saved profile", () -> text(data, R.id.tv_dt_nicheng).equals("小李"));
		assertEquals("男", text(data, R.id.tv_dt_xingbie));
		assertEquals("1995-01-02", text(data, R.id.tv_dt_shengri));
		assertEquals("li@example.com", text(data, R.id.tv_dt_youxiang));
	}

	@Test
	public void ordersListNewestFirstWithTheirButtonsAndDeletePayAndGiveWork() throws Exception {
		// zc 0 makes a paid order and zc 1 an unpaid one, as the states asserted below show; gid 8
		// is then given away.
		buy(1, 2, "0");
		buy(1, 9, "1");
		give(1, 8, POOR_PHONE);
		HomeActivity home = myPage(logIn(PHONE, PASSWORD));
		click(home, R.id.ll_wd_wodedingdan);
		ActivityController<PastRecordsActivity> c = Robolectric.buildActivity(PastRecordsActivity.class,
				awaitStarted(home, PastRecordsActivity.class)).setup();
		PastRecordsActivity orders = c.get();
		// These arrays list the expected rows newest first, by index. The pay button shows only on
		// the unpaid order and the give button only on the paid one.
		String[] names = { "毛绒泰迪熊", "道歉巧克力", "音乐水晶球" }, states = { "已送出", "未付款", "已付款" };
		int[] prices = { 79, 45, 88 }, pay = { View.GONE, View.VISIBLE, View.GONE }, give = { View.GONE, View.GONE, View.VISIBLE };
		for (int i = 0; i < 3; i++) {
			View r = row(orders, R.id.GRIDVIEW_LISHI, 3, i);
			assertEquals(names[i], text(r, R.id.tv_pritem_name));
			assertEquals(states[i], text(r, R.id.tv_pritem_zhuangtai));
			assertEquals("合计 " + prices[i] + "元（含运费）", text(r, R.id.tv_pritem_shuliang));
			assertEquals(pay[i], r.findViewById(R.id.tv_pritem_pingjia).getVisibility());
			assertEquals(give[i], r.findViewById(R.id.tv_pritem_zhuanzeng).getVisibility());
		}

		// A cancelled delete keeps three rows, then a confirmed delete removes the given order and
		// leaves two.
		click(row(orders, R.id.GRIDVIEW_LISHI, 3, 0).findViewById(R.id.tv_pritem_shanchu));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sctc_quxiao));
		click(row(orders, R.id.GRIDVIEW_LISHI, 3, 0).findViewById(R.id.tv_pritem_shanchu));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sctc_queding));
		awaitToast("删除成功");
		assertEquals("道歉巧克力", text(row(orders, R.id.GRIDVIEW_LISHI, 2, 0), R.id.tv_pritem_name));

		// The first pay gets the not-paid answer. After setPayAnswerPaid(true) the second reports
		// paid and its screen finishes.
		click(row(orders, R.id.GRIDVIEW_LISHI, 2, 0).findViewById(R.id.tv_pritem_pingjia));
		open(WXPayEntryActivity.class, awaitStarted(orders, WXPayEntryActivity.class));
		awaitToast("支付取消，未支付");
		WXAPIFactory.setPayAnswerPaid(true);
		click(row(orders, R.id.GRIDVIEW_LISHI, 2, 0).findViewById(R.id.tv_pritem_pingjia));
		WXPayEntryActivity paid = open(WXPayEntryActivity.class, awaitStarted(orders, WXPayEntryActivity.class));
		awaitToast("支付成功");
		assertTrue(paid.isFinishing());
		// A stop and restart of the orders screen makes it show the order as paid.
		c.pause().stop().restart().start().resume();
		await("paid order", () -> text(row(orders, R.id.GRIDVIEW_LISHI, 2, 0), R.id.tv_pritem_zhuangtai).equals("已付款"));

		click(row(orders, R.id.GRIDVIEW_LISHI, 2, 1).findViewById(R.id.tv_pritem_zhuanzeng));
		ZhuanZengActivity zz = open(ZhuanZengActivity.class, awaitStarted(orders, ZhuanZengActivity.class));
		assertEquals("音乐水晶球", text(zz, R.id.tv_zz_name));
		// The give screen shows the price without the ¥ prefix.
		assertEquals("88", text(zz, R.id.tv_zz_maney));
		ImageView picture = (ImageView) zz.findViewById(R.id.iv_zz_img);
		await("picture", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			return picture.getDrawable() != null;
		});
	}

	@Test
	public void giftScreenChecksThePhonePicksAContactAndSendsTheGift() throws Exception {
		// Registering the provider lets the screen resolve the picked contact's number.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		buy(1, 2, "0");
		HomeActivity home = myPage(logIn(PHONE, PASSWORD));
		click(home, R.id.ll_wd_wodedingdan);
		ActivityController<PastRecordsActivity> c = Robolectric.buildActivity(PastRecordsActivity.class,
				awaitStarted(home, PastRecordsActivity.class)).setup();
		PastRecordsActivity orders = c.get();
		click(row(orders, R.id.GRIDVIEW_LISHI, 1, 0).findViewById(R.id.tv_pritem_zhuanzeng));
		ZhuanZengActivity zz = open(ZhuanZengActivity.class, awaitStarted(orders, ZhuanZengActivity.class));
		ViewGroup stars = (ViewGroup) zz.findViewById(R.id.ll_zz_pingxing);
		// All five rating stars show hongxing.
		assertEquals(5, stars.getChildCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(R.mipmap.hongxing, shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId());
		}
		type(zz, R.id.et_zz_zeng, "小明");
		type(zz, R.id.et_zz_songgei, "晓晓");
		type(zz, R.id.et_zz_liuyan, "生日快乐");
		// A ten-digit number is rejected on submit.
		type(zz, R.id.et_zz_phone, "1380000000");
		click(zz, R.id.tv_zz_tijiao);
		awaitToast("手机号不正确");
		click(zz, R.id.tv_zz_xuanze);
		Intent pick = shadowOf(zz).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returning contact 7's URI must fill the phone field with POOR_PHONE, built from the
		// provider's spaced number.
		shadowOf(zz).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
		assertEquals(POOR_PHONE, text(zz, R.id.et_zz_phone));
		click(zz, R.id.tv_zz_tijiao);
		awaitToast("赠送成功");
		// Column 3 of the first sent entry is the message, made from giver, receiver and text.
		assertEquals("小明祝：晓晓“生日快乐”", post(MyUrl.SONGCHU_URL, "uid=1").getJSONArray("list").getJSONArray(0).getString(3));
		click(zz, R.id.tv_zz_fanhui);
		c.pause().stop().restart().start().resume();
		await("given order", () -> text(row(orders, R.id.GRIDVIEW_LISHI, 1, 0), R.id.tv_pritem_zhuangtai).equals("已送出"));

		// Logged in as POOR_PHONE, the received list shows the gift from 明明.
		home = logInAgain(home, POOR_PHONE);
		click(home, R.id.ll_wd_shoudao);
		ShouDaoActivity got = open(ShouDaoActivity.class, awaitStarted(home, ShouDaoActivity.class));
		View r = row(got, R.id.GRIDVIEW_SHOUDAOLIWU, 1, 0);
		assertEquals("音乐水晶球", text(r, R.id.tv_sditem_name));
		assertEquals("明明　赠", text(r, R.id.tv_sditem_user_name));
	}

	@Test
	public void receivedGiftsCashOutOnceAndGiveOn() throws Exception {
		give(1, 2, POOR_PHONE);
		give(1, 9, POOR_PHONE);
		HomeActivity home = myPage(logIn(POOR_PHONE, PASSWORD));
		click(home, R.id.ll_wd_shoudao);
		// Two instances are opened, and stale keeps its rows from before the cash-out.
		ShouDaoActivity stale = open(ShouDaoActivity.class, awaitStarted(home, ShouDaoActivity.class));
		click(home, R.id.ll_wd_shoudao);
		ShouDaoActivity got = open(ShouDaoActivity.class, awaitStarted(home, ShouDaoActivity.class));
		View r = row(got, R.id.GRIDVIEW_SHOUDAOLIWU, 2, 1);
		assertEquals("音乐水晶球", text(r, R.id.tv_sditem_name));
		assertEquals("明明　赠", text(r, R.id.tv_sditem_user_name));
		assertEquals("合计：88元（含运费）", text(r, R.id.tv_sditem_shuliang));
		// Cashing out toasts and hides both the cash-out and give buttons on that row.
		click(r.findViewById(R.id.tv_sditem_bianxian));
		awaitToast("申请变现成功");
		assertEquals(View.GONE, r.findViewById(R.id.tv_sditem_bianxian).getVisibility());
		assertEquals(View.GONE, r.findViewById(R.id.tv_sditem_duihuan).getVisibility());
		// The stale screen still shows the button, and the server refuses a second cash-out.
		click(row(stale, R.id.GRIDVIEW_SHOUDAOLIWU, 2, 1).findViewById(R.id.tv_sditem_bianxian));
		awaitToast("此商品已变现");

		// Row 0's duihuan opens the give screen for the other gift.
		click(row(got, R.id.GRIDVIEW_SHOUDAOLIWU, 2, 0).findViewById(R.id.tv_sditem_duihuan));
		ZhuanZengActivity zz = open(ZhuanZengActivity.class, awaitStarted(got, ZhuanZengActivity.class));
		assertEquals("道歉巧克力", text(zz, R.id.tv_zz_name));
		assertEquals("45", text(zz, R.id.tv_zz_maney));
		type(zz, R.id.et_zz_phone, PHONE);
		click(zz, R.id.tv_zz_tijiao);
		awaitToast("赠送成功");
		myPage(home);
		// After cashing out one gift and giving the other on, POOR_PHONE has a balance of 98 and
		// one gift sent.
		assertEquals("账户余额：¥ 98", text(home, R.id.tv_wd_yue));
		assertEquals("1", text(home, R.id.tv_wd_songchu));
	}

	@Test
	public void sentGiftsListWhatTheUserGaveOrSayNone() throws Exception {
		HomeActivity home = myPage(logIn(PHONE, PASSWORD));
		click(home, R.id.ll_wd_songchu);
		open(SongChuActivity.class, awaitStarted(home, SongChuActivity.class));
		// With nothing sent yet, the screen only toasts.
		awaitToast("您还没有送出的礼物");
		give(1, 2, POOR_PHONE);
		click(home, R.id.ll_wd_songchu);
		SongChuActivity sent = open(SongChuActivity.class, awaitStarted(home, SongChuActivity.class));
		View r = row(sent, R.id.GRIDVIEW_SONGCHU, 1, 0);
		assertEquals("音乐水晶球", text(r, R.id.tv_scitem_name));
		assertEquals("88元", text(r, R.id.tv_scitem_shuliang));
		// The row shows a timestamp in the pattern yyyy-MM-dd HH:mm:ss.
		assertTrue(text(r, R.id.tv_scitem_xinfeng).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void reviewChecksEachScoreInOrderAndAFullReviewLowersThePendingCount() throws Exception {
		String oid = buy(1, 2, "0");
		HomeActivity home = myPage(logIn(PHONE, PASSWORD));
		assertEquals("1 单待评价", text(home, R.id.tv_wd_pingjia));
		PingJiaActivity pj = open(PingJiaActivity.class, new Intent().putExtra("oid", oid));
		// Publishing checks the description score, then service, then delivery, toasting for the
		// first one missing.
		click(pj, R.id.tv_pj_fabiao);
		awaitToast("请选择描述分");
		click(pj, R.id.iv_pj_miaoshu4);
		// Tapping star 4 and then star 2 lights stars 1 and 2 only, so the last tap sets the
		// score.
		click(pj, R.id.iv_pj_miaoshu2);
		int[] row = { R.id.iv_pj_miaoshu1, R.id.iv_pj_miaoshu2, R.id.iv_pj_miaoshu3, R.id.iv_pj_miaoshu4, R.id.iv_pj_miaoshu5 };
		for (int i = 0; i < 5; i++) {
			assertEquals(i < 2 ? R.mipmap.hongxing : R.mipmap.xing, image(pj.getWindow().getDecorView(), row[i]));
		}
		click(pj, R.id.tv_pj_fabiao);
		awaitToast("请选择服务分");
		click(pj, R.id.iv_pj_fuwu5);
		click(pj, R.id.tv_pj_fabiao);
		awaitToast("请选择发货分");
		click(pj, R.id.iv_pj_fahuo3);
		// Three taps on niming leave it selected (hongxuankuang), so the server gets anonymous 1.
		click(pj, R.id.tv_pj_niming);
		assertEquals(R.mipmap.hongxuankuang, icon(pj, R.id.tv_pj_niming));
		click(pj, R.id.tv_pj_niming);
		assertEquals(R.mipmap.heixuankuang, icon(pj, R.id.tv_pj_niming));
		click(pj, R.id.tv_pj_niming);
		type(pj, R.id.et_pj_pingjia, "很好");
		click(pj, R.id.tv_pj_fabiao);
		// The wait skips a ProgressDialog so it ends on the dialog shown after the review is
		// answered.
		await("review dialog", () -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				&& ShadowDialog.getLatestDialog().isShowing());
		assertEquals("1", server.lastReview().get("anonymous"));
		pj.finish();
		Instrumentation back = InstrumentationRegistry.getInstrumentation();
		// Pausing and resuming home re-reads the summary, and with none pending the label is
		// hidden.
		back.callActivityOnPause(home);
		back.callActivityOnResume(home);
		await("no review pending", () -> home.findViewById(R.id.tv_wd_pingjia).getVisibility() == View.GONE);
	}

	// ---- helpers ----

	/** Logs out through the settings screen and logs in as another user, on my page. */
	static HomeActivity logInAgain(HomeActivity home, String phone) {
		// myPage makes the settings row reachable; tuichu logs out before the new login.
		click(myPage(home), R.id.ll_wd_shezhi);
		click(open(SettingActivity.class, awaitStarted(home, SettingActivity.class)), R.id.tv_set_tuichu);
		return myPage(logIn(phone, PASSWORD));
	}

	/** The contacts provider: contact 7 has the number 138 0000 0002. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// A URI under /contacts/7 is the contact lookup and answers _id and has_phone_number.
			// Any other URI answers data1, with a row only when where is exactly "contact_id = 7";
			// any other contact gives an empty cursor.
			boolean contact = uri.getPath().startsWith("/contacts/7");
			MatrixCursor m = new MatrixCursor(contact ? new String[] { "_id", "has_phone_number" } : new String[] { "data1" });
			if (contact || "contact_id = 7".equals(where)) {
				m.addRow(contact ? new Object[] { 7, 1 } : new Object[] { "138 0000 0002" });
			}
			return m;
		}

		/**
		 * The other operations change nothing: insert gives null, while delete and update report 0
		 * rows.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String where, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}


	/** Taps the fourth home tab and waits for the server's summary. */
	static HomeActivity myPage(HomeActivity home) {
		click(home, R.id.tv_hm_wode);
		// tv_wd_name may not exist until the page's fragment is shown, hence the null check before
		// reading it.
		await("my page", () -> home.findViewById(R.id.tv_wd_name) != null && text(home, R.id.tv_wd_name).length() > 0);
		return home;
	}

	/** The resource id the left compound drawable of a text view was made from. */
	static int icon(Activity a, int id) {
		// Index 0 of getCompoundDrawables is the left drawable; a drawable not made from a
		// resource gives -1.
		Drawable d = ((TextView) a.findViewById(id)).getCompoundDrawables()[0];
		return shadowOf(d).getCreatedFromResId();
	}

	static int image(View row, int id) {
		// The same resource id read from an ImageView's drawable inside row.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Waits until the list shows n rows and returns row i. */
	static View row(Activity a, int listId, int n, int i) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		// This needs both exactly n items and n laid-out children. If fewer rows fit on screen,
		// getChildAt(i) would not match position i and the wait would not end.
		await(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == n && list.getChildCount() == n);
		return list.getChildAt(i);
	}

	/** Buys goods gid for user uid from the balance, as checkout posts it; returns the order id. */
	static String buy(int uid, int gid, String zc) throws Exception {
		// The server's answer carries the new order id under oid.
		return post(MyUrl.TIANJIADINGDAN_URL, "num=1&zc=" + zc + "&uid=" + uid + "&sid=" + gid).getString("oid");
	}

	/** Buys goods gid for user uid and gives it to phone, as the gift screen posts it; returns the order number. */
	static String give(int uid, int gid, String phone) throws Exception {
		buy(uid, gid, "0");
		// The last entry of the history list is taken as the order just bought, and its column 4
		// is the order number the gift post needs.
		JSONArray list = post(MyUrl.LISHIDINGDAN_URL, "uid=" + uid).getJSONArray("list");
		String no = list.getJSONArray(list.length() - 1).getString(4);
		// The gift is sent from uid to phone with the message hi.
		post(MyUrl.ZENGSONGLIWU_URL, "Message=hi&p_userid=" + uid + "&orderid=" + no + "&phone=" + phone);
		return no;
	}
}
