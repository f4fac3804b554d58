// Stand-in for the utility's .NET SOAP web service, which can't be had, written for this project.
package standin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.norvitra.smartapps.cryptingUtil.CryptingUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the utility's .NET SOAP web service, which can't be had: serves POST
 * /SmartApps/Service.asmx on 127.0.0.1 (SOAP 1.1), checks the SEDCSmartAppHeader as the app builds
 * it, and answers every method the app calls, in the form its callers parse, from the Model seeded
 * by the data file. Run: java standin.SoapServer <port> [data-file]
 */
public class SoapServer {

	static final String PATH = "/SmartApps/Service.asmx", DATA = "stubs/standin/service-data.xml";
	static final String[] PROFILE = { "name", "incareof", "billaddr1", "billaddr2", "billaddr3", "billaddr4", "billaddr5", "email1",
			"email2", "spouse", "licence", "smallbusiness", "account", "telephone", "businessphone", "otherphone", "cellular", "pager",
			"fax" };
	static final String[] CC_AP = { "CreditCardType", "CreditCardNumber", "CreditCardName", "CreditCardExpYear", "CreditCardExpMonth",
			"CreditCardZip", "CreditCardCVV2", "EndDateMM", "EndDateDD", "EndDateYY", "EMailAddress" };
	static final String[] EC_AP = { "firstName", "lastName", "middleName", "suffix", "companyName", "telephone", "emailAddress",
			"address1", "address2", "city", "state", "zip", "countryCode", "bankRouting", "bankAcctNumber", "DriverLicenceNumber",
			"DriverLicenceState", "BirthDate", "ProfileSSN", "AccountType" };
	static final String[] EC_PROFILE = { "Name", "lastName", "middleName", "Suffix", "Phone", "Email", "Address1", "City", "State", "Zip",
			"CountryCode", "TransitNumber", "BankAcctNumber", "BirthDate", "AccountType", "DriverLicenceState", "ProfileSSN",
			"DriverLicenceNumber", "companyName" };
	/** Methods the app calls before login (or that carry their own credentials). */
	static final Set<String> OPEN = Set.of("GetAppSettings", "GetLocations", "PasswordHint", "resendActivationEmail",
			"createUserIdFromLink", "AuthenticateNew", "SendStacktrace", "SendEmail", "ISBPPMaintenance");

	final Model md;
	private final HttpServer http;

	/** A refusal, answered as {@code <data><tag>msg</tag></data>}. */
	static final class Fail extends Exception {
		final String tag;

		Fail(String tag, String msg) {
			super(msg);
			this.tag = tag;
		}

		Fail(String msg) {
			this("edit", msg);
		}
	}

	private SoapServer(int port, String dataFile) throws Exception {
		md = new Model(new File(dataFile));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext(PATH, this::serve);
		http.start();
	}

	public static SoapServer start(int port) throws Exception {
		return start(port, DATA);
	}

	public static SoapServer start(int port, String dataFile) throws Exception {
		return new SoapServer(port, dataFile);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Puts the billing/payment back end in (or out of) maintenance, as ISBPPMaintenance reports it. */
	public void setMaintenance(boolean on) {
		synchronized (md) {
			md.maintenance = on;
		}
	}

	/** Follows the link of the activation e-mail sent to the login with this user ID or member number. */
	public void activate(String id) {
		synchronized (md) {
			md.login(id).active = true;
		}
	}

	/** The e-mails the service has sent so far, each as "to: subject". */
	public List<String> mails() {
		synchronized (md) {
			return new ArrayList<>(md.mails);
		}
	}

	/** The profile name the service holds for a registered device of the account, or null. */
	public String deviceName(String mbrsep, String hardwareId) {
		synchronized (md) {
			Model.Device dv = md.devices.get(mbrsep.replace("-", "") + "|" + hardwareId);
			return dv == null ? null : dv.profile;
		}
	}

	/** Sets one GetAppSettings value (e.g. underMaintaince), as the service's administrator would. */
	public void setAppSetting(String tag, String value) {
		synchronized (md) {
			md.settings = md.settings.replaceFirst("<" + tag + ">[^<]*</" + tag + ">", "<" + tag + ">" + value + "</" + tag + ">");
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: java standin.SoapServer <port> [data-file]");
			System.exit(2);
		}
		SoapServer s = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : DATA);
		System.out.println("standin.SoapServer listening on http://127.0.0.1:" + s.port() + PATH);
	}

	// ---- transport

	private void serve(HttpExchange x) throws IOException {
		int code = 200;
		String out;
		try {
			if (!"POST".equals(x.getRequestMethod()))
				throw new IllegalArgumentException("Only SOAP POST requests are served here.");
			byte[] in = x.getRequestBody().readAllBytes();
			String[] r = call(in, x.getRequestHeaders().getFirst("SOAPAction"));
			out = "<soap:Body><" + r[0] + "Response xmlns=\"http://tempuri.org/\"><" + r[0] + "Result>" + Model.esc(r[1]) + "</" + r[0]
					+ "Result></" + r[0] + "Response></soap:Body>";
		} catch (Exception e) {
			code = 500;
			out = "<soap:Body><soap:Fault><faultcode>soap:" + (e instanceof IllegalArgumentException ? "Client" : "Server")
					+ "</faultcode><faultstring>" + Model.esc(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault></soap:Body>";
			if (!(e instanceof IllegalArgumentException))
				e.printStackTrace();
		}
		byte[] b = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" + out
				+ "</soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		x.sendResponseHeaders(code, b.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(b);
		}
	}

	/** Reads the envelope; returns {method, result text}. */
	private String[] call(byte[] in, String action) throws Exception {
		Document d;
		try {
			d = Model.parse(new ByteArrayInputStream(in), true);
		} catch (Exception e) {
			throw new IllegalArgumentException("The request is not a SOAP envelope.");
		}
		Element env = d.getDocumentElement();
		Element body = Model.first(env, "Body"), op = body == null ? null : Model.first(body, null);
		String m = op != null ? Model.local(op) : action == null ? "" : action.replace("\"", "").replace("http://tempuri.org/", "");
		Map<String, String> p = new HashMap<>(), h = new HashMap<>();
		flat(op, p);
		Element hdr = Model.first(env, "Header");
		flat(hdr == null ? null : Model.first(hdr, "SEDCSmartAppHeader"), h);
		synchronized (md) {
			md.postScheduled();
			try {
				return new String[] { m, answer(m, p, who(m, h)) };
			} catch (Fail f) {
				return new String[] { m, "<data><" + f.tag + ">" + Model.esc(f.getMessage()) + "</" + f.tag + "></data>" };
			}
		}
	}

	/** Leaf elements by lower-case local name (a complex parameter's fields come up flat). */
	private static void flat(Element e, Map<String, String> p) {
		for (Element c : Model.kids(e, null)) {
			if (Model.kids(c, null).isEmpty())
				p.put(Model.local(c).toLowerCase(), c.getTextContent());
			else
				flat(c, p);
		}
	}

	/** Checks the header: Validator must be the encrypted Username; outside OPEN methods the login and password must hold. */
	private Model.Login who(String m, Map<String, String> h) throws Fail {
		String u = h.getOrDefault("username", ""), pw = h.getOrDefault("password", ""), v = h.getOrDefault("validator", "");
		if (u.trim().isEmpty() && pw.trim().isEmpty() && v.trim().isEmpty())
			throw new Fail("error", "SOAP Header is blank");
		String dv;
		try {
			dv = CryptingUtil.decrypt(v);
		} catch (Exception e) {
			dv = null;
		}
		if (!u.equals(dv))
			throw new Fail("error", "Invalid SOAP header.");
		Model.Login l = md.login(u);
		if (l != null && l.password.equals(pw))
			return l;
		if (OPEN.contains(m))
			return null;
		throw new Fail("error", "Invalid user name or password in SOAP header.");
	}

	private Model.Account own(Model.Login u, String id) throws Fail {
		Model.Account a = md.acct(id);
		if (a == null || u != null && a.m != u.m)
			throw new Fail("Account " + id + " was not found.");
		return a;
	}

	private Model.Member mem(Model.Login u, String id) throws Fail {
		Model.Member m = md.member(id);
		if (m == null || u != null && m != u.m)
			throw new Fail("Member " + id + " was not found.");
		return m;
	}

	private static String enc(CharSequence s) throws Exception {
		return CryptingUtil.encrypt(s.toString());
	}

	private static Document dec(String s) throws Fail {
		try {
			return Model.parse(CryptingUtil.decrypt(s));
		} catch (Exception e) {
			throw new Fail("The request could not be read.");
		}
	}

	private static void t(StringBuilder b, String tag, Object v) {
		b.append('<').append(tag).append('>').append(Model.esc(v == null ? "" : v.toString())).append("</").append(tag).append('>');
	}

