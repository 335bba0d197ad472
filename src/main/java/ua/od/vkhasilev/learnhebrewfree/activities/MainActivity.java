/*
 * Start screen that sizes its logo, cursor and buttons from the screen's shorter side, animates
 * the cursor and shows a banner and an interstitial ad. Its three buttons lead to the
 * dictionary-type screen, settings or an info dialog. updateDisplayMetrics caches the screen sides
 * in static fields once, onCreate derives the element widths from them, and setupElements applies
 * those widths, so these steps must run in that order. buildAdRequest also serves
 * DictionaryActivity's banner. The info dialog opens automatically when the launch counter kept by
 * MyApplication equals 1.
 */
package ua.od.vkhasilev.learnhebrewfree.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ua.od.vkhasilev.learnhebrewfree.R;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    /**
     * Test device ids for ad requests
     */
    private static final String[] testDeviceIds = new String[]{"9A96B681E2D63237F7DBE24779FE3754",
            "AEDDF2700BD2663BBF5BB41E4B5AF019", "E65F869FAFF0E383034F97AC7F41A86E"};
    /**
     * Static interstitial object
     */
    public static InterstitialAd interstitialAd;

    /**
     * Display metrics static fields<br/>
     * Initializes in onCreate();<br/>
     * Updated if it is 0 (in updateDisplayMetrics() )
     */
    public static int smallerSide;
    public static int largerSide;
    /**
     * Element sizes in pixels, computed in onCreate from smallerSide and read by setupElements.
     */
    private static int logoWidth;
    private static int cursorWidth;
    private static int learnButtonWidth;
    private static int infoSettingsButtonWidth;

    /**
     * Kept so onPause can dismiss it; null until the info dialog is first shown.
     */
    private Dialog infoDialog;
    private AdView adView;

    /**
     * Computes the smaller and the larger side of the screen, if not known yet.
     *
     * @param activity Activity to get Width and Height of main screen
     */
    @SuppressLint("NewApi")
    public static void updateDisplayMetrics(Activity activity) {
        // A 0 in either side means not measured yet; once both are set, later calls return without
        // measuring again.
        if (smallerSide == 0 || largerSide == 0) {
            Log.d(TAG, " getDisplayMetrics");
            Display display = activity.getWindowManager().getDefaultDisplay();

            int displayHeight;
            int displayWidth;
            // getRealMetrics() is available since API 17
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Log.d(TAG, "API >= 17");
                DisplayMetrics metrics = new DisplayMetrics();
                // getRealMetrics reports the full display size including system decoration areas,
                // while the older getWidth and getHeight give the size available to the app.
                display.getRealMetrics(metrics);
                displayHeight = metrics.heightPixels;
                displayWidth = metrics.widthPixels;
            } else {
                Log.d(TAG, "API < 17");
                displayWidth = display.getWidth();
                displayHeight = display.getHeight();
            }

            // Sorting into min and max makes the result the same in portrait and landscape.
            smallerSide = Math.min(displayHeight, displayWidth);
            largerSide = Math.max(displayHeight, displayWidth);
            Log.d(TAG, " DISPLAY_WIDTH = " + displayWidth);
            Log.d(TAG, " DISPLAY_HEIGHT = " + displayHeight);
        }
    }

    /**
     * Load interstitialAd static object
     */
    public static void loadInterstitialAd() {
        // Needs interstitialAd to have been created by setupAds; before that the static field is
        // null and this call throws a NullPointerException.
        interstitialAd.loadAd(buildAdRequest());
    }

    public static AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Each listed id is registered as a test device, so those devices receive test ads instead
        // of live ones.
        for (String deviceId : testDeviceIds) {
            builder.addTestDevice(deviceId);
        }
        return builder.build();
    }

    /**
     * Static elements size is set here
     */
    private void setupElements() {
        Log.d(TAG, " setupElements:");
        /* Main logo */
        Log.d(TAG, "mainLogo");
        // The logo fills the parent's height and takes logoWidth, 80% of the shorter screen side.
        ImageView logo = (ImageView) findViewById(R.id.mainLogo);
        ViewGroup.LayoutParams logoParams = logo.getLayoutParams();
        logoParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        logoParams.width = logoWidth;
        logo.setLayoutParams(logoParams);

        /* Start button */
        Log.d(TAG, "learnButton");
        Button learnButton = (Button) findViewById(R.id.startButton);
        ViewGroup.LayoutParams learnButtonParams = learnButton.getLayoutParams();
        learnButtonParams.width = learnButtonWidth;
        // Height is width divided by 2.5, for example width 508 gives round(203.2) = 203.
        learnButtonParams.height = (int) Math.round(learnButtonWidth / 2.5);
        learnButton.setLayoutParams(learnButtonParams);

        /* Main cursor */
        Log.d(TAG, "mainCursor");
        ImageView cursor = (ImageView) findViewById(R.id.mainCursor);
        ViewGroup.LayoutParams cursorParams = cursor.getLayoutParams();
        cursorParams.width = cursorWidth;
        cursor.setLayoutParams(cursorParams);

        /* Cursor animation */
        TranslateAnimation animation = new TranslateAnimation(-80.0f, -30.0f, 20.0f, -30.0f);
        // The cursor moves from pixel offset (-80, 20) to (-30, -30) over 500 ms, then reverses
        // and repeats forever.
        animation.setDuration(500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setRepeatMode(Animation.REVERSE);

        cursor.startAnimation(animation);

        /* Settings button */
        Log.d(TAG, "settingsButton");
        Button settingsButton = (Button) findViewById(R.id.settingsButton);
        ViewGroup.LayoutParams settingsButtonLayoutParams = settingsButton.getLayoutParams();
        // The settings and info buttons are square, each side one tenth of the shorter screen
        // side.
        settingsButtonLayoutParams.height = infoSettingsButtonWidth;
        settingsButtonLayoutParams.width = infoSettingsButtonWidth;
        settingsButton.setLayoutParams(settingsButtonLayoutParams);

        /* Info button */
        Log.d(TAG, "infoButton");
        Button infoButton = (Button) findViewById(R.id.infoButton);
        ViewGroup.LayoutParams infoButtonLayoutParams = infoButton.getLayoutParams();
        infoButtonLayoutParams.height = infoSettingsButtonWidth;
        infoButtonLayoutParams.width = infoSettingsButtonWidth;
        infoButton.setLayoutParams(infoButtonLayoutParams);
    }

    private void setupAds() {
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = buildAdRequest();
        adView.loadAd(adRequest);

        // Stored in the static field so the static loadInterstitialAd can reach it; every onCreate
        // replaces it with a new instance bound to this activity.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // When an interstitial is closed, the next one starts loading at once.
                loadInterstitialAd();
            }
        });
        // The second listener replaces the first; the first load starts after it is attached.
        loadInterstitialAd();
    }

    /**
     * Info dialog builder called by "Info" button onClick and once on first application start
     */
    public void showInfoDialog() {
        Log.d(TAG, "Building Info Dialog");
        // A new Dialog is built on each call and replaces the reference, so onPause dismisses only
        // the most recent one.
        infoDialog = new Dialog(this);
        infoDialog.setTitle(R.string.info);
        infoDialog.setContentView(R.layout.main_info_dialog);
        infoDialog.setCancelable(true);
        infoDialog.show();
    }

    /**
     * Buttons click behaviour
     *
     * @param clickedButton Button which called this function
     */
    public void mainButtonsOnClick(View clickedButton) {
        Log.d(TAG, ((Button) clickedButton).getText() + " button clicked.");
        switch (clickedButton.getId()) {
            case R.id.startButton:
                startActivity(new Intent(this, DictTypeActivity.class));
                break;
            case R.id.settingsButton:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.infoButton:
                showInfoDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        // requestWindowFeature must be called before setContentView, which is why the window setup
        // comes before the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);


        setupAds();

        /* Show info dialog at first app start */
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // MyApplication.onCreate has already incremented the counter for this process, so 1 means
        // the first launch. It is then raised to 2, so the dialog does not reappear even if
        // MainActivity is recreated in the same process.
        int appCounter = sharedPreferences.getInt("appCounter", 0);
        if (appCounter == 1) {
            showInfoDialog();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            appCounter++;
            editor.putInt("appCounter", appCounter);
            Log.d(TAG, "App start counter = " + appCounter);
            editor.commit();
        }

        // The size calculations below read smallerSide, so the screen must be measured first.
        updateDisplayMetrics(this);

        // Example with smallerSide 1080: logo 864, cursor round(181.9) = 182, learn button
        // round(508.2) = 508, info and settings buttons 108.
        logoWidth = (int) Math.round(smallerSide * 0.8);
        Log.d(TAG, " LOGO_WIDTH = " + logoWidth);

        cursorWidth = (int) Math.round(logoWidth / 4.75);
        Log.d(TAG, " CURSOR_WIDTH = " + cursorWidth);

        learnButtonWidth = (int) Math.round(logoWidth / 1.7);
        Log.d(TAG, " LERN_BTN_WIDTH = " + learnButtonWidth);

        // smallerSide / 10 is integer division, so the fraction is dropped before rounding: 1085
        // gives 108.
        infoSettingsButtonWidth = Math.round(smallerSide / 10);
        Log.d(TAG, " INFO_SETTINGS_BTN_WIDTH = " + infoSettingsButtonWidth);

        setupElements();
    }


    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        // infoDialog is null when the dialog was never shown.
        if (infoDialog != null) {
            infoDialog.dismiss();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
