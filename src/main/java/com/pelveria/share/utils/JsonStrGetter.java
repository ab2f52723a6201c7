/*
 * Makes a blocking SOAP 1.1 call: SoapObjectCreater builds the request from method and params,
 * HttpTransportSE posts it with SOAP_ACTION plus the method name as the action, and the response's
 * string form comes back. Every exception, a timeout included, is printed and turned into null.
 */
package com.pelveria.share.utils;

import com.pelveria.share.constants.NetConstant;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 同步调用WCF方法，参数按WcfConstant中的顺序排列；失败时返回null
 */
public class JsonStrGetter {

	public static String getJsonFronNet(Object[] params, String method) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// ksoap2 then writes the request in the form .NET services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(SoapObjectCreater.create(NetConstant.NAME_SPACE, method,
				params, null, null));
		HttpTransportSE transport = new HttpTransportSE(NetConstant.SERVICE_URL, NetConstant.TIME_OUT);
		try {
			transport.call(NetConstant.SOAP_ACTION + method, envelope);
			Object response = envelope.getResponse();
			// A missing response also gives null, so callers cannot tell it from a failed call.
			return response == null ? null : response.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
