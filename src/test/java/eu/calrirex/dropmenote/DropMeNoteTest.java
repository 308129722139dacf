/*
 * Drives the whole app inside Robolectric and plays the web page's side by hand. Each test resets
 * static state with newProcess, starts DropMeNoteStub as a fresh activity, then waits on the
 * framework's serial queue with serial() and on the main looper with await(). Robolectric's
 * WebView runs no page, so the tests finish loads through the WebView client, call the cn1
 * JavaScript interface as the page would, and feed activity results back with receiveResult. What
 * the app did is read back as the last loaded URL, the last evaluated script and the next started
 * activity.
 */
package eu.calrirex.dropmenote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;

import com.codename1.i.f;
import com.codename1.impl.android.AndroidNativeUtil;
import com.codename1.impl.android.c;
import com.codename1.r.bb;
import com.codename1.r.d_2;
import com.codename1.r.h_2;
import com.codename1.r.s;
import com.codename1.r.t;
import com.codename1.r.y;
import com.google.firebase.iid.FirebaseInstanceId;

import eu.calrirex.dropmenote.ui.webview.WebScreen;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The app as Android starts it in a new process; the page is played through Robolectric's WebView. */
@RunWith(RobolectricTestRunner.class)
public class DropMeNoteTest {
    /**
     * SCAN is the action a scanner Intent carries; CHAT is the chat page the chat and device id
     * tests open and load.
     */
    private static final String SCAN = "com.google.zxing.client.android.SCAN", CHAT = "https://app.webnotes.example/chat/5";
    /**
     * Set by start() and used to pause, stop, resume and destroy the current activity and to read
     * its started activities.
     */
    private ActivityController<DropMeNoteStub> app;

    @Before
    public void newProcess() throws Exception {
        // Each row is class, static field and value: the first-run flag back to true, the held
        // controller and t's instance back to null, bb's global flag off. Without this, a test
        // would see the controller and screens left by the test before it.
        for (Object[] f : new Object[][] {{DropMeNoteStub.class, "firstRun", true}, {DropMeNoteStub.class, "controller", null},
                {t.class, "instance", null}, {bb.class, "global", false}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, f[2]);
        }
        // With no context and no lifecycle listeners, the next activity registers itself from
        // nothing, which destroyRemovesSignInListener counts on.
        c.context = null;
        AndroidNativeUtil.lifecycleListeners.clear();
        // Every test starts with a push token ready unless it nulls this first.
        FirebaseInstanceId.token = "tok";
    }

    DropMeNoteStub start() throws InterruptedException {
        // setup() takes the activity through create, start and resume before serial() lets work
        // queued during start run.
        app = Robolectric.buildActivity(DropMeNoteStub.class).setup();
        serial();
        return app.get();
    }

