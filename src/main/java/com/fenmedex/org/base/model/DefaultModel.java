package com.fenmedex.org.base.model;

/**
 * The object form of the default preferences file (AppConfig.SHAREPREFERENCES), read and written
 * by CommomUtil.getDefault/setDefault. The app reads and writes those values one by one
 * (getDefaultValue/setDefaultValue), so the object carries none of them.
 */
public class DefaultModel {
}
