/*
 * Under a plain Application, loads the app name through R and reads the package name, so a wrong
 * resource or manifest setup fails here before any screen test.
 */
package com.dorneto.ai.artist;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The manifest, the generated R and the aapt resource package are joined. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void appNameResolvesThroughR() {
        assertEquals("AI Artist", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertEquals("com.dorneto.ai.artist", RuntimeEnvironment.getApplication().getPackageName());
    }
}
