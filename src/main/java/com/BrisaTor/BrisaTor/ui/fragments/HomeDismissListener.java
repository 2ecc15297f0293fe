/*
 * Click listener for a BaseDialog. Confirming dismisses the dialog passed to the constructor, and
 * cancelling does nothing, so the dialog stays open.
 */
package com.BrisaTor.BrisaTor.ui.fragments;

import com.BrisaTor.BrisaTor.ui.view.BaseDialog;

class HomeDismissListener implements BaseDialog.ClickListenerInterface {

    private final HomeFragment fragment;
    final  BaseDialog dialog;

    HomeDismissListener(HomeFragment fragment, BaseDialog baseDialog) {
        this.fragment = fragment;
        this.dialog = baseDialog;
    }

    @Override
    public void doConfirm() {
        dialog.dismiss();
    }

    @Override
    public void doCancel() {

    }
}
