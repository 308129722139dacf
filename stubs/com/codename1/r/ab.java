package com.codename1.r;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/** Stand-in: the framework's Image. */
public class ab {
    public final Bitmap bitmap;

    private ab(Bitmap bitmap) { this.bitmap = bitmap; }

    public static ab b(String path) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("Cannot read the image " + path);
        }
        return new ab(bitmap);
    }

    public ab e(int width, int height) { return new ab(Bitmap.createScaledBitmap(bitmap, width, height, true)); }
}
