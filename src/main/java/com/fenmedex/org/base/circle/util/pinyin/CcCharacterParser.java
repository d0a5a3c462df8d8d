package com.fenmedex.org.base.circle.util.pinyin;

/**
 * The city list's pinyin helper; its one caller (CityChooseDetailActivity) only takes the instance.
 */
public class CcCharacterParser {
    private static CcCharacterParser instance;

    public static CcCharacterParser getInstance() {
        if (instance == null) {
            instance = new CcCharacterParser();
        }
        return instance;
    }
}
