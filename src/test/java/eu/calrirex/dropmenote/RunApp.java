/*
 * Starts the app once with the same helpers DropMeNoteTest uses and prints the first form's UIID,
 * the URL the web screen loads, and the title and script after the load. It asserts nothing, so a
 * run only shows what the app did.
 */
package eu.calrirex.dropmenote;

import static eu.calrirex.dropmenote.DropMeNoteTest.*;

import com.codename1.r.h_2;

import eu.calrirex.dropmenote.ui.webview.WebScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start, not part of the test run: the app in its host, Robolectric, printing what it shows. */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(DropMeNoteStub.class).setup();
        serial();
        System.out.println("Shows the form " + h_2.b().getUIID());
        // The 9-second wait is the longest used in DropMeNoteTest, the one for a start without a
        // push key.
        WebScreen screen = webScreen(9000);
        System.out.println("The web screen loads " + loadedUrl(screen));
        load(screen, loadedUrl(screen));
        System.out.println("After the load it shows \"" + h_2.b().getTitle() + "\"; the page ran " + lastJs(screen));
    }
}
