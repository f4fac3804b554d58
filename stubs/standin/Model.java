// Stand-in for the utility's .NET SOAP web service, which can't be had, written for this project.
package standin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the utility's web service (it can't be had): the in-memory model behind
 * standin.SoapServer, seeded from one data file (stubs/standin/service-data.xml). Requests change it;
 * balances, past-due amounts and ledger rows are derived from its bills and payments.
 */
final class Model {

	static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM/dd/yyyy"), MDYY = DateTimeFormatter.ofPattern("MM/dd/yy"),
			MY = DateTimeFormatter.ofPattern("MM/yyyy"), YMD6 = DateTimeFormatter.ofPattern("yyMMdd"),
			MDY6 = DateTimeFormatter.ofPattern("MMddyy"), ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"),
			SYS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS"), HM = DateTimeFormatter.ofPattern("HH:mm");

	static final class Member {
		String nbr, phone, ssn, arrMail;
		Login login;
		final List<Account> accts = new ArrayList<>();
		Map<String, String> cc, ec, apCC, apEC, otCC, otEC;
	}

	static final class Login {
		Member m;
		String userId, password, hint, email;
		/** False until the link in the activation e-mail is followed; mustChange: the next login must set a new password. */
		boolean active = true, mustChange;
	}

	static final class Account {
		Member m;
		String mbrsep, status, status1, svcaddr, meter, amrid, location, checkcode, ppmLabel, ppmAmt, shareamt;
		int serv, dials, mult;
		boolean ppm, secondary, readIn;
		long billedRead, lastRead;
		LocalDate billedReadDate, lastReadDate;
		final Map<String, String> prof = new LinkedHashMap<>();
		final List<Txn> txns = new ArrayList<>();
		final List<Arr> arrs = new ArrayList<>();
		int apFlag, otCode, ebill, edelinq, plan, planMonth;
		String apDay = "", apDue = "0", ebEmail1, ebEmail2;
		double apMax, prepay, prepayThr, otAmt, planAmt;
		LocalDate otDate, planDate;
		Outage outage;

		String key() {
			return mbrsep.replace("-", "");
		}

		boolean active() {
			return status.startsWith("ACTIVE");
		}
	}

	/** A ledger row: a bill (type Bill), a payment (type Payment, negative) or a fee (Adjustment). */
	static final class Txn {
		int seq;
		LocalDateTime at;
		String type, desc, auth = "", check = "";
		/** A bill whose PDF image the billing system never archived. */
		boolean noPdf;
		double amt, fee, base, energy, tax;
		LocalDate due, read;
		long usage;
	}

	static final class Arr {
		int nbr;
		LocalDate created;
		double amt, fee;
		String status = "OPEN";
		final List<Inst> inst = new ArrayList<>();
	}

	static final class Inst {
		LocalDate due, paidOn;
		double amt, paid;
		int n;
	}

	static final class Outage {
		LocalDateTime at;
		String remark, phone, callBack, powerOut;
	}

	static final class Device {
		String profile;
		boolean enabled;
	}

	final List<Member> members = new ArrayList<>();
	final Map<String, Device> devices = new HashMap<>();
	final Map<String, String> set = new HashMap<>(), fees = new HashMap<>();
	final List<Map<String, String>> locations = new ArrayList<>();
	/** The outbound mail log: "to: subject". */
	final List<String> mails = new ArrayList<>();
	final Map<String, List<String[]>> billTypes = new LinkedHashMap<>();
	final double[][] rates = new double[3][];
	String settings;
	boolean maintenance;
	int seq = 9000, arrSeq = 1000, conf = 100000;

