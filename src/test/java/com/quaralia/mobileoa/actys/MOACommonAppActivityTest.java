package com.quaralia.mobileoa.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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

    /** Starts the launcher screen as the host does, against the stand-in; also the README's start command. */
    MOACommonAppActivity start() throws Exception {
        T.useStandIn();
        Intent launch = AppUtil.getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage("com.quaralia.mobileoa");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        MOACommonAppActivity activity = (MOACommonAppActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        T.waitFor(() -> activity.appList.getChildCount() == 2
                && ((ImageView) activity.appList.getChildAt(1).findViewById(R.id.ivIcon)).getDrawable() != null);
        return activity;
    }

    @Test
    public void listsEachAppWithIconAndName() throws Exception {
        MOACommonAppActivity activity = start();
        ListView list = activity.appList;
        for (int i = 0; i < 2; i++) {
            assertEquals(activity.list.get(i).name, ((TextView) list.getChildAt(i).findViewById(R.id.tvAppTitle)).getText());
            assertNotNull(((ImageView) list.getChildAt(i).findViewById(R.id.ivIcon)).getDrawable());
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void tapDownloadsThePackageIntoApps() throws Exception {
        MOACommonAppActivity activity = start();
        File apk = new File(AppUtil.getStoragePath() + "/apps/" + activity.list.get(1).name + ".apk");
        activity.appList.performItemClick(null, 1, 0);
        T.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(apk.length() > 0);
        assertEquals("下载完成: " + apk.getName(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nameLeadingOutOfTheFolderDownloadsNothing() throws Exception {
        MOACommonAppActivity activity = start();
        activity.list.get(0).name = "../x";
        activity.appList.performItemClick(null, 0, 0);
        Thread.sleep(300);
        T.waitFor(() -> false);
        assertFalse(new File(AppUtil.getStoragePath() + "/x.apk").exists());
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void failedDownloadTellsTheUserAndLeavesNoFile() throws Exception {
        MOACommonAppActivity activity = start();
        activity.list.get(0).url += ".missing";
        activity.appList.performItemClick(null, 0, 0);
        T.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppUtil.getStoragePath() + "/apps/" + activity.list.get(0).name + ".apk").exists());
    }

    @Test
    public void noServerAnswerShowsTheNetworkStatus() throws Exception {
        T.set("MOA_Interface_Address", "http://127.0.0.1:1/oa");
        MOACommonAppActivity activity = Robolectric.buildActivity(MOACommonAppActivity.class).setup().get();
        View status = activity.findViewById(R.id.base_netstatus);
        T.waitFor(() -> status.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.base_progress).getVisibility());
    }
}
