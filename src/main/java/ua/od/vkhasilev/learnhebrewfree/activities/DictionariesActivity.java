/*
 * Shows a grid of the dictionaries of one DictType, taken from the "dictType" extra, and opens the
 * chosen one in DictionaryActivity. onCreate sets up the toolbar and banner ad, then builds the
 * grid adapter. onResume refreshes the grid and, on every fifth resume, tries to show the shared
 * interstitial ad. Tapping a cell passes that Dictionary as the serializable "full_dictionary"
 * extra.
 */
package ua.od.vkhasilev.learnhebrewfree.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.ads.AdView;

import java.io.Serializable;

import ua.od.vkhasilev.learnhebrewfree.Dictionary;
import ua.od.vkhasilev.learnhebrewfree.DictionaryBaseAdapter;
import ua.od.vkhasilev.learnhebrewfree.R;

public class DictionariesActivity extends AppCompatActivity {

    /**
     * Static and kept apart from DictTypeActivity's counter, so it survives re-creation of this
     * activity.
     */
    private static int resumeCount = 0;

    private GridView gridView;
    private DictionaryBaseAdapter adapter;
    private AdView adView;
    private Toolbar toolbar;

    /**
     * Four columns per smaller screen side, using integer division. For example, 1080 gives 270
     * and 1081 also gives 270.
     */
    private void setupGrid(DictTypeActivity.DictType dictType) {
        Log.d("DictionariesActivity", "setupGrid");
        adapter = new DictionaryBaseAdapter(this, dictType);
        gridView.setAdapter(adapter);
        int columnWidth = MainActivity.smallerSide / 4;
        gridView.setColumnWidth(columnWidth);
        // itemClickListener is a field initializer, so it is already set when onCreate runs, even
        // though it is declared below.
        gridView.setOnItemClickListener(itemClickListener);
    }

    private void setupActionBar() {
        Log.d("DictionariesActivity", "setupActionBar");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setIcon(R.drawable.icon);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("DictionariesActivity", "onCreate");
        setContentView(R.layout.activity_dictionaries);
        gridView = (GridView) findViewById(R.id.grid);
        // Setup actionbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Google ads
        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(MainActivity.buildAdRequest());

        Intent intent = getIntent();
        // The intent must carry a DictType under "dictType". Without extras, getExtras() returns
        // null and this line throws.
        DictTypeActivity.DictType dictType = (DictTypeActivity.DictType) intent.getExtras().getSerializable("dictType");
        setupActionBar();
        // The adapter has to exist before onResume, which calls notifyDataSetChanged on it.
        setupGrid(dictType);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d("DictionariesActivity", "onCreateOptionsMenu");
        menu.add(0, R.id.menuSettings, Menu.NONE, R.string.menuSettings);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("DictionariesActivity", "onOptionsItemSelected");
        switch (item.getItemId()) {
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
        Log.d("DictionariesActivity", "onPrepareOptionsMenu");
        MenuItem settings = menu.findItem(R.id.menuSettings);
        settings.setTitle(R.string.menuSettings);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        Log.d("DictionariesActivity", "onResume");
        // The grid cells are redrawn each time the activity returns to the front.
        adapter.notifyDataSetChanged();
        super.onResume();
        // Display AD
        resumeCount++;
        // A static counter, separate from DictTypeActivity's. An attempt is made on every fifth
        // resume and the count resets only when show() is called.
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
        Log.d("DictionariesActivity", "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.d("DictionariesActivity", "onStop");
        super.onStop();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            Log.d("DictionariesActivity", "OnItemClickListener");
            Bundle bundle = new Bundle();
            // The position indexes the adapter's own list, so that list must be the one the grid
            // displays.
            Dictionary dictionary = adapter.getDictionaries().get(position);
            // putSerializable needs a Serializable, so the cast succeeds only if the Dictionary is
            // one.
            bundle.putSerializable("full_dictionary", (Serializable) dictionary);

            // Inside the anonymous listener, plain "this" is the listener, so the outer activity
            // is named explicitly.
            Intent intent = new Intent(DictionariesActivity.this, DictionaryActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
}
