/*
 * Shows the progress bar, does no background work, then on the UI thread opens ListActivity with
 * the default layout id, a fixed title and the default content id as extras, and finishes the
 * launching activity.
 */
package com.melsatix.zq.common;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.melsatix.zq.activity.ListActivity;

public class U8MainASyncTask extends AsyncTask<String, Integer, Bundle>{

	public U8GetDataFromServer gdfs = null;
	private ProgressBar bar = null;
	public String getUriApi = U8Constants.SERVER_URLAPI_ROOT;
	private Activity atv = null;
	
	public U8MainASyncTask(Activity activity,FrameLayout viewGroup) {
		super();
		gdfs = new U8GetDataFromServer();
		bar = (ProgressBar)viewGroup.getChildAt(0);
		this.atv = activity;
	}

	@Override
	protected Bundle doInBackground(String... params) {
		// Returns an empty Bundle so that onPostExecute has one to fill.
		Bundle bl = new Bundle();
		return bl;
	}

	@Override
	protected void onPostExecute(Bundle bl) {
		
        Intent it = new Intent();
		it.setClass(atv, ListActivity.class);
		bl.putString("LayoutID", U8Constants.LAYOUTID);
		bl.putString("ItemTitle", "中秋短信祝福");
        bl.putString("ContentID", U8Constants.FCID);
        it.putExtras(bl);
		atv.startActivity(it);

		// Finishing takes the launcher off the back stack, so Back from the list screen does not
		// return to it.
		atv.finish();
	}
	
	@Override
	protected void onPreExecute() {
		bar.setVisibility(View.VISIBLE);
	}
}
