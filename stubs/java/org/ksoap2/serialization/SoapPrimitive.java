package org.ksoap2.serialization;

/**
 * Stand-in for kSOAP2's SoapPrimitive: a text element of a reply.
 */
public class SoapPrimitive {
	private final String value;

	/**
	 * Only the text is kept; kSOAP2's SoapPrimitive also takes a namespace and a name.
	 */
	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
