/*
 * Groups friend models into a HashList keyed by the uppercase initial of each user name, using
 * pinyin4j to read Chinese characters. The KeySort callback computes each key, and resetHashList
 * replaces the grouping with a new, empty one that keys the same way.
 */
package com.fenmedex.org.friend;

import com.fenmedex.org.friend.util.HashList;
import com.fenmedex.org.friend.util.KeySort;
import com.fenmedex.org.util.model.friend.NewFriendModel;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 按用户名拼音首字母分组的好友列表
 */
public class AssortPinyinList{
	private HashList<String, Object> hashList=null;
	public AssortPinyinList() {
		hashList =  new HashList<String, Object>(new KeySort<String, Object>() {
			public String getKey(Object t) {
				NewFriendModel model=(NewFriendModel)t;
				String name=model.getUserName();
				return getFirstChar(name);
			}			
		});
	}
	/**
	 * 取汉字的第一个字符的大写拼音字符
	 * @param chinese 汉字
	 * @return 大写拼音字符
	 */
	public String getFirstChar(String chinese) {
		// The name must be non-null and non-empty. A Chinese first character takes the uppercased
		// first letter of its first reading, an ASCII letter is uppercased, and anything else
		// gives "#": "张" gives "zhang" and so 'Z', "bob" gives "B", "3" gives "#".
		String pinYin = "?";
		char unit = chinese.charAt(0);//取第一个汉字		
		String[] print = PinyinHelper.toHanyuPinyinStringArray(unit);
		if(print == null) {
			if (unit >= 97 && unit <= 122) {//小写转大写
				unit -= 32;
			}
			if (unit >= 65 && unit <= 90) {//英文字符
				pinYin = String.valueOf(unit);
			}
			else {
				pinYin = "#";
			}
		}
		else {
			pinYin = String.valueOf((char)(print[0].charAt(0) - 32));
		}
		return pinYin;
	}
	
	 public HashList<String, Object> getHashList() {
		return hashList;
	}
	 
	public HashList<String, Object> resetHashList() {
		hashList =  new HashList<String, Object>(new KeySort<String, Object>() {
			public String getKey(Object t) {
				NewFriendModel model=(NewFriendModel)t;
				String name=model.getUserName();
				return getFirstChar(name);
			}			
		});
		return hashList;
	}
}
