/*
 * Lists the words of one dictionary in two tabs, Learn and Play. It adds an options menu and an
 * add/delete dialog that act on the words the user has selected. The chosen dictionary arrives
 * serialized in the launching intent. onCreate keeps the static dictionary when the ids match and
 * otherwise loads the new one, then builds a fresh static WordListController around it. The static
 * dictionary and wordList are shared with the static showAddDeleteWordsDialog and setDictionary,
 * so those two need onCreate to have run first. Menu toggles edit the dictionary's set of visible
 * column groups and push it back into wordList. The training buttons hand the whole dictionary to
 * TrainingActivity.
 */
package ua.od.vkhasilev.learnhebrewfree.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

import ua.od.vkhasilev.learnhebrewfree.Column;
import ua.od.vkhasilev.learnhebrewfree.Dictionary;
import ua.od.vkhasilev.learnhebrewfree.R;
import ua.od.vkhasilev.learnhebrewfree.Word;
import ua.od.vkhasilev.learnhebrewfree.WordListController;
import ua.od.vkhasilev.learnhebrewfree.fragments.LearnFragment;
import ua.od.vkhasilev.learnhebrewfree.fragments.PlayFragment;
import ua.od.vkhasilev.learnhebrewfree.words.AddWordsTask;
import ua.od.vkhasilev.learnhebrewfree.words.DelWordsTask;

public class DictionaryActivity extends AppCompatActivity {

    private static final String TAG = "DictionaryActivity";

    /**
     * static Object for word list management
     */
    public static WordListController wordList;
    /**
     * static Object of current dictionary
     */
    public static Dictionary dictionary;
    private ViewPager viewPager;
    /**
     * Kept from onCreateOptionsMenu so toggleWordGroup can enable or disable items; it is null
     * until the menu has been created.
     */
    private Menu menu;
    private TabLayout tabLayout;
    private AdView adView;
    private Toolbar toolbar;

