/*
 * Holds one in-app purchase record (ids, purchase token, product, price, state and a retry
 * counter) and converts it to and from a JSON string. serialize writes every field under a fixed
 * key and deserialize reads the same keys back, filling in defaults for any that are missing. The
 * cache manager stores records in this form and drops any whose state comes back as STATE_UNKNOW,
 * which is what checkDate reports. The state constants mark how far a purchase has got through
 * payment, consumption and reporting.
 */
package net.pt.utils.google.billing;

import java.io.Serializable;

import net.zenvenix.mobile.core.base.util.JsonUtil;
import net.calvatro.android.log.Logger;

import org.json.JSONObject;

public class BillingPayInfo implements Serializable {
    /**
     * The public keys and the private FIELD_* keys below are the JSON names that deserialize reads
     * from stored data; renaming any of them makes that field of already stored records fall back
     * to its default.
     */
    public static final String FIELD_KEY_OPENID = "a";
    public static final String FIELD_KEY_CALVATRO_ORDERID = "b";
    public static final String FIELD_KEY_PKGNAME = "c";
    private String FIELD_STATE = "d";
    private String FIELD_PURCHASE_TOKEN = "e";
    private String FIELD_GOOGLEPLAY_ORDERID = "f";
    private String FIELD_PURCHASE_TIME = "g";
    private String FIELD_SKU = "h";
    private String FIELD_PRICE = "price";
    private String FIELD_PRICE_AMOUNT_MICROS = "priceAmountMicros";
    private String FIELD_CURRENCY = "currency";
    private String FIELD_ACCOUNT = "account";
    private String FIELD_REREPORT = "reReport";

    /**
     * Starting value of reReport, used both for new objects and when a stored record lacks that
     * key.
     */
    private static final int MAX_REPORT = 1000;
    public static final int STATE_PAYED_UNCONSUME_UNREPORT = 1;
    public static final int STATE_PAYED_CONSUMED_UNREPORT = 2;
    public static final int STATE_INIT = 0;
    /**
     * Marks a record that was never given a state or could not be read; checkDate treats it as
     * invalid.
     */
    public static final int STATE_UNKNOW = -1;
    private int reReport = MAX_REPORT;
    private String openid;
    private String calvatroOrderId;
    private String packageName;
    private String purchaseToken;
    private String googlePlayOrderId;
    private String sku;
    private String price;//显示用的价格
    /**
     * Price in millionths of the currency unit, so 0.99 is held as 990000; 0 when absent from
     * stored data.
     */
    private long priceAmountMicros;
    private String currency;
    private String account;
    private long purchaseTime;
    /**
     * Starts unknown, so a record built with the no-argument constructor fails checkDate until a
     * state is set.
     */
    private int state = STATE_UNKNOW;

    public BillingPayInfo() {
    }

    /**
     * Parses a string produced by serialize; a string that cannot be parsed leaves state at
     * STATE_UNKNOW rather than throwing out of the constructor.
     */
    public BillingPayInfo(String str) {
        deserialize(str);
    }

