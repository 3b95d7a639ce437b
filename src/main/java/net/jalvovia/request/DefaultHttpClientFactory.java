package net.jalvovia.request;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 创建带超时设置的 HttpClient
 */
public class DefaultHttpClientFactory {

    public static DefaultHttpClient create(Context context) {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        return client;
    }

    /** 用 HEAD 请求取得文件长度，失败时返回 -1 */
    public static long fetchContentLength(Context context, String url) {
        DefaultHttpClient client = create(context);
        try {
            HttpResponse response = client.execute(new HttpHead(url));
            int code = response.getStatusLine().getStatusCode();
            if (code < 200 || code >= 300 || response.getFirstHeader("Content-Length") == null) {
                return -1;
            }
            return Long.parseLong(response.getFirstHeader("Content-Length").getValue());
        } catch (Throwable t) {
            return -1;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
