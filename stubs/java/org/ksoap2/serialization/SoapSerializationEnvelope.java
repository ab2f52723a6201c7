package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

/**
 * Stand-in for kSOAP2's SoapSerializationEnvelope: getResponse() gives the first property of
 * the reply body, or throws the reply's fault.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	/**
	 * Nothing here reads dotNet; in kSOAP2 it changes how written elements are namespaced.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject body = (SoapObject) bodyIn;
		return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}
}
