/*
 * Multiple-choice vocabulary quiz driven by a TrainingSession over the dictionary passed in the
 * intent. Each round shows one question word and four buttons whose tags hold the candidate Words.
 * A wrong guess disables its button, while a correct one disables all four, locks orientation and
 * after 1.5 seconds calls nextMove, which either shows the next question or opens the game-over
 * dialog. The session survives configuration changes as the retained object and the disabled
 * buttons through the saved state; the quiz fields are static, so they outlive any one instance.
 * Preferences are read again on every onResume, so changes made in SettingsActivity apply.
 */
package ua.od.vkhasilev.learnhebrewfree.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.List;

import ua.od.vkhasilev.learnhebrewfree.R;
import ua.od.vkhasilev.learnhebrewfree.Column;
import ua.od.vkhasilev.learnhebrewfree.Dictionary;
import ua.od.vkhasilev.learnhebrewfree.TrainingSession;
import ua.od.vkhasilev.learnhebrewfree.Word;

public class TrainingActivity extends AppCompatActivity {

	/**
	 * Preference values, static like the other quiz state below, so they are shared by every
	 * instance; loadPreferences rewrites them on each onCreate and onResume.
	 */
	private static int wordsToTrain;
	private static String translationLanguage;
	private static int fontSize;
	private Toolbar toolbar;
	private static boolean showTranslit;

	private ProgressBar progressBar;
	private TextView progressText;
	private TextView questionText;
	private Button guessButton1;
	private Button guessButton2;
	private Button guessButton3;
	private Button guessButton4;
	/**
	 * Replaced from the intent extra on each onCreate; loadPreferences reads its groups, so it
	 * must be set first.
	 */
	private static Dictionary dictionary;
	private AdView adView;

	/**
	 * The running session; it is also handed over as the retained object across configuration
	 * changes.
	 */
	private static TrainingSession training;
	/**
	 * Set only by setupTraining; when a retained session is reused, the static value from the
	 * earlier instance stays in effect.
	 */
	private static TrainingActivity.TrainingType trainingType;

	/**
	 * WORD_TRANSLATE asks with the Hebrew word and offers translations; TRANSLATE_WORD asks with
	 * the translation and offers Hebrew words.
	 */
	public enum TrainingType {
		WORD_TRANSLATE, TRANSLATE_WORD
	}

	/**
	 * Looks up the views, so it must run after setContentView; every later method uses these
	 * fields.
	 */
	private void initViews(Bundle savedInstanceState) {
		Log.d("TrainingActivity", "init");
		progressText = (TextView) findViewById(R.id.progressText);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		questionText = (TextView) findViewById(R.id.question);
		guessButton1 = (Button) findViewById(R.id.guess1);
		guessButton2 = (Button) findViewById(R.id.guess2);
		guessButton3 = (Button) findViewById(R.id.guess3);
		guessButton4 = (Button) findViewById(R.id.guess4);
		// Restores buttons disabled by wrong guesses, only for the kept session they belong to; the
		// keys must match those written in onSaveInstanceState.
		if (savedInstanceState != null && getLastCustomNonConfigurationInstance() != null) {
			if (savedInstanceState.getBoolean("button1disabled")) {
				guessButton1.setBackgroundResource(R.drawable.training_button_wrong);
				guessButton1.setEnabled(false);
			}
			if (savedInstanceState.getBoolean("button2disabled")) {
				guessButton2.setBackgroundResource(R.drawable.training_button_wrong);
				guessButton2.setEnabled(false);
			}
			if (savedInstanceState.getBoolean("button3disabled")) {
				guessButton3.setBackgroundResource(R.drawable.training_button_wrong);
				guessButton3.setEnabled(false);
			}
			if (savedInstanceState.getBoolean("button4disabled")) {
				guessButton4.setBackgroundResource(R.drawable.training_button_wrong);
				guessButton4.setEnabled(false);
			}
		}
	}

	/**
	 * Shows the Hebrew infinitive if the word has one, otherwise the masculine
	 * singular form; the transliteration is appended when that mode is on.
	 * @param view
	 *            TextView with word
	 * @param word
	 *            Word to show as question
	 */
	private void showQuestion(TextView view, Word word) {
		if (word.getHebrewInfinitive() != null) {
			view.setText(word.getHebrewInfinitive());
			if (showTranslit)
				if (word.getHebrewInfinitiveTranslit()!=null)
					view.append("\n" + word.getHebrewInfinitiveTranslit());
		} else {
			view.setText(word.getHebrewMasculineSingular());
			if (showTranslit)
				if (word.getHebrewMasculineSingularTranslit()!=null)
					view.append("\n"
						+ word.getHebrewMasculineSingularTranslit());
		}
	}

