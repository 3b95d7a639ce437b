package net.a.a.a.cache;

import android.content.Context;

import net.codec.crypto.Md5Utils;
import net.zenvenix.mobile.core.base.storage.ExpiringStore;
import net.zenvenix.mobile.core.base.util.StringUtil;
import net.zenvenix.mobile.core.module.env.SdkEnvironment;

public class KeyValueCache
{
    private static ExpiringStore cache;

    public static String getCachedValue(Context context, String key, String defValue)
    {
        try
        {
            String key_b = StringUtil.trimToNull(key);
            if(key_b == null)
            {
                return defValue;
            }
            // entries are stored under a digest of the original key
            String key_md5 = Md5Utils.md5String(key);
            if(StringUtil.isEmpty(key_md5))
            {
                return defValue;
            }
            String value = getStore(context).get(key_md5, defValue);
            return value;
        }
        catch(Throwable t)
        {
            return defValue;
        }
    }

    private synchronized static ExpiringStore getStore(Context context)
    {
        try
        {
            if(cache == null)
            {
                cache = new ExpiringStore("wEjvZpk3", SdkEnvironment.getStorageDir(context));
            }
        }
        catch(Throwable t)
        {
        }
        return cache;
    }

    public static boolean putCachedValue(Context context, String key, String value, long expireMillis)
    {
        try
        {
            String key_b = StringUtil.trimToNull(key);
            if(key_b == null)
            {
                return false;
            }
            String key_md5 = Md5Utils.md5String(key);
            if(StringUtil.isEmpty(key_md5))
            {
                return false;
            }
            if(value == null)
            {
                return false;
            }
            return getStore(context).put(key_md5, value, expireMillis);
        }
        catch(Throwable t)
        {
            return false;
        }
    }
}
