/*
 * Checks that LanguageUtils maps indexes 0 to 16 to 17 distinct codes and back again, and that an
 * unknown code gives index 0 and an out-of-range index gives "en".
 */
package com.rallaren.client.horoskope.util;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;

public class LanguageUtilsTest {

    @Test
    public void indexAndCodeMapBothWaysAndUnknownsFallBackToEnglish() {
        Set<String> codes = new HashSet<>();
        for (int index = 0; index <= 16; index++) {
            String code = LanguageUtils.toLanguageCode(index);
            codes.add(code);
            // Checking the round trip for every index shows that no two indexes share a code.
            assertEquals(index, LanguageUtils.toLanguageIndex(code));
        }
        assertEquals(17, codes.size());
        // "zn" is the code for index 4 and is matched exactly as written.
        assertEquals(4, LanguageUtils.toLanguageIndex("zn"));
        assertEquals(16, LanguageUtils.toLanguageIndex("de"));
        // An unknown code falls back to 0 rather than failing.
        assertEquals(0, LanguageUtils.toLanguageIndex("xx"));
        assertEquals("en", LanguageUtils.toLanguageCode(17));
        // Indexes just past either end, 17 and -1, both give "en".
        assertEquals("en", LanguageUtils.toLanguageCode(-1));
    }
}
