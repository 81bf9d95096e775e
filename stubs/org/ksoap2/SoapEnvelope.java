/*
 * Stand-in for the ksoap2 library, which no registry here serves: the members WebServices uses.
 */
package org.ksoap2;

/**
 * The version is ignored here, unlike ksoap2, which keeps it.
 */
public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public SoapEnvelope(int version) {
	}
}
