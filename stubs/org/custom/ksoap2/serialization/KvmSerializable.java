// Stand-in for the ksoap2 library's KvmSerializable, written for this project: an object sent as a
// complex SOAP parameter, one child element per property.
package org.custom.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {

	Object getProperty(int index);

	int getPropertyCount();

	void setProperty(int index, Object value);

	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
