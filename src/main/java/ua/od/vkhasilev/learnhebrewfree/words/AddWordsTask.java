/*
 * Adds a batch of Word objects to a chosen Dictionary off the UI thread, then reports the result
 * in an alert. doInBackground opens a DataBaseHelper and inserts the words. onPostExecute closes
 * that same helper, so the field carries state between the two phases. setDictionary must be
 * called before execute.
 */
package ua.od.vkhasilev.learnhebrewfree.words;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import ua.od.vkhasilev.learnhebrewfree.DataBaseHelper;
import ua.od.vkhasilev.learnhebrewfree.Dictionary;
import ua.od.vkhasilev.learnhebrewfree.R;
import ua.od.vkhasilev.learnhebrewfree.Word;
import ua.od.vkhasilev.learnhebrewfree.activities.AlertHelper;

public class AddWordsTask extends AsyncTask {
    private DataBaseHelper database;
    private Context context;
    private Dictionary dictionary;
    public AddWordsTask(Context context) {
        this.context = context;
    }

    /**
     * Runs on the background thread; the helper it opens stays open until showResult closes it on
     * the UI thread.
     */
    protected Integer addWords(Word... words) {
        Log.d("AddWordsTask","doInBackground");
        database = new DataBaseHelper(context);
        database.open();
        return database.addWords(dictionary,words);
    }
    protected void showResult(Integer addRes) {
        Log.d("AddWordsTask", "onPostExecute");
        database.close();
        // A positive count such as 3 is appended to the success text; zero or a negative result
        // shows the other alert without a number.
        if (addRes > 0) {
            Log.d("AddWordsTask", addRes + " words Added");
            AlertHelper.showAlert(context, context.getResources().getString(R.string.addSuccess) + addRes);
        } else {
            Log.d("AddWordsTask", "No words Added");
            AlertHelper.showAlert(context, context.getResources().getString(R.string.addAlert));
        }
    }

    public void setDictionary(Dictionary dictionary) {
        this.dictionary=dictionary;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
       // The cast holds only when execute is given a Word[] array, since that array then becomes
       // the varargs array itself.
       return addWords((Word[])objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        showResult((Integer)o);
    }
}
