/*
 * Wraps one private SharedPreferences file: reads go straight to the file, while every put and
 * remove goes into a single pending editor that apply() commits asynchronously and then drops.
 * Until apply() runs, reads still see the old values, so callers write a batch and then call
 * apply(). Dates are kept as epoch milliseconds and serializable objects as Base64 text of Java
 * serialization, both built on the plain getters and putters.
 */
package com.zallavex.spns.client.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Set;

/**
 * A shared preferences file of the SDK. Changes are collected in one editor and written by
 * {@link #apply()}.
 */
public abstract class SPNSBasePreferences {

    private final SharedPreferences preferences;
    /**
     * Pending changes shared by all putters; null when nothing is waiting, created lazily by
     * edit() and reset by apply().
     */
    private SharedPreferences.Editor editor;

    public SPNSBasePreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private synchronized SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    /**
     * Clearing the field after applying makes the next put start a fresh editor; with nothing
     * pending this does nothing.
     */
    public synchronized void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    public boolean isSet(String key) {
        return preferences.contains(key);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return preferences.getStringSet(key, defaultValue);
    }

    /** The date stored by {@link #putCurrentDate}, or the default when none is stored. */
    public Date getDate(String key, Date defaultValue) {
        // Presence of the key decides, not its value: a stored 0 reads as the epoch date, not as
        // the default.
        return isSet(key) ? new Date(getLong(key, 0)) : defaultValue;
    }

    /** The object stored by {@link #putSerializable}, or the default when none is stored or it can't be read. */
    public Serializable getSerializable(String key, Serializable defaultValue) {
        String encoded = getString(key, null);
        if (encoded == null) {
            return defaultValue;
        }
        // NO_WRAP matches the encoding in putSerializable; a string not written that way fails to
        // decode or deserialize and lands in the catch below.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)))) {
            return (Serializable) in.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException | ClassCastException e) {
            // Corrupt Base64, an unreadable stream or a class that can't be found all return the
            // default instead of throwing.
            return defaultValue;
        }
    }

    public synchronized void putString(String key, String value) {
        edit().putString(key, value);
    }

    public synchronized void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
    }

    public synchronized void putInt(String key, int value) {
        edit().putInt(key, value);
    }

    public synchronized void putLong(String key, long value) {
        edit().putLong(key, value);
    }

    public synchronized void putStringSet(String key, Set<String> value) {
        edit().putStringSet(key, value);
    }

    public void putCurrentDate(String key) {
        putLong(key, new Date().getTime());
    }

    public void putSerializable(String key, Serializable value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the object stream flushes its buffer into bytes, so the Base64 encoding has to
        // run after this block, as it does.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
    }

    /** Stores the class name, or removes the key for null. */
    public void putOrRemoveClass(String key, Class<?> value) {
        // Null means unset, so a later read finds no key and falls back to its default.
        if (value == null) {
            remove(key);
        } else {
            putString(key, value.getName());
        }
    }

    public synchronized void remove(String key) {
        edit().remove(key);
    }
}
