/*
 * Checks the pieces the screens rest on, without any UI: Column labels and kinds, Dictionary
 * reading rows from a MatrixCursor, and DataBaseHelper copying, upgrading, adding to and deleting
 * from the bundled database. It also checks TrainingSession choosing questions and answers from
 * Word objects built from ids. Each test starts with no database file, so the first load copies
 * it, as firstOpenCopiesTheBundledDatabase asserts. The helpers load and count open the same
 * Dictionaries file that the app uses.
 */
package ua.od.vkhasilev.learnhebrewfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules the jobs rest on: column labels, reading words, the database and the quiz session.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * The Robolectric application, whose database path the app and the helpers share.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The words table's columns in row order; every MatrixCursor row must list its values in this
     * order.
     */
    private static final String[] WORD_COLUMNS = {"_id", "dict_id", "english", "russian",
            "hebrew_m_s", "hebrew_m_s_t", "hebrew_f_s", "hebrew_f_s_t", "hebrew_m_p", "hebrew_m_p_t",
            "hebrew_f_p", "hebrew_f_p_t", "hebrew_i", "hebrew_i_t"};

    /**
     * loadWords opens the database, copying it on the first open, and fills the dictionary with
     * the given id.
     */
    private Dictionary load(int dictId) {
        Dictionary dictionary = new Dictionary(dictId);
        dictionary.loadWords(context);
        return dictionary;
    }

    /**
     * Opens the file read-only on its own and reads the first column of the first row, so the
     * query must return one value, such as count(*).
     */
    private int count(String sql, String... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("Dictionaries").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery(sql, args);
        cursor.moveToFirst();
        int result = cursor.getInt(0);
        cursor.close();
        db.close();
        return result;
    }

    @Test
    public void columnLabelsFollowLanguageAndKinds() {
        // Language codes are matched regardless of case ("EN" works). The Hebrew infinitive column
        // falls back to "Hebrew" for German, and a transliteration column has no label.
        assertEquals("Муж", Column.HEBREW_M_S.getLabel("ru"));
        assertEquals("Masc", Column.HEBREW_M_S.getLabel("EN"));
        assertEquals("Hebrew", Column.HEBREW_I.getLabel("de"));
        assertEquals("", Column.HEBREW_M_S_T.getLabel("en"));
        assertTrue(Column.RUSSIAN.isTranslation());
        assertFalse(Column.HEBREW_I.isTranslation());
        assertTrue(Column.DICT_ID.isIdColumn());
        assertFalse(Column.ENGLISH.isIdColumn());
    }

    @Test
    public void readWordsKeepsFieldsInFirstSeenOrderAndCountsTranslationOnce() {
        MatrixCursor cursor = new MatrixCursor(WORD_COLUMNS);
        cursor.addRow(new Object[]{1, 2, "dog", null, "כלב", null, null, null, null, null, null, null, null, null});
        cursor.addRow(new Object[]{2, 2, "cat", "кошка", "חתול", "chatul", null, null, null, null, null, null, null, null});
        Dictionary dictionary = new Dictionary(2);
        dictionary.readWords(cursor);

        // Fields are kept in the order first seen with a value: the dog row gives ENGLISH and
        // HEBREW_M_S, and the cat row adds RUSSIAN and HEBREW_M_S_T.
        assertEquals(Arrays.asList(Column.ENGLISH, Column.HEBREW_M_S, Column.RUSSIAN, Column.HEBREW_M_S_T),
                new ArrayList<>(dictionary.getLearnableFields()));
        // Four fields give a count of 3 because English and Russian count once as the translation:
        // 1 + HEBREW_M_S + HEBREW_M_S_T.
        assertEquals(3, dictionary.getLearnableCount());
        assertTrue(dictionary.hasTranslit);
        assertEquals(2, dictionary.getWords().get(1).getDictionaryId());
        assertEquals("chatul", dictionary.getWords().get(1).getHebrewMasculineSingularTranslit());

        MatrixCursor plain = new MatrixCursor(WORD_COLUMNS);
        plain.addRow(new Object[]{3, 4, "Hello", null, null, null, null, null, null, null, null, null, "שלום", null});
        Dictionary sentences = new Dictionary(4);
        sentences.readWords(plain);
        // A row with only English and the infinitive has no transliteration and counts 1 + 1 = 2.
        assertFalse(sentences.hasTranslit);
        assertEquals(2, sentences.getLearnableCount());
    }

    @Test
    public void firstOpenCopiesTheBundledDatabase() {
        // The copied database has 4 dictionaries: People (id 3) with 8 words and My dictionary (id
        // 1) empty.
        assertFalse(context.getDatabasePath("Dictionaries").exists());
        Dictionary people = load(3);
        assertTrue(context.getDatabasePath("Dictionaries").exists());
        assertEquals(8, people.getWordCount());
        Word child = people.getWords().get(0);
        assertEquals("ילדות", child.getHebrewFemininePlural());
        assertEquals("yeladot", child.getHebrewFemininePluralTranslit());
        assertEquals(4, count("SELECT count(*) FROM dictionaries"));
        assertEquals(0, load(1).getWordCount());
    }

    @Test
    public void addWordsSkipsWordsAlreadyInMyDictionary() {
        // The first open copies the database; the next open must keep what was added in between.
        DataBaseHelper helper = new DataBaseHelper(context).open();
        Dictionary dictionary = new Dictionary(2);
        Cursor cursor = helper.getAllWords(2);
        dictionary.readWords(cursor);
        cursor.close();
        List<Word> animals = dictionary.getWords();
        // The null entry is skipped, so 2 of the 3 slots are added.
        assertEquals(2, helper.addWords(null, new Word[]{animals.get(0), null, animals.get(1)}));
        // animals.get(1) is already in My dictionary, so only 1 is added.
        assertEquals(1, helper.addWords(null, new Word[]{animals.get(1), animals.get(2)}));
        helper.close();
        // Adding copies words: My dictionary has 3 words and Animals still has 14.
        assertEquals(3, load(1).getWordCount());
        assertEquals(14, load(2).getWordCount());
    }

    @Test
    public void deleteWordMatchesFirstHebrewFormWithinItsDictionary() {
        // dog comes from Animals and hello from dictionary 4. Loading the copy of dog from My
        // dictionary gives a Word whose own dictionary is 1.
        Word dog = load(2).getWords().get(0);
        Word hello = load(4).getWords().get(0);
        DataBaseHelper helper = new DataBaseHelper(context).open();
        helper.addWords(null, new Word[]{dog, hello});
        Word otherDog = load(1).getWords().get(0);
        // The handle is shared: loading closed it.
        helper.open();
        // Deletes one row per call: My dictionary's copy goes while the originals stay. hello has
        // only an infinitive form, so it is matched on that; the repeat finds nothing and returns
        // 0.
        assertEquals(1, helper.deleteWord(null, otherDog));
        assertEquals(1, helper.deleteWord(null, hello));
        assertEquals(0, helper.deleteWord(null, hello));
        helper.close();
        assertEquals(0, load(1).getWordCount());
        assertEquals("כלב", load(2).getWords().get(0).getHebrewMasculineSingular());
        assertEquals(1, count("SELECT count(*) FROM words WHERE hebrew_i = ?", "שלום"));
    }

    @Test
    public void olderDatabaseIsCopiedAgainKeepingPersonalWords() {
        load(1);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Storing version 19 makes the next open treat the file as older; the next assert shows it
        // is stored as 20 afterwards.
        prefs.edit().putInt("DB_preferences_key", 19).commit();
        SQLiteDatabase old = SQLiteDatabase.openDatabase(context.getDatabasePath("Dictionaries").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // A MY table holding two words, plus emptied dictionary 4, show what the upgrade does:
        // after it, those two words are in My dictionary, dictionary 4 has its 10 words again, and
        // MY is gone.
        old.execSQL("CREATE TABLE MY AS SELECT * FROM words WHERE hebrew_m_s = ? OR hebrew_i = ?",
                new Object[]{"סוס", "תודה רבה"});
        old.execSQL("DELETE FROM words WHERE dict_id = ?", new Object[]{4});
        old.close();

        List<Word> mine = load(1).getWords();
        assertEquals(20, prefs.getInt("DB_preferences_key", 0));
        assertEquals(2, mine.size());
        assertEquals(new HashSet<>(Arrays.asList("horse", "Thank you very much")),
                new HashSet<>(Arrays.asList(mine.get(0).getEnglish(), mine.get(1).getEnglish())));
        assertEquals(10, load(4).getWordCount());
        assertEquals(0, count("SELECT count(*) FROM sqlite_master WHERE name = ?", "MY"));
    }

    /**
     * Words built from ids 0 to count-1, with no text, which is enough for the session logic.
     */
    private static List<Word> words(int count) {
        List<Word> words = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            words.add(new Word(i));
        }
        return words;
    }

    @Test
    public void sessionOffersFourDistinctAnswersHoldingTheQuestion() {
        // With 12 words and 12 to ask, every question offers 4 distinct answers including itself.
        // Always answering right counts 12 before nextQuestion returns false.
        TrainingSession session = new TrainingSession(words(12), null);
        session.setWordsToGuess(12);
        while (session.nextQuestion()) {
            List<Word> answers = session.getAnswers();
            assertEquals(4, new HashSet<>(answers).size());
            assertTrue(answers.contains(session.getQuestion()));
            session.makeGues(session.getQuestion());
        }
        assertEquals(12, session.getCorrectCount());
    }

    @Test
    public void wrongGuessKeepsQuestionAndCountsAttempt() {
        TrainingSession session = new TrainingSession(words(5), null);
        session.nextQuestion();
        Word question = session.getQuestion();
        // Takes answer 1 when answer 0 is the question, so the pick is always wrong.
        Word wrong = session.getAnswers().get(session.getAnswers().get(0) == question ? 1 : 0);
        assertFalse(session.makeGues(wrong));
        // After a wrong guess, nextQuestion asks the same word again and counts 1 attempt with 0
        // correct.
        assertTrue(session.nextQuestion());
        assertSame(question, session.getQuestion());
        assertEquals(1, session.getCurrentAttempt());
        assertEquals(1, session.getAttemptCount());
        assertEquals(0, session.getCorrectCount());
    }

    @Test
    public void wordsToGuessIsCappedAndZeroOrLessIsEndless() {
        TrainingSession session = new TrainingSession(words(6), null);
        // A count above the 6 words is capped at 6. Zero or less switches to endless mode and
        // reports all 6.
        session.setWordsToGuess(10);
        assertEquals(6, session.getWordsToGuess());
        assertFalse(session.isInfiniteMode());
        session.setWordsToGuess(4);
        assertEquals(4, session.getWordsToGuess());
        session.setWordsToGuess(0);
        assertEquals(6, session.getWordsToGuess());
        assertTrue(session.isInfiniteMode());
        session.setWordsToGuess(-1);
        assertTrue(session.isInfiniteMode());

        // Setting a positive count again leaves endless mode: with 1 to ask, a single right answer
        // ends the session.
        session.setWordsToGuess(1);
        assertTrue(session.nextQuestion());
        session.makeGues(session.getQuestion());
        assertFalse(session.nextQuestion());
    }
}
