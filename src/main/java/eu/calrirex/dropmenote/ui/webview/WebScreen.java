/*
 * Form that hosts a d_2 browser showing either the welcome page or a chat URL, and links the page
 * to native features. Each loadUrl rebuilds the form's content with a new browser. On the first
 * load it sets deviceId in the page, and on every load it rebinds the QR buttons. Page messages
 * containing the openGallery, openScanner or openWeb markers are handled through h_2.a. Gallery
 * picks are scaled, saved through ImageStore and written back into the page as base64 data URIs,
 * and uploading stops two picks from overlapping.
 */
package eu.calrirex.dropmenote.ui.webview;

import com.codename1.i.p;
import com.codename1.r.ab;
import com.codename1.r.bb;
import com.codename1.r.d_2;
import com.codename1.r.h_2;
import com.codename1.r.m_2;
import com.codename1.r.n;
import com.codename1.r.t;
import com.codename1.r.y;
import com.codename1.s.c;
import com.codename1.s.l;
import com.codename1.s.m;

import eu.calrirex.dropmenote.WelcomeUrls;
import eu.calrirex.dropmenote.callback.ScanCallback;
import eu.calrirex.dropmenote.scanner.QrScanner;
import eu.calrirex.dropmenote.storage.ImageStore;

import java.io.IOException;

public class WebScreen  extends y {
    public d_2 browser;
    private boolean firstLoad = true;

    String imageData = null;
    /**
     * Set while a gallery pick is in progress; openGallery ignores further calls until the
     * callback clears it.
     */
    boolean uploading = false;
    /**
     * Reset by each loadUrl, so the deviceId script runs only on the first onLoad of each new
     * browser.
     */
    boolean loaded = false;
    String deviceId;


    private c scanListener;
    private c galleryListener;

    public WebScreen(String deviceId) {
        this.deviceId = deviceId;
    }

    public void open(String deviceId) {
        this.deviceId = deviceId;
        // A null or empty id opens the plain welcome URL; otherwise "&di=" and the id are
        // appended, so id 42 gives "...?v=<time>&di=42".
        if (this.deviceId==null || this.deviceId.isEmpty()) {
            loadUrl(WelcomeUrls.welcomeUrl);
        } else {
            loadUrl(WelcomeUrls.welcomeUrl+"&di="+this.deviceId);
        }
    }

    public void openChat(String chatUrl, String deviceId) {
        this.deviceId = deviceId;
        loadUrl(chatUrl);
    }

    private void loadUrl(String url) {
        // releaseForm acts only when do__2() returns a toolbar.
        releaseForm(do__2());

        a(new com.codename1.r.e.a());
        g("web view screen");

        browser = new d_2();
        browser.a_("0_padding_0_margin");
        browser.B(false);
        browser.b(url);

        // Created before the onLoad handler that passes them to rebindQrButtons.
        scanListener = createScanListener();
        galleryListener = createGalleryListener();
        loaded = false;

        browser.a("onLoad", (e) -> {
            // Only the first onLoad calls cn() and sets the page's deviceId; later loads only
            // rebind the QR buttons.
            if (!loaded) {
                cn();
                browser.c("deviceId='"+deviceId+"';");
            }
            loaded = true;
            rebindQrButtons();
        });

        browser.a("onMessage", (e) -> {
            // Handling is passed to h_2.a; a message that contains several markers triggers each
            // matching action in turn.
            h_2.a(() -> {
                String val = e.e().toString();
                if (val.contains("openGallery#CALRIREX#")) {
                    openGallery();
                    p.a("openGallery from web");
                }
                if (val.contains("openScanner#CALRIREX#")) {
                    QrScanner.scan(WebScreen.this, ScannerHandler.create(WebScreen.this));
                    p.a("openScanner from web");
                }
                if (val.contains("openWeb#CALRIREX#")) {
                    String u = l.a(val, "openWeb#CALRIREX#", "");
                    // A failure from h_2.a(u) goes to p.a instead of propagating out of the
                    // handler.
                    try {
                        h_2.a(u);
                        p.a("openWeb from web");
                    } catch (Exception ex) {
                        p.a(ex);
                    }
                }
            });
        });

        b("Center", browser);

        // Gives every component that browser.I(true) returns the same zero-padding UIID as the
        // browser itself.
        for(n child : browser.I(true)) {
            child.a_("0_padding_0_margin");
        }
        addBackButton();
    }

