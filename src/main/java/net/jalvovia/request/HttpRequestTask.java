/*
 * Runs one HTTP request built from an HttpRequestConfig and records its outcome into an optional
 * HttpResult. perform stamps the start time and calls sendRequest to build and execute the
 * request. recordResponse then copies the status details, and the subclass's onResponse receives
 * the response, or null on failure. Transport failures become negative error codes through
 * reportError instead of exceptions. Afterwards the request is aborted, the client's connection
 * manager is shut down and both are cleared, so sendRequest creates a fresh client on the next run
 * unless setClient supplies one.
 */
package net.jalvovia.request;

import android.content.Context;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;

public abstract class HttpRequestTask {

	/**
	 * Per-run state: client and request are created lazily in sendRequest and cleared in perform's
	 * finally block, and contentLength is set after execution. If stats is never set, nothing is
	 * recorded.
	 */
	protected Context appContext = null;
	protected HttpRequestConfig config;
	protected HttpClient client;
	protected HttpUriRequest request;
	protected long startTime = 0L;
	protected long contentLength = 0L;
	protected HttpResult stats;

	/**
	 * Keeps the application context rather than the one passed in; a null context or config throws
	 * NullPointerException at once.
	 */
	public HttpRequestTask(Context context, HttpRequestConfig config) {

		if (context == null || config == null) {
			throw new NullPointerException();
		}

		this.appContext = context.getApplicationContext();
		this.config = config;

	}

	/**
	 * Copies the status code, the reason phrase and the entity length measured in sendRequest into
	 * stats, and copies headers only when stats asks for them. Does nothing when there is no
	 * response or no stats.
	 */
	private void recordResponse(HttpResponse response, long startTime) {

		if (response == null) {
			return;
		}

		try {

			HttpResult stats = this.stats;
			if (stats == null) {
				return;
			}

			stats.setContentLength(contentLength);
			int code = response.getStatusLine().getStatusCode();
			String reasonsPhrase = response.getStatusLine().getReasonPhrase();
			stats.setStatusCode(code);
			stats.setReasonPhrase(reasonsPhrase);

			if (stats.isCollectHeaders()) {
				stats.setRequestHeaders(request.getAllHeaders());
				stats.setResponseHeaders(response.getAllHeaders());
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * Chooses the method from config: non-empty form params give a URL-encoded POST, in UTF-8
	 * unless a charset is set. Otherwise a non-empty body gives a raw POST, and otherwise a GET is
	 * used. Params win when both are present, and a request that already exists is reused.
	 */
	private HttpResponse sendRequest() {

		HttpResponse response = null;

		try {

			if (client == null) {
				client = DefaultHttpClientFactory.create(appContext);
			}

			if (request == null) {

				if (config.getParams() != null && config.getParams().size() > 0) {

					HttpPost httppost = new HttpPost(config.getUrl());
					List<NameValuePair> params = config.getParams();

					String charset = "UTF-8";
					if (config.getCharset() != null) {
						charset = config.getCharset();
					}

					httppost.setEntity(new UrlEncodedFormEntity(params, charset));

					request = httppost;

				} else if (config.getBody() != null && config.getBody().length > 0) {

					HttpPost httppost = new HttpPost(config.getUrl());
					byte[] body = config.getBody();

					httppost.setEntity(new ByteArrayEntity(body));

					request = httppost;

				} else {
					HttpGet httpget = new HttpGet(config.getUrl());
					request = httpget;
				}
			}

			// Header failures are ignored, so a bad header list does not stop the request.
			try {

				List<Header> headers = config.getHeaders();
				if (headers != null && headers.size() > 0) {
					for (int i = 0; i < headers.size(); i++) {
						Header header = headers.get(i);
						request.addHeader(header);
					}
				}

			} catch (Throwable e) {

			}

			// Runs after the request and its headers exist, so subclasses can adjust them before
			// execution. An exception here or while building is reported as -99 and makes the
			// method return null.
			onPrepare();

		} catch (Exception e) {
			reportError(-99, e);
			return null;
		}

		// negative error codes identify the kind of transport failure
		try {
			response = client.execute(request);
			// A missing entity counts as length 0; an entity whose length is unknown reports a
			// negative value, as HttpEntity defines.
			contentLength = response.getEntity() == null ? 0L : response.getEntity().getContentLength();
			return response;
		} catch (ConnectionPoolTimeoutException e) {
			reportError(-101, e);
		} catch (ConnectTimeoutException e) {
			reportError(-100, e);
		} catch (SocketTimeoutException e) {
			reportError(-102, e);
		} catch (UnknownHostException e) {
			reportError(-103, e);
		} catch (HttpHostConnectException e) {
			reportError(-104, e);
		} catch (Exception e) {
			reportError(-99, e);
		}

		return null;
	}

	public long getStartTime() {
		return startTime;
	}

	/**
	 * Protected so that subclasses can record their own failures the same way; nothing is recorded
	 * when stats is not set.
	 */
	protected void reportError(int error, Exception e) {

		try {

			HttpResult stats = this.stats;
			if (stats != null) {
				stats.setErrorCode(error);
				stats.setException(e);
			}
		} catch (Throwable e2) {
		}
	}

	public void setStats(HttpResult stats) {
		this.stats = stats;
	}

	public void setConfig(HttpRequestConfig config) {
		this.config = config;
	}

	protected abstract void onResponse(HttpResponse response);

	public abstract long getTimeout();

	public void setClient(HttpClient client) {
		this.client = client;
	}

	public HttpClient getClient() {
		return client;
	}

	/**
	 * Synchronized because each run keeps its state in fields. The finally block always cleans up,
	 * so the task can run again, and the elapsed time stored in stats covers building, execution
	 * and onResponse.
	 */
	public synchronized void perform() {

		startTime = System.currentTimeMillis();

		try {

			HttpResponse response = sendRequest();
			recordResponse(response, startTime);

			// Called even when sendRequest returned null, so subclasses must handle a null
			// response; anything it throws is swallowed.
			onResponse(response);

		} catch (Throwable e) {
		} finally {
			try {
				if (request != null) {
					request.abort();
				}
			} catch (Throwable e) {
			}

			request = null;

			try {
				if (client != null) {
					// Shutting down the connection manager releases its connections, which is why
					// client is set to null and recreated on the next run; a client given through
					// setClient is shut down too.
					client.getConnectionManager().shutdown();
				}
			} catch (Throwable e) {
			}

			client = null;

			try {
				if (stats != null) {
					long time = System.currentTimeMillis() - startTime;
					stats.setElapsedTime(time);
				}
			} catch (Throwable e) {

			}
		}

	}

	/**
	 * Hook that does nothing by default.
	 */
	protected void onPrepare() {

	}
}