    /** Waits until what is queued on the framework's serial thread has run. */
    static void serial() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The countdown is queued through t.c().a; if it has not run within five seconds the test
        // fails.
        t.c().a(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    static void await(BooleanSupplier condition, long millis) throws InterruptedException {
        // Polls every 50 ms until the condition holds and fails with "timed out" once millis have
        // passed, so 3000 gives about 60 rounds. Each round idles the main looper so that work
        // posted to it meanwhile runs before the next check.
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean(); Thread.sleep(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static WebScreen webScreen(long millis) throws InterruptedException {
        // A web screen counts as ready only once it has a back command, so one still being built
        // is not returned.
        await(() -> DropMeNoteStub.getController().webScreen != null && DropMeNoteStub.getController().webScreen.getBackCommand() != null, millis);
        return DropMeNoteStub.getController().webScreen;
    }

    static void load(WebScreen screen, String url) {
        // Calling the client's onPageFinished ends a load as a real page would; in d_2 it records
        // the URL and fires the onLoad listeners.
        shadowOf(screen.browser.web).getWebViewClient().onPageFinished(screen.browser.web, url);
    }

    WebScreen loaded() throws Exception {
        start();
        WebScreen screen = webScreen(3000);
        load(screen, loadedUrl(screen));
        return screen;
    }

    static String loadedUrl(WebScreen screen) {
        // The URL last passed to loadUrl, whether or not load() has finished it yet.
        return shadowOf(screen.browser.web).getLastLoadedUrl();
    }

    static String lastJs(WebScreen screen) {
        // Only the last script is kept, so a test reads it right after the step that should have
        // run it.
        return shadowOf(screen.browser.web).getLastEvaluatedJavascript();
    }

    static d_2 page(WebScreen screen) {
        // The cn1 interface is the d_2 itself, so calling it stands for script on the page calling
        // back into the app.
        return (d_2) shadowOf(screen.browser.web).getJavascriptInterface("cn1");
    }

    Intent message(WebScreen screen, String text) throws InterruptedException {
        page(screen).postMessage(text);
        serial();
        // Hands back a started activity's Intent and takes it off the list, or null when the
        // message started none, which secondPickWaitsAndCancelFreesIt relies on.
        return shadowOf(app.get()).getNextStartedActivity();
    }

    void scanned(Intent scan, int result) {
        // The result carries a fixed scan text; CodenameOneActivity passes that data on only for
        // RESULT_OK, so a cancel reaches the app as no result.
        shadowOf(app.get()).receiveResult(scan, result, new Intent().putExtra("SCAN_RESULT", "https://app.webnotes.example/qr/9"));
    }

    // Start and push registration

    @Test
    public void splashThenWelcomePageWithPushKey() throws Exception {
        start();
        // bg_splash is the UIID of the form shown right after start, before the web screen takes
        // its place.
        assertEquals("bg_splash", h_2.b().getUIID());
        WebScreen screen = webScreen(3000);
        // The push token "tok" reaches the welcome URL as the di parameter cn1-fcm-tok.
        assertEquals(WelcomeUrls.welcomeUrl + "&di=cn1-fcm-tok", loadedUrl(screen));
        load(screen, loadedUrl(screen));
        assertSame(screen, h_2.b());
        // Only after the page has loaded is the device id handed to it through script.
        assertEquals("deviceId='cn1-fcm-tok';", lastJs(screen));
        // Opening a chat with a second id and then loading that page gives the page the new id
        // instead.
        screen.openChat(CHAT, "id2");
        load(screen, CHAT);
        assertEquals("deviceId='id2';", lastJs(screen));
    }

    @Test
    public void noPushKeyWithinSixSecondsLoadsPlainWelcomePage() throws Exception {
        // With no token at all, the app still loads the welcome page, without di; the 9-second
        // wait covers its delay.
        FirebaseInstanceId.token = null;
        start();
        assertEquals(WelcomeUrls.welcomeUrl, loadedUrl(webScreen(9000)));
    }

    @Test
    public void lateTokenIsRetriedKeptAndLastsAcrossRestart() throws Exception {
        FirebaseInstanceId.token = null;
        start();
        // Set after start, so the first tries find no token and a later try has to pick it up.
        FirebaseInstanceId.token = "late";
        assertEquals(WelcomeUrls.welcomeUrl + "&di=cn1-fcm-late", loadedUrl(webScreen(5000)));
        // A full teardown and reset stand for a restart; with no token now, the key from the
        // earlier run must still come from com.codename1.p.a.a(), which reads push_key from
        // preferences.
        app.pause().stop().destroy();
        newProcess();
        FirebaseInstanceId.token = null;
        start();
        assertEquals("cn1-fcm-late", com.codename1.p.a.a());
    }

    // Pushes

    @Test
    public void registrationErrorIsLogged() throws Exception {
        start();
        // Calls the controller's error callback directly with a message and code 7; the CN1 log
        // must hold both as "7 no push service".
        DropMeNoteStub.getController().a("no push service", 7);
        assertTrue(ShadowLog.getLogsForTag("CN1").stream().anyMatch(log -> log.msg.contains("7 no push service")));
    }

    @Test
    public void firstRunRegistersOnceAndKeepsDeviceId() throws Exception {
        List<HttpURLConnection> requests = new CopyOnWriteArrayList<>();
        // the maker's registration service, answered at the JVM's HTTP level
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                // Each connection answers 200 with a fixed eight-byte body and is recorded for the
                // checks below.
                HttpURLConnection request = new HttpURLConnection(url) {
                    public void connect() {}
                    public void disconnect() {}
                    public boolean usingProxy() { return false; }
                    public int getResponseCode() { return 200; }
                    public InputStream getInputStream() { return new ByteArrayInputStream(new byte[] {0, 0, 0, 0, 0, 0, 1, 42}); }
                };
                requests.add(request);
                return request;
            }
        });
        DropMeNoteStub activity = start();
        // Waits until DeviceId__$ in CN1Preferences holds 298, the id the app stores from that
        // answer.
        await(() -> activity.getSharedPreferences("CN1Preferences", 0).getLong("DeviceId__$", 0) == 298, 5000);
        assertEquals("GET", requests.get(0).getRequestMethod());
        assertTrue(requests.get(0).getURL().toString().startsWith("https://codename-one.appspot.com/registerDeviceServlet?a=DropMeNote&"));
        // A second start in a fresh process must not register again: 300 ms later there is still
        // only the first request.
        newProcess();
        start();
        Thread.sleep(300);
        assertEquals(1, requests.size());
    }

