/*
 * Base for typed preference stores. Each instance wraps the private SharedPreferences file of the
 * given name, and subclasses read and write boolean and string values through the protected
 * accessors.
 */
package com.fenrilio.helper.app;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private final SharedPreferences preferences;

    public AppPreferences(String name) {
        // Requires AppApplication.INSTANCE, so it can only be built after the application's
        // onCreate.
        preferences = AppApplication.INSTANCE.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected void putBoolean(String key, boolean value) {
        // apply writes to disk asynchronously, but later reads already see the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    protected boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    protected void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    protected String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
