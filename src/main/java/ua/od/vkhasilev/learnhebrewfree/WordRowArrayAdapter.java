/*
 * Shows a dictionary's words as one table row per word, each row a check box followed by one text
 * cell per learnable column, and tracks which rows are checked. The constructor stores the
 * dictionary and word list in static fields, reads language preferences, computes cell width and
 * row height, then sizes the checked-state array. getView builds or recycles rows, and
 * populateTitleRow builds the matching header. Because words, checkedStates and dictionary are
 * static, creating a new adapter changes what every existing instance reads. The context must be
 * an Activity, since loadPreferences casts it.
 */
package ua.od.vkhasilev.learnhebrewfree;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ua.od.vkhasilev.learnhebrewfree.activities.MainActivity;

/**
 * ArrayAdapter for List with word entries.
 */
public class WordRowArrayAdapter extends ArrayAdapter<Word> {

    /**
     * Static: shared by every instance and replaced by each constructor or reload call.
     */
    private static List<Word> words;
    /**
     * One flag per word position, sized only in the constructor from the word count at that time;
     * getCheckedWords and getView index it by list position.
     */
    private static boolean[] checkedStates;
    private final Context context;
    private String translationLanguage;
    private String appLanguage;
    private static Dictionary dictionary;
    /**
     * Pixel width given to every text cell, computed in loadPreferences; stays 0 when the
     * dictionary has no learnable columns.
     */
    private int cellWidth;
    private int rowHeight;
    /**
     * An adapter-friendly way to access the TextViews.
     */
    private static class RowViews {
        /**
         * A cell field below stays null when its column is not learnable, and getView checks for
         * null before writing to it.
         */
        CheckBox checkBox;
        /**
         * Single cell for whichever translation language is chosen; created when ENGLISH or
         * RUSSIAN is learnable.
         */
        TextView translationCell;
        TextView masculineSingularTranslitCell;
        TextView masculineSingularCell;
        TextView feminineSingularTranslitCell;
        TextView feminineSingularCell;
        TextView masculinePluralTranslitCell;
        TextView masculinePluralCell;
        TextView femininePluralTranslitCell;
        TextView femininePluralCell;
        TextView infinitiveCell;
        TextView infinitiveTranslitCell;
    };




    /**
     * reload runs after the static dictionary is set because it reads from it; every flag then
     * starts unchecked.
     */
    public WordRowArrayAdapter(Context context, Dictionary dict) {
        super(context,R.layout.word_row, dict.getWords());
        Log.i("WordRowArrayAdapter", "Constructor. Words count: " + dict.getWordCount());
        this.context = context;
        dictionary = dict;
        reload();
        checkedStates = new boolean[dict.getWordCount()];
        for(int i=0;i < dict.getWordCount();i++){
            checkedStates[i] = false;
        };
    }

