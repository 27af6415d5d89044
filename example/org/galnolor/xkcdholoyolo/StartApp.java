/*
 * Starts the app as Android would, under Robolectric as the host, against the comic-site stand-in
 * in stubs/, lets its tasks and image loads finish, and prints what the screen shows. The README
 * gives the command that runs it.
 */
package org.galnolor.xkcdholoyolo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import comicsite.ComicSite;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs under JUnit only so Robolectric can supply the Android framework; it asserts nothing and
 * just prints what the activity ended up showing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The path is relative, so the data folder is found only when the run starts from the
		// project root.
		ComicSite site = new ComicSite(Paths.get("stubs", "data"));
		site.useAsProxy();
		MainActivity main = settle(Robolectric.buildActivity(MainActivity.class).setup().get());
		// A non-null intent means the first activity started another one. getNextStartedActivity
		// also takes that intent off the shadow's queue.
		Intent restart = shadowOf(main).getNextStartedActivity();
		if (restart != null) {
			// The first start filled the database and restarted the activity.
			main = settle(Robolectric.buildActivity(MainActivity.class, restart).setup().get());
		}
		print(main);
		// The loader is a singleton that outlives the activity, so it is shut down here, before
		// the site stops.
		ImageLoader.getInstance().destroy();
		site.stop();
	}

	/** Runs the main thread until the progress dialog is gone and the comic, a toast or a restart came. */
	static MainActivity settle(MainActivity main) throws InterruptedException {
		// The wait is capped at fifteen seconds. After that, settle returns the activity as it
		// stands, so print reports a partial screen instead of failing.
		long deadline = System.currentTimeMillis() + 15000;
		// && binds tighter than ||, so the loop keeps idling while a progress dialog shows, or
		// while there is no image, no toast and no finish yet. For example, with the dialog
		// hidden, no image and no toast, it loops again.
		while (System.currentTimeMillis() < deadline
				&& (main.pDialog != null && main.pDialog.isShowing() || main.imageViewComic.getDrawable() == null
						&& ShadowToast.getTextOfLatestToast() == null && !main.isFinishing())) {
			// idle runs the work already posted to the main looper, and the sleep gives background
			// threads time to post more.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return main;
	}

	static void print(MainActivity main) {
		System.out.println("== Title: " + main.getActionBar().getTitle());
		Drawable image = main.imageViewComic.getDrawable();
		System.out.println("Comic image: "
				+ (image == null ? "none" : image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight() + " px"));
		System.out.println("Alt text (long press): " + main.hidden_altText.getText());
		StringBuilder buttons = new StringBuilder("Buttons:");
		// Each button prints as [text], or as [text (disabled)] when it is disabled.
		for (int id : new int[] {R.id.btnPrevComic, R.id.btnLoadComic, R.id.btnNextComic, R.id.btnUpdateDrawer}) {
			Button button = (Button) main.findViewById(id);
			buttons.append(" [").append(button.getText()).append(button.isEnabled() ? "]" : " (disabled)]");
		}
		System.out.println(buttons);
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		System.out.println("Drawer (* checked):");
		// Row 0 is skipped and never cast. The tests likewise find the newest comic at position 1.
		for (int row = 1; row < drawer.getCount(); row++) {
			System.out.println((drawer.isItemChecked(row) ? "  * " : "    ")
					+ ((ComicArchiveItem) drawer.getItemAtPosition(row)).title);
		}
		// ShadowToast keeps the text of the latest toast, which is null when no toast was shown.
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
		// The latest dialog may already be dismissed, which is why isShowing is checked as well.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getMessage());
		}
	}
}
