/*
 * Push-fetch envelope over PushData.
 */
package net.calvatro.android.push.command;

import android.content.Context;

/**
  * 获得push消息的接口
 */
public class PushCommand extends BaseCommand<PushData> {

    public PushCommand(Context mContext, int code, String msg, PushData data) {
        super(mContext, code, msg, data);
    }

    /**
     * With code 0 and data, only a non-null push list is required, so an empty list still counts
     * as a result.
     */
    @Override
    public boolean hasResult() {
        return code == 0 && super.hasResult() ? data.getPushList() != null : super.hasResult();
    }

    @Override
    public String toString() {
        return "Gson_Cmd_GetPush{ code = " + code + " msg = " + msg + " data =" + data + "}";
    }
}
