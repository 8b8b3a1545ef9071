/*
 * Gives each row its layout id and view type, plus the type count.
 */
package com.galvinix.home.adapter.base;

public interface MultiItemTypeSupport<T> {
    int getLayoutId(int position, T t);

    int getViewTypeCount();

    int getItemViewType(int postion, T t);
}
