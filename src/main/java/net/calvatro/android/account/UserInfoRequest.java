/*
 * Request task whose JSON body gets only the username, put as given under "username", on top of
 * what RequestTask is built with.
 */
package net.calvatro.android.account;

import android.content.Context;
import android.os.Bundle;

import net.zenvenix.mobile.core.base.util.JsonUtil;
import net.calvatro.android.command.RequestTask;
import net.calvatro.android.command.ResultListener;

import org.json.JSONObject;

class UserInfoRequest extends RequestTask
{
  final String username;
  final GameRoleManager callback;
  
  UserInfoRequest( GameRoleManager callback, Context context, int task, ResultListener listener, Bundle[] params, String username )
  {
    super( context, task, listener, params );
    this.callback = callback;
    this.username = username;
  }
  
  @Override
  public void appendParams( JSONObject jsin )
  {
    JsonUtil.put( jsin, "username", username );
  }
}
