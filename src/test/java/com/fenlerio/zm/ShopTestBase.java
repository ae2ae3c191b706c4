package com.fenlerio.zm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenlerio.zm.activity.HomeActivity;
import com.fenlerio.zm.activity.LoginActivity;
import com.fenlerio.zm.integration.MyUrl;
import com.fenlerio.zm.lswl.R;
import com.fenlerio.zm.lswl.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.ShopServer;

/**
 * Each test gets a fresh shop server stand-in with the seed data and the app pointed at it,
 * and no one logged in. The app's requests answer on worker threads, so tests wait with await.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
	/** Seed user with a balance of 500. */
	protected static final String PHONE = "13800000001";
	protected static final String PASSWORD = "123456";
	/** Seed user with a balance of 10. */
	protected static final String POOR_PHONE = "13800000002";

	protected ShopServer server;

	@Before
	public void startServer() throws Exception {
		// Each test gets its own server, so cards bound or balances changed in one test never
		// reach the next.
		server = ShopServer.start();
		server.pointApp(MyUrl.class);
		// These static fields outlive a test in the same JVM. Clearing them here means every test
		// starts logged out, with pay type 0 and unpaid pay answers.
		LoginActivity.id = null;
		LoginActivity.phone = null;
		WXPayEntryActivity.payType = 0;
		// Pay answers come back cancelled until a test turns them to paid itself.
		WXAPIFactory.setPayAnswerPaid(false);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds. */
	protected static void await(String what, BooleanSupplier condition) {
		// Waits at most 10 s and rechecks every 10 ms. Answers arrive from worker threads as
		// callbacks posted to the main looper, so nothing changes on screen unless the looper is
		// idled on each pass.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Waits for a toast with exactly this text. */
	protected static void awaitToast(String text) {
		await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until every request the screens started has answered: no loading box still shows. */
	protected static void awaitAnswered() {
		// Holds at once when no dialog was ever shown. Only requests whose screen shows a loading
		// dialog are waited for.
		await("answers", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	/** Waits until the activity starts another one, and returns its intent. */
	protected static Intent awaitStarted(Activity from, Class<? extends Activity> type) {
		// A lambda cannot assign a local, so the intent is kept in a one-slot array.
		Intent[] started = new Intent[1];
		// Each call takes the started intent off the queue, so every start is seen only once. If
		// another screen started first, its intent comes out here and fails the class check below.
		await(type.getSimpleName() + " started", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertNotNull(started[0].getComponent());
		assertEquals(type.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	/** Creates, starts and resumes the activity as Android would for this intent. */
	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() runs create, start, post-create, resume and makes the window visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent());
	}

	/** Logs in through the login screen, as a user would, and returns the home screen it opens. */
	protected static HomeActivity logIn(String phone, String password) {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.et_dl_phone, phone);
		type(login, R.id.et_dl_mima, password);
		click(login, R.id.iv_dl_denglu);
		// Robolectric records the start but does not open the screen, so home is built from the
		// intent that login sent.
		return open(HomeActivity.class, awaitStarted(login, HomeActivity.class));
	}

	/** Posts a form to the shop server as the app does, and returns its answer. */
	protected static JSONObject post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// With output on and no method set, HttpURLConnection sends a POST. An error status makes
		// getInputStream throw rather than return a body.
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	protected static void click(View view) {
		assertNotNull(view);
		view.performClick();
		// Runs the work the click posted, so its effects can be checked right away.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}
}
