package com.codename1.i;

import com.codename1.r.b.a;

/** Stand-in: the framework's NetworkEvent, handed to error listeners until one consumes it. */
public class r extends a {
    private final Exception error;
    boolean consumed;

    public r(f request, Exception error) {
        super(request);
        this.error = error;
    }

    public void g() { consumed = true; }
    public Exception b() { return error; }
    public f a() { return (f) e(); }
}
