/*
 * Stand-in for ksoap2's request parameter: a name and a value, written as text.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
	public static final Class<?> STRING_CLASS = String.class;
	public static final Class<?> INTEGER_CLASS = Integer.class;

	String name;
	Object value;

	/**
	 * The type is dropped in this stub; ksoap2 keeps it.
	 */
	public void setType(Object type) {
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