	Model(File file) throws Exception {
		LocalDate today = LocalDate.now();
		Element root;
		try (InputStream in = new FileInputStream(file)) {
			root = parse(in, false).getDocumentElement();
		}
		maintenance = Boolean.parseBoolean(root.getAttribute("maintenance"));
		Element data = first(first(root, "settings"), "data");
		StringWriter w = new StringWriter();
		Transformer tf = TransformerFactory.newInstance().newTransformer();
		tf.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		tf.transform(new DOMSource(data), new StreamResult(w));
		settings = w.toString().replaceAll(">\\s+<", "><");
		for (Element e : kids(data, null))
			set.put(e.getTagName(), e.getTextContent().trim());
		for (Element e : kids(root, "rate"))
			rates[Integer.parseInt(e.getAttribute("serv"))] = new double[] { d(e.getAttribute("base")), d(e.getAttribute("rate")), d(e.getAttribute("tax")) };
		fees.putAll(attrs(first(root, "fees")));
		for (Element e : kids(root, "billtype"))
			billTypes.computeIfAbsent(e.getAttribute("list"), k -> new ArrayList<>()).add(new String[] { e.getAttribute("code"), e.getAttribute("description") });
		for (Element e : kids(root, "location"))
			locations.add(attrs(e));
		for (Element me : kids(root, "member")) {
			Member m = new Member();
			m.nbr = me.getAttribute("nbr");
			m.phone = me.getAttribute("phone");
			m.ssn = me.getAttribute("ssn");
			members.add(m);
			Element le = first(me, "login");
			if (le != null) {
				Login l = new Login();
				l.m = m;
				l.userId = le.getAttribute("userId");
				l.password = le.getAttribute("password");
				l.hint = le.getAttribute("hint");
				l.email = le.getAttribute("email");
				l.active = !"false".equals(le.getAttribute("activated"));
				l.mustChange = "true".equals(le.getAttribute("changePassword"));
				m.login = l;
			}
			m.cc = attrsOf(first(me, "ccprofile"));
			m.ec = attrsOf(first(me, "ecprofile"));
			for (Element ap : kids(me, "autopay")) {
				if ("CC".equals(ap.getAttribute("type")))
					m.apCC = attrs(ap);
				else
					m.apEC = attrs(ap);
			}
			for (Element ae : kids(me, "account"))
				m.accts.add(account(m, ae, today));
		}
	}

	private Account account(Member m, Element ae, LocalDate today) {
		Account a = new Account();
		a.m = m;
		a.mbrsep = ae.getAttribute("mbrsep");
		a.status = ae.getAttribute("status");
		a.status1 = ae.getAttribute("status1");
		a.serv = Integer.parseInt(ae.getAttribute("serv"));
		a.svcaddr = ae.getAttribute("svcaddr");
		a.meter = ae.getAttribute("meter");
		a.dials = Integer.parseInt(ae.getAttribute("dials"));
		a.mult = Integer.parseInt(ae.getAttribute("mult"));
		a.billedRead = a.lastRead = Long.parseLong(ae.getAttribute("lastread"));
		a.amrid = ae.getAttribute("amrid");
		a.location = ae.getAttribute("location");
		a.checkcode = ae.getAttribute("checkcode");
		a.secondary = Boolean.parseBoolean(ae.getAttribute("secondary"));
		a.ppm = "1".equals(ae.getAttribute("ppm"));
		a.ppmAmt = or(ae.getAttribute("ppmamt"), "0.00");
		a.ppmLabel = ae.hasAttribute("ppmlabel") ? ae.getAttribute("ppmlabel") : null;
		a.shareamt = or(ae.getAttribute("shareamt"), "0.00");
		a.apFlag = Integer.parseInt(or(ae.getAttribute("apflag"), "0"));
		a.apDay = ae.getAttribute("apday");
		a.apMax = d(or(ae.getAttribute("apmax"), "0"));
		a.ebill = Integer.parseInt(or(ae.getAttribute("ebill"), "0"));
		a.edelinq = Integer.parseInt(or(ae.getAttribute("edelinq"), "0"));
		a.plan = Integer.parseInt(or(ae.getAttribute("plan"), "0"));
		a.planAmt = d(or(ae.getAttribute("planamt"), "0"));
		a.planMonth = Integer.parseInt(or(ae.getAttribute("planmonth"), "0"));
		if (a.plan != 0)
			a.planDate = today.minusDays(Long.parseLong(or(ae.getAttribute("planago"), "0")));
		a.prof.put("name", ae.getAttribute("name"));
		for (String t : SoapServer.PROFILE)
			if (!t.equals("name"))
				a.prof.put(t, "");
		a.prof.put("account", a.mbrsep);
		a.prof.putAll(attrsOf(first(ae, "profile")));
		a.ebEmail1 = a.prof.get("email1");
		a.ebEmail2 = a.prof.get("email2");
		for (Element e : kids(ae, null)) {
			LocalDate on = today.minusDays(Long.parseLong(or(e.getAttribute("ago"), "0")));
			if (e.getTagName().equals("bill")) {
				bill(a, on, Long.parseLong(e.getAttribute("usage")), e.getAttribute("type")).noPdf = "0".equals(e.getAttribute("pdf"));
			} else if (e.getTagName().equals("payment")) {
				String v = e.getAttribute("amount");
				double amt = v.equals("bill") ? lastBill(a).amt : v.equals("installment") ? nextInstallment(a) : d(v);
				pay(a, on.atTime(10, 15), amt, d(or(e.getAttribute("fee"), "0")), e.getAttribute("desc"), e.getAttribute("auth"), e.getAttribute("check"));
			} else if (e.getTagName().equals("arrangement")) {
				arrange(a, on);
			}
		}
		Txn b = lastBill(a);
		a.billedReadDate = a.lastReadDate = b != null ? b.read : today.minusDays(30);
		return a;
	}

