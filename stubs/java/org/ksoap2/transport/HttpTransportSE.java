package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

/**
 * Stand-in for kSOAP2's HttpTransportSE: posts the envelope's bodyOut as a SOAP 1.1 request over
 * HttpURLConnection and parses the reply body into envelope.bodyIn (a SoapObject, or a SoapFault).
 */
public class HttpTransportSE {
	/**
	 * Nothing here reads debug; kSOAP2 keeps requestDump and responseDump when it is set.
	 */
	public boolean debug;

	private final String url;
	private final int timeout;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:v=\"")
				.append(SoapEnvelope.ENV).append("\"><v:Header /><v:Body>");
		write(xml, (SoapObject) envelope.bodyOut);
		xml.append("</v:Body></v:Envelope>");
		byte[] request = xml.toString().getBytes("UTF-8");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		connection.setFixedLengthStreamingMode(request.length);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(request);
		}
		int status = connection.getResponseCode();
		InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		if (in == null) {
			throw new IOException("HTTP " + status);
		}
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		try (InputStream stream = in) {
			byte[] buffer = new byte[8192];
			for (int n; (n = stream.read(buffer)) > 0;) {
				reply.write(buffer, 0, n);
			}
		}
		envelope.bodyIn = parse(reply.toString("UTF-8"), status);
	}

	private static void write(StringBuilder xml, SoapObject object) {
		xml.append('<').append(object.getName());
		if (object.getNamespace() != null) {
			xml.append(" xmlns=\"").append(escape(object.getNamespace())).append('"');
		}
		xml.append('>');
		for (int i = 0; i < object.getPropertyCount(); i++) {
			String name = object.getPropertyName(i);
			Object value = object.getProperty(i);
			if (value == null) {
				xml.append('<').append(name).append(" i:nil=\"true\" />");
			} else if (value instanceof SoapObject) {
				write(xml, (SoapObject) value);
			} else {
				String text = value instanceof byte[] ? Base64.getEncoder().encodeToString((byte[]) value)
						: value.toString();
				xml.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append('>');
			}
		}
		xml.append("</").append(object.getName()).append('>');
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Object parse(String text, int status) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new StringReader(text));
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
				parser.nextTag();
				String namespace = parser.getNamespace();
				String name = parser.getName();
				Object body = read(parser);
				if (!(body instanceof SoapObject)) {
					return new SoapObject(namespace, name);
				}
				SoapObject object = (SoapObject) body;
				if ("Fault".equals(name)) {
					// The first two child elements are taken by position as code and string;
					// kSOAP2 reads faultcode and faultstring by their names.
					return new SoapFault(String.valueOf(object.getProperty(0)), String.valueOf(object.getProperty(1)));
				}
				return object;
			}
		}
		throw new IOException("HTTP " + status + ": no SOAP body in the reply");
	}

	/** Reads the element the parser stands on: a SoapObject of its child elements, or its text. */
	private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		// Attributes are skipped, so i:type and i:nil have no effect and every leaf comes back as
		// text; kSOAP2's serialization envelope reads both to choose the value or null.
		String namespace = parser.getNamespace();
		String name = parser.getName();
		SoapObject object = null;
		StringBuilder text = new StringBuilder();
		for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
			if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.START_TAG) {
				String child = parser.getName();
				if (object == null) {
					object = new SoapObject(namespace, name);
				}
				object.addProperty(child, read(parser));
			}
		}
		return object != null ? object : new SoapPrimitive(text.toString());
	}
}
