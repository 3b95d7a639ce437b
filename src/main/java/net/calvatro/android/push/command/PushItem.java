/*
 * One push message as parsed by Gson. Notice.loadFromPushItem later copies it into a Notice, where
 * type becomes the notice priority and piu becomes its icon URL.
 */
package net.calvatro.android.push.command;

import com.google.gson.annotations.SerializedName;

public class PushItem {
    /**
     * 消息ID
     */
    @SerializedName("pid")
    private int pid;

    /**
     * 消息图标
     */
    @SerializedName("piu")
    private String piu;

    @SerializedName("title")
    private String title;

    @SerializedName("ct")
    private String content;

    /**
     * Not validated here; Notice stores it unchanged as its priority.
     */
    @SerializedName("t")
    private int type;

    @SerializedName("url")
    private String url;

    /**
     * Seconds: Notice multiplies it by 1000, and replaces 0, which is also the value when the key
     * is absent, with 10.
     */
    @SerializedName("dt")
    private int displayTime;

    public int getPid() {
        return pid;
    }

    public String getPiu() {
        return piu;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getDisplayTime() {
        return displayTime;
    }

    @Override
    public String toString() {
        return "Cmd_GetPush_Data_push{" +
                "pid=" + pid +
                "" + piu +
                "', title='" + title +
                "" + content +
                "" + type +
                ", url='" + url +
                "" + displayTime +
                "}";
    }
}
