/*
 * Runs the login, register and logout screens through their real activities. Results are read from
 * the "userId" preferences, the LoginActivity statics, toasts and started intents. Each test
 * follows one user path in order, and later steps depend on what earlier clicks saved.
 */
package com.fenlerio.zm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.fenlerio.zm.activity.GuanYuActivity;
import com.fenlerio.zm.activity.HomeActivity;
import com.fenlerio.zm.activity.LoginActivity;
import com.fenlerio.zm.activity.OpinionActivity;
import com.fenlerio.zm.activity.SettingActivity;
import com.fenlerio.zm.activity.ZhuCeActivity;
import com.fenlerio.zm.lswl.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class AccountTest extends ShopTestBase {

	/**
	 * Uses the same file name and mode as LoginActivity, so the test reads exactly what login
	 * saved and logout removed.
	 */
	private static SharedPreferences userPrefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userId", Context.MODE_PRIVATE);
	}

	@Test
	public void loginKeepsTheUserAndOpensHome() {
		// A returned home screen shows the state-"1" branch ran, and the asserts that follow check
		// it wrote both the statics and the preferences.
		HomeActivity home = logIn(PHONE, PASSWORD);
		assertNotNull(home);
		assertEquals("1", LoginActivity.id);
		assertEquals(PHONE, LoginActivity.phone);
		assertEquals("1", userPrefs().getString("userid", null));
		assertEquals(PHONE, userPrefs().getString("phone", null));

		// a kept login goes straight to home
		LoginActivity.id = null;
		LoginActivity again = open(LoginActivity.class);
		awaitStarted(again, HomeActivity.class);
		assertTrue(again.isFinishing());
		// This passes only because onCreate re-read userid from the preferences, since id was
		// cleared before the screen opened.
		assertEquals("1", LoginActivity.id);
		assertEquals(PHONE, LoginActivity.phone);
	}

	@Test
	public void wrongPasswordStaysOnLoginAndRegisterLinkOpensRegister() {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.et_dl_phone, PHONE);
		type(login, R.id.et_dl_mima, "654321");
		click(login, R.id.iv_dl_denglu);
		awaitToast("账号或密码错误");
		// No started activity and no finishing: a rejected login only shows the toast.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		// id is written only on the success branch, so a rejected login leaves it unset.
		assertNull(LoginActivity.id);

		click(login, R.id.tv_dl_zhuce);
		awaitStarted(login, ZhuCeActivity.class);
	}

	@Test
	public void registerChecksThenMakesTheAccount() {
		String phone = "13900000009";
		ZhuCeActivity register = open(ZhuCeActivity.class);
		// A seven-digit number must be refused by the code button with the phone toast.
		type(register, R.id.et_zc_phone, "1390000");
		click(register, R.id.tv_zc_yanzhengma);
		awaitToast("请输入正确的手机号");

		type(register, R.id.et_zc_phone, phone);
		click(register, R.id.tv_zc_yanzhengma);
		awaitToast("验证码发送成功");
		// The button is disabled once a code has been sent; the test checks this right after the
		// success toast.
		assertFalse(register.findViewById(R.id.tv_zc_yanzhengma).isEnabled());
		// Reads the code issued for this phone, so the test types what the user would receive.
		String code = server.lastCode(phone);
		assertNotNull(code);

		type(register, R.id.et_zc_yanzhengma, code);
		type(register, R.id.et_zc_mima, "abc123");
		type(register, R.id.et_zc_queren, "abc124");
		click(register, R.id.iv_zc_zhuce);
		// The password mismatch is reported before the agreement check, which runs only once both
		// passwords match.
		awaitToast("两次密码不一致");

		type(register, R.id.et_zc_queren, "abc123");
		click(register, R.id.iv_zc_zhuce);
		awaitToast("您还未同意用户协议");

		// Tapping tv_zc_tiaokuan marks the agreement accepted; without it the previous step's
		// toast appears again.
		click(register, R.id.tv_zc_tiaokuan);
		click(register, R.id.iv_zc_zhuce);
		// the loading box is a dialog too: wait for the one that says the account is made
		await("registered dialog", () -> ShadowDialog.getLatestDialog() != null
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Idling the main looper three seconds is enough for the dialog to close and for
		// LoginActivity to start, as the next asserts check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(dialog.isShowing());
		awaitStarted(register, LoginActivity.class);
		assertTrue(register.isFinishing());

		// Logging in with the new password proves the account really exists.
		logIn(phone, "abc123");
		assertEquals(phone, LoginActivity.phone);
	}

	@Test
	public void registerWithAWrongCodeMakesNoAccount() {
		String phone = "13900000008";
		ZhuCeActivity register = open(ZhuCeActivity.class);
		type(register, R.id.et_zc_phone, phone);
		click(register, R.id.tv_zc_yanzhengma);
		awaitToast("验证码发送成功");
		// Prefixing "x" guarantees the typed code differs from the one issued.
		type(register, R.id.et_zc_yanzhengma, "x" + server.lastCode(phone));
		type(register, R.id.et_zc_mima, "abc123");
		type(register, R.id.et_zc_queren, "abc123");
		click(register, R.id.tv_zc_tiaokuan);
		click(register, R.id.iv_zc_zhuce);
		awaitToast("返回 !=1");
		// Together with the toast, this shows the register step stopped at the rejection without
		// opening another screen.
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void logoutForgetsTheLoginAndSettingsOpenFeedbackAndAbout() {
		logIn(PHONE, PASSWORD);
		SettingActivity settings = open(SettingActivity.class);
		click(settings, R.id.ll_set_yijian);
		// Settings opens feedback and about as separate screens while staying open itself.
		awaitStarted(settings, OpinionActivity.class);
		click(settings, R.id.ll_set_guanyu);
		awaitStarted(settings, GuanYuActivity.class);

		click(settings, R.id.tv_set_tuichu);
		awaitStarted(settings, LoginActivity.class);
		// Logout must finish settings and clear both keys, so the next start cannot take the
		// kept-login path.
		assertTrue(settings.isFinishing());
		assertNull(userPrefs().getString("userid", null));
		assertNull(userPrefs().getString("phone", null));

		// the next start shows the login screen, not home
		LoginActivity login = open(LoginActivity.class);
		// No started activity means onCreate found no userid and inflated the form, which the
		// button lookup confirms.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNotNull(login.findViewById(R.id.iv_dl_denglu));
	}
}
