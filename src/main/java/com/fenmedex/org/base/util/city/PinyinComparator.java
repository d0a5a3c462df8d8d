/*
 * Orders city models by their first-letter key: equal keys tie, "@" sorts before every other key,
 * "#" after every other key, and the rest use String.compareTo, so "B" comes before "C". Arguments
 * that are not CityPubModel throw ClassCastException.
 */
package com.fenmedex.org.base.util.city;

import java.util.Comparator;

public class PinyinComparator  implements Comparator<Object> {

	public int compare(Object o1, Object o2) {
		CityPubModel model1 = (CityPubModel) o1;
		CityPubModel model2 = (CityPubModel) o2;
		//这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
		if(model1.getFirstName().equals(model2.getFirstName())){
			return 0;
		}else if(model1.getFirstName().equals("@")
				|| model2.getFirstName().equals("#")){
			return -1;
		}else if(model1.getFirstName().equals("#")
				|| model2.getFirstName().equals("@")){
			return 1;
		}else{
			return model1.getFirstName().compareTo(model2.getFirstName());
		}
	}

}
