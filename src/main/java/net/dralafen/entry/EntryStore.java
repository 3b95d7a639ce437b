/*
 * Keeps cache entries in the "cache_entry" table, backed by the application-wide data cache, with
 * one shared instance created on first request.
 */
package net.dralafen.entry;

import android.content.Context;

import net.dralafen.provider.CacheProvider;
import net.zenvenix.lib.core.base.storage.CacheTable;

public class EntryStore extends CacheTable {

	private static EntryStore instance;

	public synchronized static EntryStore getInstance(Context ctx) {
		try {
			if (instance == null)
				instance = new EntryStore(ctx);
		} catch (Throwable t) {}
		// Returns null if construction failed, and the next call tries again.
		return instance;
	}

	public EntryStore(Context ctx) {
		super(ctx, "cache_entry", CacheProvider.getAppInstance(ctx));
	}
	
	public boolean store(Context ctx, CacheEntry ce) {
		
		return put(ce);
	}

}
