package com.prirarex.voicechanger.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The voice effects, in the order of VoiceEffectAdapter's list: effect i is the sound of row i.
 * Each is built from a few operations on mono samples in [-1, 1]. Sounds are read from and written
 * to 16-bit PCM WAV files, the format that the recorder writes.
 */
public class VoiceEffects {

    /** Samples of a WAV file, its channels mixed to one. */
    public static class Sound {

        public final float[] samples;
        public final int sampleRate;

        Sound(float[] samples, int sampleRate) {
            this.samples = samples;
            this.sampleRate = sampleRate;
        }
    }

    /**
     * Writes the source run through the effect as a WAV file.
     *
     * @return the duration of what was written, in milliseconds
     */
    public static long render(File source, int effect, File target) throws IOException {
        Sound sound = readWav(source);
        float[] samples = apply(effect, sound.samples, sound.sampleRate);
        writeWav(target, samples, sound.sampleRate);
        return samples.length * 1000L / sound.sampleRate;
    }

    public static float[] apply(int effect, float[] x, int rate) {
        switch (effect) {
            case 0: // normal
                return x.clone();
            case 1: // robot
                return echo(ringModulate(x, rate, 60), rate, 10, 0.4f);
            case 2: // chipmunk
                return resample(x, 1.7f);
            case 3: // child
                return resample(x, 1.35f);
            case 4: // old man
                return tremolo(resample(x, 0.85f), rate, 5, 0.4f);
            case 5: // martian
                return vibrato(ringModulate(x, rate, 250), rate, 7, 3);
            case 6: // chorus
                return mix(x, vibrato(x, rate, 1.5f, 10), 0.8f);
            case 7: // bee
                return tremolo(resample(x, 2.2f), rate, 40, 0.6f);
            case 8: // foreigner
                return vibrato(resample(x, 1.1f), rate, 2, 6);
            case 9: // nervous
                return tremolo(vibrato(x, rate, 9, 2), rate, 11, 0.5f);
            case 10: // drunk
                return vibrato(resample(x, 0.8f), rate, 0.7f, 25);
            case 11: // valley
                return echo(x, rate, 350, 0.45f);
            case 12: // church
                return lowPass(echo(echo(x, rate, 60, 0.5f), rate, 110, 0.4f), rate, 3000);
            case 13: // telephone
                return clip(highPass(lowPass(x, rate, 3400), rate, 300), 1.5f, 0.8f);
            case 14: // underwater
                return vibrato(lowPass(x, rate, 500), rate, 3, 4);
            case 15: // twisted tongue
                return vibrato(x, rate, 12, 6);
            case 16: // duck
                return highPass(resample(x, 1.4f), rate, 900);
            case 17: // creepy movie
                return echo(resample(x, 0.7f), rate, 200, 0.5f);
            case 18: // devil
                return clip(resample(x, 0.6f), 2, 0.7f);
            case 19: // big robot
                return echo(ringModulate(resample(x, 0.8f), rate, 40), rate, 20, 0.6f);
            case 20: // small robot
                return ringModulate(resample(x, 1.4f), rate, 120);
            case 21: // alien
                return vibrato(ringModulate(x, rate, 600), rate, 15, 1);
            case 22: // giant
                return lowPass(resample(x, 0.5f), rate, 1500);
            case 23: // fan
                return tremolo(x, rate, 18, 0.9f);
            case 24: // big alien
                return ringModulate(resample(x, 0.75f), rate, 180);
            case 25: // hoarse
                return clip(highPass(x, rate, 200), 4, 0.5f);
            default:
                throw new IllegalArgumentException("no effect " + effect);
        }
    }

    /** Plays the sound faster by the factor, which raises its pitch (below 1: slower, lower). */
    static float[] resample(float[] x, float factor) {
        float[] y = new float[(int) (x.length / factor)];
        for (int i = 0; i < y.length; i++) y[i] = sampleAt(x, i * factor);
        return y;
    }

    private static float sampleAt(float[] x, float position) {
        int i = (int) Math.floor(position);
        if (i < 0 || i >= x.length) return 0;
        float next = i + 1 < x.length ? x[i + 1] : 0;
        return x[i] + (next - x[i]) * (position - i);
    }

    /** Feeds the output back after the delay, so each repeat is quieter by the gain. */
    static float[] echo(float[] x, int rate, int delayMs, float gain) {
        int delay = rate * delayMs / 1000;
        float[] y = x.clone();
        for (int i = delay; i < y.length; i++) y[i] += gain * y[i - delay];
        return y;
    }

