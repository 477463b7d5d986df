/*
 * Runs the main tabbed screen with five tabs (net, phone, app, record, settings), set up from the
 * launch intent's home_page, ver and new_ver extras. onCreate maps the home page to a tab index,
 * builds the tabs and attaches listener objects that are each given this activity. showTab is the
 * central step: it uses layoutMode (0 hot items, 1 categories) and the tab index to reload the
 * shared categories and contents fields from HelperDatabase, restyles the nav bar, and picks the
 * adapter for currentList. The record tab can switch between a plain and an editable adapter, and
 * the back key can return from a category's contents to the category list while canGoBack is set.
 * Static forwarders reach the package-level methods from any caller that holds a Main.
 */
package com.ixtavia.helper;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixtavia.android.ads.AdManager;
import com.ixtavia.android.ads.AdView;
import com.ixtavia.helper.database.HelperDatabase;
import com.ixtavia.helper.network.TaskQueue;

import java.util.ArrayList;
import java.util.List;

public class Main extends TabActivity {

	/**
	 * Static, so the value outlives one activity instance, which is why onCreate resets it to 0.
	 * In the record tab, 0 selects net records and 1 selects phone records.
	 */
	static int layoutMode = 0; // 0 : HOT

	// 1 :
	// Categories

	static int homeTab = 0; // home tab: 0 -- Network,1 -- Phone,2 -- App,3 --
	// Record
	private String homePage;
	private String currentVersion;
	/**
	 * Null unless the launch extras report a newer version, and hasUpdate follows that.
	 */
	private String latestVersion;
	private boolean hasUpdate;
	HelperDatabase database;
	ProgressDialog progressDialog;
	private AdView adView;
	private LinearLayout adLayout;
	private LinearLayout easouLayout;
	EditText searchInput;
	private ImageButton searchButton;
	private TabHost tabHost;
	private ListView netList;
	private ListView phoneList;
	private ListView appList;
	private ListView recordList;
	private LinearLayout navLeftLayout;
	private LinearLayout navRightLayout;
	private TextView navLeftText;
	private TextView navRightText;
	private ImageView navLeftImage;
	private ImageView navRightImage;
	private Button editButton;
	private Button endRecordButton;
	private TextView currentVersionText;
	private TextView latestVersionText;
	private Button updateButton;
	private RadioGroup homepageGroup;
	/**
	 * The list of the tab shown last. showTab assigns it for tabs 0 to 3 only, so the settings tab
	 * keeps the previous tab's list.
	 */
	ListView currentList = null;
	List categories;
	private TypeAdapter categoryAdapter = null; // layoutMode == 1
	List contents;
	ContentAdapter contentAdapter = null;
	ContentEditAdapter recordAdapter = null;
	String apkUrl = "http://www.homepage.example";
	/**
	 * Parallel to tabNames, so tabNames[i] maps to typeIds[i]. For example, "app" gives tab 2 and
	 * "set" gives tab 4.
	 */
	private int[] typeIds = { 0, 1, 2, 3, 4 };
	private String[] tabNames = { "net", "phone", "app", "record", "set" };

	TaskQueue iconTasks = new TaskQueue();
	/**
	 * Set by allowGoBack and cleared at the start of every showTab. savedPosition is the row
	 * restored when back is pressed.
	 */
	boolean canGoBack = false;
	int savedPosition = 0;

