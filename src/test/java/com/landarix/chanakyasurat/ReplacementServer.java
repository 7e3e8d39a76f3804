package com.landarix.chanakyasurat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

/** Starts stubs/ApiServer.java once for the test run and points the app's bni.api.url setting at it. */
public class ReplacementServer {
    private static BufferedReader output;

    /**
     * Guarded by output, so all test classes in one JVM share a single server.
     */
    public static synchronized void start() throws IOException {
        if (output == null) {
            // Port 0 lets the server take a free port, which it prints on its console.
            Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ApiServer.java", "0")
                    .redirectErrorStream(true).start();
            // The server process is killed when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            output = new BufferedReader(new InputStreamReader(server.getInputStream()));
            System.setProperty("bni.api.url", "http://127.0.0.1:" + readLine("listening on port ") + "/api/");
        }
    }

    /** The rest of the server's next console line that starts with prefix. */
    public static String readLine(String prefix) throws IOException {
        // Blocks until a matching line appears; lines before it are discarded.
        for (String line; (line = output.readLine()) != null; ) {
            if (line.startsWith(prefix)) return line.substring(prefix.length());
        }
        throw new IOException("the replacement server stopped");
    }

    /** Runs the main looper until done holds, as the answers of the server arrive on it. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for at most 10 s. Each pass runs whatever Retrofit has posted to the
        // main looper.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("no answer in 10 s");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
