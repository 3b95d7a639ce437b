/*
 * Holds the outcome of one HTTP request: status code, reason phrase, elapsed time, an error code
 * or exception, content length and optional request and response headers. Values are filled in
 * through setters and read back through getters, and the class derives nothing itself. Header
 * arrays are kept by reference exactly as passed in.
 */
package net.jalvovia.request;

import org.apache.http.Header;

public class HttpResult {

	private int statusCode;

	private String reasonPhrase;

	private long elapsedTime;

	/**
	 * Stays 0 unless setErrorCode assigns another value.
	 */
	private int errorCode = 0;

	private Exception exception;

	/**
	 * Holds -1 until setContentLength is called, so -1 marks a length that was never set.
	 */
	private long contentLength = -1L;

	/**
	 * Package-private, so code in this package can assign it directly as well as through the
	 * setter.
	 */
	Header[] requestHeaders;

	private Header[] responseHeaders;

	private boolean verbose = false;

	private boolean collectHeaders = false;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setElapsedTime(long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public void setReasonPhrase(String reasonPhrase) {
		this.reasonPhrase = reasonPhrase;
	}

	public void setCollectHeaders(boolean collectHeaders) {
		this.collectHeaders = collectHeaders;
	}

	public void setRequestHeaders(Header[] headers) {
		this.requestHeaders = headers;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setContentLength(long contentLength) {
		this.contentLength = contentLength;
	}

	public void setResponseHeaders(Header[] headers) {
		this.responseHeaders = headers;
	}

	public Header[] getRequestHeaders() {
		return requestHeaders;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getReasonPhrase() {
		return this.reasonPhrase;
	}

	public long getElapsedTime() {
		return this.elapsedTime;
	}

	public long getContentLength() {
		return this.contentLength;
	}

	public boolean isCollectHeaders() {
		return this.collectHeaders;
	}

	public Header[] getResponseHeaders() {
		return this.responseHeaders;
	}
}
