/*
 * Contract of three void hooks; only getDataThread takes an argument, an int flag.
 */
package com.fenmedex.org;

public interface IBaseMethod {

    // 初始化布局
    void initView();

    // 获取Bundle
    void getBundle();

    // 获取网络请求数据
    void getDataThread(int flag);

}
