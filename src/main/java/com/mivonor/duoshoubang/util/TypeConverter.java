/*
 * Converts loosely typed values to boxed numbers, returning null instead of throwing for null
 * input, unparsable strings or unsupported types.
 */
package com.mivonor.duoshoubang.util;

public class TypeConverter {
	/**
	 * Integer转换。
	 * 
	 * @param value
	 * @return
	 */
	public static Integer toInteger(Object value) {
		// Only Integer and String are accepted; a Long or Double input yields null rather than
		// being narrowed.
		if(value != null) {
			if(value instanceof Integer) {
				return (Integer)value;
			} else if(value instanceof String) {
				try {
					return Integer.valueOf((String)value);
				} catch(Exception ex) {
					return null;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Double转换。
	 * 
	 * @param value
	 * @return
	 */
	public static Double toDouble(Object value) {
		if(value != null) {
			// Only Double and String are accepted, so an Integer or Float input gives null.
			if(value instanceof Double) {
				return (Double)value;
			} else if(value instanceof String) {
				try {
					return Double.valueOf((String)value);
				} catch(Exception ex) {
					return null;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Long型转换。
	 * 
	 * @param value
	 * @return
	 */
	public static Long toLong(Object value) {
		if(value != null) {
			if(value instanceof Long) {
				return (Long)value;
			} else if(value instanceof Integer) {
				return ((Integer)value).longValue();
			} else if(value instanceof String) {
				
				try {
					
					String v = (String)value;
					
					// One trailing L or l is dropped so "123L" parses as 123; Integer inputs are
					// widened, and other numeric types give null.
					if (v.endsWith("L") || v.endsWith("l")) {
						v = v.substring(0, v.length() - 1);
					}
					
					return Long.valueOf(v);
					
				} catch(Exception ex) {
					return null;
				}
			}
		}
		
		return null;
	}
	
}
