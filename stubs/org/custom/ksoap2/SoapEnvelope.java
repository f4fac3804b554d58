// Stand-in for the ksoap2 library's SoapEnvelope, written for this project: writes a SOAP 1.1
// envelope (header elements and body) and reads the reply's body or fault.
package org.custom.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class SoapEnvelope {

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	public Element[] headerOut;
	public Object bodyOut;
	public Object bodyIn;

	protected abstract void writeBody(StringBuilder b);

	protected abstract Object parseBody(XmlPullParser p) throws IOException, XmlPullParserException;

	public String toXml() {
		StringBuilder b = new StringBuilder("<v:Envelope xmlns:i=\"" + XSI + "\" xmlns:d=\"" + XSD
				+ "\" xmlns:v=\"" + ENV + "\">");
		if (headerOut != null) {
			b.append("<v:Header>");
			for (Element e : headerOut)
				write(b, e, "");
			b.append("</v:Header>");
		}
		b.append("<v:Body>");
		writeBody(b);
		return b.append("</v:Body></v:Envelope>").toString();
	}

	private static void write(StringBuilder b, Element e, String parentNs) {
		String ns = e.getNamespace() == null ? "" : e.getNamespace();
		b.append('<').append(e.getName());
		if (!ns.equals(parentNs))
			b.append(" xmlns=\"").append(esc(ns)).append('"');
		b.append('>');
		for (int i = 0; i < e.getChildCount(); i++) {
			if (e.getType(i) == Node.ELEMENT)
				write(b, e.getElement(i), ns);
			else if (e.isText(i))
				b.append(esc(e.getText(i)));
		}
		b.append("</").append(e.getName()).append('>');
	}

	public static String esc(String s) {
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': b.append("&amp;"); break;
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '"': b.append("&quot;"); break;
			case '\r': b.append("&#13;"); break;
			default: b.append(c);
			}
		}
		return b.toString();
	}

	public void parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser p = new KXmlParser();
		p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		p.setInput(in, null);
		p.nextTag();
		p.require(XmlPullParser.START_TAG, ENV, "Envelope");
		p.nextTag();
		if (ENV.equals(p.getNamespace()) && "Header".equals(p.getName())) {
			skip(p);
			p.nextTag();
		}
		p.require(XmlPullParser.START_TAG, ENV, "Body");
		bodyIn = null;
		if (p.nextTag() == XmlPullParser.START_TAG)
			bodyIn = ENV.equals(p.getNamespace()) && "Fault".equals(p.getName()) ? readFault(p) : parseBody(p);
	}

	private static SoapFault readFault(XmlPullParser p) throws IOException, XmlPullParserException {
		String text = null;
		while (p.nextTag() == XmlPullParser.START_TAG) {
			if ("faultstring".equals(p.getName()))
				text = p.nextText();
			else
				skip(p);
		}
		return new SoapFault(text);
	}

	private static void skip(XmlPullParser p) throws IOException, XmlPullParserException {
		for (int d = 1; d > 0;) {
			int e = p.next();
			if (e == XmlPullParser.START_TAG)
				d++;
			else if (e == XmlPullParser.END_TAG)
				d--;
		}
	}
}
