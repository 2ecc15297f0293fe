/*
 * Binds one string key in a BaseSp file. Reads fall back to the constructor default.
 */
package com.BrisaTor.BrisaTor.utils.perfs.item;

import com.BrisaTor.BrisaTor.utils.perfs.BasePrefItem;
import com.BrisaTor.BrisaTor.utils.perfs.BaseSp;

public class StringPrefItem extends BasePrefItem<String> {

	public StringPrefItem(BaseSp sp, String key, String defaultValue) {
		super(sp, key, defaultValue);
	}

	@Override
	public String getValue() {
		return sp.getStringItem(key, value);
	}

	@Override
	public void setValue(String value) {
		// Passing null makes the editor remove the key, so the next getValue returns the default.
		sp.setStringItem(key, value);
	}

}
