/*
 * Stand-in for ksoap2's HTTP transport: POSTs the envelope with its SOAPAction header and keeps
 * the reply's text in responseDump when debug is set.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
	public boolean debug;
	public String responseDump;
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/**
	 * Throws IOException when the service can't be reached or answers other than 2xx.
	 */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			OutputStream out = connection.getOutputStream();
			out.write(envelope.write().getBytes("UTF-8"));
			out.close();
			int status = connection.getResponseCode();
			if (status / 100 != 2) throw new IOException("HTTP " + status + " from " + url);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) reply.write(buffer, 0, n);
			in.close();
			// The reply is never parsed into the envelope, unlike ksoap2's call.
			if (debug) responseDump = reply.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
