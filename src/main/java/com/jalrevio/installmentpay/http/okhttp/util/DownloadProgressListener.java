/*
 * Turns percentages from a download's ProgressSink into messages on the owning DownloadCallback's
 * client handler. A value below 100 becomes a progress message carrying the percent, and exactly
 * 100 becomes a completion message. A value above 100 posts nothing, so only the first report of
 * 100 matters to the listener.
 */
package com.jalrevio.installmentpay.http.okhttp.util;

import com.jalrevio.installmentpay.http.okhttp.callback.ProgressListener;

class DownloadProgressListener implements ProgressListener {

	final DownloadCallback download;

	DownloadProgressListener(DownloadCallback callback) {
		this.download = callback;
	}

	@Override
	public void onProgress(int percent) {
		if(percent < 100){
			// message type 3 reports progress
			HttpClient.CallbackMessage message = download.handler.new CallbackMessage(
					3);
			message.listener = download.downloadListener;
			message.progress = percent;
			download.handler.mainHandler.sendMessage(message.toMessage());
		}else if(percent == 100){
			// message type 4 reports completion
			HttpClient.CallbackMessage message = download.handler.new CallbackMessage(
					4);
			message.listener = download.downloadListener;
			download.handler.mainHandler.sendMessage(message.toMessage());
		}
	}
}
