// Stand-in for the Wi-Fi module SDK's OnSmartLinkListener: the outcome of a smart-link run, called off the main thread.
package com.hiflying.smartlink;

public interface OnSmartLinkListener {

    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}
