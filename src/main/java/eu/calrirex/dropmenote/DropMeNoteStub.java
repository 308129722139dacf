/*
 * Android activity that hosts the app and drives one static WebAppController through the activity
 * lifecycle. onCreate registers libraries and lifecycle listeners. onResume writes configuration
 * keys, creates the controller once and hands the form saved by onPause to initForm through
 * t.c().a. On the first run initForm sets up the theme, the push token and a one-time device ping;
 * on later runs it re-shows the saved form. onStop blocks until controller.pauseWebScreen has run,
 * and onDestroy queues controller.clearBusy. The fields instance, firstRun and controller are
 * static, so they outlive any one activity object.
 */
package eu.calrirex.dropmenote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.codename1.h.a.d;
import com.codename1.i.f;
import com.codename1.i.s;
import com.codename1.i.v;
import com.codename1.impl.android.AndroidNativeUtil;
import com.codename1.impl.android.CodenameOneActivity;
import com.codename1.impl.android.n;
import com.codename1.p.e;
import com.codename1.q.c;
import com.codename1.r.t;
import com.codename1.r.y;
import com.codename1.social.GoogleImpl;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DropMeNoteStub extends CodenameOneActivity {
    /**
     * Set by the constructor, so it always points at the most recently created activity;
     * isForeground reads it.
     */
    private static DropMeNoteStub instance;
    /**
     * Static, so the theme, push and ping setup in initForm runs once per process, not once per
     * activity object.
     */
    private static boolean firstRun = true;
    /**
     * Created once in onResume and reused by every later activity object in the same process,
     * together with its busy, webScreen and deviceId state.
     */
    private static WebAppController controller;

    /**
     * Guards pendingForm across onPause, onResume, onStop and the restore path of initForm.
     */
    private static final Object lock = new Object();
    /**
     * The form captured in onPause; onResume passes it to initForm, which then re-shows it instead
     * of calling resumeWebScreen.
     */
    private y pendingForm;
    private boolean visible;

    public DropMeNoteStub() {
        instance = this;
    }

    public static WebAppController getController() { return controller; }

    @Override
    protected Object a() {
        return controller;
    }

    /**
     * True only between onResume and the next onPause, onStop or onDestroy of the latest activity
     * object.
     */
    public static boolean isForeground() {
        return instance != null && instance.visible;
    }

    public String decodeString(String str) {
        return com.codename1.i.y.g(str);
    }

    /**
     * Empty by default; entries widen what b(String) accepts.
     */
    String[] extraAllowed = new String[0];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        c.a(com.codename1.h.a.b.class, d.class);
        c.a(org.a.a.a.class, org.a.a.c.class);

        t.c().b("IncludeGPlayServices", "true");
        GoogleImpl.init();

        // Registered here and removed in onDestroy, so the two calls must stay paired.
        AndroidNativeUtil.addLifecycleListener((n) com.codename1.social.a.getInstance());
    }

    @Override
    protected void onResume() {
        visible = true;
        super.onResume();
        // When j() is true, the method calls d(false) and skips configuration, controller creation
        // and form restore; visible has already been set to true.
        if (j()) {
            d(false);
            return;
        }

        // Configuration keys are written only when t.b() is false; both branches pass this
        // activity to com.codename1.impl.android.c.a.
        if(!t.b()) {
            com.codename1.impl.android.c.a((Context) this);

            t.c().b("gcm.sender_id", "YOUR_GCM_SENDER_ID");
            t.c().b("build_key", decodeString("NmExNmc+MG0kPj48byM7c3ciPi0iIC81KCMjLHh9LBNDG0BH"));
            t.c().b("package_name", "eu.calrirex.dropmenote");
            t.c().b("built_by_user", decodeString(""));

            t.c().b("android.NotificationChannel.id", "cn1-channel");
            t.c().b("android.NotificationChannel.name", "Notifications");
            t.c().b("android.NotificationChannel.description", "Remote notifications");
            t.c().b("android.NotificationChannel.importance", "2");
            t.c().b("android.NotificationChannel.enableLights", "true");
            t.c().b("android.NotificationChannel.lightColor", String.valueOf(android.graphics.Color.RED));
            t.c().b("android.NotificationChannel.enableVibration", "false");
            t.c().b("android.NotificationChannel.vibrationPattern", null);
        } else {
            com.codename1.impl.android.c.a((Context) this);
        }

        // Because controller is static, a recreated activity reuses the existing controller rather
        // than building a new one.
        if(controller == null) {
            controller = new WebAppController();
            // WebAppController implements e, so this check holds and the controller is passed to
            // com.codename1.impl.a.a on creation.
            if(controller instanceof e) {
                com.codename1.impl.a.a(controller);
            }

            if(controller instanceof com.codename1.p.d) {
                try {
                    com.codename1.impl.android.c.a((com.codename1.p.d)controller);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Unlike the block above, this runs on every resume that gets this far and passes both the
        // controller and the current activity.
        if(controller instanceof e) {
            com.codename1.impl.android.c.a(controller, this);
        }

        if(controller instanceof com.codename1.k.b) {
            Intent i = getIntent();
            // The extra is removed before the controller is called, so resuming again with the
            // same Intent does not deliver the id twice.
            if(i != null && i.getExtras() != null && i.getExtras().containsKey("LocalNotificationID")) {
                String id = i.getExtras().getString("LocalNotificationID");
                i.removeExtra("LocalNotificationID");
                ((com.codename1.k.b)controller).a(id);
            }
        }

        // The Runnable copies pendingForm into its own field when it is created, before
        // pendingForm is cleared below, so initForm still gets the paused form even though it runs
        // later.
        t.c().a(new Runnable() {
            y form = pendingForm;
            public void run() {
                initForm(form);
            }
        });

        synchronized (lock) {
            pendingForm = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        synchronized (lock) {
            // Records the form t.c().B() returns at pause time so that the next onResume can hand
            // it back.
            pendingForm = t.c().B();
        }
        visible = false;
    }

    public void initForm(y currentForm) {
        // First call in the process: theme, push-token and ping setup, after which control falls
        // through to resumeWebScreen whatever currentForm is.
        if(firstRun) {
            firstRun = false;
            controller.setupTheme(this);
            try {
                // A null token triggers exactly one retry 2000 ms later; if the retry also gets
                // null, nothing more is attempted.
                String key = FirebaseInstanceId.a().d();
                if(key != null) {
                    // Both the stored push_key and the value passed to controller.b carry the
                    // cn1-fcm- prefix.
                    v.a("push_key", "cn1-fcm-" + key);
                    if(controller instanceof e) {
                        controller.b("cn1-fcm-" + key);
                    }
                } else {
                    // try again in 2 seconds...
                    Timer timer = new Timer();
                    // The task cancels its own Timer, so it fires once and the timer thread ends;
                    // the retry itself runs on the UI thread through runOnUiThread.
                    timer.schedule(new TimerTask() {
                        public void run() {
                            timer.cancel();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    String key = FirebaseInstanceId.a().d();
                                    if(key != null) {
                                        v.a("push_key", "cn1-fcm-" + key);
                                        if(controller instanceof e) {
                                            controller.b("cn1-fcm-" + key);
                                        }
                                    }
                                }
                            });
                        }
                    }, 2000);
                }
            } catch(Exception e) {
                // An exception from the token lookup reaches WebAppController.a(String, int) with
                // code 0, which passes p.a an Exception whose message starts with "0 Failed to
                // register push:".
                if(controller instanceof com.codename1.p.e) {
                    controller.a("Failed to register push: " + e.getMessage(), 0);
                }
                System.out.println("Failed to get fcm token.");
                e.printStackTrace();
            }

            // The flag defaults to true and is written false before the request is built, so the
            // ping is attempted only once, even if that attempt fails.
            if (v.b("cn1_first_time_req", true)) {
                // first time running the app, send a ping...
                v.a("cn1_first_time_req", false);
                f firstTime = new f() {
                    @Override
                    protected void a(InputStream i) throws IOException {
                        // The response body is read as one 8-byte big-endian long by
                        // DataInputStream.readLong; a shorter body throws EOFException.
                        v.a("DeviceId__$", new DataInputStream(i).readLong());
                    }

                    // Both error callbacks are empty, so a failed ping leaves no trace.
                    @Override
                    protected void a(int responseCode, String message) {}

                    @Override
                    protected void a(Exception err) {}
                };
                firstTime.a(false);
                firstTime.c(true);
                firstTime.e("https://codename-one.appspot.com/registerDeviceServlet");
                firstTime.c("a", "DropMeNote");
                firstTime.c("b", "YOUR_APP_ID");
                firstTime.c("by", "");
                firstTime.c("p", "eu.calrirex.dropmenote");
                firstTime.c("v", t.c().a("AppVersion", "0.1"));
                firstTime.c("pl", t.c().Y());
                firstTime.c("u", "");
                s.f().b(firstTime);
            }
        } else {
            // On later runs a non-null saved form gets co() if it is an s and cn() otherwise. The
            // method then calls d() and b(false) and returns without reaching resumeWebScreen.
            synchronized (lock) {
                if(currentForm != null) {
                    if(currentForm instanceof com.codename1.r.s) {
                        ((com.codename1.r.s) currentForm).co();
                    } else {
                        currentForm.cn();
                    }

                    d();

                    b(false);
                    return;
                }
            }
        }

        // Reached on the first run and on later runs with no saved form; the controller either
        // re-shows its current form or builds a new WebScreen.
        controller.resumeWebScreen();
    }

    @Override
    protected void onStop() {
        com.codename1.impl.android.c.e(this);
        super.onStop();
        // When f() is true the method returns early, leaving pendingForm as onPause set it and
        // visible unchanged.
        if(f()) {
            return;
        }

        // Clearing the saved form here means a resume after a full stop goes to resumeWebScreen
        // rather than re-showing the old form.
        synchronized (lock) {
            pendingForm = null;
        }

        // A one-element array serves as both the completion flag and the monitor, so the anonymous
        // Runnable can set it.
        final boolean[] flag = new boolean[1];
        t.c().a(new Runnable() {
            public void run() {
                controller.pauseWebScreen();
                synchronized (flag) {
                    try {
                        flag[0] = true;
                        flag.notify();
                    } catch(Exception ex){}
                }
            }
        });
        // Blocks the calling thread until pauseWebScreen has finished. The timed 500 ms wait
        // re-checks the flag, so a notify sent before this thread starts waiting is not missed.
        while(!flag[0]) {
            synchronized (flag) {
                try {
                    flag.wait(500);
                } catch(Exception ex){}
            }
        }
        visible = false;
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate.
        AndroidNativeUtil.removeLifecycleListener((n) com.codename1.social.a.getInstance());

        super.onDestroy();
        // clearBusy is queued after super.onDestroy, so busy is reset and the next resume with no
        // current form can build a fresh WebScreen.
        t.c().a(new Runnable() {
            public void run() {
                controller.clearBusy();
            }
        });
        com.codename1.impl.android.c.b(this);
        visible = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String i() {
        return decodeString("null");
    }

    /**
     * A URL is allowed if the superclass allows it or if it exactly equals one entry of
     * extraAllowed.
     */
    @Override
    public boolean b(String url) {
        boolean allowed = super.b(url);
        List<String> extra = new ArrayList<String>();
        Collections.addAll(extra, extraAllowed);
        return allowed || extra.contains(url);
    }
}
