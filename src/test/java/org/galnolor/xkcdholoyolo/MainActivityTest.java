/*
 * Tests MainActivity's navigation over a database holding comics 1 to 4, stored by storeArchive
 * without image or alt text. It covers Prev, Next and Latest, the drawer and the app icon,
 * updating the drawer, the long-press alt text, and the toasts when the site lacks a comic or its
 * image. Waits go through waitForTitle and idleUntil, slide drives the drawer animation, and the
 * checked position in drawer marks the comic shown.
 */
package org.galnolor.xkcdholoyolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.widget.ListView;

import comicsite.ComicSite;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

	@Before
	public void storeTheArchive() {
		// Runs before each test and after AppTest's startSite, since JUnit runs a superclass's
		// @Before methods first.
		storeArchive("Chalkboard", "Lighthouse", "Teapot", "Orbit");
	}

	@Test
	public void startLoadsTheNewestComicAndStoresItsDetails() throws Exception {
		MainActivity main = launchMain("Orbit - 4");
		assertEquals("Technically we are all falling, just very politely.", main.hidden_altText.getText().toString());
		assertEquals(4, main.getSharedPreferences("comic_settings", Context.MODE_PRIVATE).getInt("current-comic", 0));
		Comic stored = new DatabaseHandler(main).getComicByNumber(4);
		// Showing the comic fills in the image URL and alt text in the row that storeArchive left
		// empty, while the href stays /4/.
		assertEquals("http://imgs.xkcd.com/comics/orbit.png", stored.getImgUrl());
		assertEquals("Technically we are all falling, just very politely.", stored.getAlt());
		assertEquals("/4/", stored.getUrl());
		// Looking the row up by its id finds the same comic as looking it up by number.
		assertEquals(4, new DatabaseHandler(main).getComic(stored.getID()).getNumber());
		// Drawer row 1 is the newest comic, so showing comic 4 checks that row.
		assertEquals(1, drawer(main).getCheckedItemPosition());
	}

	@Test
	public void prevFetchesFromTheSiteAndNextComesFromTheDatabase() throws Exception {
		MainActivity main = launchMain("Orbit - 4");
		// Comic 3 has not been shown yet, so its details come from the site.
		main.findViewById(R.id.btnPrevComic).performClick();
		waitForTitle(main, "Teapot - 3");
		// Comic 3 is drawer row 2.
		assertEquals(2, drawer(main).getCheckedItemPosition());

		// Comic 4 was shown at start, so going Next back to it must make no request.
		int asked = site.asked.size();
		main.findViewById(R.id.btnNextComic).performClick();
		waitForTitle(main, "Orbit - 4");
		assertEquals(asked, site.asked.size());
		assertEquals(1, drawer(main).getCheckedItemPosition());
	}

	@Test
	public void latestShowsTheNewestComicAndChecksTheFirstRow() throws Exception {
		MainActivity main = launchMain("Orbit - 4");
		main.findViewById(R.id.btnPrevComic).performClick();
		waitForTitle(main, "Teapot - 3");
		main.findViewById(R.id.btnLoadComic).performClick();
		waitForTitle(main, "Orbit - 4");
		assertEquals(1, drawer(main).getCheckedItemPosition());
	}

	@Test
	public void tappingADrawerRowShowsThatComicAndClosesTheDrawer() throws Exception {
		MainActivity main = launchMain("Orbit - 4");
		ListView drawer = drawer(main);
		DrawerLayout drawerLayout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		// openDrawer only starts the animation, so slide runs it to its end before the check.
		drawerLayout.openDrawer(drawer);
		slide(drawerLayout);
		assertTrue(drawerLayout.isDrawerOpen(drawer));
		// Row 3 is comic 2, Lighthouse.
		drawer.performItemClick(drawer.getAdapter().getView(3, null, drawer), 3, 3);
		waitForTitle(main, "Lighthouse - 2");
		slide(drawerLayout);
		// isDrawerVisible turns false only once the close has fully ended.
		assertFalse(drawerLayout.isDrawerVisible(drawer));
		assertEquals(3, drawer.getCheckedItemPosition());
	}

	@Test
	public void theAppIconOpensAndClosesTheDrawer() throws Exception {
		MainActivity main = launchMain("Orbit - 4");
		DrawerLayout drawerLayout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		// android.R.id.home is the app icon item, and each selection toggles the drawer.
		assertTrue(main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		slide(drawerLayout);
		assertTrue(drawerLayout.isDrawerOpen(drawer(main)));
		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		slide(drawerLayout);
		assertFalse(drawerLayout.isDrawerVisible(drawer(main)));
	}

	@Test
	public void updateDrawerAddsAComicFetchedSinceStart() throws Exception {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		// With comic 4 removed, the drawer has four rows: row 0 plus comics 1 to 3.
		db.deleteComic(db.getComicByNumber(4));
		// The start still shows comic 4, which comes from the site.
		MainActivity main = launchMain("Orbit - 4");
		ListView drawer = drawer(main);
		assertEquals(4, drawer.getCount());
		// No idling follows the click, so the drawer is expected to update before performClick
		// returns.
		main.findViewById(R.id.btnUpdateDrawer).performClick();
		assertEquals(5, drawer.getCount());
		assertEquals("#4 Orbit", ((ComicArchiveItem) drawer.getItemAtPosition(1)).title);
	}

	@Test
	public void longPressOnTheComicShowsItsAltText() throws Exception {
		MainActivity main = launchMain("Orbit - 4");
		long now = SystemClock.uptimeMillis();
		// Only a down event is sent, never an up, so the press stays held.
		main.imageViewComic.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Two seconds of looper time is well past the platform's long-press timeout, so the long
		// press fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("Technically we are all falling, just very politely.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aComicTheSiteLacksGivesAToastAndNoProgressDialog() throws Exception {
		final MainActivity main = launchMain("Orbit - 4");
		// The site has no comic 5, so going Next from the newest asks for a comic that the site
		// answers with 404.
		main.findViewById(R.id.btnNextComic).performClick();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Couldn't get the comic", ShadowToast.getTextOfLatestToast());
		assertFalse(main.pDialog.isShowing());
	}

	@Test
	public void aComicImageTheSiteLacksGivesAToastAndNoProgressDialog() throws Exception {
		// The new folder has comics.txt but no images, so the JSON requests succeed and every
		// image request gets 404.
		Path data = Files.createTempDirectory("site");
		Files.copy(Paths.get("stubs", "data", "comics.txt"), data.resolve("comics.txt"));
		// The old site is stopped first, and the field then holds the new one so that stopSite
		// stops it.
		site.stop();
		site = new ComicSite(data);
		// The proxy has to be set again, because the new server listens on another free port.
		site.useAsProxy();
		// The database is seeded, so the start goes straight to loading comic 4, whose image then
		// fails.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Couldn't get the comic", ShadowToast.getTextOfLatestToast());
		assertFalse(main.pDialog.isShowing());
	}

	/** Runs the drawer's slide to its end, as the frames that Robolectric doesn't draw would. */
	static void slide(DrawerLayout drawerLayout) {
		// Sixty frames of 16 ms, about one second of looper time, each followed by computeScroll
		// so the drawer's scroller moves on.
		for (int frame = 0; frame < 60; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			drawerLayout.computeScroll();
		}
	}

	static ListView drawer(MainActivity main) {
		return (ListView) main.findViewById(R.id.left_drawer);
	}
}
