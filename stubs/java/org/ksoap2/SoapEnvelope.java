package org.ksoap2;

/**
 * Stand-in for kSOAP2's SoapEnvelope (kSOAP2 is served by no registry here): the SOAP 1.1
 * envelope that HttpTransportSE writes and reads.
 */
public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyIn;
	public Object bodyOut;

	/**
	 * The version is ignored here; kSOAP2 stores it and picks the envelope and encoding namespaces
	 * by it.
	 */
	public SoapEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
