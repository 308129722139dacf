/*
 * A singleton listener that WebAppController.setupTheme registers through h_2.a. Each call casts
 * the event to r and calls g() on it. It passes b() to p.a when that is non-null and calls p.c().
 * It then calls s.a with a "Connection Error" title, a message naming event.a().F(), and "OK".
 */
package eu.calrirex.dropmenote;

import com.codename1.i.p;
import com.codename1.i.r;
import com.codename1.r.b.a;
import com.codename1.r.b.b;
import com.codename1.r.s;

final class ConnectionErrorListener implements b {
    private static final ConnectionErrorListener INSTANCE = new ConnectionErrorListener();
    private ConnectionErrorListener() {}
    public static b getInstance() { return INSTANCE; }

    @Override
    public void a(a err) {
        // The cast throws ClassCastException for any event that is not an r.
        r event = (r)err;
        event.g();
        if(event.b() != null) {
            p.a(event.b());
        }

        p.c();

        s.a("Connection Error", "There was a networking error in the connection to " +
                event.a().F(), "OK", null);
    }
}
