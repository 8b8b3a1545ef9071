/*
 * Maps a numeric language code to a Locale through a fixed table. It applies the saved code's
 * locale to the app's resources and gives the currency symbol for any code's locale.
 */
package com.galvinix.home.tool;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.SparseArray;

import java.util.Currency;
import java.util.Locale;

/**
 * Locale of the language code kept in pref "languages" (codes of Config.LANGUAGE_ARRAY, default 2),
 * and the currency sign that goes with it.
 */
public class LanguageUtil {

    private static final SparseArray<Locale> LOCALES = new SparseArray<>();

    static {
        LOCALES.put(0, Locale.SIMPLIFIED_CHINESE);
        LOCALES.put(1, Locale.TRADITIONAL_CHINESE);
        LOCALES.put(2, Locale.US);
        LOCALES.put(3, Locale.GERMANY);
        LOCALES.put(4, Locale.FRANCE);
        LOCALES.put(8, Locale.JAPAN);
    }

    private static Locale getLocale(int language) {
        // Codes with no entry, for example 5 or -1, fall back to US English.
        return LOCALES.get(language, Locale.US);
    }

    public static void initLanguage(Context context) {
        // The default is an Integer, so Preferences reads the value with getInt. When nothing has
        // been saved, code 2 gives Locale.US.
        Locale locale = getLocale((int) Preferences.getParam(context, "languages", 2));
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static String getSymbol(int language) {
        Locale locale = getLocale(language);
        // The symbol is formatted for the same locale; for code 2 this is the US dollar sign.
        return Currency.getInstance(locale).getSymbol(locale);
    }
}
