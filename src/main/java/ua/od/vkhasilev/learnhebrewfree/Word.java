/*
 * Plain value object for one vocabulary entry: a row id fixed at construction, the owning
 * dictionary id, English and Russian translations, and five Hebrew forms each paired with a
 * transliteration. Dictionary.readWords fills it through the setters, and toContentValues turns it
 * back into column values keyed by Column names. Serializable lets whole words and dictionaries
 * travel as one object. It does not override equals or hashCode, so comparisons such as the one in
 * TrainingSession.makeGues match only the same instance.
 */
package ua.od.vkhasilev.learnhebrewfree;

import android.content.ContentValues;

import java.io.Serializable;

/**
 * Hebrew word entry
 */

public class Word implements Serializable {

    /**
     * Row id from the ID column; it has no setter and is left out of toContentValues.
     */
    private int wordId;
    /**
     * Set from the DICT_ID column by readWords; stays 0 if reading that row fails before reaching
     * it.
     */
    private int dictionaryId;
    /**
     * Either translation may stay null when its column is null in the row; the adapter picks one
     * of them by the translation-language preference.
     */
    private String english;
    private String russian;
    /**
     * Each Hebrew form below is paired with a transliteration field, and any of them stays null
     * when its column is null or missing in the row.
     */
    private String hebrewFeminineSingular;
    private String hebrewFeminineSingularTranslit;
    private String hebrewMasculineSingular;
    private String hebrewMasculineSingularTranslit;
    private String hebrewMasculinePlural;
    private String hebrewMasculinePluralTranslit;
    private String hebrewFemininePlural;
    private String hebrewFemininePluralTranslit;
    private String hebrewInfinitive;
    private String hebrewInfinitiveTranslit;

    /**
     * Package-private, so only classes in this package create words, and the id can be given only
     * here.
     */
    Word(int id) {
        this.wordId = id;
    }

    /**
     * Puts every field except wordId under its Column name, nulls included, so the values describe
     * the row's content without its id; the keys are the same column names readWords reads from.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(Column.DICT_ID.getColumnName(), this.dictionaryId);
        cv.put(Column.RUSSIAN.getColumnName(), this.russian);
        cv.put(Column.ENGLISH.getColumnName(), this.english);
        cv.put(Column.HEBREW_M_S.getColumnName(), this.hebrewMasculineSingular);
        cv.put(Column.HEBREW_M_S_T.getColumnName(), this.hebrewMasculineSingularTranslit);
        cv.put(Column.HEBREW_F_S.getColumnName(), this.hebrewFeminineSingular);
        cv.put(Column.HEBREW_F_S_T.getColumnName(), this.hebrewFeminineSingularTranslit);
        cv.put(Column.HEBREW_M_P.getColumnName(), this.hebrewMasculinePlural);
        cv.put(Column.HEBREW_M_P_T.getColumnName(), this.hebrewMasculinePluralTranslit);
        cv.put(Column.HEBREW_F_P.getColumnName(), this.hebrewFemininePlural);
        cv.put(Column.HEBREW_F_P_T.getColumnName(), this.hebrewFemininePluralTranslit);
        cv.put(Column.HEBREW_I.getColumnName(), this.hebrewInfinitive);
        cv.put(Column.HEBREW_I_T.getColumnName(), this.hebrewInfinitiveTranslit);
        return cv;
    }
    public void setDictionaryId(int dictionaryId) {
        this.dictionaryId = dictionaryId;
    }
    public void setRussian(String russian) {
        this.russian = russian;
    }
    public int getWordId() {
        return wordId;
    }
    public void setEnglish(String english) {
        this.english = english;
    }
    public int getDictionaryId() {
        return dictionaryId;
    }
    public void setHebrewMasculineSingular(String hebrewMasculineSingular) {
        this.hebrewMasculineSingular = hebrewMasculineSingular;
    }
    public String getRussian() {
        return russian;
    }
    public void setHebrewMasculineSingularTranslit(String hebrewMasculineSingularTranslit) {
        this.hebrewMasculineSingularTranslit = hebrewMasculineSingularTranslit;
    }
    public String getEnglish() {
        return english;
    }
    public void setHebrewFeminineSingular(String hebrewFeminineSingular) {
        this.hebrewFeminineSingular = hebrewFeminineSingular;
    }
    public String getHebrewMasculineSingular() {
        return hebrewMasculineSingular;
    }
    public void setHebrewFeminineSingularTranslit(String hebrewFeminineSingularTranslit) {
        this.hebrewFeminineSingularTranslit = hebrewFeminineSingularTranslit;
    }
    public String getHebrewMasculineSingularTranslit() {
        return hebrewMasculineSingularTranslit;
    }
    public void setHebrewMasculinePlural(String hebrewMasculinePlural) {
        this.hebrewMasculinePlural = hebrewMasculinePlural;
    }
    public String getHebrewFeminineSingular() {
        return hebrewFeminineSingular;
    }
    public void setHebrewMasculinePluralTranslit(String hebrewMasculinePluralTranslit) {
        this.hebrewMasculinePluralTranslit = hebrewMasculinePluralTranslit;
    }
    public String getHebrewFeminineSingularTranslit() {
        return hebrewFeminineSingularTranslit;
    }
    public void setHebrewFemininePlural(String hebrewFemininePlural) {
        this.hebrewFemininePlural = hebrewFemininePlural;
    }
    public String getHebrewMasculinePlural() {
        return hebrewMasculinePlural;
    }
    public void setHebrewFemininePluralTranslit(String hebrewFemininePluralTranslit) {
        this.hebrewFemininePluralTranslit = hebrewFemininePluralTranslit;
    }
    public String getHebrewMasculinePluralTranslit() {
        return hebrewMasculinePluralTranslit;
    }
    public void setHebrewInfinitive(String hebrewInfinitive) {
        this.hebrewInfinitive = hebrewInfinitive;
    }
    public String getHebrewFemininePlural() {
        return hebrewFemininePlural;
    }
    public void setHebrewInfinitiveTranslit(String hebrewInfinitiveTranslit) {
        this.hebrewInfinitiveTranslit = hebrewInfinitiveTranslit;
    }
    public String getHebrewFemininePluralTranslit() {
        return hebrewFemininePluralTranslit;
    }
    public String getHebrewInfinitive() {
        return hebrewInfinitive;
    }
    public String getHebrewInfinitiveTranslit() {
        return hebrewInfinitiveTranslit;
    }
}
