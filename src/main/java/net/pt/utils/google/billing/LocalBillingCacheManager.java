/*
 * Keeps the list of stored purchase records in memory as one process-wide instance and writes the
 * whole list through CacheStore after each change. getInstance builds that instance once and loads
 * earlier contents through deserialize; add, delete, deleteByState and update change the list and
 * then call save, which calls serialize to produce one JSON object holding an array of records.
 * Lookups search the same list by purchase token or by sku plus state and hand back the stored
 * objects themselves.
 */
package net.pt.utils.google.billing;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.zenvenix.mobile.core.base.util.JsonUtil;
import net.zenvenix.core.base.util.cache.Cacheable;
import net.zenvenix.core.base.util.cache.CacheStore;
import net.calvatro.android.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalBillingCacheManager implements Cacheable {
    public static final String TYPE_PURCHASE = "purchase";
    /**
     * Storage key returned by getCacheKey; saved records are found under it, so changing it loses
     * access to them.
     */
    private static final String KEY_GOOGLE_PLAY_PURCHASE_CACHE = "slkjfdsakjlagooglepurchase";
    private static LocalBillingCacheManager mInstance;
    private List<BillingPayInfo> mPayInfoLists = new ArrayList<>();
    /**
     * Context kept from the first getInstance call and used by every later save.
     */
    private Context mContext;

    private LocalBillingCacheManager(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so concurrent first calls create and load only one instance; later calls ignore
     * their context argument.
     */
    public static synchronized LocalBillingCacheManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = read(context);
        }
        return mInstance;
    }

    /**
     * If loading throws, a fresh empty manager is returned, so a load failure yields an empty list
     * instead of an exception.
     */
    private static LocalBillingCacheManager read(Context context) {
        try {
            LocalBillingCacheManager localManager = new LocalBillingCacheManager(context);
            CacheStore.load(context, localManager);
            return localManager;
        } catch (Throwable e) {
        }
        return new LocalBillingCacheManager(context);
    }

    public void init() {

    }

    @Override
    public String getCacheKey() {
        return KEY_GOOGLE_PLAY_PURCHASE_CACHE;
    }

    @Override
    public String serialize() {
        try {
            // 转换成json数据再保存
            JSONObject jsonObject = new JSONObject();
            JSONArray purchaseInfoList = new JSONArray();
            // Each record's JSON string is parsed back into an object so the array holds nested
            // objects, giving for example {"purchase":[{"d":1,...}]}.
            if (mPayInfoLists != null && mPayInfoLists.size() > 0) {
                for (BillingPayInfo billingPayInfo : mPayInfoLists) {
                    purchaseInfoList.put(JsonUtil.parse(billingPayInfo.serialize()));
                }
            }
            jsonObject.put(TYPE_PURCHASE, purchaseInfoList);
            return jsonObject.toString();
        } catch (Throwable e) {
            Logger.error(e);
        }
        // Reached only after an exception was logged.
        return null;
    }

    @Override
    public boolean deserialize(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // getJSONArray throws when the key is absent or not an array, which returns false and
            // leaves the current list untouched.
            JSONArray jsonArray = jsonObject.getJSONArray(TYPE_PURCHASE);
            if (jsonArray != null) {
                if (mPayInfoLists == null) {
                    mPayInfoLists = new ArrayList<>();
                }
                mPayInfoLists.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        // getString on an object element returns its JSON text, which
                        // BillingPayInfo then parses.
                        String infoStr = jsonArray.getString(i);
                        BillingPayInfo info = new BillingPayInfo(infoStr);
                        // Records whose state is missing or unreadable are skipped, and an element
                        // that throws is logged and skipped without stopping the rest.
                        if (info.checkDate()) {
                            mPayInfoLists.add(info);
                        }
                    } catch (Throwable e) {
                        Logger.error(e);
                    }
                }
            }

        } catch (Throwable e) {
            Logger.error(e);
            return false;
        }
        return true;
    }

    @Override
    public long getValidCacheTime_ms() {
        return -1;
    }

    /**
     * Appends without checking for an existing record with the same ids, so the same purchase can
     * be stored twice; then saves.
     */
    public void add(BillingPayInfo billingPayInfo) {
        mPayInfoLists.add(billingPayInfo);
        save();
    }

    public synchronized void delete(BillingPayInfo billingPayInfo) {
        if (billingPayInfo == null) return;
        if (mPayInfoLists != null && mPayInfoLists.size() > 0) {
            Iterator<BillingPayInfo> iterator = mPayInfoLists.iterator();
            while (iterator.hasNext()) {
                BillingPayInfo temp = iterator.next();
                // && binds tighter than ||, so this reads (order id equal) or (token equal), and
                // such a match removes that one entry and stops the scan. Otherwise an entry with
                // the same sku is removed and the scan goes on, so for the list [sku x, sku x with
                // order id o] and an argument with order id o and sku x, both entries go.
                if (billingPayInfo.getCalvatroOrderId() != null && billingPayInfo.getCalvatroOrderId().equals(temp.getCalvatroOrderId()) ||
                        (billingPayInfo.getPurchaseToken() != null && billingPayInfo.getPurchaseToken().equals(temp.getPurchaseToken()))) {
                    iterator.remove();
                    break;
                } else if (billingPayInfo.getSku() != null && billingPayInfo.getSku().equals(temp.getSku())) {
                    iterator.remove();
                }
            }
        }
        save();
    }

    public synchronized void deleteByState(String sku, int state) {
        if (mPayInfoLists != null && mPayInfoLists.size() > 0) {
            Iterator<BillingPayInfo> iterator = mPayInfoLists.iterator();
            while (iterator.hasNext()) {
                BillingPayInfo temp = iterator.next();
                // Removes every entry, not just the first, whose sku and state both match; a null
                // sku removes nothing, though save still runs.
                if (sku != null && sku.equals(temp.getSku()) && state == temp.getState()) {
                    iterator.remove();
                }
            }
        }
        save();
    }

    public synchronized void update(BillingPayInfo billingPayInfo) {
        if (mPayInfoLists != null && mPayInfoLists.size() > 0) {
            for (int i = 0; i < mPayInfoLists.size(); i++) {
                BillingPayInfo temp = mPayInfoLists.get(i);
                // TextUtils.equals treats two nulls as equal, so an argument with a null order id
                // replaces every entry whose order id is also null; with no match nothing is
                // added, yet save still runs.
                if (TextUtils.equals(billingPayInfo.getCalvatroOrderId(), temp.getCalvatroOrderId())) {
                    mPayInfoLists.set(i, billingPayInfo);
                }
            }
        }
        save();
    }

    /**
     * Returns the first record whose purchase token equals token, as the stored object itself, so
     * edits to it reach storage only on the next save.
     */
    public synchronized BillingPayInfo getLocalPayInfo(String token) {
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        if (mPayInfoLists != null && mPayInfoLists.size() > 0) {
            for (BillingPayInfo temp : mPayInfoLists) {
                if (token.equals(temp.getPurchaseToken())) {
                    return temp;
                }
            }
        }
        return null;
    }

    /**
     * Same search keyed on sku and state, for example finding the record left in
     * STATE_PAYED_UNCONSUME_UNREPORT for a given sku.
     */
    public synchronized BillingPayInfo getLocalPayInfo(String oldSku, int oldState) {
        if (TextUtils.isEmpty(oldSku)) {
            return null;
        }
        if (mPayInfoLists != null && mPayInfoLists.size() > 0) {
            for (BillingPayInfo temp : mPayInfoLists) {
                if (oldSku.equals(temp.getSku()) && temp.getState() == oldState) {
                    return temp;
                }
            }
        }
        return null;
    }

    /**
     * Returns the stored list itself, so changes made through it are not written until save is
     * called.
     */
    public List<BillingPayInfo> getPayInfoLists() {
        return mPayInfoLists;
    }

    public void setPayInfoLists(List<BillingPayInfo> payInfoLists) {
        this.mPayInfoLists = payInfoLists;
    }

    /**
     * Returns CacheStore's result, or false after logging if it throws.
     */
    public boolean save() {
        try {
            return CacheStore.save(mContext, this);
        } catch (Throwable e) {
            Logger.error(e);
        }
        return false;
    }

}
