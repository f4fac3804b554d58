/*
 * Assembles the SOAP auth header from the shared Data.Account state. The header holds seven child
 * elements in a fixed order: Username, Password, Profile, Version, HardwareID, DeviceType and
 * Validator. The stored password is decrypted before it is placed in the header, and the Validator
 * carries the encrypted member number. Any exception raised while building the header is rethrown
 * wrapped in a RuntimeException.
 */
package com.norvitra.smartapps.network;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.cryptingUtil.CryptingUtil;

import org.kxml2.kdom.Element;

public class SoapHeader {
	/**
	 * Copied once when the class is initialized, so later changes to Data.Account.NAMESPACE are
	 * not seen here.
	 */
	private static final String NAMESPACE = Data.Account.NAMESPACE;
    
	public static Element buildAuthHeader() {
		
		Element h = new Element().createElement(NAMESPACE, "SEDCSmartAppHeader");
		try {
			// data representing the header, using whatever convenient way
			// the app has access to and is comfortable using.

	        Element  Username = new Element().createElement(NAMESPACE, "Username");
	        // A null member number falls back to the text "N/A" rather than an empty element.
	        if (Data.Account.Soapmembernumber != null) {
	        	Username.addChild(Element.TEXT, Data.Account.Soapmembernumber);
	        }
	        else {
	        	Username.addChild(Element.TEXT, "N/A");	        	
	        }
	        h.addChild(Element.ELEMENT, Username);

	        Element  Password = new Element().createElement(NAMESPACE, "Password");
	        if (Data.Account.password != null) {
				// The password field holds an encrypted value, so it is decrypted here and sent in
				// plain form inside the header.
				Password.addChild(Element.TEXT, CryptingUtil.decrypt(Data.Account.password));
	        }
	        else {
	        	Password.addChild(Element.TEXT, "N/A");	        	
	        }
	        h.addChild(Element.ELEMENT, Password);

	        Element  Profile = new Element().createElement(NAMESPACE, "Profile");
	        if (Data.Account.setProfileName != null) {
	        	Profile.addChild(Element.TEXT, Data.Account.setProfileName);
	        }
	        else {
	        	// A missing profile is sent as empty text, unlike Username and Password, which
	        	// fall back to "N/A".
	        	Profile.addChild(Element.TEXT, "");
	        }
	        h.addChild(Element.ELEMENT, Profile);

	        Element  Version = new Element().createElement(NAMESPACE, "Version");
	        // There is no null fallback here or for HardwareID; the value is added as it stands.
	        Version.addChild(Element.TEXT, Data.Account.appVersion);
	        h.addChild(Element.ELEMENT, Version);	        
	        
	        Element  HardwareID = new Element().createElement(NAMESPACE, "HardwareID");
	        HardwareID.addChild(Element.TEXT, Data.Account.hardware);
	        h.addChild(Element.ELEMENT, HardwareID);	        
	        
	        Element  DeviceType = new Element().createElement(NAMESPACE, "DeviceType");
	        DeviceType.addChild(Element.TEXT, "ANDROID");
	        h.addChild(Element.ELEMENT, DeviceType);	 
			
			Element Validator = new Element().createElement(NAMESPACE,"Validator");
			if (Data.Account.Soapmembernumber != null) {
				// The Validator is the encrypted member number, or the encrypted "N/A" when the
				// number is null.
				String encrypted = CryptingUtil.encrypt(Data.Account.Soapmembernumber);
				Validator.addChild(Element.TEXT, encrypted);
			}
			else {
				Validator.addChild(Element.TEXT, CryptingUtil.encrypt("N/A"));
			}
			h.addChild(Element.ELEMENT, Validator);
		}
		catch (Exception ex) {
			ex.getMessage();
			// Wraps every failure, including ones from CryptingUtil, so callers see an unchecked
			// exception.
			throw new RuntimeException("Unable to build auth header", ex);
		}
		return h;
	}
}
