/*
 * Delivers the OkHttp result of an API call to an ApiCallback by posting CallbackMessage objects
 * on the client's mainHandler. Only status 200 counts as success and sends the body text. Any
 * other status, or a transport failure, sends an HttpException instead.
 */
package com.jalrevio.installmentpay.http.okhttp.util;

import com.jalrevio.installmentpay.http.okhttp.callback.ApiCallback;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class ResponseCallback implements Callback {
	final HttpClient handler;
	final ApiCallback resultListener;

	ResponseCallback(HttpClient client, ApiCallback listener) {
		this.handler = client;
		this.resultListener = listener;
	}

	@Override
	public void onResponse(Response response) throws IOException {
		if (response.code() == 200) {
			// string() reads the whole body into memory and closes it, so this branch needs no
			// separate close.
			String result = response.body().string();
			// message type 1 carries the response body
			HttpClient.CallbackMessage message = handler.new CallbackMessage(
					1);
			message.callback = resultListener;
			message.data = result;
			handler.mainHandler.sendMessage(message.toMessage());
		} else {
			// message type 2 carries the error
			HttpClient.CallbackMessage message = handler.new CallbackMessage(
					2);
			message.error = new HttpException(response.code());
			message.callback = resultListener;
			handler.mainHandler.sendMessage(message.toMessage());
			response.body().close();
		}
	}

	@Override
	public void onFailure(Request request, IOException e) {
		HttpClient.CallbackMessage message = handler
				.new CallbackMessage(2);
		message.error = new HttpException(e);
		// Only the transport-failure path attaches the request to the message; the status-error
		// path leaves it unset.
		message.request = request;
		message.callback = resultListener;
		handler.mainHandler.sendMessage(message.toMessage());
	}

}
