/*
 * Checks CacheHandler, the SQLite store that maps a picture name to a locally stored file, and
 * ImageResource's in-memory bitmap cache. Entries are written with insert after FileHandler stores
 * their bytes, and read back with queryByPicture. A new CacheHandler purges entries older than
 * seven days together with their files. Each handler is closed before another is opened on the
 * same database.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class CacheHandlerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private Cache stored(String picture) throws Exception {
		Cache cache = new Cache();
		cache.setPicture(picture);
		// The two stored bytes are not a decodable image, which the last test relies on.
		cache.setLocal(new FileHandler(context).store("cache", new ByteArrayInputStream(new byte[] { 1, 2 })));
		return cache;
	}

	@Test
	public void insertedEntryIsFoundByPicture() throws Exception {
		CacheHandler ch = new CacheHandler(context);
		Cache cache = stored("a.png");
		ch.insert(cache);
		Cache found = ch.queryByPicture("a.png");
		assertNotNull(found);
		assertEquals(cache.getLocal(), found.getLocal());
		assertNull(ch.queryByPicture("b.png"));
		ch.close();
	}

	@Test
	public void entriesOlderThanSevenDaysArePurgedOnConstruction() throws Exception {
		CacheHandler ch = new CacheHandler(context);
		Cache old = stored("old.png");
		Cache fresh = stored("fresh.png");
		ch.insert(old);
		ch.insert(fresh);
		SQLiteDatabase db = ch.getWritableDatabase();
		ContentValues value = new ContentValues();
		// Backdates the old entry by eight days, past the seven-day limit, by writing update_time
		// straight into the handler's table.
		value.put("update_time", StringHandler.formatDate(new Date(System.currentTimeMillis() - 8L * 24 * 3600 * 1000)));
		db.update("i5suoi_cache_1018", value, "picture=?", new String[] { "old.png" });
		ch.close();

		// Constructing the handler runs the purge: the old row and its file go, and the fresh row
		// and file stay.
		CacheHandler again = new CacheHandler(context);
		assertNull(again.queryByPicture("old.png"));
		assertFalse(new File(old.getLocal()).exists());
		assertNotNull(again.queryByPicture("fresh.png"));
		assertTrue(new File(fresh.getLocal()).exists());
		again.close();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bitmapsCountByTheirSizeAndAnUndecodableCachedFileIsDropped() throws Exception {
		ImageResource images = ImageResource.instance();
		// lruCache is static and shared across tests, so the check is made relative to its size
		// before the put.
		int before = ImageResource.lruCache.size();
		images.putBitmap("big.png", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		// Size is counted in whole KiB of pixel data: 100 x 100 x 4 bytes = 40000, and 40000 /
		// 1024 = 39 by integer division.
		assertEquals(before + 40000 / 1024, ImageResource.lruCache.size());

		CacheHandler ch = new CacheHandler(context);
		ch.insert(stored("bad.png"));
		ch.close();
		// The cached file cannot be decoded, so getBitmap returns null and its entry is removed,
		// which the next handler's query shows.
		assertNull(images.getBitmap(new ImageView(context), "bad.png"));
		CacheHandler again = new CacheHandler(context);
		assertNull(again.queryByPicture("bad.png"));
		again.close();
	}
}
