package app.bootstrap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.ixrorel.basic.utils.MD5;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.bean.VersionBean;
import com.yixia.videoeditor.ui.main.NewVersionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import android.widget.TextView;

import prefs.AppPreferences;
import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/**
 * The launch step asks for the newest version on Wifi, downloads a newer one, keeps it once its MD5
 * matches and then prompts for it on the first activity.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckerTest {
    private final Screens screens = new Screens();

    private static final byte[] APK = "a new app package".getBytes(StandardCharsets.UTF_8);
    private ApiServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's folders for the process; each test has folders of its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        server.newLayer().apks.put("v7.4.0.apk", APK);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        for (Network network : cm.getAllNetworks()) {
            shadowOf(cm).setNetworkCapabilities(network, wifi);
        }
    }

    @After
    public void tearDown() {
        screens.close();
        System.clearProperty("api.server");
        server.stop();
        VersionChecker.latestVersion = null;
    }

    private void offer(String version, String md5) {
        Map<String, Object> v = new HashMap<>();
        v.put("version", version);
        v.put("downloadUrl", server.url() + "/apk/v7.4.0.apk");
        v.put("md5", md5);
        v.put("showType", 2);
        server.newLayer().appVersion = v;
    }

    @Test
    public void newerVersionIsDownloadedAndPrompted() throws Exception {
        offer("7.4.0", MD5.file(writeApk()));
        VersionChecker checker = new VersionChecker();
        checker.init(app);
        for (int i = 0; i < 100 && VersionChecker.latestVersion == null; i++) {
            Thread.sleep(50);
        }
        VersionBean kept = VersionChecker.latestVersion;
        assertArrayEquals(APK, Files.readAllBytes(new File(kept.getApkPath()).toPath()));
        assertEquals("7.4.0", AppPreferences.getInstance().getString("mp/setting/version/download", ""));

        Activity home = screens.open(Activity.class);
        checker.onActivity(home);
        Intent prompt = shadowOf(home).getNextStartedActivity();
        assertEquals(NewVersionActivity.class.getName(), prompt.getComponent().getClassName());

        NewVersionActivity shown = screens.open(NewVersionActivity.class, prompt);
        assertEquals("7.4.0", ((TextView) shown.findViewById(R.id.tv_msg)).getText().toString());
        shown.findViewById(R.id.btn_ok).performClick();
        Intent install = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertArrayEquals(APK, app.getContentResolver().openInputStream(install.getData()).readAllBytes());
    }

    @Test
    public void installIsOfferedThroughTheFileProvider() throws Exception {
        File apk = new File(app.getExternalFilesDir("apk"), "v7.4.0.apk");
        Files.write(apk.toPath(), APK);
        VersionChecker.latestVersion = new Gson().fromJson("{\"version\":\"7.4.0\"}", VersionBean.class);
        VersionChecker.latestVersion.setApkPath(apk.getPath());
        Activity home = screens.open(Activity.class);
        new VersionChecker().openVersionActivity(home);
        NewVersionActivity shown = screens.open(NewVersionActivity.class, shadowOf(home).getNextStartedActivity());
        shown.findViewById(R.id.btn_ok).performClick();

        Intent install = shadowOf(shown).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(APK, app.getContentResolver().openInputStream(install.getData()).readAllBytes());
    }

    @Test
    public void versionNotNewerIsKeptWithoutDownloadOrPrompt() {
        offer("7.3.13", "x");
        VersionChecker checker = new VersionChecker();
        checker.init(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("7.3.13", VersionChecker.latestVersion.getVersion());
        assertNull(VersionChecker.latestVersion.getApkPath());
        Activity home = screens.open(Activity.class);
        checker.onActivity(home);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private String writeApk() throws Exception {
        File f = File.createTempFile("apk", ".apk");
        Files.write(f.toPath(), APK);
        return f.getPath();
    }
}
