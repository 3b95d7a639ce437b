package net.zenvenix.mobile.core.base.storage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import net.zenvenix.mobile.core.base.util.JsonUtil;

import org.json.JSONObject;

/**
 * 保存在文件 dir/name 中的键值，每个值到期后不再读出
 */
public class ExpiringStore {

    private File file;

    public ExpiringStore(String name, File dir) {
        this.file = new File(dir, name);
    }

    public synchronized String get(String key, String defValue) {
        JSONObject entry = JsonUtil.optJsonObject(load(), key, null);
        if (entry == null || JsonUtil.optLong(entry, "e", 0L) <= System.currentTimeMillis()) {
            return defValue;
        }
        return JsonUtil.optString(entry, "v", defValue);
    }

    public synchronized boolean put(String key, String value, long expireMillis) {
        JSONObject all = load();
        JSONObject entry = new JSONObject();
        JsonUtil.put(entry, "v", value);
        JsonUtil.put(entry, "e", System.currentTimeMillis() + expireMillis);
        JsonUtil.put(all, key, entry);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(all.toString().getBytes("UTF-8"));
            return true;
        } catch (Throwable t) {
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Throwable t) {
            }
        }
    }

    private JSONObject load() {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) > 0) {
                data.write(buffer, 0, len);
            }
            JSONObject all = JsonUtil.parse(data.toString("UTF-8"));
            return all == null ? new JSONObject() : all;
        } catch (Throwable t) {
            return new JSONObject();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Throwable t) {
            }
        }
    }
}
