package com.melsatix.zq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

	@Test
	public void startOnlineOpensTheListOfTheDefaultLayout() throws Exception {
		EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
		FrameLayout frame = entry.findViewById(R.id.frameLayout);
		assertEquals(View.VISIBLE, frame.getChildAt(0).getVisibility());

		AppHost.await();
		Intent list = shadowOf(entry).getNextStartedActivity();
		assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("75", list.getStringExtra("LayoutID"));
		assertEquals("66771", list.getStringExtra("ContentID"));
		assertEquals("中秋短信祝福", list.getStringExtra("ItemTitle"));
		assertTrue(entry.isFinishing());
	}

	@Test
	public void startOfflineOffersFavouritesOrTheWirelessSettings() {
		String[] opens = {FavorActivity.class.getName(), Settings.ACTION_WIRELESS_SETTINGS};
		int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE};
		AppHost.offline();
		for (int i = 0; i < 2; i++) {
			EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(entry.getString(R.string.www_title), shadowOf(dialog).getTitle().toString());
			assertEquals(entry.getString(R.string.www_content), shadowOf(dialog).getMessage().toString());

			dialog.getButton(buttons[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(entry).getNextStartedActivity();
			assertEquals(opens[i], next.getComponent() != null ? next.getComponent().getClassName() : next.getAction());
			assertTrue(entry.isFinishing());
		}
	}
}
