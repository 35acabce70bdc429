package com.lorlarel;

import android.app.Activity;
import android.content.Intent;

import com.lorlarel.support.StandIn;
import com.lorlarel.support.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: opens the launcher activity under Robolectric, with the backend stand-in up, follows
 * it to the screen it routes to, and prints that screen and the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIn.ensureUp();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lorlarel");
        Activity launcher = Ui.follow(launch);
        System.out.println("Launcher: " + launcher.getClass().getName());
        // The launcher only routes on; the screen it starts next is the one reported.
        Activity screen = Ui.follow(Ui.nextStarted(launcher));
        // Gives that screen's requests time to answer before its texts are read.
        Ui.settle(2000);
        System.out.println("Screen opened: " + screen.getClass().getName());
        for (String text : Ui.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
