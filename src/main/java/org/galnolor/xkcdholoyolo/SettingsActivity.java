/*
 * The screen is built entirely from the pref_general XML resource. The framework stores the values
 * as they change, not this class.
 */
package org.galnolor.xkcdholoyolo;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Shows the general preferences. StartupLoadComic reads them from the default shared preferences.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref_general);
	}
}
