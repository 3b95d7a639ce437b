package net.calvatro.android.account;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import net.calvatro.android.push.AccountInfo;

/**
 * 账号状态：当前账号、本机保存的账号列表、登录标志和心跳定时器
 */
public class AccountManager {

    private static AccountManager instance;

    final Context appContext;
    long lastHeartbeatTime = System.currentTimeMillis();
    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes, until setHeartbeatInterval changes it.
     */
    long heartbeatInterval = 5 * 60 * 1000L;

    private final SharedPreferences store;
    private final List<AccountInfo> accounts = new ArrayList<AccountInfo>();
    private AccountInfo account;
    private boolean loggedIn;
    private boolean logining;
    private boolean logout;
    private Timer heartbeatTimer;

    private AccountManager(Context context) {
        // Uses the application context so the singleton does not hold an activity.
        appContext = context.getApplicationContext();
        store = appContext.getSharedPreferences("calvatro_accounts", Context.MODE_PRIVATE);
        // Each stored key is an account's cache key. Entries that fail to deserialize are skipped
        // but stay in the store.
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            AccountInfo info = new AccountInfo(entry.getKey());
            if (info.deserialize(String.valueOf(entry.getValue()))) {
                accounts.add(info);
            }
        }
    }

    /**
     * Only the first caller's context is used. Later contexts are ignored.
     */
    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context);
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /** 登录后开始心跳，退出后停止 */
    public synchronized void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        if (loggedIn) {
            logining = false;
            lastHeartbeatTime = System.currentTimeMillis();
            // Only one timer exists at a time. Calling this again while logged in resets
            // lastHeartbeatTime and leaves the running timer alone.
            if (heartbeatTimer == null) {
                // A daemon timer, so it does not keep the process alive.
                heartbeatTimer = new Timer(true);
                heartbeatTimer.schedule(new HeartbeatTask(this), heartbeatInterval, heartbeatInterval);
            }
        } else if (heartbeatTimer != null) {
            // A cancelled Timer cannot be rescheduled, so it is dropped and the next login creates
            // a new one.
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    /** 会话检查间隔，来自服务器配置 */
    public void setHeartbeatInterval(long interval) {
        // Only timers created afterwards use the new value. A running timer keeps its old period.
        heartbeatInterval = interval;
    }

    public boolean isLogining() {
        return logining;
    }

    public void setLogining(boolean logining) {
        this.logining = logining;
    }

    public void setLogout(boolean logout) {
        this.logout = logout;
    }

    public AccountInfo getAccount() {
        return account;
    }

    public void setCurrentAccount(AccountInfo account) {
        this.account = account;
    }

    /** 保存或更新本机账号列表中的账号 */
    public synchronized void saveAccount(AccountInfo info) {
        // At most one entry per cache key: the old one is removed, and the new one goes to the end
        // and overwrites the stored value.
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getCacheKey().equals(info.getCacheKey())) {
                accounts.remove(i);
                break;
            }
        }
        accounts.add(info);
        store.edit().putString(info.getCacheKey(), info.serialize()).apply();
    }

    public synchronized void removeAccount(AccountInfo info) {
        // The list removal uses AccountInfo.equals, while the store entry is removed by cache key.
        accounts.remove(info);
        store.edit().remove(info.getCacheKey()).apply();
    }

    public synchronized AccountInfo findByUserName(String name) {
        for (AccountInfo info : accounts) {
            // A null name never matches.
            if (info.getUsername() != null && info.getUsername().equals(name)) {
                return info;
            }
        }
        return null;
    }

    public synchronized AccountInfo findByOpenId(String openId, int authType) {
        for (AccountInfo info : accounts) {
            // A null openId never matches, and the auth type must match as well.
            if (info.getAuthType() == authType && info.getUser() != null && openId != null
                    && openId.equals(info.getUser().getOpenId())) {
                return info;
            }
        }
        return null;
    }

    /** 按最近登录时间排序的账号列表 */
    @SuppressWarnings("unchecked")
    public synchronized List<AccountInfo> getAccounts() {
        // Sorts a copy, so callers can change the returned list without touching the stored
        // accounts.
        List<AccountInfo> list = new ArrayList<AccountInfo>(accounts);
        Collections.sort(list, new TimeComparator(this));
        return list;
    }

    public AccountInfo getLastAccount() {
        List<AccountInfo> list = getAccounts();
        // Returns null when no account is saved. Otherwise returns the first account in
        // TimeComparator order.
        return list.isEmpty() ? null : list.get(0);
    }
}
