/*
 * Single-method callback that passes an arbitrary Object to onDismiss.
 */
package com.galvinix.home.listener;

public interface OnDismissListener {
    public void onDismiss(Object o);
}
