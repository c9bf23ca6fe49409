/*
 * A JCommonService subclass with no added behaviour, giving JPush a service component in this
 * package.
 */
package com.unionpay.hkapp.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
