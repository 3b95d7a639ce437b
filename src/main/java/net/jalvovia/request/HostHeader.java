/*
 * Exposes the host field of an HttpRequestConfig as an HTTP header named host, reading the config
 * on every getValue call.
 */
package net.jalvovia.request;

import org.apache.http.Header;
import org.apache.http.HeaderElement;

class HostHeader implements Header {

	final HttpRequestConfig config;

	HostHeader(HttpRequestConfig config) {
		this.config = config;
	}

	@Override
	public HeaderElement[] getElements() {
		return null;
	}

	@Override
	public String getName() {
		return "host";
	}

	@Override
	public String getValue() {
		return config.host;
	}
}
