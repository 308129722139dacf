package com.codename1.r;

/** Stand-in: the framework's Component. */
public class n {
    private String uiid;

    public void a_(String uiid) { this.uiid = uiid; }
    public String getUIID() { return uiid; }
}
