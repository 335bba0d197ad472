/*
 * Runs once per process before any activity starts. It counts app launches in shared preferences,
 * applies the user's chosen interface language over the system one, and sets the global text size
 * for TypefacedTextView and TrainingButton. updateLocale runs again on every configuration change
 * so the chosen language is reapplied.
 */
package ua.od.vkhasilev.learnhebrewfree.activities;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Locale;

import ua.od.vkhasilev.learnhebrewfree.R;
import ua.od.vkhasilev.learnhebrewfree.TrainingButton;
import ua.od.vkhasilev.learnhebrewfree.TypefacedTextView;

public class MyApplication extends Application {

    private static final String TAG = "MyApplication";
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private Locale locale = null;

    /**
     * Needs preferences and preferencesEditor, which onCreate sets before the first call.
     */
    private void updateLocale() {
        Log.d(TAG, "getLocale");
        Configuration config = getBaseContext().getResources().getConfiguration();

        String deviceLanguage = preferences.getString("pref_key_appLagnuage", "");
        String systemLanguage = config.locale.getLanguage();
        // if App first started and pref empty
        if ("".equals(deviceLanguage)) {
            Log.d(TAG, "App locale empty. Get System locale");
            preferencesEditor.putString(getString(R.string.pref_key_appLagnuage), systemLanguage);
            // Set translate language as System language
            preferencesEditor.putString(getString(R.string.pref_key_translationLagnuage), systemLanguage);
            preferencesEditor.commit();
            Log.d(TAG, "New locale = " + systemLanguage);
            deviceLanguage = systemLanguage;
        }
        // If User language changes
        if (!systemLanguage.equals(deviceLanguage)) {
            Log.d(TAG, "App locale changed from: " + systemLanguage + " to: " + deviceLanguage);
            locale = new Locale(deviceLanguage);
            Locale.setDefault(locale);
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        Log.i(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(config);

        // A system configuration change brings back the system locale, so the stored language is
        // applied again afterwards.
        updateLocale();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();

        // get and plus App start counter
        int appCounter = preferences.getInt("appCounter", 0);
        // The counter is incremented before committing, so the first launch stores 1, the value
        // MainActivity checks.
        preferencesEditor.putInt("appCounter", appCounter += 1);
        Log.d(TAG, "App start counter = " + appCounter);
        preferencesEditor.commit();

        updateLocale();

        // The font size is stored as a string and defaults to 16 when absent; a non-numeric value
        // makes Integer.valueOf throw NumberFormatException.
        int globalTextSize = Integer.valueOf(preferences.getString("pref_key_fontSize", "16"));
        TypefacedTextView.setGlobalSize(globalTextSize);
        TrainingButton.setGlobalSize(globalTextSize);
    }
}
