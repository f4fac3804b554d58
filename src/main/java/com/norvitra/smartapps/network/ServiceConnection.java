/*
 * Builds a SOAP 1.1 call to one named web method, sends it over HTTP or HTTPS according to the
 * shared account settings, and keeps the outcome in instance fields instead of returning it.
 * Callers either queue string parameters with AddParam and call Execute, or pass PropertyInfo
 * objects plus a class mapping to executeComplexRequest. Both paths attach the header from
 * SoapHeader.buildAuthHeader and end in executeRequest. Afterwards the caller reads
 * getErrorStatus, getNetworkStatus, getErrorMessage and getResponse.
 */
package com.norvitra.smartapps.network;

import com.norvitra.smartapps.Data;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.custom.ksoap2.serialization.PropertyInfo;
import org.custom.ksoap2.serialization.SoapObject;
import org.custom.ksoap2.serialization.SoapPrimitive;
import org.custom.ksoap2.serialization.SoapSerializationEnvelope;
import org.custom.ksoap2.transport.HttpTransportSE;
import org.custom.ksoap2.transport.KeepAliveHttpsTransportSE;
import org.kxml2.kdom.Element;

public class ServiceConnection {

	private String NAMESPACE = "http://tempuri.org/";
	private String METHOD_NAME;
	private String SOAP_ACTION;
	private String host;
	private String response;
	private String message;
	/**
	 * Set to true on any recorded failure; no shown method sets it back, so it stays true for
	 * later calls on the same instance.
	 */
	private boolean errorOccurred = false;
	/**
	 * True only when the transport call itself throws; executeRequest resets it to false at the
	 * start of each send.
	 */
	private boolean ntwrkFlr = false;
	/**
	 * Filled by AddParam and read only by Execute, in insertion order, so duplicate names become
	 * repeated properties.
	 */
	private ArrayList<NameValuePair> params;
	SoapObject Request;

	public ServiceConnection(String host, String NAME, String ACTION) {
		this.host = host;
		METHOD_NAME = NAME;
		SOAP_ACTION = ACTION;
        params= new ArrayList<NameValuePair>();  
	}

	public String getResponse() {
		return response;
	}

	public String getErrorMessage() {
		return message;
	}

	public boolean getErrorStatus() {
		return errorOccurred;
	}
	
	public boolean getNetworkStatus() {
		return ntwrkFlr;
	}
	
    public void AddParam(String name, String value) 
    {
        params.add(new BasicNameValuePair(name, value));
    }

	public void Execute() throws Exception {

		// Create request
		Request = new SoapObject(NAMESPACE, METHOD_NAME);
		
		try {
            // With no queued parameters the request is sent with an empty body element for the
            // method.
            if (!params.isEmpty()) {
            	for (NameValuePair p : params) {
            		Request.addProperty(p.getName(), p.getValue());
            	}
            }
            
            // Create envelope (SOAP 1.1)
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                110);
            
            // header
            envelope.headerOut = new Element[1];
            envelope.headerOut[0] = SoapHeader.buildAuthHeader();

            // Tells ksoap2 to serialize in the style .NET services expect, which matches the
            // default namespace used here.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            executeRequest(envelope, host);
            
        }
        
        catch (Exception e) {
			message = e.getMessage();
			errorOccurred = true;
		}
		
	}
	
	/**
	 * Adds the properties in list order and maps className in NAMESPACE to classRef for the
	 * serializer. Unlike Execute, it has no catch, so an exception from header building reaches
	 * the caller.
	 */
	public void executeComplexRequest(ArrayList<PropertyInfo> pi_list, String className,Class classRef) throws Exception {
		
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		for (int i = 0; i < pi_list.size(); i++) {
			request.addProperty(pi_list.get(i));
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		
		// header
        envelope.headerOut = new Element[1];
        envelope.headerOut[0] = SoapHeader.buildAuthHeader();
		
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		envelope.addMapping(NAMESPACE, className, classRef);
		executeRequest(envelope, host);
	}
	
	/**
	 * The host argument is used only on the HTTPS path; the HTTP path uses the URL rebuilt from
	 * Data.Account. A failure here returns early, so response keeps its earlier value.
	 */
	private void executeRequest(SoapSerializationEnvelope envelope, String host) {
		
		ntwrkFlr = false;
		try {
			// Rewrites the shared Data.Account.URL on every call, even when HTTPS is chosen.
			Data.Account.URL = "http://" + Data.Account.Host + Data.Account.File;

			if (Data.Account.https) {
				// Connects to host on port 443 at the path Data.Account.File, with a 50000 ms
				// timeout.
				KeepAliveHttpsTransportSE androidHttpsTransport = new KeepAliveHttpsTransportSE(host, 443, Data.Account.File, 50000);
				androidHttpsTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				androidHttpsTransport.call(SOAP_ACTION, envelope);
			}


			else {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(Data.Account.URL);
				androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				androidHttpTransport.call(SOAP_ACTION, envelope);
			}

		} catch (Exception e) {
			try {
				message = e.getMessage();
				ntwrkFlr = true;
				errorOccurred = true;
				return;
			} catch (Exception ee) {
				message = ee.getMessage();
				errorOccurred = true;
				return;
			}
		}

		// get response
		try {
			SoapPrimitive result;
			try {
				// A response that is not a SoapPrimitive, such as a complex object, raises
				// ClassCastException and is recorded as an error.
				result = (SoapPrimitive) envelope.getResponse();
			} catch (Exception ee) {
				message = ee.getMessage();
				errorOccurred = true;
				return;
			}
			// A null result throws here and is caught by the outer handler, leaving response
			// unchanged.
			response = result.toString();
		} catch (Exception e) {
			message = e.getMessage();
			errorOccurred = true;
		}
	}
}
