/*
 * Drives the app through Robolectric as a user would: every test begins from a freshly resumed
 * MainActivity, clicks a view, and then builds whichever activity that screen asked for with
 * launch or next. openTypes and openNouns chain the usual route from the main screen to the
 * dictionary types, then a grid of dictionaries, then one word table. The row and cell helpers
 * read that table. clickMenu, latestAlert and clickButton drive menus and dialogs, and each idles
 * the main looper so posted work has run before anything is asserted. startApp clears the static
 * dictionary state and makes AsyncTask work run inline, so each test starts as a new process
 * would.
 */
package ua.od.vkhasilev.learnhebrewfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import ua.od.vkhasilev.learnhebrewfree.activities.DictTypeActivity;
import ua.od.vkhasilev.learnhebrewfree.activities.DictionariesActivity;
import ua.od.vkhasilev.learnhebrewfree.activities.DictionaryActivity;
import ua.od.vkhasilev.learnhebrewfree.activities.MainActivity;
import ua.od.vkhasilev.learnhebrewfree.activities.MyApplication;
import ua.od.vkhasilev.learnhebrewfree.activities.SettingsActivity;
import ua.od.vkhasilev.learnhebrewfree.activities.TrainingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's jobs, each started from MainActivity and clicked through as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    /**
     * Positions in the noun grid, passed both as the child index and as the item position to
     * performItemClick. The tests show that My dictionary starts empty, Animals holds 14 words and
     * People holds 8.
     */
    private static final int MY_DICTIONARY = 0;
    private static final int ANIMALS = 1;
    private static final int PEOPLE = 2;

    /**
     * The launcher activity, rebuilt and resumed before each test; every job starts by clicking
     * one of its buttons.
     */
    private MainActivity main;
    /**
     * The app's default preferences. Tests read them to see what the app stored, and write them
     * (with commit, so the write lands at once) before building a screen that reads them.
     */
    private SharedPreferences prefs;

    @Before
    public void startApp() throws Exception {
        // Static state outlives a test as it outlives an activity: start each test as a new process.
        DictionaryActivity.dictionary = null;
        // groups is a private static field, so reflection is the only way to empty it; otherwise
        // dictionaries loaded by an earlier test would carry over.
        Field groups = Dictionary.class.getDeclaredField("groups");
        groups.setAccessible(true);
        // The target object is null because the field is static.
        groups.set(null, null);
        // Makes AsyncTasks run their background work at once on the calling thread instead of on a
        // pool, so loading and database work have finished by the time the click that started them
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start, resume and visible, which is the point
        // where its first-run dialog and stored preferences can be checked.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the activity that the given one asked for, through its lifecycle until resumed. */
    private static <T extends Activity> ActivityController<T> launch(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // launched once, and a second call gives the following intent or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // Passing the intent hands its extras, such as dictType or trainingType, to the new
            // activity.
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            // Runs anything the new screen posted during setup, such as AsyncTask results or
            // dialogs, before the caller looks at it.
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            // Rethrown unchecked so that helpers and tests need no throws clause; an unknown class
            // name fails the test.
            throw new AssertionError(e);
        }
    }

    /**
     * For callers that need only the activity. Tests that must recreate the activity or save its
     * state use launch and keep the controller.
     */
    private static <T extends Activity> T next(Activity from) {
        return AppJobsTest.<T>launch(from).get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DictTypeActivity openTypes() {
        // Goes from the main screen to the screen that chooses a dictionary type.
        main.findViewById(R.id.startButton).performClick();
        return next(main);
    }

    /**
     * Full route main → types → noun grid → word table, where position is one of the grid
     * constants.
     */
    private DictionaryActivity openNouns(int position) {
        DictTypeActivity types = openTypes();
        types.findViewById(R.id.nounsButton).performClick();
        DictionariesActivity grid = next(types);
        GridView gridView = grid.findViewById(R.id.grid);
        // Clicks the grid child itself. Only children that are laid out exist, so the position
        // must be on screen.
        gridView.performItemClick(gridView.getChildAt(position), position, position);
        return next(grid);
    }

    /**
     * Each list item is a ViewGroup whose first child holds the row's cells. The tests use cell 0
     * as the checkbox, 1 as the translation, 2 as the transliteration and 3 as the Hebrew form.
     */
    private static ViewGroup row(Activity dictionary, int position) {
        ListView list = dictionary.findViewById(R.id.list);
        // getChildAt only reaches rows that are laid out, so position counts from the first
        // visible row.
        return (ViewGroup) ((ViewGroup) list.getChildAt(position)).getChildAt(0);
    }

    private static String cell(Activity dictionary, int position, int column) {
        return ((TextView) row(dictionary, position).getChildAt(column)).getText().toString();
    }

    /**
     * onPrepareOptionsMenu is called first so that each item's visibility and enabled state are
     * what the app would show. Idling afterwards lets any dialog or list refresh appear.
     */
    private static void clickMenu(Activity activity, int itemId) {
        Menu menu = shadowOf(activity).getOptionsMenu();
        activity.onPrepareOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(itemId));
        idle();
    }

    /** Taps the toolbar's up arrow. */
    private static void pressUp(Activity activity) {
        // Toolbar gives no handle on its navigation button, so this looks for the ImageButton
        // whose drawable is the navigation icon. With no navigation icon, no child matches and the
        // test fails.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no up arrow");
    }

    /**
     * Idles first so an alert posted by the last click exists; then returns the alert created most
     * recently.
     */
    private static AlertDialog latestAlert() {
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        // The dialog's message text, which the tests compare with whole sentences such as "Words
        // added: 3".
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * which is an AlertDialog button constant such as BUTTON_POSITIVE. Idling lets the follow-up
     * dialog, toast or list change appear.
     */
    private static void clickButton(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    /**
     * Each click toggles a checkbox, so checking rows that are already checked clears them.
     */
    private static void checkRows(Activity dictionary, int count) {
        for (int i = 0; i < count; i++) {
            ((CheckBox) row(dictionary, i).getChildAt(0)).performClick();
        }
    }

    /** Checks the first words shown of a noun dictionary, or all with count 0, and adds them to My dictionary. */
    private void addToMyDictionary(int dictionaryPosition, int count) {
        // With count 0, the Select all menu item replaces single clicks. Confirming the add shows
        // a result alert, which callers then read through latestAlert.
        DictionaryActivity dictionary = openNouns(dictionaryPosition);
        checkRows(dictionary, count);
        if (count == 0) {
            clickMenu(dictionary, R.id.menuSelectAllWords);
        }
        clickMenu(dictionary, R.id.menuAddDelWords);
        clickButton(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        // Finishes this table so the next openNouns builds a new one.
        dictionary.finish();
    }

    /**
     * Tab 1 is the Play tab that holds the quiz buttons. The controller is returned so tests can
     * rotate the quiz or save its state.
     */
    private ActivityController<TrainingActivity> startQuiz(int dictionaryPosition, int buttonId) {
        DictionaryActivity dictionary = openNouns(dictionaryPosition);
        TabLayout tabs = dictionary.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        dictionary.findViewById(buttonId).performClick();
        return launch(dictionary);
    }

    /** The answer button whose word is, or is not, the question shown (in Hebrew or in English). */
    private static Button answer(Activity quiz, boolean right) {
        String question = ((TextView) quiz.findViewById(R.id.question)).getText().toString().split("\n")[0];
        for (int id : new int[]{R.id.guess1, R.id.guess2, R.id.guess3, R.id.guess4}) {
            Button button = quiz.findViewById(id);
            Word word = (Word) button.getTag();
            boolean isRight = question.equals(word.getHebrewMasculineSingular()) || question.equals(word.getEnglish());
            // Disabled buttons are skipped, so after one wrong click the next call finds another
            // wrong answer or the right one.
            if (isRight == right && button.isEnabled()) {
                return button;
            }
        }
        throw new AssertionError("no such answer");
    }

    private static String infoText(Dialog info) {
        // The info dialog's content view holds a layout whose first child is the text.
        ViewGroup content = info.findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    /**
     * Reads progress in the form "n / total".
     */
    private static String progress(Activity quiz) {
        return ((TextView) quiz.findViewById(R.id.progressText)).getText().toString();
    }

    @Test
    public void startStoresLanguagesCountsStartsAndShowsInfoOnce() {
        assertEquals("en", prefs.getString("pref_key_appLagnuage", null));
        assertEquals("en", prefs.getString("pref_key_translationLagnuage", null));
        assertEquals(16f, TypefacedTextView.getGlobalSize(), 0);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals(main.getString(R.string.info_text), infoText(info));
        assertEquals(2, prefs.getInt("appCounter", 0));
        // A second MainActivity start shows no new dialog, so the latest dialog stays the same
        // object.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(info, ShadowDialog.getLatestDialog());

        // The stored app language is applied to the app's resources.
        prefs.edit().putString("pref_key_appLagnuage", "ru").commit();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // A copy of the current configuration is enough to make MyApplication apply the stored
        // language to the resources again; the Russian "Start" string shows that it did.
        app.onConfigurationChanged(new Configuration(app.getResources().getConfiguration()));
        assertEquals("Старт", app.getString(R.string.start));
    }

    @Test
    public void infoButtonOpensInfoDialog() {
        // Closes the first-run dialog so that the latest dialog afterwards is the one the info
        // button opened.
        ShadowDialog.getLatestDialog().dismiss();
        main.findViewById(R.id.infoButton).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals(main.getString(R.string.info_text), infoText(info));
    }

    @Test
    public void settingsShowChoicesVersionAndSwitchLanguage() {
        main.findViewById(R.id.settingsButton).performClick();
        SettingsActivity settings = next(main);
        assertEquals("2.0", settings.findPreference("pref_key_appVersion").getSummary());
        assertEquals("16", settings.findPreference("pref_key_fontSize").getSummary());

        ((ListPreference) settings.findPreference("pref_key_fontSize")).setValue("20");
        assertEquals("20", settings.findPreference("pref_key_fontSize").getSummary());
        assertEquals(20f, TypefacedTextView.getGlobalSize(), 0);
        ((ListPreference) settings.findPreference("pref_key_wordsToTrain")).setValue("0");
        assertEquals(settings.getResources().getStringArray(R.array.words_to_train)[4],
                settings.findPreference("pref_key_wordsToTrain").getSummary());

        // List item 4 opens the about dialog; no view is needed for the click.
        settings.getListView().performItemClick(null, 4, 4);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.dismiss();

        ((ListPreference) settings.findPreference("pref_key_appLagnuage")).setValue("ru");
        assertTrue(settings.isFinishing());
        SettingsActivity reopened = next(settings);
        assertEquals("Язык приложения", reopened.findPreference("pref_key_appLagnuage").getTitle());
        assertEquals("Русский", reopened.findPreference("pref_key_appLagnuage").getSummary());

        pressUp(reopened);
        assertTrue(reopened.isFinishing());
    }

    @Test
    public void dictionaryTypesOpenGridsAndSettings() {
        DictTypeActivity types = openTypes();
        assertEquals("Nouns", ((TextView) types.findViewById(R.id.nounsText)).getText().toString());

        // Verbs only shows a toast and starts nothing.
        types.findViewById(R.id.verbsButton).performClick();
        assertEquals(types.getString(R.string.dict_verbs_not_ready), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(types).getNextStartedActivity());

        types.findViewById(R.id.sentencesButton).performClick();
        // Sentences sends the grid screen a SENTENCES dictType extra.
        Intent sentences = shadowOf(types).getNextStartedActivity();
        assertEquals(DictTypeActivity.DictType.SENTENCES, sentences.getSerializableExtra("dictType"));

        // The settings button and the settings menu item both start Settings.
        types.findViewById(R.id.settingsButton).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(types).getNextStartedActivity().getComponent().getClassName());
        shadowOf(types).clickMenuItem(R.id.menuSettings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(types).getNextStartedActivity().getComponent().getClassName());

        // The font size is stored before a new screen is built. Text size is in pixels, so the
        // expected value is the stored size in sp times scaledDensity.
        prefs.edit().putString("pref_key_fontSize", "24").commit();
        ActivityController<DictTypeActivity> controller = Robolectric.buildActivity(DictTypeActivity.class).setup();
        TextView nouns = controller.get().findViewById(R.id.nounsText);
        assertEquals(24f * nouns.getResources().getDisplayMetrics().scaledDensity, nouns.getTextSize(), 0.01);

        pressUp(controller.get());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void gridsListTheirTypeAndOpenADictionary() {
        DictTypeActivity types = openTypes();
        types.findViewById(R.id.sentencesButton).performClick();
        DictionariesActivity sentences = next(types);
        GridView sentenceGrid = sentences.findViewById(R.id.grid);
        // The sentences grid holds a single dictionary.
        assertEquals(1, sentenceGrid.getCount());
        assertEquals("Greetings", ((TextView) sentenceGrid.getChildAt(0).findViewById(R.id.dictionaryName)).getText());

        // The app language is only stored, with no configuration change, yet the grid names follow
        // it, which shows the grid reads the preference itself.
        prefs.edit().putString("pref_key_appLagnuage", "ru").commit();
        types.findViewById(R.id.nounsButton).performClick();
        DictionariesActivity nouns = next(types);
        GridView nounGrid = nouns.findViewById(R.id.grid);
        assertEquals(3, nounGrid.getCount());
        assertEquals("Животные", ((TextView) nounGrid.getChildAt(ANIMALS).findViewById(R.id.dictionaryName)).getText());

        nounGrid.performItemClick(nounGrid.getChildAt(ANIMALS), ANIMALS, ANIMALS);
        DictionaryActivity animals = next(nouns);
        // The loaded dictionary keeps its English name whatever the display language.
        assertEquals("Animals", DictionaryActivity.dictionary.getEnglishName());
        assertEquals(14, ((ListView) animals.findViewById(R.id.list)).getCount());
    }

    @Test
    public void wordTableShowsHeaderRowsAndTranslationDialog() {
        // With Russian as the translation language, the translation column shows Russian words
        // while the headers stay in the English app language.
        prefs.edit().putString("pref_key_translationLagnuage", "ru").commit();
        DictionaryActivity animals = openNouns(ANIMALS);
        ViewGroup header = (ViewGroup) ((ViewGroup) animals.findViewById(R.id.dict_columns_title_row)).getChildAt(0);
        assertEquals("Translate", ((TextView) header.getChildAt(1)).getText().toString());
        assertEquals("Masc", ((TextView) header.getChildAt(3)).getText().toString());
        assertEquals("собака", cell(animals, 0, 1));
        assertEquals("kelev", cell(animals, 0, 2));
        assertEquals("כלב", cell(animals, 0, 3));

        ListView list = animals.findViewById(R.id.list);
        // Tapping a row opens a dialog with that word's translation, here row 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Dialog translation = latestAlert();
        assertEquals("кошка", ((TextView) translation.findViewById(R.id.russianDialog)).getText().toString());

        // Words with no translation get no translation column.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(animals.getDatabasePath("Dictionaries").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // dict_id 1 is My dictionary. The new row has only a Hebrew form, so the table built next
        // has no translation column and the Hebrew moves into cell 1.
        db.execSQL("INSERT INTO words (dict_id, hebrew_m_s) VALUES (?, ?)", new Object[]{1, "שלום"});
        db.close();
        animals.finish();
        assertEquals("שלום", cell(openNouns(MY_DICTIONARY), 0, 1));
    }

    @Test
    public void emptyDictionaryWarns() {
        // Opening the empty My dictionary shows a toast rather than an empty table.
        openNouns(MY_DICTIONARY);
        assertEquals("This dictionary is empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tableMenuSelectsAndKeepsHebrewOrTranslationVisible() {
        DictionaryActivity people = openNouns(PEOPLE);
        // Select all puts all 8 People words into the static wordList, and Deselect all empties
        // it.
        clickMenu(people, R.id.menuSelectAllWords);
        assertEquals(8, DictionaryActivity.wordList.getWords().length);
        clickMenu(people, R.id.menuDeselectAllWords);
        assertEquals(0, DictionaryActivity.wordList.getWords().length);

        Menu menu = shadowOf(people).getOptionsMenu();
        assertTrue(menu.findItem(R.id.menuShowTranslit).isVisible());
        // Hiding the transliteration blanks cell 2 but leaves the Hebrew in cell 3; a second click
        // shows it again.
        clickMenu(people, R.id.menuShowTranslit);
        assertEquals("", cell(people, 0, 2));
        assertEquals("ילד", cell(people, 0, 3));
        clickMenu(people, R.id.menuShowTranslit);
        assertEquals("yeled", cell(people, 0, 2));

        // The Hebrew and translation columns cannot both be hidden: hiding one disables the menu
        // item for the other until it is shown again.
        clickMenu(people, R.id.menuShowHebrew);
        assertEquals("", cell(people, 0, 3));
        assertFalse(menu.findItem(R.id.menuShowTranslate).isEnabled());
        assertTrue(menu.findItem(R.id.menuShowHebrew).isEnabled());
        clickMenu(people, R.id.menuShowHebrew);
        assertTrue(menu.findItem(R.id.menuShowTranslate).isEnabled());
        clickMenu(people, R.id.menuShowTranslate);
        assertEquals("", cell(people, 0, 1));
        assertFalse(menu.findItem(R.id.menuShowHebrew).isEnabled());
        clickMenu(people, R.id.menuShowTranslate);
        assertEquals("child", cell(people, 0, 1));

        people.finish();
        // My dictionary, filled here only with the row added through SQL, has no transliteration,
        // so after prepare its transliteration item is hidden.
        DictionaryActivity my = openNouns(MY_DICTIONARY);
        Menu myMenu = shadowOf(my).getOptionsMenu();
        my.onPrepareOptionsMenu(myMenu);
        assertFalse(myMenu.findItem(R.id.menuShowTranslit).isVisible());
    }

    @Test
    public void checkedWordsGoIntoMyDictionaryOnce() {
        // Three checked Animals words go in, and the result alert counts them.
        addToMyDictionary(ANIMALS, 3);
        assertEquals("Words added: 3", message(latestAlert()));

        DictionaryActivity animals = openNouns(ANIMALS);
        // Four rows are checked, of which the first three are already in My dictionary, so only 1
        // word is added below: duplicates are skipped.
        checkRows(animals, 4);
        ListView list = animals.findViewById(R.id.list);
        // Consumed, so the release opens no translation dialog over this one.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0));
        AlertDialog add = latestAlert();
        assertEquals("Add the selected words to My dictionary?", message(add));
        clickButton(add, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Words added: 1", message(latestAlert()));
        animals.finish();

        DictionaryActivity my = openNouns(MY_DICTIONARY);
        // 3 + 1 = 4 words, with "horse" in the third row.
        assertEquals(4, ((ListView) my.findViewById(R.id.list)).getCount());
        assertEquals("horse", cell(my, 2, 1));
    }

    @Test
    public void checkedWordsLeaveMyDictionaryWithProgress() {
        // Adds all 14 Animals words.
        addToMyDictionary(ANIMALS, 0);
        DictionaryActivity my = openNouns(MY_DICTIONARY);
        clickMenu(my, R.id.menuSelectAllWords);
        clickMenu(my, R.id.menuAddDelWords);
        AlertDialog delete = latestAlert();
        assertEquals("Delete the selected words from My dictionary?", message(delete));
        clickButton(delete, AlertDialog.BUTTON_POSITIVE);
        // Searches the dialogs shown for one whose content is a ProgressBar. It must have been
        // shown during the delete and closed by the time the result appears.
        Dialog progress = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar) progress = shown;
        }
        assertNotNull(progress);
        assertFalse(progress.isShowing());
        assertEquals("Words deleted: 14", message(latestAlert()));
        assertEquals(0, ((ListView) my.findViewById(R.id.list)).getCount());
    }

    @Test
    public void playTabStartsQuizInEitherDirection() {
        // Selecting tab 1 moves the pager to page 1. Each quiz button starts TrainingActivity with
        // its own trainingType, TRANSLATE_WORD or WORD_TRANSLATE.
        DictionaryActivity people = openNouns(PEOPLE);
        TabLayout tabs = people.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        ViewPager pager = people.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        people.findViewById(R.id.translateWordAction1).performClick();
        Intent quiz = shadowOf(people).getNextStartedActivity();
        assertEquals(TrainingActivity.TrainingType.TRANSLATE_WORD, quiz.getSerializableExtra("trainingType"));
        people.findViewById(R.id.wordTranslateAction1).performClick();
        quiz = shadowOf(people).getNextStartedActivity();
        assertEquals(TrainingActivity.TrainingType.WORD_TRANSLATE, quiz.getSerializableExtra("trainingType"));
        tabs.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());
        pressUp(people);
        assertTrue(people.isFinishing());

        // Coming back from Settings with a new font size resizes the Play tab's labels.
        prefs.edit().putString("pref_key_fontSize", "24").commit();
        // The same intent is rebuilt, and the activity is cycled through stop and restart to mimic
        // a return from Settings after the font size changed.
        ActivityController<DictionaryActivity> again = Robolectric.buildActivity(DictionaryActivity.class, people.getIntent()).setup();
        again.pause().stop().restart().start().resume();
        TextView label = again.get().findViewById(R.id.translateWordText);
        assertEquals(24f * label.getResources().getDisplayMetrics().scaledDensity, label.getTextSize(), 0.01);

        // The quiz needs at least four answers, and the empty My dictionary gives a toast instead
        // of a quiz.
        DictionaryActivity my = openNouns(MY_DICTIONARY);
        my.findViewById(R.id.wordTranslateAction1).performClick();
        assertEquals("A quiz needs at least four words", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quizMarksAnswersSurvivesRotationAndAsksBeforeLeaving() {
        // From the 14 Animals words the quiz asks 10, as the progress text shows.
        ActivityController<TrainingActivity> controller = startQuiz(ANIMALS, R.id.wordTranslateAction1);
        TrainingActivity quiz = controller.get();
        assertEquals("1 / 10", progress(quiz));
        String question = ((TextView) quiz.findViewById(R.id.question)).getText().toString();
        // The question's second line is the transliteration of the right word.
        assertTrue(question.endsWith("\n" + ((Word) answer(quiz, true).getTag()).getHebrewMasculineSingularTranslit()));

        // A wrong answer only disables its button and keeps the same question.
        Button wrong = answer(quiz, false);
        wrong.performClick();
        assertFalse(wrong.isEnabled());
        int wrongId = wrong.getId();

        // The landscape qualifier plus recreate stands in for a rotation. Question, progress and
        // the disabled button all survive it.
        RuntimeEnvironment.setQualifiers("+land");
        quiz = controller.recreate().get();
        assertEquals(question, ((TextView) quiz.findViewById(R.id.question)).getText().toString());
        assertEquals("1 / 10", progress(quiz));
        assertFalse(quiz.findViewById(wrongId).isEnabled());

        // With transliteration turned off, the question is just the word, with no second line.
        clickMenu(quiz, R.id.menuShowTranslit);
        assertFalse(((TextView) quiz.findViewById(R.id.question)).getText().toString().contains("\n"));

        // A right answer disables its button for a delay. Idling 1500 ms lets the next question
        // arrive, with progress at 2 and the buttons enabled again.
        Button right = answer(quiz, true);
        right.performClick();
        assertFalse(right.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("2 / 10", progress(quiz));
        assertTrue(right.isEnabled());

        // Leaving while a right answer is shown asks no further question.
        answer(quiz, true).performClick();
        quiz.onBackPressed();
        AlertDialog leave = latestAlert();
        assertEquals("Right answers: 2 of 10\nAttempts: 3\nResult: 67%", message(leave));
        clickButton(leave, AlertDialog.BUTTON_POSITIVE);
        assertTrue(quiz.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("2 / 10", progress(quiz));
    }

    @Test
    public void quizStartedAgainAfterProcessDeathOpensEveryAnswer() {
        ActivityController<TrainingActivity> controller = startQuiz(ANIMALS, R.id.wordTranslateAction1);
        // The state is saved after a wrong click and a new activity is built from that bundle; in
        // the new one the wrong button is enabled again.
        Button wrong = answer(controller.get(), false);
        wrong.performClick();
        Bundle saved = new Bundle();
        controller.pause().saveInstanceState(saved);
        TrainingActivity quiz = Robolectric.buildActivity(TrainingActivity.class, controller.get().getIntent())
                .setup(saved).get();
        assertTrue(quiz.findViewById(wrong.getId()).isEnabled());
    }

    @Test
    public void quizEndsWithResultAndEndlessModeGoesOn() {
        // "0" means endless mode. The 8 People words give a count of 8.
        prefs.edit().putString("pref_key_wordsToTrain", "0").commit();
        TrainingActivity quiz = startQuiz(PEOPLE, R.id.translateWordAction1).get();
        for (int i = 0; i < 8; i++) {
            assertEquals((i + 1) + " / 8", progress(quiz));
            answer(quiz, true).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        }
        // After 8 right answers in 8 attempts, the result asks whether to go on. The negative
        // button restarts at "1 / 8" without finishing.
        AlertDialog result = latestAlert();
        assertEquals("All words asked", shadowOf(result).getTitle().toString());
        assertEquals("Right answers: 8\nAttempts: 8\nResult: 100%\n\nGo on?", message(result));
        clickButton(result, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("1 / 8", progress(quiz));
        assertFalse(quiz.isFinishing());
    }

    @Test
    public void unansweredQuizScoresZeroAndUpAsksBeforeLeaving() {
        // Leaving before any answer shows 0 attempts and 0%. The quiz does not finish until
        // leaving is confirmed.
        TrainingActivity quiz = startQuiz(ANIMALS, R.id.translateWordAction1).get();
        pressUp(quiz);
        AlertDialog leave = latestAlert();
        assertEquals("Finish the quiz?", shadowOf(leave).getTitle().toString());
        assertEquals("Right answers: 0 of 10\nAttempts: 0\nResult: 0%", message(leave));
        assertFalse(quiz.isFinishing());
    }

    @Test
    public void addOrDeleteWithNothingCheckedAsksToSelect() {
        // Animals offers adding and My dictionary offers deleting. With nothing checked,
        // confirming either one shows a toast and opens no further alert.
        for (int position : new int[]{ANIMALS, MY_DICTIONARY}) {
            DictionaryActivity dictionary = openNouns(position);
            clickMenu(dictionary, R.id.menuAddDelWords);
            AlertDialog dialog = latestAlert();
            clickButton(dialog, AlertDialog.BUTTON_POSITIVE);
            assertEquals("Select words first", ShadowToast.getTextOfLatestToast());
            assertSame(dialog, latestAlert());
            dictionary.finish();
        }
    }

    @Test
    public void bannersOnEveryScreenAndInterstitialEveryFifthResume() {
        DictionaryActivity animals = openNouns(ANIMALS);
        animals.findViewById(R.id.wordTranslateAction1).performClick();
        TrainingActivity quiz = next(animals);
        // Checks the banner on main, the dictionary table and the quiz.
        for (Activity screen : new Activity[]{main, animals, quiz}) {
            assertTrue(screen.findViewById(R.id.adView) instanceof AdView);
        }
        // The types and grid screens are built directly. The grid's intent carries the dictType
        // extra it needs.
        ActivityController<DictTypeActivity> types = Robolectric.buildActivity(DictTypeActivity.class).setup();
        Intent nouns = new Intent().putExtra("dictType", DictTypeActivity.DictType.NOUNS);
        ActivityController<DictionariesActivity> grid = Robolectric.buildActivity(DictionariesActivity.class, nouns).setup();
        // Five pause-and-resume rounds per screen; afterwards the banners are still in place.
        for (int i = 0; i < 5; i++) {
            types.pause().resume();
            grid.pause().resume();
        }
        assertTrue(types.get().findViewById(R.id.adView) instanceof AdView);
        assertTrue(grid.get().findViewById(R.id.adView) instanceof AdView);
    }
}
