/*
 * Subclasses the JPush JCommonService with no added members, so it behaves as its parent.
 */
package com.galvinix.home.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService
{

}
