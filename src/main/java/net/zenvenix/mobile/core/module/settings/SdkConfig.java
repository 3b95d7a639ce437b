package net.zenvenix.mobile.core.module.settings;

/**
 * SDK 设置
 */
public class SdkConfig {

    /** 以地址启动应用时默认不指定目标应用，由系统选择 */
    public static String getDefaultLaunchTarget() {
        // Null leaves the choice of target app to the system, so callers must accept a null
        // target.
        return null;
    }
}
