/*
 * Static helpers shared by the activities: lockScreenOrientation pins the activity to whichever of
 * the four orientations the screen currently shows, unlockScreenOrientation hands that choice back
 * to the system, and the other two show a short toast or a dialog with one OK button. Lock and
 * unlock are meant as a pair; TrainingActivity locks before its delayed step to the next question
 * and unlocks when that step runs.
 */
package ua.od.vkhasilev.learnhebrewfree.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.Toast;

import ua.od.vkhasilev.learnhebrewfree.R;

/**
 * Abstract and holding only static methods, so it is used through the class name and never
 * instantiated.
 */
public abstract class AlertHelper {
	
	public static void lockScreenOrientation(Activity activity) {
	    Log.d("ActivityHelper", "lockScreenOrientation");
	    WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

	    Configuration configuration = activity.getResources().getConfiguration();
	    // Rotation is measured from the device's natural orientation, so together with the current
	    // configuration it tells whether that natural orientation is landscape or portrait.
	    int rotation = windowManager.getDefaultDisplay().getRotation();

	    // Search for the natural position of the device
	    if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE &&
	       (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) ||
	       configuration.orientation == Configuration.ORIENTATION_PORTRAIT &&
	       (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270))
	    {
	    	// Natural landscape: for example, a device turned a quarter turn that reports portrait
	    	// with ROTATION_90 is locked to reverse portrait.
	    	switch (rotation)
	        {
	        	// Landscape Devices
	            case Surface.ROTATION_0 :
	                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	                break;
	            case Surface.ROTATION_90 :
	                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
	                break;
	            case Surface.ROTATION_180 :
	                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
	                break;
	            case Surface.ROTATION_270 :
	                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	                break;
	            default :
	                break;
	        }               
	    }
	    // Devices whose natural position is portrait
	    else
	    {
	        // Natural portrait: for example, a phone held sideways that reports landscape with
	        // ROTATION_90 is locked to landscape; an unexpected rotation value locks nothing.
	        switch (rotation)
	        {
	            case Surface.ROTATION_0 :
	                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	                break;
	            case Surface.ROTATION_90 :
	                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	                break;
	            case Surface.ROTATION_180 :
	                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
	                break;
	            case Surface.ROTATION_270 :
	                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
	                break;
	            default :
	            	break;
	        }               
	    }
	}

	public static void showToast(Context context, String tekst){
		Log.d("ActivityHelper", "showToast");
		Toast toast = Toast.makeText(context,
				tekst,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * The OK button has no listener, so pressing it only dismisses the dialog.
	 */
	public static void showAlert(Context context, String tekst){
		Log.d("ActivityHelper", "showAlert");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(tekst).setPositiveButton(R.string.ok, null);
		builder.create().show();
	}

    /**
     * SCREEN_ORIENTATION_UNSPECIFIED lets the system choose the orientation again, undoing
     * lockScreenOrientation.
     */
    public static void unlockScreenOrientation(Activity activity) {
    	Log.d("ActivityHelper", "unlockScreenOrientation");
    	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);	
	}

}
