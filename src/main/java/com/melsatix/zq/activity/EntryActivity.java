/*
 * Startup screen that inflates the entry layout and checks U8NetWorkAvailable. Only when its go-on
 * flag is set does it start a U8MainASyncTask on the list URL, giving it this activity and the
 * frame layout.
 */
package com.melsatix.zq.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.melsatix.zq.common.U8MainASyncTask;
import com.melsatix.zq.common.U8NetWorkAvailable;

public class EntryActivity extends Activity 
{
	private FrameLayout frameLayout;
    
    @Override
    protected void onCreate( Bundle savedInstanceState ) 
    {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.entry);

        frameLayout = (FrameLayout)findViewById(R.id.frameLayout);
        
        U8NetWorkAvailable network = new U8NetWorkAvailable(EntryActivity.this);
        network.networkAvailable();
        // When the flag is false nothing more runs, and the entry layout stays as inflated.
        if(network.getGoOnFlag())
        {
            String listUriApi="http://jokes.example/joke/sms_list.php?t=1";
        	U8MainASyncTask asyncTask=new U8MainASyncTask(EntryActivity.this,frameLayout);
        	asyncTask.execute(listUriApi);
        }
        
    }
    

}
