package com.taltavik.riextensions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.taltavik.riextensions.social.links.SocialLinks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SocialLinksTest {
    @Test
    public void facebookLinkStartsAViewIntent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExtensionManager.activity = activity;

        SocialLinks.openFacebookPage();

        // Returns the earliest started intent not yet read. If nothing had started it would be
        // null, and the next line would fail.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("fb://page/100000000000000", started.getDataString());
    }
}
