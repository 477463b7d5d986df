package com.ixtavia.android.ads;

/**
 * 广告监听事件的实现
 */
public class EmptyAdListener implements AdListener {

	/**
	 * 刷新广告提醒
	 */
	@Override
	public void onRefreshAd() {

	}

	/**
	 * 当接收到新的广告时调用该监听器
	 * 
	 * @param adView
	 *            通知此事件的对象
	 */
	@Override
	public void onReceiveAd(AdView adView) {

	}
}
