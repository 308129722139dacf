package com.codename1.impl.android;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.codename1.r.b.a;
import com.codename1.r.b.b;
import com.codename1.r.h_2;
import com.codename1.r.m_2;
import com.codename1.r.y;

/** Stand-in: the framework's activity; other apps' results, the back key to the form's back command. */
public abstract class CodenameOneActivity extends Activity {
    private b resultListener;
    private boolean waitingForResult;

    protected abstract Object a();

    /** The listener gets the result's Intent, null when cancelled. */
    public void startActivityForResult(Intent intent, b listener) {
        resultListener = listener;
        waitingForResult = true;
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        b listener = resultListener;
        resultListener = null;
        if (listener != null) {
            listener.a(new a(resultCode == RESULT_OK ? data : null));
        }
    }

    public boolean j() { return waitingForResult; }
    public boolean f() { return waitingForResult; }
    public void d(boolean waiting) { waitingForResult = waiting; }
    public void d() {}
    public void b(boolean waiting) {}
    public String i() { return null; }
    public boolean b(String url) { return false; }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        y form = h_2.b();
        m_2 back = form == null ? null : form.getBackCommand();
        if (keyCode != KeyEvent.KEYCODE_BACK || back == null) {
            return super.onKeyDown(keyCode, event);
        }
        h_2.a(() -> back.a(new a(back)));
        return true;
    }
}
