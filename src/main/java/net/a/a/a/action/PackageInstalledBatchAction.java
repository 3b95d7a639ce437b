package net.a.a.a.action;

import android.content.Context;

import net.zenvenix.mobile.core.base.apps.AppUtil;
import net.zenvenix.mobile.core.base.util.JsonUtil;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsCallback;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsParamAction;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsSdkHost;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackageInstalledBatchAction extends JsParamAction
{

    @Override
    protected JSONObject handle(JsSdkHost jsSdkCtx, JsCallback callbackCtx, JSONObject param)
    {
        if (jsSdkCtx == null)
        {
            return null;
        }
        try
        {
            Context context = jsSdkCtx.getApplicationContext();
            if (context == null)
            {
                return null;
            }

            // a
            JSONArray package_names = JsonUtil.optJsonArray(param, "a", (JSONArray) null);
            if (package_names == null)
            {
                return createResult(2);
            }

            JSONArray result_array = new JSONArray();

            for (int i = 0; i < package_names.length(); i++)
            {
                String package_name = JsonUtil.optStringAt(package_names, i, (String) null);
                if(package_name != null)
                {
                    JSONObject result_item = new JSONObject();
                    result_item.put("a", package_name);
                    if (AppUtil.isPackageInstalled(context, package_name))
                    {
                        result_item.put("b", 1);
                    }
                    else
                    {
                        result_item.put("b", 0);
                    }
                    result_array.put(result_item);
                }
            }

            JSONObject ret = createResult(0);
            JSONObject r_p = new JSONObject();

            r_p.put("a", result_array);

            ret.put("d", r_p);
            return ret;
        }
        catch (Throwable t)
        {
            return null;
        }
    }

}
