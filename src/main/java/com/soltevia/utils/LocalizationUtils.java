package com.soltevia.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.utils.Language;

import java.util.Locale;

public class LocalizationUtils {
    /**
     * A copy of the context's configuration set to the language chosen in the settings. Reads the
     * preference through the given context, since it runs before MainActivity's context is set.
     */
    public static Configuration getConfig(Context context) {
        Language language = SharedPreferencesUtils.getLanguageForContext(context);
        Locale locale = new Locale(language.toString());
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        return config;
    }
}