    /**
     * Token, Play order id, purchase time and the price fields stay null or 0 until their setters
     * are called.
     */
    public BillingPayInfo(String openid, String calvatroOrderId, String packageName, String sku, int state) {
        this.openid = openid;
        this.calvatroOrderId = calvatroOrderId;
        this.packageName = packageName;
        this.sku = sku;
        this.state = state;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getCalvatroOrderId() {
        return calvatroOrderId;
    }

    public void setCalvatroOrderId(String calvatroOrderId) {
        this.calvatroOrderId = calvatroOrderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getGooglePlayOrderId() {
        return googlePlayOrderId;
    }

    public void setGooglePlayOrderId(String googlePlayOrderId) {
        this.googlePlayOrderId = googlePlayOrderId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * True for any state other than STATE_UNKNOW, including STATE_INIT; the cache manager uses it
     * to discard records whose state was missing or unreadable.
     */
    public boolean checkDate() {
        return getState() != STATE_UNKNOW;
    }

    public int getReReport() {
        return reReport;
    }

    public void setReReport(int reReport) {
        this.reReport = reReport;
    }

    /**
     * Returns true even when JsonUtil.parse yields null, in which case only state is reset;
     * returns false only when something throws, after logging it.
     */
    public boolean deserialize(String data) {
        try {
            JSONObject jsonObject = JsonUtil.parse(data);
            // Reset first so a null parse result or a record without the state key ends up unknown
            // instead of keeping an earlier state.
            state = STATE_UNKNOW;
            if (jsonObject != null) {
                state = JsonUtil.getInt(jsonObject, FIELD_STATE, STATE_UNKNOW);
                // A missing string key becomes "", a missing number 0 and a missing reReport
                // becomes MAX_REPORT, so a record lacking any of these keys still loads.
                googlePlayOrderId = JsonUtil.getString(jsonObject, FIELD_GOOGLEPLAY_ORDERID, "");
                purchaseTime = JsonUtil.getLong(jsonObject, FIELD_PURCHASE_TIME, 0);
                purchaseToken = JsonUtil.getString(jsonObject, FIELD_PURCHASE_TOKEN, "");
                calvatroOrderId = JsonUtil.getString(jsonObject, FIELD_KEY_CALVATRO_ORDERID, "");
                openid = JsonUtil.getString(jsonObject, FIELD_KEY_OPENID, "");
                packageName = JsonUtil.getString(jsonObject, FIELD_KEY_PKGNAME, "");
                sku = JsonUtil.getString(jsonObject, FIELD_SKU, "");
                price = JsonUtil.getString(jsonObject, FIELD_PRICE, "");
                priceAmountMicros = JsonUtil.getLong(jsonObject, FIELD_PRICE_AMOUNT_MICROS, 0);
                currency = JsonUtil.getString(jsonObject, FIELD_CURRENCY, "");
                account = JsonUtil.getString(jsonObject, FIELD_ACCOUNT, "");
                reReport = JsonUtil.getInt(jsonObject, FIELD_REREPORT, MAX_REPORT);
            }
            return true;
        } catch (Throwable e) {
            Logger.error(e);
            return false;
        }
    }

    /**
     * Writes all thirteen fields into one JSON object under the same keys deserialize reads, so
     * serialize followed by deserialize restores the record; the cache manager re-parses this
     * string to nest it as an object.
     */
    public String serialize() {
        JSONObject jsonObject = new JSONObject();
        JsonUtil.put(jsonObject, FIELD_STATE, state);
        JsonUtil.put(jsonObject, FIELD_GOOGLEPLAY_ORDERID, googlePlayOrderId);
        JsonUtil.put(jsonObject, FIELD_PURCHASE_TIME, purchaseTime);
        JsonUtil.put(jsonObject, FIELD_PURCHASE_TOKEN, purchaseToken);
        JsonUtil.put(jsonObject, FIELD_KEY_CALVATRO_ORDERID, calvatroOrderId);
        JsonUtil.put(jsonObject, FIELD_KEY_OPENID, openid);
        JsonUtil.put(jsonObject, FIELD_KEY_PKGNAME, packageName);
        JsonUtil.put(jsonObject, FIELD_SKU, sku);
        JsonUtil.put(jsonObject, FIELD_PRICE, price);
        JsonUtil.put(jsonObject, FIELD_PRICE_AMOUNT_MICROS, priceAmountMicros);
        JsonUtil.put(jsonObject, FIELD_CURRENCY, currency);
        JsonUtil.put(jsonObject, FIELD_ACCOUNT, account);
        JsonUtil.put(jsonObject, FIELD_REREPORT, reReport);
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        // Debug text only; the order id stored under key b is printed with the label
        // platformOrderId.
        return "BillingPayInfo{" +
                "openid='" + openid + '\'' +
                ", platformOrderId='" + calvatroOrderId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", state=" + state +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", googlePlayOrderId='" + googlePlayOrderId + '\'' +
                ", purchaseTime=" + purchaseTime +
                ", sku='" + sku + '\'' +
                ", price='" + price + '\'' +
                ", priceAmountMicros=" + priceAmountMicros +
                ", currency='" + currency + '\'' +
                ", account='" + account + '\'' +
                ", reReport=" + reReport +
                '}';
    }
}
