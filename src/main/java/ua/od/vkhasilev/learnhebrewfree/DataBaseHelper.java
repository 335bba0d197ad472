/*
 * Keeps a working copy of the SQLite dictionary database bundled in the app assets, and replaces
 * it when DATABASE_VERSION rises above the version stored in SharedPreferences. open() must run
 * before any query. On first run it copies the asset. When the stored version is older, it calls
 * upgrade, which reads the rows of table MY, recopies the asset and reinserts those rows into
 * dictionary 1. Queries, inserts and deletes then go through the static handle. Each of them
 * matches a word by its first non-null Hebrew form together with its dictionary id.
 */
package ua.od.vkhasilev.learnhebrewfree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import ua.od.vkhasilev.learnhebrewfree.activities.DictTypeActivity;

/**
 * The database handle and path are static, so the last open() call sets the handle every instance
 * uses, and close on any instance closes it for all.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private final Context context;
    private static SQLiteDatabase database;
    private static String dbPath;
    private SharedPreferences preferences;
    /**
     * The bundled database version is tracked in SharedPreferences rather than by
     * SQLiteOpenHelper, which gets 1 and has empty onCreate and onUpgrade. Raising this constant
     * makes open() re-copy the asset.
     */
    private static final int DATABASE_VERSION = 20;
    private static final String DATABASE_NAME = "Dictionaries";

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);

        Log.i("DataBaseHelper", "Constructor");
        this.context = context;
        // dbPath is static, so each construction resets it for every instance.
        dbPath = this.context.getDatabasePath(DATABASE_NAME).getPath();
        Log.d("DataBaseHelper", "DB_PATH=" + dbPath);

        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // First run: store the initial DB version.
        if (preferences.getInt("DB_preferences_key", 0) == 0) {
            SharedPreferences.Editor sharedPreferencesEditor = preferences.edit();
            // 19 is below DATABASE_VERSION, so the first open() of an existing file runs upgrade.
            // If no file exists, open() copies the asset and stores DATABASE_VERSION instead.
            sharedPreferencesEditor.putInt("DB_preferences_key", 19);
            sharedPreferencesEditor.commit();
        }
    }


    /**
     * Does nothing unless oldVersion < newVersion. If table MY is missing or cannot be read, the
     * exception is logged, words stays null, and only the recopy happens.
     */
    private void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            Log.d("DataBaseHelper", "DB is going to update from version " + oldVersion + " to version " + newVersion);
            List<Word> words = null;
            try {
                Cursor c = db.query("MY", null, null, null, null, null, null);
                Dictionary d = new Dictionary(1);
                d.readWords(c);
                words = d.getWords();
                c.close();
            } catch (Exception ex) {
                Log.e("DataBaseHelper", "Error occured: " + ex.getMessage());
            }
            // The file and its -wal file are deleted while open() still holds its handle. open()
            // closes that handle and reopens the file afterwards.
            cleanOldDbFiles();
            copyDataBase();
            // Move the personal words into dictionary 1 of the fresh database
            if (words != null && words.size() > 0) {
                Log.d("DataBaseHelper", "Importing personal dictionary. Words count: " + words.size());
                // A local handle on the freshly copied file that hides the static field and is
                // closed after the inserts.
                SQLiteDatabase database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
                for (Word word : words) {
                    word.setDictionaryId(1);
                    database.insert("words", null, word.toContentValues());
                }
                database.close();
            }
            // The new version is stored even if reading or copying failed, so upgrade does not run
            // again on the next open.
            SharedPreferences.Editor sharedPreferencesEditor = preferences.edit();
            sharedPreferencesEditor.putInt("DB_preferences_key", DATABASE_VERSION);
            sharedPreferencesEditor.commit();

        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Uses the first non-null of masculine singular, feminine singular and infinitive, in that
     * order, and falls back to _id; every clause is ANDed with dict_id. A word with only
     * infinitive "x" in dictionary 1 gives hebrew_i='x' AND dict_id=1. sqlEscapeString quotes each
     * value and doubles any quote inside it.
     */
    private String buildWhereClause(Word word) {
        StringBuilder whereClauseBuilder = new StringBuilder();
        if (word.getHebrewMasculineSingular() != null) {
            whereClauseBuilder.append(Column.HEBREW_M_S.getColumnName())
                    .append("=").append(DatabaseUtils.sqlEscapeString(word.getHebrewMasculineSingular()));
        } else if (word.getHebrewFeminineSingular() != null) {
            whereClauseBuilder.append(Column.HEBREW_F_S.getColumnName())
                    .append("=").append(DatabaseUtils.sqlEscapeString(word.getHebrewFeminineSingular()));
        } else if (word.getHebrewInfinitive() != null) {
            whereClauseBuilder.append(Column.HEBREW_I.getColumnName())
                    .append("=").append(DatabaseUtils.sqlEscapeString(word.getHebrewInfinitive()));
        } else {
            whereClauseBuilder.append(Column.ID.getColumnName()).append("=").append(word.getWordId());
        }

        whereClauseBuilder.append(" AND ").append(Column.DICT_ID.getColumnName()).append("=")
                .append(word.getDictionaryId());

        return whereClauseBuilder.toString();
    }

    /**
     * Creates the database file if needed and overwrites it with the database
     * bundled in the assets.
     */
    private void copyDataBase() {
        Log.d("DataBaseHelper", "copyDataBase");
        File file = new File(dbPath);
        try {
            if (!file.exists()) {
                // mkdir creates only the last directory level, so the directory above it must
                // already exist.
                file.getParentFile().mkdir();
                file.createNewFile();
            }
            try (InputStream in = context.getAssets().open(DATABASE_NAME);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                out.flush();
            }
        } catch (IOException e) {
            // A failed copy is only logged, so callers cannot tell that it failed.
            Log.e("DataBaseHelper", "Failed to copy DB");
            e.printStackTrace();
        }
    }

    public int deleteWord(Dictionary dictionary, Word word) {
        Log.d("DataBaseHelper", "delWord");
        // Rows are chosen from the word alone, so every row in the word's dictionary with the same
        // first non-null Hebrew form is deleted; the count of deleted rows is returned.
        return database.delete("words", buildWhereClause(word), null);
    }

    /**
     * Adds the words that are not in the words table yet, assigning them to dictionary 1.
     *
     * @return number of added words
     */
    public int addWords(Dictionary dictionary, Word[] words) {
        Log.d("DataBaseHelper", "addWords");
        int amountAddedWords = 0;
        for (int i = 0; i < words.length; i++) {
            Word word = words[i];
            // Null entries are skipped and not counted.
            if (word == null) continue;
            // The dictionary id is set on the caller's Word before the existence check, so
            // duplicates are looked for only in dictionary 1. The same word given twice in the
            // array is inserted once, because the second check finds the first insert.
            word.setDictionaryId(1);
            if (!wordExists(word)) {
                database.insert("words", null, word.toContentValues());
                amountAddedWords++;
            }
        }
        return amountAddedWords;
    }

    public Cursor getAllWords(int dictionaryId) {
        Log.d("DataBaseHelper", "getAllWords");
        String criteria = Column.DICT_ID.getColumnName() + "=" + dictionaryId;
        // Rows of one dictionary in _id order; the caller owns the cursor and must close it.
        return database.query("words", null, criteria, null, null, null, "_id");
    }

    public Cursor getAllDictionaryNames(DictTypeActivity.DictType group) {
        Log.d("DataBaseHelper", "getAllDictionaryNames");
        // Selects the dictionaries whose type_id equals the group's code.
        String criteria = "type_id=" + group.getCode();
        return database.query("dictionaries", null, criteria, null, null, null, null);
    }

    /**
     * Open DB
     *
     * @return this database object
     */
    public DataBaseHelper open() {
        Log.d("DataBaseHelper", "Open DB");
        // Blocks the calling thread until an open succeeds, waiting 500 ms after each
        // SQLException.
        while (true) {
            try {
                File f = new File(dbPath);
                if (f.exists()) {
                    Log.d("DataBaseHelper", "DB exist");
                    database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
                    // The 0 default would apply only if preferences were cleared after
                    // construction, since the constructor stores 19 whenever the key is unset.
                    int lastDBVersion = preferences.getInt("DB_preferences_key", 0);
                    if (DATABASE_VERSION > lastDBVersion) {
                        upgrade(database, lastDBVersion, DATABASE_VERSION);
                    }

                    // Reopened because upgrade may have replaced the file under the handle opened
                    // above, which is closed first.
                    database.close();
                    database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
                } else {
                    // The fresh copy is the current version, so the next open does not copy it again.
                    Log.d("DataBaseHelper", "DB not exist or currupted. Will be created.");
                    cleanOldDbFiles();
                    copyDataBase();
                    preferences.edit().putInt("DB_preferences_key", DATABASE_VERSION).commit();
                    database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
                }
                break;
            } catch (SQLException ex) {
                // Retry until the database can be opened
                Log.e("DataBaseHelper", ex.getMessage());
                try {
                    Thread.sleep(500);
                } catch (InterruptedException iex) {
                    iex.printStackTrace();
                }
            }
        }

        return this;
    }

    // Check if word was added already
    boolean wordExists(Word word) {

        Log.d("DataBaseHelper", "wordExist check ContentValues");
        Cursor cursor = getOneWord(word);
        // The word exists when the cursor has at least one row; the cursor is closed before
        // returning.
        boolean exists = cursor.moveToFirst();
        cursor.close();

        return exists;
    }

    Cursor getOneWord(Word word) {
        Log.d("DataBaseHelper", "getOneWord");
        String criteria = buildWhereClause(word);

        return database.query("words", null, criteria, null, null, null, null);
    }

    @SuppressLint("NewApi")
    void cleanOldDbFiles() {
        Log.d("DataBaseHelper", "cleanOldDbFiles");
        // Removes both the main file and its write-ahead log file so the next copy starts from the
        // asset alone; File.delete returns false for a missing file, and that result is ignored.
        new File(dbPath).delete();
        new File(dbPath + "-wal").delete();
    }

    @Override
    public synchronized void close() {
        Log.d("DataBaseHelper", "close");
        // Skips the close when open() never set the handle.
        if (database != null) {
            database.close();
        }
    }

}
