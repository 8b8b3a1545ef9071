/*
 * Callback interface with two no-argument notifications, setImage and fileNotFount.
 */
package com.galvinix.home.listener;

public interface DisplayImageListener {
    public void setImage();
    public void fileNotFount();
}