	private static String result(String msg) {
		return "<data><result>" + Model.esc(msg) + "</result></data>";
	}

	private static String p(Map<String, String> p, String k) {
		return p.getOrDefault(k, "").trim();
	}

	// ---- methods

	private String answer(String m, Map<String, String> p, Model.Login u) throws Exception {
		switch (m) {
		case "ISBPPMaintenance":
			return md.maintenance ? "<data><edit>System Maintenance is being performed. Please try again later.</edit></data>"
					: "<data><maintenance>0</maintenance></data>";
		case "GetAppSettings":
			// CheckLicense is a licence check: it always refuses, whatever the data file or a setting say
			return md.settings.replaceAll("<CheckLicense>[^<]*</CheckLicense>", "").replace("</data>", "<CheckLicense>false</CheckLicense></data>");
		case "AuthenticateNew":
			return authenticate(md.login(p(p, "membernumber")), p.getOrDefault("password", ""));
		case "GetAccountProfile":
			return profile(own(u, p(p, "membersep")));
		case "UpdateAccountProfile":
			return updateProfile(own(u, p(p, "membersep")), p);
		case "ViewBills":
			return bills(own(u, p(p, "mbrsep")));
		case "GetPdfInByteFormat":
			return pdf(own(u, p(p, "mbrsep")), p(p, "billingdate"));
		case "GetPaymentHistory":
			return payments(own(u, p(p, "mbrsep")));
		case "GetLedgerDetails":
			return ledger(own(u, p(p, "membersep")), p(p, "billmonthyear"), p(p, "tomonthyear"));
		case "GetLedgerItemDetails":
			return ledgerItem(own(u, p(p, "membersep")), p(p, "sourceseqno"), p(p, "accountstatus"));
		case "GetMeterReading":
			return meter(own(u, p(p, "membersep")));
		case "UpdateMeterReading":
			return reading(own(u, p(p, "membersep")), p);
		case "EstimateABill":
			return estimate(own(u, p(p, "membersep")), p);
		case "GetCCProfile":
			return ccProfile(own(u, p(p, "membersep")));
		case "GetECheckProfile":
			return ecProfile(own(u, p(p, "membersep")));
		case "GetConvFee":
			return convFee(u, p(p, "accountsinfo"));
		case "MakeCCPayment":
			return payment(u, p(p, "inputdata"), true);
		case "MakeECPayment":
			return payment(u, p(p, "inputdata"), false);
		case "GetAutoPayDataByType":
			return autoPay(mem(u, p(p, "membernumber")), "CC".equalsIgnoreCase(p(p, "autopaytype")));
		case "UpdateAutoPayByType":
		case "DeleteAutoPayByType":
			return setAutoPay(u, dec(p(p, "inputdata")), "CC".equalsIgnoreCase(p(p, "autopaytype")), m.startsWith("Delete"));
		case "GetOneTimePaymentDetails":
			return oneTime(mem(u, p(p, "membernumber")), p(p, "transtype").equalsIgnoreCase("Creditcard"));
		case "UpdateOneTimePaymentDetails":
		case "DeleteOneTimePayment":
			return setOneTime(u, dec(p(p, "inputdata")), p(p, "transtype").equalsIgnoreCase("Creditcard"), m.startsWith("Delete"));
		case "GetBillMethodTypes":
			return billTypes();
		case "GetEbilldetails":
			return ebill(own(u, p(p, "membersep")));
		case "UpdateEbilldetails":
			return setEbill(own(u, p(p, "membersep")), p);
		case "GetLevelizedBillingDetails":
			return plan(own(u, p(p, "membersep")));
		case "UpdateLevelizedBillingDetails":
			return setPlan(own(u, p(p, "membrsep")), p);
		case "GetPaymentArrangementDetails":
			return arrangement(own(u, p(p, "membersep")), false);
		case "CreatePaymentArrangements":
			return arrangement(own(u, p(p, "membersep")), true);
		case "GetArrangements":
			return arrangements(own(u, p(p, "membersep")));
		case "GetArrangementDetailedHistory":
			return arrangementHistory(u, p(p, "arrangenbr"));
		case "SendArrangementsEmail":
			return arrangementMail(u, p);
		case "ChangePassword":
			return changePassword(u, p);
		case "CreateChangeUserID":
			return userId(u, p);
		case "createUserIdFromLink":
			return newLogin(p);
		case "resendActivationEmail":
			return resendActivation(p);
		case "PasswordHint":
			return passwordHint(p);
		case "GetDeviceStatus":
			return deviceStatus(own(u, p(p, "membersep")), p(p, "hardwareid"));
		case "RegisterSmartDevice":
			return register(own(u, p(p, "membersep")), p);
		case "GetLocations":
			return locations();
		case "SendEmail":
			return sendEmail(p);
		case "GetOutageInquiry":
			return outage(own(u, p(p, "membersep")));
		case "ReportAnOutagev32":
			return reportOutage(u, p(p, "xmlstring"));
		case "SendStacktrace":
			System.err.println("standin: stack trace from the app: " + p(p, "strstacktrace").split("\n")[0]);
			return "OK";
		default:
			throw new IllegalArgumentException("Server did not recognize the value of HTTP Header SOAPAction: http://tempuri.org/" + m + ".");
		}
	}

	private String authenticate(Model.Login l, String pw) {
		if (l == null || !l.password.equals(pw))
			return "<data><isAuthenticated>false</isAuthenticated><message><![CDATA[Invalid Account Number and/or Password.]]></message></data>";
		if (!l.active)
			return NOT_ACTIVE;
		StringBuilder b = new StringBuilder("<data><isAuthenticated>true</isAuthenticated>");
		t(b, "mbrnbr", l.m.nbr);
		t(b, "UserName", l.userId);
		if (l.mustChange)
			t(b, "forceChangePwd", true);
		b.append("<listitems>");
		for (Model.Account a : l.m.accts) {
			Model.Txn bill = md.lastBill(a);
			b.append("<listitem>");
			t(b, "mbrsep", a.mbrsep);
			t(b, "name", a.prof.get("name"));
			t(b, "Acctstatus", a.status);
			t(b, "duedate", bill == null ? "-------" : Model.MDY.format(bill.due));
			t(b, "balance", Model.m2(md.balance(a)));
			t(b, "svcaddr", a.svcaddr);
			t(b, "shareamt", a.shareamt);
			t(b, "meter", a.meter);
			t(b, "Outage", a.outage != null);
			t(b, "location", a.location);
			t(b, "AMRID", a.amrid);
			t(b, "checkcode", a.checkcode);
			t(b, "SecondaryAccount", a.secondary);
			t(b, "ACCTSTATUS1", a.status1);
			t(b, "EmailAddr", a.prof.get("email1"));
			t(b, "PPMAmtPaid", a.ppmAmt);
			if (a.ppmLabel != null)
				t(b, "PPMPaymentLabel", a.ppmLabel);
			t(b, "SEDCPPM", a.ppm ? 1 : 0);
			t(b, "pastdue", Model.m2(md.pastDue(a)));
			t(b, "ServType", a.serv);
			b.append("</listitem>");
		}
		return b.append("</listitems></data>").toString();
	}

	private String profile(Model.Account a) {
		StringBuilder b = new StringBuilder("<data>");
		for (String k : PROFILE)
			t(b, k, a.prof.get(k));
		return b.append("</data>").toString();
	}

	private String updateProfile(Model.Account a, Map<String, String> p) throws Fail {
		Map<String, String> v = new LinkedHashMap<>();
		for (String k : PROFILE)
			if (p.containsKey(k) && !k.equals("account"))
				v.put(k, p.get(k).trim());
		if (v.containsKey("name") && v.get("name").isEmpty())
			throw new Fail("Name: the name is required.");
		for (String k : new String[] { "email1", "email2" })
			if (v.containsKey(k) && !v.get(k).isEmpty() && !email(v.get(k)))
				throw new Fail("E-mail: " + v.get(k) + " is not a valid e-mail address.");
		for (String k : new String[] { "telephone", "businessphone", "otherphone", "cellular", "pager", "fax" })
			if (v.containsKey(k)) {
				String dg = Model.digits(v.get(k));
				if (!dg.isEmpty() && dg.length() != 10)
					throw new Fail("Telephone: a number must have 10 digits.");
				v.put(k, dg);
			}
		if (v.isEmpty())
			throw new Fail("Nothing to update.");
		a.prof.putAll(v);
		return result("Account profile updated successfully.");
	}

	private String bills(Model.Account a) {
		StringBuilder b = new StringBuilder();
		for (Model.Txn t : md.bills(a)) {
			StringBuilder i = new StringBuilder("<listItem>");
			t(i, "BillingDate", Model.MDY.format(t.at));
			t(i, "DueDate", Model.MDY.format(t.due));
			t(i, "MeterReadDate", Model.MDY.format(t.read));
			t(i, "TotalKWH", t.usage);
			t(i, "BillType", t.desc);
			t(i, "Balance", Model.m2(md.bal(a, t.at)));
			t(i, "BillMoYr", Model.MY.format(t.at));
			b.insert(0, i.append("</listItem>"));
		}
		return b.length() == 0 ? "<data>No Data</data>" : "<data><listItems>" + b + "</listItems></data>";
	}

