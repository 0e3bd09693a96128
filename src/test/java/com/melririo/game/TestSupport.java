package com.melririo.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowChoreographer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

final class TestSupport {
    private static final int STEP = 50; // ms

    private TestSupport() {
    }

    /**
     * Idles the main looper in steps of real time until the condition holds. The race clock is real, so
     * animation frames must not move the looper's clock on by themselves.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(STEP);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
        }
    }

    /** Starts the game-server stand-in as the README does; returns once it listens on port 80. */
    static Process startGameServer(int raceSeconds, int gapSeconds) throws IOException {
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/GameServer.java",
                "" + raceSeconds, "" + gapSeconds).redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        if (line == null || !line.startsWith("Game server")) {
            server.destroy();
            throw new IllegalStateException("game server stand-in did not start: " + line);
        }
        return server;
    }

    static void stop(Process server) throws InterruptedException {
        server.destroy();
        server.waitFor();
    }

    static String get(String url) throws IOException {
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
