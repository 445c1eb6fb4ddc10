/*
 * Fetches one content item from the content API and fills the ListActivity item screen with it.
 * doInBackground builds the URL from the layout id, the content id and the type passed as the
 * first execute argument. It copies the first element of the reply's "data" array into a HashMap
 * under fixed keys, and returns an empty map on any failure. onPostExecute treats a non-empty map
 * as success: it fills the text and counter views, shows the toolbars, stores the id and the map
 * on the activity and calls showAD. An empty map only hides the bar and shows a timeout toast.
 */
package com.melsatix.zq.common;

import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melsatix.zq.activity.ListActivity;
import com.melsatix.zq.activity.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class U8ListASyncTask extends AsyncTask<String, Integer, HashMap>{

	private U8GetDataFromServer gdfs = null;
	private ProgressBar bar = null;
	/**
	 * Joined below with the content script name and the query parameters.
	 */
	private String getUriApi = U8Constants.SERVER_URLAPI_ROOT;
	private ListActivity atv = null;
	private String layoutId = "";
	private String contentId = "";
	private String type = "";
	private JSONObject jobj = null; //json对象
	private JSONArray jArr = null;	//json返回列表
	
	public U8ListASyncTask(ListActivity activity,FrameLayout viewGroup,String layoutid,String contentId) {
		super();
		gdfs = new U8GetDataFromServer();
		bar = (ProgressBar)viewGroup.getChildAt(0);
		this.atv = activity;
		this.layoutId = layoutid;
		this.contentId = contentId;
	}

	@Override
	protected HashMap doInBackground(String... params) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		try {

			type = params[0];
			
			String UriApi = getUriApi + "/" + U8Constants.SERVER_URLAPI_CONTENT + "?"
											+ "l=" + this.layoutId
											+ "&fcid=" + this.contentId 
											+ "&type=" + type;
			System.out.println(UriApi);
		String gret = gdfs.GetMethod(UriApi); 
		
		// 获取返回数据
		if(gret!=null&&""!=gret){
			jobj = new JSONObject(gret);
			// 获取列表数据
			jArr = jobj.getJSONArray("data");
			
			// Only the first element is read. An empty array throws, and the catch leaves the map
			// empty.
			JSONObject jj=jArr.getJSONObject(0);
            
           //Title Content Click SmsNum EmailNum DingNum ChenNum FavorNum OpTime
            map.put("ID", jj.getString("id").trim());
            map.put("Title", jj.getString("title").trim());
            // Wraps the text in a leading tab-tab-newline and a trailing newline before it is
            // shown.
            map.put("Content", "\t\t" + "\n" + jj.getString("content") + "\n");
            // Numbers are stored as Integer. onPostExecute turns them into text with toString, so
            // a ding value of 4 shows as "(4)".
            map.put("LayoutID", jj.getInt("layoutid"));
            map.put("Comment", jj.getInt("comment"));
            map.put("Click", jj.getInt("click"));
            map.put("SmsNum", jj.getInt("sms"));
            map.put("DingNum", jj.getInt("ding"));
            map.put("ChenNum", jj.getInt("chen"));
            map.put("EmailNum", jj.getInt("email"));
            map.put("FavorNum", jj.getInt("favor"));
            // The time gets a trailing space before it is stored.
            map.put("OpTime", jj.getString("op_time") + " ");
}
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
		
	}

	@Override
	protected void onPostExecute(HashMap map) {
		
		// Success is judged only by whether any key was put into the map.
		if (map.size()>0){
			TextView ListItemTitle = (TextView) atv.findViewById(R.id.ListItemTitle);
			ListItemTitle.setText(map.get("Title").toString());
			ListItemTitle.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
			TextView ListItemText = (TextView) atv.findViewById(R.id.ListItemText);
			ListItemText.setText(map.get("Content").toString());
			TextView ListItemOpTime = (TextView) atv.findViewById(R.id.ListItemOpTime);
			ListItemOpTime.setText(map.get("OpTime").toString());
			TextView ListItemTextClick = (TextView) atv.findViewById(R.id.ListItemClickNum);
			// The click count follows the header string as "(n)", e.g. "(37)" for a click value of
			// 37.
			ListItemTextClick.setText(atv.getString(R.string.str_click_head) + "("
										+ map.get("Click").toString() + ")");
			TextView ListItemContentDingNum = (TextView) atv.findViewById(R.id.ListItemContentDingNum);
			// Counters are written as "(n)" because U8AjaxASyncTask.numberFormat strips those
			// brackets, adds one and writes them back.
			ListItemContentDingNum.setText("(" + map.get("DingNum").toString() + ")");
			TextView ListItemContentChenNum = (TextView) atv.findViewById(R.id.ListItemContentChenNum);
			ListItemContentChenNum.setText("(" + map.get("ChenNum").toString() + ")");
			TextView ListItemContentSmsNum = (TextView) atv.findViewById(R.id.ListItemContentSmsNum);
			ListItemContentSmsNum.setText("(" + map.get("SmsNum").toString() + ")");
			TextView ListItemContentEmailNum = (TextView) atv.findViewById(R.id.ListItemContentEmailNum);
			ListItemContentEmailNum.setText("(" + map.get("EmailNum").toString() + ")");
			TextView ListItemContentFavorNum = (TextView) atv.findViewById(R.id.ListItemContentFavorNum);
			ListItemContentFavorNum.setText("(" + map.get("FavorNum").toString() + ")");
			
			// The title bar and icon rows become visible only after data has arrived.
			atv.findViewById(R.id.List_title_bar).setVisibility(View.VISIBLE);
			atv.findViewById(R.id.tableLayoutTopIcons).setVisibility(View.VISIBLE);
			atv.findViewById(R.id.tableLayoutBottomIcons).setVisibility(View.VISIBLE);
			atv.findViewById(R.id.tableLayoutBottomIconsNoScroll).setVisibility(View.VISIBLE);
			bar.setVisibility(View.GONE);
	        
			// Stores the item's id and the whole map in the activity's public fields before
			// calling showAD.
			atv.contentId = map.get("ID").toString();
			atv.favorites = map;
			atv.showAD();
		}else{
			bar.setVisibility(View.GONE);
	        
			Toast.makeText(atv, atv.getString(R.string.www_content_timeout),Toast.LENGTH_SHORT).show(); 
		}
	}
	
	@Override
	protected void onPreExecute() {
		bar.setVisibility(View.VISIBLE);
	}
}
