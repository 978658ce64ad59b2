/*
 * Tests the lite helper's package-manager queries against a launched googleAd activity.
 * isGoodToEat gives the hash code of the package's first signature, or 0 when it has none.
 * isAppInstalled tells whether a package name is known to the package manager. Signatures and
 * extra packages are put in through Robolectric's shadow package manager before each call.
 */
package com.fenvinix.lgplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.fenvinix.plugin.googleadid.googleAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiteTest {
    private Activity activity;

    @Before
    public void startUnityActivity() {
        activity = Robolectric.buildActivity(googleAd.class).setup().get();
    }

    @Test
    public void isGoodToEatGivesTheFirstSignaturesHashCode() {
        Signature first = new Signature("0123abcd");
        // This edits the info the shadow manager hands out, so lite sees both signatures. The
        // second one shows that only the first counts.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[] {first, new Signature("ffee")};
        assertEquals(first.hashCode(), lite.isGoodToEat(activity));
    }

    @Test
    public void isGoodToEatGivesZeroWithoutSignatures() {
        // No signatures are set here, so the package has none and 0 is expected.
        assertEquals(0, lite.isGoodToEat(activity));
    }

    @Test
    public void isAppInstalledIsTrueOnlyForInstalledPackages() {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        // The package is registered with the shadow manager. An unknown name must give false
        // without an exception.
        shadowOf(activity.getPackageManager()).installPackage(other);
        assertTrue(lite.isAppInstalled(activity, "com.example.other"));
        assertFalse(lite.isAppInstalled(activity, "com.example.absent"));
    }
}
