/*
 * Lists saved favourites. onCreate reads rows with U8SQLiteHelper.queryData into listItem, update
 * binds them to the ListView through a SimpleAdapter, and a context menu is registered on the
 * list. Long-press choices use the row id as an index into listItem to send the item by SMS or
 * email, or to delete it. Deletion restarts the activity so the list is read again. The options
 * menu offers an about dialog and closing the screen.
 */
package com.melsatix.zq.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.melsatix.zq.common.U8SQLiteHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class FavorActivity extends Activity {

	private ListView list;
	/**
	 * Rows read from the database; the methods below read the keys ID, Title, Content and OpTime.
	 * The same list backs the adapter, so a position in the view is an index here.
	 */
	private ArrayList<HashMap<String, Object>> listItem = null;
	
	/**
	 * Reassigned on each send from the chosen row; nothing reads them between calls.
	 */
	private String hx_title;
	private StringBuffer hx_content;
	
	@Override
	/**
	 * 主体函数
	 * 参数类型 Bundle savedInstanceState
	 * 参数说明 缓冲区
	 * */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flist);
		// Title Bar
		TextView tv = (TextView)findViewById(R.id.Flist_title_bar_content);
		tv.setText(getString(R.string.str_favorites_list));
		try{
			U8SQLiteHelper msql =new U8SQLiteHelper(this);
			listItem = msql.queryData(msql);
			// 显示列表
			update(listItem);
		}catch (Exception e) {
			e.printStackTrace();
		}
		// ListView 事件监听设置
        list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
			// Item ids 0, 1 and 2 are the values onContextItemSelected switches on: SMS, email and
			// delete.
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle(R.string.str_choose);
				menu.setHeaderIcon(R.drawable.icon2);
				menu.add(0,0,0,R.string.str_sms);
				menu.add(0,1,1,R.string.str_email);
				menu.add(0,2,2,R.string.str_delete);
			}});
		// show ad
		ShowAD();
	}
	
    @Override
    public boolean onContextItemSelected(MenuItem item) 
    {
        // SimpleAdapter reports each row's position as its id, so menuInfo.id is the index into
        // listItem used by all three handlers.
        AdapterView.AdapterContextMenuInfo menuInfo=(AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        switch(item.getItemId())
        {
        	case 0:
        		ShowSms(menuInfo.id);
        		break;
        	case 1:
        		ShowEmail(menuInfo.id);
        		break;
        	case 2:
        		deleteOne(menuInfo.id);
        		break;
        	default:
        		break;	
        }
        // Returning true for every id, unknown ones included, marks the selection as handled.
        return true;
    }
	/**
	 * Sms
	 * 参数类型 long infoid
	 * 参数说明 ListView 选中项编号
	 * */
	public void ShowSms(long infoid)
	{

		// The cast to int is lossless because the id is a list position.
		HashMap<String, Object> hp = listItem.get((int)infoid);
		hx_title=hp.get("Title").toString();
        // Everything up to and including the last ']' is dropped, then trimmed: "[Cold] Winter"
        // becomes " Winter", then "Winter". A title without ']' is only trimmed.
        int start = hx_title.lastIndexOf("]");
        if(start!=-1) 
        {
        	hx_title=hx_title.substring(start + 1);
        }
		hx_title=hx_title.trim();
		
    	hx_content=new StringBuffer(hp.get("Content").toString());
		
	   	Uri smsUri = Uri.parse("");  
	  	Intent returnIt = new Intent(Intent.ACTION_VIEW, smsUri);  
	  	// Body is the cleaned title, a newline, then the content.
	  	returnIt.putExtra("sms_body", hx_title+"\n"+hx_content);  
	  	returnIt.setType("vnd.android-dir/mms-sms");
	  	startActivity(returnIt);
	}	
	
	/**
	 * Email
	 * 参数类型 long infoid
	 * 参数说明 ListView 选中项编号
	 * */
	public void ShowEmail(long infoid)
	{

		HashMap<String, Object> hp = listItem.get((int)infoid);
		// Unlike the SMS path, the title is used as stored, bracket prefix included, both as the
		// subject and as the first body line.
		hx_title=hp.get("Title").toString();
		
    	hx_content=new StringBuffer(hp.get("Content").toString());
    	
        Intent email = new Intent(Intent.ACTION_SEND);
        
        /* 设定Email属性 */
        email.setType("plain/text");

        String[] emailReceiver = {""};
        String emailSubject = hx_title;
        String emailBody=hx_title+"\n"+hx_content;
        
        email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReceiver);
        email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
        email.putExtra(android.content.Intent.EXTRA_TEXT,emailBody);
        // createChooser lets the user pick the mail app, with the string resource shown as the
        // chooser title.
        startActivity(Intent.createChooser(email, getString(R.string.email_error)));
	}
	
	/**
	 * Delete
	 * 参数类型 long infoid
	 * 参数说明 ListView 选中项编号
	 * */
	public void deleteOne(long infoid)
	{
		// The stored ID column, not the list position, identifies the row to remove. It is parsed
		// as an int, so a non-numeric value throws NumberFormatException.
		int id=Integer.parseInt(listItem.get((int)infoid).get("ID").toString());
		U8SQLiteHelper msql =new U8SQLiteHelper(this);
		msql.deleteData(msql,id);
		// Finishing and starting a fresh FavorActivity makes onCreate query the database again,
		// which is how the deleted row leaves the list.
		finish();
		Intent it = new Intent(); 
		it.setClass(this, FavorActivity.class);
		startActivity(it); 
		Toast.makeText(FavorActivity.this, getString(R.string.str_delete_success),Toast.LENGTH_LONG).show();
		
	}	
	
	/**
	 * Ad
	 * 参数类型 无
	 * 参数说明 默认
	 * */ 
	public void ShowAD()
	{
	}
	
	/**
	 * Flist
	 * 参数类型 ArrayList<HashMap<String, Object>> li
	 * 参数说明 列表数据
	 * */
    public void update(ArrayList<HashMap<String, Object>> li)
    {
		try
		{   		    

			// Also assigns list, which onCreate uses right after to attach the context menu. Keys
			// and view ids pair by position: Title to FlistItemTitle, Content to FlistItemText,
			// OpTime to FlistItemOpTime.
			list =(ListView)findViewById(R.id.Flist_ListView01); 
        	//生成适配器的Item和动态数组对应的元素
        	SimpleAdapter listItemAdapter = new SimpleAdapter(this,li,R.layout.flist_items,
        	            new String[] {"Title","Content","OpTime"},   //动态数组中对应的子项        
        	            new int[ ] {R.id.FlistItemTitle,R.id.FlistItemText,R.id.FlistItemOpTime}      //flist_items.xml中的ID
        	);        	
            //添加并且显示
            list.setAdapter(listItemAdapter);

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }    
 
 
	@Override
	/**
	 * Menu
	 * 参数类型 Menu menu
	 * 参数说明
	 * */
    public boolean onCreateOptionsMenu(Menu menu)
    {
		// Items are added before super, whose result decides whether the menu shows.
		CreateMenu(menu);
		return(super.onCreateOptionsMenu(menu));
    }    
	
	
	private void CreateMenu(Menu menu)
	{
		MenuItem mi1;
		// Ids 0 and 1 are what onOptionsItemSelected switches on. The third argument sets display
		// order, with about first.
		mi1 = menu.add(0, 0, 1, R.string.app_about);
		mi1.setIcon(R.drawable.about);

		mi1 = menu.add(0, 1, 2, R.string.str_back);
		mi1.setIcon(R.drawable.back);
	}
	
	  
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);
		switch (item.getItemId())
		{
		case 0:
			openOptionsDialog();
			break;
		case 1:
			openOptionsDialogExit();
			break;
		}
		return true;
	}
	

	private void openOptionsDialog()
	{
        new AlertDialog.Builder(this)
		.setTitle(R.string.app_about)
		.setMessage(R.string.app_about_msg)
		.setIcon(R.drawable.about_alert)
		.show();
	}
	
	
	private void openOptionsDialogExit() 
	{
		// Closing only this activity returns to whatever screen started it.
		this.finish();
	} 
	
	
	@Override
    public void onDestroy() 
    {	
		super.onDestroy();
    }
}
