package ru.syvitro.foxy.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtils {

    /**
     * Static and set only by init(), so init() must run before any read or write or those calls
     * throw NullPointerException.
     */
    private static Context context = null;
    private static SharedPrefsUtils instance = null;

    /**
     * Every instance reads the same static context, so the singleton holds no state of its own.
     */
    public static SharedPrefsUtils getInstance() {
        if (instance == null) {
            instance = new SharedPrefsUtils();
        }

        return instance;
    }

    private SharedPrefsUtils() {
    }

    public static void init(Context c) {
        context = c;
    }

    public SharedPreferences getSharedPreferences() {
        // All methods use the file name "Prefs"; changing it in one place splits the stored values
        // across two files.
        return context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
    }

    /**
     * Write string to shared prefs
     *
     * @param key   key
     * @param value value
     * @throws NullPointerException is SharedPrefsUtile no initialized
     */
    public void writeString(String key, String value) {
        SharedPreferences myPrefs = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        // apply() writes to disk in the background; a following read in this process already sees
        // the new value.
        myPrefs.edit().putString(key, value).apply();
    }

    /**
     * Write int to shared prefs
     *
     * @param key   key
     * @param value value
     * @throws NullPointerException is SharedPrefsUtile no initialized
     */
    public void writeInt(String key, int value) {
        SharedPreferences myPrefs = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        myPrefs.edit().putInt(key, value).apply();
    }

    /**
     * Write boolean to shared prefs
     *
     * @param key   key
     * @param value value
     * @throws NullPointerException is SharedPrefsUtile no initialized
     */
    public void writeBoolean(String key, boolean value) {
        SharedPreferences myPrefs = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        myPrefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Get string from shared prefs
     *
     * @param key      key
     * @param defValue default value
     * @return saved string
     * @throws NullPointerException is SharedPrefsUtile no initialized
     */
    public String getString(String key, String defValue) {
        SharedPreferences myPrefs = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        return myPrefs.getString(key, defValue);
    }

    /**
     * Get int from shared prefs
     *
     * @param key      key
     * @param defValue default value
     * @return saved int
     * @throws NullPointerException is SharedPrefsUtile no initialized
     */
    public int getInt(String key, int defValue) {
        SharedPreferences myPrefs = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        // Reading a key stored with another type, such as a string, throws ClassCastException
        // rather than returning defValue.
        return myPrefs.getInt(key, defValue);
    }

    /**
     * Get boolean from shared prefs
     *
     * @param key      key
     * @param defValue default value
     * @return saved boolean
     * @throws NullPointerException is SharedPrefsUtile no initialized
     */
    public boolean getBoolean(String key, boolean defValue) {
        SharedPreferences myPrefs = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        return myPrefs.getBoolean(key, defValue);
    }
}
