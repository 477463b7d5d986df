package com.ixtavia.android.ads;

/**
 * 缓存类型
 */
enum CacheType {
	Tinmoo("tinmoo_cache"),
	Icon("icon"),// 图标缓存
	Banner("banner");// 横幅缓存
	/**
	 * The cache name for each type, for example "tinmoo_cache" for Tinmoo.
	 */
	private final String cacheName;
	/**
	 * 构造方法
	 * 
	 * @param cacheName
	 *            缓存名称
	 */
	CacheType(String cacheName) {
		this.cacheName = cacheName;
	}

	public final String getCacheName() {
		return cacheName;
	}
}
