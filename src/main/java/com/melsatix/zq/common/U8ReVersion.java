/*
 * Asks the server whether a newer app version exists by sending VERSION to the reversion API, and
 * offers the download. doInBackground returns the trimmed apkurl of the first "data" entry, or ""
 * on any failure. onPostExecute treats "" as no update and shows a dialog saying so. Otherwise it
 * shows a dialog whose confirm button opens the URL. The progress bar, the first child of the
 * given FrameLayout, is shown before the request and hidden after it.
 */
package com.melsatix.zq.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.melsatix.zq.activity.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class U8ReVersion extends AsyncTask<String, Integer, String>{
	private U8GetDataFromServer gdfs = null;
	private ProgressBar bar = null;
	private Activity atv = null;
	private JSONObject jobj = null; //json对象
	private JSONArray jArr = null;	//json返回列表
	
	public U8ReVersion(Activity activity,FrameLayout viewGroup) {
		super();
		this.atv = activity;
		gdfs = new U8GetDataFromServer();
		bar = (ProgressBar)viewGroup.getChildAt(0);
	}

	@Override
	protected String doInBackground(String... params) {
		
		try {

		String UriApi = U8Constants.SERVER_URLAPI_ROOT + "/" + U8Constants.SERVER_APK_REVERSION + "?"
										+ "version=" + U8Constants.VERSION;

		String gret = gdfs.GetMethod(UriApi); 
		
		// A null or malformed reply throws here and ends in the "" return. A network failure
		// therefore shows the same dialog as no update.
		jobj = new JSONObject(gret);
		
		jArr = jobj.getJSONArray("data");      
		
		JSONObject jj=jArr.getJSONObject(0);

		// An empty apkurl also counts as no update in onPostExecute.
		return jj.getString("apkurl").trim();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	protected void onPostExecute(final String apkUrl) {

		if (apkUrl == null || "".equals(apkUrl)){
			new AlertDialog.Builder(atv)
			.setTitle(atv.getString(R.string.version_title))
			.setIcon(R.drawable.reversion2)
			.setMessage(atv.getString(R.string.version_content_no))
			.setPositiveButton(atv.getString(R.string.str_ok), new DialogInterface.OnClickListener(){
			    @Override
			    public void onClick(DialogInterface arg0, int arg1) {
			    	
			    }
			})
			.show();		
		}
		else{
			new AlertDialog.Builder(atv)
			.setTitle(atv.getString(R.string.version_title))
			.setIcon(R.drawable.reversion2)
			.setMessage(atv.getString(R.string.version_content_yes))
			.setPositiveButton(atv.getString(R.string.version_button_yes), new DialogInterface.OnClickListener(){
			    @Override
			    public void onClick(DialogInterface arg0, int arg1) {
			    	Uri apkUri = Uri.parse(apkUrl);   
			    	// ACTION_VIEW on the parsed URI lets whatever app handles that URI open it.
			    	Intent   returnIt   =   new   Intent(Intent.ACTION_VIEW, apkUri);   
			    	atv.startActivity(returnIt);  
			    }
			})
			.setNegativeButton(atv.getString(R.string.version_button_no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int whichButton) {
                        }
                    })
			.show();	
		}
        
        // Runs on both branches, while the dialog is still open.
        bar.setVisibility(View.GONE);
	}

	@Override
	protected void onPreExecute() {
		bar.setVisibility(View.VISIBLE);
	}
	
}