	private String pdf(Model.Account a, String date) {
		for (Model.Txn t : md.bills(a))
			if (Model.MDY.format(t.at).equals(date) && !t.noPdf)
				return Base64.getMimeEncoder().encodeToString(Pdf.bill(md, a, t));
		return "No PDF File found for the billing date " + date + ".";
	}

	private String payments(Model.Account a) {
		StringBuilder b = new StringBuilder();
		for (Model.Txn t : a.txns)
			if (t.type.equals("Payment")) {
				StringBuilder i = new StringBuilder("<listItem>");
				t(i, "paymentDate", Model.MDY.format(t.at));
				t(i, "amount", Model.m2(-t.amt));
				t(i, "mbrFee", Model.m2(t.fee));
				t(i, "deposit", "0.00");
				t(i, "otherDeposit", "0.00");
				t(i, "checkNumber", t.check);
				t(i, "ccAuthCode", t.auth);
				t(i, "batch", t.seq % 97);
				t(i, "district", "01");
				b.insert(0, i.append("</listItem>"));
			}
		return b.length() == 0 ? "<data>No Data</data>" : "<data><listItems>" + b + "</listItems></data>";
	}

	private String ledger(Model.Account a, String from, String to) throws Fail {
		YearMonth f, e;
		try {
			DateTimeFormatter mY = DateTimeFormatter.ofPattern("M/yyyy");
			f = YearMonth.parse(from, mY);
			e = YearMonth.parse(to, mY);
		} catch (Exception x) {
			throw new Fail("Please select a valid date range.");
		}
		if (f.isAfter(e))
			throw new Fail("The start month must not be after the end month.");
		StringBuilder b = new StringBuilder("<data><listitems>");
		double bal = 0;
		for (Model.Txn t : a.txns) {
			bal = Model.r2(bal + t.amt);
			YearMonth ym = YearMonth.from(t.at);
			if (ym.isBefore(f) || ym.isAfter(e))
				continue;
			b.append("<listitem>");
			t(b, "source_seq_no", t.seq);
			t(b, "systemtime", Model.SYS.format(t.at));
			t(b, "transdate", Model.MDY.format(t.at));
			t(b, "transtype", t.type);
			t(b, "transdesc", t.desc);
			t(b, "amount", Model.m2(t.amt));
			t(b, "balance", Model.m2(bal));
			b.append("</listitem>");
		}
		return b.append("</listitems></data>").toString();
	}

	private String ledgerItem(Model.Account a, String seq, String status) throws Fail {
		for (Model.Txn t : a.txns) {
			if (!String.valueOf(t.seq).equals(seq))
				continue;
			StringBuilder b = new StringBuilder("<data>");
			if (t.type.equals("Payment")) {
				t(b, "Title", "Payment Information");
				t(b, "PaymentDate", Model.MDY.format(t.at));
				t(b, "Amount", Model.m2(-t.amt));
				t(b, "MemberFee", Model.m2(t.fee));
				t(b, "Deposit", "0.00");
				t(b, "OtherDeposit", "0.00");
				t(b, "CheckNbr", t.check);
				t(b, "ApprovedCode", t.auth);
			} else if (t.type.equals("Bill") && (a.ppm || status.contains("PPM"))) {
				t(b, "Title", "Prepaid Usage Information");
				t(b, "Date", Model.MDY.format(t.at));
				t(b, "MeterReadDate", Model.MDY.format(t.read));
				t(b, "TotalUsage", t.usage);
				t(b, "Charges", Model.m2(t.energy));
				t(b, "BaseCharge", Model.m2(t.base));
				t(b, "MiscellaneousCharge", "0.00");
				t(b, "LocalTax", Model.m2(t.tax));
				t(b, "FranchiseTax", "0.00");
				t(b, "PPMBalance", Model.m2(-md.bal(a, t.at)));
			} else if (t.type.equals("Bill")) {
				t(b, "Title", "Billing Information");
				t(b, "BillingDate", Model.MDY.format(t.at));
				t(b, "DueDate", Model.MDY.format(t.due));
				t(b, "MeterReadDate", Model.MDY.format(t.read));
				t(b, "TotalUsage", t.usage);
				t(b, "BillType", t.desc);
			} else {
				throw new Fail("No details exist for this transaction.");
			}
			return b.append("</data>").toString();
		}
		throw new Fail("Transaction " + seq + " was not found.");
	}

	private static String pad(long v, int dials) {
		return String.format("%0" + dials + "d", v);
	}

	private String meter(Model.Account a) {
		long mod = (long) Math.pow(10, a.dials);
		Model.Txn bill = md.lastBill(a);
		long span = Math.max(50, Math.round((bill == null ? 300 : bill.usage) * 2.0 / a.mult));
		boolean ok = a.status1.toUpperCase().startsWith("A");
		StringBuilder b = new StringBuilder("<data>");
		t(b, "meterreadingmbrsep", a.mbrsep);
		t(b, "meterreadingstatus", !ok ? 0 : a.readIn ? 6 : 7);
		t(b, "meterreadingdials", a.dials);
		t(b, "meterreadinghireading", pad((a.lastRead + span) % mod, a.dials));
		t(b, "meterreadingloreading", pad(a.lastRead, a.dials));
		t(b, "meterreadingmeter", a.meter);
		t(b, "meterreadingsvcaddr", a.svcaddr);
		t(b, "readdate", Model.YMD6.format(a.lastReadDate));
		t(b, "readtype", "A");
		t(b, "demandacct", "N");
		t(b, "buffer", "0");
		t(b, "displaystatus", !ok ? "Meter reading is not available for this account." : a.readIn ? "Reading received" : "Ready for reading");
		t(b, "noofdays", md.fees.get("meterDays"));
		t(b, "meterread", pad(a.lastRead, a.dials));
		t(b, "readTypeStatus", a.readIn ? "Reading received on " + Model.MDYY.format(a.lastReadDate) + "; an estimate is available."
				: "Estimate available");
		return b.append("</data>").toString();
	}

	/** A read date and reading as the meter screens send them, checked against the meter. */
	private long checkRead(Model.Account a, LocalDate dt, String r) throws Fail {
		if (!a.status1.toUpperCase().startsWith("A"))
			throw new Fail("Meter readings are not accepted for this account.");
		LocalDate today = LocalDate.now();
		if (dt.isAfter(today) || dt.isBefore(a.billedReadDate) || ChronoUnit.DAYS.between(dt, today) > Integer.parseInt(md.fees.get("meterDays")))
			throw new Fail("Read Date: the date must be between " + Model.MDYY.format(a.billedReadDate) + " and today.");
		if (!r.matches("\\d+") || r.length() > a.dials)
			throw new Fail("Meter Reading: enter up to " + a.dials + " digits.");
		return Long.parseLong(r);
	}

	private static LocalDate date(String s, DateTimeFormatter f, String field) throws Fail {
		try {
			return LocalDate.parse(s, f);
		} catch (Exception e) {
			throw new Fail(field + ": the date is not valid.");
		}
	}

	private String reading(Model.Account a, Map<String, String> p) throws Fail {
		if (!a.meter.equalsIgnoreCase(p(p, "meternumber")))
			throw new Fail("Meter " + p(p, "meternumber") + " is not on this account.");
		LocalDate dt = date(p(p, "meterreadingdate"), Model.MDY6, "Read Date");
		a.lastRead = checkRead(a, dt, p(p, "meterreading"));
		a.lastReadDate = dt;
		a.readIn = true;
		if (!p(p, "toemail").isEmpty())
			md.mail(p(p, "toemail"), "Meter reading " + p(p, "meterreading") + " received for account " + a.mbrsep);
		return result("Meter reading " + p(p, "meterreading") + " for " + Model.MDYY.format(dt) + " has been received.");
	}

	private String estimate(Model.Account a, Map<String, String> p) throws Fail {
		LocalDate dt = date(p(p, "meterreadingdate"), Model.MDYY, "Read Date");
		long r = checkRead(a, dt, p(p, "meterreading")), mod = (long) Math.pow(10, a.dials);
		long use = ((r - a.billedRead + mod) % mod) * a.mult;
		double arrears = md.balance(a);
		StringBuilder b = new StringBuilder("<data>");
		t(b, "meter", a.meter);
		t(b, "readDate", Model.MDYY.format(dt));
		t(b, "numberDaysofsvc", ChronoUnit.DAYS.between(a.billedReadDate, dt));
		t(b, "meterRead", pad(r, a.dials));
		t(b, "prevmeterRead", pad(a.billedRead, a.dials));
		t(b, "mult", a.mult);
		t(b, "kwh", use);
		t(b, "arrears", Model.m2(arrears));
		t(b, "net", Model.m2(arrears + md.charges(a.serv, use)[3]));
		return b.append("</data>").toString();
	}

