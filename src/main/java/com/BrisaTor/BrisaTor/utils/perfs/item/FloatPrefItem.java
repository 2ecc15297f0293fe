package com.BrisaTor.BrisaTor.utils.perfs.item;

import com.BrisaTor.BrisaTor.utils.perfs.BasePrefItem;
import com.BrisaTor.BrisaTor.utils.perfs.BaseSp;

/**
 * Float preference; the key arrives as parmCity.
 */
public class FloatPrefItem extends BasePrefItem<Float> {
	public FloatPrefItem(BaseSp sp, String parmCity, Float defaultValue) {
		super(sp, parmCity, defaultValue);
	}

	@Override
	public Float getValue() {
		// Reads storage on every call; the cached value is only the fallback.
		return sp.getFloatItem(key, value);
	}

	@Override
	public void setValue(Float value) {
		// Committed at once. A null value throws when unboxed.
		sp.setFloatItem(key, value);
	}
}
