package com.androidrocker.voicechanger;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import com.prirarex.voicechanger.adapter.VoiceEffectAdapter;
import com.prirarex.voicechanger.util.MediaUtils;
import com.prirarex.voicechanger.util.TextInputDialog;
import com.prirarex.voicechanger.util.VoiceEffects;
import com.voicechanger.chipmunk.donaldduck.R;

import java.io.File;
import java.io.IOException;

/**
 * Lets the user hear the sound at "audio_path" through each voice effect and save it with one.
 */
public class ResultActivity extends FragmentActivity implements VoiceEffectAdapter.VoiceEffectListener {

    private String audioPath;
    private VoiceEffectAdapter adapter;
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        audioPath = getIntent().getStringExtra("audio_path");
        adapter = new VoiceEffectAdapter(this, this);
        RecyclerView recyclerView = findViewById(R.id.rv_effects);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        stopPlayback();
        adapter.clearSelection();
        super.onPause();
    }

    /**
     * The adapter has already turned the row on or off; an enabled row plays the sound through its
     * effect, and whatever played before stops.
     */
    @Override
    public void onEffectSelected(int position) {
        stopPlayback();
        if (!adapter.getEffect(position).isEnabled()) return;
        try {
            File preview = new File(getCacheDir(), "preview.wav");
            VoiceEffects.render(new File(audioPath), position, preview);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stopPlayback();
                    adapter.clearSelection();
                }
            });
            mediaPlayer.setDataSource(preview.getPath());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            stopPlayback();
            adapter.clearSelection();
            Toast.makeText(this, R.string.msg_error_play_audio, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onEffectMore(final int position) {
        stopPlayback();
        TextInputDialog.showEditDialog(this, getString(R.string.save_as),
                adapter.getEffectName(position), new TextInputDialog.TextInputListener() {
                    @Override
                    public void onTextEntered(String text) {
                        saveEffect(position, text.trim());
                    }
                });
    }

    private void saveEffect(int position, String name) {
        File target = new File(MediaUtils.getAppFolder(), name + ".wav");
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.msg_title_empty, Toast.LENGTH_SHORT).show();
        } else if (target.exists()) {
            Toast.makeText(this, R.string.msg_file_path_exist, Toast.LENGTH_SHORT).show();
        } else {
            try {
                long duration = VoiceEffects.render(new File(audioPath), position, target);
                MediaUtils.insertAudio(this, target, duration);
                Toast.makeText(this, R.string.msg_success, Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
            } catch (IOException ex) {
                ex.printStackTrace();
                Toast.makeText(this, R.string.msg_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