	// ---- derived values

	double[] charges(int serv, long usage) {
		double[] r = rates[serv];
		double energy = r2(usage * r[1]), tax = r2((r[0] + energy) * r[2] / 100);
		return new double[] { r[0], energy, tax, r2(r[0] + energy + tax) };
	}

	Txn bill(Account a, LocalDate on, long usage, String type) {
		double[] c = charges(a.serv, usage);
		Txn t = new Txn();
		t.type = "Bill";
		t.desc = type;
		t.at = on.atTime(6, 0);
		t.due = on.plusDays(20);
		t.read = on.minusDays(3);
		t.usage = usage;
		t.base = c[0];
		t.energy = c[1];
		t.tax = c[2];
		t.amt = c[3];
		add(a, t);
		return t;
	}

	Txn pay(Account a, LocalDateTime at, double amt, double fee, String desc, String auth, String check) {
		Txn t = new Txn();
		t.type = "Payment";
		t.desc = desc;
		t.at = at;
		t.amt = -r2(amt);
		t.fee = fee;
		t.auth = auth;
		t.check = check;
		add(a, t);
		double left = r2(amt);
		for (Arr r : a.arrs) {
			if (!r.status.equals("OPEN"))
				continue;
			boolean open = false;
			for (Inst i : r.inst) {
				double take = Math.min(r2(i.amt - i.paid), left);
				if (take > 0.004) {
					i.paid = r2(i.paid + take);
					i.paidOn = at.toLocalDate();
					i.n++;
					left = r2(left - take);
				}
				open |= i.paid < i.amt - 0.004;
			}
			if (!open)
				r.status = "COMPLETE";
		}
		return t;
	}

	private void add(Account a, Txn t) {
		t.seq = ++seq;
		a.txns.add(t);
		a.txns.sort(Comparator.comparing((Txn x) -> x.at));
	}

	/** The arrangement proposed today (or made on the given day): the past-due amount in installments. */
	Arr propose(Account a, LocalDate on) {
		Arr r = new Arr();
		r.created = on;
		r.amt = pastDue(a, on);
		r.fee = d(fees.get("arrangementFee"));
		int n = Integer.parseInt(fees.get("installments"));
		double each = Math.floor(r.amt / n * 100) / 100;
		for (int k = 1; k <= n; k++) {
			Inst i = new Inst();
			i.due = on.plusDays(30L * k);
			i.amt = k < n ? each : r2(r.amt - each * (n - 1));
			r.inst.add(i);
		}
		return r;
	}

	Arr arrange(Account a, LocalDate on) {
		Arr r = propose(a, on);
		r.nbr = ++arrSeq;
		a.arrs.add(r);
		if (r.fee > 0) {
			Txn t = new Txn();
			t.type = "Adjustment";
			t.desc = "Arrangement Fee";
			t.at = on.equals(LocalDate.now()) ? LocalDateTime.now() : on.atTime(12, 0);
			t.amt = r.fee;
			add(a, t);
		}
		return r;
	}

	Arr openArr(Account a) {
		for (Arr r : a.arrs)
			if (r.status.equals("OPEN"))
				return r;
		return null;
	}

	private double nextInstallment(Account a) {
		for (Inst i : openArr(a).inst)
			if (i.paid < i.amt)
				return r2(i.amt - i.paid);
		return 0;
	}

	double balance(Account a) {
		return bal(a, LocalDateTime.MAX);
	}

	double bal(Account a, LocalDateTime upTo) {
		double b = 0;
		for (Txn t : a.txns)
			if (!t.at.isAfter(upTo))
				b += t.amt;
		return r2(b);
	}

	double pastDue(Account a) {
		return pastDue(a, LocalDate.now());
	}

	/** What the account owed on the given day beyond the bills not yet due that day. */
	double pastDue(Account a, LocalDate asOf) {
		LocalDateTime end = asOf.atTime(23, 59, 59);
		double notDue = 0;
		for (Txn t : a.txns)
			if (t.type.equals("Bill") && !t.at.isAfter(end) && t.due.isAfter(asOf))
				notDue += t.amt;
		return Math.max(0, r2(bal(a, end) - notDue));
	}

