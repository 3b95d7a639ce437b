/*
 * Gson target holding PushItem entries under key a. getPushList returns null when that key is
 * absent, which PushCommand treats as no result.
 */
package net.calvatro.android.push.command;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * 推送消息的内容
 */
public class PushData {

    /**
     * 消息列表
     */
    @SerializedName("a")
    private List<PushItem> pushList;

    public List<PushItem> getPushList() {
        return pushList;
    }

    @Override
    public String toString() {
        return "Cmd_GetPush_Data{" +
                "mPushList=" + pushList +
                '}';
    }
}
