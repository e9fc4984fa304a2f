// Stands in for the anjoyo response handler (com.anjoyo.net.AsyncHttpResponseHandler): callbacks
// that AsyncHttpClient runs on the main looper; subclasses override them and call super.
package com.anjoyo.net;

public class AsyncHttpResponseHandler {
	public void onStart() {
	}

	public void onSuccess(String content) {
	}

	/** Any failure: an exception, or a non-2xx reply (content is then its body, if any). */
	public void onFailure(Throwable error, String content) {
	}
}
