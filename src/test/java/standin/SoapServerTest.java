package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.cryptingUtil.CryptingUtil;
import com.norvitra.smartapps.network.ServiceConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The stand-in SOAP server, called through the app's own ServiceConnection on the plain JVM: its
 * answers follow the model's state changes, and refusals come in the forms the app's callers handle.
 */
public class SoapServerTest {

	private static final String USER = "jdoe", PWD = "Spring#2025", ACCT = "100234-001";

	private SoapServer srv;

	@Before
	public void startServer() throws Exception {
		srv = SoapServer.start(0);
		Data.Account.Host = "127.0.0.1:" + srv.port();
		Data.Account.https = false;
		Data.Account.hardware = "test-device";
	}

	@After
	public void stopServer() {
		srv.stop();
	}

	/** One call with the header the app builds for that login (null user: before login). */
	private String call(String user, String pwd, String method, String... params) throws Exception {
		Data.Account.Soapmembernumber = user;
		Data.Account.password = user == null ? null : CryptingUtil.encrypt(pwd);
		ServiceConnection c = new ServiceConnection(Data.Account.Host, method, "http://tempuri.org/" + method);
		for (int i = 0; i < params.length; i += 2)
			c.AddParam(params[i], params[i + 1]);
		c.Execute();
		assertFalse(c.getErrorMessage(), c.getErrorStatus());
		return c.getResponse();
	}

	private static String tag(String xml, String tag) {
		int i = xml.indexOf("<" + tag + ">");
		return i < 0 ? null : xml.substring(i + tag.length() + 2, xml.indexOf("</" + tag + ">", i));
	}

	private String login(String user, String pwd) throws Exception {
		return call(null, null, "AuthenticateNew", "MemberNumber", user, "Password", pwd, "notifyid", null, "osversion", "15");
	}

	/** The first account's value of a tag in the AuthenticateNew answer. */
	private String first(String auth, String tag) {
		return tag(auth.substring(auth.indexOf("<listitem>")), tag);
	}

	private String ccPayment(String amount) throws Exception {
		String doc = "<data><Accounts><Account><MbrSep>" + ACCT + "</MbrSep><Balance>0</Balance><BudgetBal>0</BudgetBal><Status>ACTIVE</Status>"
				+ "<PaymentAmt>" + amount + "</PaymentAmt></Account></Accounts><PaymentDetls><ConvFee>2.95</ConvFee><TotalAmount>" + amount
				+ "</TotalAmount><TotalPaymentAmount>0</TotalPaymentAmount></PaymentDetls><CCDetls><Number>**********1111</Number>"
				+ "<Name>JOHN DOE</Name><Type>1</Type><ExpMonth>03</ExpMonth><ExpYear>28</ExpYear><Zip>75074</Zip><ZipExt>1234</ZipExt>"
				+ "<Addr1></Addr1><Addr2></Addr2><City></City><State></State><CVV>123</CVV><UpdateProfile>0</UpdateProfile></CCDetls></data>";
		return call(USER, PWD, "MakeCCPayment", "inputData", CryptingUtil.encrypt(doc));
	}

	@Test
	public void paymentLowersBalanceAndShowsInHistoryAndLedger() throws Exception {
		double before = Double.parseDouble(first(login(USER, PWD), "balance"));
		String res = ccPayment("100.00");
		assertEquals("Approved", tag(res, "Status"));
		String code = tag(res, "ApprovalCode");

		assertEquals(before - 100, Double.parseDouble(first(login(USER, PWD), "balance")), 0.001);
		String history = call(USER, PWD, "GetPaymentHistory", "mbrsep", ACCT.replace("-", ""));
		assertEquals(code, tag(history, "ccAuthCode"));
		assertEquals("100.00", tag(history, "amount"));
		String month = java.time.LocalDate.now().getMonthValue() + "/" + java.time.LocalDate.now().getYear();
		String ledger = call(USER, PWD, "GetLedgerDetails", "memberSep", ACCT.replace("-", ""), "billMonthYear", month, "toMonthYear", month);
		assertTrue(ledger, ledger.contains("<transtype>Payment</transtype><transdesc>Credit Card</transdesc><amount>-100.00</amount>"));
	}

