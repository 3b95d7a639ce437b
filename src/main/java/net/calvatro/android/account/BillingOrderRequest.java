/*
 * Request task that puts a completed store purchase into the JSON body it is given: the
 * constructor passes context, task code, listener and bundles to RequestTask and keeps the
 * purchase info, and appendParams copies its fields into jsin.
 */
package net.calvatro.android.account;

import android.content.Context;
import android.os.Bundle;

import net.zenvenix.mobile.core.base.util.JsonUtil;
import net.calvatro.android.command.RequestTask;
import net.calvatro.android.command.ResultListener;
import net.pt.utils.google.billing.BillingPayInfo;

import org.json.JSONObject;

class BillingOrderRequest extends RequestTask
{
  final BillingPayInfo payInfo;
  final GameRoleManager callback;
  
  BillingOrderRequest( GameRoleManager callback, Context context, int task, ResultListener listener, Bundle[] params, BillingPayInfo payInfo )
  {
    super( context, task, listener, params );
    this.callback = callback;
    this.payInfo = payInfo;
  }
  
  @Override
  public void appendParams( JSONObject jsin )
  {
    try
    {
      // With a null payInfo, no purchase field is added and jsin is left unchanged.
      if ( payInfo != null )
      {
        JsonUtil.put( jsin, "openid", payInfo.getOpenid() );
        JsonUtil.put( jsin, "product_id", payInfo.getSku() );
        JsonUtil.put( jsin, "package_name", payInfo.getPackageName() );
        JsonUtil.put( jsin, "order_id", payInfo.getCalvatroOrderId() );
        JsonUtil.put( jsin, "pt_order_id", payInfo.getGooglePlayOrderId() );
        JsonUtil.put( jsin, "pay_realmoney", payInfo.getPrice() );
        JsonUtil.put( jsin, "pay_realmoney_micros", payInfo.getPriceAmountMicros() );
        JsonUtil.put( jsin, "currency", payInfo.getCurrency() );
        JsonUtil.put( jsin, "token", payInfo.getPurchaseToken() );
        // The purchase time goes in as a string, not a number. An exception from any getter or put
        // is swallowed, so fields added before it stay in jsin and the later ones are skipped.
        JsonUtil.put( jsin, "purchase_time", String.valueOf( payInfo.getPurchaseTime() ) );
      }
    }
    catch ( Throwable e )
    {
    }
  }
}
