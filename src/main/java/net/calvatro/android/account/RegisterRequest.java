/*
 * Request task that puts the username, password and remember flag into the JSON body as given,
 * with no checks.
 */
package net.calvatro.android.account;

import android.content.Context;
import android.os.Bundle;

import net.zenvenix.mobile.core.base.util.JsonUtil;
import net.calvatro.android.command.RequestTask;
import net.calvatro.android.command.ResultListener;

import org.json.JSONObject;

class RegisterRequest extends RequestTask
{
  final String username;
  final String password;
  final boolean rememberMe;
  final GameRoleManager callback;
  
  RegisterRequest( GameRoleManager callback, Context context, int task, ResultListener listener, Bundle[] params, String username, String password, boolean rememberMe )
  {
    super( context, task, listener, params );
    this.callback = callback;
    this.username = username;
    this.password = password;
    this.rememberMe = rememberMe;
  }

  @Override
  public void appendParams( JSONObject jsin )
  {
    JsonUtil.put( jsin, "username", username );
    JsonUtil.put( jsin, "password", password );
    // The flag goes in as a JSON boolean, not a string.
    JsonUtil.put( jsin, "remember", rememberMe );
  }
}
