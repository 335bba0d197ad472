/*
 * Holds one vocabulary set: its id and names, read from a dictionary-list cursor by fromCursor,
 * and its words, read from a word cursor by readWords (loadWords opens the database and calls it).
 * While reading words, readWords records which columns had a value in at least one row.
 * learnableFields is that set without id columns, and the word-list adapter sizes and builds its
 * table columns from it. The field sets and counts reflect only the last readWords call, and
 * learnableFields stays null until the first one. The groups set is static, so every instance
 * shares it.
 */
package ua.od.vkhasilev.learnhebrewfree;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public class Dictionary implements Serializable {
    private String nameKey;
    private String englishName;
    private String russianName;
    private int dictId;
    private List<Word> words = new ArrayList<>();
    /**
     * Set to true by readWords when any transliteration column has a value in some row; nothing
     * resets it, so a later read keeps an earlier true.
     */
    public boolean hasTranslit = false;
    /**
     * Columns with a non-null value in at least one row, kept in order of first appearance; e.g.
     * if row 1 fills ENGLISH and HEBREW_M_S and row 2 adds RUSSIAN, the order is ENGLISH,
     * HEBREW_M_S, RUSSIAN.
     */
    private Set<Column> presentFields;
    private Set<Column> learnableFields;
    /**
     * Static and filled once, on the first readWords call of any instance, with all three group
     * types. getGroups hands out this same set, so it is null before then, and a change made
     * through it affects every dictionary.
     */
    private static Set<Column.GroupType> groups;

    /**
     * Leaves all names null; getImageResId dereferences nameKey, so an instance built this way
     * needs the other constructor for images.
     */
    public Dictionary(int dictId) {
        Log.i("Dictionary", "Contructor. Id: "+ dictId);
        this.dictId = dictId;
    }
    public Dictionary(int dictId, String nameKey, String englishName, String russianName) {
        Log.i("Dictionary", "Contructor. All names: "+ englishName);
        this.dictId = dictId;
        this.nameKey = nameKey;
        this.englishName = englishName;
        this.russianName = russianName;
    }

    /**
     * Builds one Dictionary per cursor row from the _id, name_key, name_en and name_ru columns; a
     * null or empty cursor yields an empty list. The cursor is left past its last row and is not
     * closed here.
     */
    public static List<Dictionary> fromCursor(Cursor cursor) {
        List<Dictionary> list = new ArrayList<Dictionary>();
        if(cursor != null ) {
            if (cursor.moveToFirst()) {
                do {
                    int dictId = cursor.getInt(cursor.getColumnIndex("_id"));
                    String nameKey = cursor.getString(cursor.getColumnIndex("name_key"));
                    String nameEn = cursor.getString(cursor.getColumnIndex("name_en"));
                    String nameRu = cursor.getString(cursor.getColumnIndex("name_ru"));
                    Dictionary dict = new Dictionary(dictId, nameKey, nameEn, nameRu);
                    list.add(dict);
                } while (cursor.moveToNext());

            }
        }
        return list;
    }
    public List<Word> getWords() {
        return words;
    }

    /**
     * Fetches all words of this dictId through DataBaseHelper and hands the cursor to readWords;
     * the cursor is read fully before the helper and cursor are closed.
     */
    public void loadWords(Context context) {
        DataBaseHelper helper = new DataBaseHelper(context);
        Cursor cursor = helper.open().getAllWords(dictId);
        readWords(cursor);
        helper.close();
        cursor.close();
    }

    /**
     * Looks up a drawable named after nameKey in lower case, e.g. "Animals" gives
     * "drawable/animals"; Locale.US keeps the lowering the same under every device locale, and
     * getIdentifier returns 0 when no such drawable exists.
     */
    public int getImageResId(Context context){
        String imageName = "drawable/"+ nameKey.toLowerCase(Locale.US);
        return context.getResources().getIdentifier(imageName, null, context.getPackageName());
    }

    public String getRussianName() {
        return russianName;
    }
    /**
     * Replaces words with one Word per cursor row and rebuilds presentFields and learnableFields
     * from scratch; a null or empty cursor leaves an empty word list and empty field sets.
     */
    public void readWords(Cursor cursor) {
        List<Word> result = new ArrayList<>();

        presentFields = new LinkedHashSet<>();
        learnableFields = new LinkedHashSet<>();

        if (groups == null) {
            groups = new TreeSet<>();
            groups.add(Column.GroupType.HEBREW_GROUP);
            groups.add(Column.GroupType.TRANSLATE_GROUP);
            groups.add(Column.GroupType.TRANSLIT_GROUP);
        }

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Word word = new Word(cursor.getInt(cursor.getColumnIndex(Column.ID.getColumnName())));

                    String str = cursor.getString(cursor.getColumnIndex(Column.ENGLISH.getColumnName()));
                    if (str != null) {
                        word.setEnglish(str);
                        presentFields.add(Column.ENGLISH);
                    }

                    str = cursor.getString(cursor.getColumnIndex(Column.RUSSIAN.getColumnName()));
                    if (str != null) {
                        word.setRussian(str);
                        presentFields.add(Column.RUSSIAN);
                    }
                    // The "translit" and "hebrew" columns are looked up by name and read only when
                    // found at an index above 0; their values go into the infinitive fields, which
                    // the HEBREW_I_T and HEBREW_I reads below can overwrite.
                    int ind = cursor.getColumnIndex("translit");
                    if (ind > 0) {
                        str = cursor.getString(ind);
                        if (str != null) {
                            word.setHebrewInfinitiveTranslit(str);
                            presentFields.add(Column.HEBREW_I_T);
                            this.hasTranslit = true;
                        }
                    }
                    ind = cursor.getColumnIndex("hebrew");
                    if (ind > 0) {
                        str = cursor.getString(ind);
                        if (str != null) {
                            word.setHebrewInfinitive(str);
                            presentFields.add(Column.HEBREW_I);
                        }
                    }
                    // Any exception here stops reading the remaining columns of this row, but the
                    // word is still added with the fields set so far; DICT_ID is read second, so a
                    // failure on HEBREW_M_S_T also leaves the word's dictionary id at 0.
                    try {
                        str = cursor.getString(cursor.getColumnIndex(Column.HEBREW_M_S_T.getColumnName()));
                        if (str != null) {
                            word.setHebrewMasculineSingularTranslit(str);
                            presentFields.add(Column.HEBREW_M_S_T);
                            this.hasTranslit = true;
                        }
                        word.setDictionaryId(cursor.getInt(cursor.getColumnIndex(Column.DICT_ID.getColumnName())));
                        str = cursor.getString(cursor.getColumnIndex(Column.HEBREW_M_S.getColumnName()));
                        if (str != null) {
                            word.setHebrewMasculineSingular(str);
                            presentFields.add(Column.HEBREW_M_S);
                        }
                        str = cursor.getString(cursor.getColumnIndex(Column.HEBREW_F_S_T.getColumnName()));
                        if (str != null) {
                            word.setHebrewFeminineSingularTranslit(str);
                            presentFields.add(Column.HEBREW_F_S_T);
                            this.hasTranslit = true;
                        }

                        str = cursor.getString(cursor.getColumnIndex(Column.HEBREW_F_S.getColumnName()));
                        if (str != null) {
                            word.setHebrewFeminineSingular(str);
                            presentFields.add(Column.HEBREW_F_S);
                        }
                        str = cursor.getString(cursor.getColumnIndex(Column.HEBREW_M_P_T.getColumnName()));
                        if (str != null) {
                            word.setHebrewMasculinePluralTranslit(str);
                            presentFields.add(Column.HEBREW_M_P_T);
                            this.hasTranslit = true;
                        }

                        str = cursor.getString(cursor.getColumnIndex(Column.HEBREW_M_P.getColumnName()));
                        if (str != null) {
                            word.setHebrewMasculinePlural(str);
                            presentFields.add(Column.HEBREW_M_P);
                        }
                        str = cursor.getString(cursor.getColumnIndex(Column.HEBREW_F_P_T.getColumnName()));
                        if (str != null) {
                            word.setHebrewFemininePluralTranslit(str);
                            presentFields.add(Column.HEBREW_F_P_T);
                            this.hasTranslit = true;
                        }
                        str = cursor.getString(cursor.getColumnIndex(Column.HEBREW_F_P.getColumnName()));
                        if (str != null) {
                            word.setHebrewFemininePlural(str);
                            presentFields.add(Column.HEBREW_F_P);
                        }
                        str = cursor.getString(cursor.getColumnIndex(Column.HEBREW_I_T.getColumnName()));
                        if (str != null) {
                            word.setHebrewInfinitiveTranslit(str);
                            presentFields.add(Column.HEBREW_I_T);
                            this.hasTranslit = true;
                        }
                        str = cursor.getString(cursor.getColumnIndex(Column.HEBREW_I.getColumnName()));
                        if (str != null) {
                            word.setHebrewInfinitive(str);
                            presentFields.add(Column.HEBREW_I);
                        }
                    } catch (Exception ex) {

                    }
                    result.add(word);

                } while (cursor.moveToNext());
            }
        }
        // words is swapped only after every row is read, so the old list stays in place until the
        // new one is complete.
        words = result;

        // learnableFields keeps presentFields' order but drops each column whose isIdColumn() is
        // true.
        Iterator<Column> i = presentFields.iterator();

        while(i.hasNext()) {
            Column col =i.next();
            if(col.isIdColumn()==false) {
                learnableFields.add(col);
            }
        }
    }

    public String getEnglishName() {
        return englishName;
    }
    public int getDictId() {
        return dictId;
    }
    public int getWordCount() {
        return words.size();
    }

    /**
     * Hash and equality use only englishName, so two dictionaries with the same English name but
     * different ids are equal, as are two whose English names are both null.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((englishName == null) ? 0 : englishName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Dictionary other = (Dictionary) obj;
        if (englishName == null) {
            if (other.englishName != null)
                return false;
        } else if (!englishName.equals(other.englishName))
            return false;
        return true;
    }
    public boolean isFirst() {
        return this.dictId == 1;
    }
    public Set<Column> getLearnableFields() {
        return learnableFields;
    }
    /**
     * ENGLISH and RUSSIAN count as one column when both are present, matching the single
     * translation cell the adapter shows; e.g. {ENGLISH, RUSSIAN, HEBREW_M_S} gives 2. Before the
     * first readWords this throws, since learnableFields is still null.
     */
    public int getLearnableCount() {
        if(this.learnableFields.contains(Column.ENGLISH) && this.learnableFields.contains(Column.RUSSIAN)) {
            return this.learnableFields.size() -1;
        }
        return this.learnableFields.size();
    }
    public Set<Column.GroupType> getGroups() {
        return groups;
    }
}
