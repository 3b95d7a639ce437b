package net.calvatro.android.config;

public class SdkConstants {

    /** 初始化时必须能加载的模块（类名，用 "ONRuxMnz" 混淆）：请求封包模块 NativeBridge */
    public static final String[] modules = {
            "56074417405d511d48570f5c165b50501907110a065153192a56170c4e527147515d0303"
    };
}
