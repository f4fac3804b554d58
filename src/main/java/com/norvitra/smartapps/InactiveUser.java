package com.norvitra.smartapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Screen whose only action returns to the login screen (AcctListActvity hosting Login), leaving
 * this one on the back stack.
 */
public class InactiveUser extends Activity 
{	
	public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.inactiveuser);
        
        Button retnLogin = (Button) findViewById(R.id.retunLogin);
        
        // Button click used for returning to the login screen
        retnLogin.setOnClickListener(new View.OnClickListener(){
        	 
    		@Override
    		public void onClick(View v) 
    		{
    			Data.Account.fromLogin1 = true;
    			Intent i = new Intent(InactiveUser.this,AcctListActvity.class);
				startActivity(i);
    		}
    	});

    }
}