    /**
     * Shows a dialog that executes the Add or Delete words AsyncTask
     * depending on dictionary.isFirst().
     *
     * @param context current Context
     */
    public static void showAddDeleteWordsDialog(final Context context) {
        // dictionary.isFirst() is read when the dialog is built: that dictionary is offered delete
        // and every other one is offered add. Both buttons act on whatever wordList reports as
        // selected at the moment of the click, not when the dialog opened.
        Log.d(TAG, "showAddDeleteWordsDialog");
        AlertDialog.Builder addDeleteDialogBuilder = new AlertDialog.Builder(context);

        if (dictionary.isFirst()) {
            // setCancelable(false) blocks the back key and outside touches, so the dialog closes
            // only through one of its two buttons.
            addDeleteDialogBuilder.setMessage(R.string.delWordTitle).setCancelable(false);
            addDeleteDialogBuilder.setPositiveButton(context.getString(R.string.delWordButton),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d(TAG, "delOnClickListener");
                            Word[] selectedWords = wordList.getWords();

                            // An empty selection only shows a toast; the dialog still closes, as
                            // AlertDialog buttons dismiss it after their listener runs.
                            if (selectedWords.length == 0) {
                                Log.d(TAG, "No one row selected.");
                                AlertHelper.showToast(context, context.getString(R.string.selectWordAlert));
                            } else {
                                DelWordsTask deleteWords = new DelWordsTask(context, selectedWords);
                                deleteWords.setDictionary(dictionary);
                                // The selected array goes to both the constructor and execute, and
                                // the selection is reset right after starting the task, without
                                // waiting for it to finish.
                                deleteWords.execute(selectedWords);
                                wordList.resetWords();
                            }
                        }
                    });
        } else {
            addDeleteDialogBuilder.setMessage(context.getString(R.string.addWordTitle)).setCancelable(false);
            addDeleteDialogBuilder.setPositiveButton(context.getString(R.string.addWordButton),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d(TAG, "addOnClickListener");
                            Word[] selectedWords = wordList.getWords();

                            if (selectedWords.length == 0) {
                                Log.d(TAG, "No one row selected.");
                                AlertHelper.showToast(context, context.getString(R.string.selectWordAlert));
                            } else {
                                AddWordsTask addWords = new AddWordsTask(context);
                                addWords.setDictionary(dictionary);
                                addWords.execute(selectedWords);
                                wordList.resetWords();
                            }
                        }
                    });
        }
        // A null listener makes Cancel simply dismiss the dialog with no other effect.
        addDeleteDialogBuilder.setNegativeButton(context.getString(R.string.cancel), null);
        android.app.AlertDialog addDeleteDialog = addDeleteDialogBuilder.create();
        addDeleteDialog.show();
    }

    @SuppressWarnings("unchecked")
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new LearnFragment(), getResources().getString(R.string.learn));
        adapter.addFragment(new PlayFragment(), getResources().getString(R.string.play));
        viewPager.setAdapter(adapter);
    }

    /**
     * Toggles showing of a word group from the menu.
     *
     * @param selectedItem menu item
     * @param groupType    type of the Group to change show/hide (Translate, Transliteration, Hebrew)
     */
    private void toggleWordGroup(MenuItem selectedItem, Column.GroupType groupType) {
        // Android does not flip a checkable menu item by itself, so its state is toggled here and
        // then mirrored into the dictionary's group set.
        selectedItem.setChecked(!selectedItem.isChecked());
        if (selectedItem.isChecked()) {
            dictionary.getGroups().add(groupType);
        } else {
            dictionary.getGroups().remove(groupType);
        }
        // Keeps at least one of Hebrew and translation visible: once one of them is hidden, the
        // other's item is disabled so it cannot be hidden too. Example: groups {HEBREW,
        // TRANSLATE}, user unchecks Hebrew, groups become {TRANSLATE}, Show Translate is disabled
        // until Hebrew is shown again. Toggling transliteration never changes these two items.
        if (dictionary.getGroups().contains(Column.GroupType.HEBREW_GROUP) &&
                dictionary.getGroups().contains(Column.GroupType.TRANSLATE_GROUP)) {
            menu.findItem(R.id.menuShowTranslate).setEnabled(true);
            menu.findItem(R.id.menuShowHebrew).setEnabled(true);
        } else {
            if (!dictionary.getGroups().contains(Column.GroupType.HEBREW_GROUP)) {
                menu.findItem(R.id.menuShowTranslate).setEnabled(false);
            }
            if (!dictionary.getGroups().contains(Column.GroupType.TRANSLATE_GROUP)) {
                menu.findItem(R.id.menuShowHebrew).setEnabled(false);
            }
        }
        // Hands the changed group set to wordList so the list reflects the new columns.
        wordList.setDictionary(dictionary);
    }

    /**
     * Loads words of a new dictionary and puts it into a newly created WordListController object
     */
    private void loadDictionary(Dictionary loadingDictionary) {
        Log.d(TAG, "loadDictionary " + loadingDictionary.getEnglishName());
        // Words are reloaded only when no dictionary is held yet or the ids differ; a matching id
        // keeps the words already in memory. The WordListController is replaced in every case.
        if ((dictionary == null) || !(dictionary.getDictId() == loadingDictionary.getDictId())) {
            dictionary = loadingDictionary;
            dictionary.loadWords(this);
        }
        wordList = new WordListController(this, dictionary);
    }

    /**
     * Unlike loadDictionary, this replaces the dictionary and loads its words without comparing
     * ids. It then passes the dictionary to the existing wordList, which must already have been
     * created by onCreate.
     */
    public static void setDictionary(Dictionary loadingDictionary, Context context) {
        dictionary = loadingDictionary;
        dictionary.loadWords(context);
        wordList.setDictionary(dictionary);
    }

    private void setupActionBar() {
        Log.d(TAG, "setupActionBar");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setIcon(R.drawable.icon);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
    }

    /**
     * onClick of training buttons in ActionBar
     *
     * @param clickedButton button to train from ActionBar
     */
    public void onClick(View clickedButton) {
        Log.d(TAG, "onActionMenuClicked");
        // Training needs at least four words; with 0 to 3 only a toast is shown.
        if (dictionary.getWords().size() < 4) {
            AlertHelper.showToast(this, getString(R.string.notEnoughWordsAlert));
        } else {
            Bundle currentDictionParams = new Bundle();
            // The whole dictionary, words included, is serialized into the intent instead of being
            // read from the static field by TrainingActivity.
            currentDictionParams.putSerializable("full_dictionary", dictionary);

            Intent intent = new Intent(DictionaryActivity.this, TrainingActivity.class);
            intent.putExtras(currentDictionParams);
            // A button other than the two listed still starts TrainingActivity, but with no
            // trainingType extra.
            switch (clickedButton.getId()) {
                case R.id.wordTranslateAction1:
                    intent.putExtra("trainingType", TrainingActivity.TrainingType.WORD_TRANSLATE);
                    break;
                case R.id.translateWordAction1:
                    intent.putExtra("trainingType", TrainingActivity.TrainingType.TRANSLATE_WORD);
                    break;
            }
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_dictionary);

        // Uses MainActivity's shared request builder, so the same test-device list applies to this
        // banner.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = MainActivity.buildAdRequest();
        adView.loadAd(adRequest);

        viewPager = (ViewPager) findViewById(R.id.pager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        /* Reuse the already loaded dictionary if the same one was passed */
        Bundle receivedDictionaryParams = getIntent().getExtras();
        // The launching intent must carry a serialized Dictionary under full_dictionary.
        Dictionary chosenDictionary = (Dictionary) receivedDictionaryParams.getSerializable("full_dictionary");
        // Both branches go through loadDictionary. With a new id the chosen dictionary's words are
        // loaded. With the same id the held dictionary is passed back, its id matches itself, and
        // only the WordListController is rebuilt.
        if ((dictionary == null) || !(dictionary.getDictId() == chosenDictionary.getDictId())) {
            loadDictionary(chosenDictionary);
        } else {
            loadDictionary(dictionary);
        }
        // An empty dictionary still opens; the user is only warned.
        if (dictionary.getWords().size() == 0) {
            AlertHelper.showToast(this, getString(R.string.emptyDictionartyAlert));
        }
        setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(TAG, "onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.menu, menu);
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem selectedItem) {
        Log.d(TAG, "onOptionsItemSelected");
        // Handled items return true. The home item finishes the activity and then, like any
        // unlisted item, returns the superclass result.
        switch (selectedItem.getItemId()) {
            case R.id.menuSettings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.menuSelectAllWords:
                wordList.clearWords();
                break;
            case R.id.menuDeselectAllWords:
                wordList.resetWords();
                break;
            case R.id.menuAddDelWords:
                showAddDeleteWordsDialog(this);
                break;
            case R.id.menuShowTranslate:
                toggleWordGroup(selectedItem, Column.GroupType.TRANSLATE_GROUP);
                break;
            case R.id.menuShowTranslit:
                toggleWordGroup(selectedItem, Column.GroupType.TRANSLIT_GROUP);
                break;
            case R.id.menuShowHebrew:
                toggleWordGroup(selectedItem, Column.GroupType.HEBREW_GROUP);
                break;
            case android.R.id.home:
                finish();
                // falls through to the default handling
            default:
                return super.onOptionsItemSelected(selectedItem);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs before each showing of the menu, so titles follow the current language and the
        // check marks follow the current group set.
        Log.d(TAG, "onPrepareOptionsMenu");
        // Localize menu
        menu.findItem(R.id.menuSettings).setTitle(R.string.menuSettings);
        menu.findItem(R.id.menuSelectAllWords).setTitle(R.string.menuSelectAllWords);
        menu.findItem(R.id.menuDeselectAllWords).setTitle(R.string.menuDeselectAllWords);
        menu.findItem(R.id.menuShowTranslate).setTitle(R.string.menuShowTranslate);
        menu.findItem(R.id.menuShowTranslit).setTitle(R.string.menuShowTranslit);
        menu.findItem(R.id.menuShowHebrew).setTitle(R.string.menuShowHebrew);

        // The title matches the branch showAddDeleteWordsDialog takes for the same dictionary.
        if (dictionary.isFirst()) {
            menu.findItem(R.id.menuAddDelWords).setTitle(R.string.menuDelSelectedWords);
        } else {
            menu.findItem(R.id.menuAddDelWords).setTitle(R.string.menuAddSelectedWords);
        }

        // The transliteration item is hidden for dictionaries without transliteration; when shown,
        // its check mark is taken from the group set.
        if (dictionary.hasTranslit) {
            menu.findItem(R.id.menuShowTranslit).setVisible(true).setChecked(dictionary.getGroups().contains(Column.GroupType.TRANSLIT_GROUP));
        } else {
            menu.findItem(R.id.menuShowTranslit).setVisible(false);
        }
        menu.findItem(R.id.menuShowTranslate).setChecked(dictionary.getGroups().contains(Column.GroupType.TRANSLATE_GROUP));
        menu.findItem(R.id.menuShowHebrew).setChecked(dictionary.getGroups().contains(Column.GroupType.HEBREW_GROUP));

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        // Re-applies the static dictionary to wordList on every return to this screen, for example
        // after settings, a training session or a setDictionary call.
        wordList.setDictionary(dictionary);
        wordList.getItemPosition(dictionary);

        // Tab titles are reread from resources on every resume; indexes 0 and 1 are the two pages
        // added in setupViewPager.
        tabLayout.getTabAt(0).setText(getResources().getString(R.string.learn));
        tabLayout.getTabAt(1).setText(getResources().getString(R.string.play));

        super.onResume();
    }

    /**
     * Pager adapter that returns a fragment corresponding to one of the tabs.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel lists: addFragment appends to both, so the title at index i belongs to the
         * fragment at index i.
         */
        private final List<Fragment> fragments = new ArrayList<Fragment>();
        private final List<String> titles = new ArrayList<String>();

        public TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Returns POSITION_NONE, so that pages are recreated on every data change.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    protected void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop");
        super.onStop();
    }
}