	static {
		// Runs once when the class loads, before any instance's onCreate.
		AdManager.prepare();
		AdManager.init("YOUR_AD_APP_ID");
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static state from an earlier instance in the same process would otherwise carry over.
		layoutMode = 0;
		homeTab = 0;
		Intent i = this.getIntent();
		Bundle data = i.getExtras();
		// page程序首页参数，ver版本，new_ver软件最新版本
		homePage = data.getString("home_page");
		// A key missing from the extras yields null here. A null currentVersion displays as the
		// text "null".
		currentVersion = data.getString("ver");
		latestVersion = data.getString("new_ver");

		// 根据程序首页确定内容首页
		for (int i1 = 0; i1 < 5; i1++) {
			// A null or unmatched homePage matches nothing and leaves homeTab at 0, the net tab.
			if (tabNames[i1].equals(homePage)) {
				homeTab = typeIds[i1]; // homePage-->homeTab 内容首页
				break;
			}
		}

		setContentView(R.layout.main);

		tabHost = getTabHost();

		netList = (ListView) findViewById(R.id.net_listview);
		phoneList = (ListView) findViewById(R.id.phone_listview);
		appList = (ListView) findViewById(R.id.app_listview);
		recordList = (ListView) findViewById(R.id.record_listview);
		navLeftLayout = (LinearLayout) findViewById(R.id.nav_left);
		navRightLayout = (LinearLayout) findViewById(R.id.nav_right);
		navLeftText = (TextView) findViewById(R.id.tv_nav_left);
		navRightText = (TextView) findViewById(R.id.tv_nav_right);
		navLeftImage = (ImageView) findViewById(R.id.img_nav_left);
		navRightImage = (ImageView) findViewById(R.id.img_nav_right);
		editButton = (Button) findViewById(R.id.edit_record);
		endRecordButton = (Button) findViewById(R.id.end_record);
		currentVersionText = (TextView) findViewById(R.id.set_about_cur_ver);
		latestVersionText = (TextView) findViewById(R.id.set_about_new_ver);
		updateButton = (Button) findViewById(R.id.set_about_update);

		currentVersionText.setText("目前版本：" + currentVersion);

		// A reported new version builds the download URL from it, reveals the update row, and
		// selects the tip variant of the settings tab icon below.
		if (latestVersion != null) {
			hasUpdate = true;
			apkUrl = "https://download.example/mobileappserver/package/popularhelper_"
					+ latestVersion + ".apk";
			latestVersionText.setText("发现新版本：" + latestVersion);
			latestVersionText.setVisibility(View.VISIBLE);
			updateButton.setVisibility(View.VISIBLE);
		}

		homepageGroup = (RadioGroup) findViewById(R.id.rg_set_homepage);

		// Only net, phone and app have a radio button, so any other home page leaves the group
		// unchecked.
		if ("net".equals(homePage)) {
			homepageGroup.check(R.id.rb_homepage_net);
		}

		if ("phone".equals(homePage)) {
			homepageGroup.check(R.id.rb_homepage_pho);
		}

		if ("app".equals(homePage)) {
			homepageGroup.check(R.id.rb_homepage_app);
		}

		adLayout = (LinearLayout) findViewById(R.id.adlayout);
		easouLayout = (LinearLayout) findViewById(R.id.easouLayout);
		adView = (AdView) findViewById(R.id.ad);
		searchInput = (EditText) findViewById(R.id.easouKey);
		searchButton = (ImageButton) findViewById(R.id.easouGo);

		database = new HelperDatabase(this);
		categoryAdapter = new TypeAdapter(this, this);
		contentAdapter = new ContentAdapter(this, this);
		recordAdapter = new ContentEditAdapter(this, this);
		categories = new ArrayList();
		contents = new ArrayList();
		// The tab tags "0" to "4" equal the indices that showTab switches on.
		tabHost.addTab(tabHost
				.newTabSpec("0")
				.setIndicator(createTabView("网址", R.drawable.tab_net_selector))
				.setContent(R.id.index_net));
		tabHost.addTab(tabHost
				.newTabSpec("1")
				.setIndicator(createTabView("电话", R.drawable.tab_phone_selector))
				.setContent(R.id.index_phone));
		tabHost.addTab(tabHost
				.newTabSpec("2")
				.setIndicator(createTabView("应用", R.drawable.tab_app_selector))
				.setContent(R.id.index_app));
		tabHost.addTab(tabHost
				.newTabSpec("3")
				.setIndicator(createTabView("足迹", R.drawable.tab_record_selector))
				.setContent(R.id.index_record));
		// Both branches add the same settings tab and differ only in the indicator drawable.
		if (hasUpdate) {
			tabHost.addTab(tabHost
					.newTabSpec("4")
					.setIndicator(
							createTabView("设置", R.drawable.tab_set_selector_tips))
					.setContent(R.id.index_set));
		} else {
			tabHost.addTab(tabHost
					.newTabSpec("4")
					.setIndicator(
							createTabView("设置", R.drawable.tab_set_selector))
					.setContent(R.id.index_set));
		}

		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		navLeftLayout.setOnClickListener(new ModeResetClickListener(this));
		navRightLayout.setOnClickListener(new ModeClickListener(this));

		editButton.setOnClickListener(new RetryClickListener(this));
		endRecordButton.setOnClickListener(new ActionClickListener(this));

		homepageGroup.setOnCheckedChangeListener(new TabCheckListener(this));

		updateButton.setOnClickListener(new LinkClickListener(this)); 
		// 下载版本更新

		adView.setAdListener(new AdLayoutListener(this));
		searchButton.setOnClickListener(new SearchClickListener(this));

		// Ad visibility depends on homeTab, so it must run after the home page mapping above.
		updateAdVisibility();
		tabHost.setCurrentTab(homeTab);
		// Shows the hot items of the home tab. For example, homeTab 0 queries CONTENT with "tab=?
		// and istop=?" and the arguments ["net","1"].
		showTab(homeTab, 0, 1);
	}

