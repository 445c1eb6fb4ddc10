package com.melsatix.zq.common;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class U8SQLiteHelperTest {

	private static HashMap<String, Object> row(String id, String title) {
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("ID", id);
		row.put("Title", title);
		row.put("Content", "text of " + title);
		row.put("LayoutID", 75);
		row.put("LayoutName", "layout");
		row.put("AddTime", "2026-12-0" + id.charAt(id.length() - 1) + " 10:00:00");
		return row;
	}

	@Test
	public void aMessageIsSavedOnceAndUpdateChangesOnlyItsRow() {
		U8SQLiteHelper sql = new U8SQLiteHelper(RuntimeEnvironment.getApplication());
		sql.insertData(sql, row("1", "one"));
		sql.insertData(sql, row("2", "two"));
		sql.insertData(sql, row("2", "two again"));
		sql.updateData(sql, row("1", "one changed"));

		ArrayList<HashMap<String, Object>> rows = sql.queryData(sql);
		assertEquals(2, rows.size());
		assertEquals("\t[layout]two", rows.get(0).get("Title"));
		assertEquals("\t[layout]one changed", rows.get(1).get("Title"));
		assertEquals("text of one changed", rows.get(1).get("Content"));
	}
}
