/*
 * Callbacks for a share attempt: a result code with its platform, an error with its platform, or a
 * cancel.
 */
package com.mivonor.duoshoubang.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享回调监听器
 */
public interface ShareListener {

    void onShareResult(int resultCode, SHARE_MEDIA platform);

    void onShareError(SHARE_MEDIA platform);

    void onShareCancel();
}
