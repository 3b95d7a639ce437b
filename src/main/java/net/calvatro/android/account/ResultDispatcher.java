/*
 * Static hub that holds the SDK's callback listeners and a main-thread handler. Each setter stores
 * one listener per kind and replaces any earlier one, and the getters hand them to other code.
 * postMessage queues a code and payload to MessageHandler on the main looper, so the matching
 * command runs on the main thread whichever thread posts.
 */
package net.calvatro.android.account;

import android.os.Handler;
import android.os.Looper;

import net.calvatro.android.api.AccountCallbackListener;
import net.calvatro.android.api.CalvatroSDKManager;
import net.calvatro.android.api.H5PayCallbackListener;
import net.calvatro.android.api.InitCallbackListener;
import net.calvatro.android.listener.OrderListener;
import net.calvatro.android.listener.PushListener;
import net.calvatro.android.listener.RequestListener;
import net.calvatro.android.listener.RegisterListener;
import net.calvatro.android.listener.LoginListener;
import net.calvatro.android.log.Logger;
import net.calvatro.android.util.ResourceUtil;

public class ResultDispatcher
{
  /**
   * Created when the class first loads and bound to the main looper.
   */
  private static Handler mainHandler = new MessageHandler( Looper.getMainLooper() );
  private static RequestListener unbindListener;
  private static AccountCallbackListener accountListener = null;
  private static PushListener pushListener = null;
  private static H5PayCallbackListener h5PayListener = null;
  private static LoginListener loginListener = null;
  private static RegisterListener registerListener = null;
  private static InitCallbackListener initListener = null;
  private static OrderListener orderListener;
  
  public static void postMessage( int msgType, Object data )
  {
    // obtainMessage draws from the shared message pool, and sendToTarget queues the message on
    // mainHandler. A code that MessageHandler has no case for is dropped.
    mainHandler.obtainMessage( msgType, data ).sendToTarget();
  }
  
  public static void notifyInitFinished( int result, String message )
  {
    try
    {
      // If setInitListener was never called this throws NullPointerException. That, or any
      // exception thrown by the listener, is caught and logged, so the caller does not see it.
      initListener.onSdkInitFinished( result, message );
    }
    catch ( Throwable t )
    {
      Logger.error( t );
    }
  }
  
  public static void dispatchOrderResult( int code, String message, String orderId )
  {
    // Unlike notifyInitFinished, nothing is caught here. A missing order listener, or one that
    // throws, sends the exception to the caller.
    orderListener.onOrderResult( code, message, orderId );
  }
  
  public static void setAccountListener( AccountCallbackListener listener )
  {
    accountListener = listener;
  }
  
  public static void setH5PayListener( H5PayCallbackListener listener )
  {
    h5PayListener = listener;
  }
  
  public static void setInitListener( InitCallbackListener listener )
  {
    initListener = listener;
  }
  
  public static void setLoginListener( LoginListener listener )
  {
    loginListener = listener;
  }
  
  public static void setRegisterListener( RegisterListener listener )
  {
    registerListener = listener;
  }
  
  public static void setOrderListener( OrderListener listener )
  {
    orderListener = listener;
  }
  
  public static void setPushListener( PushListener listener )
  {
    pushListener = listener;
  }
  
  public static AccountCallbackListener getAccountListener()
  {
    return accountListener;
  }
  
  public static H5PayCallbackListener getH5PayListener()
  {
    return h5PayListener;
  }
  
  public static LoginListener getLoginListener()
  {
    return loginListener;
  }
  
  public static RegisterListener getRegisterListener()
  {
    return registerListener;
  }
  
  public static RequestListener getUnbindListener()
  {
    return unbindListener;
  }
  
  // Visitor accounts (auth type 3) show a localized placeholder instead of the username
  public static String resolveUsername( String username, int authType )
  {
    // Any other authType returns username exactly as given, null included.
    return authType == 3 ? ResourceUtil.getString( CalvatroSDKManager.getAppContext(), "calvatro_usernamemail_visitor", "" ) : username;
  }
  
  public static PushListener getPushListener()
  {
    return pushListener;
  }
}
