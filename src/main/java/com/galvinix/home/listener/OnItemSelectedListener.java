/*
 * Single-method callback that reports a selected position as an int.
 */
package com.galvinix.home.listener;

public interface OnItemSelectedListener{
    public void onItemSelected(int postion);

}
