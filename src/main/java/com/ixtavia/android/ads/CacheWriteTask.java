/*
 * Runnable that writes downloaded image bytes for a URL into the given cache type, using the
 * fetcher's context, when executed.
 */
package com.ixtavia.android.ads;

/**
 * 缓存图片的线程
 */
final class CacheWriteTask implements Runnable {

	private AdFetcher adFetcher;
	private String url;
	private CacheType type;
	private byte[] data;

	public CacheWriteTask(AdFetcher fetcher, String url, CacheType type,
			byte[] data) {
		this.adFetcher = fetcher;
		this.url = url;
		this.type = type;
		this.data = data;
	}

	@Override
	public final void run() {
		ImageCache.writeBitmap(adFetcher.context, url, type, data);
	}
}
