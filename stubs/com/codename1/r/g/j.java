package com.codename1.r.g;

import com.codename1.r.l.d;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/** Stand-in: the framework's UIManager; a theme is UIID properties. */
public class j {
    public static d f(String name) {
        Properties theme = new Properties();
        try (InputStream in = j.class.getResourceAsStream(name)) {
            theme.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new d(theme);
    }
}
