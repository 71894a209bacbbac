/*
 * Checks ResultActivity, which takes a sound's path in the "audio_path" extra and lists 26
 * effects, each with play/pause and save buttons. A preview renders the effect to preview.wav in
 * the cache folder and plays it through a MediaPlayer. Only one preview plays at a time. Save asks
 * for a title, writes a .wav into the app folder, sets RESULT_OK, and MainActivity reloads its
 * list when given request code 11. The last two tests call VoiceEffects directly: readWav on a
 * file that is not a sound, render with effect 0, and apply for every effect.
 */
package com.androidrocker.voicechanger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.prirarex.voicechanger.util.MediaUtils;
import com.prirarex.voicechanger.util.VoiceEffects;
import com.voicechanger.chipmunk.donaldduck.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/** ResultActivity's preview and save, and the effects themselves. */
public class VoiceEffectsTest extends AppTest {

    /**
     * setup() takes the activity through create, start and resume. It is built straight from an
     * intent, not started by MainActivity, so its result only reaches MainActivity if the test
     * passes it on.
     */
    static ResultActivity open(File source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("audio_path", source.getPath());
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    /** A button of an effect's row, once the list has caught up with its adapter. */
    static View button(ResultActivity activity, int effect, int id) {
        idle();
        // getChildAt counts attached children, so an effect index matches its position only while
        // the first attached row is effect 0.
        return rows(activity, R.id.rv_effects).getChildAt(effect).findViewById(id);
    }

    @Test
    public void previewsEffects() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every player created, so the test can count how many each click makes.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> players.add(created));
        ResultActivity activity = open(addSound("Hello"));
        assertEquals(26, rows(activity, R.id.rv_effects).getItemCount());
        // Suppliers find the button again on each use, after idling, so each check sees the row as
        // bound after the last click.
        Supplier<View> chipmunk = () -> button(activity, 2, R.id.btn_play_pause);
        Supplier<View> robot = () -> button(activity, 1, R.id.btn_play_pause);

        chipmunk.get().performClick();
        assertEquals(R.drawable.ic_pause, HomeListTest.icon(chipmunk.get()));
        assertTrue(players.get(0).isPlaying());
        File preview = new File(activity.getCacheDir(), "preview.wav");
        // The chipmunk preview of a two-second sound has 2 * RATE samples divided by 1.7 and
        // truncated, about 1.18 seconds.
        assertEquals((int) (2 * RATE / 1.7f), VoiceEffects.readWav(preview).samples.length);
        chipmunk.get().performClick();
        assertEquals(R.drawable.ic_play, HomeListTest.icon(chipmunk.get()));
        // Pausing creates no new player.
        assertEquals(1, players.size());

        // Playing chipmunk again creates the second player; starting robot creates the third and
        // turns chipmunk's icon back to play.
        chipmunk.get().performClick();
        robot.get().performClick();
        assertEquals(R.drawable.ic_play, HomeListTest.icon(chipmunk.get()));
        assertEquals(R.drawable.ic_pause, HomeListTest.icon(robot.get()));
        assertEquals(3, players.size());
        assertTrue(players.get(2).isPlaying());
        // Idling three seconds lets the robot preview finish, and its completion puts the icon
        // back to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(R.drawable.ic_play, HomeListTest.icon(robot.get()));
    }

    @Test
    public void savesTheSoundWithAnEffect() throws Exception {
        File source = addSound("Hello");
        // MainActivity is started first so that it can be handed the result below.
        MainActivity main = start();
        ResultActivity activity = open(source);
        button(activity, 1, R.id.btn_save).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        // The title field starts with the effect's name, "Robot" for row 1.
        assertEquals("Robot", input.getText().toString());
        input.setText("  ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("The title is empty", ShadowToast.getTextOfLatestToast());
        // The blank title is refused and the app folder still holds only the source sound.
        assertEquals(1, MediaUtils.getAppFolder().list().length);

        button(activity, 1, R.id.btn_save).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(" A robot ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        File saved = new File(MediaUtils.getAppFolder(), "A robot.wav");
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(Arrays.equals(VoiceEffects.readWav(source).samples, VoiceEffects.readWav(saved).samples));
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        // The list reload runs on this executor, and the test waits until it finishes; what it
        // posts to the main looper has not run yet, so the list still shows the old rows.
        ExecutorService loader = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(loader);
        main.onActivityResult(11, Activity.RESULT_OK, null);
        loader.shutdown();
        assertTrue(loader.awaitTermination(10, TimeUnit.SECONDS));
        // the list has loaded but not yet shown: a tap plays the sound the row shows
        row(main, 0).performClick();
        // The tap must play the source, the sound row 0 shows, not "A robot", which the newly
        // loaded data holds at position 0.
        assertEquals(DataSource.toDataSource(source.getPath()), shadowOf(player[0]).getDataSource());
        idleUntil(() -> rows(main, R.id.rv_audios).getChildCount() == 2);
        // "A robot" sorts before "Hello", so it becomes row 0.
        assertEquals("A robot | 00:02", rowText(row(main, 0)));
    }

    @Test
    public void aSoundThatCannotBeReadShowsAnError() throws Exception {
        File text = new File(MediaUtils.getAppFolder(), "note.wav");
        // Text bytes under a .wav name: playing it must show a toast and leave the icon at play,
        // and readWav must throw IOException.
        Files.write(text.toPath(), "not a sound".getBytes());
        ResultActivity activity = open(text);
        button(activity, 0, R.id.btn_play_pause).performClick();
        assertEquals("Cannot play this sound", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_play, HomeListTest.icon(button(activity, 0, R.id.btn_play_pause)));
        assertThrows(IOException.class, () -> VoiceEffects.readWav(text));
    }

    @Test
    public void normalKeepsTheSamplesAndNoTwoEffectsSoundAlike() throws Exception {
        File source = addSound("Hello");
        File normal = new File(MediaUtils.getAppFolder(), "normal.wav");
        VoiceEffects.render(source, 0, normal);
        // Effect 0 writes back the exact bytes of its source.
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(normal.toPath()));

        float[] voice = tone(RATE, 300);
        Set<String> outputs = new HashSet<>();
        for (int effect = 0; effect < 26; effect++) {
            outputs.add(Arrays.toString(VoiceEffects.apply(effect, voice, RATE)));
        }
        // Comparing the arrays as strings in a set: 26 entries mean no two effects gave the same
        // samples for this tone.
        assertEquals(26, outputs.size());
    }
}
