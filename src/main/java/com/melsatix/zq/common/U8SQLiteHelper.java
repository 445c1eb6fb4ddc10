/*
 * Keeps saved items in one SQLite table, zq_notes in zq.db, and converts between its rows and the
 * HashMaps the screens use. SQLiteOpenHelper calls onCreate when the database is first opened, and
 * onUpgrade when DATABASE_VERSION is raised. Each data method opens a database from the helper
 * passed in and closes it afterwards. They read the map keys ID, Title, Content, LayoutID,
 * LayoutName and AddTime. The query returns rows under Title, Content, LayoutID, ID and OpTime,
 * ordered by addtime descending.
 */
package com.melsatix.zq.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class U8SQLiteHelper extends SQLiteOpenHelper{  
	  
    /**
     * Raising this makes onUpgrade run, and that drops every saved row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "zq.db";	// 数据库名称叫 zq.db
    
    //建表语句
    private final String CREATE_TABLE = "create table if not exists zq_notes"
    	    								+ "(id integer primary key,"	// 字段1 id 整型，主键，唯一不重复
    	    								+ "layoutid varchar,"	// 字段2 layoutid 字符型
    	    								+ "layoutname varchar," // 字段3 layoutname字符型
    	    								+ "title varchar,"		// 字段4 title 字符型
    	    								+ "content varchar,"	// 字段5 content字符型
    	    								+ "addtime varchar"		// 字段6 addtime字符型
    	    								+ ")";					// 括号结束
    
    //数据表相关信息定义
    private final String TABLE_NAME = "zq_notes";					// 表名
    /**
     * Column names shared by the insert, update and query code below.
     */
    public final String KEY_ID = "id";
    public final String KEY_LAYOUTID = "layoutid";
    public final String KEY_LAYOUTNAME = "layoutname";
    public final String KEY_TITLE = "title";
    public final String KEY_CONTENT = "content";
    public final String KEY_ADDTIME = "addtime";
    public U8SQLiteHelper myHelper = null;
    
    //构造函数
    public U8SQLiteHelper(Context context) {
    	
		super(context,DATABASE_NAME,null,DATABASE_VERSION);
	}
    
    @Override  
    public void onCreate(SQLiteDatabase db) {  
        db.execSQL(CREATE_TABLE);
    }
    
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping the table discards all existing rows before the empty table is recreated.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME); // 删除旧表
		onCreate(db); // 建立新表
	}
	
	//插入数据
	public long insertData(U8SQLiteHelper myHelper,HashMap<String, Object> rowValue){
		// All six keys must be present in rowValue: a missing one makes toString throw before the
		// insert is tried.
		SQLiteDatabase db = myHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, rowValue.get("ID").toString());
		values.put(KEY_TITLE, rowValue.get("Title").toString());
		values.put(KEY_CONTENT, rowValue.get("Content").toString());
		values.put(KEY_LAYOUTID, rowValue.get("LayoutID").toString());
		values.put(KEY_LAYOUTNAME, rowValue.get("LayoutName").toString());
		// Insert stores addtime with a trailing space added.
		values.put(KEY_ADDTIME, rowValue.get("AddTime").toString() + " ");
		
		long returno = 0;
		
		try {			
			// Returns the new row id, or -1 when the row can't be added, such as a duplicate
			// primary key id. The start value of 0 is returned only if the call throws.
			returno = db.insert(TABLE_NAME, KEY_ID, values);
			db.close();		// 关闭数据库
		} catch (Exception e) {
		}
		
		return returno;
	}
	
	//更新数据
	public void updateData(U8SQLiteHelper myHelper,HashMap<String, Object> rowValue){
		SQLiteDatabase db = myHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, rowValue.get("ID").toString());	//前面是字段名，后面是值
		values.put(KEY_TITLE, rowValue.get("Title").toString());
		values.put(KEY_CONTENT, rowValue.get("Content").toString());
		values.put(KEY_LAYOUTID, rowValue.get("LayoutID").toString());
		values.put(KEY_LAYOUTNAME, rowValue.get("LayoutName").toString());
		values.put(KEY_ADDTIME, rowValue.get("AddTime").toString());
		try {
			// Matches the row by id, passed as a bound argument. If no row has that id, nothing
			// changes.
			db.update(TABLE_NAME, values, KEY_ID + " = ?", new String[] { rowValue.get("ID").toString() });
			db.close();		// 关闭数据库
		} catch (Exception e) {
		}
		
	}
	
	//删除数据
	public void deleteData(U8SQLiteHelper myHelper,int id)
    { 
		try {
			SQLiteDatabase db = myHelper.getWritableDatabase(); 
			// Deletes the row whose id equals the given int. No match deletes nothing.
			db.delete(TABLE_NAME, "id=" + id, null); 
			db.close(); 
		} catch (Exception e) {
		}
        
    }
	
	//查询
	public ArrayList<HashMap<String, Object>> queryData(U8SQLiteHelper myHelper){
		
		SQLiteDatabase db = myHelper.getReadableDatabase();
		// addtime is a varchar, so the descending order is a string comparison of the stored text.
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, "addtime desc");	// 执行游标查询
		
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		
		// Column positions are looked up once and reused for every row.
		int idIndex = cursor.getColumnIndex(KEY_ID);
		int titleIndex = cursor.getColumnIndex(KEY_TITLE);
		int contentIndex = cursor.getColumnIndex(KEY_CONTENT);
		int layoutidIndex = cursor.getColumnIndex(KEY_LAYOUTID);
		int layoutnameIndex = cursor.getColumnIndex(KEY_LAYOUTNAME);
		int addTimeIndex = cursor.getColumnIndex(KEY_ADDTIME);
		
		// On an empty table moveToFirst fails and isAfterLast is already true, so the list comes
		// back empty.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {  
		
			HashMap<String, Object> map = new HashMap<String, Object>();
			
			// Puts a tab and the bracketed layout name before the title: layoutname "A" and title
			// "B" give "\t[A]B".
			map.put("Title", "\t[" + cursor.getString(layoutnameIndex) + "]" + cursor.getString(titleIndex));
	         map.put("Content", cursor.getString(contentIndex));
			 map.put("LayoutID", cursor.getString(layoutidIndex));
			 map.put("ID", cursor.getString(idIndex));
			 // addtime is returned under OpTime, the key that U8ListASyncTask also uses for the
			 // time.
			 map.put("OpTime", cursor.getString(addTimeIndex));
			 listItem.add(map);
		}
		
		cursor.close();		//关闭游标  
		db.close();			//关闭数据库
		
		return listItem;
	}
}
