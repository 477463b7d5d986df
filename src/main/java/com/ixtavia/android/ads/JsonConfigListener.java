/*
 * Callback interface that receives a JSON configuration object.
 */
package com.ixtavia.android.ads;

import org.json.JSONObject;

public interface JsonConfigListener {
	void onConfig(JSONObject jsonConfig);
}
