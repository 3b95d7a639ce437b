/*
 * Client-config command whose data is a ConfigResponse.
 */
package net.calvatro.android.push.command;

import android.content.Context;

/**
  * 客户端配置接口
 */
public class ConfigCommand extends BaseCommand<ConfigResponse> {

    public ConfigCommand(Context mContext, int code, String msg, ConfigResponse data) {
        super(mContext, code, msg, data);
    }

    /**
     * A non-zero code always counts. With code 0, the data, its config and the config's game app
     * must all be present, and super.hasResult guards the data dereference.
     */
    @Override
    public boolean hasResult() {
        return code != 0 || (super.hasResult() && data.getConfig() != null && data.getConfig().getGameApp() != null);
    }
}
