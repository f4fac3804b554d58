// Stand-in for the ksoap2 library's KeepAliveHttpsTransportSE, written for this project: the same
// SOAP call over HTTPS (HttpsURLConnection) to host:port/file, with the given timeout.
package org.custom.ksoap2.transport;

public class KeepAliveHttpsTransportSE extends HttpTransportSE {

	public KeepAliveHttpsTransportSE(String host, int port, String file, int timeout) {
		super("https://" + host + ":" + port + file);
		this.timeout = timeout;
	}
}
