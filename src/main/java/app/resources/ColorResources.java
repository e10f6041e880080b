/*
 * Resolves color state lists and drawables for a Context. Below API 23 it adds its own per-Context
 * cache. getColorStateList first checks that cache, then inflates the resource's XML with the
 * context theme and stores the result. When inflation yields nothing it falls back to
 * ContextCompat. On API 23 and up it calls the platform directly. Each cache entry remembers the
 * Configuration it was built under and is dropped when the current configuration differs.
 */
package app.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

public final class ColorResources
{
    /**
     * One TypedValue per thread, reused by isColorResource so a lookup does not allocate; its
     * contents are overwritten on every use.
     */
    private static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    /**
     * Keyed weakly by Context, so a context's entries go away once nothing else holds that
     * context; the inner SparseArray maps resource id to cached colors.
     */
    private static final WeakHashMap<Context, SparseArray<CachedColor>> colorCache = new WeakHashMap<>( 0 );

    /**
     * Guards colorCache and every inner SparseArray, neither of which synchronizes by itself.
     */
    private static final Object cacheLock = new Object();

    private static TypedValue getTypedValue() {
        TypedValue typedValue = typedValueCache.get();
        if (typedValue != null) {
            return typedValue;
        }
        TypedValue newTypedValue = new TypedValue();
        typedValueCache.set(newTypedValue);
        return newTypedValue;
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        ColorStateList colorStateList;
        // From API 23 the platform resolves themed color lists itself, so the cache below is only
        // used on older devices.
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(resId);
        }
        ColorStateList cachedColorStateList = getCachedColorStateList(context, resId);
        if (cachedColorStateList != null) {
            return cachedColorStateList;
        }
        ColorStateList inflated = inflateColorStateList(context, resId);
        if (inflated != null) {
            cacheColorStateList(context, resId, inflated);
            colorStateList = inflated;
        } else {
            // Reached when the id is a plain color int or XML inflation returned null; this result
            // is not cached, so the next call takes the same path.
            colorStateList = ContextCompat.getColorStateList( context, resId );
        }
        return colorStateList;
    }

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatDrawableManager.get().getDrawable(context, resId);
    }


    private static ColorStateList getCachedColorStateList(Context context, int resId) {
        synchronized (cacheLock) {
            SparseArray sparseArray = colorCache.get(context);
            if (sparseArray != null && sparseArray.size() > 0) {
                CachedColor cachedColor = (CachedColor) sparseArray.get(resId);
                if (cachedColor != null) {
                    // An entry built under another configuration is stale: it is removed, null is
                    // returned, and the caller inflates and caches again.
                    if (cachedColor.configuration.equals(context.getResources().getConfiguration())) {
                        return cachedColor.colors;
                    }
                    sparseArray.remove(resId);
                }
            }
            return null;
        }
    }

    private static void cacheColorStateList(Context context, int resId, ColorStateList colorStateList) {
        synchronized (cacheLock) {
            SparseArray<CachedColor> sparseArray = colorCache.get(context);
            if (sparseArray == null) {
                sparseArray = new SparseArray<>();
                colorCache.put(context, sparseArray);
            }
            // append behaves like put when the id already exists or is not the largest key, so a
            // re-cached id replaces its old entry.
            sparseArray.append(resId, new CachedColor(colorStateList, context.getResources().getConfiguration()));
        }
    }

    private static ColorStateList inflateColorStateList(Context context, int resId) {
        // Plain color ints have no XML, so null sends the caller to the ContextCompat fallback.
        if (isColorResource(context, resId)) {
            return null;
        }
        Resources resources = context.getResources();
        XmlResourceParser xml = resources.getXml(resId);
        try {
            return ColorStateListInflaterCompat.createFromXml(resources, xml, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        }
    }

    // True when the resource resolves to a plain color int rather than an XML color list
    private static boolean isColorResource(Context context, int resId) {
        TypedValue typedValue = getTypedValue();
        // resolveRefs is true, so references are followed and the type seen is that of the final
        // value.
        context.getResources().getValue(resId, typedValue, true);
        int type = typedValue.type;
        // Color int values have no XML to inflate.
        return type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    /**
     * Pairs inflated colors with the configuration current when they were cached, compared on each
     * lookup.
     */
    private static class CachedColor
    {
        final ColorStateList colors;

        final Configuration configuration;

        CachedColor(ColorStateList colors, Configuration configuration) {
            this.colors = colors;
            this.configuration = configuration;
        }
    }
}
