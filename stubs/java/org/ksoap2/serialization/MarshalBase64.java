package org.ksoap2.serialization;

/**
 * Stand-in for kSOAP2's MarshalBase64. HttpTransportSE writes every byte[] property as base64
 * text, so registering has nothing left to add.
 */
public class MarshalBase64 {
	/**
	 * kSOAP2's register maps base64Binary to byte[] on the envelope; this body does nothing.
	 */
	public void register(SoapSerializationEnvelope envelope) {
	}
}
