package com.fenmedex.org.base.commom;

/**
 * App-wide settings.
 */
public class AppConfig {

    /** Name of the preferences file holding the app's default values (userId, userPhone...). */
    public static final String SHAREPREFERENCES = "defaultConfig";
}
