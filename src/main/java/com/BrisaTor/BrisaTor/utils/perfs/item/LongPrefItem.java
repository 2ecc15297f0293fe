/*
 * Binds one long key in a BaseSp file, reading with the constructor default as fallback.
 */
package com.BrisaTor.BrisaTor.utils.perfs.item;

import com.BrisaTor.BrisaTor.utils.perfs.BasePrefItem;
import com.BrisaTor.BrisaTor.utils.perfs.BaseSp;

public class LongPrefItem extends BasePrefItem<Long> {
	public LongPrefItem(BaseSp sp, String key, Long defaultvalue) {
		super(sp, key, defaultvalue);
	}

	@Override
	public Long getValue() {
		return sp.getLongItem(key, value);
	}

	@Override
	public void setValue(Long value) {
		// A null value fails on unboxing inside BaseSp before anything is stored.
		sp.setLongItem(key, value);
	}
}
