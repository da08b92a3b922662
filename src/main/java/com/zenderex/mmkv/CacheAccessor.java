package com.zenderex.mmkv;

/**
 * A persisted key-value store: the app's settings and small caches.
 */
public interface CacheAccessor {
    String getString(String key);

    String getString(String key, String defValue);

    void putString(String key, String value);

    boolean getBoolean(String key);

    boolean getBoolean(String key, boolean defValue);

    void putBoolean(String key, boolean value);

    int getInt(String key);

    int getInt(String key, int defValue);

    void putInt(String key, int value);

    long getLong(String key);

    long getLong(String key, long defValue);

    void putLong(String key, long value);

    float getFloat(String key);

    float getFloat(String key, float defValue);

    void putFloat(String key, float value);

    void remove(String key);

    /** Every key that holds a value. */
    String[] allKeys();
}
