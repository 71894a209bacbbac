package com.prirarex.voicechanger.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.os.Message;

import com.prirarex.voicechanger.messaging.RecordingDialog;
import com.prirarex.voicechanger.util.MediaUtils;
import com.prirarex.voicechanger.util.VoiceEffects;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the microphone as 16-bit mono PCM into a new WAV file in the app's folder, on a thread of
 * its own, and reports to RecordingDialog.messageHandler: MSG_TIME_UPDATE with the whole seconds
 * recorded in arg1, then MSG_FINISHED with the saved path, or with null when nothing was recorded.
 */
public class RecordingService extends Service {

    private static final int SAMPLE_RATE = 44100;

    private volatile boolean recording;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ("action_start_record".equals(intent.getAction())) {
            startRecording();
        } else if ("action_stop_record".equals(intent.getAction())) {
            // the recording thread sees this after its current read, then saves and finishes
            recording = false;
        }
        return START_NOT_STICKY;
    }

    private void startRecording() {
        int bufferSize = Math.max(SAMPLE_RATE / 5, AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        final AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (recorder.getState() == AudioRecord.STATE_INITIALIZED) recorder.startRecording();
        if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            recorder.release();
            finish(null);
            return;
        }
        final File file = new File(MediaUtils.getAppFolder(), "Recording_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".wav");
        recording = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                finish(record(recorder, file));
            }
        }).start();
    }

    /**
     * Writes what the recorder gives until recording is turned off.
     *
     * @return the file's path, or null when it could not be written
     */
    private String record(AudioRecord recorder, File file) {
        short[] buffer = new short[SAMPLE_RATE / 10];
        byte[] bytes = new byte[buffer.length * 2];
        long samples = 0;
        try (RandomAccessFile output = new RandomAccessFile(file, "rw")) {
            output.write(VoiceEffects.header(SAMPLE_RATE, 0));
            while (recording) {
                int read = recorder.read(buffer, 0, buffer.length);
                if (read < 0) break;
                for (int i = 0; i < read; i++) {
                    bytes[2 * i] = (byte) buffer[i];
                    bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
                }
                output.write(bytes, 0, read * 2);
                long seconds = (samples + read) / SAMPLE_RATE;
                if (seconds > samples / SAMPLE_RATE) {
                    Message.obtain(RecordingDialog.messageHandler, RecordingDialog.MSG_TIME_UPDATE,
                            (int) seconds, 0).sendToTarget();
                }
                samples += read;
            }
            output.seek(0);
            output.write(VoiceEffects.header(SAMPLE_RATE, (int) (samples * 2)));
        } catch (IOException ex) {
            ex.printStackTrace();
            file.delete();
            return null;
        } finally {
            recorder.stop();
            recorder.release();
        }
        MediaUtils.insertAudio(this, file, samples * 1000 / SAMPLE_RATE);
        return file.getPath();
    }

    private void finish(String path) {
        Message.obtain(RecordingDialog.messageHandler, RecordingDialog.MSG_FINISHED, path)
                .sendToTarget();
        stopSelf();
    }
}
