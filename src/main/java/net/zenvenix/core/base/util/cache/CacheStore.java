package net.zenvenix.core.base.util.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 把 Cacheable 按其 key 保存在应用私有存储中，过期的记录不再读出
 */
public class CacheStore {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("calvatro_cache_store", Context.MODE_PRIVATE);
    }

    public static boolean save(Context context, Cacheable item) {
        return prefs(context).edit()
                .putString(item.getCacheKey(), item.serialize())
                .putLong(item.getCacheKey() + ".time", System.currentTimeMillis())
                .commit();
    }

    public static boolean load(Context context, Cacheable item) {
        SharedPreferences prefs = prefs(context);
        String data = prefs.getString(item.getCacheKey(), null);
        long age = System.currentTimeMillis() - prefs.getLong(item.getCacheKey() + ".time", 0);
        long valid = item.getValidCacheTime_ms();
        if (data == null || (valid >= 0 && age > valid)) {
            return false;
        }
        return item.deserialize(data);
    }
}
