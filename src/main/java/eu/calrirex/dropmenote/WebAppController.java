/*
 * Application controller that the activity calls at fixed points. setupTheme runs once for global
 * configuration. resumeWebScreen and pauseWebScreen follow activity resume and stop, and a(String)
 * opens a chat when a push message carries a chat URL. The busy and chatOpening flags stop a
 * second WebScreen from being built while one is showing or a chat is opening. The welcome page
 * waits for deviceId, which b(String) fills in.
 */
package eu.calrirex.dropmenote;

import com.codename1.i.p;
import com.codename1.p.e;
import com.codename1.r.bb;
import com.codename1.r.g.j;
import com.codename1.r.h_2;
import com.codename1.r.l.d;
import com.codename1.r.s;
import com.codename1.r.t;
import com.codename1.r.y;

import eu.calrirex.dropmenote.ui.webview.WebScreen;

public class WebAppController implements e {
    private y currentForm;

    /**
     * Set when a screen is shown or a chat push is handled; reset only by pauseWebScreen and
     * clearBusy.
     */
    private boolean busy = false;
    private boolean chatOpening = false;

    private d theme;
    /**
     * volatile because the waiting thread in resumeWebScreen reads it while b(String) writes it
     * from another thread.
     */
    private volatile String deviceId;

    public void setupTheme(Object caller) {
        t.c().e(true);
        t.c().b("iosHideToolbar", "true");
        t.c().b("WebLoadingHidden", "true");
        t.c().a(ClearCacheTask.getInstance());
        h_2.a(2);
        theme = j.f("/theme");
        d.a(theme);

        bb.c(true);
        if(h_2.b() != null) {
            bb toolbar = h_2.b().do__2();
            if(toolbar != null) {
                h_2.b().dl();
                toolbar.cj();
            }
        }

        p.b(true);
        p.b();
        // Registers the singleton connection-error listener as part of the one-time setup.
        h_2.a(ConnectionErrorListener.getInstance());
    }

    public WebScreen webScreen;

    public void resumeWebScreen() {
        currentForm = h_2.b();

        // An existing form gets cn() and its page rebinds QR buttons on the next load; no new
        // WebScreen is created.
        if(currentForm != null) {
            currentForm.cn();

            if(webScreen != null) {
                webScreen.refreshOnLoad();
            }
            busy = true;
        } else {
            // A new screen is built only when neither a chat push nor an earlier resume is in
            // progress.
            if (!chatOpening && !busy ) {
                webScreen = new WebScreen(deviceId);
                webScreen.showSplash();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // wait up to 6 seconds for the device id to arrive
                        long startedAt = System.currentTimeMillis();
                        // Polls every 500 ms for at most 6000 ms; if deviceId is still null, open
                        // falls back to the welcome URL without the di parameter.
                        while (deviceId == null && System.currentTimeMillis() - startedAt < 6000) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {

                            }
                        }
                        webScreen.open(deviceId);
                    }
                }).start();
            }
            busy = true;
        }
    }

    public void pauseWebScreen() {
        currentForm = h_2.b();

        if(currentForm instanceof  s) {
            ((s) currentForm).cp();
            currentForm = h_2.b();
        }

        busy = false;
    }

    public void clearBusy() {
        busy = false;
    }

    @Override
    public void a(String push) {
        String UNIQUE_MARKER = "#_CHAT_URL_#";
        // Messages without the marker, or messages arriving while busy, are dropped.
        if(push.contains(UNIQUE_MARKER) && !busy) {
            chatOpening = true;
            busy = true;

            // Everything after the first marker becomes the URL; for example "abc#_CHAT_URL_#xyz"
            // yields "xyz".
            String chatUrl = push.substring(push.indexOf(UNIQUE_MARKER) + UNIQUE_MARKER.length());
            if(chatUrl != null) {

                bb.c(true);
                if(h_2.b() != null) {
                    bb toolbar =  h_2.b().do__2();
                    if(toolbar != null) {
                        h_2.b().dl();
                        toolbar.cj();
                    }
                }
                theme = j.f("/theme");
                d.a(theme);

                webScreen = new WebScreen(deviceId);
                webScreen.openChat(chatUrl, deviceId);
            }

            // busy stays true after the chat opens, so later pushes and resumes are ignored until
            // pauseWebScreen or clearBusy runs.
            chatOpening = false;
        }
    }

    @Override
    public void b(String deviceTechnicalCode) {
        deviceId = com.codename1.p.a.a();
    }

    /**
     * The exception message is the code, a space, then the text; for example, code 0 with "x"
     * gives "0 x".
     */
    @Override
    public void a(String message, int code) {
        p.a(new Exception(code + " " + message));
    }
}
