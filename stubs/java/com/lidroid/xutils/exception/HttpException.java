// Stand-in for xUtils 2's HttpException (not served by any registry): the failure handed to
// RequestCallBack.onFailure when a request cannot be made or the server answers other than 2xx.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
