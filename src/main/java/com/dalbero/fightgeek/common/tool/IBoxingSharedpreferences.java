/*
 * Gives singleton access to one private SharedPreferences file. Every getter and saver looks the
 * file up again through IBoxingApplication.getInstance(), so it works only once the application
 * instance exists. Saves use apply, which updates the in-memory values at once and writes to disk
 * later, so a read right after a save already sees the new value.
 */
package com.dalbero.fightgeek.common.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.IBoxingApplication;

/**
 * The app's settings file (Constants.IBOXING_SHAREPREFERENCE), read and written through the
 * Application.
 */
public class IBoxingSharedpreferences {

    /**
     * Created eagerly and holds no fields, so every caller shares the same stateless accessor.
     */
    private static final IBoxingSharedpreferences instance = new IBoxingSharedpreferences();

    public static IBoxingSharedpreferences getInstance() {
        return instance;
    }

    /**
     * Looked up on every call instead of cached, which keeps this class free of state.
     */
    private SharedPreferences preferences() {
        return IBoxingApplication.getInstance().getSharedPreferences(Constants.IBOXING_SHAREPREFERENCE, Context.MODE_PRIVATE);
    }

    public int getIntValue(String key, int def) {
        return preferences().getInt(key, def);
    }

    public String getStringValue(String key, String def) {
        return preferences().getString(key, def);
    }

    public void saveInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public void saveString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
