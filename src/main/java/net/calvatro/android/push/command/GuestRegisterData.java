package net.calvatro.android.push.command;

/**
 * 游客模式注册结果的Json对象
 */
public class GuestRegisterData {

    @a.a.a.a.c(a = "uid")
    private int uid;

    @a.a.a.a.c(a = "openid")
    private String openid;

    @a.a.a.a.c(a = "session")
    private String session;

    @a.a.a.a.c(a = "ts")
    private int ts;

    @a.a.a.a.c(a = "sign")
    private String sign;

    @a.a.a.a.c(a = "username")
    private String username;

    @a.a.a.a.c(a = "password")
    private String password;

    @a.a.a.a.c(a = "register_realname")
    private int registerRealname;

    @a.a.a.a.c(a = "force_register_realname")
    private int forceRegisterRealname;

    @a.a.a.a.c(a = "show_board")
    private int showBoard;

    public int getUid() {
        return uid;
    }

    public String getOpenid() {
        return openid;
    }

    public String getSession() {
        return session;
    }

    public int getTs() {
        return ts;
    }

    public String getSign() {
        return sign;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getRegisterRealname() {
        return registerRealname;
    }

    public int getForceRegisterRealname() {
        return forceRegisterRealname;
    }

    public int getShowBoard() {
        return showBoard;
    }
}
