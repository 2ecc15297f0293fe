package com.BrisaTor.BrisaTor.ui.view;

import android.content.Context;

/**
 * The raised centre tab ("抢单"): like {@link SpecialTab}, with a bigger icon that stands above the
 * other tabs.
 */
public class SpecialTabRound extends SpecialTab {

    public SpecialTabRound(Context context) {
        super(context, 48);
    }
}
