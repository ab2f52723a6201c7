/*
 * Holds one process-wide instance that sends SOAP 1.1 calls to a WCF service and returns the first
 * value of each reply as text. init must supply a configuration first. getJsonFronNet then builds
 * the request from that configuration's JSON parameter description and hands it to LoadResult,
 * which posts it to the configured URL.
 */
package com.lordevex.handler;

import android.util.Log;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WcfAccessor {
    private static final String ERROR_CONFIG_WITH_NULL = "WcfAccessor configuration can not be null";
    private static final String ERROR_INIT_CONFIG_WITH_NULL = "WcfAccessor configuration can not be initialized with null";
    private static final String TAG = WcfAccessor.class.getSimpleName();
    private static final String WARNING_RE_INIT_CONFIG = "Try to initialize WcfAccessor which had already been initialized before. ";
    /**
     * Declared volatile so the double-checked getInstance sees a fully built instance from other
     * threads.
     */
    private static volatile WcfAccessor instance;
    /**
     * Set once by init and never replaced. isInit and getJsonFronNet test it for null.
     */
    private WcfConfiguration configuration;

    public static class WcfConfiguration {
        public String nameSpace;
        public int time_out;
        public String soap_action;
        public String url;
        public String wcf_json;

        /**
         * The second argument is stored as url, and the timeout comes fourth.
         */
        public WcfConfiguration(String nameSpace, String webservice, String soap_action, int time_out, String json) {
            this.nameSpace = nameSpace;
            this.url = webservice;
            this.soap_action = soap_action;
            this.time_out = time_out;
            this.wcf_json = json;
        }
    }

    private WcfAccessor() {
    }

    public static WcfAccessor getInstance() {
        if (instance == null) {
            synchronized (WcfAccessor.class) {
                // Checked again inside the lock so two threads that both pass the first check
                // create only one instance.
                if (instance == null) {
                    instance = new WcfAccessor();
                }
            }
        }
        return instance;
    }

    public synchronized void init(WcfConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException(ERROR_INIT_CONFIG_WITH_NULL);
        }
        if (this.configuration == null) {
            this.configuration = configuration;
        } else {
            Log.e(TAG, WARNING_RE_INIT_CONFIG);
        }
    }

    public boolean isInit() {
        return this.configuration != null;
    }

    public String LoadResult(SoapObject soapObject, String method) throws IOException, XmlPullParserException {
        // dotNet switches to the encoding .NET/WCF services expect.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = soapObject;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);
        HttpTransportSE httpTransport = new HttpTransportSE(this.configuration.url, this.configuration.time_out);
        httpTransport.debug = true;
        // The SOAP action is the configured prefix with the method name appended.
        httpTransport.call(this.configuration.soap_action + method, envelope);
        // A fault reply is thrown as the server's error.
        if (envelope.bodyIn instanceof SoapFault) {
            throw (SoapFault) envelope.bodyIn;
        }
        SoapObject result = (SoapObject) envelope.bodyIn;
        // Returns only the first property of the response body, converted with toString.
        return result.getProperty(0).toString();
    }

    public String getJsonFronNet(Object[] params, String method) throws IOException, XmlPullParserException {
        if (this.configuration == null) {
            // Fails before any network work if init has not run.
            throw new IllegalArgumentException(ERROR_CONFIG_WITH_NULL);
        }
        SoapObject soapObject = SoapObjectCreater.create(this.configuration.nameSpace, method, params, this.configuration.wcf_json);
        return LoadResult(soapObject, method);
    }
}
