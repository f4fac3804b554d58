// Stand-in for the ksoap2 library's SoapFault, written for this project: a SOAP 1.1 fault reply.
package org.custom.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	public SoapFault(String faultstring) {
		super(faultstring);
	}
}
