package ua.od.vkhasilev.learnhebrewfree.fragments;

import android.os.Bundle;
import android.support.v4.app.k;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ua.od.vkhasilev.learnhebrewfree.R;
import ua.od.vkhasilev.learnhebrewfree.activities.DictionaryActivity;

public class LearnFragment extends k {

    /**
     * Static and overwritten on each view creation, so it holds the pager of the most recent view
     * only.
     */
    public static ViewPager pager;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dictionary, container, false);
        pager = (ViewPager) view.findViewById(R.id.pager1);
        return view;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public void c() {
        Log.i("DictionaryActivity", "onStart");
        super.c();
    }

    @Override
    public void d() {
        Log.i("DictionaryActivity", "onStop");
        super.d();
    }

    @Override
    public void p() {
        Log.i("DictionaryActivity", "onResume");
        // DictionaryActivity.wordList and DictionaryActivity.dictionary must both be set before
        // this runs. A null wordList throws here.
        pager.setAdapter(DictionaryActivity.wordList);
        DictionaryActivity.wordList.setDictionary(DictionaryActivity.dictionary);
        super.p();
    }
}
