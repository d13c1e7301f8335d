/*
 * Plain JUnit tests of getLanguageType, which reads the JVM's default locale. typeFor sets that
 * default from a language tag before each lookup. restore puts back the locale captured when the
 * test instance was made, so later tests in the same JVM see the original locale.
 */
package com.utils;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import org.junit.After;
import org.junit.Test;

public class DevLanguageUtilsTest {

    /**
     * JUnit builds a new instance for each test method, so this holds the locale as it was before
     * that method ran.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(saved);
    }

    private static int typeFor(String tag) {
        Locale.setDefault(Locale.forLanguageTag(tag));
        return DevLanguageUtils.getLanguageType();
    }

    @Test
    public void germanDevice() {
        assertEquals(DevLanguageUtils.German, typeFor("de-DE"));
    }

    @Test
    public void chineseSplitByCountry() {
        // Chinese is split by country: TW and HK give traditional, while CN and no country give
        // simplified.
        assertEquals(DevLanguageUtils.TradChinese, typeFor("zh-TW"));
        assertEquals(DevLanguageUtils.TradChinese, typeFor("zh-HK"));
        assertEquals(DevLanguageUtils.SimpChinese, typeFor("zh-CN"));
        assertEquals(DevLanguageUtils.SimpChinese, typeFor("zh"));
    }

    @Test
    public void eachListedLanguageAndUnlistedAsEnglish() {
        // Polish and Arabic are not mapped and fall back to English like en-US; pt-BR maps to
        // Portugal and tr to Turkey.
        String[] tags = {"ko-KR", "vi", "es", "fr", "it", "ja", "pt-BR", "th", "tr", "ru", "pl", "ar", "en-US"};
        int[] expected = {DevLanguageUtils.Korean, DevLanguageUtils.Vietnamese, DevLanguageUtils.Spanish,
                DevLanguageUtils.French, DevLanguageUtils.Italian, DevLanguageUtils.Japanese,
                DevLanguageUtils.Portugal, DevLanguageUtils.Thai, DevLanguageUtils.Turkey,
                DevLanguageUtils.Russian, DevLanguageUtils.English, DevLanguageUtils.English,
                DevLanguageUtils.English};
        for (int i = 0; i < tags.length; i++) {
            // The tag is the assertion message, so a failure names the locale that broke.
            assertEquals(tags[i], expected[i], typeFor(tags[i]));
        }
    }
}
