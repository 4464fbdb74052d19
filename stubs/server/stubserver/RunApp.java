package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.brivonex.vivo.SplashActivity;
import com.vivo.mobilead.splash.VivoSplashAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the app under Robolectric as a person would, from its launcher, with the stub server in
 * place, and prints the log: `mvn -B test -Dtest=RunApp` (see README.md). Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        StubServer server = new StubServer();
        server.start();
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VivoSplashAd.SHOW_MILLIS));
            Intent next = shadowOf(splash).getNextStartedActivity();
            ResolveInfo info = splash.getPackageManager().resolveActivity(next, 0);
            System.out.println("RunApp: splash finished=" + splash.isFinishing() + ", started " + info.activityInfo.name);
            Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), next).setup();
            // Lets the replies of init's requests land, then the delayed reports run.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            System.out.println("RunApp: the stub server answered " + server.requestCount() + " requests");
        } finally {
            server.stop();
        }
    }
}