    private c createScanListener() {
        ScanCallback handler = ScanResultHandler.create(this);
        // The failure callback is empty, so errors from the bound button script are dropped.
        return new c<d_2.a>() {
            @Override
            public void a(d_2.a e) {
                QrScanner.scan(WebScreen.this, handler);
            }

            @Override
            public void a(Object o, Throwable err, int status, String msg) {}
        };
    }

    private void releaseForm(bb toolbar) {
        if(toolbar != null) {
            dl();
            toolbar.cj();
        }
    }

    public void showSplash() {
        // A form separate from this WebScreen, shown while the controller's background thread
        // waits for deviceId and before open builds the browser.
        y splash = new y();

        releaseForm(splash.do__2());

        splash.a_("bg_splash");
        splash.b(com.codename1.r.a.d.a(1000));
        splash.cn();

    }

    private void addBackButton() {
        d(new m_2("Back") {
            @Override
            public void a(com.codename1.r.b.a e) {
                if(browser != null) {
                    // Let the page handle back navigation through its own back buttons
                    browser.b("var x = document.getElementsByName(\"appBackButton\"); var i; for (i = 0; i < x.length; i++) { x[i].click(); }", (m) null);
                }
            }
        });
    }

    public void rebindQrButtons() {
        // The value of p_() is checked for substrings: qrcodelist binds both the scan and gallery
        // buttons, and saveqrcode binds only the gallery button.
        if (browser.p_().contains("qrcodelist")) {
            browser.b("qrScanForApp.onclick=function(){callback.onSuccess('clicked')}", scanListener);
            browser.b("qrPhotoUploadButtonForApp.onclick=function(){callback.onSuccess('clicked')}", galleryListener);
        }
        if (browser.p_().contains("saveqrcode")) {
            browser.b("qrPhotoUploadButtonForApp.onclick=function(){callback.onSuccess('clicked')}", galleryListener);
        }
    }

    public void refreshOnLoad() {
        if(browser!=null) {
            // Called when the controller re-shows an existing form, so the QR buttons are bound
            // again after the page reloads.
            browser.a("onLoad", ((e) -> {
                rebindQrButtons();
            }));
        }
    }

    private c createGalleryListener() {
        return new c<d_2.a>() {
            @Override
            public void a(d_2.a e) {
                openGallery();
            }

            @Override
            public void a(Object o, Throwable err, int status, String msg) {}
        };
    }

    /**
     * Opens the gallery to pick a picture and passes it to the page as base64
     */
    final void openGallery() {
        if(!uploading) {
            uploading = true;
            t.c().a((e) -> {
                // A null event or null value skips the image work and only clears uploading.
                if(e != null && e.e() != null) { 
                    String imageFile = (String)e.e(); 
                    ab img = null; 
                    try { 
                        img = ab.b(imageFile); 
                    } catch (IOException err) { 
                        p.a(err);
                    } 

                    if(img != null) { 
                        // The image passes through e(500, 800) before it is saved under the fixed
                        // name image.jpg, so each pick overwrites the previous file.
                        ImageStore.save("image.jpg", img.e(500, 800), null, null);
                        imageData = ImageStore.loadBase64("image.jpg");
                        // The preview image's src and the upload button's base64 attribute both
                        // receive the same data:image/jpeg URI.
                        browser.c("document.getElementById(\"qrPhotoUploadImageForApp\").setAttribute('src', 'data:image/jpeg;base64," + imageData + "'); document.getElementById(\"qrPhotoUploadButtonForApp\").setAttribute('base64', 'data:image/jpeg;base64," + imageData + "');");
                    } 
                } 
                // Cleared on every callback path, including a failed image read, so the next pick
                // is allowed.
                uploading = false;
            }, 0);
        }
    }
}
