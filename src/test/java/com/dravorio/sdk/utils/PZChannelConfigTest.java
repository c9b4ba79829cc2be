/*
 * Loads the channel config from the application's packaged asset and checks each getter. Then it
 * checks that toString prints both secrets as '***' and an unset key as 'null', and that neither
 * real secret appears in the text.
 */
package com.dravorio.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PZChannelConfigTest {

    @Test
    public void initReadsTheShippedAssetAndMasksSecrets() {
        PZChannelConfig config = PZChannelConfig.getInstance();
        // init needs only a Context; the application serves, with no activity.
        config.init(RuntimeEnvironment.getApplication());

        assertEquals("1001", config.getGameId());
        assertEquals("google", config.getChannel());
        assertEquals("http://127.0.0.1:18731", config.getServerUrl());
        assertTrue(config.isDebug());
        assertEquals(120, config.getAvatarWidth());
        assertEquals("twitter-key-placeholder", config.getTwitterConsumerKey());
        // This value is unset and reads as null.
        assertEquals(null, config.getAppId_EC());
        assertTrue(config.isAutoBind());

        String text = config.toString();
        assertTrue(text.contains("gameSecret='***'"));
        assertTrue(text.contains("twitterConsumerSecret='***'"));
        assertTrue(text.contains("appKey_EC='null'"));
        assertFalse(text.contains(config.getGameSecret()));
        assertFalse(text.contains(config.getTwitterConsumerSecret()));
    }
}
