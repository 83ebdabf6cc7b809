package com.soltevia;

import com.soltevia.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: the app under Robolectric against the stub server, for -Drun.seconds seconds; then
 * prints what the screen shows and saves target/screenshots/run.png. README: "Start the app".
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        MainActivity activity = AppDriver.start().get();
        AppDriver.runUntil(() -> false, Long.getLong("run.seconds", 20) * 1000);
        System.out.println("[app] visible views:");
        System.out.print(AppDriver.describe(activity.getWindow().getDecorView()));
        File png = new File("target/screenshots/run.png");
        AppDriver.screenshot(activity, png);
        System.out.println("[app] screenshot: " + png.getAbsolutePath());
    }
}
