package net.zenvenix.lib.core.base.storage;

import android.content.Context;

import net.zenvenix.core.base.util.cache.Cacheable;

/**
 * DataCache 中的一张表：记录以 "表名.缓存键" 保存
 */
public class CacheTable {

    private String table;
    private DataCache cache;

    public CacheTable(Context context, String table, DataCache cache) {
        this.table = table;
        this.cache = cache;
    }

    public boolean put(Cacheable item) {
        String data = item.serialize();
        if (data == null) {
            return false;
        }
        return cache.getPreferences().edit().putString(table + "." + item.getCacheKey(), data).commit();
    }
}
