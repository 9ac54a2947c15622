/*
 * Orders FansUserInfo entries by their getLetter() value, so a sorted list puts the "@" group
 * first, the "#" group last and plain letters in between.
 */
package com.apps.voicechat.client.chat.pinyin;

import com.apps.voicechat.client.bean.FansUserInfo;

import java.util.Comparator;

public class PinyinComparator implements Comparator<FansUserInfo> {

	/**
	 * "@" sorts first and "#" last; two equal letters compare as 0.
	 */
	@Override
	public int compare(FansUserInfo o1, FansUserInfo o2) {
		//根据首字母排序，"@"排在最前，"#"排在最后
		if (o1.getLetter().equals(o2.getLetter())) {
			return 0;
		} else if (o1.getLetter().equals("@")
				|| o2.getLetter().equals("#")) {
			return -1;
		} else if (o1.getLetter().equals("#")
				|| o2.getLetter().equals("@")) {
			return 1;
		} else {
			// Other letters use String order, so "A" comes before "B"; a null letter throws at the
			// first equals.
			return o1.getLetter().compareTo(o2.getLetter());
		}
	}

}