	/**
	 * Inflates a new indicator view for each call, with the drawable set as the image background
	 * and the label set as the text.
	 */
	private View createTabView(String tabName, int drawableId) {
		View view = LayoutInflater.from(this).inflate(R.layout.main_activity_tab,
				null);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.main_activity_tab_image);
		imageView.setBackgroundDrawable(getResources().getDrawable(drawableId));
		TextView textView = (TextView) view
				.findViewById(R.id.main_activity_tab_text);
		textView.setText(tabName);
		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted only while canGoBack holds. It switches to category mode, reloads
		// the home tab's categories and scrolls to savedPosition. Because showTab clears
		// canGoBack, a second back press falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack) {
			layoutMode = 1;
			showTab(homeTab, 0, 1);
			currentList.requestFocusFromTouch();
			currentList.setSelection(savedPosition);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads the tab's CATEGORY rows by ascending priority, using positional columns 0 to 3. For
	 * each category it takes the first CONTENT row of that type with a non-null icon and decodes
	 * column 8 as the category icon.
	 */
	private List loadCategories(String tab) {
		List categoriesList = new ArrayList();
		String[] args = new String[1];
		args[0] = tab;
		Cursor cursor = database.queryWhere("CATEGORY", "tab=?", args,
				"priority asc");
		while (cursor.moveToNext()) {
			Type type = new Type();
			type.setTypeId(cursor.getInt(0));
			type.setParentId(cursor.getInt(1));
			type.setName(cursor.getString(2));
			type.setTab(cursor.getString(3));
			String typeId = String.valueOf(type.getTypeId());
			Cursor c = database.queryWhere("CONTENT",
					"tab=? and type_id=? and icon is not null limit 1",
					new String[] { tab, typeId }, null);
			// If no row matches or the blob is empty, the type keeps no icon.
			if (c.moveToNext()) {
				byte[] value = c.getBlob(8);
				if (value != null && value.length > 0) {
					type.setIcon(BitmapFactory.decodeByteArray(value, 0,
							value.length));
				}
			}
			c.close();
			categoriesList.add(type);
		}
		cursor.close();
		return categoriesList;
	}

	/**
	 * Builds the WHERE clause step by step. A typeId of 0 or less means every type, and only isTop
	 * 1 adds the istop filter. For example, typeId 5 with isTop 0 gives "tab=? and type_id=?" with
	 * [tab,"5"].
	 */
	private List loadContents(String tab, int typeId, int isTop) {
		List contentsList = new ArrayList();
		String whereClause = "tab=?";

		List argsList = new ArrayList();
		argsList.add(tab);

		if (typeId > 0) {
			whereClause += " and type_id=?";
			argsList.add(String.valueOf(typeId));
		}
		if (isTop == 1) {
			whereClause += " and istop=?";
			argsList.add(String.valueOf(isTop));
		}
		String[] args = new String[argsList.size()];
		for (int i = 0; i < args.length; i++) {
			args[i] = (String) argsList.get(i);
		}
		Cursor cursor = database.queryWhere("CONTENT", whereClause, args,
				"priority asc");
		while (cursor.moveToNext()) {
			// Columns 0 to 8 map by position, so this depends on the CONTENT table's column order.
			Content content = new Content();
			content.setItemId(cursor.getInt(0));
			content.setTypeId(cursor.getInt(1));
			content.setTab(cursor.getString(2));
			content.setName(cursor.getString(3));
			content.setInfo(cursor.getString(4));
			content.setLink(cursor.getString(5));
			content.setTop(cursor.getInt(6) == 1);
			content.setIconLink(cursor.getString(7));
			content.setIcon(cursor.getBlob(8));
			contentsList.add(content);
		}
		cursor.close();
		return contentsList;
	}

