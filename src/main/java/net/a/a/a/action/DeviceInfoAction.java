package net.a.a.a.action;

import android.content.Context;

import net.zenvenix.mobile.core.base.apps.PackageInfoUtil;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsAction;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsCallback;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsSdkHost;
import net.zenvenix.base.lib.app.info.AppInfoProvider;

import org.json.JSONObject;

public class DeviceInfoAction extends JsAction {

    @Override
    protected JSONObject handle(JsSdkHost jsSdkCtx, JsCallback callbackCtx) {
        try {
            if (jsSdkCtx == null) {
                return createResult(3);
            }

            Context _context = jsSdkCtx.getApplicationContext();
            if (_context == null) {
                return createResult(3);
            }

            JSONObject r_o = createResult(0);

            JSONObject p = new JSONObject();
            r_o.put("d", p);

            JSONObject pa_info = new JSONObject();
            pa_info.put("pn", _context.getPackageName());
            pa_info.put("vc", AppInfoProvider.getAppVersionCode(_context));
            pa_info.put("vn", AppInfoProvider.getAppVersionName(_context));
            try {
                String pa_name = PackageInfoUtil.getAppLabel(_context, _context.getPackageName()).getLabel();
                pa_info.put("an", pa_name);
            } catch (Throwable t) {
            }
            p.put("a", pa_info);


            JSONObject dev_info = new JSONObject();

            dev_info.put("aid", AppInfoProvider.getAppId(_context));
            dev_info.put("chn", AppInfoProvider.getChannel(_context));

            p.put("b", dev_info);

            return r_o;
        }
        catch(Throwable t) {
            return null;
        }
    }

}
