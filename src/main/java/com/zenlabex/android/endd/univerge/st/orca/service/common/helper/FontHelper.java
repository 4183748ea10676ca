/*
 * Caches typefaces loaded from assets, keyed by asset path, so later calls with the same path
 * reuse the same Typeface instead of loading it again. The static map has no synchronization.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.helper;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontHelper {

    private static final HashMap<String, Typeface> map = new HashMap<String, Typeface>();

    public static Typeface getTypeface(Context context, String assetsType) {
        Typeface typeface = map.get(assetsType);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(
                    context.getAssets(),
                    assetsType);
            map.put(assetsType, typeface);
        }
        return typeface;
    }
}
