package com.fenlerio.zm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlerio.zm.integration.MyUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.ShopServer;

/**
 * The start: does the host's part and no more. It starts the shop server stand-in, points the
 * app at it, launches the manifest's MAIN/LAUNCHER activity as Android would, prints the views
 * the screen shows and saves a picture of it to target/start.png. It drives nothing.
 * Not a test (surefire leaves it out); run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		ShopServer server = ShopServer.start();
		// This runs before the launch, so requests made by the first screen go to this server.
		server.pointApp(MyUrl.class);
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launcher intent names the activity by class name. It is loaded and checked to be an
		// Activity before it is built.
		Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		// setup takes the activity through create, start and resume, and makes it visible.
		Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
		System.out.println("launched " + type.getName());
		View root = activity.getWindow().getDecorView();
		printViews(root);
		// Math.max keeps the bitmap at least 1 by 1, because createBitmap refuses a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved to target/start.png");
		server.stop();
	}

	/** Prints each shown view that has an id, with its text where it has one. */
	private static void printViews(View view) {
		// A hidden or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Ids with top byte 0x7f are the app's own resources. Framework ids and generated view ids
		// are left out.
		if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
			String text = view instanceof TextView ? " " + ((TextView) view).getText() : "";
			System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + text);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printViews(group.getChildAt(i));
			}
		}
	}
}