	/**
	 * canGoBack is cleared here, so any caller that wants back navigation after showing a
	 * category's contents must call allowGoBack afterwards.
	 */
	private void showTab(int tabIndex, int typeId, int isTop) {
		canGoBack = false;

		// Empties the current list objects before the loaders replace the fields. On paths that
		// load only one kind, or on tab 4, the other stays empty.
		categories.clear();
		contents.clear();
		navLeftText.setText("热门");
		navRightText.setText("分类");
		// Mode 0 highlights the left (hot, or net on the record tab) button in pink, and mode 1
		// highlights the right button.
		if (layoutMode == 0) {
			if (tabIndex == 3) {
				navLeftImage.setImageResource(R.drawable.nav_net_shoeprint_pink);
				navRightImage
						.setImageResource(R.drawable.nav_phone_shoeprint_grey);
			} else {
				navLeftImage.setImageResource(R.drawable.hot_pink);
				navRightImage.setImageResource(R.drawable.type_grey);
			}
			navLeftLayout.setBackgroundResource(R.drawable.nav_bg_pink);
			navRightLayout.setBackgroundResource(R.drawable.nav_bg_grey);
			navLeftText.setTextColor(Color.BLACK);
			navRightText.setTextColor(Color.WHITE);
		}
		if (layoutMode == 1) {
			if (tabIndex == 3) {
				navLeftImage
						.setImageResource(R.drawable.nav_net_shoeprint_grey);
				navRightImage
						.setImageResource(R.drawable.nav_phone_shoeprint_pink);
			} else {
				navLeftImage.setImageResource(R.drawable.hot_grey);
				navRightImage.setImageResource(R.drawable.type_pink);
			}
			navLeftLayout.setBackgroundResource(R.drawable.nav_bg_grey);
			navRightLayout.setBackgroundResource(R.drawable.nav_bg_pink);
			navLeftText.setTextColor(Color.WHITE);
			navRightText.setTextColor(Color.BLACK);
		}

		findViewById(R.id.navlayout).setVisibility(View.VISIBLE);

		switch (tabIndex) {
		case 0:
			currentList = netList;
			// Mode 0 always loads contents, filtered by the given typeId and isTop. Mode 1 loads a
			// chosen type's contents when typeId is above 0, otherwise the category list.
			if (layoutMode == 0) {
				contents = loadContents("net", typeId, isTop);
			}
			if (layoutMode == 1) {
				if (typeId > 0) {
					contents = loadContents("net", typeId, isTop);
				} else {
					categories = loadCategories("net");
				}
			}
			break;

		case 1:
			currentList = phoneList;
			if (layoutMode == 0) {
				contents = loadContents("phone", typeId, isTop);
			}
			if (layoutMode == 1) {
				if (typeId > 0) {
					contents = loadContents("phone", typeId, isTop);
				} else {
					categories = loadCategories("phone");
				}
			}
			break;

		case 2:
			currentList = appList;
			if (layoutMode == 0) {
				contents = loadContents("app", typeId, isTop);
			}
			if (layoutMode == 1) {
				if (typeId > 0) {
					contents = loadContents("app", typeId, isTop);
				} else {
					categories = loadCategories("app");
				}
			}
			break;

		case 3:
			currentList = recordList;

			// The record tab relabels the nav buttons as net and phone and leaves edit mode. The
			// layout mode then chooses which history is loaded.
			navLeftText.setText("网址");
			navRightText.setText("电话");
			setEditMode(0);
			if (layoutMode == 0) {
				contents = loadRecords("net");
			}
			if (layoutMode == 1) {
				contents = loadRecords("phone");
			}
			break;
		case 4:
			// The settings tab has no list data, so the nav bar is hidden.
			findViewById(R.id.navlayout).setVisibility(View.GONE);
			break;
		}

		// All three adapters are notified whichever tab was loaded.
		contentAdapter.notifyDataSetChanged();
		recordAdapter.notifyDataSetChanged();
		categoryAdapter.notifyDataSetChanged();

		if (currentList != null) {
			if (layoutMode == 0) {
				currentList.setAdapter(contentAdapter);
			}
			// In mode 1 the choice tests homeTab rather than tabIndex. A homeTab of 3 always gets
			// the content adapter, and a homeTab of 4 sets none.
			if (layoutMode == 1) {
				if (homeTab == 0 || homeTab == 1 || homeTab == 2) {
					if (typeId > 0) {
						currentList.setAdapter(contentAdapter);
					} else {
						currentList.setAdapter(categoryAdapter);
					}
				}
				if (homeTab == 3) {
					currentList.setAdapter(contentAdapter);
				}

			}
		}
	}

