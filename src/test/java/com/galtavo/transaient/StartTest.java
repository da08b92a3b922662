package com.galtavo.transaient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.ble.BleFeatureFlags;
import backend.BackendStandIn;
import com.blankj.utilcode.util.SPUtils;
import com.zenderex.atmosphere.router.link.JumpConfig;
import com.zenderex.atmosphere.router.link.LinkBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: App runs its onCreate and the launcher opens; on a first start it asks for the agreement, and agreeing
 * saves it and opens the main screen by its route. Run alone
 * (README), it opens the route link given as -Droute=..., prints the texts on screen and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BackendStandIn backend = new BackendStandIn();

    @After
    public void stopBackend() throws Exception {
        backend.stop();
    }

    /** Opens what the app started last, as the system would, until nothing more is started. */
    private Activity follow(Activity top) throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) return top;
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            top = Robolectric.buildActivity(type, next).setup().get();
        }
        return top;
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void firstStartAsksForTheAgreementThenOpensTheMainScreen() throws Exception {
        // App has run its onCreate; its base URLs now point at the back-end stand-in on this machine.
        String url = backend.start();
        ServiceHub.INSTANCE.getWebInterface().applyRemoteDomain(url, url);
        ServiceHub.INSTANCE.getHttp().init();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();
        Activity top = follow(welcome);
        assertEquals("com.galtavo.transaient.ui.welcome.AgreementActivity", top.getClass().getName());

        // Agree; the finished agreement page hands its result back to the page that asked, as the system does.
        // Agreeing runs the app's againInit, which loads the stored feature flags (here: conference invites off).
        SPUtils.getInstance("feature_flags").put("conference_invite_enabled", false);
        top.findViewById(R.id.activity_agreement_agree).performClick();
        assertTrue(top.isFinishing());
        shadowOf(welcome).receiveResult(shadowOf(welcome).getNextStartedActivityForResult().intent,
                shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ServiceHub.INSTANCE.getCacheInterface().doYouAgreeToTheAgreement());
        assertFalse(BleFeatureFlags.isEnabled());
        BleFeatureFlags.setCurrent(new BleFeatureFlags(true)); // later tests share the flags
        // The launcher then opens the main screen by its route.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals("com.galtavo.transaient.ui.main.MainActivity", main.getComponent().getClassName());
        top = follow(Robolectric.buildActivity(Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get());

        String route = System.getProperty("route", "");
        if (!route.isEmpty()) {
            ServiceHub.INSTANCE.getRouter().startLauncher(LinkBuilder.builder(top).setJumpConfig(new JumpConfig(route)));
            top = follow(top);
        }
        View root = top.getWindow().getDecorView();
        StringBuilder shown = new StringBuilder();
        texts(root, shown);
        System.out.println("== " + top.getClass().getName() + "\n" + shown);
        Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream png = new FileOutputStream(new File("target", "start.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
