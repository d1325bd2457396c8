package com.mivonor.duoshoubang.service;

import com.igexin.sdk.PushService;

/**
 * The app's push service, registered with the push SDK in SplashActivity.initPush.
 */
public class GePushService extends PushService {
}
