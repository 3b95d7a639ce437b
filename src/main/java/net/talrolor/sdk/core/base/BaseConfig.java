package net.talrolor.sdk.core.base;

/**
 * 设置类的基类
 */
public class BaseConfig {
}
