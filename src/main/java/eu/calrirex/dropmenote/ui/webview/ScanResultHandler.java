/*
 * Scan callback bound to one WebScreen; each completed scan passes its text to that screen's
 * browser through b(String), the same call loadUrl uses for the page URL.
 */
package eu.calrirex.dropmenote.ui.webview;

import eu.calrirex.dropmenote.callback.ScanCallback;

final class ScanResultHandler implements ScanCallback {
    private final WebScreen screen;
    private ScanResultHandler(WebScreen screen) {
        this.screen = screen;
    }
    public static ScanCallback create(WebScreen screen) {
        return new ScanResultHandler(screen);
    }

    @Override
    public void scanCompleted(String text) {
        screen.browser.b(text);
    }
}
