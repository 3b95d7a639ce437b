/*
 * Redirect policy for the Apache HttpClient: it follows 301, 302, 303 and 307 responses and passes
 * the raw Location value to an optional RedirectListener before resolving it to an absolute URI.
 */
package net.jalvovia.request;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ProtocolException;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

final class LocationRedirectHandler implements
		RedirectHandler {

	/**
	 * May be null, in which case redirects are followed without notification.
	 */
	final RedirectListener listener;

	LocationRedirectHandler(RedirectListener listener) {
		this.listener = listener;
	}

	@Override
	public URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {

		// A missing Location header or value yields null instead of an exception.
		Header header = response.getFirstHeader("location");

		if (header == null) {
			return null;
		}

		String uri = header.getValue();
		if (uri == null) {
			return null;
		}

		if (listener != null) {
			// The listener gets the value before resolution, so a relative path such as /next
			// arrives as written.
			listener.onRedirect(uri);
		}

		// a relative location is resolved against the request
		try {
			HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
			HttpHost target = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
			URI base = URIUtils.rewriteURI(new URI(request.getRequestLine().getUri()), target, true);
			return URIUtils.resolve(base, new URI(uri));
		} catch (URISyntaxException e) {
			throw new ProtocolException("Invalid redirect location: " + uri, e);
		}
	}

	@Override
	public boolean isRedirectRequested(HttpResponse response,
			HttpContext context) {
		// Only these four status codes count as redirects; any other response is returned as it
		// is.
		int code = response.getStatusLine().getStatusCode();
		return code == HttpStatus.SC_MOVED_PERMANENTLY
				|| code == HttpStatus.SC_MOVED_TEMPORARILY
				|| code == HttpStatus.SC_SEE_OTHER
				|| code == HttpStatus.SC_TEMPORARY_REDIRECT;
	}
}
