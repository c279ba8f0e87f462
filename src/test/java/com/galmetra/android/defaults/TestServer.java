/*
 * Launches a second JVM that runs stubs/server/PlatformServer.java from source on the test data
 * directory, then points AppEnvConstants.host at the address it announces. The process is started
 * once per test JVM and shared by every test that calls start. await lets tests run the
 * Robolectric main looper until work from background threads has delivered its result.
 */
package com.galmetra.android.defaults;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

/** Starts the platform server stand-in (stubs/server) on the test data and points the app at it. */
public final class TestServer {
    private static Process process;
    private static String host;

    public static synchronized void start() throws Exception {
        if (process == null) {
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            // stderr is merged into stdout, so the single line read below is the first thing the
            // process prints, expected to be "listening on " followed by the port.
            process = new ProcessBuilder(java, "stubs/server/PlatformServer.java", "0", "src/test/resources/platform")
                    .redirectErrorStream(true).start();
            // The shutdown hook is the only place that kills the server, when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            host = "127.0.0.1:" + line.substring("listening on ".length());
        }
        // The host is assigned on every call, not only the first, so each test restores it even if
        // an earlier test set another host.
        AppEnvConstants.host = host;
    }

    /** Runs the main looper until the condition holds, for at most 5 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Each pass checks the condition and fails after 5000 ms. It then idles the main looper so
        // that callbacks posted from background threads run, and sleeps 5 ms so that work can
        // progress.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(5)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
