package com.brinoto;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the app from its manifest under Robolectric (README, "Start"). Run with
 *   mvn -q test -Dtest=LaunchApp [-Dlaunch.phone=... -Dlaunch.password=...] [-Dlaunch.hops=6]
 * It starts the stand-in servers, JiemoApplication and the launcher activity, follows each
 * startActivity(), prints each screen's views and writes target/screenshots/NN-Activity.png. With a
 * phone and password it logs in on the login screen as a user would (the user must be registered;
 * -Dlaunch.register=true registers it first through the stand-in's own SMS code), and then launches the
 * app once more, which a logged-in user passes straight to home. The services the app starts run as on a
 * phone (AppDriver), and the stand-in logs each call it answers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test public void launch() throws Exception {
        System.setProperty("standin.log", "true");
        AppDriver d = new AppDriver();
        String phone = System.getProperty("launch.phone"), password = System.getProperty("launch.password");
        if (phone != null && Boolean.getBoolean("launch.register")) d.registerThroughServer(phone, password, "Tester");
        Activity a = d.launch();
        for (int hop = 0, hops = Integer.getInteger("launch.hops", 6); a != null && hop < hops; hop++) {
            d.dump();
            File png = d.snap(String.format("%02d-%s", hop, a.getClass().getSimpleName()));
            System.out.println("screenshot: " + png.getAbsolutePath());
            if (phone != null && a.getClass().getSimpleName().equals("LoginActivity")) {
                d.login(phone, password);
                d.dump();
                d.snap(String.format("%02d-%s-login", hop, a.getClass().getSimpleName()));
            }
            a = d.follow();
        }
        if (phone == null) return;
        System.out.println("--- launched again");
        d.launch();
        a = d.follow();
        d.dump();
        System.out.println("screenshot: " + d.snap("again-" + a.getClass().getSimpleName()).getAbsolutePath());
    }
}
