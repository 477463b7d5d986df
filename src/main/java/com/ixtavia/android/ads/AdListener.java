package com.ixtavia.android.ads;

/**
 * 需要一个监听器来监听AdView的事件
 */
public interface AdListener {
	/**
	 * 当接收到新的广告时调用该监听器
	 * 
	 * @param adView
	 *            通知此事件的对象
	 */
	public void onReceiveAd(AdView adView);

	/**
	 * 刷新广告提醒
	 */
	public void onRefreshAd();
}
