/*
 * Checks two manifest facts through Robolectric's package manager. googleAd is the launcher
 * activity, and the C2D_MESSAGE permission is declared by the app's own package with signature
 * protection.
 */
package com.fenvinix.diosa.force.rpg;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.PermissionInfo;

import com.fenvinix.plugin.googleadid.googleAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppManifestTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void googleAdIsTheLauncher() {
        assertEquals(googleAd.class.getName(),
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
    }

    @Test
    public void c2dMessageIsTheAppsOwnSignaturePermission() throws Exception {
        // Manifest is the app's generated class in this package, not android.Manifest.
        // getPermissionInfo throws if the permission is not declared, which fails the test.
        PermissionInfo permission = app.getPackageManager().getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
        assertEquals(app.getPackageName(), permission.packageName);
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, permission.getProtection());
    }
}