    /**
     * Reads the translation and app language preferences, both defaulting to "en", and derives the
     * cell width and row height used by every cell created afterwards.
     */
    private void loadPreferences() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.translationLanguage = prefs.getString("pref_key_translationLagnuage", "en");
        this.appLanguage = prefs.getString("pref_key_appLagnuage", "en");
        int count = dictionary.getLearnableCount() ;
        // With no learnable columns the division is skipped and cellWidth keeps its previous
        // value.
        if (count > 0) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                cellWidth = MainActivity.smallerSide / count;
            } else {
                cellWidth = (MainActivity.largerSide / count);
            }
            TextView tv = createCheckBox();
            int h = MainActivity.largerSide;
            int w = MainActivity.smallerSide;
            tv.measure(h,w);
            // About 15% of the share is taken for the check box column: with a 1080-pixel portrait
            // side and 3 columns, 1080/3 = 360, cbw = 36 + 18 = 54, so cellWidth = 306.
            int cbw = cellWidth/10;
            cbw = cbw + cbw/2;
            cellWidth = cellWidth - cbw;
        }
        // listPreferredItemHeight is a dimension attribute, so it is converted to pixels with the
        // display metrics and rounded down.
        final TypedValue typedValue = new TypedValue();
        ((Activity)context).getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true);
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.rowHeight = (int) Math.floor( typedValue.getDimension(metrics) );
    }

    /**
     * Loads the font from assets on every call; cells start right-aligned and black, and callers
     * switch the translation cell to left alignment.
     */
    private TextView createTextCell() {
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "helvetica.ttf");
        TypefacedTextView tv = new TypefacedTextView(context);
        tv.setTypeface(font);
        tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        tv.setPadding(8, 8, 8, 8);
        tv.setWidth(cellWidth);
        tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv.setTextColor(Color.BLACK);
        return tv;
    }
    /**
     * Used both for each row's real check box and for the invisible placeholder that keeps the
     * title row aligned with it.
     */
    private CheckBox createCheckBox() {
        CheckBox tv = new CheckBox(context);
        tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        tv.setPadding(8, 8, 8, 8);
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tv.setSaveEnabled(true);
        return tv;
    }

    public Word getWordAt(int position) {
        return words.get(position);
    }

    /**
     * Re-reads the word list and preferences from the static dictionary and notifies the list;
     * checkedStates is not resized here, so it relies on the word count being unchanged.
     */
    public void reload() {
        words = dictionary.getWords();
        loadPreferences();
        super.notifyDataSetChanged();
    }

    /**
     * Builds the header inside dict_columns_title_row. The row is found by a fixed id so repeated
     * calls reuse it, clearing both the row and the layout before adding it back. Column order
     * follows getLearnableFields, and only the first translation column gets a header, matching
     * the single translation cell in getView.
     */
    public void populateTitleRow(View view){

        TableLayout tableLayout = (TableLayout) view.findViewById(R.id.dict_columns_title_row);
        TableLayout.LayoutParams params = (TableLayout.LayoutParams) tableLayout.getLayoutParams();
        tableLayout.setLayoutParams(params);

        // Invisible views still take up space, so the header cells start where row cells start
        // after the check box.
        TextView checknBox1 = createCheckBox();
        checknBox1.setVisibility(View.INVISIBLE);

        TableRow tableRow = (TableRow) tableLayout.findViewById(19880606);
        if(tableRow == null) {
            tableRow = new TableRow(context);
            tableRow.setId(19880606);
        } else {
            tableRow.removeAllViews();
            tableLayout.removeAllViews();
        }
        tableRow.addView(checknBox1);

        boolean firstTranslationCell = false;

        Set<Column> fields = dictionary.getLearnableFields();
        for (Iterator<Column> it = fields.iterator(); it.hasNext(); ) {
            Column col = it.next();

            if(col.isTranslation() && firstTranslationCell) {
                continue;
            }

            TextView cell = createTextCell();
            cell.setText(col.getLabel(appLanguage));
            cell.setTypeface(null, Typeface.BOLD);

            if(col.isTranslation()) {
                firstTranslationCell = true;
                cell.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
            tableRow.addView(cell);
        }
        tableLayout.addView(tableRow);
    }

    /**
     * Returns checked words in list order, or an empty array when nothing is checked.
     */
    public Word[] getCheckedWords () {
        ArrayList<Word> selected = new ArrayList<>();
        for (int i = 0; i < words.size(); i++) {
            if(checkedStates[i]) {
                selected.add(words.get(i));
            }
        }
        return selected.toArray(new Word[selected.size()]);
    }

    /**
     * Changes only the flags; visible check boxes show the new state once their rows are rebound
     * in getView.
     */
    public void uncheckAll (){
        Log.d("WordRowArrayAdapter", "uncheckAllItems");
        for (int i = 0; i < checkedStates.length; i++) {
            checkedStates[i] = false;
        }

    };

    /**
     * Like uncheckAll, this leaves visible check boxes as they are until their rows are rebound.
     */
    public void checkAll (){
        Log.d("WordRowArrayAdapter", "checkAllItems");
        for (int i = 0; i < checkedStates.length; i++) {
            checkedStates[i] = true;
        }
    };
    public String getTranslationLanguage() {
        return translationLanguage;
    }
    /**
     * Creates a row on first use and reuses it through the RowViews tag afterwards. The cells are
     * fixed when the row is created, from the learnable fields at that moment, in this order:
     * translation, then each Hebrew form's transliteration followed by the form, ending with
     * infinitive transliteration and infinitive.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RowViews tableColumns;
        if (convertView == null) {
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            TableLayout tl = new TableLayout(context);
            tl.setLayoutParams(lp);
            convertView = tl;
            TableRow tableRow = new TableRow(context);
            tableColumns = new RowViews();
            tableColumns.checkBox = createCheckBox();
            tableColumns.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.d("WordRowArrayAdapter", "onCheckedChanged " + position + " = " + isChecked);
                    // The position comes from the tag, not from the captured position, because a
                    // recycled row keeps the listener made for whichever position first used it;
                    // the captured value is only logged.
                    int rowPosition = (Integer) buttonView.getTag();
                    checkedStates[rowPosition] = isChecked;
                    notifyDataSetChanged();
                }
            });
            tableRow.addView(tableColumns.checkBox);

            Set<Column> fields = dictionary.getLearnableFields();

            if(fields.contains(Column.ENGLISH) || fields.contains(Column.RUSSIAN)){
                tableColumns.translationCell = createTextCell();
                tableColumns.translationCell.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tableRow.addView(tableColumns.translationCell);
            }

            if (fields.contains(Column.HEBREW_M_S_T) ) {
                tableColumns.masculineSingularTranslitCell = createTextCell();
                tableRow.addView(tableColumns.masculineSingularTranslitCell);
            }
            if (fields.contains(Column.HEBREW_M_S)) {
                tableColumns.masculineSingularCell = createTextCell();
                tableRow.addView(tableColumns.masculineSingularCell);
            }

            if (fields.contains(Column.HEBREW_F_S_T)) {
                tableColumns.feminineSingularTranslitCell = createTextCell();
                tableRow.addView(tableColumns.feminineSingularTranslitCell);
            }

            if (fields.contains(Column.HEBREW_F_S)) {
                tableColumns.feminineSingularCell = createTextCell();
                tableRow.addView(tableColumns.feminineSingularCell);
            }

            if (fields.contains(Column.HEBREW_M_P_T)) {
                tableColumns.masculinePluralTranslitCell = createTextCell();
                tableRow.addView(tableColumns.masculinePluralTranslitCell);
            }

            if (fields.contains(Column.HEBREW_M_P)) {
                tableColumns.masculinePluralCell = createTextCell();
                tableRow.addView(tableColumns.masculinePluralCell);
            }

            if (fields.contains(Column.HEBREW_F_P_T)) {
                tableColumns.femininePluralTranslitCell = createTextCell();
                tableRow.addView(tableColumns.femininePluralTranslitCell);
            }

            if (fields.contains(Column.HEBREW_F_P)) {
                tableColumns.femininePluralCell = createTextCell();
                tableRow.addView(tableColumns.femininePluralCell);
            }

            if (fields.contains(Column.HEBREW_I_T)) {
                tableColumns.infinitiveTranslitCell = createTextCell();
                tableRow.addView(tableColumns.infinitiveTranslitCell);
            }

            if (fields.contains(Column.HEBREW_I) ) {
                tableColumns.infinitiveCell = createTextCell();
                tableRow.addView(tableColumns.infinitiveCell);
            }

            tl.addView(tableRow);
            convertView.setTag(tableColumns);
        }
        else {
            tableColumns = (RowViews) convertView.getTag();
        }

        // The tag must be set before setChecked: setChecked fires the listener when the state
        // changes, and the listener writes to checkedStates at the tag's position, so an old tag
        // would copy this row's state onto the previous position.
        tableColumns.checkBox.setTag(position);
        tableColumns.checkBox.setChecked(checkedStates[position]);

        Word word = words.get(position);

        // Translation column
        if(tableColumns.translationCell != null)
        if(dictionary.getGroups().contains(Column.GroupType.TRANSLATE_GROUP)) {

            // Only "ru" and "en" set the text; any other preference value leaves whatever the
            // reused cell showed before.
            if("ru".equalsIgnoreCase(translationLanguage)) {
                tableColumns.translationCell.setText(word.getRussian());
            }
            if("en".equalsIgnoreCase(translationLanguage)) {
                tableColumns.translationCell.setText(word.getEnglish());
            }
        } else {
            // This else pairs with the group check, not the null check, so it runs only when a
            // translation cell exists and the translation group is missing from getGroups.
            tableColumns.translationCell.setText("");
        }

        // Transliteration columns
        if(dictionary.getGroups().contains(Column.GroupType.TRANSLIT_GROUP)) {

            if(tableColumns.masculineSingularTranslitCell != null)
                tableColumns.masculineSingularTranslitCell.setText(word.getHebrewMasculineSingularTranslit());
            if(tableColumns.feminineSingularTranslitCell != null)
                tableColumns.feminineSingularTranslitCell.setText(word.getHebrewFeminineSingularTranslit());
            if(tableColumns.masculinePluralTranslitCell != null)
                tableColumns.masculinePluralTranslitCell.setText(word.getHebrewMasculinePluralTranslit());
            if(tableColumns.femininePluralTranslitCell != null)
                tableColumns.femininePluralTranslitCell.setText(word.getHebrewFemininePluralTranslit());
            if(tableColumns.infinitiveTranslitCell != null)
                tableColumns.infinitiveTranslitCell.setText(word.getHebrewInfinitiveTranslit());
        } else{
            // Cells of a group missing from the shared getGroups set are blanked rather than
            // removed, so every row's columns stay lined up with the header.
            if(tableColumns.masculineSingularTranslitCell != null)
                tableColumns.masculineSingularTranslitCell.setText("");
            if(tableColumns.feminineSingularTranslitCell != null)
                tableColumns.feminineSingularTranslitCell.setText("");
            if(tableColumns.masculinePluralTranslitCell != null)
                tableColumns.masculinePluralTranslitCell.setText("");
            if(tableColumns.femininePluralTranslitCell != null)
                tableColumns.femininePluralTranslitCell.setText("");
            if(tableColumns.infinitiveTranslitCell != null)
                tableColumns.infinitiveTranslitCell.setText("");
        }

        // Hebrew cells follow the same rule: filled when HEBREW_GROUP is in the shared set,
        // blanked otherwise, with null cells skipped.
        if(dictionary.getGroups().contains(Column.GroupType.HEBREW_GROUP)) {
            if(tableColumns.masculineSingularCell != null)
                tableColumns.masculineSingularCell.setText(word.getHebrewMasculineSingular());
            if(tableColumns.feminineSingularCell != null)
                tableColumns.feminineSingularCell.setText(word.getHebrewFeminineSingular());
            if(tableColumns.masculinePluralCell != null)
                tableColumns.masculinePluralCell.setText(word.getHebrewMasculinePlural());
            if(tableColumns.femininePluralCell != null)
                tableColumns.femininePluralCell.setText(word.getHebrewFemininePlural());
            if(tableColumns.infinitiveCell != null)
                tableColumns.infinitiveCell.setText(word.getHebrewInfinitive());
        } else {
            if(tableColumns.masculineSingularCell != null)
                tableColumns.masculineSingularCell.setText("");
            if(tableColumns.feminineSingularCell != null)
                tableColumns.feminineSingularCell.setText("");
            if(tableColumns.masculinePluralCell != null)
                tableColumns.masculinePluralCell.setText("");
            if(tableColumns.femininePluralCell != null)
                tableColumns.femininePluralCell.setText("");
            if(tableColumns.infinitiveCell != null)
                tableColumns.infinitiveCell.setText("");
        }

        return convertView;
    };
}
