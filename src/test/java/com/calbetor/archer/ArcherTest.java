/*
 * Robolectric tests for the Archer request and download helpers, run against a local com.sun
 * HttpServer on a free port. The server gives fixed replies, a JSON echo, a redirect, ranged
 * downloads of a 1000-byte pattern, a 404, and a slow download that stalls after 100 bytes until
 * released. Listener callbacks push strings into a blocking queue, and the test thread polls it
 * with timeouts because the requests finish on other threads. Write permission is granted before
 * each test, and tearDown releases the slow handler before shutting down Archer and the server.
 */
package com.calbetor.archer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.calbetor.archer.listener.OnGetRunnableListener;
import com.calbetor.archer.runnables.DownRunnable;
import com.calbetor.archer.runnables.GetRunnable;
import com.calbetor.archer.runnables.JsonPostRunnable;
import com.calbetor.archer.utils.ArcherExternalOverFroyo;
import com.calbetor.archer.utils.PermissionsUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class ArcherTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Byte i holds i cast to byte, so the pattern repeats every 256 bytes (index 300 holds 44) and
     * a download resumed at the wrong offset fails the comparison.
     */
    private static final byte[] DATA = new byte[1000];
    static { for (int i = 0; i < DATA.length; i++) DATA[i] = (byte) i; }

    /**
     * Listener threads add to it and the test thread drains it with poll timeouts.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    /**
     * Records every Range header the file handler sees, in order; copy-on-write because handler
     * threads add while the test reads.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    /**
     * Holds the slow handler after its first 100 bytes; tests count it down to let the rest
     * through.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Opens at the first onProgress call, so a test knows a slow download is mid-stream before
     * closing it.
     */
    private final CountDownLatch progressed = new CountDownLatch(1);
    /**
     * Volatile because listener threads write these fields and the test thread reads them.
     */
    private volatile String preview;
    private volatile long lastProgress;
    private HttpServer server;
    private ExecutorService serverPool;
    private String base;
    private Activity activity;
    private Archer archer;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(serverPool = Executors.newCachedThreadPool());
        server.createContext("/hello", ex -> reply(ex, 200, "hello archer".getBytes()));
        // Wraps the raw request body as the value of got, so the body {"a":7} comes back as
        // {"got":{"a":7}}.
        server.createContext("/echo", ex -> reply(ex, 200, ("{\"got\":" + new String(readAll(ex.getRequestBody()), "UTF-8") + "}").getBytes()));
        server.createContext("/text", ex -> reply(ex, 200, "not json".getBytes()));
        server.createContext("/go/", ex -> {
            // Redirects /go/name to /files/name; substring(4) drops the four-character /go/
            // prefix, so /go/r.bin becomes r.bin.
            ex.getResponseHeaders().set("Location", base + "/files/" + ex.getRequestURI().getPath().substring(4));
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        server.createContext("/files/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // Keeps only the digits of the Range header, so bytes=400- gives 400; the handler
            // expects every request to carry a Range header.
            int from = Integer.parseInt(range.replaceAll("\\D", ""));
            // A start at or past the end gets 416 with no body.
            if (from >= DATA.length) { ex.sendResponseHeaders(416, -1); ex.close(); return; }
            // A later start gets 206 and a Content-Range; a start of 400 sends bytes 400-999/1000,
            // which is 600 bytes.
            if (from > 0) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-999/1000");
            reply(ex, from > 0 ? 206 : 200, Arrays.copyOfRange(DATA, from, DATA.length));
        });
        server.createContext("/gone/", ex -> { ex.sendResponseHeaders(404, -1); ex.close(); });
        server.createContext("/slow/", ex -> {
            // Declares the full 1000 bytes but sends only 100 before waiting, so the client sees
            // progress and then a stall.
            ex.sendResponseHeaders(200, DATA.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(DATA, 0, 100);
                out.flush();
                // Waits at most 5 seconds and then sends the rest, even if never released.
                release.await(5, TimeUnit.SECONDS);
                out.write(DATA, 100, 900);
            } catch (Exception ignored) {
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Write permission is granted up front, so downloads do not wait for a permission result.
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        archer = Archer.getInstance();
        // The same instance from getInstance is initialised again with each test's new activity.
        archer.init(activity);
    }

    @After
    public void tearDown() {
        // Releases first so that no slow handler thread is left waiting when the server stops.
        release.countDown();
        archer.shutdownNow();
        server.stop(0);
        serverPool.shutdownNow();
    }

    @Test
    public void getHandsBodyToListenerAndErrorStatusToFailure() throws Exception {
        OnGetRunnableListener l = new OnGetRunnableListener() {
            public void onFailure(int code, String msg) { events.add("fail " + code); }
            public void onSuccess(int code, InputStreamReader isr) {
                try { events.add("ok " + code + " " + new BufferedReader(isr).readLine()); } catch (IOException e) { events.add("io"); }
            }
        };
        archer.getRequest(activity, new GetRunnable(base + "/hello", l));
        // GetRunnable reports success here with code 1, and the 404 for an unknown path with -1.
        assertEquals("ok 1 hello archer", events.poll(5, TimeUnit.SECONDS));
        archer.getRequest(activity, new GetRunnable(base + "/missing", l));
        assertEquals("fail -1", events.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void jsonPostSendsBodyAndParsesAnswerButFailsOnText() throws Exception {
        archer.postRequest(activity, jsonPost("/echo"));
        String ok = events.poll(5, TimeUnit.SECONDS);
        assertTrue(ok, ok.startsWith("json "));
        assertEquals(7, new JSONObject(ok.substring(5)).getJSONObject("got").getInt("a"));
        archer.postRequest(activity, jsonPost("/text"));
        String fail = events.poll(5, TimeUnit.SECONDS);
        // A body that is not JSON must arrive as a failure whose message starts with json.
        assertTrue(fail, fail.startsWith("fail json"));
    }

    @Test
    public void downloadSavesUnderItsNameWithProgress() throws Exception {
        archer.downOperate(activity, download("/files/app.bin"));
        assertComplete("app.bin");
        // Preview reports the starting offset and the total before the body: here 0 of 1000.
        assertEquals("0 1000", preview);
        assertEquals(1000, lastProgress);
        // A fresh download asks for everything from 0 with an open range.
        assertEquals(Collections.singletonList("bytes=0-"), ranges);
    }

    @Test
    public void downloadResumesPartialFileThroughRedirect() throws Exception {
        // Seeds a 400-byte .downloading file, so the download must resume at 400 through the
        // redirect and leave only r.bin behind.
        String partial = ArcherExternalOverFroyo.getInstance(activity).createExternalFile("r.bin.downloading");
        try (FileOutputStream out = new FileOutputStream(partial)) { out.write(DATA, 0, 400); }
        archer.downOperate(activity, download("/go/r.bin"));
        assertComplete("r.bin");
        assertEquals("400 1000", preview);
        assertEquals(Collections.singletonList("bytes=400-"), ranges);
        assertFalse(new File(partial).exists());
    }

    @Test
    public void emptyErrorReplyFailsAndFinishedPartialFileIsKept() throws Exception {
        archer.downOperate(activity, download("/gone/x.bin"));
        // A 404 with an empty body reports the download-failure message.
        assertEquals("fail 下载失败", events.poll(5, TimeUnit.SECONDS));
        String partial = ArcherExternalOverFroyo.getInstance(activity).createExternalFile("done.bin.downloading");
        // A partial file that already holds all 1000 bytes makes the server answer 416; the
        // download must still complete, with code 3, and keep those bytes.
        try (FileOutputStream out = new FileOutputStream(partial)) { out.write(DATA); }
        archer.downOperate(activity, download("/files/done.bin"));
        String done = events.poll(5, TimeUnit.SECONDS);
        assertTrue(done, done != null && done.startsWith("complete 3 "));
        // substring(11) skips the text "complete 3 " and leaves the file path.
        assertArrayEquals(DATA, Files.readAllBytes(new File(done.substring(11)).toPath()));
    }

    @Test
    public void permissionRequestGoesThroughActivityCompat() {
        shadowOf(activity.getApplication()).denyPermissions(WRITE);
        // Checks PermissionsUtils against Robolectric's shadow grants, then the request recorded
        // on the shadow activity.
        assertFalse(PermissionsUtils.checkSelfPermission(activity, WRITE));
        PermissionsUtils.requestPermissions(activity, new String[]{WRITE}, Archer.WRITE_EXTERNAL_STORAGE_CODE);
        ShadowActivity.PermissionsRequest req = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Archer.WRITE_EXTERNAL_STORAGE_CODE, req.requestCode);
        assertArrayEquals(new String[]{WRITE}, req.requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        assertTrue(PermissionsUtils.checkSelfPermission(activity, WRITE));
    }

    @Test
    public void downloadWithoutWritePermissionWaitsForGrant() throws Exception {
        shadowOf(activity.getApplication()).denyPermissions(WRITE);
        archer.downOperate(activity, download("/files/gate.bin"));
        String[] perms = {WRITE};
        archer.onRequestPermissionsResult(activity, 0, perms, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result must not start the download: no event within 300 ms and no request
        // reaching the server.
        assertNull(events.poll(300, TimeUnit.MILLISECONDS));
        assertTrue(ranges.isEmpty());
        // The later grant starts the same pending download.
        archer.onRequestPermissionsResult(activity, 0, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertComplete("gate.bin");
    }

    @Test
    public void closeCancelsRunningDownload() throws Exception {
        DownRunnable down = download("/slow/c.bin");
        archer.downOperate(activity, down);
        // Waits for the first progress callback, so close hits a download in the middle of its
        // stream.
        assertTrue(progressed.await(5, TimeUnit.SECONDS));
        archer.close(down);
        assertEquals("cancel -1", events.poll(1, TimeUnit.SECONDS));
        // Closing reports a cancel with -1 and cancels the runnable's future.
        assertTrue(down.getFuture().isCancelled());
        release.countDown();
        // After release the cancelled download must report nothing more, and progress must have
        // stopped at the first 100 bytes.
        assertNull(events.poll(500, TimeUnit.MILLISECONDS));
        assertEquals(100, lastProgress);
    }

    @Test
    public void closeLeavesOtherDownloadsRunning() throws Exception {
        // Two slow downloads run; progressed opens on the first progress from either one, and only
        // the closed one may report a cancel.
        archer.downOperate(activity, download("/slow/kept.bin"));
        DownRunnable down = download("/slow/dropped.bin");
        archer.downOperate(activity, down);
        assertTrue(progressed.await(5, TimeUnit.SECONDS));
        archer.close(down);
        assertEquals("cancel -1", events.poll(1, TimeUnit.SECONDS));
        release.countDown();
        // The download that was not closed finishes once the handler is released.
        assertComplete("kept.bin");
    }

    private JsonPostRunnable jsonPost(String path) {
        JsonPostRunnable post = new JsonPostRunnable().setUrl(base + path);
        // The queue strings are what the JSON test parses: json followed by the parsed object, or
        // fail followed by the message.
        post.setData("{\"a\":7}").setContentType("application/json");
        post.setOnJsonPostRunnableCallback(new JsonPostRunnable.OnJsonPostRunnableCallback() {
            public void onCancel(int code, String msg) { events.add("cancel"); }
            public void onFailure(int code, String msg) { events.add("fail " + msg); }
            public void onSuccess(int code, JSONObject json) { events.add("json " + json); }
        });
        return post;
    }

    private DownRunnable download(String path) {
        // Each queue string names the callback and its code; onPreview and onProgress write fields
        // instead, so the queue holds only final outcomes.
        return new DownRunnable(activity).setUrl(base + path).setListener(new DownRunnable.OnDownRunnableListener() {
            public void onCancel(int what, String msg) { events.add("cancel " + what); }
            public void onComplete(int what, String location) { events.add("complete " + what + " " + location); }
            public void onFailure(int what, String msg) { events.add("fail " + msg); }
            public void onPreview(long current, long total) { preview = current + " " + total; }
            public void onProgress(long start, long current, long total) { lastProgress = current; progressed.countDown(); }
        });
    }

    private void assertComplete(String name) throws Exception {
        String done = events.poll(5, TimeUnit.SECONDS);
        // Code 1 marks a fresh completion; the path must end with the requested name, and the file
        // must hold the full pattern.
        assertTrue(done, done != null && done.startsWith("complete 1 ") && done.endsWith(File.separator + name));
        assertArrayEquals(DATA, Files.readAllBytes(new File(done.substring(11)).toPath()));
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        // Sends the exact body length, and try-with-resources closes the body stream, which ends
        // the exchange.
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Reads one byte at a time until read returns -1 at the end of the stream.
        for (int b; (b = in.read()) != -1; ) buf.write(b);
        return buf.toByteArray();
    }
}
