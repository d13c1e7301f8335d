/*
 * Maps the JVM default locale to one of the numeric language codes declared here. getLanguageType
 * recognises twelve language codes, splits Chinese into simplified and traditional by region, and
 * returns English for every other locale.
 */
package com.utils;

import java.util.Locale;

public class DevLanguageUtils {
    /**
     * Codes run without gaps from 0 to 34, but only fourteen of them can come out of
     * getLanguageType.
     */
    public static final int English  = 0;
    public static final int SimpChinese  = 1;
    public static final int TradChinese  = 2;
    public static final int Italian  = 3;
    public static final int Spanish  = 4;
    public static final int Japanese  = 5;
    public static final int Russian  = 6;
    public static final int French  = 7;
    public static final int German  = 8;
    public static final int Portugal  = 9;
    public static final int Turkey  = 10;
    public static final int Poland  = 11;
    public static final int Romanian  = 12;
    public static final int Hungarian  = 13;
    public static final int Finnish  = 14;
    public static final int Estonian  = 15;
    public static final int Korean  = 16;
    public static final int Farsi  = 17;
    public static final int Dansk  = 18;
    public static final int Thai  = 19;
    public static final int Greek  = 20;
    public static final int Vietnamese  = 21;
    public static final int Ukrainian  = 22;
    public static final int Brazilian  = 23;
    public static final int Hebrew  = 24;
    public static final int Indonesian  = 25;
    public static final int Arabic  = 26;
    public static final int Swedish  = 27;
    public static final int Czech  = 28;
    public static final int Bulgarian  = 29;
    public static final int Slovakia  = 30;
    public static final int Dutch  = 31;
    public static final int Serbian  = 32;
    public static final int Croatian  = 33;
    public static final int Azerbaycan  = 34;

    public static int getLanguageType() {
        // English is the fallback for any language not matched below, including an empty language
        // string.
        int languageType = English;
        String lan = Locale.getDefault().getLanguage();
        // compareToIgnoreCase returning 0 means a case-insensitive match against the two-letter
        // language code.
        if (lan.compareToIgnoreCase("zh") == 0) {// 简体和繁体中文
            String country = Locale.getDefault().getCountry();
            // Only the TW and HK regions select Traditional Chinese (2); zh with any other region
            // or none, e.g. zh_CN or plain zh, gives SimpChinese (1).
            if (country.compareToIgnoreCase("TW") == 0 || country.compareToIgnoreCase("HK") == 0) {
                languageType = TradChinese;
            } else {
                languageType = SimpChinese;
            }
        } else if (lan.compareToIgnoreCase("ko") == 0) {// 韩语
            languageType = Korean;
        } else if (lan.compareToIgnoreCase("vi") == 0) {// 越南语
            languageType = Vietnamese;
        } else if (lan.compareToIgnoreCase("de") == 0) {	// 德语
            languageType = German;
        } else if (lan.compareToIgnoreCase("es") == 0) {	// 西班牙语
            languageType = Spanish;
        } else if (lan.compareToIgnoreCase("fr") == 0) {	// 法语
            languageType = French;
        } else if (lan.compareToIgnoreCase("it") == 0) {	// 意大利语
            languageType = Italian;
        } else if (lan.compareToIgnoreCase("ja") == 0) {	// 日语
            languageType = Japanese;
        } else if (lan.compareToIgnoreCase("pt") == 0) {	// 葡萄牙语
            // Portuguese maps to Portugal (9) whatever the country, so a pt_BR locale also yields
            // 9 and Brazilian (23) is never returned here.
            languageType = Portugal;
        } else if (lan.compareToIgnoreCase("th") == 0) {	// 泰语
            languageType = Thai;
        } else if (lan.compareToIgnoreCase("tr") == 0) {	// 土耳其语
            languageType = Turkey;
        } else if (lan.compareToIgnoreCase("ru") == 0) {	// 俄语
            languageType = Russian;
        }
        return languageType;
    }
}
