package net.zenvenix.core.base.util.cache;

/**
 * 可以保存到 CacheStore 的对象
 */
public interface Cacheable {

    String getCacheKey();

    String serialize();

    boolean deserialize(String source);

    /** 有效时长（毫秒），小于 0 表示永久有效 */
    long getValidCacheTime_ms();
}