	private String ccProfile(Model.Account a) throws Exception {
		Map<String, String> cc = a.m.cc;
		StringBuilder b = new StringBuilder("<data><ProfileExists>" + (cc == null ? 0 : 1) + "</ProfileExists>");
		if (cc != null) {
			b.append("<CCProfile>");
			for (String k : new String[] { "maskedCCNumber", "cardType", "expMonth", "expYear", "nameOnCard", "billingAddrZip" })
				t(b, k, cc.get(k));
			b.append("</CCProfile>");
		}
		b.append("<AdditionalSettings><MaxCreditCardPayment>" + md.fees.get("maxCC") + "</MaxCreditCardPayment></AdditionalSettings></data>");
		return enc(b);
	}

	private String ecProfile(Model.Account a) throws Exception {
		Map<String, String> ec = a.m.ec;
		StringBuilder b = new StringBuilder("<data><ProfileExists>" + (ec == null ? 0 : 1) + "</ProfileExists>");
		if (ec != null)
			for (String k : EC_PROFILE)
				t(b, k, k.equals("BankAcctNumber") ? mask(ec.get(k), 5) : ec.get(k));
		b.append("<AdditionalSettings><MaxECheckPayment>" + md.fees.get("maxEC") + "</MaxECheckPayment></AdditionalSettings>");
		b.append("<ConvFeeTier><MinPaymentAmount>0.01</MinPaymentAmount><MaxPaymentAmount>" + md.fees.get("maxEC")
				+ "</MaxPaymentAmount><Fee>" + md.fees.get("ecFee") + "</Fee></ConvFeeTier></data>");
		return enc(b);
	}

	private static String mask(String s, int stars) {
		return s == null || s.length() <= 4 ? s : "*".repeat(stars) + s.substring(s.length() - 4);
	}

	private String convFee(Model.Login u, String xml) throws Exception {
		Document d;
		try {
			d = Model.parse(xml);
		} catch (Exception e) {
			throw new Fail("The request could not be read.");
		}
		boolean cc = Model.text(d.getDocumentElement(), "type").equalsIgnoreCase("CC");
		double total = 0;
		for (Element ad : Model.kids(Model.first(d.getDocumentElement(), "accounts"), "accountdetails")) {
			own(u, Model.text(ad, "account"));
			total += amount(Model.text(ad, "amount"));
		}
		checkMax(total, cc);
		double fee = total > 0 ? Model.d(md.fees.get(cc ? "ccFee" : "ecFee")) : 0;
		return "<data><totalAmount>" + Model.m2(total) + "</totalAmount><ConvFee>" + Model.m2(fee) + "</ConvFee><PayAmount>"
				+ Model.m2(total + fee) + "</PayAmount></data>";
	}

	private static double amount(String s) throws Fail {
		double v;
		try {
			v = Model.d(s);
		} catch (Exception e) {
			v = 0;
		}
		if (v <= 0)
			throw new Fail("Payment Amount: the amount must be greater than zero.");
		return v;
	}

	private void checkMax(double total, boolean cc) throws Fail {
		String max = md.fees.get(cc ? "maxCC" : "maxEC");
		if (total > Model.d(max) + 0.004)
			throw new Fail("The maximum " + (cc ? "credit card" : "e-check") + " payment amount of $" + max + " has been exceeded.");
	}

	private String payment(Model.Login u, String input, boolean cc) throws Exception {
		try {
			Element d = dec(input).getDocumentElement();
			List<Model.Account> accts = new ArrayList<>();
			List<Double> amts = new ArrayList<>();
			double total = 0;
			for (Element ae : Model.kids(Model.first(d, "Accounts"), "Account")) {
				Model.Account a = own(u, Model.text(ae, "MbrSep"));
				if (a.secondary)
					throw new Fail("Payments are not accepted for the secondary account " + a.mbrsep + ".");
				if (!cc && a.checkcode.contains("01"))
					throw new Fail("E-check payments are not accepted for account " + a.mbrsep + ".");
				accts.add(a);
				amts.add(amount(Model.text(ae, "PaymentAmt")));
				total += amts.get(amts.size() - 1);
			}
			if (accts.isEmpty())
				throw new Fail("No account was selected for payment.");
			checkMax(total, cc);
			Model.Member m = accts.get(0).m;
			String code;
			if (cc) {
				Element c = Model.first(d, "CCDetls");
				String nr = Model.text(c, "Number"), last4;
				if (nr.contains("*")) {
					if (m.cc == null || !nr.endsWith(m.cc.get("maskedCCNumber")))
						throw new Fail("Card Number: please enter the card number.");
					last4 = m.cc.get("maskedCCNumber");
				} else {
					last4 = card(nr);
				}
				int mo = Integer.parseInt(Model.or(Model.digits(Model.text(c, "ExpMonth")), "0")), yr = Integer.parseInt(Model.or(Model.digits(Model.text(c, "ExpYear")), "0")) % 100;
				if (mo < 1 || mo > 12 || YearMonth.of(2000 + yr, mo).isBefore(YearMonth.now()))
					throw new Fail("The card has expired.");
				if (md.set.getOrDefault("param431", "0").compareTo("1") >= 0 && !Model.text(c, "CVV").matches("\\d{3,4}"))
					throw new Fail("Security Code: the card security code is required.");
				if ("1".equals(Model.text(c, "UpdateProfile"))) {
					m.cc = new LinkedHashMap<>();
					m.cc.put("maskedCCNumber", last4);
					m.cc.put("cardType", Model.text(c, "Type"));
					m.cc.put("expMonth", String.valueOf(mo));
					m.cc.put("expYear", String.format("%02d", yr));
					m.cc.put("nameOnCard", Model.text(c, "Name"));
					m.cc.put("billingAddrZip", Model.digits(Model.text(c, "Zip") + Model.text(c, "ZipExt")));
				}
				code = "CC" + (++md.conf);
			} else {
				Element c = Model.first(d, "ECDetls");
				String acct = Model.text(c, "BankAcctNum");
				if (acct.contains("*")) {
					if (m.ec == null || !acct.equals(mask(m.ec.get("BankAcctNumber"), 5)))
						throw new Fail("Bank Account No: please enter the bank account number.");
					acct = m.ec.get("BankAcctNumber");
				}
				if (!Model.text(c, "RoutingNum").matches("\\d{9}"))
					throw new Fail("Routing No: the bank routing number is not valid.");
				if (!acct.matches("\\d{4,17}"))
					throw new Fail("Bank Account No: the bank account number is not valid.");
				if ("1".equals(Model.text(c, "Updateprofile"))) {
					String[][] map = { { "Name", "FirstName" }, { "lastName", "LastName" }, { "middleName", "MiddleName" }, { "Suffix", "Suffix" },
							{ "Phone", "PhoneNumber" }, { "Email", "Email" }, { "Address1", "Address1" }, { "City", "City" }, { "State", "State" },
							{ "CountryCode", "CountryCode" }, { "TransitNumber", "RoutingNum" }, { "AccountType", "AcctType" },
							{ "DriverLicenceState", "LicState" }, { "DriverLicenceNumber", "LicIDNum" }, { "companyName", "CompanyName" } };
					m.ec = new LinkedHashMap<>();
					for (String[] k : map)
						m.ec.put(k[0], Model.text(c, k[1]));
					m.ec.put("Zip", Model.text(c, "ZipCode") + (Model.text(c, "ZipCodeExt").isEmpty() ? "" : "-" + Model.text(c, "ZipCodeExt")));
					m.ec.put("BankAcctNumber", acct);
					m.ec.put("BirthDate", Model.or(Model.text(c, "BirthDate"), "00/00/0000"));
					m.ec.put("ProfileSSN", ssn(Model.text(c, "SSN")));
				}
				int n = ++md.conf;
				code = "EC" + n + "~" + (n % 97) + "~TR" + n;
			}
			double fee = Model.d(md.fees.get(cc ? "ccFee" : "ecFee"));
			LocalDateTime now = LocalDateTime.now();
			for (int i = 0; i < accts.size(); i++)
				md.pay(accts.get(i), now, amts.get(i), i == 0 ? fee : 0, cc ? "Credit Card" : "E-Check", code.split("~")[0], cc ? "" : "EC");
			return "<Status>Approved</Status><ApprovalCode>" + code + "</ApprovalCode><ApprovalMessage>Payment of $" + Model.m2(total)
					+ " approved.</ApprovalMessage>";
		} catch (Fail f) {
			return "<Status>Declined</Status><ApprovalCode>0</ApprovalCode><ApprovalMessage>" + Model.esc(f.getMessage()) + "</ApprovalMessage>";
		}
	}

