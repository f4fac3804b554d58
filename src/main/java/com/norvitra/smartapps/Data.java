/*
 * Holds app-wide state as public static fields of the nested Account class, which screens read and
 * write directly instead of passing values between them. Constants name screens and service types.
 * The other fields start at defaults and are filled at run time; for example, CustomWebPage reads
 * row 0 of AppSettings as text flags and its start URL. Because the fields are static, every
 * screen sees the same values for the life of the process, and nothing here synchronizes access to
 * them.
 */
package com.norvitra.smartapps;

import android.content.Context;

import com.norvitra.smartapps.actvtmangngservs.MyCount;
import com.norvitra.smartapps.pojo.AccountDtls;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.ArrayList;
import java.util.HashMap;

public class Data 
{
	
	public static class Account
	{
				
		/**
		 * Screen identifiers. The values are not contiguous: 18 to 23 are absent and 24 is
		 * declared after 28. Code should compare against these names rather than assume ranges.
		 */
		public static final int SCREEN_SPLASH = 0, SCREEN_LOGIN = 1, SCREEN_ACCT_LIST = 2, SCREEN_ACCT_INFO = 3, 
								SCREEN_VIEW_BILL = 4, SCREEN_PAYMENT = 5, SCREEN_PAY_HIST = 6, SCREEN_USAGE_GRAPHS = 7, 
								SCREEN_REPORT_OUTAGE = 8, SCREEN_MY_ALERTS = 9, SCREEN_METER_READ = 10, SCREEN_ESTIMATE_BILL = 11,
								SCREEN_ACCT_PROFILE = 12, SCREEN_ENOTIFICATIONS = 13, SCREEN_AUTO_PAY = 14,SCREEN_LEVELIZED_BILL = 15,
								SCREEN_ONE_TIME_PAY = 16, SCREEN_ACCT_LEDGER = 17, SCREEN_ARRANGMENTS=25,SCREEN_PAY_PROFILE = 26,
								SCREEN_CREATE_ARRANGEMENTS = 27,SCREEN_CREATE_CHANGE_USER_ID = 28,SCREEN_PAY_ARRANGMENTS = 24,
								SCREEN_PAY_CONFIRMATION = 29;
		
		/**
		 * Service type codes, numbered from 0.
		 */
		public static final int SERV_ELECTRIC = 0, SERV_WATER = 1, SERV_GAS = 2;
		
		public static final String FILE_SHARE_DIR = "pdf";
		
		public static int mIntIdleSeconds = 0;
		
		public static boolean mBoolInitialized = false;
		
		public static int currentActivity;
		
		public static double osVersion;
		
		public static MyCount counter;
		
		public static ArrayList<HashMap<String,String>> DetailsList;
		
		/**
		 * Null until assigned, like most arrays and lists here, so callers must fill them before
		 * indexing.
		 */
		public static boolean[] arrayBoolean = null;		
		
		public static ArrayList<String> cardTypes  = null;
					
		public static int anyOne=1;
		
		public static int position;
		
		public static final int TAB_HEIGHT = 25;

		public static int QUICK_LINK_COUNT = 6;		
		
		public static int INT_COOPPARM_19 = 0,INT_COOPPARM_35 = 0;
				
		public static boolean callGetLocation;
		
		public static int THIRDPARM_86 = 0,THIRDPARM_128 = 0;
		
		public static boolean fromAcctList = false,fromLogin=false,fromLogin1=false,cilckSingle=false;

		public static String userId;
		
		public static GoogleCloudMessaging gcm;
		
		public static boolean authSrvxExctd = false;
		
		public static int ENotificationFlag = 0;
		
		public static int AccountLedgerEnabled = 0;
		
		public static int MaxAccountLedgerPeriod = 0;
		
		public static int AutoPayFlag = 0;
		
		/**
		 * The two SECONDPARM strings start as a single space rather than null.
		 */
		public static String SECONDPARM_105=" ",SECONDPARM_108=" ",forceMsg,COOPPARM_15,COOPPARM_150,COOPPARM_156;
		
		public static String forceBtns,updateUrl;
		
		public static int forceUpdate=0;
		
		public static boolean showForcMsg = false;
		
		public static String pkgName;
		
		public static int INT_COOPPARM_36 =0,INT_COOPPARM_26 =0;
		
		public static boolean archosRes = false;
		
		public static String paymntNotceTitle = null;
		
		/**
		 * Fixed two-slot array created at class load.
		 */
		public static String[] paymntNotceText= new String[2];
		
		public static boolean https = true;
		
		public static String[] providerName = null;
		
		public static String[] providerId =null;
		
		public static boolean orientation = false, disblCrdCard = false,ccprofile =false,echeckprofile=false,myalerts=false,xlargeScreen = false;
		
		public static boolean switchToAccounts=false,refresh = false,forceChangePwd=false,pwdFlag=false;
		
		public static String accNo=null,Soapmembernumber = null,locationDetails=null;
		
		public static String accL,registrationID=null,setProfileName=null,acctNo=null,AutopayFlagMsg=null,DailyCostEnabled="0";
		
		public static String accountsData = null,membernumber = null, membersep = null, password = null;;
		
		public static Context gcmCntxt=null;
		
		public static String hardware=null;
		
		public static boolean usertimeout=false,calloutageback=false;
		
		public static int noficId = 0,outgCalBakFlg =0,execute=0,countretry=0;
		
		/**
		 * Tables of text values indexed by row and column; null until loaded. CustomWebPage reads
		 * AppSettings[0] at columns 24 to 30 and parses most of them as integers.
		 */
		public static String[][] AppSettings = null, accountname = null, accountListData = null;

		public static String[][] mbrsep = null, AcctStatus = null,CCProfileData=null,ECheckProfileData=null;
		
		public static String CCProfile = null,ECheckProfile = null,getSubscription=null;
		
		public static int[][] balance = null;
		
		public static String Host="billing.utility.example",UsageAMIVerfEditMsg=null;
		
		public static String SENDER_ID="YOUR_GCM_SENDER_ID";
		
		public static String URL ="http://192.168.20.235/SmartApps/Service.asmx";
		
		public static String NAMESPACE = "http://tempuri.org/";
			
		public static String File = "/SmartApps/Service.asmx",appVersion = "1.136.0034";
		
		public static boolean showAllChk = false, showOutage=true, hostSetsVisble = false,showAllChkRtn=false;
		
		/**
		 * Feature switches default to 0, while the limits below start at 90 and 60 until replaced.
		 */
		public static int EBillParm=0,budgetBlngParm=0,levelBlngParm = 0,EDelinquentParm=0,AccountProfileEnabled=0,PaymentHistoryEnabled=0,PaymentCCEnabled=0,PaymentECEnabled=0;
		
		public static int AutoPayCCEnabled = 0,AlertsEnabled=0,UsageGraphsEnabled=0,AutoPayECEnabled = 0,MeterReadingEnabled=0,EstimateBillEnabled=0,billingHistory=0,MaxOneTimePaymentDays=90;
		
		public static int MaxDailyGraphPeriod=60,MaxMonthlyGraphPeriod=60,OneTimePayCCEnabled=0,OneTimePayECEnabled=0;
		
		public static int IntervalUsageDataEnabled=0,WeatherDataEnabled=0;
		
		public static int actsLength=0;
		
		public static boolean[] checkedList = null;
		
		/**
		 * Both objects are created when the class loads, so they are non-null unless reassigned.
		 */
		public static AppSettingsPOJO appSettings = new AppSettingsPOJO();
		
		public static AccountDtls accDtls = new AccountDtls();
		
	}
}
