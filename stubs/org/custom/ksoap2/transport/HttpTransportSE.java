// Stand-in for the ksoap2 library's HttpTransportSE, written for this project: POSTs a SOAP 1.1
// envelope with its SOAPAction over HttpURLConnection and parses the reply into the envelope.
package org.custom.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.custom.ksoap2.SoapEnvelope;
import org.custom.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {

	protected String url;
	protected int timeout = 20000;
	private String xmlVersionTag = "";

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void setXmlVersionTag(String tag) {
		xmlVersionTag = tag;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] req = (xmlVersionTag + envelope.toXml()).getBytes(StandardCharsets.UTF_8);
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(timeout);
		c.setReadTimeout(timeout);
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		// The SOAP 1.1 Content-Type and the SOAPAction header are always sent, because this stub
		// never reads the envelope's version. ksoap2 instead sends application/soap+xml for an
		// envelope of SOAP version 1.2.
		c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		c.setRequestProperty("SOAPAction", soapAction);
		c.setFixedLengthStreamingMode(req.length);
		OutputStream out = c.getOutputStream();
		out.write(req);
		out.close();
		int code = c.getResponseCode();
		InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
		envelope.bodyIn = null;
		if (in != null) {
			try {
				envelope.parse(in);
			} catch (XmlPullParserException e) {
				if (code < 400)
					throw e;
			} finally {
				in.close();
			}
		}
		if (envelope.bodyIn instanceof SoapFault)
			throw (SoapFault) envelope.bodyIn;
		if (code >= 400) {
			envelope.bodyIn = null;
			throw new IOException("HTTP request failed, HTTP status: " + code);
		}
	}
}
