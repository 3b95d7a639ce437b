/*
 * Keeps small named string values on the device in one file under the app's cache directory. The
 * file holds a Base64-encoded JSON object. Each entry's key is buildKey of the name, and each
 * value is encoded by StringDecoder under buildKey of an empty name, so both depend on device
 * data. Every get, put and remove reads the whole file, and put and remove rewrite all of it.
 * saveLogin and saveUserName build on put and remove to keep the last login.
 */
package net.calvatro.android.account;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import net.talrolor.task.cipher.StringDecoder;
import net.codec.crypto.Base64;
import net.codec.crypto.Md5Utils;
import net.corelib.android.sdk.util.device.DeviceInfo;
import net.zenvenix.mobile.core.base.util.JsonUtil;
import net.calvatro.android.log.Logger;
import net.calvatro.android.util.AssetUtil;

import org.json.JSONObject;

public class SessionManager
{
  private Context context;
  
  private static SessionManager instance;
  /**
   * Appended to context.getCacheDir(), so the file sits in a hidden folder inside the app's
   * internal cache directory.
   */
  public static final String LOCAL_CACHE_PATH = File.separator + ".acme" + File.separator + "local.um";
  
  private SessionManager( Context context )
  {
    this.context = context;
  }
  
  /**
   * Synchronized, so only one instance is built. The first caller's context is kept for every
   * later call.
   */
  public static synchronized SessionManager getInstance( Context context )
  {
    if ( instance == null )
    {
      instance = new SessionManager( context );
    }
    return instance;
  }
  
  /**
   * Creates the parent folder and the file when they are missing. Any failure is logged and the
   * write is skipped, and the caller gets no sign of it.
   */
  private static void writeCache( Context context, String content )
  {
    try
    {
      File cacheFile = new File( context.getCacheDir() + LOCAL_CACHE_PATH );
      if ( !cacheFile.exists() )
      {
        cacheFile.getParentFile().mkdirs();
        cacheFile.createNewFile();
      }
      AssetUtil.writeFile( cacheFile.getAbsolutePath(), content );
    }
    catch ( Throwable t )
    {
      Logger.error( t );
    }
  }
  
  private static String readCache( Context context )
  {
    try
    {
      File cacheFile = new File( context.getCacheDir() + LOCAL_CACHE_PATH );
      // A missing file is created empty and null is returned, so the first read on a fresh install
      // yields null rather than an exception.
      if ( !cacheFile.exists() )
      {
        cacheFile.getParentFile().mkdirs();
        cacheFile.createNewFile();
        return null;
      }
      String contents = AssetUtil.readFile( cacheFile.getAbsolutePath() );
      return contents;
    }
    catch ( Throwable t )
    {
      Logger.error( t );
    }
    return null;
  }
  
  // Device-bound key: first 10 characters of the MD5 of the device data and the name
  private String buildKey( String name )
  {
    try
    {
      // The same name always gives the same key on the same device. If the device id or device
      // info changes, every key changes and the earlier entries no longer match.
      String keyStr = DeviceInfo.getDeviceId( context ) + DeviceInfo.getDeviceInfo( context ) + name;
      // The MD5 hex string of the joined text is cut to its first 10 characters. Any failure
      // returns null.
      return Md5Utils.md5String( keyStr ).substring( 0, 10 );
    }
    catch ( Throwable e )
    {
      Logger.error( e );
    }
    return null;
  }
  
  private String encrypt( String value )
  {
    try
    {
      // All values share one encoding key, built from an empty name, which is separate from the
      // per-name lookup keys.
      return StringDecoder.encode( value, buildKey( "" ) );
    }
    catch ( Throwable t )
    {
      Logger.error( t );
    }
    return null;
  }
  
  private String decrypt( String value )
  {
    try
    {
      return StringDecoder.decode( value, buildKey( "" ) );
    }
    catch ( Throwable t )
    {
      Logger.error( t );
    }
    return null;
  }
  
  // The cache file holds a Base64-encoded JSON object of encrypted values
  public String get( String name )
  {
    try
    {
      String cacheString = readCache( context );
      // Unlike put, there is no empty check here. A failure while decoding or parsing is caught
      // below, and get returns null.
      String decodedCache = Base64.decodeString( cacheString );
      JSONObject jsCache = JsonUtil.parse( decodedCache );
      String key = buildKey( name );
      if ( TextUtils.isEmpty( key ) )
      {
        return null;
      }
      // An absent name is looked up with the default "" and that value is passed to decrypt.
      return decrypt( JsonUtil.getString( jsCache, key, "" ) );
    }
    catch ( Throwable t )
    {
      Logger.error( t );
    }
    return null;
  }
  
  public void put( String name, String value )
  {
    try
    {
      String cacheString = readCache( context );
      JSONObject jsCache = new JSONObject();
      // A missing, empty or unparsable cache starts from an empty object. In that case a damaged
      // file is replaced by one holding only this entry.
      if ( !TextUtils.isEmpty( cacheString ) )
      {
        try
        {
          String decodedCache = Base64.decodeString( cacheString );
          jsCache = new JSONObject( decodedCache );
        }
        catch ( Throwable t )
        {
          Logger.error( t );
        }
      }
      String key = buildKey( name );
      // Removing before putting makes the new entry replace any earlier value under the same key.
      jsCache.remove( key );
      JsonUtil.put( jsCache, key, encrypt( value ) );
      String finalCache = Base64.encodeString( jsCache.toString() );
      writeCache( context, finalCache );
    }
    catch ( Throwable t )
    {
      Logger.error( t );
    }
  }
  
  public void remove( String name )
  {
    try
    {
      String cacheString = readCache( context );
      JSONObject jsCache = new JSONObject();
      if ( !TextUtils.isEmpty( cacheString ) )
      {
        try
        {
          String decodedCache = Base64.decodeString( cacheString );
          jsCache = new JSONObject( decodedCache );
        }
        catch ( Throwable t )
        {
          Logger.error( t );
        }
      }
      String key = buildKey( name );
      // The file is rewritten even when the name had no entry, which turns an unreadable file into
      // an empty object.
      jsCache.remove( key );
      String finalCache = Base64.encodeString( jsCache.toString() );
      writeCache( context, finalCache );
    }
    catch ( Throwable t )
    {
      Logger.error( t );
    }
  }
  
  // The last login kept on the device: the name, and the password only when it is remembered
  public void saveLogin( String username, String password )
  {
    put( "username", username );
    put( "password", password );
  }
  
  /**
   * Drops any stored password, so a later get("password") finds no entry.
   */
  public void saveUserName( String username )
  {
    put( "username", username );
    remove( "password" );
  }
}
