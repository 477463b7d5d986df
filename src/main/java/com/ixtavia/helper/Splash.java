/*
 * Shows the splash screen while a background thread opens the database. requestData reads local
 * list versions and the click history, sends them through PopularApi.loadUpdates, and keeps the
 * response in config. applyConfig then stores the new versions and replaces each tab's category
 * and content rows inside a transaction. Completion is signalled through the synchronized
 * dataReady flag, and UI changes are posted on the handler. Static helpers let the listener,
 * thread and runnable classes call into the activity.
 */
package com.ixtavia.helper;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavia.helper.database.DatabaseManager;
import com.ixtavia.helper.database.HelperDatabase;
import com.ixtavia.helper.network.PopularApi;

import org.json.JSONArray;
import org.json.JSONObject;

public class Splash extends Activity 
{
	/**
	 * Sent with every update request.
	 */
	static int appId = Market.M163.getCode();
	TextView tipsText;		//提示信息文本
	String latestAppVersion;						//最新版本的版本
	/**
	 * Set through onLayoutReady once the logo's pre-draw listener runs.
	 */
	boolean shown;
	AnimationDrawable logoAnimation;				//logo动画
	int waitedMs;									//已等待的毫秒数
	/**
	 * Written under the monitor at the end of requestData and read through the synchronized
	 * isDataReady.
	 */
	boolean dataReady;
	HelperDatabase database;
	JSONObject config;
	/**
	 * These defaults remain when the APP table has no rows.
	 */
	String lastAppVersion = "";
	String lastHomePage = "net";
	Handler handler = new Handler();
	private final int delayMs = 200;
	private ImageView logoView;						//logo view
	
	/**
	 * 创建加载当启动Activity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.splash);
		this.tipsText = ((TextView) this.findViewById(R.id.tips));
		this.logoView = ((ImageView) this.findViewById(R.id.logo));
		// The logo's background must be an AnimationDrawable, or the cast throws
		// ClassCastException.
		this.logoAnimation = ((AnimationDrawable) this.logoView.getBackground());

		// The database is opened on DbInitThread, so the UI thread does not wait on it.
		this.logoView.getViewTreeObserver().addOnPreDrawListener(
				new SplashPreDrawListener(this));
		(new DbInitThread(this)).start();
	}

	final void loadData() 
	{
		// Schedules ConnectTimeoutChecker delayMs (200 ms) later on the handler.
		this.handler.postDelayed(new ConnectTimeoutChecker(this), delayMs);
	}

	/**
	 * 把网络请求获得的分类和内容写入数据库
	 */
	private void saveCategories(JSONArray category, JSONArray content, String tab) 
	{
		// Deletes and inserts share one transaction. An exception ends it without marking success,
		// so the old rows for the tab remain.
		final SQLiteDatabase db = this.database.getDatabase(0);
		db.beginTransaction();
		try 
		{
			if (tab.equals("net")) {
				this.showTip("开始更新网址列表 ...");
			}
			if (tab.equals("phone")) {
				this.showTip("开始更新电话列表 ...");
			}
			if (tab.equals("app")) {
				this.showTip("开始更新应用列表 ...");
			}

			int len = category.length();
			ContentValues values = new ContentValues();
			try {
				db.delete("CATEGORY", "tab=?", new String[] { tab });
				for (int i = 0; i < len; i++) {
					// values is reused, so it is cleared each time to drop the previous row's
					// keys.
					values.clear();
					JSONObject json = category.optJSONObject(i);
					if (json != null) {
						// Only top-level categories (parentId 0) are stored. A missing parentId
						// defaults to -1 and is skipped.
						int parent_id = json.optInt("parentId", -1);
						if (parent_id == 0) {
							values.put("tab", tab);
							values.put("type_id", json.optInt("typeId"));
							values.put("parent_id", parent_id);
							values.put("title", json.optString("typeName"));
							values.put("priority", json.optInt("priority"));
							db.insert("CATEGORY", null, values);
						}
					}
				}
			} catch (Exception e) {
				throw e;
			}

			saveContents(db, content, tab);

			db.setTransactionSuccessful();
			db.endTransaction();
			if (tab.equals("net")) {
				this.showTip("网址列表更新完成！");
			}
			if (tab.equals("phone")) {
				this.showTip("电话列表更新完成！");
			}
			if (tab.equals("app")) {
				this.showTip("应用列表更新完成！");
			}
		} catch (Exception e) {
			db.endTransaction();
		}
	}

