/*
 * A button that takes its text size from a static size shared by all instances, read once in each
 * constructor. setGlobalSize affects only buttons created afterwards; the default is 18 sp.
 */
package ua.od.vkhasilev.learnhebrewfree;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class TrainingButton extends Button {
    private static float globalSize = 18;

    public TrainingButton(Context context) {
        super(context);
        setTextSize(globalSize);
    }


    public TrainingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(globalSize);
    }

    public TrainingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextSize(globalSize);
    }

    public static float getGlobalSize() {
        return globalSize;
    }

    public static void setGlobalSize(float globalSize) {
        TrainingButton.globalSize = globalSize;
    }


}
