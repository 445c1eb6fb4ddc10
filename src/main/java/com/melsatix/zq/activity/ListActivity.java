/*
 * Shows one content item at a time for the category named in the launching intent. onCreate reads
 * LayoutID, ItemTitle and ContentID, asks for a random item, and wires the arrow and bottom-bar
 * images. Navigation starts a U8ListASyncTask and each bottom-bar action a U8AjaxASyncTask, each
 * only after U8NetWorkAvailable sets its go-on flag, and both receive the frame layout and the
 * current ids. SMS and email read the text currently in the title and body views, and favourites
 * saves the favorites map through U8SQLiteHelper. The options menu repeats these actions and adds
 * about, U8ReVersion and exit.
 */
package com.melsatix.zq.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsatix.zq.common.U8AjaxASyncTask;
import com.melsatix.zq.common.U8ListASyncTask;
import com.melsatix.zq.common.U8NetWorkAvailable;
import com.melsatix.zq.common.U8ReVersion;
import com.melsatix.zq.common.U8SQLiteHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ListActivity extends Activity {
	
    private TextView ListItemTitle;
    private TextView ListItemText;
    private ImageView leftArrows;     
    private ImageView rightArrows;   
    private ImageView dingImage;   
    private ImageView chenImage;
    private ImageView smsImage;
    private ImageView emailImage;
    private ImageView favorImage;	 
    
    private FrameLayout frameLayout;
	
    /**
     * Id of the shown item, passed to every list and bottom-bar task when it is created.
     */
    public String contentId;
    private String layoutId;
    private String itemTitle;
    
    private String hx_title;
    private String hx_content;
    
	/**
	 * Map saved as a favourite; favorites() adds LayoutName and AddTime to whatever entries it
	 * already holds before inserting it.
	 */
	public HashMap<String, Object> favorites=null;	

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);

		ListItemTitle=(TextView)findViewById(R.id.ListItemTitle); 
		ListItemText=(TextView)findViewById(R.id.ListItemText); 
		frameLayout = (FrameLayout)findViewById(R.id.frameLayoutList);
		
		leftArrows =(ImageView)findViewById(R.id.ListItemArrowLeft); 

		rightArrows =(ImageView)findViewById(R.id.ListItemArrowRight);  

		dingImage =(ImageView)findViewById(R.id.ListItemContentDing);  
	
		chenImage =(ImageView)findViewById(R.id.ListItemContentChen);  
		
		smsImage =(ImageView)findViewById(R.id.ListItemContentSms); 
		
		emailImage=(ImageView)findViewById(R.id.ListItemContentEmail);
		
		favorImage=(ImageView)findViewById(R.id.ListItemContentFavor);
		
        try
        {
    		// 获取布局编号 ，内容编号       
    		Bundle bl = this.getIntent().getExtras();  
    		// The extras are read without checks. A missing bundle throws, the catch below prints
    		// it, and the click listeners are still attached afterwards.
    		layoutId=bl.getString("LayoutID");  
    		itemTitle=bl.getString("ItemTitle");  
    		contentId=bl.getString("ContentID");  
    		TextView tv=(TextView)findViewById(R.id.List_title_bar_content);
    		tv.setText(itemTitle);
            
            // 第一次读取随机的内容    (内置)   
            getOne("rand");
            
            // 显示广告
            showAD();
            
        } 
        catch (Exception e) 
        {
			e.printStackTrace();
		}
        
        
        // The arrows request the neighbouring item by passing "left" or "right" unchanged to the
        // list task.
        leftArrows.setOnClickListener(new ImageView.OnClickListener() 
        {
			public void onClick(View v) 
			{
				Left();
			}
         });
        
        rightArrows.setOnClickListener(new ImageView.OnClickListener() 
        {
        	public void onClick(View v) 
        	{ 
        		Right();
        	}
        });	  

        // The share intent starts first, then the action is reported through opBottomBar; ding and
        // chen below only report.
        smsImage.setOnClickListener(new ImageView.OnClickListener() 
        {
        	public void onClick(View v) 
        	{ 
        		ShowSms();
        		opBottomBar("sms");
        	}
		});
        
        emailImage.setOnClickListener(new ImageView.OnClickListener() 
        {
        	public void onClick(View v) 
        	{ 
        		ShowEmail();
        		opBottomBar("email");
        	}
		});
        
        
        favorImage.setOnClickListener(new ImageView.OnClickListener() 
        {
        	public void onClick(View v) 
        	{ 
        		favorites();
        		opBottomBar("favor");
        	}
		});
        
        dingImage.setOnClickListener(new ImageView.OnClickListener() 
        {
        	public void onClick(View v) 
        	{ 
        		opBottomBar("ding");
        	}
		});
        
        chenImage.setOnClickListener(new ImageView.OnClickListener() 
        {
        	public void onClick(View v) 
        	{ 
        		opBottomBar("chen");
        	}
		});
		
		
	}
	
    @Override
    public void onStart() 
    {	
        super.onStart();
    }	
    
    private void opBottomBar(String type)
    {
        // A new check and a new task are built on each call, since an AsyncTask instance can be
        // executed only once. If the flag is off, the action is dropped without notice.
        U8NetWorkAvailable network = new U8NetWorkAvailable(ListActivity.this);
        network.demonNetworkAvailable();
        if(network.getGoOnFlag())
        {
        	
        	U8AjaxASyncTask asyncTask=new U8AjaxASyncTask(ListActivity.this,frameLayout,contentId);
        	asyncTask.execute(type);
        }
    	
    }
    
	/**
	 * Favorites
	 * 参数说明 收藏当前内容
	 * */
    private void favorites()
    {
        // 插入 数据
        favorites.put("LayoutName", itemTitle);
        // The pattern gives zero-padded 24-hour fields, so stored times sort as text in time
        // order. The default locale and time zone apply.
        SimpleDateFormat   df   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        favorites.put("AddTime", df.format(new Date()));
        
		U8SQLiteHelper msql =new U8SQLiteHelper(this);
        msql.insertData(msql,favorites);
		Toast.makeText(ListActivity.this, getString(R.string.str_favorites_add_success),Toast.LENGTH_LONG).show();		        
    }
	

	/**
	 * Left
	 * 参数说明 
	 * */ 
	private void Left()
	{
        getOne("left");
	}

	/**
	 * Right
	 * 参数说明
	 * */ 
	private void Right()
	{
        getOne("right");
	}
	
	private void ShowSms()
	{
	   	Uri smsUri = Uri.parse("");  
	  	Intent returnIt = new Intent(Intent.ACTION_VIEW, smsUri); 
        // Text comes from the views, so it is whatever was last displayed. When the title is
        // empty, both it and its newline are left out of the message.
        hx_title = ListItemTitle.getText().toString();
    	hx_content = ListItemText.getText().toString().trim(); 
    	String sms_body;
    	if(!hx_title.equals(""))
    	{
    		sms_body=hx_title + "\n" + hx_content;
    	}
    	else
    	{
    		sms_body=hx_content;
    	}
	  	returnIt.putExtra("sms_body", sms_body);
	  	returnIt.setType("vnd.android-dir/mms-sms");
	  	startActivity(returnIt);
	}
	
	/**
	 * Email
	 * 参数类型 无
	 * 参数说明 发送当前内容
	 * */
	private void ShowEmail()
	{
        // Unlike ShowSms, the content is not trimmed and the title line is always included, even
        // when empty.
        hx_title = ListItemTitle.getText().toString();
    	hx_content = ListItemText.getText().toString();
		
        Intent email = new Intent(Intent.ACTION_SEND);
        
        /* 设定Email属性 */
        email.setType("plain/text");

        String[] emailReceiver = {""};
        String emailSubject = hx_title;
        String emailBody=hx_title+"\n"+hx_content;
        
        email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReceiver);
        email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
        email.putExtra(android.content.Intent.EXTRA_TEXT,emailBody);
        startActivity(Intent.createChooser(email, getString(R.string.email_error)));
	}		
	
	
	/**
	 * Ad
	 * 参数类型 无
	 * 参数说明 默认
	 * */ 
	public void showAD()
	{
	}
	
	
	/**
	 * Get U8 Content 
	 * 参数类型 String
	 * 参数说明 rand left right 
	 * */
	private void getOne(String type)
	{
        // Same gate as opBottomBar. The task receives the layoutId and contentId current at the
        // moment it is created.
        U8NetWorkAvailable network = new U8NetWorkAvailable(ListActivity.this);
        network.demonNetworkAvailable();
        if(network.getGoOnFlag())
        {
        	
    		U8ListASyncTask asyncTask=new U8ListASyncTask(this,frameLayout,layoutId,contentId);
    		asyncTask.execute(type);

        }
	}
	
	/**
	 * Menu
	 * 参数类型 Menu
	 * 参数说明 默认
	 * */
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
		CreateMenu(menu);
		return(super.onCreateOptionsMenu(menu));
        
    }    	
	
	private void CreateMenu(Menu menu)
	{
		MenuItem mi1;
		
		// The third argument is display order: SMS 0, email 1, favourites 2, about 3, new version 4,
		// exit 5. About is added first but appears after the favourites.
		mi1 = menu.add(0, 0, 3, R.string.app_about);
		mi1.setIcon(R.drawable.about);
		mi1 = menu.add(0, 3, 0, R.string.str_sms);
		mi1.setIcon(R.drawable.sms2);
		mi1 = menu.add(0, 4, 1, R.string.str_email);
		mi1.setIcon(R.drawable.email2);	
		mi1 = menu.add(0, 5, 2, R.string.str_favorites_list);
		mi1.setIcon(R.drawable.favorites2);			
		mi1 = menu.add(0, 2, 4, R.string.str_reversion);
		mi1.setIcon(R.drawable.reversion);
		mi1 = menu.add(0, 1, 5, R.string.str_exit);
		mi1.setIcon(R.drawable.exit);
		
	}	
    
	/**
	 * Ids 3 and 4 repeat the bottom-bar SMS and email clicks, including the opBottomBar report. Id
	 * 5 opens FavorActivity on top without finishing this one.
	 */
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);
		switch (item.getItemId())
		{
		case 0:
			openOptionsDialog();
			break;
		case 1:
			finish();
			break;
		case 2:
			// A new instance is built for each selection and gets this activity and the frame
			// layout.
			new U8ReVersion(this, frameLayout).execute();
			break;
		case 3:
			ShowSms();
			opBottomBar("sms");
			break;
		case 4:
			ShowEmail();
			opBottomBar("email");
			break;
		case 5:
	        // 跳转至收藏列表
			Intent it = new Intent(); 
			it.setClass(this, FavorActivity.class);
			startActivity(it); 
			break;	
        default:
        	break;
		}
		// Returns true for every id, unknown ones included.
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
	

	@Override
    public void onDestroy() 
    {	
		super.onDestroy();
    }
}
