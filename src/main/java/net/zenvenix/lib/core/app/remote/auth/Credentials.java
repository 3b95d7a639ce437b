package net.zenvenix.lib.core.app.remote.auth;

/**
 * 访问远端资源的认证信息
 */
public class Credentials {

    private String host;
    private String user;
    private String password;
    private String realm;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRealm() {
        return realm;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }

    /** 有用户名和密码时有效 */
    public boolean isValid() {
        return user != null && password != null;
    }
}