	List<Txn> bills(Account a) {
		List<Txn> l = new ArrayList<>();
		for (Txn t : a.txns)
			if (t.type.equals("Bill"))
				l.add(t);
		return l;
	}

	Txn lastBill(Account a) {
		Txn b = null;
		for (Txn t : a.txns)
			if (t.type.equals("Bill"))
				b = t;
		return b;
	}

	/** Average bill of the last twelve months (a budget/levelized amount, or the PPM average balance). */
	double avgBill(Account a) {
		double s = 0;
		int n = 0;
		for (Txn t : a.txns)
			if (t.type.equals("Bill") && t.at.isAfter(LocalDateTime.now().minusYears(1))) {
				s += t.amt;
				n++;
			}
		return n == 0 ? 0 : r2(s / n);
	}

	/** Scheduled one-time payments post once their day has passed. */
	void postScheduled() {
		LocalDate today = LocalDate.now();
		for (Member m : members)
			for (Account a : m.accts)
				if ((a.otCode == 1 || a.otCode == 2) && a.otDate != null && a.otDate.isBefore(today)) {
					pay(a, a.otDate.atTime(9, 0), a.otAmt, 0, a.otCode == 1 ? "One-time Credit Card" : "One-time E-Check", "OT" + (++conf), a.otCode == 1 ? "" : "EC");
					a.otCode = 0;
					a.otAmt = 0;
					a.otDate = null;
				}
	}

	// ---- look-ups

	Account acct(String id) {
		String k = id == null ? "" : id.replace("-", "").trim();
		for (Member m : members)
			for (Account a : m.accts)
				if (a.key().equals(k))
					return a;
		return null;
	}

	/** A login by user ID, member number or account number ("member-sep"). */
	Login login(String id) {
		if (id == null)
			return null;
		String s = id.trim();
		for (Member m : members)
			if (m.login != null && !m.login.userId.isEmpty() && m.login.userId.equalsIgnoreCase(s))
				return m.login;
		Member m = member(s);
		return m == null ? null : m.login;
	}

	Member member(String id) {
		String s = id == null ? "" : id.trim();
		if (s.contains("-"))
			s = s.substring(0, s.indexOf('-'));
		for (Member m : members)
			if (m.nbr.equals(s))
				return m;
		return null;
	}

	void mail(String to, String subject) {
		mails.add(to + ": " + subject);
		System.out.println("standin: e-mail to " + to + ": " + subject);
	}

	// ---- small helpers

	static Document parse(InputStream in, boolean ns) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(ns);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		f.setExpandEntityReferences(false);
		return f.newDocumentBuilder().parse(in);
	}

	static Document parse(String s) throws Exception {
		return parse(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8)), false);
	}

	/** Element children with the given local name (all when null). */
	static List<Element> kids(Element e, String name) {
		List<Element> l = new ArrayList<>();
		if (e != null)
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element && (name == null || name.equals(local(n))))
					l.add((Element) n);
		return l;
	}

	static Element first(Element e, String name) {
		List<Element> l = kids(e, name);
		return l.isEmpty() ? null : l.get(0);
	}

	static String local(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}

	/** Text of the first descendant with that name, "" when there is none. */
	static String text(Element e, String name) {
		NodeList l = e.getElementsByTagName(name);
		return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
	}

	static Map<String, String> attrs(Element e) {
		Map<String, String> m = new LinkedHashMap<>();
		NamedNodeMap a = e.getAttributes();
		for (int i = 0; i < a.getLength(); i++)
			m.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
		return m;
	}

	static Map<String, String> attrsOf(Element e) {
		return e == null ? null : attrs(e);
	}

	static String or(String s, String dflt) {
		return s == null || s.isEmpty() ? dflt : s;
	}

	static double d(String s) {
		return Double.parseDouble(s.replace(",", "").replace("$", "").trim());
	}

	static double r2(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static String m2(double v) {
		return String.format(Locale.US, "%.2f", r2(v) == 0 ? 0.0 : v);
	}

	static String digits(String s) {
		return s == null ? "" : s.replaceAll("\\D", "");
	}

	static String esc(String s) {
		if (s == null)
			return "";
		StringBuilder b = new StringBuilder(s.length());
		for (char c : s.toCharArray())
			b.append(c == '&' ? "&amp;" : c == '<' ? "&lt;" : c == '>' ? "&gt;" : c == '"' ? "&quot;" : String.valueOf(c));
		return b.toString();
	}
}
