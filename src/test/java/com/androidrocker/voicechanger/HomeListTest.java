package com.androidrocker.voicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.voicechanger.chipmunk.donaldduck.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The home list: play, search, pick a device sound, rate, back. */
public class HomeListTest extends AppTest {

    static int icon(View button) {
        return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
    }

    static Toolbar toolbar(MainActivity activity) {
        return activity.findViewById(R.id.toolbar);
    }

    static void clickNavigation(MainActivity activity) {
        Toolbar toolbar = toolbar(activity);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    @Test
    public void playsPausesAndSeeks() throws Exception {
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        addSound("Hello");
        MainActivity activity = start();
        View bar = activity.findViewById(R.id.layout_playing);
        row(activity, 0).performClick();
        idle();
        assertEquals(R.drawable.ic_pause, icon(row(activity, 0).findViewById(R.id.btn_play_pause)));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(player[0].isPlaying());
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        row(activity, 0).performClick();
        idle();
        assertFalse(player[0].isPlaying());
        assertEquals(R.drawable.ic_play, icon(row(activity, 0).findViewById(R.id.btn_play_pause)));
        bar.findViewById(R.id.btn_play_pause).performClick();
        assertTrue(player[0].isPlaying());
        assertEquals(R.drawable.ic_pause, icon(bar.findViewById(R.id.btn_play_pause)));
        bar.findViewById(R.id.btn_play_pause).performClick();
        assertFalse(player[0].isPlaying());

        SeekBar seekBar = bar.findViewById(R.id.seek_bar_duration);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(50);
        listener.onStopTrackingTouch(seekBar);
        idle();
        assertEquals(1000, player[0].getCurrentPosition());
        assertEquals("00:01", ((TextView) bar.findViewById(R.id.text_duration)).getText().toString());
    }

    @Test
    public void searchesTitlesInAnyCase() throws Exception {
        addSound("Hello");
        addSound("Bye");
        MainActivity activity = start();
        SearchView search = (SearchView) toolbar(activity).getMenu().findItem(R.id.menu_search).getActionView();
        search.setIconified(false);
        search.setQuery("hEL", false);
        idle();
        assertEquals(1, rows(activity, R.id.rv_audios).getChildCount());
        assertEquals("Hello | 00:02", rowText(row(activity, 0)));
        search.setQuery("", false);
        idle();
        assertEquals(2, rows(activity, R.id.rv_audios).getChildCount());
    }

    @Test
    public void picksADeviceSound() throws Exception {
        File gone = addSound("Gone");
        File here = addSound("Here");
        gone.delete();
        MainActivity activity = start();
        toolbar(activity).getMenu().performIdentifierAction(R.id.menu_select_sound, 0);
        idleUntil(() -> "Select sound".equals(toolbar(activity).getTitle().toString())
                && rows(activity, R.id.rv_audios).getChildCount() == 2);

        row(activity, 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(here.getPath(), intent.getStringExtra("audio_path"));
        row(activity, 0).performClick();
        assertEquals("The file does not exist", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        clickNavigation(activity);
        idleUntil(() -> "Voice Changer".equals(toolbar(activity).getTitle().toString()));
    }

    @Test
    public void ratesOnTheStoreOrItsWebPage() throws Exception {
        MainActivity activity = start();
        clickNavigation(activity);
        assertEquals("market://details?id=com.voicechanger.chipmunk.donaldduck",
                shadowOf(activity).getNextStartedActivity().getDataString());

        String web = "http://play.google.com/store/apps/details?id=com.voicechanger.chipmunk.donaldduck";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        clickNavigation(activity);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesTheSearchThenTheActivity() throws Exception {
        MainActivity activity = start();
        SearchView search = (SearchView) toolbar(activity).getMenu().findItem(R.id.menu_search).getActionView();
        search.setIconified(false);
        activity.onBackPressed();
        assertTrue(search.isIconified());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
