/*
 * Request task whose JSON body carries a type code plus either a map of details or an error
 * message.
 */
package net.calvatro.android.account;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.Set;

import net.zenvenix.mobile.core.base.util.JsonUtil;
import net.calvatro.android.command.RequestTask;
import net.calvatro.android.command.ResultListener;

import org.json.JSONObject;

class MapResultRequest extends RequestTask
{
  final int type;
  final String errorMessage;
  final Map infoMap;
  final GameRoleManager callback;
  
  MapResultRequest( GameRoleManager callback, Context context, int task, ResultListener listener, Bundle[] params, int type, Map map, String errorMessage )
  {
    super( context, task, listener, params );
    this.callback = callback;
    this.type = type;
    this.infoMap = map;
    this.errorMessage = errorMessage;
  }
  
  @Override
  public void appendParams( JSONObject jsin )
  {
    JsonUtil.put( jsin, "type", type );
    Object val;
    String key;
    // A non-empty map goes under "info" as a nested JSON object and errorMessage is dropped. A
    // null or empty map sends errorMessage under "errmsg" instead. An entry whose put throws is
    // skipped on its own, so the other entries are still added.
    if ( infoMap != null && infoMap.size() > 0 )
    {
      val = new JSONObject();
      Set<String> keys = infoMap.keySet();
      for ( String keyStr : keys )
      {
        try
        {
          JsonUtil.put( (JSONObject) val, keyStr, infoMap.get( keyStr ) );
        }
        catch ( Throwable t )
        {
          
        }
      }
      key = "info";
    }
    else
    {
      val = errorMessage;
      key = "errmsg";
    }
    JsonUtil.put( jsin, key, val );
    
  }
}
