package com.fenmedex.org.base.activity;

/**
 * BaseListActivity 的另一个名字;子类可在 initHead 里改 url。
 */
public abstract class BaseListActivity2<T> extends BaseListActivity<T> {
}
