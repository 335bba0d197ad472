/*
 * A start screen for choosing a word category. Nouns and sentences open the dictionaries grid and
 * pass the chosen DictType as the "dictType" extra, verbs show a not-ready toast, and settings
 * opens the settings screen. It also keeps a static per-type cache of dictionary lists loaded from
 * the database, which getDictionaries fills on demand for any Context. onCreate stores the main
 * layout in a static field and starts an empty cache. onResume reads the font size preference,
 * reapplies the label texts and sizes, and on every fifth resume tries to show the shared
 * interstitial ad.
 */
package ua.od.vkhasilev.learnhebrewfree.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ua.od.vkhasilev.learnhebrewfree.DataBaseHelper;
import ua.od.vkhasilev.learnhebrewfree.Dictionary;
import ua.od.vkhasilev.learnhebrewfree.R;
import ua.od.vkhasilev.learnhebrewfree.TypefacedTextView;

public class DictTypeActivity extends AppCompatActivity {

    /**
     * getCode maps NOUNS to 1, VERBS to 2 and SENTENCES to 3. A constant with no case would get 0
     * through the empty default.
     */
    public static enum DictType {
        NOUNS, VERBS, SENTENCES;

        public int getCode() {
            int result = 0;
            switch (this) {
                case NOUNS:
                    result = 1;
                    break;
                case VERBS:
                    result = 2;
                    break;
                case SENTENCES:
                    result = 3;
                    break;
                default:
            }
            return result;
        }
    }

    /**
     * Set in onCreate and read by the static updateLabels, so updateLabels works only after
     * onCreate has run.
     */
    private static View mainLayout;
    private static AdView adView;
    /**
     * Static, so the count carries across instances and re-creations of this activity.
     */
    private static int resumeCount = 0;
    private Toolbar toolbar;

    /**
     * Zero until the first onResume and stored in sp units.
     */
    private static int fontSize;
    /**
     * Null until onCreate or the first getDictionaries call. onCreate replaces it with an empty
     * map.
     */
    private static HashMap<DictType, List<Dictionary>> dictionariesByType;

    public static List<Dictionary> getDictionaries(Context context, DictType dictType) {
        Log.d("DictTypeActivity", "getDictionaries");
        // Lazy per type: the first call for a type queries the database, and later calls return
        // the same list. For example, two NOUNS calls run one query, and a SENTENCES call then
        // runs a second one.
        if (dictionariesByType == null || dictionariesByType.get(dictType) == null) {
            if (dictionariesByType == null) {
                dictionariesByType = new HashMap<DictType, List<Dictionary>>();
            }
            DataBaseHelper dbHelper = new DataBaseHelper(context);
            dbHelper.open();
            Cursor cursor = dbHelper.getAllDictionaryNames(dictType);
            dictionariesByType.put(dictType, Dictionary.fromCursor(cursor));
            // The cursor is closed right after conversion, so Dictionary.fromCursor has to read
            // everything it needs before it returns.
            cursor.close();
            dbHelper.close();
        }
        return dictionariesByType.get(dictType);
    }

    private void setupActionBar() {
        Log.d("DictTypeActivity", "setupActionBar");
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so onCreate
        // calls this afterwards.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setIcon(R.drawable.icon);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
    }

    /**
     * Each listed id has to be a TypefacedTextView in mainLayout, or the cast fails. The HashMap's
     * order does not matter because each view is set on its own.
     */
    private static void updateLabels() {
        Map<Integer, Integer> labels = new HashMap<Integer, Integer>();
        labels.put(R.id.nounsText, R.string.dict_type_nouns);
        labels.put(R.id.verbsText, R.string.dict_type_verbs);
        labels.put(R.id.sentencesText, R.string.dict_type_sentences);
        labels.put(R.id.verbsCommingSoonText, R.string.dict_type_comming_soon);
        for (Integer viewId : labels.keySet()) {
            TypefacedTextView textView = (TypefacedTextView) mainLayout.findViewById(viewId);
            textView.setText(labels.get(viewId));
            // An int passed to setTextSize is taken as sp.
            textView.setTextSize(fontSize);
        }
    }

    /**
     * Dispatches on the clicked view's id, and ids not listed are ignored.
     */
    public void mainButtonsOnClick(View view) {
        switch (view.getId()) {
            case R.id.nounsButton: {
                Intent intent = new Intent(this, DictionariesActivity.class);
                // DictType is an enum and so Serializable. DictionariesActivity reads it back with
                // getSerializable("dictType").
                intent.putExtra("dictType", DictType.NOUNS);
                startActivity(intent);
                break;
            }
            case R.id.verbsButton: {
                AlertHelper.showToast(this, getString(R.string.dict_verbs_not_ready));
                break;
            }
            case R.id.sentencesButton: {
                Intent intent = new Intent(this, DictionariesActivity.class);
                intent.putExtra("dictType", DictType.SENTENCES);
                startActivity(intent);
                break;
            }
            case R.id.settingsButton: {
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_type);
        mainLayout = findViewById(R.id.dictTypeMainLayout);
        // Google ads
        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(MainActivity.buildAdRequest());
        // Setup actionbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setupActionBar();
        // A fresh map on each creation makes later getDictionaries calls reload from the database.
        dictionariesByType = new HashMap<DictType, List<Dictionary>>();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d("DictTypeActivity", "onCreateOptionsMenu");
        // Added in code under R.id.menuSettings, which onPrepareOptionsMenu and
        // onOptionsItemSelected look up.
        menu.add(0, R.id.menuSettings, Menu.NONE, R.string.menuSettings);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("DictTypeActivity", "onOptionsItemSelected");
        switch (item.getItemId()) {
            // Up finishes the activity, and the item is still passed to super afterwards.
            case android.R.id.home:
                finish();
                break;
            case R.id.menuSettings:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.d("DictTypeActivity", "onPrepareOptionsMenu");
        MenuItem settings = menu.findItem(R.id.menuSettings);
        // The title is re-resolved from resources each time the menu is prepared.
        settings.setTitle(R.string.menuSettings);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        Log.d("DictTypeActivity", "onResume");
        super.onResume();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference is stored as a string with a default of "16". A non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        int newFontSize = Integer.valueOf(prefs.getString("pref_key_fontSize", "16"));
        // After this check, fontSize equals the preference value in every case.
        if (fontSize == 0 || fontSize != newFontSize) {
            fontSize = newFontSize;
        }
        // Needs both mainLayout and fontSize, which are set by now.
        updateLabels();
        // Display AD
        resumeCount++;
        // The counter is static and separate from the one in DictionariesActivity. It is reset
        // only in the show() branch, so a miss at 5 tries again at 10, 15 and so on. For example,
        // isLoaded() false at 5 calls loadInterstitialAd; true at 10 calls show() and resets to 0.
        if (resumeCount % 5 == 0) {
            if (MainActivity.interstitialAd.isLoaded()) {
                MainActivity.interstitialAd.show();
                resumeCount = 0;
            } else {
                MainActivity.loadInterstitialAd();
            }
        }
    }

    @Override
    protected void onStart() {
        Log.d("DictTypeActivity", "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.d("DictTypeActivity", "onStop");
        super.onStop();
    }
}
