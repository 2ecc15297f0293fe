/*
 * Binds one boolean key in a BaseSp file. getValue reads it with the constructor default as
 * fallback, and setValue commits straight through without touching that default.
 */
package com.BrisaTor.BrisaTor.utils.perfs.item;

import com.BrisaTor.BrisaTor.utils.perfs.BasePrefItem;
import com.BrisaTor.BrisaTor.utils.perfs.BaseSp;

/**
 * Boolean preference stored under key.
 */
public class BooleanPrefItem extends BasePrefItem<Boolean> {
	public BooleanPrefItem(BaseSp sp, String key, Boolean defaultValue) {
		super(sp, key, defaultValue);
	}

	@Override
	public Boolean getValue() {
		return sp.getBooleanItem(key, value);
	}

	@Override
	public void setValue(Boolean value) {
		sp.setBooleanItem(key, value);
	}
}
