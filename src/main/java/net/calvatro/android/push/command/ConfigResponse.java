/*
 * Gson target wrapping the ServerConfig held under the config key; the config is null when that
 * key is absent.
 */
package net.calvatro.android.push.command;

import com.google.gson.annotations.SerializedName;

public class ConfigResponse {

    /**
     * 配置
     */
    @SerializedName("config")
    private ServerConfig config;

    public ServerConfig getConfig() {
        return config;
    }
}
