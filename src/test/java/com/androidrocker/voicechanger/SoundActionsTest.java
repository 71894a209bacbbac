/*
 * Tests each action of a row's "more" menu. The helper choose idles, opens the menu for a row and
 * taps one action in the newest dialog, and ok confirms that newest dialog with its positive
 * button. Each test checks what the action leaves on disk, in the toast, in the row's text, and in
 * the list MediaUtils.getAppAudios returns. Because each helper reads whichever dialog opened
 * last, the steps must run in order, with idling after each click.
 */
package com.androidrocker.voicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.prirarex.voicechanger.util.MediaUtils;
import com.voicechanger.chipmunk.donaldduck.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The actions of a row's "more" menu. */
public class SoundActionsTest extends AppTest {

    /**
     * Idles before touching the row so the list is laid out, and after each click so the menu and
     * then the action's own dialog or result have appeared.
     */
    static void choose(MainActivity activity, int position, int action) {
        idle();
        row(activity, position).findViewById(R.id.btn_more).performClick();
        idle();
        dialog().findViewById(action).performClick();
        idle();
    }

    /**
     * The latest dialog shown, so it is the one opened by the most recent click.
     */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void ok() {
        // android.R.id.button1 is the id of an AlertDialog's positive button.
        dialog().findViewById(android.R.id.button1).performClick();
        idle();
    }

    static void rename(MainActivity activity, int position, String title) {
        choose(activity, position, R.id.action_rename);
        ((EditText) shadowOf((AlertDialog) dialog()).getView()).setText(title);
        ok();
    }

    @Test
    public void renames() throws Exception {
        File bye = addSound("Bye");
        File hello = addSound("Hello");
        MainActivity activity = start();
        // Row 1 is Hello, because the list puts Bye first whatever the order of adding, as
        // StartTest also expects.
        rename(activity, 1, "Hi");
        // The renamed file keeps the .mp3 extension of the sound it came from.
        File renamed = new File(MediaUtils.getAppFolder(), "Hi.mp3");
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertTrue(renamed.exists() && !hello.exists());
        assertEquals("Hi | 00:02", rowText(row(activity, 1)));
        assertEquals(renamed.getPath(),
                MediaUtils.getAppAudios(RuntimeEnvironment.getApplication()).get(1).getPath());

        // A title of spaces alone is refused.
        rename(activity, 0, "  ");
        assertEquals("The title is empty", ShadowToast.getTextOfLatestToast());
        // Renaming Bye to "Hi" collides with the file renamed above; bye.exists() shows that
        // nothing was moved.
        rename(activity, 0, "Hi");
        assertEquals("A file with this name already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(bye.exists());
    }

    @Test
    public void deletesAllButThePlayingSound() throws Exception {
        addSound("Bye");
        File hello = addSound("Hello");
        MainActivity activity = start();
        // Plays row 0 (Bye), so deleting that same row is refused with a toast.
        row(activity, 0).performClick();
        choose(activity, 0, R.id.action_delete);
        assertEquals("Cannot delete the sound that is playing", ShadowToast.getTextOfLatestToast());

        choose(activity, 1, R.id.action_delete);
        // Deleting needs a confirmation; only after ok is the Hello file gone from the list and
        // from disk.
        ok();
        assertFalse(hello.exists());
        assertEquals(1, rows(activity, R.id.rv_audios).getChildCount());
        assertEquals(1, MediaUtils.getAppAudios(activity).size());
    }

    @Test
    public void sharesTheFile() throws Exception {
        File hello = addSound("Hello");
        MainActivity activity = start();
        choose(activity, 0, R.id.action_share);
        // Sharing goes through a chooser that wraps an ACTION_SEND intent carrying the file's Uri.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(Uri.fromFile(hello), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void showsDetails() throws Exception {
        File hello = addSound("Hello");
        MainActivity activity = start();
        choose(activity, 0, R.id.action_detail);
        // The details message puts title, duration and path on three lines, in that order.
        assertEquals("Title: Hello\nDuration: 00:02\nPath: " + hello.getPath(),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void setsTheDefaultRingtone() throws Exception {
        addSound("Hello");
        MainActivity activity = start();
        choose(activity, 0, R.id.action_set_ringtone);
        // The ringtone is only set after the confirmation.
        ok();
        // Id 1 is the first id an AUTOINCREMENT table gives, so the sound must be the first audio
        // row inserted into the media store.
        assertEquals(Uri.parse("content://media/external/audio/media/1"),
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }
}
