/*
 * Receives the text a finished QR scan gave, from QrScanner.scan.
 */
package eu.calrirex.dropmenote.callback;

public interface ScanCallback {
    void scanCompleted(String text);
}
