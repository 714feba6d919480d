package com.cydevia.applock;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a stand-in server of stubs/standin as its own java process (the JDK's server does not
 * work inside Robolectric's JVM) and waits until its port answers; the code's host names reach it
 * through the hosts file that the pom gives the tests.
 */
public class StandIns {

    public static Process start(int port, String mainClass, String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", "target/classes", mainClass));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).inheritIO().start();
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
                return process;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        process.destroy();
        throw new IOException(mainClass + " did not start on port " + port);
    }

    /** The mailer on mailer.example:443, delivering into the given outbox. */
    public static Process mailer(File outbox) throws IOException, InterruptedException {
        return start(443, "standin.Mailer", "443", "target/net/server.p12", "changeit", outbox.getPath());
    }

    /**
     * The HTTP client and the app's tasks answer on the main looper: idles it until the condition
     * holds or a minute passes (a theme task's preference writes can take seconds on a busy disk).
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }
}
