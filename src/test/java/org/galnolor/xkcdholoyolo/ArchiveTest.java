/*
 * Tests ArchiveAcivity, the card list of stored comics, both opened from MainActivity's menu and
 * started directly. Each test either seeds the database or lets the activity fetch the archive
 * from the ComicSite. It then reads the list back through the helpers at the end: cards finds the
 * ListView, headerAction takes the header row's button, and texts joins a row's texts. The tests
 * pass the archive's result to MainActivity themselves, through receiveResult.
 */
package org.galnolor.xkcdholoyolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.cardsui.CardBase;
import com.afollestad.cardsui.CardHeader;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ArchiveTest extends AppTest {

	@Test
	public void theArchiveItemOpensTheStoredComicsAsCardsNewestFirst() throws Exception {
		storeArchive("Chalkboard", "Lighthouse", "Teapot", "Orbit");
		MainActivity main = launchMain("Orbit - 4");
		ShadowActivity.IntentForResult started = openArchive(main);
		// The archive is expected to be started for a result, with request code 1.
		assertEquals(1, started.requestCode);
		ArchiveAcivity archive = Robolectric.buildActivity(ArchiveAcivity.class, started.intent).setup().get();

		ListAdapter cards = cards(archive).getAdapter();
		// Five rows: the header plus the four stored comics.
		assertEquals(5, cards.getCount());
		// Row 0 is the header: its title, its subtitle and the text of its action button.
		assertEquals("[XKCD Archive, Updated: Today!, Update DB]", texts((ViewGroup) cards.getView(0, null, null)));
		// Row 1 holds comic 4, the newest, so the cards run newest first, each showing a title and
		// #number.
		assertEquals("[Orbit, #4]", texts((ViewGroup) cards.getView(1, null, null)));
		// Row 4 is the oldest card, and its content is #1.
		assertEquals("#1", ((CardBase) cards.getItem(4)).getContent());
	}

	@Test
	public void anEmptyDatabaseIsFilledFromTheSiteAndShownAsCards() throws Exception {
		// No rows are stored, so the activity has to fetch /archive/ from the site.
		ArchiveAcivity archive = Robolectric.buildActivity(ArchiveAcivity.class).setup().get();
		// The adapter stays null until the fetched list is in place.
		idleUntil(() -> cards(archive).getAdapter() != null);
		// The site's data holds four comics, so four rows end up stored.
		assertEquals(4, new DatabaseHandler(archive).getComicsCount());
		assertEquals("[Orbit, #4]", texts((ViewGroup) cards(archive).getAdapter().getView(1, null, null)));
	}

	@Test
	public void anEmptyDatabaseWithTheSiteUnreachableSaysSo() throws Exception {
		// Stopping the server before the start makes every request fail.
		site.stop();
		Robolectric.buildActivity(ArchiveAcivity.class).setup();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Could't fetch archive.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingACardReturnsItAndTheMainScreenShowsIt() throws Exception {
		storeArchive("Chalkboard", "Lighthouse", "Teapot", "Orbit");
		MainActivity main = launchMain("Orbit - 4");
		ShadowActivity.IntentForResult started = openArchive(main);
		ArchiveAcivity archive = Robolectric.buildActivity(ArchiveAcivity.class, started.intent).setup().get();
		ListView cards = cards(archive);
		// Position 2 is comic 3 (Teapot), because row 0 is the header.
		cards.performItemClick(cards.getAdapter().getView(2, null, cards), 2, 2);
		assertTrue(archive.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(archive).getResultCode());
		// The result extra carries the number as a string, here "3".
		assertEquals("3", shadowOf(archive).getResultIntent().getStringExtra("result"));
		// Hands the archive's result to main as if the archive had returned.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
				shadowOf(archive).getResultIntent());
		waitForTitle(main, "Teapot - 3");

		// Comic 4's image was stored at start, so it comes from the database.
		int asked = site.asked.size();
		// The extra may also carry a leading #, as the card content does. The screen is still
		// expected to show comic 4.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("result", "#4"));
		waitForTitle(main, "Orbit - 4");
		assertEquals(asked, site.asked.size());
		assertEquals("Technically we are all falling, just very politely.", main.hidden_altText.getText().toString());
	}

	@Test
	public void updateDbAsksFirstAndOnYesStoresTheComicsNotStoredYet() throws Exception {
		storeArchive("Chalkboard", "Lighthouse", "Teapot");
		ArchiveAcivity archive = Robolectric.buildActivity(ArchiveAcivity.class).setup().get();
		// Three comics are stored, one fewer than the site has.
		Button updateDb = headerAction(cards(archive));
		updateDb.performClick();
		// Answering no leaves pDialog null, so no download started.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertNull(archive.pDialog);

		updateDb.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// pDialog is created after yes, and the update counts as done once the dialog is hidden
		// again.
		idleUntil(() -> archive.pDialog != null && !archive.pDialog.isShowing());
		// Comic 4, the one that was missing, is added, bringing the count to four.
		assertEquals(4, new DatabaseHandler(archive).getComicsCount());
	}

	@Test
	public void theUpdateActionDownloadsTheArchiveAgainAndRebuildsTheList() throws Exception {
		ArchiveAcivity archive = Robolectric.buildActivity(ArchiveAcivity.class).setup().get();
		idleUntil(() -> cards(archive).getAdapter() != null);
		ListAdapter first = cards(archive).getAdapter();
		Button update = headerAction(cards(archive));
		assertEquals("Update", update.getText().toString());
		update.performClick();
		// A new adapter object marks the rebuild.
		idleUntil(() -> cards(archive).getAdapter() != first);
		// Two archive requests: the one from the start on an empty database and the one from
		// Update.
		assertEquals(2, Collections.frequency(site.asked, "/archive/"));
		assertEquals(5, cards(archive).getAdapter().getCount());
	}

	@Test
	public void theMenuInflatesAndItsSettingsItemIsHandled() {
		storeArchive("Chalkboard");
		ArchiveAcivity archive = Robolectric.buildActivity(ArchiveAcivity.class).setup().get();
		RoboMenu menu = new RoboMenu(archive);
		// RoboMenu lets onCreateOptionsMenu inflate the menu without a real action bar.
		assertTrue(archive.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
		assertTrue(archive.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings)));
	}

	/** Taps the main menu's archive item and returns what it started. */
	static ShadowActivity.IntentForResult openArchive(MainActivity main) {
		// action_drawer is the menu item that opens the archive.
		assertTrue(main.onOptionsItemSelected(new RoboMenuItem(R.id.action_drawer)));
		return shadowOf(main).getNextStartedActivityForResult();
	}

	static ListView cards(ArchiveAcivity archive) {
		return (ListView) archive.findViewById(android.R.id.list);
	}

	static Button headerAction(ListView cards) {
		assertTrue(cards.getAdapter().getItem(0) instanceof CardHeader);
		// Child 2 is the button, after the title and subtitle TextViews that the header row adds
		// first.
		return (Button) ((ViewGroup) cards.getAdapter().getView(0, null, cards)).getChildAt(2);
	}

	/** The texts of a card row's views, in order. */
	static String texts(ViewGroup row) {
		StringBuilder texts = new StringBuilder("[");
		for (int i = 0; i < row.getChildCount(); i++) {
			// Every child is cast to TextView. A Button is a TextView, so header rows work too.
			texts.append(i == 0 ? "" : ", ").append(((TextView) row.getChildAt(i)).getText());
		}
		return texts.append(']').toString();
	}
}
