/*
 * Tests the common-apps launcher screen under Robolectric with native graphics so it can be drawn.
 * Most tests start it from the package's launch intent and wait for both app rows and an icon
 * before checking titles and icons, downloading a tapped app's package into the apps folder, and
 * keeping a name that climbs out of it from writing anything; without a server the network status
 * shows instead.
 */
package com.quaralia.mobileoa.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.app.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MOACommonAppActivityTest {

    /** Starts the launcher screen as the host does, against the stand-in. */
    static MOACommonAppActivity start() throws Exception {
        T.useStandIn();
        // The intent's component names the class, so the cast also checks that the manifest makes
        // this screen the launcher.
        Intent launch = AppUtil.getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.quaralia.mobileoa");
        MOACommonAppActivity a = (MOACommonAppActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Both rows and the second row's icon must be present before a test goes on.
        T.waitFor(() -> a.appList.getChildCount() == 2 && icon(a, 1).getDrawable() != null);
        return a;
    }

    static ImageView icon(MOACommonAppActivity a, int row) {
        return a.appList.getChildAt(row).findViewById(R.id.ivIcon);
    }

    /** Also the README's start command: it saves the screen as target/start.png. */
    @Test
    public void listsEachAppWithIconAndName() throws Exception {
        MOACommonAppActivity a = start();
        for (int i = 0; i < 2; i++) {
            assertEquals(a.list.get(i).name, ((TextView) a.appList.getChildAt(i).findViewById(R.id.tvAppTitle)).getText());
            assertNotNull(icon(a, i).getDrawable());
        }
        View screen = a.getWindow().getDecorView();
        // Draws the decor view into a bitmap of its own size; PNG is lossless, so the quality of
        // 100 is ignored.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        shot.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/start.png"));
    }

    @Test
    public void tapDownloadsThePackageIntoApps() throws Exception {
        MOACommonAppActivity a = start();
        a.appList.performItemClick(null, 1, 0);
        T.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The file is named after the app, 文档, not after the source file docs.apk, and equal
        // lengths show it arrived whole.
        assertEquals("下载完成: 文档.apk", ShadowToast.getTextOfLatestToast());
        assertEquals(new File("stubs/server/files/docs.apk").length(), new File(AppUtil.getStoragePath() + "/apps/文档.apk").length());
    }

    @Test
    public void nameLeadingOutOfTheFolderDownloadsNothing() throws Exception {
        MOACommonAppActivity a = start();
        // A name of ../x would place the package at x.apk in the storage folder, one above apps,
        // where the test checks that nothing appears.
        a.list.get(0).name = "../x";
        a.appList.performItemClick(null, 0, 0);
        Thread.sleep(300);
        assertFalse(new File(AppUtil.getStoragePath() + "/x.apk").exists());
    }

    @Test
    public void noServerAnswerShowsTheNetworkStatus() throws Exception {
        T.set("MOA_Interface_Address", "http://127.0.0.1:1/oa");
        // Built directly, since start() would wait for rows that never come.
        MOACommonAppActivity a = Robolectric.buildActivity(MOACommonAppActivity.class).setup().get();
        T.waitFor(() -> a.findViewById(R.id.base_netstatus).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.base_netstatus).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.base_progress).getVisibility());
    }
}
