/*
 * Sorts CityPubModel items by their first-name string for an A-Z list: "@" goes before everything
 * else, "#" goes after everything else, and all other values follow String.compareTo.
 */
package com.fenmedex.org.citychoose.handle;

import com.fenmedex.org.base.util.city.CityPubModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Object> {

	@Override
	public int compare(Object o1, Object o2) {
		//这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
		CityPubModel p1 = (CityPubModel) o1;
		CityPubModel p2 = (CityPubModel) o2;
        // Equal names return 0 before the special cases are checked, so two "@" entries tie
        // instead of both returning -1.
        if(p1.getFirstName().equals(p2.getFirstName())){
            return 0;
        }else if(p1.getFirstName().equals("@")||p2.getFirstName().equals("#")){
            return -1;
        }else if(p1.getFirstName().equals("#")||p2.getFirstName().equals("@")){
            return 1;
        }else{
            return p1.getFirstName().compareTo(p2.getFirstName());
        }
	}

}
