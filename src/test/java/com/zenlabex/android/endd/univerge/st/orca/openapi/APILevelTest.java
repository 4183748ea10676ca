package com.zenlabex.android.endd.univerge.st.orca.openapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class APILevelTest {

    @Test
    public void acceptsOnlyLevelsOneToThree() {
        assertTrue(APILevel.isSupportedApiLevel("1"));
        assertTrue(APILevel.isSupportedApiLevel("3"));
        assertFalse(APILevel.isSupportedApiLevel("0"));
        assertFalse(APILevel.isSupportedApiLevel("4"));
        assertFalse(APILevel.isSupportedApiLevel("x"));
    }
}