    static float[] tremolo(float[] x, int rate, float hz, float depth) {
        float[] y = new float[x.length];
        for (int i = 0; i < y.length; i++) {
            y[i] = x[i] * (1 - depth * (0.5f + 0.5f * (float) Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return y;
    }

    static float[] ringModulate(float[] x, int rate, float hz) {
        float[] y = new float[x.length];
        for (int i = 0; i < y.length; i++) y[i] = x[i] * (float) Math.sin(2 * Math.PI * hz * i / rate);
        return y;
    }

    /** Reads the sound with a delay that swings between 0 and depthMs, which wobbles the pitch. */
    static float[] vibrato(float[] x, int rate, float hz, float depthMs) {
        float depth = rate * depthMs / 1000;
        float[] y = new float[x.length];
        for (int i = 0; i < y.length; i++) {
            y[i] = sampleAt(x, i - depth * (0.5f + 0.5f * (float) Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return y;
    }

    static float[] mix(float[] x, float[] other, float gain) {
        float[] y = new float[x.length];
        for (int i = 0; i < y.length; i++) y[i] = (x[i] + gain * other[i]) / (1 + gain);
        return y;
    }

    static float[] lowPass(float[] x, int rate, float cutoffHz) {
        float dt = 1f / rate;
        float alpha = dt / (dt + 1 / (float) (2 * Math.PI * cutoffHz));
        float[] y = new float[x.length];
        float last = 0;
        for (int i = 0; i < y.length; i++) y[i] = last += alpha * (x[i] - last);
        return y;
    }

    static float[] highPass(float[] x, int rate, float cutoffHz) {
        float rc = 1 / (float) (2 * Math.PI * cutoffHz);
        float alpha = rc / (rc + 1f / rate);
        float[] y = new float[x.length];
        for (int i = 1; i < y.length; i++) y[i] = alpha * (y[i - 1] + x[i] - x[i - 1]);
        return y;
    }

    static float[] clip(float[] x, float gain, float limit) {
        float[] y = new float[x.length];
        for (int i = 0; i < y.length; i++) y[i] = Math.max(-limit, Math.min(limit, x[i] * gain));
        return y;
    }

    /** Reads a 16-bit PCM WAV file; anything else is refused with an IOException. */
    public static Sound readWav(File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        ByteBuffer wav = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        if (!tag(bytes, 0, "RIFF") || !tag(bytes, 8, "WAVE")) throw new IOException("not a WAV file");
        int format = 0, channels = 0, rate = 0, bits = 0;
        for (int pos = 12, size; pos + 8 <= bytes.length; pos += 8 + size + (size & 1)) {
            size = wav.getInt(pos + 4);
            if (tag(bytes, pos, "fmt ")) {
                format = wav.getShort(pos + 8);
                channels = wav.getShort(pos + 10);
                rate = wav.getInt(pos + 12);
                bits = wav.getShort(pos + 22);
            } else if (tag(bytes, pos, "data")) {
                if (format != 1 || bits != 16 || channels < 1 || rate < 1) {
                    throw new IOException("not 16-bit PCM");
                }
                int frames = Math.min(size, bytes.length - pos - 8) / 2 / channels;
                float[] samples = new float[frames];
                for (int f = 0; f < frames; f++) {
                    float sum = 0;
                    for (int c = 0; c < channels; c++) sum += wav.getShort(pos + 8 + (f * channels + c) * 2);
                    samples[f] = sum / channels / 32768f;
                }
                return new Sound(samples, rate);
            }
        }
        throw new IOException("no sound data");
    }

    private static boolean tag(byte[] bytes, int pos, String tag) {
        return bytes.length >= pos + 4 && new String(bytes, pos, 4, StandardCharsets.US_ASCII).equals(tag);
    }

    /** The 44-byte header of a mono 16-bit PCM WAV file. */
    public static byte[] header(int sampleRate, int dataBytes) {
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataBytes)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(sampleRate).putInt(sampleRate * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataBytes).array();
    }

    public static void writeWav(File file, float[] samples, int sampleRate) throws IOException {
        ByteBuffer data = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (float sample : samples) {
            data.putShort((short) Math.max(-32768, Math.min(32767, Math.round(sample * 32768))));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header(sampleRate, data.capacity()));
            out.write(data.array());
        }
    }
}
