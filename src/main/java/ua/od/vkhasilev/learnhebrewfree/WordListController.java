/*
 * A single-page pager adapter that shows one dictionary's words as a list inside a table layout
 * and reacts to taps on them. The constructor builds the page layout, list view and row adapter
 * once, and they are reused from then on. instantiateItem attaches the current adapter and
 * listeners and adds that same layout to the container, and setDictionary swaps in a new row
 * adapter for another dictionary. A tap opens a dialog with the word's translation, and a long
 * press opens the add/delete words dialog. getWords, clearWords and resetWords read or change the
 * rows' checked state through whichever adapter is current.
 */
package ua.od.vkhasilev.learnhebrewfree;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TableLayout;

import ua.od.vkhasilev.learnhebrewfree.activities.DictionaryActivity;

public class WordListController extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Inflated once with no parent, and this one instance is the only page ever returned, so it
     * has to be removed from a container before it can be added again.
     */
    private TableLayout pageLayout;
    private ListView listView;
    /**
     * Replaced by setDictionary. The click listeners read this field at click time, so they always
     * use the adapter that is current then.
     */
    private WordRowArrayAdapter adapter;

    public WordListController(Context context, Dictionary dictionary) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        pageLayout = (TableLayout) inflater.inflate(R.layout.dictionary_list_view, null, false);
        listView = (ListView) pageLayout.findViewById(R.id.list);
        adapter = new WordRowArrayAdapter(context, dictionary);
    }

    // Item position: always "none", so the page is rebuilt on every data change
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    // No saved state
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    // Creates the single page holding the word list
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d("MyPagerAdapter", "instantiateItem on position " + position);
        // The adapter is attached here as well as in setDictionary, so a re-created page shows
        // whichever adapter the field holds now.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        container.addView(pageLayout, 0);
        Log.d("MyPagerAdapter", "returning Item on position " + position);
        // The layout itself is the page key, which isViewFromObject then compares by identity.
        return pageLayout;
    }

    // Removes a page from the container
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the layout returned by instantiateItem, and a TableLayout is a ViewGroup,
        // so the cast holds.
        container.removeView((ViewGroup) object);
    }

    /**
     * Builds a fresh row adapter instead of updating the old one, attaches it to the list, and
     * then fills the page's title row from it.
     */
    public void setDictionary(Dictionary dictionary) {
        adapter = new WordRowArrayAdapter(context, dictionary);
        listView.setAdapter(adapter);
        adapter.populateTitleRow(pageLayout);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // Page count: always a single page
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
    }

    // Remembers the currently shown page
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentView = (View) object;
    }

    private View currentView;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d("MyPagerAdapter", "onItemClick " + position);
            // The list position is mapped to a word by the current adapter.
            Word word = adapter.getWordAt(position);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The dialog view is inflated anew on each tap, with no parent.
            View dialog = inflater.inflate(R.layout.word_dialog, null);
            // The comparison ignores case and is made on the literal, so a null language is safe.
            // For example, "RU" shows the Russian text, while "en" or null shows the English text.
            if ("ru".equalsIgnoreCase(adapter.getTranslationLanguage())) {
                ((TypefacedTextView) dialog.findViewById(R.id.russianDialog)).setText(word.getRussian());
            } else {
                ((TypefacedTextView) dialog.findViewById(R.id.russianDialog)).setText(word.getEnglish());
            }
            builder.setView(dialog);
            builder.setCancelable(true);
            AlertDialog alert = builder.create();
            // The dialog can be closed with Back or by touching outside it.
            alert.setCanceledOnTouchOutside(true);
            alert.show();
        }
    };

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d("MyPagerAdapter", "onLongClick");
            DictionaryActivity.showAddDeleteWordsDialog(context);
            // Consumed, so releasing the press does not also click the item.
            return true;
        }
    };

    public Word[] getWords() {
        // Reads from the current adapter, so the result covers only the dictionary that was set
        // last.
        return adapter.getCheckedWords();
    }

    public void clearWords() {
        adapter.checkAll();
        // The list redraws so the changed check marks show.
        adapter.notifyDataSetChanged();
    }

    public void resetWords() {
        adapter.uncheckAll();
        // The list redraws so the cleared check marks show.
        adapter.notifyDataSetChanged();
    }
}
