/*
 * Loads typefaces from the app's assets and keeps each one in a map on a lazily created shared
 * instance, so each asset path is read once and later calls get back the same Typeface object.
 */
package com.vellania.imc.skacore.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontManager {
    private static FontManager instance;

    private Map<String, Typeface> fontCache;

    private FontManager() {
        this.fontCache = new HashMap<>();
    }

    private static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public static Typeface getFont(Context context, String fontAsset) {
        FontManager fontManager = getInstance();

        // Keys are the exact path strings, so two spellings of one path get separate entries, and
        // entries are never evicted.
        if (fontManager.fontCache.containsKey(fontAsset)) {
            return fontManager.fontCache.get(fontAsset);
        }
        Typeface font = Typeface.createFromAsset(context.getAssets(), fontAsset);
        fontManager.fontCache.put(fontAsset, font);
        return font;
    }
}
