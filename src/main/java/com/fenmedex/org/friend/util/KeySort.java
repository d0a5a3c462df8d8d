package com.fenmedex.org.friend.util;

/**
 * HashList 用它从一项取出分组的键
 */
public interface KeySort<K, V> {
	K getKey(V v);
}
