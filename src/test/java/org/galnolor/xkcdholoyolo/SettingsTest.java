/*
 * Tests the load_latest_startup preference. The settings screen, opened from MainActivity's menu,
 * shows it as a checked box that stores false when tapped. With it off, the app starts on the
 * comic stored as current-comic instead of asking the site for the newest.
 */
package org.galnolor.xkcdholoyolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

public class SettingsTest extends AppTest {

	@Test
	public void theSettingsItemOpensTheCheckboxAndUncheckingItIsStored() throws Exception {
		storeArchive("Chalkboard", "Lighthouse", "Teapot", "Orbit");
		MainActivity main = launchMain("Orbit - 4");
		assertTrue(main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings)));
		// Settings is started as a plain activity, not for a result.
		Intent intent = shadowOf(main).getNextStartedActivity();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();

		CheckBoxPreference loadLatest = (CheckBoxPreference) settings.findPreference("load_latest_startup");
		assertEquals("Load latest comic at startup", loadLatest.getTitle().toString());
		assertEquals("Show the newest comic when the app starts, instead of the last one viewed",
				loadLatest.getSummary().toString());
		// The box is checked before any tap, so its default is true.
		assertTrue(loadLatest.isChecked());
		ListView list = settings.getListView();
		// Row 0 of the preference list is this checkbox, and clicking the row toggles it.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The fallback passed here is true, so the assert passes only if false was actually
		// written.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("load_latest_startup", true));
	}

	@Test
	public void withLoadLatestOffTheStartShowsTheComicViewedBefore() throws Exception {
		storeArchive("Chalkboard", "Lighthouse", "Teapot", "Orbit");
		Context app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so both values are in place before the activity reads them.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("load_latest_startup", false).commit();
		app.getSharedPreferences("comic_settings", Context.MODE_PRIVATE).edit().putInt("current-comic", 2).commit();
		launchMain("Lighthouse - 2");
		// /info.0.json is the path for the newest comic, so the newest comic was never fetched.
		assertFalse(site.asked.contains("/info.0.json"));
	}
}
