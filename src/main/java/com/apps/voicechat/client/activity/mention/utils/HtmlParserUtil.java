/*
 * Reads the attribute names and values of the start tag that an XMLReader is currently handling,
 * so an Html tag handler can see them. It reaches the attributes by reflection through the private
 * fields theNewElement, theAtts, data and length, in that order. If a field is missing or cannot
 * be read, the stack trace is printed and the map is returned as filled so far, which may be
 * empty.
 */
package com.apps.voicechat.client.activity.mention.utils;

import android.text.Editable;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.XMLReader;

/*
 * html解析工具
 * @desc 通过反射读取start标签的属性（atts）
 */
public class HtmlParserUtil {
	/**
	 * Call this while the reader is inside the start tag, because theNewElement is read at the
	 * moment of the call.
	 */
	public static Map<String, String> parseStart(String tag, Editable output,
			XMLReader xmlReader) {
		Map<String, String> attMap = new HashMap<String, String>();
		try {
			Class<?> readerClass = xmlReader.getClass();
			Field theNewElementField = readerClass.getDeclaredField("theNewElement");
			theNewElementField.setAccessible(true);

			Object element = theNewElementField.get(xmlReader);
			Class<?> elementClass = element.getClass();
			Field theAtts = elementClass.getDeclaredField("theAtts");
			theAtts.setAccessible(true);

			Object atts = theAtts.get(element);
			Class<?> attsClass = atts.getClass();
			Field dataField = attsClass.getDeclaredField("data");
			dataField.setAccessible(true);
			String[] data = (String[]) dataField.get(atts);
			Field lengthField = attsClass.getDeclaredField("length");
			lengthField.setAccessible(true);
			int len = (Integer) lengthField.get(atts);

			/**
			 * 保存出现过的属性名称及值（每个属性占5个槽位，名称在+1，值在+4）
			 */
			for (int i = 0; i < len; i++) {
				// A repeated attribute name keeps only its last value, because put overwrites the
				// earlier entry.
				attMap.put(data[i*5 + 1], data[i*5 + 4]);
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return attMap;
	}

}
