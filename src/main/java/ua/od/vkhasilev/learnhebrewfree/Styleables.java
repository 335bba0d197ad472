package ua.od.vkhasilev.learnhebrewfree;

/**
 * Attribute sets read by the custom views.
 */
public final class Styleables {

    public static final class TypefaceAttrs {
        /**
         * Index 0: path of the typeface asset.
         */
        public static final int[] TypefacedTextView = R.styleable.TypefacedTextView;
    }
}