	/**
	 * getSupportActionBar returns the toolbar set in onCreate, so this must run after
	 * setSupportActionBar.
	 */
	private void setupActionBar() {
		Log.d("TrainingActivity", "setupActionBar");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setIcon(R.drawable.icon);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
	}

	/**
	 * Defaults are "10", "en" and "16"; a stored count or size that is not a decimal integer
	 * throws NumberFormatException. showTranslit comes from the dictionary's groups rather than
	 * from a preference, and the translit menu item keeps those groups in step.
	 */
	private void loadPreferences() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		wordsToTrain = Integer.parseInt(sharedPreferences.getString("pref_key_wordsToTrain", "10"));
		translationLanguage = sharedPreferences.getString("pref_key_translationLagnuage", "en");
		fontSize = Integer.valueOf(sharedPreferences.getString("pref_key_fontSize", "16"));
		showTranslit = dictionary.getGroups().contains(Column.GroupType.TRANSLIT_GROUP);
	}

	/**
	 * Sets the maximum before the progress, since ProgressBar clamps progress to its maximum; with
	 * 10 words and attempt 3 the text reads "3 / 10".
	 */
	private void showProgress() {
		Log.d("TrainingActivity", "showProgress");
		progressBar.setMax(training.getWordsToGuess());
		progressText.setText(training.getCurrentAttempt() + " / " + training.getWordsToGuess());
		progressBar.setProgress(training.getCurrentAttempt());
	}

	/**
	 * Orientation is locked so that a rotation during the pause cannot recreate the activity while
	 * the posted runnable still refers to this instance; all buttons are disabled so that no
	 * second guess lands before the next question.
	 */
	void showCorrectButton(View button) {
		Log.d("TrainingActivity", "showCorrectButton");
		AlertHelper.lockScreenOrientation(this);
		button.setBackgroundResource(R.drawable.training_button_correct);
		disableAllButtons();
		// show next question
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// after 1.5 seconds pass, unless the quiz was left meanwhile
				if (isFinishing()) return;
				// nextMove may open the game-over dialog instead of a new question; the buttons
				// are reset either way.
				nextMove();
				enableAllButtons();
				showButtons();
				AlertHelper.unlockScreenOrientation(TrainingActivity.this);
			}
		}, 1500); // delay 1.5 seconds
	}

	/**
	 * answers needs at least four entries, in the same order as the button tags; a language other
	 * than en or ru, compared ignoring case, leaves the button texts unchanged.
	 */
	void showWordTranslateQuestion(Word word, List<Word> answers) {
		showQuestion(questionText, word);
		if (translationLanguage.equalsIgnoreCase("en")) {
			guessButton1.setText(answers.get(0).getEnglish());
			guessButton2.setText(answers.get(1).getEnglish());
			guessButton3.setText(answers.get(2).getEnglish());
			guessButton4.setText(answers.get(3).getEnglish());
		}
		if (translationLanguage.equalsIgnoreCase("ru")) {
			guessButton1.setText(answers.get(0).getRussian());
			guessButton2.setText(answers.get(1).getRussian());
			guessButton3.setText(answers.get(2).getRussian());
			guessButton4.setText(answers.get(3).getRussian());
		}
	}

	/**
	 * Passes the session to the next instance after a configuration change, where onCreate gets it
	 * from getLastCustomNonConfigurationInstance.
	 */
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		Log.d("TrainingActivity", "onRetainNonConfigurationInstance");
		return training;
	}

	/**
	 * Only the tapped button is marked and disabled; the other answers stay open for another
	 * guess.
	 */
	void showWrongButton(View button) {
		Log.d("TrainingActivity", "showWrongButton");
		button.setBackgroundResource(R.drawable.training_button_wrong);
		button.setEnabled(false);
	}

	/**
	 * Reverse of showWordTranslateQuestion: the translation becomes the question and each button
	 * shows a Hebrew form through showQuestion.
	 */
	void showTranslateWordQuestion(Word word, List<Word> answers) {
		if (translationLanguage.equalsIgnoreCase("en")) {
			questionText.setText(word.getEnglish());
		}
		if (translationLanguage.equalsIgnoreCase("ru")) {
			questionText.setText(word.getRussian());
		}
		showQuestion(guessButton1, answers.get(0));
		showQuestion(guessButton2, answers.get(1));
		showQuestion(guessButton3, answers.get(2));
		showQuestion(guessButton4, answers.get(3));
	}

	/**
	 * Reads the training type from the intent, builds a session over all dictionary words and sets
	 * its length from wordsToTrain, so loadPreferences must have run before this.
	 */
	void setupTraining() {
		Log.d("TrainingActivity", "setupTraining");
		trainingType = (TrainingType) getIntent().getExtras().get("trainingType");
		training = new TrainingSession(dictionary.getWords(), this);
		training.setWordsToGuess(wordsToTrain);
		training.shuffleWords();
	}

	void nextMove() {
		Log.d("TrainingActivity", "nextMove");
		// nextQuestion returns false when the session has no further question, and the round then
		// ends in gameOver.
		if (training.nextQuestion()) {
			showCurrentAttempt();
		} else
			gameOver();
	}

	void showCurrentAttempt() {
		Log.d("TrainingActivity", "showCurrentAttempt");
		showProgress();
		Word question = training.getQuestion();
		List<Word> answers = training.getAnswers();

		// Tags hold the candidate Word for each button and makeGues reads them back to check the
		// guess, so the tag order must match the text order set below.
		guessButton1.setTag(answers.get(0));
		guessButton2.setTag(answers.get(1));
		guessButton3.setTag(answers.get(2));
		guessButton4.setTag(answers.get(3));

		if (trainingType == TrainingType.WORD_TRANSLATE)
			showWordTranslateQuestion(question, answers);
		if (trainingType == TrainingType.TRANSLATE_WORD)
			showTranslateWordQuestion(question, answers);
	}

	/**
	 * Called with the tapped guess button; the session's makeGues judges the Word taken from that
	 * button's tag.
	 */
	public void makeGues(View view) {
		Log.d("TrainingActivity", "makeGues");
		Button selectedButton = (Button) view;
		Word answer = (Word) selectedButton.getTag();
		if (training.makeGues(answer))
			// Correct Guess
			showCorrectButton(view);
		else
			// Wrong Guess
			showWrongButton(view);
	}

	/**
	 * Resets only the backgrounds; the enabled state is handled by enableAllButtons and
	 * disableAllButtons.
	 */
	void showButtons() {
		Log.d("TrainingActivity", "showButtons");
		guessButton1.setBackgroundResource(R.drawable.training_button_normal);
		guessButton2.setBackgroundResource(R.drawable.training_button_normal);
		guessButton3.setBackgroundResource(R.drawable.training_button_normal);
		guessButton4.setBackgroundResource(R.drawable.training_button_normal);
	}

	void disableAllButtons() {
		Log.d("TrainingActivity", "disableAllButtons");
		guessButton1.setEnabled(false);
		guessButton2.setEnabled(false);
		guessButton3.setEnabled(false);
		guessButton4.setEnabled(false);
	}

	/**
	 * Back does not leave directly: super is not called, and a non-cancelable dialog with the
	 * current result offers either finishing or staying.
	 */
	@Override
	public void onBackPressed() {
		Log.d("TrainingActivity", "onBackPressed");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.trainingFinishQuestionTitle).setCancelable(false);
		builder.setMessage(getResultMessage());
		builder.setPositiveButton(getString(R.string.trainingFinishQuestionButton), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				finish();
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		builder.create().show();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training);
		Log.i("TrainingActivity", "TrainingActivity onCreate");

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		setupActionBar();

		adView = (AdView) findViewById(R.id.adView);
		// Loads the banner ad; the id given to addTestDevice marks a device that receives test
		// ads.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("9AAA672246AF754484720A709512072B").build();
		adView.loadAd(adRequest);

		// Must precede loadPreferences, which reads this dictionary's groups.
		dictionary = (Dictionary) getIntent().getExtras().getSerializable("full_dictionary");

		loadPreferences();
		initViews(savedInstanceState);

		// With no object from getLastCustomNonConfigurationInstance() a fresh session starts at its
		// first question; otherwise the kept session is redrawn at its current question without
		// advancing.
		Object trainingObject = getLastCustomNonConfigurationInstance();
		if (trainingObject == null) {
			setupTraining();
			nextMove();
		} else {
			training = (TrainingSession) trainingObject;
			showCurrentAttempt();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d("TrainingActivity", "onCreateOptionsMenu");
		menu.add(Menu.NONE, R.id.menuSettings, Menu.NONE, R.string.menuSettings);
		// Checkable item whose initial check mirrors showTranslit.
		menu.add(Menu.NONE, R.id.menuShowTranslit, Menu.NONE, R.string.menuShowTranslit).setCheckable(true).setChecked(showTranslit);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d("TrainingActivity", "onOptionsItemSelected");
		switch (item.getItemId()) {
		case android.R.id.home:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.trainingFinishQuestionTitle).setCancelable(false);
			builder.setMessage(getResultMessage());
			builder.setPositiveButton(getString(R.string.trainingFinishQuestionButton), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					finish();
				}
			});
			builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
			builder.create().show();
			break;
		case R.id.menuSettings:
			// On return, onResume reloads the preferences, so a changed word count or font size
			// applies to this session.
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		case R.id.menuShowTranslit:
			// Toggles the check and mirrors it into both showTranslit and the dictionary's groups,
			// so loadPreferences on the next onResume derives the same value; the current question
			// is redrawn at once.
			item.setChecked(!item.isChecked());
			showTranslit = item.isChecked();
			if (showTranslit) dictionary.getGroups().add(Column.GroupType.TRANSLIT_GROUP);
			else dictionary.getGroups().remove(Column.GroupType.TRANSLIT_GROUP);
			showCurrentAttempt();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Log.d("TrainingActivity", "onPrepareOptionsMenu");
		MenuItem itemMenuSettings = menu.findItem(R.id.menuSettings);
		itemMenuSettings.setTitle(R.string.menuSettings);
		MenuItem itemMenuShowTranslit = menu.findItem(R.id.menuShowTranslit);
		itemMenuShowTranslit.setTitle(R.string.menuShowTranslit);
		// The translit item is shown only for a dictionary with transliterations, and is checked
		// when the translit group is active.
		if (dictionary.hasTranslit)
			itemMenuShowTranslit.setVisible(true).setChecked(dictionary.getGroups().contains(Column.GroupType.TRANSLIT_GROUP));
		else
			itemMenuShowTranslit.setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		Log.i("TrainingActivity", "onResume");
		// Runs on first start too, after onCreate; a changed word count goes into the session, and
		// the text size is the font size plus 4, so 16 becomes 20 sp.
		loadPreferences();
		training.setWordsToGuess(wordsToTrain);
		questionText.setTextSize(fontSize + 4);
		guessButton1.setTextSize(fontSize + 4);
		guessButton2.setTextSize(fontSize + 4);
		guessButton3.setTextSize(fontSize + 4);
		guessButton4.setTextSize(fontSize + 4);
		showCurrentAttempt();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("TrainingActivity", "onSaveInstanceState");
		// Stores which buttons are disabled under the keys that initViews reads back.
		outState.putBoolean("button1disabled", !guessButton1.isEnabled());
		outState.putBoolean("button2disabled", !guessButton2.isEnabled());
		outState.putBoolean("button3disabled", !guessButton3.isEnabled());
		outState.putBoolean("button4disabled", !guessButton4.isEnabled());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		Log.i("TrainingActivity", "onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.i("TrainingActivity", "onStop");
		super.onStop();
	}

	void enableAllButtons() {
		Log.d("TrainingActivity", "enableAllButtons");
		guessButton1.setEnabled(true);
		guessButton2.setEnabled(true);
		guessButton3.setEnabled(true);
		guessButton4.setEnabled(true);
	}

	void gameOver() {
		Log.d("TrainingActivity", "gameOver");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// In infinite mode the dialog offers finishing or, through its OK button, reshuffling and
		// going on with the same session; otherwise its only button finishes.
		if (training.isInfiniteMode()) {
			builder.setTitle(R.string.infiniteTrainingFinishedTitle).setCancelable(false);
			builder.setMessage(getResultMessage() + getString(R.string.infinitTrainingFinishedMessageQuestion));
			builder.setPositiveButton(getString(R.string.trainingFinishQuestionButton), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					finish();
				}
			});
			builder.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					training.shuffleWords();
					nextMove();
				}
			});
		} else {
			builder.setTitle(R.string.trainingFinishedTitle).setCancelable(false);
			builder.setMessage(getResultMessage());
			builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					finish();
				}
			});
		}

		builder.create().show();

	}

	public String getResultMessage() {
		// Percentage of correct attempts: 7 correct in 10 attempts gives 70.0; with no attempts 0
		// / 0 is NaN and is shown as 0.0.
		Double result = training.getCorrectCount() * 100.0 / training.getAttemptCount();
		if (result.isNaN()) result = 0.0;
		// The argument order must match the placeholders of the chosen string resource: the
		// infinite message takes correct, attempts and percent, and the other adds the planned
		// word count after correct.
		if (training.isInfiniteMode())
			return String.format(getString(R.string.infinitTrainingFinishedMessage), training.getCorrectCount(), training.getAttemptCount(), result);
		else
			return String.format(getString(R.string.trainingFinishedMessage), training.getCorrectCount(), training.getWordsToGuess(), training.getAttemptCount(), result);

	}

}
