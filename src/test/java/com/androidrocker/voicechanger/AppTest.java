package com.androidrocker.voicechanger;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prirarex.voicechanger.util.MediaUtils;
import com.prirarex.voicechanger.util.VoiceEffects;
import com.voicechanger.chipmunk.donaldduck.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreProvider;

/** What the tests share: the media-store stand-in, sounds in it, and the running app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final int RATE = 8000;

    @Before
    public void setUpDevice() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Robolectric's player plays a WAV of the tests' rate, in the app's folder or cache, for its length
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            for (File dir : new File[]{MediaUtils.getAppFolder(), RuntimeEnvironment.getApplication().getCacheDir()}) {
                for (File file : dir.listFiles()) {
                    if (DataSource.toDataSource(file.getPath()).equals(source)) {
                        return new ShadowMediaPlayer.MediaInfo((int) ((file.length() - 44) * 500 / RATE), 0);
                    }
                }
            }
            return null;
        });
    }

    static float[] tone(int samples, float hz) {
        float[] tone = new float[samples];
        for (int i = 0; i < samples; i++) tone[i] = 0.5f * (float) Math.sin(2 * Math.PI * hz * i / RATE);
        return tone;
    }

    /** A two-second WAV in the app's folder, added to the media store. */
    static File addSound(String title) throws IOException {
        File file = new File(MediaUtils.getAppFolder(), title + ".wav");
        VoiceEffects.writeWav(file, tone(2 * RATE, 440), RATE);
        MediaUtils.insertAudio(RuntimeEnvironment.getApplication(), file, 2000);
        return file;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        assertTrue("timed out", done.getAsBoolean());
    }

    /** MainActivity once its list has loaded. */
    static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> activity.findViewById(R.id.layout_loading) != null
                && activity.findViewById(R.id.layout_loading).getVisibility() == View.GONE);
        return activity;
    }

    /** The rows a list shows now, without those that animate out. */
    static RecyclerView.LayoutManager rows(android.app.Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getLayoutManager();
    }

    static View row(MainActivity activity, int position) {
        return rows(activity, R.id.rv_audios).getChildAt(position);
    }

    static String rowText(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText() + " | "
                + ((TextView) row.findViewById(R.id.summary)).getText();
    }
}
