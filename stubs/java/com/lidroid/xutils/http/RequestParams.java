// Stand-in for xUtils 2's RequestParams (not served by any registry): the name/value pairs of a
// request, sent by HttpUtils.send as a form body (POST) or a query string (GET).
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String[]> bodyParams = new ArrayList<String[]>();

	public RequestParams() {
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/**
	 * The pairs as application/x-www-form-urlencoded text in the given charset; a null value
	 * gives the name alone.
	 */
	public String toFormString(String charset) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (String[] pair : bodyParams) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(pair[0], charset));
			if (pair[1] != null) {
				sb.append('=').append(URLEncoder.encode(pair[1], charset));
			}
		}
		return sb.toString();
	}
}