	/** 删除一条足迹记录 */
	void deleteRecord(Content content) {
		try {
			// Deletes only when homeTab is 3, then dismisses the dialog. Any exception is caught
			// and ignored.
			if (content != null && database != null) {
				progressDialog = ProgressDialog.show(this, "", "正在删除记录 ...",
						true);
				if (homeTab == 3) {
					String itemId = String.valueOf(content.getItemId());
					database.delete("RECORD", "item_id=?",
							new String[] { itemId });
					progressDialog.dismiss();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Walks the RECORD rows for the tab newest first (req_time desc) and looks up each item_id in
	 * CONTENT. Records with no matching content are skipped, and the order is kept.
	 */
	final List loadRecords(String tabKey) {
		List contentList = new ArrayList();
		Cursor cursor = database.queryWhere("RECORD", "tab=?",
				new String[] { tabKey }, "req_time desc");

		while (cursor.moveToNext()) {
			String itemId = cursor.getString(0);
			Cursor c = database.queryWhere("CONTENT", "item_id=?",
					new String[] { itemId }, null);
			if (c.moveToNext()) {
				Content content = new Content();
				content.setItemId(c.getInt(0));
				content.setTypeId(c.getInt(1));
				content.setTab(c.getString(2));
				content.setName(c.getString(3));
				content.setInfo(c.getString(4));
				content.setLink(c.getString(5));
				content.setTop(c.getInt(6) == 1);
				content.setIconLink(c.getString(7));
				content.setIcon(c.getBlob(8));
				contentList.add(content);
			}
			c.close();
		}
		cursor.close();
		return contentList;
	}

	/** 保存程序首页选择 */
	void saveHomePage(int checkedId) {
		// Maps the checked radio button to a home page key and writes it to every APP row (a null
		// where clause). Any other id writes nothing. Splash reads this column back as
		// lastHomePage.
		if (database != null) {
			ContentValues values = new ContentValues();
			switch (checkedId) {
			case R.id.rb_homepage_net:
				values.put("home_page", "net");
				break;
			case R.id.rb_homepage_pho:
				values.put("home_page", "phone");
				break;
			case R.id.rb_homepage_app:
				values.put("home_page", "app");
				break;
			default:
				break;
			}
			if (values.size() > 0) {
				database.update("APP", null, null, values);
			}
		}
	}

	final void updateAdVisibility() {
		// Home tab 0 shows the search bar instead of ads. Otherwise the ad view is shown, its
		// container appears only once an ad is loaded, and the search bar is hidden.
		if (homeTab == 0) {
			adView.setVisibility(View.GONE);
			adLayout.setVisibility(View.GONE);
			easouLayout.setVisibility(View.VISIBLE);
		} else {
			adView.setVisibility(View.VISIBLE);

			if (adView.hasAd()) {
				adLayout.setVisibility(View.VISIBLE);
			} else {
				adLayout.setVisibility(View.GONE);
			}
			easouLayout.setVisibility(View.GONE);
		}
	}

	final void setEditMode(int which) {
		// 0 shows the edit button and hides the end button, 1 does the reverse, and any other
		// value changes nothing.
		if (which == 0) {
			endRecordButton.setEnabled(false);
			endRecordButton.setVisibility(View.GONE);
			editButton.setEnabled(true);
			editButton.setVisibility(View.VISIBLE);
		} else {
			if (which == 1) {
				endRecordButton.setEnabled(true);
				endRecordButton.setVisibility(View.VISIBLE);
				editButton.setEnabled(false);
				editButton.setVisibility(View.GONE);
			}
		}
	}

	/** 进入足迹编辑状态 */
	void enterEditMode() {
		// Reloads records only when contents is null, then puts the editable adapter on the list.
		setEditMode(1);
		if (currentList != null) {
			if (contents == null) {
				if (layoutMode == 0) {
					contents = loadRecords("net");
				}
				if (layoutMode == 1) {
					contents = loadRecords("phone");
				}
			}
			contentAdapter.notifyDataSetChanged();
			recordAdapter.notifyDataSetChanged();
			currentList.setAdapter(recordAdapter);
		}
	}

	/** 结束足迹编辑状态 */
	void exitEditMode() {
		// Puts the plain content adapter back on the same list without reloading.
		setEditMode(0);
		if (currentList != null) {
			contentAdapter.notifyDataSetChanged();
			recordAdapter.notifyDataSetChanged();
			currentList.setAdapter(contentAdapter);
		}
	}

	/**
	 * Static forwarders give callers holding a Main access to its package-level behaviour.
	 */
	static void showTab(Main main, int tabIndex, int typeId, int isTop) {
		main.showTab(tabIndex, typeId, isTop);
	}

	static void enterEditMode(Main main) {
		main.enterEditMode();
	}

	static void exitEditMode(Main main) {
		main.exitEditMode();
	}

	static void deleteRecord(Main main, Content content) {
		main.deleteRecord(content);
	}

	static void allowGoBack(Main main) {
		// Stays set only until the next showTab call clears it.
		main.canGoBack = true;
	}
}
