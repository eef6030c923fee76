/*
 * Runs the in-app update flow three times against MainActivity. First, the installed app and the
 * downloaded archive carry the same signature. In that case, confirming the new-version dialog
 * saves a copy of stubs/server/release.apk under external storage and starts a VIEW intent for it.
 * Second, the archive reports a different signature, and the same confirmation shows only the
 * corrupted-package toast. Third, the installed versionCode is raised to 2, and a direct
 * checkVersion call reports that no update is needed.
 */
package com.lanriro.leshan.down;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.widget.TextView;

import com.lanriro.leshan.R;
import com.lanriro.leshan.Stand;
import com.lanriro.leshan.ui.MainActivity;
import com.lanriro.leshan.utils.NotifyManager;
import com.lanriro.leshan.view.CustomAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Test
    public void newerBuildIsDownloadedAndOfferedOnlyWhenSignedAsInstalled() throws Exception {
        Stand.init();
        // a fresh process: the update singletons keep the first activity they see
        ReflectionHelpers.setStaticField(UpdateAppManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(NotifyManager.class, "sInstance", null);
        // The download is written under the external storage directory, so that storage is
        // reported as mounted and given registered block counts before the activity starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
        // These are the expected download bytes, compared byte for byte at the end of the first
        // run.
        byte[] release = Files.readAllBytes(Paths.get("stubs/server/release.apk"));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        // The expected file name is the app name, then the literal v0.1, then the archive's byte
        // length, placed under le/app. For a 1234-byte archive the name ends in v0.11234.apk.
        File apk = new File(Environment.getExternalStorageDirectory() + "/le/app",
                a.getString(R.string.app_name) + "v0.1" + release.length + ".apk");
        // The installed package and the archive at the expected path both report signature 0a0b0c,
        // so the first run passes the signature comparison.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).signatures =
                new Signature[]{new Signature("0a0b0c")};
        PackageInfo archive = new PackageInfo();
        archive.packageName = a.getPackageName();
        archive.signatures = new Signature[]{new Signature("0a0b0c")};
        shadowOf(a.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        update();
        // The install intent appears only after the download, so the test waits for it instead of
        // checking at once.
        assertTrue(Stand.await(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file://" + apk, install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(release, Files.readAllBytes(apk.toPath()));
        c.destroy();

        // For the second run, the archive reports 0d0e0f while the installed app keeps 0a0b0c.
        archive.signatures = new Signature[]{new Signature("0d0e0f")};
        // This clears the dialogs recorded in the first run, so update() waits for the new
        // activity's dialog instead of finding the old one.
        ShadowDialog.reset();
        c = Robolectric.buildActivity(MainActivity.class).setup();
        update();
        // A signature mismatch ends in the corrupted-package toast (安装包已损坏), and no install intent
        // is started.
        assertTrue(Stand.await(() -> "安装包已损坏".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(c.get()).getNextStartedActivity());

        // the installed build is already version 2: no prompt
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionCode = 2;
        // A one-element array lets the lambda store the result. Null means the listener has not
        // been called yet.
        Boolean[] update = {null};
        UpdateAppController check = new UpdateAppController(c.get());
        check.setOnUpdateListener(need -> update[0] = need);
        check.checkVersion();
        assertTrue(Stand.await(() -> update[0] != null));
        assertFalse(update[0]);
        c.destroy();
    }

    /**
     * Waits for the new-version dialog, checks its title and its right button, then clicks that
     * button to start the download.
     */
    private static void update() {
        assertTrue(Stand.await(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog));
        CustomAlertDialog d = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新版本 2.0", ((TextView) d.findViewById(R.id.custom_dialog_title)).getText().toString());
        TextView update = d.findViewById(R.id.custom_dialog_right);
        assertEquals("立即更新", update.getText().toString());
        update.performClick();
    }
}
