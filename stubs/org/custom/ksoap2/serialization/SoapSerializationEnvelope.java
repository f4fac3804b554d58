// Stand-in for the ksoap2 library's SoapSerializationEnvelope, written for this project: writes the
// request SoapObject (simple values and KvmSerializable objects) and reads the reply into
// SoapObject / SoapPrimitive values.
package org.custom.ksoap2.serialization;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;

import org.custom.ksoap2.SoapEnvelope;
import org.custom.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean dotNet;
	private final HashMap<Class<?>, String[]> types = new HashMap<Class<?>, String[]>();

	/**
	 * Ignores the version, unlike ksoap2, whose constructor stores it and picks the envelope and
	 * encoding namespaces from it.
	 */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public void addMapping(String namespace, String name, Class<?> clazz) {
		types.put(clazz, new String[] { namespace, name });
	}

	/** The first property of the response element (a .NET method's Result), or null. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault)
			throw (SoapFault) bodyIn;
		// Gives only the first of several properties; ksoap2 then returns a Vector of them all.
		if (!(bodyIn instanceof SoapObject) || ((SoapObject) bodyIn).getPropertyCount() == 0)
			return null;
		return ((SoapObject) bodyIn).getProperty(0);
	}

	@Override
	protected void writeBody(StringBuilder b) {
		SoapObject o = (SoapObject) bodyOut;
		String tag = dotNet ? o.getName() : "n0:" + o.getName();
		b.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(esc(o.getNamespace())).append("\">");
		for (int i = 0; i < o.getPropertyCount(); i++)
			write(b, o.getPropertyInfo(i).name, o.getProperty(i));
		b.append("</").append(tag).append('>');
	}

	private void write(StringBuilder b, String name, Object v) {
		b.append('<').append(name);
		if (v == null) {
			b.append(" i:nil=\"true\"/>");
			return;
		}
		if (v instanceof KvmSerializable) {
			KvmSerializable k = (KvmSerializable) v;
			String[] t = types.get(v.getClass());
			if (t != null)
				b.append(" i:type=\"n1:").append(t[1]).append("\" xmlns:n1=\"").append(esc(t[0])).append('"');
			b.append('>');
			for (int i = 0; i < k.getPropertyCount(); i++) {
				PropertyInfo pi = new PropertyInfo();
				k.getPropertyInfo(i, new Hashtable<Object, Object>(), pi);
				write(b, pi.name, k.getProperty(i));
			}
		} else {
			String t = v instanceof Integer ? "int" : v instanceof Long ? "long" : v instanceof Double ? "double"
					: v instanceof Boolean ? "boolean" : "string";
			b.append(" i:type=\"d:").append(t).append("\">").append(esc(v.toString()));
		}
		b.append("</").append(name).append('>');
	}

	/**
	 * Reads only SoapObject and SoapPrimitive values; ksoap2 also builds instances of classes
	 * registered with addMapping.
	 */
	@Override
	protected Object parseBody(XmlPullParser p) throws IOException, XmlPullParserException {
		String ns = p.getNamespace(), name = p.getName();
		boolean nil = "true".equals(p.getAttributeValue(XSI, "nil"));
		SoapObject o = null;
		StringBuilder text = new StringBuilder();
		for (int e = p.next(); e != XmlPullParser.END_TAG; e = p.next()) {
			if (e == XmlPullParser.START_TAG) {
				if (o == null)
					o = new SoapObject(ns, name);
				String child = p.getName();
				o.addProperty(child, parseBody(p));
			} else if (e == XmlPullParser.TEXT)
				text.append(p.getText());
		}
		return o != null ? o : nil ? null : new SoapPrimitive(text.toString());
	}
}
