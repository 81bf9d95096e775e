/*
 * Stand-in for ksoap2's envelope: writes the request object as a SOAP 1.1 envelope. With dotNet
 * set, the parameters are written in the request's namespace, as an ASMX service reads them.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;
	private SoapObject bodyOut;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * Returns the text itself, whereas ksoap2's write takes an XmlSerializer.
	 */
	public String write() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		String element = dotNet ? bodyOut.getName() : "n0:" + bodyOut.getName();
		xml.append('<').append(element).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(bodyOut.getNamespace())).append("\">");
		for (PropertyInfo property : bodyOut.properties) {
			xml.append('<').append(property.name).append('>');
			if (property.value != null) xml.append(escape(property.value.toString()));
			xml.append("</").append(property.name).append('>');
		}
		xml.append("</").append(element).append("></soap:Body></soap:Envelope>");
		return xml.toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