    @Test
    public void chatPushOpensChatWhileNotBusy() throws Exception {
        WebScreen welcome = loaded();
        // The push arrives while the activity is stopped; the text after the #_CHAT_URL_# marker
        // is the chat URL.
        app.pause().stop();
        com.codename1.impl.a.b("New note#_CHAT_URL_#" + CHAT);
        WebScreen chat = DropMeNoteStub.getController().webScreen;
        // The chat gets a new WebScreen rather than reusing the welcome one.
        assertNotSame(welcome, chat);
        assertEquals(CHAT, loadedUrl(chat));
        load(chat, CHAT);
        // After resuming, the chat screen and not the welcome one is the current form.
        app.start().resume();
        serial();
        assertSame(chat, h_2.b());
    }

    @Test
    public void pushWhileBusyOrWithoutMarkerChangesNothing() throws Exception {
        WebScreen welcome = loaded();
        // Sent while the activity still runs, a chat push is ignored.
        com.codename1.impl.a.b("#_CHAT_URL_#" + CHAT);
        app.pause().stop();
        // A push without the marker is ignored even while stopped.
        com.codename1.impl.a.b("Hello");
        assertSame(welcome, DropMeNoteStub.getController().webScreen);
    }

    // The page bridge

    @Test
    public void messagesOpenLinkOutsideAndScannerWhoseTextOpensInThePage() throws Exception {
        WebScreen screen = loaded();
        String welcome = loadedUrl(screen);
        // openWeb starts a viewer activity outside the app with the link as its data.
        assertEquals("https://example.org/doc", message(screen, "openWeb#CALRIREX#https://example.org/doc").getDataString());
        // A cancelled scan leaves the page at the welcome URL.
        scanned(message(screen, "openScanner#CALRIREX#"), Activity.RESULT_CANCELED);
        assertEquals(welcome, loadedUrl(screen));
        scanned(message(screen, "openScanner#CALRIREX#"), Activity.RESULT_OK);
        assertEquals("https://app.webnotes.example/qr/9", loadedUrl(screen));
    }

    @Test
    public void qrButtonsAreBoundOnQrPagesOnly() throws Exception {
        WebScreen screen = loaded();
        // Loading the QR list page binds two script callbacks; d_2 numbers callbacks in the order
        // they are added and none came before, so 0 is the scan button and 1 the gallery button.
        load(screen, "https://app.webnotes.example/qrcodelist");
        // onSuccess stands for the page reporting a click on the bound button.
        page(screen).onSuccess(0, "clicked");
        Intent scan = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(SCAN, scan.getAction());
        scanned(scan, Activity.RESULT_OK);
        assertEquals("https://app.webnotes.example/qr/9", loadedUrl(screen));
        page(screen).onSuccess(1, "clicked");
        assertEquals(Intent.ACTION_PICK, shadowOf(app.get()).getNextStartedActivity().getAction());
        load(screen, "https://app.webnotes.example/saveqrcode");
        // The save page binds the photo button with a wrapped script; the notes page runs none, so
        // the last script is still the very same String.
        String photoButton = lastJs(screen);
        assertTrue(photoButton.startsWith("(function(callback){qrPhotoUploadButtonForApp.onclick="));
        load(screen, "https://app.webnotes.example/notes");
        assertSame(photoButton, lastJs(screen));
    }

