// Stand-in for the Wi-Fi module SDK's ISmartLinker: hands a Wi-Fi network's name and password to modules waiting to be paired.
package com.hiflying.smartlink;

import android.content.Context;

public interface ISmartLinker {

    void setOnSmartLinkListener(OnSmartLinkListener listener);

    void start(Context context, String password, String ssid) throws Exception;

    void stop();
}
