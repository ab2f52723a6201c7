package org.ksoap2;

import java.io.IOException;

/**
 * Stand-in for kSOAP2's SoapFault: a SOAP Fault element of a reply, thrown by getResponse().
 */
public class SoapFault extends IOException {
	/**
	 * Code and string are kept only in the message here; kSOAP2's SoapFault holds them in its
	 * faultcode and faultstring fields.
	 */
	public SoapFault(String faultcode, String faultstring) {
		super(faultcode + ": " + faultstring);
	}
}
