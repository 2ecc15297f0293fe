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
		// value keeps the default, so getValue falls back to it when the entry is absent or cleared.
		this.value = defaultValue;
	}

	public abstract T getValue();

	/**
	 * Implementations commit to storage and leave the cached value untouched.
	 */
	public abstract void setValue(T value);
}
