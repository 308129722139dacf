/*
 * Scan callback created when the page sends the openScanner message; each completed scan hands its
 * text to the owning WebScreen's browser through b(String).
 */
package eu.calrirex.dropmenote.ui.webview;

import eu.calrirex.dropmenote.callback.ScanCallback;

final class ScannerHandler implements ScanCallback {
    private final WebScreen screen;
    private ScannerHandler(WebScreen screen) {
        this.screen = screen;
    }
    public static ScanCallback create(WebScreen screen) {
        return new ScannerHandler(screen);
    }

    @Override
    public void scanCompleted(String text) {
        screen.browser.b(text);
    }
}
