/*
 * Hosts the word-list pager for DictionaryActivity. onCreateView stores the ViewPager in a static
 * field. onResume makes DictionaryActivity.wordList the pager's adapter and loads
 * DictionaryActivity.dictionary into it, so both static fields must be set before this fragment
 * resumes.
 */
package ua.od.vkhasilev.learnhebrewfree.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ua.od.vkhasilev.learnhebrewfree.R;
import ua.od.vkhasilev.learnhebrewfree.activities.DictionaryActivity;

public class LearnFragment extends Fragment {

    /**
     * Static, and replaced each time onCreateView runs.
     */
    public static ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dictionary, container, false);
        pager = (ViewPager) view.findViewById(R.id.pager1);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        Log.i("DictionaryActivity", "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.i("DictionaryActivity", "onStop");
        super.onStop();
    }

    @Override
    public void onResume() {
        Log.i("DictionaryActivity", "onResume");
        // setDictionary builds a new row adapter and fills the title row again on every resume.
        pager.setAdapter(DictionaryActivity.wordList);
        DictionaryActivity.wordList.setDictionary(DictionaryActivity.dictionary);
        super.onResume();
    }
}
