/*
 * Sends one counter action for a content item to the ajax API in the background, then adds one to
 * the matching count shown on the ListActivity screen. onPreExecute shows the progress bar, which
 * is the first child of the FrameLayout given to the constructor. doInBackground builds the URL
 * from the content id and the type passed as the first execute argument, and keeps that type in a
 * field. onPostExecute reads the type back to choose the counter view, shows a success or timeout
 * toast, and hides the bar.
 */
package com.melsatix.zq.common;

import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melsatix.zq.activity.ListActivity;
import com.melsatix.zq.activity.R;

public class U8AjaxASyncTask extends AsyncTask<String, Integer, Boolean>{

	private U8GetDataFromServer gdfs = null;
	private ListActivity atv = null;
	private ProgressBar bar = null;
	private String contentId = "";
	private String type = ""; 
	
	public U8AjaxASyncTask(ListActivity activity,FrameLayout viewGroup,String contentId) {
		super();

		this.atv = activity;
		gdfs = new U8GetDataFromServer();
		// The FrameLayout's first child must be a ProgressBar, or this cast throws.
		bar = (ProgressBar)viewGroup.getChildAt(0);
		this.contentId = contentId;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		Boolean b = true;
		try {

			// Kept in a field because onPostExecute needs it. Calling execute with no argument
			// throws here, and the catch turns that into a false result.
			type = params[0];
			
			String UriApi = U8Constants.SERVER_URLAPI_ROOT + "/" + U8Constants.SERVER_URLAPI_AJAX + "?fcid="
			+ this.contentId
			+ "&type=" + type;
			
		// The reply body is ignored: success means only that the call returned without throwing.
		gdfs.GetMethod(UriApi);  
		
		} catch (Exception e) {
			b = false;
			e.printStackTrace();
		}
		return b;
	}

	@Override
	protected void onPostExecute(Boolean s) {

		// On failure only the timeout toast is shown and no count changes.
		if (!s){
			Toast.makeText(atv, atv.getString(R.string.www_content_timeout),Toast.LENGTH_SHORT).show(); 
		}else if (type.equals("ding")){
			TextView ListItemContentDingNum = (TextView) atv.findViewById(R.id.ListItemContentDingNum);
			ListItemContentDingNum.setText(numberFormat(ListItemContentDingNum.getText().toString()));
		}else if (type.equals("chen")){
			TextView ListItemContentChenNum = (TextView) atv.findViewById(R.id.ListItemContentChenNum);
			ListItemContentChenNum.setText(numberFormat(ListItemContentChenNum.getText().toString()));
		}else if (type.equals("sms")){
			TextView ListItemContentSmsNum = (TextView) atv.findViewById(R.id.ListItemContentSmsNum);
			ListItemContentSmsNum.setText(numberFormat(ListItemContentSmsNum.getText().toString()));
		}else if (type.equals("email")){
			TextView ListItemContentEmailNum = (TextView) atv.findViewById(R.id.ListItemContentEmailNum);
			ListItemContentEmailNum.setText(numberFormat(ListItemContentEmailNum.getText().toString()));
		}else if (type.equals("favor")){
			TextView ListItemContentFavorNum = (TextView) atv.findViewById(R.id.ListItemContentFavorNum);
			ListItemContentFavorNum.setText(numberFormat(ListItemContentFavorNum.getText().toString()));
		}
		
		if (s){
			Toast.makeText(atv, atv.getString(R.string.str_success),Toast.LENGTH_SHORT).show(); 
		}
		bar.setVisibility(View.GONE);
	}
	
	@Override
	protected void onPreExecute() {
		bar.setVisibility(View.VISIBLE);
	}
	
	private String numberFormat(String cur){
		// Expects the "(n)" text that U8ListASyncTask writes: "(12)" loses its brackets, parses as
		// 12 and comes back as "(13)". Text that is not an integer inside brackets makes parseInt
		// throw.
		int icur = Integer.parseInt(cur.replace("(", "").replace(")", "").trim());
		return "(" + (icur + 1) + ")";
	}
}
