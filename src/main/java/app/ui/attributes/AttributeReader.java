/*
 * Reads typed values from a TypedArray only when the element under the XmlPullParser declares the
 * attribute in the Android namespace; otherwise it returns the caller's default, or null.
 * hasAttribute is the shared gate for every getter, so a value supplied only through a style or
 * theme is ignored unless the element names the attribute itself. obtainStyledAttributes builds
 * the TypedArray the getters read, resolving against a theme when one is given. Each getter takes
 * both an attribute name for the parser and an index into the TypedArray, and these two must refer
 * to the same attribute.
 */
package app.ui.attributes;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

public class AttributeReader {
    /**
     * Only attributes written with this namespace URI are found. An attribute under any other
     * namespace prefix is treated as absent.
     */
    private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

    public static boolean getBooleanAttribute(TypedArray typedArray,
                                              XmlPullParser parser,
                                              String attrName,
                                              int typedArrayIndex,
                                              boolean defaultValue) {
        // When the attribute is declared but the TypedArray holds no value at this index,
        // getBoolean still falls back to defaultValue.
        if (!hasAttribute(parser, attrName)) {
            return defaultValue;
        }

        return typedArray.getBoolean(
                typedArrayIndex,
                defaultValue);
    }

    public static int getColorAttribute(TypedArray typedArray, XmlPullParser parser, String attrName, int typedArrayIndex, int defaultValue) {
        if (!hasAttribute(parser, attrName)) {
            return defaultValue;
        }

        return typedArray.getColor(
                typedArrayIndex,
                defaultValue);
    }

    public static DataSession getColorStateAttribute(TypedArray typedArray,
                                                     XmlPullParser parser,
                                                     Resources.Theme theme,
                                                     String attrName,
                                                     int typedArrayIndex,
                                                     int defaultColor) {
        // Conditions:
        // 1) Attribute exists -> Return <DataSession> defined in XML (inflate <DataSession> or color value). On null result -> Return <DataSession> for defaultColor.
        // 2) Returns <DataSession> for defaultColor

        if (hasAttribute(parser, attrName)) {
            // The following statement determines the type of value existing for the TypedArray at index 'index'.
            TypedValue typedValue = new TypedValue();
            // getValue fills typedValue with the raw entry, which shows whether the XML held a
            // literal color or a reference to another resource.
            typedArray.getValue(typedArrayIndex, typedValue);

            if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
                    typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                // Current index defines a direct color:
                return DataSession.b(typedValue.data);
            } else {
                // Current index does not define a direct color:
                final DataSession colorStateList = DataSession.g(
                        typedArray.getResources(),
                        typedArray.getResourceId(typedArrayIndex, 0),
                        theme);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return DataSession.b(defaultColor);
    }

    public static float getFloatAttribute(TypedArray typedArray, XmlPullParser parser, String attrName, int typedArrayIndex, float defaultValue) {
        if (!hasAttribute(parser, attrName)) {
            return defaultValue;
        }

        return typedArray.getFloat(
                typedArrayIndex,
                defaultValue);
    }

    public static int getIntAttribute(TypedArray typedArray, XmlPullParser parser, String attrName, int typedArrayIndex, int defaultValue) {
        if (!hasAttribute(parser, attrName)) {
            return defaultValue;
        }

        return typedArray.getInt(
                typedArrayIndex,
                defaultValue);
    }

    public static int getResourceIdAttribute(TypedArray typedArray, XmlPullParser parser, String attrName, int typedArrayIndex, int defaultValue) {
        if (!hasAttribute(parser, attrName)) {
            return defaultValue;
        }

        return typedArray.getResourceId(
                typedArrayIndex,
                defaultValue);
    }

    /**
     * Returns null both when the attribute is not declared and when the TypedArray holds no string
     * at the index.
     */
    public static String getStringAttribute(TypedArray typedArray, XmlPullParser parser, String attrName, int typedArrayIndex) {
        if (!hasAttribute(parser, attrName)) {
            return null;
        }

        return typedArray.getString(typedArrayIndex);
    }

    /**
     * Without a theme, values are resolved from resources alone, so theme-attribute references are
     * not resolved. With a theme, the zero defStyleAttr and defStyleRes mean no default style
     * contributes values. Callers should recycle the returned TypedArray when done.
     */
    public static TypedArray obtainStyledAttributes(Resources resources, Resources.Theme theme, AttributeSet attrs, int[] styleableAttrs) {
        if (theme == null) {
            return resources.obtainAttributes(
                    attrs,
                    styleableAttrs);
        } else {
            return theme.obtainStyledAttributes(
                    attrs,
                    styleableAttrs,
                    0,
                    0);
        }
    }

    public static TypedValue peekAttributeValue(TypedArray typedArray, XmlPullParser parser, String attrName, int typedArrayIndex) {
        if (!hasAttribute(parser, attrName)) {
            return null;
        }

        // peekValue gives the stored TypedValue without converting it, and returns null when the
        // index holds no data.
        return typedArray.peekValue(typedArrayIndex);
    }

    public static boolean hasAttribute(XmlPullParser parser, String attrName) {
        // Only the attribute's presence in the XML matters. An attribute declared with an empty
        // value still counts as present.
        return (parser.getAttributeValue(ANDROID_NAMESPACE, attrName) != null);
    }
}
