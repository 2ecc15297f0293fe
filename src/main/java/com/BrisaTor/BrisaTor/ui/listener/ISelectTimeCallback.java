/*
 * Callback with one argument-free method that carries no data about the change.
 */
package com.BrisaTor.BrisaTor.ui.listener;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
