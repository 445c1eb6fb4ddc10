/*
 * SimpleAdapter that binds image values through a map from value to Bitmap. A cached bitmap is
 * shown at once; otherwise an AsyncTask fetches it with returnBitMap and stores it when it
 * arrives. The map can be passed in so that several adapters share it; if null, a new one is made.
 */
package com.melsatix.zq.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class U8SimpleAdapter extends SimpleAdapter{

	public U8SimpleAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to,HashMap<String, Bitmap> imageCache) {
		super(context, data, resource, from, to);
		
		//load the map
		if(imageCache != null){
			cache = imageCache;
		}
		else {
			cache = new HashMap<String, Bitmap>();
		}        
	}

	/**
	 * This null initializer runs after super and before the constructor body, so the map set in
	 * the constructor is kept.
	 */
	public HashMap<String, Bitmap> cache = null;
	
	@Override
	public void setViewImage(final ImageView v, final String value) {
		try {
			final U8GetDataFromServer gdfs = new U8GetDataFromServer();
			Bitmap bitmap;
			
			// A recycled row may be bound again before its image arrives: only the last value is shown.
			v.setTag(value);
	        if(cache.containsKey(value)){
	        	bitmap = cache.get(value);
	        }
	        else{
	        	// 读取网络图片, off the UI thread; the row shows it once it has arrived
	        	new AsyncTask<Void, Void, Bitmap>() {
	        		@Override
	        		protected Bitmap doInBackground(Void... params) {
	        			try {
	        				return gdfs.returnBitMap(value);
	        			} catch (Exception e) {
	        				e.printStackTrace();
	        				// After cancel, AsyncTask calls onCancelled instead of onPostExecute.
	        				// A failed fetch is therefore not cached, and the next bind of this
	        				// value tries again.
	        				cancel(false);
	        				return null;
	        			}
	        		}

	        		@Override
	        		protected void onPostExecute(Bitmap bitmap) {
	        			// Whatever the fetch returned, including null, is cached, so later binds
	        			// of this value skip the network.
	        			cache.put(value, bitmap);
	        			// The image is set only if the view is still bound to this value.
	        			if (value.equals(v.getTag())) {
	        				v.setImageBitmap(bitmap);
	        			}
	        		}
	        	}.execute();
	        	// The view keeps its current image until onPostExecute sets the fetched one.
	        	return;
	        }
	        
	        v.setImageBitmap(bitmap);  
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
