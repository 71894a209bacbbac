/*
 * Prints MediaActivity's home screen as text and compares the whole of it: the toolbar title, then
 * each laid-out row, then the empty message when it is visible. Adding Hello before Bye still
 * lists Bye first.
 */
package com.androidrocker.voicechanger;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.voicechanger.chipmunk.donaldduck.R;

import org.junit.Test;

/** The start: MainActivity's home list, printed as it shows. */
public class StartTest extends AppTest {

    /**
     * Only rows attached by the layout manager are printed, so rows scrolled out of view would not
     * appear. The text also goes to standard output so a failing test shows what was on screen.
     */
    static String screen(MainActivity activity) {
        StringBuilder screen = new StringBuilder(
                ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle() + "\n");
        RecyclerView.LayoutManager rows = rows(activity, R.id.rv_audios);
        for (int i = 0; i < rows.getChildCount(); i++) screen.append(rowText(rows.getChildAt(i))).append("\n");
        TextView empty = activity.findViewById(R.id.layout_empty);
        // The empty message is printed only while visible, so a list with sounds must hide it.
        if (empty.getVisibility() == View.VISIBLE) screen.append(empty.getText()).append("\n");
        System.out.print(screen);
        return screen.toString();
    }

    @Test
    public void showsTheSoundsInTheAppFolder() throws Exception {
        addSound("Hello");
        addSound("Bye");
        assertEquals("Voice Changer\nBye | 00:02\nHello | 00:02\n", screen(start()));
    }

    @Test
    public void showsTheEmptyViewWithoutSounds() throws Exception {
        assertEquals("Voice Changer\nNo sounds yet. Tap Record to make one.\n", screen(start()));
    }
}