	/** Checks a full card number (digits, Luhn); returns its last four digits. */
	private static String card(String nr) throws Fail {
		String dg = nr.replaceAll("[\\s-]", "");
		int sum = 0;
		for (int i = 0; i < dg.length(); i++) {
			int v = dg.charAt(dg.length() - 1 - i) - '0';
			sum += i % 2 == 1 ? (v * 2 > 9 ? v * 2 - 9 : v * 2) : v;
		}
		if (!dg.matches("\\d{13,19}") || sum % 10 != 0)
			throw new Fail("Card Number: the card number is not valid.");
		return dg.substring(dg.length() - 4);
	}

	private static String ssn(String s) {
		String dg = Model.digits(s);
		return dg.length() == 9 ? dg.substring(0, 3) + "-" + dg.substring(3, 5) + "-" + dg.substring(5) : s;
	}

	private static String phone(String s) {
		String dg = Model.digits(s);
		return dg.length() == 10 ? dg.substring(0, 3) + "-" + dg.substring(3, 6) + "-" + dg.substring(6) : s;
	}

	private static String zip(String s) {
		String dg = Model.digits(s);
		return dg.length() == 9 ? dg.substring(0, 5) + "-" + dg.substring(5) : s;
	}

	private String autoPay(Model.Member m, boolean cc) throws Exception {
		Map<String, String> pr = cc ? m.apCC : m.apEC;
		StringBuilder b = new StringBuilder("<data>");
		t(b, cc ? "CCDueDateFlag" : "ECDueDateFlag", true);
		t(b, cc ? "CCPrePayFlag" : "ECPrePayFlag", true);
		t(b, "MinAutoPayAmt", md.fees.get("minAutoPay"));
		t(b, "DiscThreshold", md.fees.get("discThreshold"));
		if (cc)
			t(b, "AutoPayCCMessage", md.fees.get("autoPayCCMessage"));
		t(b, "AutoPayECMessage", md.fees.get("autoPayECMessage"));
		if (!cc)
			t(b, "CoopParamMD24", 0);
		t(b, "SErrorCode", 0);
		t(b, "HPErrorCode", 0);
		if (cc)
			t(b, "CheckVal", 0);
		else
			t(b, "mbrSep", m.nbr);
		for (String k : cc ? CC_AP : EC_AP)
			t(b, k, pr == null || k.equals("CreditCardCVV2") ? "" : pr.get(k));
		if (cc) {
			t(b, "ReceiptEMail", pr == null ? "" : pr.get("ReceiptEMail"));
		} else {
			for (String k : new String[] { "endDateMM", "endDateDD", "endDateYY", "receiptEmail" })
				t(b, k, pr == null ? "" : pr.get(k));
		}
		b.append("<listItems>");
		for (Model.Account a : m.accts) {
			if (!a.active())
				continue;
			b.append("<listItem>");
			t(b, "account", a.mbrsep);
			t(b, "status", a.status);
			t(b, "statusFlag", a.apFlag);
			t(b, cc ? "AutoPayDate" : "autoPayDate", a.apDay);
			t(b, cc ? "AutoPayMaxAmt" : "payAmt", Model.m2(a.apMax));
			t(b, "DueDateFlag", a.apDue);
			if (!cc)
				t(b, "CheckCode", a.checkcode.contains("01") ? 1 : 0);
			t(b, "OneTimeFlag", a.otCode == 1 || a.otCode == 2);
			t(b, "PrepayAmt", Model.m2(a.prepay));
			t(b, "PrepayThresholdAmt", Model.m2(a.prepayThr));
			t(b, "PpmAvgBal", Model.m2(a.ppm ? md.avgBill(a) : 0));
			t(b, "Sedcppm", a.ppm ? 1 : 0);
			b.append("</listItem>");
		}
		return enc(b.append("</listItems></data>"));
	}

	private String setAutoPay(Model.Login u, Document doc, boolean cc, boolean delete) throws Fail {
		Element d = doc.getDocumentElement(), det = Model.first(d, cc ? "CCDetls" : "ECDetls");
		Model.Member m = mem(u, Model.text(det, "MemberNumber"));
		int flag = cc ? 1 : 2;
		if (delete) {
			for (Model.Account a : m.accts)
				if (a.apFlag == flag)
					clearAutoPay(a);
			if (cc)
				m.apCC = null;
			else
				m.apEC = null;
			return result("Your " + (cc ? "credit card" : "bank account") + " Auto-Pay enrollment has been removed.");
		}
		Map<String, String> pr = new LinkedHashMap<>(), old = cc ? m.apCC : m.apEC;
		String end = Model.digits(Model.text(det, "EndDate"));
		if (cc) {
			String nr = Model.text(det, "CreditCardNumber");
			if (nr.contains("*") && (old == null || !nr.equals(old.get("CreditCardNumber"))))
				throw new Fail("Card Number: please enter the card number.");
			pr.put("CreditCardNumber", nr.contains("*") ? nr : "************" + card(nr));
			pr.put("CreditCardType", String.format("%02d", Integer.parseInt(Model.or(Model.digits(Model.text(det, "CreditCardType")), "0"))));
			pr.put("CreditCardName", Model.text(det, "CreditCardName"));
			String ex = Model.digits(Model.text(det, "CreditCardExpDate"));
			if (ex.length() < 3)
				throw new Fail("Expiration Date: the date is not valid.");
			pr.put("CreditCardExpYear", String.format("%02d", Integer.parseInt(ex.substring(0, ex.length() - 2)) % 100));
			pr.put("CreditCardExpMonth", ex.substring(ex.length() - 2));
			pr.put("CreditCardZip", zip(Model.text(det, "CreditCardZip")));
			pr.put("EMailAddress", Model.text(det, "EmailAddress"));
			pr.put("ReceiptEMail", Model.text(det, "EmailAddress"));
			for (int i = 0; i < 3; i++)
				pr.put(new String[] { "EndDateMM", "EndDateDD", "EndDateYY" }[i], end.length() == 6 ? end.substring(2 * i, 2 * i + 2) : "");
		} else {
			String[][] map = { { "firstName", "FirstName" }, { "lastName", "LastName" }, { "middleName", "MiddleName" }, { "suffix", "Suffix" },
					{ "companyName", "CompanyName" }, { "telephone", "TelePhone" }, { "emailAddress", "Email" }, { "address1", "Addr1" },
					{ "address2", "Addr2" }, { "city", "City" }, { "state", "State" }, { "countryCode", "CountryCode" },
					{ "bankRouting", "BankRouting" }, { "DriverLicenceNumber", "IDNumber" }, { "DriverLicenceState", "IDState" },
					{ "BirthDate", "BirthDate" }, { "AccountType", "AccountType" }, { "receiptEmail", "Email" } };
			for (String[] k : map)
				pr.put(k[0], Model.text(det, k[1]));
			pr.put("zip", zip(Model.text(det, "zip")));
			pr.put("ProfileSSN", ssn(Model.text(det, "ProfileSSN")));
			String acct = Model.text(det, "BankAcctNbr");
			if (acct.contains("*") && old != null)
				acct = old.get("bankAcctNumber");
			if (!pr.get("bankRouting").matches("\\d{9}"))
				throw new Fail("Routing No: the bank routing number is not valid.");
			if (acct == null || !acct.matches("\\d{4,17}"))
				throw new Fail("Bank Account No: the bank account number is not valid.");
			pr.put("bankAcctNumber", acct);
			for (int i = 0; i < 3; i++)
				pr.put(new String[] { "endDateMM", "endDateDD", "endDateYY" }[i], end.length() == 6 ? end.substring(2 * i, 2 * i + 2) : "");
		}
		List<Object[]> rows = new ArrayList<>();
		for (Element ae : Model.kids(Model.first(d, "Accounts"), "Account")) {
			Model.Account a = own(u, Model.text(ae, "MbrSep"));
			if (a.apFlag >= 3)
				continue;
			boolean on = "1".equals(Model.text(ae, "isChecked")), due = "1".equals(Model.text(ae, "DueDateFlag"));
			String day = Model.text(ae, "AutoPayDate");
			double amt = 0, thr = 0;
			if (on && a.ppm) {
				amt = Model.d(Model.or(Model.text(ae, "AmountToPay"), "0"));
				thr = Model.d(Model.or(Model.text(ae, "PrepayThresholdAmt"), "0"));
				if (amt < Model.d(md.fees.get("minAutoPay")))
					throw new Fail("Prepay Amount: the prepay amount must be at least $" + md.fees.get("minAutoPay") + ".");
			} else if (on) {
				if (!due && !day.matches("0[1-9]|1\\d|2[0-8]"))
					throw new Fail("Auto-Pay Date: select a day for account " + a.mbrsep + ".");
				amt = Model.d(Model.or(Model.text(ae, "AmountToPay"), "0"));
			}
			rows.add(new Object[] { a, on, due, day, amt, thr });
		}
		if (cc)
			m.apCC = pr;
		else
			m.apEC = pr;
		for (Object[] r : rows) {
			Model.Account a = (Model.Account) r[0];
			if (!(Boolean) r[1]) {
				if (a.apFlag == flag)
					clearAutoPay(a);
				continue;
			}
			a.apFlag = flag;
			if (a.ppm) {
				a.prepay = (Double) r[4];
				a.prepayThr = (Double) r[5];
			} else {
				a.apDue = (Boolean) r[2] ? "1" : "0";
				a.apDay = (Boolean) r[2] ? "" : (String) r[3];
				a.apMax = (Double) r[4];
			}
		}
		return result("Your Auto-Pay enrollment has been updated.");
	}

