/*
 * Supplies an HTTP header named APPID whose value is read from the owning RequestTask's appId
 * field each time it is asked, with no header elements.
 */
package net.calvatro.android.command;

import org.apache.http.Header;
import org.apache.http.HeaderElement;

class AppIdHeader implements Header {

	final RequestTask owner;

	AppIdHeader(RequestTask requestTask) {
		owner = requestTask;
	}

	public HeaderElement[] getElements() {
		return new HeaderElement[0];
	}

	public String getName() {
		return "APPID";
	}

	public String getValue() {
		return this.owner.appId;
	}
}
