package net.calvatro.android.api;

import java.io.Serializable;

/**
 * 游戏角色信息
 */
public class GameRolerInfo implements Serializable {

    private static GameRolerInfo currentGameRolerInfo;

    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private int balance;
    private String vip;

    public static GameRolerInfo getCurrentGameRolerInfo() {
        return currentGameRolerInfo;
    }

    public static void setCurrentGameRolerInfo(GameRolerInfo info) {
        currentGameRolerInfo = info;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
