/*
 * Runs a script of plugin actions against a fresh PluginHost, echoing each input line after "> "
 * and then only the lines recorded for that action.
 */
package example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Starts the plugin in its Cordova host and plays the web page's part: reads lines
 * "action JSON-array-of-args" from the file named by -Dlauncher.input (default: init-login.txt
 * beside this class), sends each through cordova.exec's path and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void run() throws Exception {
        // A relative path resolves against the working directory, so the default works when the
        // test runs from the project root.
        String input = System.getProperty("launcher.input", "src/test/java/example/init-login.txt");
        PluginHost host = PluginHost.start();
        for (String line : Files.readAllLines(Paths.get(input), StandardCharsets.UTF_8)) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Action and arguments are split at the first space: "login" alone gives the args
            // "[]", and init [false,"10001",{}] gives the action init with that array.
            int space = line.indexOf(' ');
            String action = space < 0 ? line : line.substring(0, space);
            String args = space < 0 ? "[]" : line.substring(space + 1).trim();
            List<String> lines = host.lines();
            // lines is the host's live list, so everything after from was recorded during this
            // exec.
            int from = lines.size();
            System.out.println("> " + line);
            host.exec(action, args);
            for (String out : lines.subList(from, lines.size())) {
                System.out.println(out);
            }
        }
    }
}