    @Test
    public void backKeyClicksThePagesBackButtons() throws Exception {
        WebScreen screen = loaded();
        // The activity runs the form's back command on the serial queue, so serial() must pass
        // before the page's script is checked.
        app.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        serial();
        assertTrue(lastJs(screen).contains("document.getElementsByName(\"appBackButton\")"));
    }

    // Gallery

    @Test
    public void pickedPictureReachesThePageAsScaledJpeg() throws Exception {
        WebScreen screen = loaded();
        File picture = new File(app.get().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 100 × 50 PNG; the 500 × 800 JPEG checked below shows that the app's output does
            // not keep the picture's 2:1 shape.
            Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = message(screen, "openGallery#CALRIREX#");
        assertEquals("image/*", pick.getType());
        shadowOf(app.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The same base64 must appear twice, as the image's src and as its base64 value; the
        // backreference makes the second copy equal the first.
        Matcher sent = Pattern.compile("'src', 'data:image/jpeg;base64,([^']+)'.*'base64', 'data:image/jpeg;base64,\\1'").matcher(lastJs(screen));
        assertTrue(sent.find());
        byte[] jpeg = Base64.decode(sent.group(1), 0);
        // A JPEG file always starts with the bytes FF D8.
        assertEquals(0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(500, image.getWidth());
        assertEquals(800, image.getHeight());
    }

    @Test
    public void secondPickWaitsAndCancelFreesIt() throws Exception {
        WebScreen screen = loaded();
        Intent pick = message(screen, "openGallery#CALRIREX#");
        // While the first pick is still open, a second request starts nothing.
        assertNull(message(screen, "openGallery#CALRIREX#"));
        // A cancelled result with no data lets the next request start the picker again.
        shadowOf(app.get()).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNotNull(message(screen, "openGallery#CALRIREX#"));
    }

    // Lifecycle, network errors, set-up

    @Test
    public void stopDisposesTheShowingDialog() throws Exception {
        WebScreen screen = loaded();
        // After stop, the current form is the web screen again, not what s.a put up.
        s.a("Note", "Saved", "OK", null);
        app.pause().stop();
        assertSame(screen, h_2.b());
    }

    @Test
    public void resumeShowsTheRememberedFormWithoutSecondSplash() throws Exception {
        WebScreen screen = loaded();
        app.pause();
        // While paused, cn() runs on a new y; after resume both h_2.b() and the controller must
        // still give the same web screen, so no second splash or screen was built.
        new y().cn();
        app.resume();
        serial();
        assertSame(screen, h_2.b());
        assertSame(screen, DropMeNoteStub.getController().webScreen);
    }

    @Test
    public void destroyRemovesSignInListener() throws Exception {
        start();
        // Start registers exactly one lifecycle listener and destroy removes it again.
        assertEquals(1, AndroidNativeUtil.lifecycleListeners.size());
        app.pause().stop().destroy();
        assertTrue(AndroidNativeUtil.lifecycleListeners.isEmpty());
    }

    @Test
    public void failedRequestShowsConnectionError() throws Exception {
        start();
        f request = new f();
        // Nothing normally listens on port 1 of localhost, so the send fails and, since the
        // request does not fail silently, the error goes to the network error listeners the app
        // added.
        request.e("http://localhost:1/notes");
        com.codename1.i.s.f().b(request);
        // The app's error listener answers by showing an s form with the title and text checked
        // below.
        await(() -> h_2.b() instanceof s, 5000);
        assertEquals("Connection Error", h_2.b().getTitle());
        assertEquals("There was a networking error in the connection to http://localhost:1/notes", ((s) h_2.b()).getText());
    }

    @Test
    public void setUpFlushesStorageCacheAndTurnsOnGlobalToolbar() throws Exception {
        // A file put in the cache dir before start must be gone once start has finished.
        File cached = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "old");
        assertTrue(cached.createNewFile());
        start();
        assertFalse(cached.exists());
        // bb's global flag, cleared in newProcess, must be on after start; a new y then gives a
        // non-null do__2().
        assertNotNull(new y().do__2());
    }
}