	/**
	 * Runs inside the caller's transaction and rethrows, so a failure also rolls back the category
	 * rows. The icon is stored as null, and only icon_link is kept.
	 */
	private static void saveContents(SQLiteDatabase database, JSONArray content, String tab) 
	{
		int len = content.length();
		ContentValues values = new ContentValues();
		try {
			database.delete("CONTENT", "tab=?", new String[] { tab });
			for (int i = 0; i < len; i++) {
				values.clear();
				JSONObject json = content.optJSONObject(i);
				if (json != null) {
					values.put("tab", tab);
					values.put("item_id", json.optInt("itemId"));
					values.put("type_id", json.optInt("typeId"));
					String name = json.optString("name");
					values.put("title", name);
					values.putNull("icon");
					values.put("info", json.optString("desc"));
					values.put("link", json.optString("content"));
					values.put("istop", json.optBoolean("topWhether") ? 1 : 0);
					values.put("icon_link", json.optString("icon"));
					values.put("priority", json.optInt("priority"));
					database.insert("CONTENT", null, values);
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 显示提示信息
	 * 
	 * @param tipMessage
	 *            -- 提示信息
	 */
	final void showTip(String tipMessage) 
	{
		// Posts through the handler, so callers off the UI thread can still change the tip text.
		this.handler.postDelayed(new SplashTextRunnable(this, tipMessage), 100L);
	}

	/**
	 * 数据请求是否已完成
	 */
	final synchronized boolean isDataReady() 
	{
		// Being synchronized pairs it with the block in requestData, so another thread sees the
		// flag once it is set.
		return this.dataReady;
	}

	final void startDelayed() 
	{
		// Hands off to SplashToMainTask 100 ms later.
		this.handler.postDelayed(new SplashToMainTask(this), 100L);
	}

	/**
	 * 清空点击历史
	 */
	void clearHistory() 
	{
		// History is cleared only when a server response exists, so unsent clicks are kept after a
		// failed request.
		if (this.config != null) {
			try {
				this.database.delete("HISTORY", null, null);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 根据服务器返回的数据更新版本信息和各列表
	 */
	void applyConfig() 
	{
		if (this.config != null) {
			boolean hasVersion = false;
			ContentValues values = new ContentValues();
			JSONObject version = this.config.optJSONObject("version");
			// Recorded as the latest version only when present and different from the stored
			// version.
			String appVersion = this.config.optString("appVersion", JSONObject.NULL.toString());
			// 缺省值是同一个字符串对象，这里按引用比较
			if (appVersion != JSONObject.NULL.toString() && !appVersion.equals(this.lastAppVersion)) {
				this.latestAppVersion = appVersion;
			}
			// Each list version that is present is collected, and APP is updated once if any were
			// found.
			if (version != null) {
				String netVersion = version.optString("net", JSONObject.NULL.toString());
				String phoneVersion = version.optString("phone", JSONObject.NULL.toString());
				String appListVersion = version.optString("app", JSONObject.NULL.toString());
				if (netVersion != JSONObject.NULL.toString()) {
					values.put("net_version", netVersion);
					hasVersion = true;
				}
				if (phoneVersion != JSONObject.NULL.toString()) {
					values.put("phone_version", phoneVersion);
					hasVersion = true;
				}
				if (appListVersion != JSONObject.NULL.toString()) {
					values.put("app_version", appListVersion);
					hasVersion = true;
				}
			}
			if (hasVersion) {
				this.database.update("APP", null, null, values);
			}
			JSONObject type = this.config.optJSONObject("type");
			JSONObject data = this.config.optJSONObject("data");
			// A tab is replaced only when both its category and content arrays are non-empty.
			// Otherwise its existing rows stay.
			if (type != null && data != null) {
				JSONArray netCategories = type.optJSONArray("net");
				JSONArray netContents = data.optJSONArray("net");
				if (netCategories != null && netContents != null && netCategories.length() > 0 && netContents.length() > 0) {
					this.saveCategories(netCategories, netContents, "net");
				}
				JSONArray phoneCategories = type.optJSONArray("phone");
				JSONArray phoneContents = data.optJSONArray("phone");
				if (phoneCategories != null && phoneContents != null && phoneCategories.length() > 0 && phoneContents.length() > 0) {
					this.saveCategories(phoneCategories, phoneContents, "phone");
				}
				JSONArray appCategories = type.optJSONArray("app");
				JSONArray appContents = data.optJSONArray("app");
				if (appCategories != null && appContents != null && appCategories.length() > 0 && appContents.length() > 0) {
					this.saveCategories(appCategories, appContents, "app");
				}
			}
		}
	}

	/**
	 * 读取本地版本和点击历史，向服务器请求数据
	 */
	void requestData() 
	{
		String versions = "";
		String history = "";
		Cursor cursor = this.database.queryAll("APP");
		// Uses the first APP row: column 0 is the app version, 1 the home page, and 2 to 4 the
		// list versions. This gives a brace-less JSON fragment such as
		// "net":"3","phone":"1","app":"2".
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			String netVersion = cursor.getString(2);
			String phoneVersion = cursor.getString(3);
			String appVersion = cursor.getString(4);
			versions = "\"net\":\"" + netVersion + "\"," + "\"phone\":\"" + phoneVersion + "\","
					+ "\"app\":\"" + appVersion + "\"";
			this.lastAppVersion = cursor.getString(0);
			this.lastHomePage = cursor.getString(1);
		}
		cursor.close();
		Cursor historyCursor = this.database.queryAll("HISTORY");
		while (historyCursor.moveToNext()) {
			int itemId = historyCursor.getInt(0);
			String clickTime = historyCursor.getString(1);
			String date = "";
			String time;
			// A "yyyy-MM-dd HH:mm:ss" value splits into "yyyy-MM-dd" and "HH:mm:ss". Shorter
			// values send an empty date and time.
			if (clickTime.length() >= 19) {
				date = clickTime.substring(0, 10);
				time = clickTime.substring(11, 19);
			} else {
				time = "";
			}
			history = history + "{\"itemId\":" + itemId + ",\"clickDate\":" + "\"" + date
					+ "\",\"clickTime\":" + "\"" + time + "\"},";
		}
		historyCursor.close();
		// Drops the trailing comma once any entry was appended.
		String historyList = history != "" ? history.substring(0, history.length() - 1) : history;
		// The timeout check is scheduled just before the blocking request.
		this.loadData();
		// A null result leaves applyConfig and clearHistory as no-ops.
		this.config = new PopularApi(this).loadUpdates(versions, appId, historyList);
		synchronized (this) {
			this.dataReady = true;
		}
	}

	/**
	 * 数据库不存在时的处理
	 */
	void onDatabaseMissing() 
	{
		// The error display is posted to the handler, and the problem is also logged.
		this.handler.post(new DbErrorRunnable(this));
		Log.e("PopularHelper",
				"Database has not exists! Pls check your SD card, make sure it's not remove and can write.");
	}

	static void onLayoutReady(Splash splash)
	{
		splash.shown = true;
	}

	static void onDatabaseReady(Splash splash)
	{
		splash.requestData();
	}

	static void onDatabaseFailed(Splash splash)
	{
		splash.onDatabaseMissing();
	}

	static void clearHistory(Splash splash)
	{
		splash.clearHistory();
	}

	static void applyConfig(Splash splash)
	{
		splash.applyConfig();
	}

	/**
	 * 程序退出处理
	 */
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Closes the shared database when the splash screen is destroyed.
		DatabaseManager.close();
	}

	/**
	 * 窗口焦点改变处理
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);

	}	
}