	@Test
	public void paymentAboveTheMaximumIsDeclined() throws Exception {
		String max = tag(CryptingUtil.decrypt(call(USER, PWD, "GetCCProfile", "membersep", ACCT)), "MaxCreditCardPayment");
		String before = first(login(USER, PWD), "balance");
		String res = ccPayment(String.valueOf(Double.parseDouble(max) + 1));
		assertEquals("Declined", tag(res, "Status"));
		assertTrue(res, tag(res, "ApprovalMessage").contains("maximum credit card payment amount of $" + max));
		assertEquals(before, first(login(USER, PWD), "balance"));
	}

	@Test
	public void changedPasswordIsTheOneTheNextLoginNeeds() throws Exception {
		assertEquals("<data><passwordChanged>Fail</passwordChanged></data>",
				call(USER, PWD, "ChangePassword", "MemberNumber", ACCT, "OldPassword", "wrong", "NewPassword", "Winter#2026", "Hint", "cat"));
		assertEquals("<data><passwordChanged>Success</passwordChanged></data>",
				call(USER, PWD, "ChangePassword", "MemberNumber", ACCT, "OldPassword", PWD, "NewPassword", "Winter#2026", "Hint", "cat"));

		assertEquals("false", tag(login(USER, PWD), "isAuthenticated"));
		assertEquals("true", tag(login(USER, "Winter#2026"), "isAuthenticated"));
		assertTrue(call(USER, PWD, "ViewBills", "mbrsep", ACCT).contains("<error>"));
		assertTrue(call(USER, "Winter#2026", "ViewBills", "mbrsep", ACCT).contains("<BillingDate>"));
	}

	@Test
	public void badLoginGetsTheFormTheAppMaps() throws Exception {
		String res = login(USER, "nope");
		assertTrue(res, res.contains("<isAuthenticated>false</isAuthenticated>"));
		assertTrue(res, res.contains("<![CDATA[Invalid Account Number and/or Password.]]>"));
		assertEquals("true", tag(login("100234", PWD), "isAuthenticated"));
		assertTrue(call(USER, PWD, "ViewBills", "mbrsep", "200518-001").contains("<edit>"));
	}

	@Test
	public void outageReportSetsTheAccountsOutageFlag() throws Exception {
		assertEquals("false", first(login(USER, PWD), "Outage"));
		String report = "<data> <MbrSep>" + ACCT.replace("-", "") + "</MbrSep><Location>L17</Location> <ContactPhone>5551234567</ContactPhone>"
				+ "<Comments>Lights out</Comments><ConfirmedOutage>1</ConfirmedOutage> <CallBackRequired>0</CallBackRequired></data>";
		assertTrue(call(USER, PWD, "ReportAnOutagev32", "xmlString", report).contains("<output>success</output>"));

		assertEquals("true", first(login(USER, PWD), "Outage"));
		String inquiry = call(USER, PWD, "GetOutageInquiry", "location", "L17", "membersep", ACCT.replace("-", ""));
		assertEquals("true", tag(inquiry, "OutageExist"));
		assertEquals("Lights out", tag(inquiry, "remark1"));
		assertTrue(call(USER, PWD, "ReportAnOutagev32", "xmlString", report).contains("<edit>"));
	}

	@Test
	public void maintenanceFlagAndLicenceCheck() throws Exception {
		assertFalse(call(USER, PWD, "ISBPPMaintenance").contains("<edit>"));
		srv.setMaintenance(true);
		assertTrue(call(USER, PWD, "ISBPPMaintenance").contains("<edit>System Maintenance is being performed"));
		assertEquals("false", tag(call(null, null, "GetAppSettings"), "CheckLicense"));
	}
}
