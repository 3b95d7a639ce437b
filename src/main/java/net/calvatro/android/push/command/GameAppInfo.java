/*
 * Gson target for the app block held in ServerConfig's gameApp field. With code 0,
 * ConfigCommand.hasResult treats a config without this block as no result. Strings read null and
 * booleans read false when keys are absent, and each key must match the server's spelling exactly,
 * including the mixed-case showCommunity.
 */
package net.calvatro.android.push.command;

import com.google.gson.annotations.SerializedName;

public class GameAppInfo {
    @SerializedName("packagename")
    private String packageName;

    @SerializedName("communityurl")
    private String communityUrl;

    @SerializedName("communitytext")
    private String communityText;

    @SerializedName("downloadurl")
    private String downloadUrl;

    @SerializedName("downloadtext")
    private String downloadText;

    @SerializedName("showCommunity")
    private boolean showCommunity;

    @SerializedName("islightsdk")
    private boolean lightSdk;

    public String getPackageName() {
        return packageName;
    }

    public String getCommunityUrl() {
        return communityUrl;
    }

    public String getCommunityText() {
        return communityText;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDownloadText() {
        return downloadText;
    }


    public boolean isShowCommunity() {
        return showCommunity;
    }

    public boolean isLightSdk() {
        return lightSdk;
    }
}
