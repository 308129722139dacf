/*
 * Starts the external barcode scanner app through an Android intent and hands the scanned text to
 * a ScanCallback. The static scan is the only entry point and the class keeps no state, so each
 * call stands alone. The form and the callback are captured by the result listener until the
 * activity reports back.
 */
package eu.calrirex.dropmenote.scanner;

import android.content.Intent;

import com.codename1.impl.android.AndroidNativeUtil;
import com.codename1.r.y;

import eu.calrirex.dropmenote.callback.ScanCallback;

public final class QrScanner {
    private QrScanner() {}

    /**
     * Asks the barcode scanner app for a QR code; on a scan the form shows again and the callback gets the text.
     * A cancelled scan changes nothing.
     */
    public static void scan(y form, ScanCallback callback) {
        // SCAN_MODE set to QR_CODE_MODE limits the scanner to QR codes; the scanner returns its
        // text in the SCAN_RESULT extra read below.
        Intent intent = new Intent("com.google.zxing.client.android.SCAN").putExtra("SCAN_MODE", "QR_CODE_MODE");
        AndroidNativeUtil.getActivity().startActivityForResult(intent, (e) -> {
            // e.e() is the result Intent, and null stands for no result, so the callback is never
            // called with null text from a cancelled scan.
            if (e.e() != null) {
                form.cn();
                callback.scanCompleted(((Intent) e.e()).getStringExtra("SCAN_RESULT"));
            }
        });
    }
}
