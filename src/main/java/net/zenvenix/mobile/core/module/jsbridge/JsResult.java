package net.zenvenix.mobile.core.module.jsbridge;

/**
 * 宿主处理 JS 请求的结果
 */
public enum JsResult {
    Success,
    UnSupport,
    Failed
}
