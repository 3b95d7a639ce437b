package net.calvatro.android.util;

import java.security.KeyStore;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * https 连接使用的 SocketFactory，证书按系统默认的信任库校验
 */
public class SslSocketFactory extends SSLSocketFactory {

    public SslSocketFactory() throws Exception {
        super((KeyStore) null);
    }
}
