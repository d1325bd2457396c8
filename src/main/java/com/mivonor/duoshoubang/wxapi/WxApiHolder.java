package com.mivonor.duoshoubang.wxapi;

/**
 * Holder of the WeChat API that MyApplication keeps a slot for; nothing sets it yet.
 */
public class WxApiHolder {
}
