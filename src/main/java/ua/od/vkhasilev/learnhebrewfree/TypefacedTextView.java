/*
 * A text view that takes its text size from a static size shared by all instances and, when the
 * layout sets the typeface attribute, loads a typeface from that asset path. setGlobalSize affects
 * only views created afterwards.
 */
package ua.od.vkhasilev.learnhebrewfree;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TypefacedTextView extends TextView {
	private static float globalSize = 18;

	public TypefacedTextView(Context context) {
        super(context);
        setTextSize(globalSize);
    }

	
	public TypefacedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
        // In the layout editor neither the typeface nor the global size is applied, so the preview
        // keeps the size given by the layout attributes.
        if (!isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TypefacedTextView);
            // The typeface attribute: path of the typeface asset
            String typefaceAssetPath = a.getString(R.styleable.TypefacedTextView_typeface);
            // The TypedArray is recycled as soon as the one string has been read from it.
            a.recycle();
            if (typefaceAssetPath != null) {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), typefaceAssetPath);
                setTypeface(typeface);
            }
    		setTextSize(globalSize);
        }
	}

	public static float getGlobalSize() {
		return globalSize;
	}

	public static void setGlobalSize(float globalSize) {
		TypefacedTextView.globalSize = globalSize;
	}
	
	
}
