package com.valrovia;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A TV stand-in from stubs/ run as its own process, and the commands it printed. */
public class Tv {
    private static final File CLASSES = new File("target/standin");
    /**
     * Counts the TVs started in this JVM and only grows, so each TV gets its own MAC and port: the
     * third TV has next 3, MAC 00AA11BB0003 and port 56103.
     */
    private static int next = 0;

    public final String name;
    public final String mac;
    public final int port;
    private final Process process;
    private final List<String> commands = Collections.synchronizedList(new ArrayList<String>());

    /** Starts a TV of that name and region (amer001, csam001, aust001, euro001, euro002). */
    public Tv(String name, String area, String... options) throws Exception {
        compile();
        next++;
        this.name = name;
        this.mac = String.format("00AA11BB%04X", next);
        this.port = 56100 + next;
        List<String> command = new ArrayList<>(Arrays.asList("java", "-cp", CLASSES.getPath(), "TvStandIn",
                "--name", name, "--mac", mac, "--area", area, "--port", String.valueOf(port)));
        command.addAll(Arrays.asList(options));
        process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String ready = out.readLine();
        if (ready == null || !ready.startsWith("TV ")) {
            throw new IllegalStateException("the TV stand-in did not start: " + ready);
        }
        Thread reader = new Thread(() -> {
            try {
                for (String line = out.readLine(); line != null; line = out.readLine()) {
                    commands.add(line);
                }
            } catch (IOException e) {
                // the stand-in was stopped
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    private static synchronized void compile() throws Exception {
        File compiled = new File(CLASSES, "TvStandIn.class");
        // A missing class file has lastModified 0, so the first run compiles; after that, javac
        // runs only when the source is newer than the class.
        if (compiled.lastModified() < new File("stubs/TvStandIn.java").lastModified()) {
            Process javac = new ProcessBuilder("javac", "-nowarn", "-d", CLASSES.getPath(), "stubs/TvStandIn.java")
                    .inheritIO().start();
            if (javac.waitFor() != 0) {
                throw new IllegalStateException("stubs/TvStandIn.java does not compile");
            }
        }
    }

    public List<String> commands() {
        synchronized (commands) {
            return new ArrayList<>(commands);
        }
    }

    /** The commands printed so far that start with the prefix, in order. */
    public List<String> commandsStarting(String prefix) {
        List<String> found = new ArrayList<>();
        for (String command : commands()) {
            if (command.startsWith(prefix)) {
                found.add(command);
            }
        }
        return found;
    }

    public boolean printed(String command) {
        return commands.contains(command);
    }

    /** Stops it as a TV switched off: it says byebye first. */
    public void stop() throws InterruptedException {
        process.destroy();
        process.waitFor(5, TimeUnit.SECONDS);
    }
}
