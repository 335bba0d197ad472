/*
 * Shows the two training labels and sizes them from the font size preference on each resume.
 * onResume uses getView(), which is non-null because onCreateView always returns the inflated
 * layout.
 */
package ua.od.vkhasilev.learnhebrewfree.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ua.od.vkhasilev.learnhebrewfree.R;

public class PlayFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_training, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        Log.i("TrainingFragment", "onResume");
        // getView() is the layout that onCreateView inflated.
        TextView translateWordView = (TextView) getView().findViewById(R.id.translateWordText);
        translateWordView.setText(R.string.dict_type_translate_word);
        TextView wordTranslateView = (TextView) getView().findViewById(R.id.wordTranslateText);
        wordTranslateView.setText(R.string.dict_type_word_translate);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Uses the same key and default as DictTypeActivity. A non-numeric stored value makes this
        // throw NumberFormatException.
        int fontSize = Integer.valueOf(prefs.getString("pref_key_fontSize", "16"));
        // An int passed to setTextSize is taken as sp, so it matches the sizes in
        // DictTypeActivity.
        translateWordView.setTextSize(fontSize);
        wordTranslateView.setTextSize(fontSize);
        super.onResume();
    }
}
