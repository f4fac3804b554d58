package com.norvitra.smartapps.actvtmangngservs;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.util.FindCurrentActivity;
import com.norvitra.smartapps.util.OnProgrsBakgrndProcess;
import com.norvitra.smartapps.xlarge.CustomWebPage_xlarge;
import com.norvitra.smartapps.xlarge.MenuFacebook_xlarge;
import com.norvitra.smartapps.xlarge.MenuInformation_xlarge;
import com.norvitra.smartapps.xlarge.MenuLocations_xlarge;
import com.norvitra.smartapps.xlarge.MenuSettings_xlarge;
import com.norvitra.smartapps.xlarge.MenuTwitter_xlarge;
import com.norvitra.smartapps.xlarge.OutageViewer_xlarge;

import java.util.HashMap;

/**
 * The options menu of the tablet screens. An item shows when the app settings enable it and it
 * leads to another screen than the current one; selecting it starts that screen with the extras of
 * the given <code>ActivityManagngService</code>.
 */
public class ActvtManagngServImpl implements ActivityManagngService {

	/**
	 * The screen an item starts; the account item goes back to the last account screen. Null for
	 * an item this menu does not handle.
	 */
	Class target(int itemId) {
		switch (itemId) {
		case R.id.account:
			return FindCurrentActivity.findcurrentActivity_xlarge(Data.Account.currentActivity);
		case R.id.loc:
			return MenuLocations_xlarge.class;
		case R.id.info:
			return MenuInformation_xlarge.class;
		case R.id.facebook:
			return MenuFacebook_xlarge.class;
		case R.id.twitter:
			return MenuTwitter_xlarge.class;
		case R.id.settings:
			return MenuSettings_xlarge.class;
		case R.id.outageViewr:
			return OutageViewer_xlarge.class;
		case R.id.url:
			return CustomWebPage_xlarge.class;
		}
		return null;
	}

	@Override
	public void setVisibileOrInvisble(MenuItem menuItem, Context cntxt) {
		Class screen = target(menuItem.getItemId());
		boolean visible = screen != null && !screen.isInstance(cntxt);
		try {
			switch (menuItem.getItemId()) {
			case R.id.account:
				visible = isAccountMenuItemVisble(cntxt);
				break;
			case R.id.facebook:
				visible = visible && Data.Account.AppSettings[0][0] != null;
				break;
			case R.id.twitter:
				visible = visible && Data.Account.AppSettings[0][1] != null;
				break;
			case R.id.outageViewr:
				visible = visible && Data.Account.AppSettings[0][13].contains("1")
						&& Data.Account.AppSettings[0][14] != null;
				break;
			case R.id.url:
				// 0 hides the custom page and 1 names it from AppSettings[0][31]; another number
				// keeps the item as defined.
				int custom = Integer.parseInt(Data.Account.AppSettings[0][29]);
				if (custom == 0)
					visible = false;
				else if (custom == 1)
					menuItem.setTitle(Data.Account.AppSettings[0][31] != null
							? Data.Account.AppSettings[0][31] : "PowerHub");
				break;
			}
		} catch (Exception e) {
			visible = false;
		}
		menuItem.setVisible(visible);
	}

	@Override
	public boolean isAccountMenuItemVisble(Context cntxt) {
		Class screen = target(R.id.account);
		return screen != null && !screen.isInstance(cntxt);
	}

	@Override
	public void prepareMenuOptions(Menu menu, Context cntxt, ActivityManagngService actvtMngr) {
		for (int i = 0; i < menu.size(); i++)
			setVisibileOrInvisble(menu.getItem(i), cntxt);
	}

	/**
	 * Starts the item's screen. Locations and Information first load the locations through
	 * OnProgrsBakgrndProcess while they are not cached (intntValues must then hold
	 * "setLocations" and "app_Preferences").
	 */
	@Override
	public Intent configureMenuItemEvents(MenuItem item, Context cntxt,
			HashMap<String, Object> intntValues, ActivityManagngService actvtMngr) {
		Class screen = target(item.getItemId());
		if (screen == null)
			return null;
		if (Data.Account.callGetLocation
				&& (item.getItemId() == R.id.loc || item.getItemId() == R.id.info)) {
			OnProgrsBakgrndProcess.button = item.getItemId() == R.id.loc ? "loc" : "info";
			new OnProgrsBakgrndProcess(cntxt, intntValues).execute();
			return null;
		}
		Intent i = actvtMngr.addIntentExtras(new Intent(cntxt, screen));
		cntxt.startActivity(i);
		return i;
	}

	@Override
	public Intent addIntentExtras(Intent i) {
		return i;
	}
}
