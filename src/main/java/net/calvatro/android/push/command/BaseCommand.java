/*
 * Generic c/m/d command envelope mapped by Gson; subclasses fix the data type and tighten
 * hasResult. The context field is transient, so Gson neither writes nor reads it, and it must be
 * supplied through the constructor or setContext.
 */
package net.calvatro.android.push.command;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * 通用命令接口格式，只有c,m,d三个字段
 */
public class BaseCommand<Data> {

    @SerializedName("c")
    protected int code;

    @SerializedName("m")
    protected String msg;

    @SerializedName("d")
    protected Data data;

    protected transient Context context;

    public BaseCommand(Context context, int code, String msg, Data data) {
        this.context = context;
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public Context getContext() {
        return context;
    }

    /**
     * True for any non-zero code or any data; code 0 with null data is the only false case.
     */
    public boolean hasResult() {
        return code != 0 || data != null;
    }

}
