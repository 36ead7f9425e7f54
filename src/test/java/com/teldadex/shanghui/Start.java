/*
 * The server's HTTP address is written into the SDK's stored settings before any activity starts,
 * and open() turns each recorded intent into a fully set-up activity. The walk ends after twenty
 * rounds in a row in which the current screen starts nothing. The last screen is then measured,
 * drawn and searched depth first for its texts.
 */
package com.teldadex.shanghui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtero.android.SDKSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.time.Duration;

import server.ImServer;

/**
 * The app's start (README): runs the server replacement, starts the manifest's launcher activity
 * in Robolectric, follows the screens the app opens by itself, then saves a picture of the screen
 * it reaches as target/start.png and prints that screen's visible texts. Not part of the tests;
 * run it with {@code mvn -B test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The URL below uses the port the server reports, so nothing here depends on a fixed port.
        ImServer server = ImServer.start(0, 0, Path.of("stubs/server/data.json"));
        Application app = RuntimeEnvironment.getApplication();
        // the app's server setting points at the replacement
        SDKSharedPreferences.getInstance().saveAuthServerUrl("http://127.0.0.1:" + server.getHttpPort() + "/");

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // This picks the first activity answering MAIN and LAUNCHER in this package; get(0) throws
        // if the manifest declares none.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app, launcher.activityInfo.name);
        Activity screen = open(launch);
        // Each round advances the main looper by 500 ms of simulated time and sleeps 100 ms of
        // real time for background threads; a new screen resets the count.
        for (int quiet = 0; quiet < 20; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = open(next);
                quiet = 0;
            }
        }

        View root = screen.getWindow().getDecorView();
        // Nothing attaches the view to a real window, so it is measured and laid out at a fixed
        // 720x1280 before drawing; without this the view would have zero size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + screen.getClass().getName());
        printTexts(root);
        System.out.println("picture: " + png.getAbsolutePath());
        server.stop();
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the component is not an Activity; setup() drives
        // it through create, start and resume.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with its whole subtree; a TextView with empty text
        // prints its hint in parentheses instead.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("  (" + hint + ")");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
