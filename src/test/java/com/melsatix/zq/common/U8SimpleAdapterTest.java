package com.melsatix.zq.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melsatix.zq.activity.AppHost;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class U8SimpleAdapterTest {

	@Test
	public void bindsTheFetchedImageOnceThenServesItFromTheCache() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		AtomicInteger fetches = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/logo.png", exchange -> {
			fetches.incrementAndGet();
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/logo.png";
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (String title : new String[] {"first", "second"}) {
				Map<String, Object> row = new HashMap<String, Object>();
				row.put("Logo", url);
				row.put("Title", title);
				rows.add(row);
			}
			U8SimpleAdapter adapter = new U8SimpleAdapter(RuntimeEnvironment.getApplication(), rows,
					android.R.layout.activity_list_item, new String[] {"Logo", "Title"},
					new int[] {android.R.id.icon, android.R.id.text1}, null);
			FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
			for (int position = 0; position < 2; position++) {
				ImageView icon = adapter.getView(position, null, parent).findViewById(android.R.id.icon);
				if (position == 0) {
					assertNull(icon.getDrawable()); // fetched off the UI thread
					AppHost.await();
				}
				Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
				assertSame(adapter.cache.get(url), shown);
				assertEquals(6, shown.getWidth());
				assertEquals(4, shown.getHeight());
			}
			assertEquals(1, fetches.get());
		} finally {
			server.stop(0);
		}
	}
}
