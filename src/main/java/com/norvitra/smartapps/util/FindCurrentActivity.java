/*
 * Maps a numeric screen index to the Activity class for that screen. There is one table for the
 * standard layout and one for the xlarge layout, and both use the same numbering from 0, Splash,
 * to 13, the notification tab. Index 0 gives Splash in both tables; indices 1 to 13 give the
 * matching _xlarge class in the second table. Both methods return null for any index outside 0 to
 * 13, so a caller should check the result before building an Intent from it.
 */
package com.norvitra.smartapps.util;

import com.norvitra.smartapps.AccList;
import com.norvitra.smartapps.AccountInfo;
import com.norvitra.smartapps.AccountProfile;
import com.norvitra.smartapps.ENotificationTab;
import com.norvitra.smartapps.EstimateBill;
import com.norvitra.smartapps.Login;
import com.norvitra.smartapps.MeterRead;
import com.norvitra.smartapps.MyAlert;
import com.norvitra.smartapps.PaymentHistory;
import com.norvitra.smartapps.PaymentTab;
import com.norvitra.smartapps.ReportOutage;
import com.norvitra.smartapps.Splash;
import com.norvitra.smartapps.UsageGraphs;
import com.norvitra.smartapps.ViewMyBill;
import com.norvitra.smartapps.xlarge.AccList_xlarge;
import com.norvitra.smartapps.xlarge.AccountInfo_xlarge;
import com.norvitra.smartapps.xlarge.AccountProfile_xlarge;
import com.norvitra.smartapps.xlarge.ENotificationTab_xlarge;
import com.norvitra.smartapps.xlarge.EstimateBill_xlarge;
import com.norvitra.smartapps.xlarge.Login_xlarge;
import com.norvitra.smartapps.xlarge.MeterRead_xlarge;
import com.norvitra.smartapps.xlarge.MyAlert_xlarge;
import com.norvitra.smartapps.xlarge.PaymentHistory_xlarge;
import com.norvitra.smartapps.xlarge.PaymentTab_xlarge;
import com.norvitra.smartapps.xlarge.ReportOutage_xlarge;
import com.norvitra.smartapps.xlarge.UsageGraphs_xlarge;
import com.norvitra.smartapps.xlarge.ViewMyBill_xlarge;

public class FindCurrentActivity {

	/**
	 * Standard-layout lookup; for example, 5 returns PaymentTab.class, and 14 or -1 match no case
	 * and return null.
	 */
	public static Class findcurrentActivity(int index) {

		// Stays null when no case matches, and that null is what the method returns.
		Class activityName = null;

		switch (index) {
		case 0:
			activityName = Splash.class;
			break;

		case 1:
			activityName = Login.class;
			break;

		case 2:
			activityName = AccList.class;
			break;

		case 3:
			activityName = AccountInfo.class;
			break;

		case 4:
			activityName = ViewMyBill.class;
			break;

		case 5:
			activityName = PaymentTab.class;
			break;

		case 6:
			activityName = PaymentHistory.class;
			break;

		case 7:
			activityName = UsageGraphs.class;
			break;

		case 8:
			activityName = ReportOutage.class;
			break;

		case 9:
			activityName = MyAlert.class;
			break;

		case 10:
			activityName = MeterRead.class;
			break;

		case 11:
			activityName = EstimateBill.class;
			break;

		case 12:
			activityName = AccountProfile.class;
			break;

		case 13:
			activityName = ENotificationTab.class;
			break;
		}
		return activityName;
	}

	/**
	 * Uses the same indices as findcurrentActivity; for example, 5 returns
	 * PaymentTab_xlarge.class, while 0 still returns Splash.class because there is no xlarge
	 * splash class.
	 */
	public static Class findcurrentActivity_xlarge(int index) {

		// Stays null for an index outside 0 to 13, just as in the standard-layout table.
		Class activityName = null;

		switch (index) {
		case 0:
			activityName = Splash.class;
			break;

		case 1:
			activityName = Login_xlarge.class;
			break;

		case 2:
			activityName = AccList_xlarge.class;
			break;

		case 3:
			activityName = AccountInfo_xlarge.class;
			break;

		case 4:
			activityName = ViewMyBill_xlarge.class;
			break;

		case 5:
			activityName = PaymentTab_xlarge.class;
			break;

		case 6:
			activityName = PaymentHistory_xlarge.class;
			break;

		case 7:
			activityName = UsageGraphs_xlarge.class;
			break;

		case 8:
			activityName = ReportOutage_xlarge.class;
			break;

		case 9:
			activityName = MyAlert_xlarge.class;
			break;

		case 10:
			activityName = MeterRead_xlarge.class;
			break;

		case 11:
			activityName = EstimateBill_xlarge.class;
			break;

		case 12:
			activityName = AccountProfile_xlarge.class;
			break;

		case 13:
			activityName = ENotificationTab_xlarge.class;
			break;
		}
		return activityName;
	}
}
