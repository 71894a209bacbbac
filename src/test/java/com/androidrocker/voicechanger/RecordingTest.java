/*
 * Runs a recording from the home list's record button through to the new list row, under
 * Robolectric. The record button shows a "RecordingDialog" fragment and queues a RecordingService
 * start. The test builds that service by hand from the queued intent, with start ids 1 and then 2
 * for the stop intent, because Robolectric only records started services. A microphone source
 * paced like real time lets the dialog's timer tick. A shadow whose start always fails checks that
 * the dialog closes without opening any screen.
 */
package com.androidrocker.voicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.prirarex.voicechanger.service.RecordingService;
import com.prirarex.voicechanger.util.VoiceEffects;
import com.voicechanger.chipmunk.donaldduck.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.RandomAccessFile;

/** Recording from the home list's record button. */
public class RecordingTest extends AppTest {

    /** A microphone that refuses to start. */
    @Implements(AudioRecord.class)
    public static class BrokenMicrophone {
        @Implementation
        protected int native_start(int syncEvent, int sessionId) {
            return AudioRecord.ERROR;
        }
    }

    /**
     * Idling lets the fragment transaction commit before the lookup; if no fragment carries the
     * "RecordingDialog" tag, the lookup gives null and getDialog() throws.
     */
    static Dialog openDialog(MainActivity activity) {
        activity.findViewById(R.id.btn_record).performClick();
        idle();
        return ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("RecordingDialog")).getDialog();
    }

    @Test
    public void recordsAndOpensTheRecording() throws Exception {
        // the microphone hears a sawtooth, at the pace of real time
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    // Sleeps as long as the samples would take to record, e.g. 4410 samples give
                    // 100 ms, so the dialog's timer reaches 00:01 and 00:02; integer division
                    // makes reads under 45 samples sleep 0 ms.
                    Thread.sleep(size * 1000L / 44100);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                // The short cast wraps, e.g. i = 110 gives 33000, stored as -32536, so the values
                // climb and drop as a sawtooth.
                for (int i = 0; i < size; i++) data[offset + i] = (short) (i * 300);
                return size;
            }
        });
        // A one-element array, because the listener lambda cannot assign a local variable
        // directly.
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        addSound("Hello");
        MainActivity activity = start();
        // Tapping the first row creates a player; the assertion after openDialog requires that
        // opening the recorder has left it not playing.
        row(activity, 0).performClick();
        Dialog dialog = openDialog(activity);
        assertFalse(player[0].isPlaying());

        ServiceController<RecordingService> service = Robolectric.buildService(RecordingService.class,
                shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        TextView time = dialog.findViewById(R.id.text_time_record);
        // Waiting for 00:02 as well as 00:01 makes sure at least two seconds were recorded, which
        // the sample count check below relies on.
        idleUntil(() -> time.getText().toString().equals("00:01"));
        idleUntil(() -> time.getText().toString().equals("00:02"));
        dialog.findViewById(R.id.btn_stop).performClick();
        // The stop click queues a second start; it goes to the same service instance with start id
        // 2.
        service.withIntent(shadowOf(activity).getNextStartedService()).startCommand(0, 2);
        idleUntil(() -> !dialog.isShowing());

        ShadowActivity.IntentForResult result = shadowOf(activity).getNextStartedActivityForResult();
        // 11 is the request code; VoiceEffectsTest passes the same value back to
        // MainActivity.onActivityResult.
        assertEquals(11, result.requestCode);
        File wav = new File(result.intent.getStringExtra("audio_path"));
        int samples = VoiceEffects.readWav(wav).samples.length;
        // Two to three seconds at 44100 samples per second: at least 88200 and under 132300
        // samples.
        assertTrue(samples >= 2 * 44100 && samples < 3 * 44100);
        // A 44-byte header plus 2 bytes per sample, e.g. 88200 samples give 176444 bytes.
        assertEquals(44 + 2 * samples, wav.length());
        try (RandomAccessFile file = new RandomAccessFile(wav, "r")) {
            // Offset 4 holds the RIFF chunk size, the file length minus the 8 bytes of the tag and
            // this field; it is little-endian, so the big-endian readInt is byte-reversed.
            file.seek(4);
            assertEquals(wav.length() - 8, Integer.reverseBytes(file.readInt()));
        }

        // Handing back RESULT_OK must make the list reload; the new row is expected at position 1,
        // titled by the file name without ".wav".
        shadowOf(activity).receiveResult(result.intent, Activity.RESULT_OK, null);
        String title = wav.getName().replace(".wav", "");
        idleUntil(() -> rows(activity, R.id.rv_audios).getChildCount() == 2
                && rowText(row(activity, 1)).startsWith(title));
    }

    @Test
    @Config(shadows = BrokenMicrophone.class)
    public void closesWhenTheMicrophoneFails() throws Exception {
        // No source provider is set here, since the broken start fails before any samples are
        // read.
        MainActivity activity = start();
        Dialog dialog = openDialog(activity);
        Robolectric.buildService(RecordingService.class, shadowOf(activity).getNextStartedService())
                .create().startCommand(0, 1);
        idleUntil(() -> !dialog.isShowing());
        // Null means the failure started no activity, so nothing was handed on to the effects
        // screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
