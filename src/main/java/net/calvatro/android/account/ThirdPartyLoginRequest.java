/*
 * Request task that puts a third-party login into the JSON body: the open id, token, type, expire
 * value and auth data, each as given.
 */
package net.calvatro.android.account;

import android.content.Context;
import android.os.Bundle;

import net.zenvenix.mobile.core.base.util.JsonUtil;
import net.calvatro.android.command.RequestTask;
import net.calvatro.android.command.ResultListener;

import org.json.JSONObject;

class ThirdPartyLoginRequest extends RequestTask
{
  final String openId;
  final String token;
  final int type;
  /**
   * type and expire go out as JSON numbers; openId, token and authData go out as strings.
   */
  final int expire;
  final String authData;
  final GameRoleManager command;
  
  ThirdPartyLoginRequest( GameRoleManager command, Context context, int task, ResultListener listener, Bundle[] params, String openId, String token, int type, int expire, String authData )
  {
    super( context, task, listener, params );
    this.command = command;
    this.openId = openId;
    this.token = token;
    this.type = type;
    this.expire = expire;
    this.authData = authData;
  }
  
  @Override
  public void appendParams( JSONObject jsin )
  {
    JsonUtil.put( jsin, "openid", openId );
    JsonUtil.put( jsin, "token", token );
    JsonUtil.put( jsin, "type", type );
    JsonUtil.put( jsin, "expire", expire );
    JsonUtil.put( jsin, "authdata", authData );
  }
}
