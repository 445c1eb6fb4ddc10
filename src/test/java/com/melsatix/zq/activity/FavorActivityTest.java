package com.melsatix.zq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.melsatix.zq.common.U8SQLiteHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavorActivityTest {

	private U8SQLiteHelper sql;

	/** Saves a row as ListActivity.favorites does, from the map that U8ListASyncTask builds. */
	private void save(String id, String title, String content, String addTime) {
		HashMap<String, Object> favorites = new HashMap<String, Object>();
		favorites.put("ID", id);
		favorites.put("Title", title);
		favorites.put("Content", "\t\t\n" + content + "\n");
		favorites.put("LayoutID", 75);
		favorites.put("LayoutName", "中秋短信祝福");
		favorites.put("AddTime", addTime);
		sql.insertData(sql, favorites);
	}

	@Before
	public void saveTwoFavourites() {
		sql = new U8SQLiteHelper(RuntimeEnvironment.getApplication());
		save("66770", "Mooncakes", "Sweet mooncakes", "2026-12-01 09:00:00");
		save("66772", "Lanterns", "Light a lantern", "2026-12-02 10:30:00");
	}

	private static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void favouritesListShowsSavedRowsNewestFirst() {
		FavorActivity favor = Robolectric.buildActivity(FavorActivity.class).setup().get();
		ListView list = favor.findViewById(R.id.Flist_ListView01);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("\t[中秋短信祝福]Lanterns", text(list, 0, R.id.FlistItemTitle));
		assertEquals("\t\t\nLight a lantern\n", text(list, 0, R.id.FlistItemText));
		assertEquals("2026-12-02 10:30:00 ", text(list, 0, R.id.FlistItemOpTime));
		assertEquals("\t[中秋短信祝福]Mooncakes", text(list, 1, R.id.FlistItemTitle));
	}

	/** Long-presses a row and picks an item of its context menu. */
	private static void contextMenu(FavorActivity favor, int row, int position) {
		ListView list = favor.findViewById(R.id.Flist_ListView01);
		assertTrue(list.getChildAt(row).performLongClick());
		ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
		items.performItemClick(items.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void longPressSendsBySmsOrEmailOrDeletes() {
		FavorActivity favor = Robolectric.buildActivity(FavorActivity.class).setup().get();
		contextMenu(favor, 1, 0);
		Intent sms = shadowOf(favor).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("Mooncakes\n\t\t\nSweet mooncakes\n", sms.getStringExtra("sms_body"));

		contextMenu(favor, 0, 1);
		Intent email = shadowOf(favor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("\t[中秋短信祝福]Lanterns", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("\t[中秋短信祝福]Lanterns\n\t\t\nLight a lantern\n", email.getStringExtra(Intent.EXTRA_TEXT));

		contextMenu(favor, 0, 2);
		assertTrue(favor.isFinishing());
		assertEquals(FavorActivity.class.getName(), shadowOf(favor).getNextStartedActivity().getComponent().getClassName());
		assertEquals(favor.getString(R.string.str_delete_success), ShadowToast.getTextOfLatestToast());
		ArrayList<HashMap<String, Object>> rows = sql.queryData(sql);
		assertEquals(1, rows.size());
		assertEquals("66770", rows.get(0).get("ID"));
	}

	@Test
	public void favouritesMenuShowsAboutAndGoesBack() {
		FavorActivity favor = Robolectric.buildActivity(FavorActivity.class).setup().get();
		assertTrue(shadowOf(favor).getOptionsMenu().performIdentifierAction(0, 0));
		assertEquals(favor.getString(R.string.app_about), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(shadowOf(favor).getOptionsMenu().performIdentifierAction(1, 0));
		assertTrue(favor.isFinishing());
	}
}
