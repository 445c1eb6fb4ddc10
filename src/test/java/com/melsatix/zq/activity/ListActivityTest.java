package com.melsatix.zq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melsatix.zq.common.U8Constants;
import com.melsatix.zq.common.U8GetDataFromServer;
import com.melsatix.zq.common.U8SQLiteHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

	@Rule
	public AppHost host = new AppHost();

	/** Starts the app at EntryActivity and opens the list screen with the extras it hands on. */
	private ListActivity openList() throws Exception {
		EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
		AppHost.await();
		ListActivity list = Robolectric.buildActivity(ListActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
		AppHost.await();
		return list;
	}

	private static String text(ListActivity list, int id) {
		return ((TextView) list.findViewById(id)).getText().toString();
	}

	private static void click(ListActivity list, int id) throws Exception {
		list.findViewById(id).performClick();
		AppHost.await();
	}

	private static void menu(ListActivity list, int itemId) throws Exception {
		assertTrue(shadowOf(list).getOptionsMenu().performIdentifierAction(itemId, 0));
		AppHost.await();
	}

	/** The message as the stand-in holds it now (asking for it counts a click). */
	private static JSONObject atServer(String id) throws Exception {
		String url = U8Constants.SERVER_URLAPI_ROOT + "/" + U8Constants.SERVER_URLAPI_CONTENT + "?l=" + U8Constants.LAYOUTID + "&fcid=" + (Long.parseLong(id) - 1) + "&type=right";
		return new JSONObject(new U8GetDataFromServer().GetMethod(url)).getJSONArray("data").getJSONObject(0);
	}

	@Test
	public void readAMessageShowsItAndItsCountersOrTheTimeoutToast() throws Exception {
		ListActivity list = openList();
		JSONObject shown = atServer(list.contentId);
		assertEquals("75", String.valueOf(shown.getInt("layoutid")));
		assertEquals(shown.getString("title"), text(list, R.id.ListItemTitle));
		assertEquals("\t\t\n" + shown.getString("content") + "\n", text(list, R.id.ListItemText));
		assertEquals(shown.getString("op_time") + " ", text(list, R.id.ListItemOpTime));
		assertEquals(list.getString(R.string.str_click_head) + "(" + (shown.getInt("click") - 1) + ")", text(list, R.id.ListItemClickNum));
		int[] counters = {R.id.ListItemContentDingNum, R.id.ListItemContentChenNum, R.id.ListItemContentSmsNum,
				R.id.ListItemContentEmailNum, R.id.ListItemContentFavorNum};
		String[] names = {"ding", "chen", "sms", "email", "favor"};
		for (int i = 0; i < counters.length; i++) {
			assertEquals("(" + shown.getInt(names[i]) + ")", text(list, counters[i]));
		}
		assertEquals("中秋短信祝福", text(list, R.id.List_title_bar_content));
		for (int bar : new int[] {R.id.List_title_bar, R.id.tableLayoutTopIcons, R.id.tableLayoutBottomIcons,
				R.id.tableLayoutBottomIconsNoScroll}) {
			assertEquals(View.VISIBLE, list.findViewById(bar).getVisibility());
		}

		host.server.stop();
		click(list, R.id.ListItemArrowRight);
		assertEquals(list.getString(R.string.www_content_timeout), ShadowToast.getTextOfLatestToast());
		assertEquals(shown.getString("title"), text(list, R.id.ListItemTitle));
	}

	@Test
	public void arrowsBrowseThePreviousAndNextMessageOfTheLayout() throws Exception {
		ListActivity list = openList();
		for (int i = 0; i < 5 && !"66769".equals(list.contentId); i++) {
			click(list, R.id.ListItemArrowLeft);
		}
		click(list, R.id.ListItemArrowLeft);
		assertEquals(list.getString(R.string.www_content_timeout), ShadowToast.getTextOfLatestToast());
		assertEquals("Full moon", text(list, R.id.ListItemTitle));

		click(list, R.id.ListItemArrowRight);
		assertEquals("Mooncakes", text(list, R.id.ListItemTitle));
		click(list, R.id.ListItemArrowRight);
		assertEquals("中秋快乐", text(list, R.id.ListItemTitle));
		assertEquals("66771", list.contentId);
		click(list, R.id.ListItemArrowLeft);
		assertEquals("Mooncakes", text(list, R.id.ListItemTitle));
	}

	@Test
	public void smsIconAndMenuSendTheMessageAndCountIt() throws Exception {
		ListActivity list = openList();
		int before = atServer(list.contentId).getInt("sms");
		String title = text(list, R.id.ListItemTitle);
		String body = title + "\n" + text(list, R.id.ListItemText).trim();

		click(list, R.id.ListItemContentSms);
		Intent sms = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals(body, sms.getStringExtra("sms_body"));
		assertEquals(list.getString(R.string.str_success), ShadowToast.getTextOfLatestToast());
		assertEquals("(" + (before + 1) + ")", text(list, R.id.ListItemContentSmsNum));

		menu(list, 3);
		assertEquals(body, shadowOf(list).getNextStartedActivity().getStringExtra("sms_body"));
		assertEquals("(" + (before + 2) + ")", text(list, R.id.ListItemContentSmsNum));
		assertEquals(before + 2, atServer(list.contentId).getInt("sms"));
	}

	@Test
	public void emailIconAndMenuOpenTheChooserAndCountIt() throws Exception {
		ListActivity list = openList();
		int before = atServer(list.contentId).getInt("email");
		String title = text(list, R.id.ListItemTitle);

		click(list, R.id.ListItemContentEmail);
		Intent chooser = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(list.getString(R.string.email_error), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals(title, email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(title + "\n" + text(list, R.id.ListItemText), email.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("(" + (before + 1) + ")", text(list, R.id.ListItemContentEmailNum));

		menu(list, 4);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(list).getNextStartedActivity().getAction());
		assertEquals(before + 2, atServer(list.contentId).getInt("email"));
	}

	@Test
	public void favouritesIconStoresTheMessageAndCountsIt() throws Exception {
		ListActivity list = openList();
		int before = atServer(list.contentId).getInt("favor");
		click(list, R.id.ListItemContentFavor);

		assertTrue(ShadowToast.showedToast(list.getString(R.string.str_favorites_add_success)));
		assertEquals("(" + (before + 1) + ")", text(list, R.id.ListItemContentFavorNum));
		assertEquals(before + 1, atServer(list.contentId).getInt("favor"));
		U8SQLiteHelper sql = new U8SQLiteHelper(list);
		List<HashMap<String, Object>> rows = sql.queryData(sql);
		assertEquals(1, rows.size());
		assertEquals(list.contentId, rows.get(0).get("ID"));
		assertEquals("\t[中秋短信祝福]" + text(list, R.id.ListItemTitle), rows.get(0).get("Title"));
		assertEquals(text(list, R.id.ListItemText), rows.get(0).get("Content"));
		assertTrue(rows.get(0).get("OpTime").toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d "));
	}

	@Test
	public void dingAndChenEachCountTheirOwnVoteAndAFailedVoteNone() throws Exception {
		ListActivity list = openList();
		JSONObject before = atServer(list.contentId);
		click(list, R.id.ListItemContentDing);
		click(list, R.id.ListItemContentDing);
		click(list, R.id.ListItemContentChen);

		JSONObject after = atServer(list.contentId);
		assertEquals(before.getInt("ding") + 2, after.getInt("ding"));
		assertEquals(before.getInt("chen") + 1, after.getInt("chen"));
		assertEquals("(" + after.getInt("ding") + ")", text(list, R.id.ListItemContentDingNum));
		assertEquals("(" + after.getInt("chen") + ")", text(list, R.id.ListItemContentChenNum));

		host.server.stop();
		click(list, R.id.ListItemContentDing);
		assertEquals(list.getString(R.string.www_content_timeout), ShadowToast.getTextOfLatestToast());
		assertEquals("(" + after.getInt("ding") + ")", text(list, R.id.ListItemContentDingNum));
	}

	@Test
	public void offlineServerActionAsksToRetry() throws Exception {
		ListActivity list = openList();
		AppHost.offline();
		click(list, R.id.ListItemContentDing);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.www_content_demon), shadowOf(dialog).getMessage().toString());
		assertEquals(list.getString(R.string.str_no), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog);
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void listMenuShowsAboutOpensFavouritesAndExits() throws Exception {
		ListActivity list = openList();
		menu(list, 0);
		assertEquals(list.getString(R.string.app_about), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		menu(list, 5);
		assertEquals(FavorActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		menu(list, 1);
		assertTrue(list.isFinishing());
	}

	@Test
	public void versionCheckOffersTheNewerApkOrSaysThereIsNone() throws Exception {
		ListActivity list = openList();
		menu(list, 2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.version_content_yes), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(host.server.apkUrl, download.getDataString());

		host.server.newestVersion = U8Constants.VERSION;
		menu(list, 2);
		assertEquals(list.getString(R.string.version_content_no),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
