package com.fenmedex.org.friend;

import static org.junit.Assert.assertEquals;

import com.fenmedex.org.friend.util.HashList;
import com.fenmedex.org.friend.util.LanguageComparator_CN;
import com.fenmedex.org.util.model.friend.NewFriendModel;

import org.junit.Test;

public class AssortPinyinListTest {

	static NewFriendModel friend(String name) {
		NewFriendModel f = new NewFriendModel();
		f.setUserName(name);
		return f;
	}

	@Test
	public void namesGroupByTheirFirstPinyinLetterWithOthersLast() {
		AssortPinyinList assort = new AssortPinyinList();
		assertEquals("Z", assort.getFirstChar("张三"));
		assertEquals("A", assort.getFirstChar("amy"));
		assertEquals("#", assort.getFirstChar("9号"));

		HashList<String, Object> groups = assort.getHashList();
		for (String name : new String[] { "赵六", "9号", "Amy", "张三", "李四" }) {
			groups.add(friend(name));
		}
		groups.sortKeyComparator(new LanguageComparator_CN());
		assertEquals(4, groups.size());
		assertEquals("Amy", ((NewFriendModel) groups.getValueIndex(0, 0)).getUserName());
		assertEquals("李四", ((NewFriendModel) groups.getValueIndex(1, 0)).getUserName());
		assertEquals("张三", ((NewFriendModel) groups.getValueIndex(2, 1)).getUserName());
		assertEquals("9号", ((NewFriendModel) groups.getValueIndex(3, 0)).getUserName());
	}
}
