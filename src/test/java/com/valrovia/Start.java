package com.valrovia;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on Robolectric, the app's host here, and performs the user's actions from the
 * file named by -Dactions, one a line; with none it launches and waits 3 s. After each action it
 * prints the activity in front, the popup if one is shown, and the texts on the screen. Run by the
 * README's start command, not by the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Phone phone = new Phone();
        phone.launch();
        System.out.println("launch -> " + phone.describe());
        String actions = System.getProperty("actions");
        // An unset or empty -Dactions means launch, wait 3 s and stop.
        if (actions == null || actions.isEmpty()) {
            phone.waitMs(3000);
            System.out.println("wait 3 -> " + phone.describe());
            return;
        }
        // Actions run in file order, each on the screen the one before left.
        for (String line : Files.readAllLines(Paths.get(actions), StandardCharsets.UTF_8)) {
            // Blank lines are skipped; each action is echoed trimmed with the screen after it.
            if (!line.trim().isEmpty()) {
                phone.act(line);
                System.out.println(line.trim() + " -> " + phone.describe());
            }
        }
    }
}
