package com.zenderex.mmkv;

/**
 * A key-value store of the app's settings. Getters give the default when the key is absent; those
 * without a default give null, 0 or false.
 */
public interface CacheAccessor {
    String getString(String key, String defaultValue);

    default String getString(String key) {
        return getString(key, null);
    }

    void putString(String key, String value);

    int getInt(String key, int defaultValue);

    default int getInt(String key) {
        return getInt(key, 0);
    }

    void putInt(String key, int value);

    long getLong(String key, long defaultValue);

    default long getLong(String key) {
        return getLong(key, 0L);
    }

    void putLong(String key, long value);

    float getFloat(String key, float defaultValue);

    default float getFloat(String key) {
        return getFloat(key, 0f);
    }

    void putFloat(String key, float value);

    boolean getBoolean(String key, boolean defaultValue);

    default boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    void putBoolean(String key, boolean value);

    void remove(String key);

    String[] allKeys();
}
