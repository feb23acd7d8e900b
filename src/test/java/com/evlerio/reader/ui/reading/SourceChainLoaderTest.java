/*
 * Builds a SourceChainLoader over four fixed loaders and checks the winning value for several
 * source lists. The first listed source that succeeds wins, a null or empty list gives the yimi
 * ad, and when every listed source fails the value is null.
 */
package com.evlerio.reader.ui.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SourceChainLoaderTest {

    private static String load(String[] sources) {
        return new SourceChainLoader<String>(sources)
                .addLoader(AdSourceConstants.YIMI, () -> new AdResult<>("yimi ad"))
                .addLoader(AdSourceConstants.TOUTIAO, () -> new AdResult<>("toutiao ad"))
                .addLoader("empty", () -> new AdResult<>(false))
                .addLoader("null", () -> null)
                .load().value;
    }

    @Test
    public void sourcesAreTriedInOrderAndTheFirstSuccessWins() {
        assertEquals("toutiao ad", load(new String[]{"toutiao", "yimi"}));
        assertEquals("yimi ad", load(null));
        assertEquals("yimi ad", load(new String[0]));
        // An empty name, an unknown name, a loader that returns null and a failed result are all
        // passed over before toutiao answers.
        assertEquals("toutiao ad", load(new String[]{"", "unknown", "null", "empty", "toutiao"}));
        assertNull(load(new String[]{"null", "empty"}));
    }
}
