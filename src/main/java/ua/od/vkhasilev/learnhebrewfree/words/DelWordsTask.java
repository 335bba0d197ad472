/*
 * Deletes a batch of words from a Dictionary in the background, then resets the dictionary screen
 * and shows the total removed. For batches over ten words it also shows a blocking progress
 * dialog. The constructor's array is used only in onPreExecute to decide on the dialog; the words
 * actually deleted are the ones passed to execute. The helper opened in deleteWords is closed in
 * showResult.
 */
package ua.od.vkhasilev.learnhebrewfree.words;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;

import ua.od.vkhasilev.learnhebrewfree.DataBaseHelper;
import ua.od.vkhasilev.learnhebrewfree.Dictionary;
import ua.od.vkhasilev.learnhebrewfree.R;
import ua.od.vkhasilev.learnhebrewfree.Word;
import ua.od.vkhasilev.learnhebrewfree.activities.AlertHelper;
import ua.od.vkhasilev.learnhebrewfree.activities.DictionaryActivity;

public class DelWordsTask extends AsyncTask {
    private Context context;
    private DataBaseHelper database;
    private Word[] words;
    private Dialog progressDialog;
    private Dictionary dictionary;
    /**
     * Static, so all instances share it; it is passed to the new Dictionary built after deletion.
     */
    private static int initialCount=1;
    public DelWordsTask(Context context, Word[] words) {
        Log.d("DelWordsTask", "Constructor");
        this.context = context;
        this.words = words;
    }


    /**
     * Adds each deleteWord result into res, so the total is what the helper reports per word
     * rather than the array length.
     */
    protected Integer deleteWords(Word... words) {
        Log.d("DelWordsTask", "doInBackground");
        database = new DataBaseHelper(context);
        database.open();
        int res=0;
        int i=0;
        for (Word w: words) {
            res+=database.deleteWord(dictionary,w);
            if (progressDialog!=null) {
                // Publishes the index before incrementing it: for 12 words the titles run from 0 /
                // 12 to 11 / 12, never 12 / 12.
                publishProgress(new String[]{i+" / "+words.length});
            }
            i++;
        }
            return res;
    }
        protected void showResult(Integer delRes) {
        Log.d("DelWordsTask", "onPostExecute");
        database.close();
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
        // Hands DictionaryActivity a newly constructed Dictionary instead of the one the words
        // were deleted from.
        DictionaryActivity.setDictionary(new Dictionary(initialCount), context);
        Log.d("DelWordsTask", delRes + " words Deleted");
        AlertHelper.showAlert(context,context.getResources().getString(R.string.delSuccess)+ delRes);
    }

    public void setDictionary(Dictionary dictionary) {
        this.dictionary= dictionary;
    }

    /**
     * Reached only through onProgressUpdate, and only when the dialog exists, because
     * publishProgress sits behind the same null check.
     */
    protected void updateProgress(String... values) {
        Log.d("DelWordsTask", "onProgressUpdate");
        progressDialog.setTitle("In progress: " + values[0]);

    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return deleteWords((Word[])objects);
    }

    @Override
    protected void onPostExecute(Object o) {
       showResult((Integer)o);

    }

    @Override
    protected void onPreExecute() {
        Log.d("DelWordsTask", "onPreExecute");
        // A progress dialog is shown only for larger batches
        if (words.length>10) {
            progressDialog = new Dialog(context);
            progressDialog.setContentView(new ProgressBar(context));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        // The cast works because publishProgress is given a String[], which becomes this values
        // array.
        updateProgress((String[])values);
    }
}
