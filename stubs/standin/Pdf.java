// Stand-in for the utility's .NET SOAP web service, which can't be had, written for this project.
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in SOAP server: builds the bill PDF that GetPdfInByteFormat returns, a minimal
 * PDF 1.4 with one text page made from the bill's figures.
 */
final class Pdf {

	private static final String[] UNITS = { "kWh", "gal", "CCF" };

	static byte[] bill(Model md, Model.Account a, Model.Txn b) {
		double before = md.bal(a, b.at.minusSeconds(1)), after = md.bal(a, b.at);
		double[] r = md.rates[a.serv];
		List<String> l = new ArrayList<>();
		l.add(md.set.getOrDefault("CoopName", "Utility") + " - Statement");
		l.add("");
		l.add("Account: " + a.mbrsep);
		l.add(a.prof.get("name"));
		l.add("Service address: " + a.svcaddr);
		l.add("");
		l.add("Billing date: " + Model.MDY.format(b.at) + "    Due date: " + Model.MDY.format(b.due));
		l.add("Meter " + a.meter + " read " + Model.MDY.format(b.read) + "    Usage: " + b.usage + " " + UNITS[a.serv]);
		l.add("");
		l.add("Previous balance: $" + Model.m2(before));
		l.add("Base charge: $" + Model.m2(b.base));
		l.add("Usage charge (" + b.usage + " " + UNITS[a.serv] + " x $" + r[1] + "): $" + Model.m2(b.energy));
		l.add("Tax (" + r[2] + "%): $" + Model.m2(b.tax));
		l.add("Current charges: $" + Model.m2(b.amt));
		l.add("");
		l.add("Amount due: $" + Model.m2(after));
		StringBuilder s = new StringBuilder("BT /F1 12 Tf 16 TL 72 730 Td\n");
		for (String x : l)
			s.append('(').append(x.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
		s.append("ET\n");
		byte[] content = s.toString().getBytes(StandardCharsets.ISO_8859_1);
		String[] obj = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
				"<< /Length " + content.length + " >>\nstream\n" + s + "endstream" };
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		StringBuilder xref = new StringBuilder("xref\n0 " + (obj.length + 1) + "\n0000000000 65535 f \n");
		write(o, "%PDF-1.4\n");
		for (int i = 0; i < obj.length; i++) {
			xref.append(String.format("%010d 00000 n \n", o.size()));
			write(o, (i + 1) + " 0 obj\n" + obj[i] + "\nendobj\n");
		}
		int start = o.size();
		write(o, xref + "trailer\n<< /Size " + (obj.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
		return o.toByteArray();
	}

	private static void write(ByteArrayOutputStream o, String s) {
		o.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
	}
}
