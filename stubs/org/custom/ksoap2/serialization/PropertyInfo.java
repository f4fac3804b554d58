// Stand-in for the ksoap2 library's PropertyInfo, written for this project: name, type and value
// of one SOAP parameter or property.
package org.custom.ksoap2.serialization;

public class PropertyInfo {

	public static final Object OBJECT_CLASS = new Object();
	public static final Class<?> STRING_CLASS = String.class;
	public static final Class<?> INTEGER_CLASS = Integer.class;
	public static final Class<?> LONG_CLASS = Long.class;

	public String name;
	public Object type = OBJECT_CLASS;
	public Object value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setType(Object type) {
		this.type = type;
	}
}
