/*
 * Starting a host builds HostActivity, whose field initialiser takes the host from the static
 * starting, so start must set that field before building. exec numbers each call by appending its
 * action to callbackActions and sending the index inside the callback id. The overridden web view
 * maps each result back to its action and records it, and it turns fire-document-event URLs into
 * event lines. Both kinds land in lines in arrival order.
 */
package example;

import android.os.Bundle;
import android.os.Looper;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginResult;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The plugin in its Cordova host under Robolectric, driven as the web page would drive it: each
 * action goes through Cordova's PluginManager.exec as cordova.exec sends it (service BrareRix),
 * and every callback result and fired document event is recorded, in order, as
 * "callback ACTION STATUS MESSAGE" and "event NAME PAYLOAD".
 */
public class PluginHost {
    /**
     * Group 1 is the quoted event name and group 2 the optional payload after the comma; DOTALL
     * lets the payload span several lines.
     */
    private static final Pattern EVENT = Pattern.compile("^javascript:cordova\\.fireDocumentEvent\\('([^']*)'(?:,(.*))?\\);$", Pattern.DOTALL);
    /**
     * Only HostActivity's field initialiser reads this, during buildActivity, so hosts must be
     * started one at a time.
     */
    private static PluginHost starting;

    private final List<String> lines = new ArrayList<>();
    private final List<String> callbackActions = new ArrayList<>();
    private ActivityController<HostActivity> controller;

    public static PluginHost start() {
        PluginHost host = new PluginHost();
        starting = host;
        host.controller = Robolectric.buildActivity(HostActivity.class).setup();
        // Lets the start page load and the plugins start before the first exec.
        host.idle();
        return host;
    }

    /**
     * Sends the action with its JSON array of arguments, then lets the main looper run for 2 s
     * (login waits 1 s).
     */
    public void exec(String action, String argsJson) {
        callbackActions.add(action);
        // For example, the third exec gets the id BrareRix2, and record reads index 2 back out of
        // it.
        String callbackId = "BrareRix" + (callbackActions.size() - 1);
        activity().getAppView().getPluginManager().exec("BrareRix", action, callbackId, argsJson);
        idle();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    public List<String> lines() {
        return lines;
    }

    public HostActivity activity() {
        return controller.get();
    }

    public ActivityController<HostActivity> controller() {
        return controller;
    }

    private void record(PluginResult result, String callbackId) {
        String action = callbackActions.get(Integer.parseInt(callbackId.substring("BrareRix".length())));
        // getStatus gives the Status ordinal, so indexing values() yields its name, such as OK.
        String status = PluginResult.Status.values()[result.getStatus()].name();
        lines.add("callback " + action + " " + status + " " + result.getMessage());
    }

    private void record(String url) {
        Matcher matcher = EVENT.matcher(url);
        // Other URLs, such as the start page, are not recorded.
        if (matcher.matches()) {
            // With no payload, the line ends in a space after the event name.
            lines.add("event " + matcher.group(1) + " " + (matcher.group(2) == null ? "" : matcher.group(2)));
        }
    }

    /**
     * The Cordova activity as an app's main activity is: it loads the start page on create.
     */
    public static class HostActivity extends CordovaActivity {
        /**
         * Taken at construction, before onCreate, from the host that start is building.
         */
        private final PluginHost host = starting;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // super.onCreate is what sets launchUrl, so the load has to come after that call.
            loadUrl(launchUrl);
        }

        public CordovaWebView getAppView() {
            return appView;
        }

        @Override
        protected CordovaWebView makeWebView() {
            return new CordovaWebViewImpl(makeWebViewEngine()) {
                @Override
                public void sendPluginResult(PluginResult result, String callbackId) {
                    // Recording before passing the result on keeps lines in the order results are
                    // sent.
                    host.record(result, callbackId);
                    super.sendPluginResult(result, callbackId);
                }

                @Override
                public void loadUrl(String url) {
                    // A plugin fires a document event by loading a javascript: URL of this kind,
                    // which record then matches.
                    host.record(url);
                    super.loadUrl(url);
                }
            };
        }
    }
}
