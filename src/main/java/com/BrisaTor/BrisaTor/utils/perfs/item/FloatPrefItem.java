/*
 * Binds one float key in a BaseSp file. getValue falls back to the constructor default when the
 * key is absent, and setValue writes and commits immediately.
 */
package com.BrisaTor.BrisaTor.utils.perfs.item;

import com.BrisaTor.BrisaTor.utils.perfs.BasePrefItem;
import com.BrisaTor.BrisaTor.utils.perfs.BaseSp;

/**
 * Float preference stored under key.
 */
public class FloatPrefItem extends BasePrefItem<Float> {
	public FloatPrefItem(BaseSp sp, String key, Float defaultValue) {
		super(sp, key, defaultValue);
	}

	@Override
	public Float getValue() {
		return sp.getFloatItem(key, value);
	}

	@Override
	public void setValue(Float value) {
		sp.setFloatItem(key, value);
	}
}
