package com.BrisaTor.BrisaTor.utils.perfs;

/**
 * One typed preference key. Reads and writes always go through sp.
 */
public abstract class BasePrefItem<T> {
	protected BaseSp sp;
	protected String key;
	protected T value;
	protected boolean loaded = false;

	protected BasePrefItem(BaseSp sp, String key, T defaultValue) {
		this.sp = sp;
		this.key = key;
		this.value = defaultValue;
		// This calls the subclass override before subclass fields exist, so getValue may use only
		// sp, key and value. Afterwards value holds the stored entry, or the default when absent.
		value = getValue();
	}

	public abstract T getValue();

	/**
	 * Implementations commit to storage and leave the cached value untouched.
	 */
	public abstract void setValue(T value);
}
