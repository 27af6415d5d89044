/*
 * Base class for the app's Robolectric tests: each test gets a ComicSite serving stubs/data, with
 * HTTP routed through it, and the site is stopped afterwards. Tests seed the database with
 * storeArchive, start MainActivity with launchMain, and wait through idleUntil, which every other
 * wait builds on.
 */
package org.galnolor.xkcdholoyolo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import comicsite.ComicSite;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs each test against the comic-site stand-in, on a fresh database. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Not final, because a test may stop this site and assign a new one; stopSite then stops
	 * whichever site the field holds.
	 */
	ComicSite site;

	@Before
	public void startSite() throws Exception {
		site = new ComicSite(Paths.get("stubs", "data"));
		site.useAsProxy();
	}

	@After
	public void stopSite() {
		// The image loader is a singleton that would outlive the test's application.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		site.stop();
	}

	/** Stores archive rows as GenerateArchive does: the raw href, no image and no alt text. */
	static void storeArchive(String... titles) {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		for (int number = 1; number <= titles.length; number++) {
			// Numbers run from 1 in argument order, so the last title is the newest. For example,
			// storeArchive("A", "B") stores A as 1 with href /1/ and B as 2 with href /2/.
			db.addComic(new Comic(titles[number - 1], "/" + number + "/", "", number, ""));
		}
	}

	/** Starts the app and waits until it shows the comic with this title. */
	static MainActivity launchMain(String title) throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForTitle(main, title);
		return main;
	}

	/** Waits until the action bar shows this title and the image and progress dialog are done. */
	static void waitForTitle(final MainActivity main, final String title) throws InterruptedException {
		// String.valueOf turns a missing title into "null", so the comparison never throws before
		// the action bar has a title.
		idleUntil(() -> title.equals(String.valueOf(main.getActionBar().getTitle()))
				&& main.imageViewComic.getDrawable() != null && !(main.pDialog != null && main.pDialog.isShowing()));
	}

	/** Idles the main looper, where tasks and image loads report, until done or a deadline. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			// The deadline is checked only while the condition is still false, and the test fails
			// with "timed out" after ten seconds.
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
