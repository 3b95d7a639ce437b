package net.jalvovia.request;

import java.net.URI;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

public class HttpRequestConfig {

	String host;
	private String url;
	private List<NameValuePair> params;
	private String charset;
	private byte[] body;
	private List<Header> headers;
	private boolean getMethod = true;
	private boolean verbose = false;
	private int retryCount = 0;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<NameValuePair> getParams() {
		return params;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public List<Header> getHeaders() {
		return headers;
	}

	public void setHeaders(List<Header> headers) {
		this.headers = headers;
	}

	public void setGetMethod(boolean getMethod) {
		this.getMethod = getMethod;
	}

	public boolean isVerbose() {
		return verbose;
	}

	public String getRequestInfo() {
		return (getMethod ? "GET " : "POST ") + url + " body=" + (body == null ? 0 : body.length) + " retry=" + retryCount;
	}

	// 重试时带上明确的 host 头
	public void prepareRetry() {
		retryCount++;
		try {
			if (host == null) {
				host = URI.create(url).getHost();
				if (headers != null) {
					headers.add(new HostHeader(this));
				}
			}
		} catch (Throwable e) {
		}
	}
}
