package com.norvitra.smartapps.actvtmangngservs;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import java.util.HashMap;

/**
 * The options menu of the tablet screens: which items show, what each item starts, and the
 * extras handed to the started screen.
 */
public interface ActivityManagngService {

	void setVisibileOrInvisble(MenuItem menuItem, Context cntxt);

	boolean isAccountMenuItemVisble(Context cntxt);

	void prepareMenuOptions(Menu menu, Context cntxt, ActivityManagngService actvtMngr);

	Intent configureMenuItemEvents(MenuItem item, Context cntxt,
			HashMap<String, Object> intntValues, ActivityManagngService actvtMngr);

	Intent addIntentExtras(Intent i);
}
