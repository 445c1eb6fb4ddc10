/*
 * Checks whether any network is connected and, if none is, asks the user what to do in an
 * AlertDialog; if one is, it sets a flag that getGoOnFlag returns. networkAvailable offers
 * FavorActivity or the wireless settings screen, and both choices finish the activity.
 * demonNetworkAvailable offers a retry, which runs the same check again, or a button that only
 * dismisses the dialog. The flag only ever goes from false to true, so a caller that reads
 * getGoOnFlag right after either check sees true only if a connection existed at that moment.
 */
package com.melsatix.zq.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melsatix.zq.activity.FavorActivity;
import com.melsatix.zq.activity.R;

public class U8NetWorkAvailable {
	private Activity atv = null;
	/**
	 * Starts false. Only the connected branches of the two checks set it.
	 */
	private Boolean flag = false;
	
	public U8NetWorkAvailable(Activity activity){
		this.atv = activity;
	}
	
	public void networkAvailable(){
		if(!this.isNetworkAvailable(atv))
		{
			new AlertDialog.Builder(atv)
			.setTitle(atv.getString(R.string.www_title))
			.setIcon(R.drawable.warning_alert)
			.setMessage(atv.getString(R.string.www_content))
			.setPositiveButton(atv.getString(R.string.str_ok), new DialogInterface.OnClickListener(){
			    @Override
			    public void onClick(DialogInterface arg0, int arg1) {
			    	//进入收藏列表
					
					Intent it = new Intent();
					it.setClass(atv, FavorActivity.class);
					atv.startActivity(it);
					// The current activity is finished after starting the favourites screen, so
					// Back does not return to it.
					atv.finish();
			    }
			})
			.setNegativeButton(atv.getString(R.string.str_no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int whichButton) {
                        	//进入无线网络设置

                        	atv.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                        	atv.finish();
                        }
                    })
			.show();
		}else{
			flag = true;
		}
	}
	
	public void demonNetworkAvailable(){
		if(!this.isNetworkAvailable(atv))
		{
			new AlertDialog.Builder(atv)
			.setTitle(atv.getString(R.string.www_title))
			.setIcon(R.drawable.warning_alert)
			.setMessage(atv.getString(R.string.www_content_demon))
			.setPositiveButton(atv.getString(R.string.www_retry), new DialogInterface.OnClickListener(){
			    @Override
			    public void onClick(DialogInterface arg0, int arg1) {
			    	// Each retry runs the whole check again: it either opens a new dialog or sets
			    	// the flag. The flag may then be set after the caller has already read it.
			    	demonNetworkAvailable();
			    }
			})
			.setNegativeButton(atv.getString(R.string.str_no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int whichButton) {
                        }
                    })
			.show();
		}else{
			flag = true;
		}
	}
	
	public boolean isNetworkAvailable(Context context) {
	    ConnectivityManager cm = (ConnectivityManager) context
	    .getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			// Scans every network the ConnectivityManager reports and returns true at the first
			// one in the CONNECTED state. A missing service or a null array gives false.
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
	    return false;
	}
	
	public Boolean getGoOnFlag() {
		return flag;
	}
}
