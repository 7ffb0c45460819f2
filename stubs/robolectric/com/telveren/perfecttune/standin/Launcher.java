// The launcher: it does the host's part and no more. Robolectric stands in as the Android host:
// on a host whose Bluetooth is on and whose location permission is granted, with the stand-in
// DSR1 advertising, it creates RfApplication and the launcher activity the manifest declares
// (LoadingActivity), lets the splash's 4 s pass, follows the activity the app itself starts, and
// writes a PNG of the screen it reaches under target/, printing its path.
package com.telveren.perfecttune.standin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.telveren.perfecttune.application.RfApplication;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

public class Launcher {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Host.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * RfApplication, started by a host that was made ready first (Bluetooth on, permissions
     * granted, the stand-in DSR1 advertising), so the app's first scan finds the device.
     */
    public static class PreparedHost extends RfApplication {
        public static StandInDsr1 dsr1;

        @Override
        public void onCreate() {
            StandInDsr1.prepareHost(this);
            dsr1 = new StandInDsr1();
            super.onCreate();
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(application = PreparedHost.class)
    public static class Host {
        @Test
        public void run() throws Exception {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0).get(0);
            Activity screen = start(Class.forName(launcher.activityInfo.name), main);
            run(4100);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = start(Class.forName(next.getComponent().getClassName()), next);
                run(1000);
            }
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target", screen.getClass().getSimpleName() + ".png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(png);
        }

        @SuppressWarnings("unchecked")
        private static Activity start(Class<?> type, Intent intent) {
            return Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
        }

        /** The host's clock: the main looper runs ms forward while the app's own threads run. */
        private static void run(long ms) throws InterruptedException {
            for (long done = 0; done < ms; done += 20) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
        }
    }
}
