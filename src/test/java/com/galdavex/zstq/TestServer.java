package com.galdavex.zstq;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galdavex.zstq.utils.SpUtils;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the server stand-in (stubs/AppServer.java) once, on a free port of 127.0.0.1, with a newer
 * version (2) than the app's, and points the app at it.
 */
public final class TestServer {
    public static final List<String> LINES = Collections.synchronizedList(new ArrayList<>());
    private static Process process;

    public static synchronized void start() throws Exception {
        if (process != null) {
            return;
        }
        Path data = Files.createTempFile("server-data", ".properties");
        Files.writeString(data, Files.readString(Path.of("stubs/server-data.properties")).replace("version.code=1", "version.code=2"));
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        process = launch(LINES, "stubs/AppServer.java", "" + port, data.toString());
        System.setProperty("zstq.server", "http://127.0.0.1:" + port + "/");
    }

    /**
     * Starts a stand-in in stubs/ with java, waits for its first line and collects the later ones.
     */
    public static Process launch(List<String> lines, String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java"));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        assertTrue(out.readLine() != null);
        new Thread(() -> out.lines().forEach(lines::add)).start();
        return process;
    }

    /**
     * Logs in as a guest and saves the token where the app keeps it.
     */
    public static String login() throws Exception {
        try (InputStreamReader in = new InputStreamReader(new URL(System.getProperty("zstq.server") + "user/login").openStream(), StandardCharsets.UTF_8)) {
            String token = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
            SpUtils.putString(RuntimeEnvironment.getApplication(), "TOKEN", token);
            return token;
        }
    }

    public static boolean saw(String line) {
        synchronized (LINES) {
            return LINES.stream().anyMatch(l -> l.startsWith(line));
        }
    }

    /**
     * Runs the main looper, without moving app time, until the condition holds (10 s at most).
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
