/*
 * Hands out two lazily created DataCache singletons, one built from the application context and
 * one from the context of the first caller. Each returns null while creation fails and retries on
 * the next call.
 */
package net.dralafen.provider;

import android.content.Context;

import net.zenvenix.lib.core.base.storage.DataCache;

public class CacheProvider extends DataCache {

	private static DataCache appCache;
	private static DataCache actCache;
	
	public synchronized static DataCache getAppInstance(Context ctx) {
		try {
			if (appCache == null) {
				final Context appCtx = ctx.getApplicationContext();
				appCache = new DataCache(appCtx, "dralafen_app_cache", 1);
			}
		} catch (Throwable t) {
			
		}
		return appCache;
	}
	
	public synchronized static DataCache getActivityInstance(Context ctx) {
		try {
			if (actCache == null) {
				// Built with the first caller's context; later calls get this same cache whatever
				// context they pass.
				actCache = new DataCache(ctx, "dralafen_activity_cache", 2);
			}
		} catch (Throwable t) {
			
		}
		return actCache;
	}
	
	protected CacheProvider() {
		super(null, null, 0);
	}
}
