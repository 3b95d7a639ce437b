/*
 * Exposes a fixed timeout value of 500 through a static getter, on top of the inherited base
 * configuration.
 */
package net.talrolor.task;

import net.talrolor.sdk.core.base.BaseConfig;

/**
 * 超时设置
 */
public class TimeoutConfig extends BaseConfig {
    public final static int getTimeout() {
        return 500;
    }

}
