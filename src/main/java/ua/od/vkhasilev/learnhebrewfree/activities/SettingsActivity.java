/*
 * Preference screen built from an XML resource, with an AppCompat toolbar attached through a
 * lazily created AppCompatDelegate, since a PreferenceActivity has no support action bar of its
 * own. onCreate fills in summaries for the stored list preferences and for the version entry.
 * Between onResume and onPause it listens for preference changes. A change refreshes the summary
 * of a list preference, a language change switches the locale and restarts the screen, and a font
 * size change is pushed into the static sizes of TypefacedTextView and TrainingButton.
 */
package ua.od.vkhasilev.learnhebrewfree.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Locale;

import ua.od.vkhasilev.learnhebrewfree.R;
import ua.od.vkhasilev.learnhebrewfree.TrainingButton;
import ua.od.vkhasilev.learnhebrewfree.TypefacedTextView;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{

    private Toolbar toolbar;
    private AppCompatDelegate delegate;
    @SuppressWarnings("FieldNamingConvention")
	private final String logTag = getClass().getName();
    private boolean settingsChanged=false;

    /**
     * setupActionBar reads the action bar set here, so onCreate calls this first.
     */
    private void setToolbar(Toolbar toolbar) {
    	getDelegate().setSupportActionBar(toolbar);
    }

    private void setupActionBar() {
        Log.d(logTag, "setupActionBar");
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getDelegate().getSupportActionBar().setDisplayShowHomeEnabled(true);
        getDelegate().getSupportActionBar().setDisplayShowTitleEnabled(false);
        getDelegate().getSupportActionBar().setIcon(R.drawable.icon);
        getDelegate().getSupportActionBar().setDisplayUseLogoEnabled(false);
    }

    /**
     * Created on first use and reused afterwards, so every caller works on the same delegate and
     * therefore the same toolbar.
     */
    private AppCompatDelegate getDelegate(){
	    	if(delegate == null){
	    		delegate = AppCompatDelegate.create(this, null);
	    	}
	    	return delegate;
	    }

    /**
     * Finishes and starts a new instance, so the screen is built again with the strings of the
     * newly set locale.
     */
    private void refresh(){
    	Log.d(logTag, "refresh");
    	finish();
    	startActivity(new Intent(this, SettingsActivity.class));
    }

    /**
     * Returns the versionName of this package, or the initial empty string if the lookup throws
     * NameNotFoundException.
     */
    String getPackageVersion(){
    	Log.d(logTag, "getPackageVersion");
    	String version = "";
    	PackageManager pm = getPackageManager();
    	PackageInfo pi;
		try {
			pi = pm.getPackageInfo(getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	return version;
    }

    void showVersionInfo(){
    	Log.d(logTag, "showVersionInfo");
    	// Cancelable, so the back key closes the dialog.
    	final Dialog dialog = new Dialog(this);
    	dialog.setTitle(R.string.settings_title_About);
    	dialog.setContentView(R.layout.app_version_message);
    	dialog.setCancelable(true);
    	dialog.show();
    }

    @Override
    public void onBackPressed() {
    	Log.d(logTag, "onBackPressed");
        finish();
        super.onBackPressed();
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(logTag, "onCreate");
        setContentView(R.layout.activity_settings);
		addPreferencesFromResource(R.xml.preferences);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbar(toolbar);

        setupActionBar();

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Stores a value under the version key if none exists, so the key is present in the stored
		// preferences; commit writes it before onCreate goes on.
		if (!sharedPreferences.contains("pref_key_appVersion"))
        {
			Log.d(logTag, "pref_key_appVersion empty. Create.");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("pref_key_appVersion", "");
            editor.commit();
        }
		Preference versionPref = findPreference(getString(R.string.pref_key_appVersion));
		versionPref.setSummary(getPackageVersion());
		versionPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				showVersionInfo();
				// Returning false leaves the click unhandled, so the preference's default click
				// handling still runs after the dialog is shown.
				return false;
			}
		});

		// Only keys that have a stored value are visited, so a list preference that was never
		// saved gets no summary here; getEntry gives the label for the stored value.
		for (String key: sharedPreferences.getAll().keySet()){
			Preference pref = findPreference(key);
			if (pref instanceof ListPreference) {
				Log.d(logTag, "Set summary for: "+key);
				pref.setSummary(((ListPreference) pref).getEntry());
			}
		}
	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	Log.d(logTag, "onCreateOptionsMenu");
        menu.add(Menu.NONE, R.id.menuSettings, Menu.NONE, R.string.menuSettings);
		return super.onCreateOptionsMenu(menu);
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	Log.d(logTag, "onOptionsItemSelected");
    	switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}


    @Override
    protected void onPause() {
        Log.d(logTag, "onPause");
        super.onPause();
        @SuppressWarnings("deprecation")
		SharedPreferences sharedPreferences = getPreferenceScreen().getSharedPreferences();
    	// Paired with the registration in onResume, so no change callbacks reach a paused screen.
    	sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }
    
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Log.d(logTag, "onPrepareOptionsMenu");
	    MenuItem itemMenuSettings = menu.findItem(R.id.menuSettings);
	    itemMenuSettings.setTitle(R.string.menuSettings);
	    return super.onPrepareOptionsMenu(menu);
	}

	@SuppressWarnings("deprecation")
	@Override
    protected void onResume() {
        Log.d(logTag, "onResume");
        super.onResume();
		SharedPreferences sharedPreferences = getPreferenceScreen().getSharedPreferences();
    	sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }
    
    @Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    	Log.d(logTag, "Settings changed");
		// Every change is handled here: a list preference first gets its new label as summary,
		// then the two keys below get extra work.
		Preference pref = findPreference(key);
		if (pref instanceof ListPreference) {
			pref.setSummary(((ListPreference) pref).getEntry());
		}
		settingsChanged=true;
		// Language, matched ignoring case: a stored code such as "ru" becomes new Locale("ru"), is
		// made the default and written into the base context's configuration, then refresh
		// restarts the screen so its texts use it.
		if (key.equalsIgnoreCase("pref_key_appLagnuage")){
			String language = sharedPreferences.getString(key, "");
		    Locale locale = new Locale(language); 
		    Locale.setDefault(locale);
		    Configuration config = getBaseContext().getResources().getConfiguration();
		    config.locale = locale;
		    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		    refresh();
		}

		// Font size is stored as text; "18" gives 18 for both global setters, while text that is
		// not a decimal integer makes Integer.valueOf throw NumberFormatException.
		if (key.equalsIgnoreCase("pref_key_fontSize")){
			String newSize = sharedPreferences.getString(key, "");
			int fontSize = Integer.valueOf(newSize);
			TypefacedTextView.setGlobalSize(fontSize);
			TrainingButton.setGlobalSize(fontSize);
		    
		}
	}
    
    /**
     * Only logs and defers to the superclass; onStop below does the same.
     */
    @Override
	protected void onStart() {
		Log.d(logTag, "onStart");
		super.onStart();
	}

    @Override
    protected void onStop() {
        Log.d(logTag, "onStop");
        super.onStop();
    }
    

}
