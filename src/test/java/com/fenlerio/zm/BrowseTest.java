/*
 * Robolectric tests that log in, then drive the home feed, the category tiles, the category tab
 * and the ordering form against the shop server. They click views and assert shown text,
 * visibility and the extras of started activities. The static helpers row, names, showsPicture,
 * shown, feedCard and search wait on lists and read them, and BuyTest reuses row, showsPicture and
 * names. The server's state carries across steps within a test, so the like count clicked early
 * decides what a later reload must show.
 */
package com.fenlerio.zm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerio.zm.activity.HomeActivity;
import com.fenlerio.zm.activity.ShangPinXiangQingActivity;
import com.fenlerio.zm.activity.TuiJianActivity;
import com.fenlerio.zm.adapter.TuiJianXiangQingAdapter;
import com.fenlerio.zm.bean.TuiJianXiangQingBean;
import com.fenlerio.zm.framelayout.ShouYe;
import com.fenlerio.zm.framelayout.WoYaoMai;
import com.fenlerio.zm.lswl.R;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class BrowseTest extends ShopTestBase {
	/**
	 * TILES, TITLES and GOODS are read with the same index: tapping TILES[i] must show title
	 * TITLES[i] and goods GOODS[i]. All three need eight entries in matching order.
	 */
	private static final int[] TILES = { R.id.tv_sy_shengri, R.id.tv_sy_qinglv, R.id.tv_sy_jieri, R.id.tv_sy_ertong,
			R.id.tv_sy_daoqian, R.id.tv_sy_qiaoqian, R.id.tv_sy_zhushou, R.id.tv_sy_manyue };
	private static final String[] TITLES = { "生日礼物", "情侣礼物", "节日礼物", "儿童礼物", "道歉礼物", "乔迁礼物", "祝寿礼物", "满月礼物" };
	/**
	 * Each entry is written the way List.toString prints it, because names returns that form.
	 */
	private static final String[] GOODS = { "[生日蛋糕礼盒, 音乐水晶球]", "[永生花礼盒, 情侣对表]", "[中秋月饼礼盒, 新年福袋]",
			"[益智积木套装, 毛绒泰迪熊]", "[道歉巧克力, 手写信笺套装]", "[招财绿植, 紫砂茶具]", "[长寿面礼盒, 按摩靠垫]", "[宝宝长命锁, 婴儿礼盒]" };
	/**
	 * The expected answer for the search word 礼盒 in both the tile grid and the category grid.
	 */
	private static final String GIFT_BOXES = "[生日蛋糕礼盒, 永生花礼盒, 中秋月饼礼盒, 长寿面礼盒, 婴儿礼盒]";

	/** The list's row at this position, once the list has that many rows. */
	static View row(View root, int listId, int position) {
		AbsListView list = (AbsListView) root.findViewById(listId);
		// Waiting for the adapter's count is not enough for getChildAt, so the main looper is also
		// idled 300 ms to let the list lay out its children.
		await("row " + position, () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// getChildAt counts only laid-out children, so the adapter position is shifted by the
		// first visible position. If the list scrolled, row 5 with first visible 3 is child 2.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The names on every row of the list, once a list is shown. */
	static String names(View root, int listId, int nameId) {
		AbsListView list = (AbsListView) root.findViewById(listId);
		await("list shown", () -> list.getAdapter() != null);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh with a null convertView, so rows that are off screen are
			// read too. For two items the result is "[a, b]".
			names.add(text(list.getAdapter().getView(i, null, list), nameId));
		}
		return names.toString();
	}

	/** True once the view shows a loaded picture, not empty and not the app's own placeholder art. */
	static boolean showsPicture(ImageView view) {
		Drawable d = view.getDrawable();
		// getCreatedFromResId is -1 only for a drawable not made from a resource. A downloaded
		// bitmap passes, while resource art such as a placeholder fails.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null
				&& shadowOf(d).getCreatedFromResId() == -1;
	}

	static Fragment shown(HomeActivity home) {
		// The fragment currently placed in the FRAMELAYOUT container, which is what the home tabs
		// and tiles swap.
		return home.getSupportFragmentManager().findFragmentById(R.id.FRAMELAYOUT);
	}

	/** The first card of a freshly loaded home feed, reloaded until the server's count is this. */
	static View feedCard(HomeActivity home, String likes) {
		// A one-element array lets the polling lambda hand the card it found back out.
		View[] card = new View[1];
		await("feed card with " + likes + " likes", () -> {
			// Every poll taps the home tab again and takes row 0 anew, so the loop ends only on a
			// load whose like text equals likes.
			click(home, R.id.tv_hm_shouye);
			card[0] = row(home.getWindow().getDecorView(), R.id.wholelistview, 0);
			return likes.equals(text(card[0], R.id.shouye_item_zan));
		});
		// The first card must always be this list, so the like clicks below act on the same item.
		assertEquals("生日惊喜清单", text(card[0], R.id.shouye_item_name));
		return card[0];
	}

	/** Goods with a picture on the shop server that no list has asked for yet. */
	TuiJianXiangQingBean freshGoods(String id, String picture) {
		TuiJianXiangQingBean bean = new TuiJianXiangQingBean();
		bean.setId(id);
		// The ids and the fresh/ path give the two goods pictures that differ from the list data
		// used elsewhere.
		bean.setImg(server.baseUrl() + "/upload/goods/fresh/" + picture);
		return bean;
	}

	static void search(View root, int boxId, int buttonId, String word) {
		((TextView) root.findViewById(boxId)).setText(word);
		click(root.findViewById(buttonId));
	}

	@Test
	public void homeFeedLikesAndOpensCardGoodsAndProduct() {
		HomeActivity home = logIn(PHONE, PASSWORD);
		// The first card starts at 12 likes with its shouye_item_xin view visible, and the second
		// is at 30 with it gone.
		View card = feedCard(home, "12");
		assertEquals(View.VISIBLE, card.findViewById(R.id.shouye_item_xin).getVisibility());
		View second = row(home.getWindow().getDecorView(), R.id.wholelistview, 1);
		assertEquals("写给恋人的礼物 30", text(second, R.id.shouye_item_name) + " " + text(second, R.id.shouye_item_zan));
		assertEquals(View.GONE, second.findViewById(R.id.shouye_item_xin).getVisibility());
		// One tap raises the count to 13, and a tap on a reloaded card lowers it back to 12, so a
		// like toggles and the server keeps the count.
		click(card.findViewById(R.id.shouye_item_zan));
		assertEquals("13", text(card, R.id.shouye_item_zan));
		// scrolled off and back, the row is bound again from its item
		AbsListView feed = (AbsListView) home.findViewById(R.id.wholelistview);
		// Rebinding with the card as convertView shows that the adapter's item holds 13, not just
		// the text view.
		assertEquals("13", text(feed.getAdapter().getView(0, card, feed), R.id.shouye_item_zan));
		card = feedCard(home, "13");
		click(card.findViewById(R.id.shouye_item_zan));
		assertEquals("12", text(card, R.id.shouye_item_zan));
		// This leaves the server at 12 again before the card itself is opened.
		card = feedCard(home, "12");

		click(card);
		TuiJianActivity tuijian = open(TuiJianActivity.class, awaitStarted(home, TuiJianActivity.class));
		View root = tuijian.getWindow().getDecorView();
		// Tapping the card opens TuiJianActivity with three goods and the list's description text.
		assertEquals("[生日蛋糕礼盒, 音乐水晶球, 毛绒泰迪熊]", names(root, R.id.tuijianlistview, R.id.tuijian_tv_name));
		assertEquals("蛋糕、水晶球和一点小心意，让生日更难忘。", text(tuijian, R.id.tuijian_tv_neirong));
		View goods = row(root, R.id.tuijianlistview, 1);
		assertEquals("88元", text(goods, R.id.tuijian_tv_jiage));
		await("goods picture", () -> showsPicture((ImageView) goods.findViewById(R.id.tuijian_iv_img2)));
		// a row bound again while its old picture still loads keeps the picture of what it shows
		TuiJianXiangQingAdapter adapter = new TuiJianXiangQingAdapter(tuijian);
		adapter.update(new ArrayList<>(List.of(freshGoods("98", "b.jpg"), freshGoods("99", "a.jpg"))));
		View rebound = adapter.getView(0, null, null);
		ImageView picture = (ImageView) rebound.findViewById(R.id.tuijian_iv_img2);
		await("first picture", () -> showsPicture(picture));
		Bitmap first = ((BitmapDrawable) picture.getDrawable()).getBitmap();
		adapter.getView(1, rebound, null);
		adapter.getView(0, rebound, null);
		// A wall-clock second gives the pending download time to answer. The view must still hold
		// the first bitmap (assertSame), while item 1 shows its own picture in a new view.
		long end = System.currentTimeMillis() + 1000;
		await("the old picture's answer", () -> System.currentTimeMillis() > end);
		assertTrue(showsPicture((ImageView) adapter.getView(1, null, null).findViewById(R.id.tuijian_iv_img2)));
		assertSame(first, ((BitmapDrawable) picture.getDrawable()).getBitmap());
		click(goods);
		// Goods row 1 opens the product screen with gid 2.
		assertEquals("2", awaitStarted(tuijian, ShangPinXiangQingActivity.class).getStringExtra("gid"));
	}

	@Test
	public void eachTileOpensItsCategoryWithSearchAndWhoSellsOpensWoYaoMai() {
		HomeActivity home = logIn(PHONE, PASSWORD);
		View root = home.getWindow().getDecorView();
		// The home tab is tapped before each tile because a tile replaces the page that holds the
		// tiles.
		for (int i = 0; i < TILES.length; i++) {
			click(home, R.id.tv_hm_shouye);
			click(home, TILES[i]);
			assertEquals(TITLES[i], text(home, R.id.tv_sr_biaoti));
			assertEquals(GOODS[i], names(root, R.id.GRIDVIEW_SHENGRI, R.id.tv_sritem_name));
		}
		// After the loop the grid holds the last tile's goods, and its row 1 opens gid 16.
		click(row(root, R.id.GRIDVIEW_SHENGRI, 1));
		assertEquals("16", awaitStarted(home, ShangPinXiangQingActivity.class).getStringExtra("gid"));

		// An empty word toasts. 礼盒 lists GIFT_BOXES across every category, not just the shown
		// tile, and 钻石 matches nothing.
		search(root, R.id.shengri_et, R.id.shengri_iv, "");
		awaitToast("请输入要查找的商品");
		search(root, R.id.shengri_et, R.id.shengri_iv, "礼盒");
		assertEquals(GIFT_BOXES, names(root, R.id.GRIDVIEW_SHENGRI, R.id.tv_sritem_name));
		search(root, R.id.shengri_et, R.id.shengri_iv, "钻石");
		awaitToast("暂无此类商品");
		// left before the answer comes
		root.findViewById(R.id.shengri_iv).performClick();
		click(home, R.id.tv_hm_shouye);
		awaitAnswered();
		// The shengri/sheizaimai tile swaps in WoYaoMai.
		click(home, R.id.tv_sy_sheizaimai);
		assertTrue(shown(home) instanceof WoYaoMai);
	}

	@Test
	public void categoryTabListsAllGoodsSearchesAndGoesBack() {
		HomeActivity home = logIn(PHONE, PASSWORD);
		View root = home.getWindow().getDecorView();
		click(home, R.id.tv_hm_fenlei);
		AbsListView grid = (AbsListView) home.findViewById(R.id.GRIDVIEW_FENLEI);
		// The tab lists all 18 goods; the first row shows name, price and keyword.
		await("all goods", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 18);
		View first = row(root, R.id.GRIDVIEW_FENLEI, 0);
		assertEquals("生日蛋糕礼盒", text(first, R.id.tv_fl_name));
		assertEquals("¥ 158", text(first, R.id.ll_fl_pingxing));
		assertEquals("蛋糕", text(first, R.id.tv_fl_guanjianzi));

		search(root, R.id.fenleisousuo_et, R.id.fenleisousuo_iv, "");
		// The empty search toast here differs from the tile page's toast.
		awaitToast("请输入搜索关键字");
		search(root, R.id.fenleisousuo_et, R.id.fenleisousuo_iv, "礼盒");
		assertEquals(GIFT_BOXES, names(root, R.id.GRIDVIEW_FENLEI, R.id.tv_fl_name));
		// In the search result, row 1 opens gid 3.
		click(row(root, R.id.GRIDVIEW_FENLEI, 1));
		assertEquals("3", awaitStarted(home, ShangPinXiangQingActivity.class).getStringExtra("gid"));
		search(root, R.id.fenleisousuo_et, R.id.fenleisousuo_iv, "钻石");
		awaitToast("暂无此类商品");

		// left before the answer comes
		root.findViewById(R.id.fenleisousuo_iv).performClick();
		// The back button shows ShouYe while the search answer is still pending, and awaitAnswered
		// runs afterwards.
		click(home, R.id.tv_fl_fanhui);
		assertTrue(shown(home) instanceof ShouYe);
		awaitAnswered();
	}

	@Test
	public void woYaoMaiCountsAndChecksInOrderThenOrders() {
		HomeActivity home = logIn(PHONE, PASSWORD);
		click(home, R.id.tv_hm_woyaomai);
		// Minus at 1 toasts and keeps 1; plus, plus, minus gives 2.
		click(home, R.id.woyaoding_iv_jian);
		awaitToast("已经最小了");
		assertEquals("1", text(home, R.id.woyaoding_et_shuliang));
		click(home, R.id.woyaoding_iv_jia);
		click(home, R.id.woyaoding_iv_jia);
		click(home, R.id.woyaoding_iv_jian);
		assertEquals("2", text(home, R.id.woyaoding_et_shuliang));

		// Each step pairs the toast expected on submit with the text typed before it. fields[i] is
		// where steps[i][1] goes, and fields[0] is never used because step 0 types nothing. Each
		// step fills the next field, so the toasts prove the checks run in order: content, name,
		// phone, then a ten-digit phone rejected and an eleven-digit one ordered.
		String[][] steps = { { "你要订什么呀!", null }, { "请输入姓名", "一对情侣杯" }, { "请输入联系方式", "王芳" },
				{ "手机号不正确", "1390000123" }, { "订购成功", "13900001234" } };
		int[] fields = { 0, R.id.woyaoding_et_neirong, R.id.woyaoding_et_name, R.id.woyaoding_et_phone,
				R.id.woyaoding_et_phone };
		for (int i = 0; i < steps.length; i++) {
			if (steps[i][1] != null) {
				type(home, fields[i], steps[i][1]);
			}
			click(home, R.id.woyaoding_tv_quding);
			awaitToast(steps[i][0]);
		}
		// The order the server received carries the counter's value 2.
		assertEquals("2", server.lastBook().get("num"));
	}
}
