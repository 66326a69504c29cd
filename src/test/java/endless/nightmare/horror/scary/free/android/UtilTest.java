/*
 * Calls CommonUtil.Instance methods as the game would and checks what leaves the app: started
 * intents, log lines by tag and return values. nextViewUrl takes the next intent Robolectric
 * recorded, so each call consumes one. It checks for ACTION_VIEW and gives the data URL, or null
 * if nothing was started. WEB and APP are two distinct URLs, so the test can tell which one was
 * opened.
 */
package endless.nightmare.horror.scary.free.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.sun.net.httpserver.HttpServer;
import com.syvitor.util.CommonUtil;
import com.syvitor.util.LogUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

/** CommonUtil as the game calls it. */
public class UtilTest extends ShellTestBase {
    private static final String WEB = "https://social.example/page";
    private static final String APP = "social://page";

    private String nextViewUrl() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void versionNameComesFromTheManifest() {
        assertEquals("1.1.6", CommonUtil.Instance.getVersionName());
    }

    @Test
    public void gotoMarketRequestsAndLaunchesTheReviewFlow() {
        CommonUtil.Instance.GotoMarket();
        // idle runs any step of the review flow that was posted to the main looper. The order of
        // the two PlayCore lines shows that launch follows request.
        idle();
        String pkg = activity.getPackageName();
        assertEquals(Arrays.asList("requestReviewFlow: " + pkg, "launchReviewFlow: " + pkg), logMessages("PlayCore"));
    }

    @Test
    public void showPrivacyPolicyViewsThePolicyPage() {
        CommonUtil.Instance.ShowPrivacyPolicy();
        assertEquals("https://privacy-policy.example/", nextViewUrl());
    }

    @Test
    public void checkAppInstalledOpensWebUrlAndOpenApplicationTheInstalledApp() {
        CommonUtil util = CommonUtil.Instance;
        // No other app is installed yet, so every ident from 0 to 4 is expected to open WEB.
        for (int ident = 0; ident <= 4; ident++) {
            util.CheckAppInstalled(ident, WEB, APP);
            assertEquals("ident " + ident, WEB, nextViewUrl());
        }
        // 7 lies outside 0 to 4 and is expected to start no intent at all.
        util.CheckAppInstalled(7, WEB, APP);
        assertNull(nextViewUrl());

        util.OpenApplication("com.facebook.katana", WEB, APP);
        assertEquals(WEB, nextViewUrl());
        install("com.facebook.katana");
        util.OpenApplication("com.facebook.katana", WEB, APP);
        assertEquals(APP, nextViewUrl());
        // Ident 0 still opens WEB with com.facebook.katana installed, so this install does not
        // meet whatever ident 0 checks.
        util.CheckAppInstalled(0, WEB, APP);
        assertEquals(WEB, nextViewUrl());
    }

    private void install(String pkg) {
        // Both steps are needed. installPackage makes the package known, and the resolve info
        // answers a launcher query restricted to the package, as a lookup like
        // getLaunchIntentForPackage makes.
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        pm.installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = pkg;
        resolve.activityInfo.name = pkg + ".Main";
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        pm.addResolveInfoForIntent(launcher, resolve);
    }

    @Test
    public void requestNetworkLogsAOneLineJsonAnswerOnly() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back below. Backlog 0
        // means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Worked case: JSON with 200, JSON with 404, and text with 200. Only the first should be
        // logged, and without its trailing newline.
        answer(server, "/json", 200, "{\"ok\":true}\n");
        answer(server, "/missing", 404, "{\"ok\":false}");
        answer(server, "/text", 200, "not json");
        server.start();
        try {
            String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
            // The log is checked after stop(0), so the test relies on each RequestNetwork
            // finishing its request before it returns.
            CommonUtil.Instance.RequestNetwork(base + "/json", "GET");
            CommonUtil.Instance.RequestNetwork(base + "/missing", "GET");
            CommonUtil.Instance.RequestNetwork(base + "/text", "GET");
        } finally {
            server.stop(0);
        }
        assertEquals(Collections.singletonList("RequestNetwork  --- jsonObject = {\"ok\":true}"),
                logMessages("CommonUtil"));
    }

    /**
     * Sends the exact byte length as Content-Length. close ends the exchange so the client sees a
     * complete response.
     */
    private static void answer(HttpServer server, String path, int status, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    @Test
    public void stateQueriesReportAsTheCodeSays() {
        CommonUtil util = CommonUtil.Instance;
        assertTrue(util.IsStartGame());
        controller.pause();
        assertFalse(CommonUtil.Instance.IsStartGame());
        controller.resume();
        assertTrue(CommonUtil.Instance.IsStartGame());
        assertFalse(util.IsLog());
        // resetStatics set LogUtil.isDebug to false before the start, so IsLog turning true comes
        // from this call.
        LogUtil.SetIsDebug(true);
        assertTrue(util.IsLog());
        assertTrue(util.SwichState());
    }
}
