/*
 * Returns the language code of the context's current resource configuration: the first locale in
 * the list on Android N and later, the single locale field before that.
 */
package com.almevio.app.language;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * Tells the language the app's texts are shown in ("de", "it", …), from the context's configuration.
 */
public class LocaleManager {

    private final Context context;

    public LocaleManager(Context context) {
        this.context = context;
    }

    public String getLanguage() {
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? context.getResources().getConfiguration().getLocales().get(0)
                : context.getResources().getConfiguration().locale;
        // Only the language part is returned: a de-CH locale gives "de".
        return locale.getLanguage();
    }
}
