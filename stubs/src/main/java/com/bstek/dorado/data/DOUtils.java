/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.data;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Iterator;
import java.util.Map;

import com.bstek.dorado.utils.variant.VariantSet;

/** Copies values between a VariantSet and a data object: a Map, or a JavaBean through its properties. */
public final class DOUtils {
	private DOUtils() {
	}

	public static void variantSetToDO(VariantSet variantSet, Object dataObject) throws Exception {
		PropertyDescriptor[] properties = dataObject instanceof Map ? null : properties(dataObject);
		for (Iterator iter = variantSet.names().iterator(); iter.hasNext();) {
			String name = (String) iter.next();
			if (properties == null) {
				((Map) dataObject).put(name, variantSet.getValue(name));
				continue;
			}
			for (int i = 0; i < properties.length; i++) {
				if (properties[i].getName().equals(name) && properties[i].getWriteMethod() != null)
					properties[i].getWriteMethod().invoke(dataObject, new Object[] { variantSet.getValue(name) });
			}
		}
	}

	public static void DOToVariantSet(Object dataObject, VariantSet variantSet) throws Exception {
		if (dataObject instanceof Map) {
			for (Iterator iter = ((Map) dataObject).entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();
				variantSet.setValue(String.valueOf(entry.getKey()), entry.getValue());
			}
		} else if (dataObject != null) {
			PropertyDescriptor[] properties = properties(dataObject);
			for (int i = 0; i < properties.length; i++) {
				if (properties[i].getReadMethod() != null)
					variantSet.setValue(properties[i].getName(), properties[i].getReadMethod().invoke(dataObject, null));
			}
		}
	}

	static PropertyDescriptor[] properties(Object bean) throws Exception {
		return Introspector.getBeanInfo(bean instanceof Class ? (Class) bean : bean.getClass(), Object.class)
				.getPropertyDescriptors();
	}
}
