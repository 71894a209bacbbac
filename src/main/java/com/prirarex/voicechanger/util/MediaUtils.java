package com.prirarex.voicechanger.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.prirarex.voicechanger.model.AudioItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Time formatting for the player and the audio rows of the media store, which keeps each sound's
 * file path in its DATA column.
 */
public class MediaUtils {

    private static final Uri AUDIO_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    private static final String[] PROJECTION = {MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};

    /**
     * The app's folder: recordings and saved effects are written here, and the home list shows the
     * sounds in it.
     */
    public static File getAppFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "VoiceChanger");
        folder.mkdirs();
        return folder;
    }

    /** Milliseconds as "mm:ss". */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The position as a percent of the duration, 0 while the duration is unknown. */
    public static int calculatePercent(long position, long duration) {
        return duration <= 0 ? 0 : (int) (position * 100 / duration);
    }

    public static int percentToMillis(int percent, int duration) {
        return (int) ((long) percent * duration / 100);
    }

    /** The sounds under the app's folder. */
    public static List<AudioItem> getAppAudios(Context context) {
        return queryAudios(context, MediaStore.Audio.Media.DATA + " LIKE ?",
                new String[]{getAppFolder().getPath() + "/%"});
    }

    /** Every sound on the device. */
    public static List<AudioItem> getDeviceAudios(Context context) {
        return queryAudios(context, null, null);
    }

    private static List<AudioItem> queryAudios(Context context, String selection, String[] args) {
        List<AudioItem> items = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(AUDIO_URI, PROJECTION, selection, args,
                MediaStore.Audio.Media.TITLE);
        if (cursor == null) return items;
        try {
            while (cursor.moveToNext()) {
                items.add(new AudioItem(cursor.getLong(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), cursor.getLong(4)));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /** Adds a WAV file that the app wrote, titled by its name without the extension. */
    public static Uri insertAudio(Context context, File file, long duration) {
        String name = file.getName();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        values.put(MediaStore.Audio.Media.TITLE, name.substring(0, name.lastIndexOf('.')));
        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/x-wav");
        return context.getContentResolver().insert(AUDIO_URI, values);
    }

    /** @return how many rows were deleted */
    public static int deleteFromMediaStore(Context context, long id) {
        return context.getContentResolver().delete(ContentUris.withAppendedId(AUDIO_URI, id),
                null, null);
    }

    public static void updateAudio(Context context, String title, String path, long id) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.DATA, path);
        context.getContentResolver().update(ContentUris.withAppendedId(AUDIO_URI, id), values,
                null, null);
    }

    /** Marks the sound as a ringtone and makes it the phone's default one. */
    public static void setAsRingtone(Context context, AudioItem item) {
        Uri uri = ContentUris.withAppendedId(AUDIO_URI, item.getId());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        context.getContentResolver().update(uri, values, null, null);
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
    }
}
