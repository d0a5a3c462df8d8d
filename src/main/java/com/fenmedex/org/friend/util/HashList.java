package com.fenmedex.org.friend.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按键分组的列表:键按加入的先后排列 (可用 sortKeyComparator 重排),每个键下是它的各项
 */
public class HashList<K, V> {

	private final KeySort<K, V> keySort;
	private final List<K> keys = new ArrayList<K>();
	private final Map<K, List<V>> groups = new HashMap<K, List<V>>();

	public HashList(KeySort<K, V> keySort) {
		this.keySort = keySort;
	}

	public void add(V v) {
		K key = keySort.getKey(v);
		List<V> group = groups.get(key);
		if (group == null) {
			group = new ArrayList<V>();
			groups.put(key, group);
			keys.add(key);
		}
		group.add(v);
	}

	public void sortKeyComparator(Comparator<K> comparator) {
		Collections.sort(keys, comparator);
	}

	/** 组数 */
	public int size() {
		return keys.size();
	}

	public List<V> getValueListIndex(int group) {
		return groups.get(keys.get(group));
	}

	public V getValueIndex(int group, int index) {
		return getValueListIndex(group).get(index);
	}
}
