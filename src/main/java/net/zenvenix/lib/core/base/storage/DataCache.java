package net.zenvenix.lib.core.base.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以 name 命名的一份私有存储；mode 为其作用范围（1 应用，2 界面），由调用方给出相应的 Context
 */
public class DataCache {

    private Context context;
    private String name;

    public DataCache(Context context, String name, int mode) {
        this.context = context;
        this.name = name;
    }

    SharedPreferences getPreferences() {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