	private static void clearAutoPay(Model.Account a) {
		a.apFlag = 0;
		a.apDay = "";
		a.apDue = "0";
		a.apMax = a.prepay = a.prepayThr = 0;
	}

	private String oneTime(Model.Member m, boolean cc) throws Exception {
		Map<String, String> pr = cc ? m.otCC : m.otEC;
		boolean apCC = false, apEC = false;
		for (Model.Account a : m.accts) {
			apCC |= a.apFlag == 1;
			apEC |= a.apFlag == 2;
		}
		StringBuilder b = new StringBuilder("<data>");
		t(b, "haveAutoPayCC", apCC);
		t(b, "haveAutoPayEC", apEC);
		for (String k : cc ? CC_AP : EC_AP)
			t(b, k, pr == null || k.equals("CreditCardCVV2") ? "" : pr.get(k));
		b.append("<listitems>");
		for (Model.Account a : m.accts) {
			if (!a.active())
				continue;
			b.append("<listitem>");
			t(b, "mbrsep", a.mbrsep);
			t(b, "account", a.mbrsep);
			t(b, "status", a.status);
			t(b, "checkcd", a.checkcode.contains("01") ? 1 : 0);
			t(b, "autochargecd", a.otCode);
			t(b, "otpaymentamt", Model.m2(a.otAmt));
			t(b, "otpaymentdate", a.otDate == null ? "" : a.otDate.format(DateTimeFormatter.ofPattern("MM-dd-yyyy")));
			b.append("</listitem>");
		}
		return enc(b.append("</listitems></data>"));
	}

	private String setOneTime(Model.Login u, Document doc, boolean cc, boolean delete) throws Fail {
		Element d = doc.getDocumentElement();
		Model.Member m = mem(u, Model.text(d, "mbrno"));
		int code = cc ? 1 : 2, maxDays = Integer.parseInt(md.set.getOrDefault("MaxOneTimePaymentDays", "90"));
		LocalDate today = LocalDate.now();
		List<Object[]> rows = new ArrayList<>();
		for (Element r : Model.kids(d, "mbrseps")) {
			Model.Account a = own(u, Model.text(r, "mbrsep"));
			boolean on = !delete && "1".equals(Model.text(r, "checkcode"));
			double amt = 0;
			LocalDate dt = null;
			if (on) {
				amt = amount(Model.text(r, "otpaymentamt"));
				dt = date(Model.text(r, "otpaymentdate"), Model.MDY6, "Payment Date");
				if (dt.isBefore(today) || dt.isAfter(today.plusDays(maxDays)))
					throw new Fail("Payment Date: the date must be within " + maxDays + " days from today.");
				if (a.otCode >= 3)
					throw new Fail("A one-time payment cannot be scheduled for account " + a.mbrsep + ".");
			}
			rows.add(new Object[] { a, on, amt, dt });
		}
		if (!delete) {
			Map<String, String> pr = new LinkedHashMap<>(), old = cc ? m.otCC : m.otEC;
			if (cc) {
				String nr = Model.text(d, "ccardnum");
				if (nr.contains("*") && (old == null || !nr.equals(old.get("CreditCardNumber"))))
					throw new Fail("Card Number: please enter the card number.");
				pr.put("CreditCardType", Model.text(d, "ccardtype"));
				pr.put("CreditCardNumber", nr.contains("*") ? nr : "************" + card(nr));
				pr.put("CreditCardName", Model.text(d, "ccholdername"));
				String ex = Model.digits(Model.text(d, "ccardexpdte"));
				if (ex.length() < 3)
					throw new Fail("Expiration Date: the date is not valid.");
				pr.put("CreditCardExpYear", String.format("%02d", Integer.parseInt(ex.substring(0, ex.length() - 2)) % 100));
				pr.put("CreditCardExpMonth", ex.substring(ex.length() - 2));
				pr.put("CreditCardZip", zip(Model.text(d, "zip")));
				pr.put("EMailAddress", Model.text(d, "emailaddr"));
			} else {
				String[][] map = { { "firstName", "fname" }, { "lastName", "lname" }, { "middleName", "mname" }, { "suffix", "suffix" },
						{ "companyName", "companyname" }, { "emailAddress", "profileemail" }, { "address1", "profileaddr1" },
						{ "address2", "profileaddr2" }, { "city", "profilecity" }, { "state", "profilestate" }, { "countryCode", "countrycode" },
						{ "bankRouting", "banktransit" }, { "DriverLicenceNumber", "idnumber" }, { "DriverLicenceState", "idstate" },
						{ "AccountType", "accttype" } };
				for (String[] k : map)
					pr.put(k[0], Model.text(d, k[1]));
				pr.put("telephone", phone(Model.text(d, "profilephone")));
				pr.put("zip", zip(Model.text(d, "profilezip")));
				pr.put("ProfileSSN", ssn(Model.text(d, "profilessn")));
				String bd = Model.digits(Model.text(d, "birthdate"));
				pr.put("BirthDate", bd.length() == 8 ? bd.substring(4, 6) + "/" + bd.substring(6) + "/" + bd.substring(0, 4) : "00/00/0000");
				String acct = Model.text(d, "bankacctnbr");
				if (acct.contains("*") && old != null)
					acct = old.get("bankAcctNumber");
				if (!pr.get("bankRouting").matches("\\d{9}"))
					throw new Fail("Routing No: the bank routing number is not valid.");
				if (acct == null || !acct.matches("\\d{4,17}"))
					throw new Fail("Bank Account No: the bank account number is not valid.");
				pr.put("bankAcctNumber", acct);
			}
			if (cc)
				m.otCC = pr;
			else
				m.otEC = pr;
		}
		for (Object[] r : rows) {
			Model.Account a = (Model.Account) r[0];
			if ((Boolean) r[1]) {
				a.otCode = code;
				a.otAmt = (Double) r[2];
				a.otDate = (LocalDate) r[3];
			} else if (a.otCode == code) {
				a.otCode = 0;
				a.otAmt = 0;
				a.otDate = null;
			}
		}
		if (delete && m.accts.stream().noneMatch(a -> a.otCode == code)) {
			if (cc)
				m.otCC = null;
			else
				m.otEC = null;
		}
		return result(delete ? "Your one-time payment has been cancelled." : "Your one-time payment has been scheduled.");
	}

	private String billTypes() {
		StringBuilder b = new StringBuilder("<data>");
		for (Map.Entry<String, List<String[]>> e : md.billTypes.entrySet()) {
			b.append('<').append(e.getKey()).append('>');
			for (String[] v : e.getValue()) {
				b.append("<listitem>");
				t(b, "code", v[0]);
				t(b, "description", v[1]);
				b.append("</listitem>");
			}
			b.append("</").append(e.getKey()).append('>');
		}
		return b.append("</data>").toString();
	}

	private String ebill(Model.Account a) throws Fail {
		if (a.ppm)
			throw new Fail("E-Notifications are not available for prepaid accounts.");
		StringBuilder b = new StringBuilder("<data>");
		t(b, "email1", a.ebEmail1);
		t(b, "email2", a.ebEmail2);
		t(b, "code1", a.ebill);
		t(b, "code2", a.edelinq);
		return b.append("</data>").toString();
	}

	private String setEbill(Model.Account a, Map<String, String> p) throws Fail {
		String type = p(p, "notificationtype");
		boolean bill = type.equalsIgnoreCase("E-BILL");
		if (!bill && !type.equalsIgnoreCase("E-DELINQUENT"))
			throw new Fail("Unknown notification type " + type + ".");
		List<String[]> l = md.billTypes.get(bill ? "EBill" : "EDelinquent");
		int pos = -1;
		for (int i = 0; i < l.size(); i++)
			if (l.get(i)[0].equals(p(p, "billcode")))
				pos = i;
		if (pos < 0)
			throw new Fail("Please select a delivery type.");
		String e1 = p(p, "email1"), e2 = p(p, "email2");
		if (pos != 0 && e1.isEmpty())
			throw new Fail("E-mail 1: an e-mail address is required.");
		for (String e : new String[] { e1, e2 })
			if (!e.isEmpty() && !email(e))
				throw new Fail("E-mail: " + e + " is not a valid e-mail address.");
		if (bill)
			a.ebill = pos;
		else
			a.edelinq = pos;
		a.ebEmail1 = e1;
		a.ebEmail2 = e2;
		return result("Your " + (bill ? "E-Bill" : "E-Delinquent notice") + " preferences have been updated.");
	}

