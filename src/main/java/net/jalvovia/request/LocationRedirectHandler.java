package net.jalvovia.request;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

final class LocationRedirectHandler implements
		RedirectHandler {

	final RedirectListener listener;

	LocationRedirectHandler(RedirectListener listener) {
		this.listener = listener;
	}

	@Override
	public URI getLocationURI(HttpResponse response, HttpContext context) {

		Header header = response.getFirstHeader("location");

		if (header == null) {
			return null;
		}

		String uri = header.getValue();
		if (uri == null) {
			return null;
		}

		if (listener != null) {
			listener.onRedirect(uri);
		}

		return URI.create(uri);
	}

	@Override
	public boolean isRedirectRequested(HttpResponse response,
			HttpContext context) {
		int code = response.getStatusLine().getStatusCode();
		return code == HttpStatus.SC_MOVED_PERMANENTLY
				|| code == HttpStatus.SC_MOVED_TEMPORARILY
				|| code == HttpStatus.SC_SEE_OTHER
				|| code == HttpStatus.SC_TEMPORARY_REDIRECT;
	}
}
