/*
 * Index-based read access to a wheel's items: the count, the item at an index, and an item's
 * index.
 */
package com.BrisaTor.BrisaTor.ui.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