	private static boolean email(String s) {
		return s.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}");
	}

	private String plan(Model.Account a) throws Fail {
		if (a.ppm || !a.active())
			throw new Fail("Levelized and Budget Billing are not available for this account.");
		StringBuilder b = new StringBuilder("<data>");
		t(b, "BudgetBillCode", a.plan);
		t(b, "isAmountEditable", true);
		t(b, "isRiviewMnthEditable", true);
		t(b, "Amount", Model.m2(a.plan != 0 ? a.planAmt : md.avgBill(a)));
		t(b, "ReviewMonth", a.planMonth);
		t(b, "BudgetBillDate", a.planDate == null ? "00/00/00" : Model.MDYY.format(a.planDate));
		return b.append("</data>").toString();
	}

	private String setPlan(Model.Account a, Map<String, String> p) throws Fail {
		if (a.ppm || !a.active())
			throw new Fail("Levelized and Budget Billing are not available for this account.");
		String code = p(p, "code");
		LocalDate dt;
		try {
			dt = LocalDate.parse(p(p, "billdate"), Model.MDYY);
		} catch (Exception e) {
			dt = LocalDate.now();
		}
		switch (code) {
		case "02":
			if (a.plan == 1)
				throw new Fail("This account is on Budget Billing; remove it first.");
			a.plan = 2;
			a.planAmt = md.avgBill(a);
			a.planMonth = 0;
			a.planDate = dt;
			return result("Your account " + a.mbrsep + " has been enrolled in Levelized Billing.");
		case "01":
			double amt;
			int mo;
			try {
				amt = Model.d(p(p, "billamount"));
				mo = Integer.parseInt(p(p, "billreviewmonth"));
			} catch (Exception e) {
				throw new Fail("Amount: enter the budget amount and review month.");
			}
			if (amt <= 0)
				throw new Fail("Amount: the budget amount must be greater than zero.");
			if (mo < 1 || mo > 12)
				throw new Fail("Review Month: select a month.");
			if (a.plan == 2)
				throw new Fail("This account is on Levelized Billing; remove it first.");
			a.plan = 1;
			a.planAmt = amt;
			a.planMonth = mo;
			a.planDate = dt;
			return result("Your Budget Billing for account " + a.mbrsep + " has been saved.");
		case "00":
			String was = p(p, "billtype").equals("L") ? "Levelized" : "Budget";
			if (a.plan != (was.equals("Budget") ? 1 : 2))
				throw new Fail("This account is not on " + was + " Billing.");
			a.plan = a.planMonth = 0;
			a.planAmt = 0;
			a.planDate = null;
			return result("Your account " + a.mbrsep + " has been removed from " + was + " Billing.");
		default:
			throw new Fail("Unknown billing plan request " + code + ".");
		}
	}

	private String arrangement(Model.Account a, boolean create) throws Fail {
		if (a.ppm || !a.active())
			throw new Fail("This account is not eligible for a payment arrangement.");
		if (md.openArr(a) != null)
			throw new Fail("This account already has an open payment arrangement.");
		if (md.pastDue(a) <= 0)
			throw new Fail("This account has no past due balance and is not eligible for a payment arrangement.");
		LocalDate today = LocalDate.now();
		Model.Arr r = create ? md.arrange(a, today) : md.propose(a, today);
		StringBuilder b = new StringBuilder("<data><AccountInformation>");
		t(b, "AccountBalance", Model.m2(md.balance(a)));
		t(b, "PastDueAmount", Model.m2(r.amt));
		t(b, "ArrangementFee", Model.m2(r.fee));
		t(b, "ArrangementAmount", Model.m2(r.amt));
		t(b, "Email1", a.prof.get("email1"));
		t(b, "Email2", a.prof.get("email2"));
		t(b, "ArrangementDate", Model.ISO.format(today.atStartOfDay()));
		b.append("</AccountInformation>");
		for (Model.Inst i : r.inst) {
			b.append("<InstallmentSchedule>");
			t(b, "Amount", Model.m2(i.amt));
			t(b, "Date", Model.ISO.format(i.due.atStartOfDay()));
			b.append("</InstallmentSchedule>");
		}
		if (create)
			t(b, "ConfirmationNumber", "ARR-" + r.nbr);
		return b.append("</data>").toString();
	}

	private String arrangements(Model.Account a) {
		StringBuilder b = new StringBuilder("<data><listItems>");
		for (Model.Arr r : a.arrs) {
			double paid = 0;
			Model.Inst next = r.inst.get(r.inst.size() - 1);
			for (Model.Inst i : r.inst)
				paid += i.paid;
			for (int k = r.inst.size() - 1; k >= 0; k--)
				if (r.inst.get(k).paid < r.inst.get(k).amt)
					next = r.inst.get(k);
			b.append("<listItem>");
			t(b, "arrangeNbr", r.nbr);
			t(b, "continueDate", Model.MDY.format(r.created));
			t(b, "idleCode", r.status);
			t(b, "originalAmt", Model.m2(r.amt));
			t(b, "payAmt", Model.m2(paid));
			t(b, "arrangeBalance", Model.m2(r.amt - paid));
			t(b, "installment", Model.m2(r.inst.get(0).amt));
			t(b, "dueDate", Model.MDY.format(next.due));
			t(b, "applType", "00");
			b.append("</listItem>");
		}
		return b.append("</listItems></data>").toString();
	}

	private String arrangementHistory(Model.Login u, String nbr) throws Fail {
		for (Model.Account a : u.m.accts)
			for (Model.Arr r : a.arrs) {
				if (!String.valueOf(r.nbr).equals(nbr))
					continue;
				StringBuilder b = new StringBuilder("<data>");
				t(b, "arrangeNbr", r.nbr);
				b.append("<listItems>");
				double left = r.amt;
				for (Model.Inst i : r.inst) {
					left = Model.r2(left - i.paid);
					b.append("<listItem>");
					t(b, "artMchDte", Model.MDY.format(i.due));
					t(b, "artRecdType", "Installment");
					t(b, "artInstAmt", Model.m2(i.amt));
					t(b, "artPayment", Model.m2(i.paid));
					t(b, "artBalance", Model.m2(left));
					t(b, "artPmtDate", i.paidOn == null ? "" : Model.MDY.format(i.paidOn));
					t(b, "artNbrPmts", i.n);
					b.append("</listItem>");
				}
				return b.append("</listItems></data>").toString();
			}
		throw new Fail("Arrangement " + nbr + " was not found.");
	}

	/** Sent twice by the app: with the arrangement's details, then empty; the second answer is the one shown. */
	private String arrangementMail(Model.Login u, Map<String, String> p) throws Fail {
		if (p.isEmpty()) {
			if (u.m.arrMail == null)
				throw new Fail("There are no arrangement details to e-mail.");
			return result("The arrangement details have been e-mailed to " + u.m.arrMail + ".");
		}
		u.m.arrMail = null;
		Model.Account a = own(u, p(p, "mbrsep"));
		String to = "";
		for (String e : new String[] { p(p, "email1"), p(p, "email2") })
			if (email(e))
				to += (to.isEmpty() ? "" : ", ") + e;
			else if (!e.isEmpty() && !e.equals("null"))
				throw new Fail("E-mail: " + e + " is not a valid e-mail address.");
		if (to.isEmpty())
			throw new Fail("E-mail: an e-mail address is required.");
		md.mail(to, "Payment arrangement for account " + a.mbrsep + ": $" + p(p, "arrangementamount") + " in " + p(p, "totalinstallments")
				+ " installments, " + p(p, "firstinstallmentduedate") + " to " + p(p, "finalinstallmentduedate"));
		u.m.arrMail = to;
		return result("The arrangement details have been e-mailed to " + to + ".");
	}

	private String changePassword(Model.Login u, Map<String, String> p) {
		Model.Login l = md.login(p(p, "membernumber"));
		String nw = p.getOrDefault("newpassword", "");
		if (l == null || l != u || !l.password.equals(p.getOrDefault("oldpassword", "")) || nw.trim().length() < 6)
			return "<data><passwordChanged>Fail</passwordChanged></data>";
		l.password = nw;
		l.hint = p(p, "hint");
		l.mustChange = false;
		return "<data><passwordChanged>Success</passwordChanged></data>";
	}

	private void checkNewUserId(String id, Model.Login self) throws Fail {
		if (id.isEmpty())
			throw new Fail("User ID: the user ID is required.");
		if (id.matches("[\\d-]+"))
			throw new Fail("User ID: the user ID must contain a letter.");
		Model.Login o = md.login(id);
		if (o != null && o != self)
			throw new Fail("User ID already exists.");
	}

	private String userId(Model.Login u, Map<String, String> p) throws Fail {
		Model.Member m = mem(u, p(p, "membernumber"));
		String id = p(p, "userid");
		checkNewUserId(id, m.login);
		boolean create = m.login.userId.isEmpty();
		m.login.userId = id;
		return result("Your user ID has been " + (create ? "created." : "changed."));
	}

	private static boolean tail(String full, String typed) {
		String t = Model.digits(typed);
		return t.length() >= 4 && Model.digits(full).endsWith(t);
	}

	private String newLogin(Map<String, String> p) throws Fail {
		Model.Member m = md.member(p(p, "membernumber"));
		if (m == null || p(p, "membernumber").contains("-"))
			throw new Fail("The account number that you entered is not recognized.");
		if (m.login != null)
			throw new Fail("An online account already exists for this account number.");
		if (!tail(m.phone, p(p, "telephone")) || !tail(m.ssn, p(p, "ssn")))
			throw new Fail("The telephone number or SSN that you entered does not match our records.");
		String id = p(p, "userid"), e1 = p(p, "email1");
		checkNewUserId(id, null);
		if (p.getOrDefault("password", "").trim().length() < 6)
			throw new Fail("Password: the password must have at least 6 characters.");
		if (!email(e1))
			throw new Fail("E-mail 1: " + e1 + " is not a valid e-mail address.");
		Model.Login l = new Model.Login();
		l.m = m;
		l.userId = id;
		l.password = p.get("password");
		l.hint = p(p, "passwordhint");
		l.email = e1;
		l.active = false;
		m.login = l;
		md.mail(e1, "Activation of your online account " + id);
		return "<data><Success>Your user ID " + Model.esc(id) + " has been created. An activation e-mail has been sent to " + Model.esc(e1)
				+ ".</Success></data>";
	}

	private static final String NOT_ACTIVE = "<data><edit>Your user ID has not been activated.</edit></data>";
	private static final String UNKNOWN = "<data><edit>The account number or telephone number that you entered is not recognized. Please verify that you have entered correct information in these fields.</edit></data>";

	private String resendActivation(Map<String, String> p) {
		Model.Login l = md.login(p(p, "membernumber"));
		if (l == null || !tail(l.m.phone, p(p, "telephone")))
			return UNKNOWN;
		if (l.active)
			return "<data><edit>Your user ID has already been activated.</edit></data>";
		md.mail(l.email, "Activation of your online account " + Model.or(l.userId, l.m.nbr));
		return "<data><Success>An activation e-mail has been sent to " + Model.esc(l.email) + ".</Success></data>";
	}

	private String passwordHint(Map<String, String> p) {
		Model.Login l = md.login(p(p, "membernumber"));
		if (l == null || !tail(l.m.phone, p(p, "telephone")))
			return UNKNOWN;
		if (!l.active)
			return NOT_ACTIVE;
		if ("1".equals(p(p, "emailflag"))) {
			if (l.email.isEmpty())
				return "<data><edit>No e-mail address exists for this account.</edit></data>";
			md.mail(l.email, "Your password");
			return "<data><Success>Your password has been sent to " + Model.esc(l.email) + ".</Success></data>";
		}
		if (!l.hint.isEmpty())
			return "<data><PasswordHint>" + Model.esc(l.hint) + "</PasswordHint></data>";
		if (!l.email.isEmpty())
			return "<data><MemberNumber>" + l.m.nbr + "</MemberNumber></data>";
		return "<data><edit>No Password Hint exists for this account.</edit></data>";
	}

	private String deviceStatus(Model.Account a, String hw) {
		Model.Device dv = md.devices.get(a.key() + "|" + hw);
		return "<data><IsDeviceRegistered>" + (dv == null ? "No" : "Yes") + "</IsDeviceRegistered><IsEnabled>" + (dv != null && dv.enabled ? 1 : 0)
				+ "</IsEnabled></data>";
	}

	private String register(Model.Account a, Map<String, String> p) {
		String hw = p(p, "hardwareid"), key = a.key() + "|" + hw, name = p(p, "profilename"), opt = p(p, "flagoption");
		Model.Device dv = md.devices.get(key);
		if (!name.isEmpty())
			for (Map.Entry<String, Model.Device> e : md.devices.entrySet())
				if (e.getKey().startsWith(a.key() + "|") && !e.getKey().equals(key) && name.equalsIgnoreCase(e.getValue().profile)
						&& (opt.equals("A") || opt.equals("U")))
					return "A device with the same device profilename with the membersep already exist.";
		switch (opt) {
		case "A":
			if (dv == null)
				md.devices.put(key, dv = new Model.Device());
			dv.enabled = true;
			break;
		case "E":
		case "D":
		case "U":
			if (dv == null)
				return "The Deviceid does not exist for this account.";
			if (!opt.equals("U")) {
				dv.enabled = opt.equals("E");
				return "Device " + (dv.enabled ? "Enabled" : "Disabled") + " Successfully.";
			}
			break;
		default:
			return "<data><edit>Unknown FlagOption " + Model.esc(opt) + ".</edit></data>";
		}
		dv.profile = name;
		return opt.equals("A") ? "Device Successfully Registered." : "Device settings updated successfully.";
	}

	private static final String[] LOC = { "Description", "Addr1", "Addr2", "City", "State", "Zip", "EmailID", "Telephone", "Services",
			"WorkingHrs", "Latitude", "Longitude" };

	private String locations() {
		StringBuilder b = new StringBuilder("<data><listItems>");
		for (Map<String, String> l : md.locations) {
			b.append("<listItem>");
			for (String k : LOC)
				t(b, k, l.get(k));
			b.append("</listItem>");
		}
		return b.append("</listItems></data>").toString();
	}

	private String sendEmail(Map<String, String> p) {
		for (Map<String, String> l : md.locations)
			if (l.get("EmailID").equalsIgnoreCase(p(p, "to"))) {
				if (!email(p(p, "from")))
					return "Your e-mail could not be sent: " + p(p, "from") + " is not a valid e-mail address.";
				if (p(p, "name").isEmpty())
					return "Your e-mail could not be sent: please enter your name.";
				if (p(p, "mailmsg").isEmpty())
					return "Your e-mail could not be sent: please enter a message.";
				md.mail(p(p, "to"), p(p, "subject") + " (from " + p(p, "name") + " <" + p(p, "from") + ">, account " + p(p, "accountno") + "): "
						+ p(p, "mailmsg"));
				return "Your e-mail has been sent to " + l.get("Description") + ".";
			}
		return "Your e-mail could not be sent: " + p(p, "to") + " is not an office address.";
	}

	private String outage(Model.Account a) {
		Model.Outage o = a.outage;
		if (o == null)
			return "<data><OutageExist>false</OutageExist></data>";
		String r = o.remark;
		StringBuilder b = new StringBuilder("<data><OutageExist>true</OutageExist>");
		t(b, "caDate", Model.MDYY.format(o.at));
		t(b, "caTime", Model.HM.format(o.at));
		t(b, "transDate", Model.MDYY.format(o.at));
		t(b, "transTime", Model.HM.format(o.at));
		t(b, "remark1", r.substring(0, Math.min(45, r.length())));
		t(b, "remark2", r.length() > 45 ? r.substring(45) : "");
		t(b, "CallBackFlag", o.callBack);
		t(b, "CallBackPhone", o.phone);
		t(b, "ETORDate", Model.MDYY.format(o.at.plusHours(4)));
		t(b, "ETORTime", Model.HM.format(o.at.plusHours(4)));
		t(b, "PowerOutFlag", o.powerOut);
		return b.append("</data>").toString();
	}

	private String reportOutage(Model.Login u, String xml) throws Fail {
		Element d;
		try {
			d = Model.parse(xml).getDocumentElement();
		} catch (Exception e) {
			throw new Fail("Unreadable outage report");
		}
		Model.Account a = own(u, Model.text(d, "MbrSep"));
		if (!a.active())
			throw new Fail("Inactive account");
		if (a.outage != null)
			throw new Fail("Account with an outage already on file");
		Model.Outage o = new Model.Outage();
		o.at = LocalDateTime.now();
		String c = Model.text(d, "Comments");
		o.remark = c.substring(0, Math.min(90, c.length()));
		o.phone = phone(Model.text(d, "ContactPhone"));
		o.callBack = Model.or(Model.text(d, "CallBackRequired"), "0");
		o.powerOut = Model.or(Model.text(d, "ConfirmedOutage"), "0");
		a.outage = o;
		return "<data><output>success</output></data>";
	}
}
