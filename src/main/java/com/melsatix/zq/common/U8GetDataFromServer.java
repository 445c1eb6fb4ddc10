package com.melsatix.zq.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class U8GetDataFromServer {

	//GET 请求，返回文本 (UTF-8)
	public String GetMethod(String url) throws Exception {
		return new String(get(url), "UTF-8");
	}

	//读取网络图片
	public Bitmap returnBitMap(String url) throws Exception {
		byte[] data = get(url);
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	private byte[] get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
