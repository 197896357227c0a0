/*
 * Runs MainActivity under Robolectric and covers four things. The terms dialog shows on first
 * launch and acceptance is remembered. The bottom tabs drive the ViewPager. Location permission is
 * requested after acceptance. An update APK is downloaded, and the installer is started only when
 * hasSameSignature accepts the file. Package manager state is set up through ShadowPackageManager:
 * installed sets the app's own signatures, and archive sets what parsing a given file returns.
 * This lets signature checks run without real APKs.
 */
package cn.galrotor.xueergou.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.galrotor.xueergou.AppTest;
import cn.galrotor.xueergou.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
    /**
     * Two distinct signatures; only whether they are equal matters.
     */
    private static final Signature OURS = new Signature("0a0b0c"), FOREIGN = new Signature("0d0e0f");

    @Test
    public void tabsSwitchPagesAndAcceptedTermsAreRemembered() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        // On first launch the terms dialog is showing and displays the bundled asset page.
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        assertEquals("file:///android_asset/logintext.html",
                shadowOf((WebView) terms.findViewById(R.id.dialog_web)).getLastLoadedUrl());
        ViewGroup tabs = a.findViewById(R.id.main_navigation);
        ViewPager pages = a.findViewById(R.id.main_content);
        assertEquals(Arrays.asList("首页", "直播", "学习圈", "我的"), texts(tabs));
        // The tabs are clicked in mixed order, so a wrong index or a page that does not move fails
        // the check.
        for (int i : new int[]{1, 3, 2, 0}) {
            tabs.getChildAt(i).performClick();
            assertEquals(i, pages.getCurrentItem());
        }

        terms.findViewById(R.id.dialog_but_1).performClick();
        assertFalse(terms.isShowing());
        // Accepting the terms leads to a permission request that includes fine location.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Denying every permission gives the toast, and device registration still completes.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertEquals("权限不通过!", ShadowToast.getTextOfLatestToast());
        waitFor(() -> ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(l -> l.msg.equals("onGetRegisterDevice: 设备注册成功")));
        settle();

        c.pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        // Across two launches only one dialog was shown, so the acceptance was saved.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void declinedTermsCloseTheAppAndAskAgain() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_but_2).performClick();
        assertTrue(c.get().isFinishing());
        settle();
        c.destroy();
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        // After declining, the activity finishes and the next launch asks again, making two
        // dialogs in all.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void differingVersionIsDownloadedAndInstalledOnlyIfSignedAlike() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context ctx = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(ctx.getPackageManager());
        // The installed versionName is set to 0.9, and unknown-source installs are allowed so that
        // check passes.
        pm.getInternalMutablePackageInfo(ctx.getPackageName()).versionName = "0.9";
        pm.setCanRequestPackageInstalls(true);
        installed(OURS);
        File apk = new File(Environment.getExternalStorageDirectory(), "oil/0.9");
        // This is the intent the app is expected to start: a view of the downloaded file through
        // the app's FileProvider, with the APK MIME type. A resolver is registered so the intent
        // resolves.
        Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(FileProvider.getUriForFile(ctx,
                ctx.getPackageName() + ".fileProvider", apk), "application/vnd.android.package-archive");
        ResolveInfo installer = new ResolveInfo();
        installer.activityInfo = new ActivityInfo();
        installer.activityInfo.packageName = "installer";
        installer.activityInfo.name = "installer.Install";
        pm.addResolveInfoForIntent(install, installer);

        // A file signed with the foreign key is downloaded, but no installer is started.
        archive(apk, ctx.getPackageName(), FOREIGN);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> apk.length() > 0);
        settle();
        assertNull(shadowOf(a).getNextStartedActivity());

        // With matching signers, the second launch starts exactly the prepared intent.
        // filterEquals compares action, data, type, component and categories.
        archive(apk, ctx.getPackageName(), OURS);
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        assertTrue(install.filterEquals(shadowOf(b).getNextStartedActivity()));
    }

    @Test
    public void hasSameSignatureRefusesForeignFiles() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        String pkg = a.getPackageName();
        File file = new File(a.getCacheDir(), "update.apk");
        new FileOutputStream(file).close();
        // hasSameSignature is private and is reached by reflection.
        Method check = MainActivity.class.getDeclaredMethod("hasSameSignature", File.class);
        check.setAccessible(true);
        // An empty file has no archive info, and an installed app with no signatures is refused
        // even for a signed archive.
        assertFalse("not an archive", (Boolean) check.invoke(a, file));
        archive(file, pkg, OURS);
        assertFalse("installed app unsigned", (Boolean) check.invoke(a, file));
        installed(OURS, FOREIGN);
        archive(file, pkg, FOREIGN);
        // Signer sets of different sizes fail, whichever side is larger.
        assertFalse("one signer only", (Boolean) check.invoke(a, file));
        archive(file, pkg, OURS, FOREIGN, new Signature("01"));
        assertFalse("extra signer", (Boolean) check.invoke(a, file));
        archive(file, "org.other.app", FOREIGN, OURS);
        // A matching signer set under another package name is refused, and so is an unsigned
        // archive.
        assertFalse("other package", (Boolean) check.invoke(a, file));
        archive(file, pkg);
        assertFalse("unsigned", (Boolean) check.invoke(a, file));
        archive(file, pkg, FOREIGN, OURS);
        // The same set of signers in another order is accepted.
        assertTrue("same signers, any order", (Boolean) check.invoke(a, file));
    }

    private static void installed(Signature... signatures) {
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).signatures = signatures;
    }

    /**
     * Whatever info is set here is what the package manager returns when it parses this path.
     */
    private static void archive(File file, String pkg, Signature... signatures) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = signatures;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(file.getAbsolutePath(), info);
    }
}
