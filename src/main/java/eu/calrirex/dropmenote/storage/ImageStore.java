/*
 * Writes an image into a file in the activity's private files directory and reads a stored file
 * back as base64 text. Both methods resolve the same plain name through file(), so a name saved
 * with save is what loadBase64 reads. I/O errors are passed to p.a and not thrown, so callers must
 * be ready for nothing written or for a null result.
 */
package eu.calrirex.dropmenote.storage;

import android.graphics.Bitmap;
import android.util.Base64;

import com.codename1.i.p;
import com.codename1.impl.android.AndroidNativeUtil;
import com.codename1.r.ab;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public final class ImageStore {
    private ImageStore() {}

    /** Stores the image under the name in the app's storage; format null means JPEG, quality null means 90. */
    public static void save(String name, ab image, Bitmap.CompressFormat format, Integer quality) {
        // FileOutputStream replaces an existing file of that name, so saving under a name again
        // overwrites the earlier image.
        try (OutputStream out = new FileOutputStream(file(name))) {
            // For a lossless format such as PNG, Bitmap.compress ignores the quality value.
            image.bitmap.compress(format == null ? Bitmap.CompressFormat.JPEG : format, quality == null ? 90 : quality, out);
        } catch (IOException err) {
            p.a(err);
        }
    }

    /** The stored file as base64 text, null when it can't be read. */
    public static String loadBase64(String name) {
        try {
            // NO_WRAP leaves out line breaks, so the whole file comes back as one line that can be
            // placed inside a data URL or a script string.
            return Base64.encodeToString(Files.readAllBytes(file(name).toPath()), Base64.NO_WRAP);
        } catch (IOException err) {
            p.a(err);
            return null;
        }
    }

    private static File file(String name) {
        // The name is taken relative to getFilesDir(), so getActivity() must already hold an
        // activity when this runs.
        return new File(AndroidNativeUtil.getActivity().getFilesDir(), name);
    }
}
