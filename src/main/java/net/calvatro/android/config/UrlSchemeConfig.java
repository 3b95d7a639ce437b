package net.calvatro.android.config;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.calvatro.android.log.Logger;
import net.calvatro.android.push.command.UrlScheme;
import net.zenvenix.core.base.util.cache.CacheStore;
import net.zenvenix.core.base.util.cache.Cacheable;

/**
 * 服务器配置中的 url_schemes：网页里这些 scheme 的链接交给外部应用打开
 */
public class UrlSchemeConfig implements Cacheable {

    private List<UrlScheme> list = new ArrayList<UrlScheme>();

    public static UrlSchemeConfig getSchemes(Context context) {
        UrlSchemeConfig config = new UrlSchemeConfig();
        CacheStore.load(context, config);
        return config;
    }

    /** 收到服务器配置时保存 */
    public static void save(Context context, List<UrlScheme> schemes) {
        UrlSchemeConfig config = new UrlSchemeConfig();
        if (schemes != null) {
            config.list = schemes;
        }
        CacheStore.save(context, config);
    }

    public List<UrlScheme> getList() {
        return list;
    }

    @Override
    public String getCacheKey() {
        return "url_schemes";
    }

    @Override
    public String serialize() {
        return new Gson().toJson(list);
    }

    @Override
    public boolean deserialize(String source) {
        try {
            List<UrlScheme> schemes = new Gson().fromJson(source, new TypeToken<List<UrlScheme>>() {}.getType());
            if (schemes != null) {
                list = schemes;
            }
            return true;
        } catch (Throwable e) {
            Logger.error(e);
            return false;
        }
    }

    @Override
    public long getValidCacheTime_ms() {
        return -1;
    }
}
