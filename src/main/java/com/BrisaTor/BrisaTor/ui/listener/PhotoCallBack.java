/*
 * Two-outcome callback: doSuccess receives a file path string, doError receives nothing.
 */
package com.BrisaTor.BrisaTor.ui.listener;

/**
 * @类名: PhotoCallBack
 */

public interface PhotoCallBack {

    void doSuccess(String filepath);

    void doError();
}
