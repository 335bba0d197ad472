/*
 * Supplies the views for the dictionary buttons of one dictionary type. Each button shows the
 * dictionary's image, sized to a fifth of MainActivity.smallerSide, and its name in Russian or
 * English. The dictionary list, group, width, language and font size are static, so all instances
 * share whatever the latest constructor or notifyDataSetChanged loaded. Each view's content
 * description carries the dictionary id as text.
 */
package ua.od.vkhasilev.learnhebrewfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ua.od.vkhasilev.learnhebrewfree.activities.DictTypeActivity;
import ua.od.vkhasilev.learnhebrewfree.activities.MainActivity;

public class DictionaryBaseAdapter extends BaseAdapter {
    private Context context;
    private static DictTypeActivity.DictType group;
    private static int itemWidth;
    private static List<Dictionary> dictionaries;
    private static String language;
    private static int fontSize;

    public DictionaryBaseAdapter(Context context, DictTypeActivity.DictType group) {
        super();
        Log.i("DictionaryBaseAdapter", "Constructor");
        this.context = context;
        DictionaryBaseAdapter.group = group;
        // Replaces the list shared by every instance with this group's dictionaries.
        dictionaries = DictTypeActivity.getDictionaries(context, group);
        applyItemWidth();
        loadPreferences();
    }

    private void applyItemWidth() {
        // Integer division: a smaller side of 720 gives 144, and 723 also gives 144.
        itemWidth = MainActivity.smallerSide / 5;
        Log.d("DictionaryBaseAdapter", "itemWidth/5 = " + itemWidth);
    }

    private void loadPreferences() {
        Context context = this.context;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Language defaults to "en" and font size to "16". Font size is stored as a string, so a
        // non-numeric value throws NumberFormatException.
        language = preferences.getString("pref_key_appLagnuage", "en");
        fontSize = Integer.valueOf(preferences.getString("pref_key_fontSize", "16"));
    }

    public List<Dictionary> getDictionaries() {
        Log.d("DictionaryBaseAdapter", "getCount");
        // The list is reloaded only when it is null.
        if (dictionaries == null) {
            dictionaries = DictTypeActivity.getDictionaries(context, group);
        }
        return dictionaries;
    }

    @Override
    public int getCount() {
        Log.d("DictionaryBaseAdapter", "getCount");
        if (dictionaries == null) {
            dictionaries = DictTypeActivity.getDictionaries(context, group);
        }
        return dictionaries.size();
    }

    @Override
    public Object getItem(int position) {
        Log.d("DictionaryBaseAdapter", "getItem");
        return null;
    }

    @Override
    public long getItemId(int pos) {
        Log.d("DictionaryBaseAdapter", "getItemId");
        // The position serves as the item id.
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and their children looked up only when no view is recycled; recycled
        // views reuse the holder kept in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.dictionary_button, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.dictionaryImage);
            holder.name = (TextView) convertView.findViewById(R.id.dictionaryName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String russianName = dictionaries.get(position).getRussianName();
        String englishName = dictionaries.get(position).getEnglishName();
        int wordSetId = dictionaries.get(position).getDictId();
        int imageResId = dictionaries.get(position).getImageResId(context);

        // A resource id of 0 means no drawable was found, so the generic dictionary image is used.
        if (imageResId != 0) {
            holder.image.setImageDrawable(context.getResources().getDrawable(imageResId));
        } else {
            Log.w("DictionaryBaseAdapter", "Resource for " + englishName + " is not found.");
            holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.dictionary));
        }


        // Fresh square layout params are set on every call, so recycled views also pick up the
        // current itemWidth.
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        holder.image.setLayoutParams(imageLayoutParams);

        // Any language other than "ru" shows the English name.
        if (language.equalsIgnoreCase("ru")) {
            Log.d("DictionaryBaseAdapter", "Return " + russianName + " item");
            holder.name.setText(russianName);
        } else {
            Log.d("DictionaryBaseAdapter", "Return " + englishName + " item");
            holder.name.setText(englishName);
        }
        // The preference value is applied in sp, the unit TextView.setTextSize(float) uses.
        holder.name.setTextSize(fontSize);

        convertView.setContentDescription("" + wordSetId);

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        Log.d("DictionaryBaseAdapter", "isEnabled");
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        Log.d("DictionaryBaseAdapter", "notifyDataSetChanged");
        // Reloads language and font size before the redraw so that preference changes show in the
        // next getView; the dictionary list itself is not reloaded.
        loadPreferences();
        super.notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView name;
        ImageView image;
    }

}
