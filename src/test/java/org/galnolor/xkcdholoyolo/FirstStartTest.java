/*
 * Tests the first start on an empty database. With the site reachable, MainActivity stores the
 * archive and starts itself again, and the new activity shows the newest comic and fills the
 * drawer. With the site stopped, it shows a toast and disables Prev and Next.
 */
package org.galnolor.xkcdholoyolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FirstStartTest extends AppTest {

	@Test
	public void firstStartStoresTheArchiveFillsTheDrawerAndShowsTheNewestComic() throws Exception {
		final MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		// peek leaves the restart intent queued, so getNextStartedActivity below can still take
		// it.
		idleUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
		assertEquals(4, new DatabaseHandler(first).getComicsCount());

		Intent restart = shadowOf(first).getNextStartedActivity();
		// The second activity is built from the restart intent, as Android would start it.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
		idleUntil(() -> main.imageViewComic.getDrawable() != null);
		assertEquals("Orbit - 4", main.getActionBar().getTitle().toString());
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		// Position 1 holds the newest comic and position 4 the oldest, so the drawer rows run
		// newest first, labelled "#number title".
		assertEquals("#4 Orbit", ((ComicArchiveItem) drawer.getItemAtPosition(1)).title);
		assertEquals("#1 Chalkboard", ((ComicArchiveItem) drawer.getItemAtPosition(4)).title);
	}

	@Test
	public void firstStartWithTheSiteUnreachableSaysSoAndDisablesPrevAndNext() throws Exception {
		// The server stops before the activity starts, so the very first request already fails.
		site.stop();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Could't generate archive, make sure you are connected to the internet!",
				ShadowToast.getTextOfLatestToast());
		assertFalse(main.findViewById(R.id.btnPrevComic).isEnabled());
		assertFalse(main.findViewById(R.id.btnNextComic).isEnabled());
	}
}
