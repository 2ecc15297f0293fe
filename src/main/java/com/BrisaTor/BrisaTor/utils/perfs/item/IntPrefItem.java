/*
 * Binds one int key in a BaseSp file. Reads use the constructor default as fallback.
 */
package com.BrisaTor.BrisaTor.utils.perfs.item;

import com.BrisaTor.BrisaTor.utils.perfs.BasePrefItem;
import com.BrisaTor.BrisaTor.utils.perfs.BaseSp;

public class IntPrefItem extends BasePrefItem<Integer> {
	public IntPrefItem(BaseSp sp, String key, Integer defaultValue) {
		super(sp, key, defaultValue);
	}

	@Override
	public Integer getValue() {
		return sp.getIntItem(key, value);
	}

	@Override
	public void setValue(Integer value) {
		// The parameter shadows the field, so the stored default never changes here.
		sp.setIntItem(key, value);
	}
}
