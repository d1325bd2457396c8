/*
 * Receives the OkHttp result of a file download, streams a successful body into a file under the
 * request's directory, and reports the outcome to the listener by posting CallbackMessage objects
 * through the client's mainHandler. Bytes pass through a ProgressSink whose
 * DownloadProgressListener posts progress and completion messages. A non-success status, a file
 * name that resolves outside the directory, and a write error all go through onFailure.
 */
package com.jalrevio.installmentpay.http.okhttp.util;

import com.jalrevio.installmentpay.http.okhttp.callback.HttpListener;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

class DownloadCallback implements Callback {

	final RequestInfo target;

	final HttpClient handler;

	final HttpListener downloadListener;

	DownloadCallback(HttpClient client, RequestInfo requestInfo,
			HttpListener listener) {
		this.handler = client;
		this.target = requestInfo;
		this.downloadListener = listener;
	}

	@Override
	public void onResponse(Response response) throws IOException {
		if (!response.isSuccessful()) {
			response.body().close();
			onFailure(response.request(), new IOException(
					"unexpected response code " + response.code()));
			return;
		}
		// getKey() is used as the target directory and getFileName() as the child name inside it.
		File file = new File(target.getKey(), target.getFileName());
		// The check compares canonical paths, so a name such as "../x" that resolves above the
		// directory is refused before any file is created.
		if (!isInside(new File(target.getKey(), ""), file)) {
			response.body().close();
			onFailure(response.request(), new IOException(
					"file name leaves the download directory: "
							+ target.getFileName()));
			return;
		}
		BufferedSink sink = Okio
				.buffer(new ProgressSink(Okio.sink(file), response.body()
						.contentLength(), new DownloadProgressListener(
						this)));
		try {
			sink.writeAll(response.body().source());
			sink.close();
		} catch (IOException e) {
			try {
				sink.close();
			} catch (IOException ignored) {
			}
			onFailure(response.request(), e);
		} finally {
			// The body is closed on both the success and the error path, which releases the
			// connection.
			response.body().close();
		}
	}

	/**
	 * Walks up the parents of the canonical file until one equals the canonical base. For example,
	 * base /d and file /d/a/b visit /d/a and then /d, which gives true. A file equal to the base
	 * starts above it and gives false.
	 */
	private static boolean isInside(File base, File file) throws IOException {
		File dir = base.getCanonicalFile();
		for (File f = file.getCanonicalFile().getParentFile(); f != null; f = f
				.getParentFile()) {
			if (f.equals(dir)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The listener is never called here; the wrapped error reaches it only through the message
	 * handled on the main handler.
	 */
	@Override
	public void onFailure(Request request, IOException e) {
		// message type 5 reports the download error
		HttpClient.CallbackMessage message = handler
				.new CallbackMessage(5);
		message.listener = downloadListener;
		message.error = new HttpException(e);
		handler.mainHandler.sendMessage(message.toMessage());
	}
}
