/*
 * Keeps an in-memory list of DownloadInfo entries that mirror rows of the Downloads.a provider,
 * addressed by position, and decides which entries get a g thread. loadDownloadInfo inserts a new
 * entry and updateDownloadInfo refreshes one in place. Both then apply the same network, wifi and
 * readiness checks, plus a cap that compares the number of provider rows with status 192 against
 * SdkDownLoader.a. A capped entry is written back as 190; otherwise it is written as 192 and its
 * thread is started. onCreate registers d as a content observer, onDestroy removes it, and each
 * start command runs startWorker.
 */
package com.igexin.download;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class DownloadService extends Service
{
	static boolean initialized;
	private d observer;
	boolean started;
	boolean notified;
	ArrayList downloadInfos;
	e monitor;
	f scanner;
	Object mediaScanner;
	CharArrayBuffer copyBuffer;
	CharArrayBuffer valueBuffer;

	/**
	 * Returns -1 for a completed entry and 0 when the entry can go now: status other than 193, no
	 * failures yet, or restart time already passed. Otherwise it returns the milliseconds left;
	 * for example, restartTime 5000 with now 3000 gives 2000.
	 */
	private long getRetryDelay(int pos, long now) {
		DownloadInfo info = (DownloadInfo)downloadInfos.get(pos);
		if (Downloads.isStatusCompleted(info.mStatus)) {
			return -1L;
		}

		if (info.mStatus != 193) {
			return 0L;
		}

		if (info.mNumFailed == 0) {
			return 0L;
		}

		long restartTime = info.restartTime();
		if (restartTime <= now) {
			return 0L;
		}
		return restartTime - now;
	}

	/**
	 * Returns the column text but reuses the existing value when the column holds the same
	 * characters, so an unchanged row allocates no new String. A null value just reads the column,
	 * and a length mismatch re-reads it.
	 */
	private String readStringColumn(String value, Cursor cursor,
			String column)
	{
		int columnIndex = cursor.getColumnIndexOrThrow(column);
		if (value == null) {
			return cursor.getString(columnIndex);
		}
		if (this.copyBuffer == null) {
			this.copyBuffer = new CharArrayBuffer(128);
		}

		cursor.copyStringToBuffer(columnIndex, this.copyBuffer);
		int size = this.copyBuffer.sizeCopied;
		if (size != value.length()) {
			value = cursor.getString(columnIndex);
		} else {
			if ((this.valueBuffer == null) || (this.valueBuffer.sizeCopied < size))
			{
				this.valueBuffer = new CharArrayBuffer(size);
			}

			char[] valueChars = this.valueBuffer.data;
			char[] copiedChars = this.copyBuffer.data;

			value.getChars(0, size, valueChars, 0);
			// The characters are compared from the end. For example, value "abc" against column
			// "abd" differs at index 2, so a new "abd" is built from the copied characters.
			for (int i = size - 1;; i--) {
				if (i < 0) {
					return value;
				}
				if (valueChars[i] != copiedChars[i]) {
					return new String(copiedChars, 0, size);
				}
			}
		}

		return value;
	}

	/**
	 * Sets started under the service lock and creates and starts the f only on the first call;
	 * later calls only set the flag again, because scanner stays non-null.
	 */
	final void startWorker() {
		synchronized (this) {
			this.started = true;
			if (this.scanner == null) {
				this.scanner = new f(this);
				this.scanner.start();
			}
		}
	}

	/**
	 * The new entry is inserted at pos, shifting later entries up, before any check runs, so it
	 * stays in the list even when it is not started.
	 */
	final void loadDownloadInfo(Cursor c, int pos, boolean networkAvailable,
			boolean networkRoaming, long now) {
		int statusCol = c.getColumnIndexOrThrow("status");
		int failedNumCol = c.getColumnIndexOrThrow("numfailed");
		// low 28 bits hold the retry delay, the high bits the redirect count
		int method = c.getInt(c.getColumnIndexOrThrow("method"));

		DownloadInfo info = new DownloadInfo(
				c.getInt(c.getColumnIndexOrThrow("_id")),
				c.getString(c.getColumnIndexOrThrow("uri")),
				1 == c.getInt(c.getColumnIndexOrThrow("no_integrity")),
				c.getString(c.getColumnIndexOrThrow("hint")),
				c.getString(c.getColumnIndexOrThrow("_data")),
				c.getString(c.getColumnIndexOrThrow("mimetype")),
				c.getInt(c.getColumnIndexOrThrow("destination")),
				c.getInt(c.getColumnIndexOrThrow("visibility")),
				c.getInt(c.getColumnIndexOrThrow("control")),
				c.getInt(statusCol),
				c.getInt(failedNumCol),
				method & 0xFFFFFFF,
				method >> 28,
				c.getLong(c.getColumnIndexOrThrow("lastmod")),
				c.getLong(c.getColumnIndexOrThrow("createmod")),
				c.getString(c.getColumnIndexOrThrow("extras")),
				c.getString(c.getColumnIndexOrThrow("cookiedata")),
				c.getString(c.getColumnIndexOrThrow("useragent")),
				c.getString(c.getColumnIndexOrThrow("referer")),
				c.getInt(c.getColumnIndexOrThrow("total_bytes")),
				c.getInt(c.getColumnIndexOrThrow("current_bytes")),
				c.getString(c.getColumnIndexOrThrow("etag")),
				c.getString(c.getColumnIndexOrThrow("data_1")),
				c.getString(c.getColumnIndexOrThrow("data_2")),
				c.getString(c.getColumnIndexOrThrow("data_3")),
				c.getString(c.getColumnIndexOrThrow("data_4")),
				c.getString(c.getColumnIndexOrThrow("data_5")),
				c.getString(c.getColumnIndexOrThrow("data_6")),
				c.getString(c.getColumnIndexOrThrow("data_7")),
				c.getString(c.getColumnIndexOrThrow("data_8")),
				c.getString(c.getColumnIndexOrThrow("data_9")),
				c.getLong(c.getColumnIndexOrThrow("data_10")),
				c.getInt(c.getColumnIndexOrThrow("iswebicon")),
				1 == c.getInt(c.getColumnIndexOrThrow("scanned")));

		this.downloadInfos.add(pos, info);

		// Each early return leaves the stored status unchanged: when the network is not usable,
		// when mData9 is "wifi" while h.b(this) is false, or when the entry is not ready.
		if (!info.canUseNetwork(networkAvailable, networkRoaming)) {
			return;
		}

		if (("wifi".equals(info.mData9)) && (!h.b(this))) {
			return;
		}

		if (!info.isReadyToStart(now)) {
			return;
		}

		// When the count of status-192 rows has reached SdkDownLoader.a, the entry is written back
		// as 190 instead. The write is skipped when it already has that status.
		if (!hasFreeSlot(SdkDownLoader.a)) {
			if (info.mStatus != 190) {
				info.mStatus = 190;
				ContentValues values = new ContentValues();
				values.put("status", info.mStatus);
				getContentResolver().update(
						ContentUris.withAppendedId(Downloads.a, info.mId), values,
						null, null);
			}
		} else if (!info.mHasActiveThread) {
			// The provider row becomes 192 before the thread starts, so hasFreeSlot counts it on
			// the next check. mHasActiveThread is set first, so later passes over this entry skip
			// this branch.
			if (info.mStatus != 192) {
				info.mStatus = 192;
				ContentValues values = new ContentValues();
				values.put("status", Integer.valueOf(info.mStatus));
				getContentResolver().update(
						ContentUris.withAppendedId(Downloads.a, info.mId), values,
						null, null);
			}
			g downloadThread = new g(this, info);
			info.mHasActiveThread = true;
			downloadThread.start();
			info.mNotice = false;
		}
	}

	/**
	 * Returns true only when fewer than maxRunning rows have status 192; for example, maxRunning 2
	 * with two such rows returns false. A null cursor also returns false, so nothing new starts.
	 */
	private boolean hasFreeSlot(int maxRunning) {
		Cursor cursor = getContentResolver().query(Downloads.a,
				new String[] { "_id" }, "status == '192'", null, null);
		boolean result;
		if (cursor != null) {
			int count = cursor.getCount();
			if (count < maxRunning)
				result = true;
			else
				result = false;
			cursor.close();
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Calls scanFile(fileName, mimeType) on mediaScanner by reflection while holding the service
	 * lock. On success it marks the entry scanned and, when a cursor is given, writes scanned = 1
	 * for that cursor's _id row. It returns false when mediaScanner is null or any exception is
	 * thrown.
	 */
	private boolean scanMediaFile(Cursor c, int pos) {
		DownloadInfo info = (DownloadInfo)this.downloadInfos.get(pos);
		synchronized (this) {
			if (this.mediaScanner != null) {
				try {
					Method scanMethod = this.mediaScanner.getClass().getMethod(
							"scanFile", new Class[] { String.class, String.class });
					scanMethod.invoke(this.mediaScanner, new Object[] { info.mFileName,
							info.mMimeType });
					info.mMediaScanned = true;
					if (c != null) {
						ContentValues values = new ContentValues();
						values.put("scanned", Integer.valueOf(1));
						Uri uri = ContentUris.withAppendedId(Downloads.a,
								c.getLong(c.getColumnIndexOrThrow("_id")));
						getContentResolver().update(uri, values, null,
								null);
					}

					return true;
				} catch (Exception ignored) {
				}
			}
			return false;
		}
	}

	/**
	 * Accepts every MIME type, so needsMediaScan depends only on its other three conditions.
	 */
	private boolean isScannable(String mimeType) {
		return true;
	}

	final boolean hasMediaScanner() {
		return this.mediaScanner != null;
	}

	/**
	 * An entry with status 192 is only set to 490 in memory and its file is kept; otherwise a file
	 * with a non-zero destination is deleted. Removal shifts every later position down by one.
	 */
	final void removeDownload(int pos) {
		DownloadInfo info = (DownloadInfo)this.downloadInfos.get(pos);
		if (info.mStatus == 192) {
			info.mStatus = 490;
		} else if ((info.mDestination != 0) && (info.mFileName != null)) {
			new File(info.mFileName).delete();
		}
		this.downloadInfos.remove(pos);
	}

	final boolean needsCompletionNotice(int pos) {
		return ((DownloadInfo)this.downloadInfos.get(pos))
		.hasCompletionNotification();
	}

	final boolean needsMediaScan(int pos) {
		DownloadInfo info = (DownloadInfo)this.downloadInfos.get(pos);
		return (!info.mMediaScanned)
		&& (info.mDestination == 0)
		&& (Downloads.isStatusSuccess(info.mStatus))
		&& (isScannable(info.mMimeType));
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Binding is refused with an exception, so the service can only be driven by start
		// requests.
		throw new UnsupportedOperationException(
		"Cannot bind to Download Manager Service");
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		try
		{
			// When the class or method is missing or the call fails, the exception is ignored and
			// the null check below falls back to a plain ArrayList.
			Class cls = Class.forName("com.google.android.collect.Lists");
			this.downloadInfos = ((ArrayList)cls.getMethod("newArrayList",
			new Class[] {}).invoke(null, new Object[] {}));
		} catch (ClassNotFoundException | SecurityException | NoSuchMethodException
				| IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {
		}
		if (this.downloadInfos == null) {
			this.downloadInfos = new ArrayList();
		}
		this.observer = new d(this);
		// Observes Downloads.a and its descendant URIs; onDestroy must unregister this same
		// observer instance.
		getContentResolver().registerContentObserver(Downloads.a, true,
				this.observer);
		this.mediaScanner = null;
		this.notified = false;
		this.monitor = new e(this);
	}

	@Override
	public void onDestroy()
	{
		getContentResolver().unregisterContentObserver(this.observer);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		startWorker();
	}

	/**
	 * Refreshes the entry at pos in place, then starts it under the same checks as
	 * loadDownloadInfo, except that readiness uses isReadyToRestart. The columns data_1 to
	 * data_10, iswebicon and scanned are not re-read here.
	 */
	final void updateDownloadInfo(Cursor c, int pos, boolean networkAvailable,
			boolean networkRoaming, long when) {
		DownloadInfo info = (DownloadInfo)this.downloadInfos.get(pos);
		int statusCol = c.getColumnIndexOrThrow("status");
		int failedNumCol = c.getColumnIndexOrThrow("numfailed");

		info.mId = c.getInt(c.getColumnIndexOrThrow("_id"));

		info.mUri = readStringColumn(info.mUri, c, "uri");

		info.mNoIntegrity = (1 == c.getInt(c.getColumnIndexOrThrow("no_integrity")));
		info.mHint = readStringColumn(info.mHint, c, "hint");
		info.mFileName = readStringColumn(info.mFileName, c, "_data");
		info.mMimeType = readStringColumn(info.mMimeType, c, "mimetype");
		info.mDestination = c.getInt(c.getColumnIndexOrThrow("destination"));
		info.mVisibility = c.getInt(c.getColumnIndexOrThrow("visibility"));
		// mControl is the only field written under the entry's own lock.
		synchronized (info) {
			info.mControl = c.getInt(c.getColumnIndexOrThrow("control"));
		}
		info.mStatus = c.getInt(statusCol);
		info.mNumFailed = c.getInt(failedNumCol);
		int method = c.getInt(c.getColumnIndexOrThrow("method"));
		info.mRetryAfter = (method & 0xFFFFFFF);

		info.mRedirectCount = (method >> 28);

		info.mLastMod = c.getLong(c.getColumnIndexOrThrow("lastmod"));

		info.mCreateMod = c.getLong(c.getColumnIndexOrThrow("createmod"));

		info.mCookies = readStringColumn(info.mCookies, c, "cookiedata");

		info.mExtras = readStringColumn(info.mExtras, c, "extras");

		info.mUserAgent = readStringColumn(info.mUserAgent, c, "useragent");

		info.mReferer = readStringColumn(info.mReferer, c, "referer");

		info.mTotalBytes = c.getInt(c.getColumnIndexOrThrow("total_bytes"));

		info.mCurrentBytes = c.getInt(c.getColumnIndexOrThrow("current_bytes"));

		info.mETag = readStringColumn(info.mETag, c, "etag");

		if (!info.canUseNetwork(networkAvailable, networkRoaming)) {
			return;
		}
		if (("wifi".equals(info.mData9)) && (!h.b(this))) {
			return;
		}
		if (!info.isReadyToRestart(when)) {
			return;
		}

		if (!hasFreeSlot(SdkDownLoader.a)) {
			if (info.mStatus != 190) {
				info.mStatus = 190;
				ContentValues values = new ContentValues();
				values.put("status", Integer.valueOf(info.mStatus));
				getContentResolver().update(
						ContentUris.withAppendedId(Downloads.a, info.mId), values,
						null, null);
			}
		} else if (!info.mHasActiveThread) {
			// Unlike loadDownloadInfo, the status 192 write happens even when the entry already
			// has that status.
			info.mStatus = 192;
			ContentValues values = new ContentValues();
			values.put("status", Integer.valueOf(info.mStatus));
			Uri uri = ContentUris.withAppendedId(Downloads.a, info.mId);
			getContentResolver().update(uri, values, null,
					null);
			g downloadThread = new g(this, info);
			info.mHasActiveThread = true;
			downloadThread.start();
			info.mNotice = false;
		}
	}
}
