/*
 * Wraps one private SharedPreferences file and offers typed get and set calls by key. The
 * constructor opens the file and creates a single editor that every setter reuses. Each setter
 * puts one value and commits it at once, so the value is written before the call returns. Getters
 * read straight from the preferences and use the fallback the caller passes in.
 */
package com.BrisaTor.BrisaTor.utils.perfs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.BrisaTor.BrisaTor.app.BaseApplication;

public class BaseSp {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
	protected BaseSp(String preffileName) {
        this.prefs = BaseApplication.getInstance().getSharedPreferences(
                preffileName, Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
    }

    public void setStringItem(String key, String value) {
        this.editor.putString(key, value).commit();
    }

    public String getStringItem(String key, String defaultValue) {
        return this.prefs.getString(key, defaultValue);
    }

    /**
     * A null value throws on unboxing before anything is written, and the same holds for the other
     * typed setters.
     */
    public void setIntItem(String key, Integer value) {
        this.editor.putInt(key, value.intValue()).commit();
    }

    /**
     * Unboxing the fallback means a null default throws NullPointerException. For key "cityId"
     * with default 0 and nothing stored, the result is 0.
     */
    public Integer getIntItem(String key, Integer defaultValue) {
        return Integer.valueOf(this.prefs.getInt(key, defaultValue.intValue()));
    }

    public void setLongItem(String key, Long value) {
        this.editor.putLong(key, value.longValue()).commit();
    }

    public Long getLongItem(String key, Long defaultValue) {
        return Long.valueOf(this.prefs.getLong(key, defaultValue.longValue()));
    }

    public void setBooleanItem(String key, Boolean value) {
        this.editor.putBoolean(key, value.booleanValue()).commit();
    }

    public Boolean getBooleanItem(String key, Boolean defaultValue) {
        return Boolean.valueOf(this.prefs.getBoolean(key,
                defaultValue.booleanValue()));
    }

    public void clear() {
        // Removes every key in this file. Items then fall back to their declared default.
        this.editor.clear().commit();
    }

    public void setFloatItem(String key, Float value) {
        this.editor.putFloat(key, value.floatValue()).commit();
    }

    public Float getFloatItem(String key, Float defaultValue) {
        return Float.valueOf(this.prefs.getFloat(key,
                defaultValue.floatValue()));
    }

}
