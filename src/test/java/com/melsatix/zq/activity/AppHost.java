package com.melsatix.zq.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import stub.ContentServer;

/** Runs the content server's stand-in as the app's HTTP proxy, and waits for the app's tasks. */
public class AppHost extends ExternalResource {

	ContentServer server;

	@Override
	protected void before() throws Exception {
		server = new ContentServer(0, Paths.get("stubs", "messages.tsv"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.start()));
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Waits for the AsyncTasks started so far, then runs what they posted to the main thread. */
	public static void await() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(20, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void offline() {
		Context app = RuntimeEnvironment.getApplication();
		for (NetworkInfo info : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
	}
}
