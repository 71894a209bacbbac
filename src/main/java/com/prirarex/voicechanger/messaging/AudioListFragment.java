/*
 * Lists audio items in a RecyclerView and plays them through one shared MediaPlayer, in one of two
 * modes chosen by the fragment argument. Home mode shows the app's own audio with a record button
 * and a per-item action menu, while pick mode shows device audio and opens a tapped item in
 * ResultActivity. LoadAudiosTask fetches the list off the main thread, fills audioItems and hands
 * it to AudioAdapter, and taps come back through the adapter's listener methods. Playback state is
 * spread over playingItem, each item's selected flag and the progressUpdater loop, and
 * startPlayback and pausePlayback keep these in step. Item actions go through ChooseActionDialog,
 * which answers via onActivityResult with request code 1 and acts on selectedPosition.
 */
package com.prirarex.voicechanger.messaging;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidrocker.voicechanger.ResultActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.prirarex.voicechanger.adapter.AudioAdapter;
import com.prirarex.voicechanger.model.AudioItem;
import com.prirarex.voicechanger.util.MediaUtils;
import com.prirarex.voicechanger.util.TextInputDialog;
import com.voicechanger.chipmunk.donaldduck.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioListFragment extends Fragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, AudioAdapter.OnItemActionListener {

    /**
     * Values for the list_type argument; they decide the toolbar, whether the record button shows,
     * which audio source is queried and what a row tap does.
     */
    public static final int MODE_PICK = 0;
    public static final int MODE_HOME = 1;

    /**
     * Request code for ResultActivity opened from pick mode; any result for it pops this fragment
     * off the back stack. It is a request code, so it does not clash with result code 11 (delete)
     * sent under request code 1.
     */
    private static final int REQUEST_RESULT = 11;
    private static final String LIST_TYPE_KEY = "list_type";
    private int listType;
    private InterstitialAd interstitialAd;

    private Toolbar toolbar;
    private SearchView searchView;
    private List<AudioItem> audioItems;
    private AudioAdapter adapter;

    private View playingLayout;
    private View loadingLayout;
    private View emptyLayout;
    private ImageView playPauseButton;
    private MediaPlayer mediaPlayer;

    private SeekBar durationSeekBar;
    private TextView durationText;
    private Handler handler = new Handler();
    /**
     * Reposts itself every 200 ms while the player is playing and stops by not reposting once it
     * is absent or paused; e.g. at 30000 ms of 120000 ms it shows formatDuration(30000) and sets
     * the seek bar to calculatePercent(30000, 120000).
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                long duration = mediaPlayer.getDuration();
                long currentPosition = mediaPlayer.getCurrentPosition();
                durationText.setText(MediaUtils.formatDuration(currentPosition));

                int percent = MediaUtils.calculatePercent(currentPosition, duration);
                durationSeekBar.setProgress(percent);
                handler.postDelayed(this, 200);
            }
        }
    };
    // state variables
    private AudioItem playingItem;
    /**
     * Row index saved by onMoreClick and read later by the delete, rename, share, details and
     * ringtone handlers once ChooseActionDialog has answered.
     */
    private int selectedPosition;

    /**
     * Puts the mode into the arguments Bundle, where onViewCreated reads it; arguments survive the
     * fragment being recreated by the framework.
     */
    public static AudioListFragment newInstance(int listType) {
        Bundle args = new Bundle();
        args.putInt(LIST_TYPE_KEY, listType);
        AudioListFragment fragment = new AudioListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_audio_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be read before setupToolbar and setupViews, which both branch on listType.
        listType = getArguments().getInt(LIST_TYPE_KEY);
        // The ad is requested up front and shown later only if it has finished loading by the time
        // "select sound" is tapped.
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.full_ads_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        setupToolbar(view);
        setupViews(view);
    }

    @Override
    public void onPause() {
        // Leaving the foreground pauses audio; pausePlayback also stops the progress loop and
        // clears the keep-screen-on flag.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pausePlayback(audioItems.indexOf(playingItem));
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // remove progress update
        handler.removeCallbacks(progressUpdater);
        handler = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private void setupToolbar(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_home);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_select_sound:
                        // The ad is shown only if ready, without waiting for it, and the fragment
                        // swap below happens either way.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                        // Pick mode replaces this list on the back stack, so popBackStack (from
                        // back navigation or after REQUEST_RESULT) returns to the home list.
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.layout_main, newInstance(MODE_PICK))
                                .addToBackStack(null)
                                .commit();
                        break;
                }
                return false;
            }
        });
        // set title and navigation
        if (listType == MODE_HOME) {
            // Home mode: the star navigation icon opens the store page instead of going back.
            toolbar.setTitle(R.string.app_name);
            toolbar.setNavigationIcon(R.drawable.ic_star);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMarketPage();
                }
            });
        } else {
            // Pick mode routes navigation through onBackPressed, which closes an open search
            // first, and hides "select sound" so pick screens are never stacked.
            toolbar.setTitle(R.string.select_sound);
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // hide select action
            toolbar.getMenu().findItem(R.id.menu_select_sound).setVisible(false);
        }

        // setup search action
        searchView = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.menu_search));
        // Both submit and every text change call adapter.filter, so results narrow as the user
        // types.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterAudios(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterAudios(newText);
                return true;
            }
        });
    }

    private void openMarketPage() {
        // Tries the store app's market: link first; if no activity handles it,
        // ActivityNotFoundException falls back to the store's web page. NO_HISTORY keeps the store
        // out of history once left, and NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate
        // task.
        Uri marketUri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
        }
    }

    private void filterAudios(String filter) {
        adapter.filter(filter);
    }

    private void setupViews(View view) {
        playingLayout = view.findViewById(R.id.layout_playing);
        emptyLayout = view.findViewById(R.id.layout_empty);
        loadingLayout = view.findViewById(R.id.layout_loading);
        // Only home mode can record; the button is removed from layout in pick mode.
        if (listType == MODE_HOME) {
            view.findViewById(R.id.btn_record).setOnClickListener(this);
        } else {
            view.findViewById(R.id.btn_record).setVisibility(View.GONE);
        }
        // setup recyclerView
        audioItems = new ArrayList<>();
        // LoadAudiosTask clears and refills this same list instance rather than assigning a new
        // one.
        adapter = new AudioAdapter(getContext(), audioItems, listType, this);
        RecyclerView recyclerView = view.findViewById(R.id.rv_audios);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        durationSeekBar = view.findViewById(R.id.seek_bar_duration);
        durationText = view.findViewById(R.id.text_duration);
        playPauseButton = view.findViewById(R.id.btn_play_pause);
        // set listener
        durationSeekBar.setOnSeekBarChangeListener(this);
        playPauseButton.setOnClickListener(this);
        // Loading starts only after the adapter and layouts exist, because onPostExecute writes to
        // them.
        loadAudios();
    }

    public void loadAudios() {
        // The player bar stays hidden until the next onPlayPauseClick slides it in.
        // THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks instead of on the
        // serial default executor.
        playingLayout.setVisibility(View.GONE);
        new LoadAudiosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_play_pause:
                // If playingItem is no longer found in audioItems (indexOf gives -1) there is no
                // row to redraw, so the player is toggled directly; otherwise onPlayPauseClick
                // keeps the row, the button and the progress loop in step.
                if (playingItem != null) {
                    int position = audioItems.indexOf(playingItem);
                    if (position < 0) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            playPauseButton.setImageResource(R.drawable.ic_play);
                        } else {
                            mediaPlayer.start();
                            playPauseButton.setImageResource(R.drawable.ic_pause);
                        }
                    } else onPlayPauseClick(position);
                }
                break;
            case R.id.btn_record:
                // Playback is paused before recording starts. The dialog is made non-cancelable,
                // so back presses and outside taps do not close it.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    pausePlayback(audioItems.indexOf(playingItem));
                }
                RecordingDialog fragment = new RecordingDialog();
                fragment.setCancelable(false);
                fragment.show(getActivity().getSupportFragmentManager(), "RecordingDialog");
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // Home mode toggles playback. Pick mode pauses playback and opens the item in
        // ResultActivity, but only if its file still exists on disk.
        if (listType == MODE_HOME) {
            onPlayPauseClick(position);
        } else {
            // mode pick audio
            // pause current audio if playing
            if (playingItem != null) {
                pausePlayback(audioItems.indexOf(playingItem));
            }
            AudioItem audioItem = audioItems.get(position);
            File file = new File(audioItem.getPath());
            if (file.exists()) {
                // open the picked audio in ResultActivity
                Intent intent = new Intent(getActivity(), ResultActivity.class);
                intent.putExtra("audio_path", audioItem.getPath());
                startActivityForResult(intent, REQUEST_RESULT);
            } else {
                Toast.makeText(getContext(), R.string.msg_file_not_exist, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPlayPauseClick(int position) {
        // The player bar slides in with anim_down on first use, or after loadAudios has hidden it.
        if (playingLayout.getVisibility() != View.VISIBLE) {
            playingLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_down));
            playingLayout.setVisibility(View.VISIBLE);
        }
        // The selected flag means "this row is playing now": a playing row pauses, and any other
        // row, including a paused current one, starts.
        if (audioItems.get(position).isSelected()) pausePlayback(position);
        else startPlayback(position);
    }

    @Override
    public void onMoreClick(int position) {
        // Saved for the action handlers that run after the dialog answers. Pick mode has no action
        // menu, so the more button acts as a pick.
        this.selectedPosition = position;
        if (listType == MODE_HOME) {
            // show dialog
            ChooseActionDialog fragment = ChooseActionDialog.newInstance();
            // Target fragment plus request code 1 is how ChooseActionDialog delivers the chosen
            // action to onActivityResult.
            fragment.setTargetFragment(this, 1);
            fragment.show(getActivity().getSupportFragmentManager(), null);
        } else {
            onItemClick(position);
        }
    }

    private void startPlayback(int position) {
        // Index of the previous item, or -1 if none. Its row is deselected and redrawn first so
        // that only one row shows as playing.
        int prePlayingPos;
        if (playingItem == null) {
            prePlayingPos = -1;
        } else {
            prePlayingPos = audioItems.indexOf(playingItem);
            playingItem.setSelected(false);
            adapter.notifyItemChanged(prePlayingPos);
        }
        playingItem = audioItems.get(position);
        // Same item as before and not playing, so it resumes from where it stopped without
        // reloading. E.g. item 3 paused and item 3 tapped calls start(); tapping item 5 instead
        // resets the player and loads item 5.
        if (prePlayingPos == position) {
            // resume the same audio
            mediaPlayer.start();
            playingItem.setSelected(true);
            adapter.notifyItemChanged(position);
            playPauseButton.setImageResource(R.drawable.ic_pause);
            handler.postDelayed(progressUpdater, 200);
        } else {
            // start new audio
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        playingItem.setSelected(false);
                        adapter.notifyItemChanged(audioItems.indexOf(playingItem));
                        playPauseButton.setImageResource(R.drawable.ic_play);
                        handler.removeCallbacks(progressUpdater);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                });
            }
            // reset returns the player to its idle state so setDataSource may be called again.
            // prepare is synchronous and blocks the main thread until the file is ready.
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(playingItem.getPath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                playingItem.setSelected(true);
                adapter.notifyItemChanged(position);
                playPauseButton.setImageResource(R.drawable.ic_pause);
                handler.postDelayed(progressUpdater, 200);
                // The screen stays on while audio plays; pausePlayback and the completion listener
                // clear the flag.
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } catch (Exception ex) {
                // On failure nothing plays and the row stays unselected; playingItem is cleared so
                // that the next tap loads the item again.
                playingItem = null;
                ex.printStackTrace();
                Toast.makeText(getContext(), R.string.msg_error_play_audio, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void pausePlayback(int position) {
        // Does nothing unless the player exists and is playing, so callers may call it freely.
        // position is used only to redraw that row.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playingItem.setSelected(false);
            adapter.notifyItemChanged(position);
            playPauseButton.setImageResource(R.drawable.ic_play);
            handler.removeCallbacks(progressUpdater);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from ChooseActionDialog, whose result code carries the action: 11
        // delete, 12 rename, 13 share, 14 details, 15 ringtone. Any other code, such as -1, does
        // nothing.
        if (requestCode == 1) {
            switch (resultCode) {
                case 11:
                    confirmDelete();
                    break;
                case 12:
                    showRenameDialog();
                    break;
                case 13:
                    shareAudio();
                    break;
                case 14:
                    showDetails();
                    break;
                case 15:
                    showRingtoneDialog();
                    break;
            }
        } else if (requestCode == REQUEST_RESULT) {
            // pop back stack
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    private void showRingtoneDialog() {
        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                .setTitle(R.string.action_set_as_ringtone)
                .setMessage(R.string.msg_set_default_ringtone)
                .setPositiveButton(R.string.dialog_make_default, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The item is looked up by selectedPosition only when the positive button
                        // is tapped.
                        MediaUtils.setAsRingtone(getContext(), audioItems.get(selectedPosition));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void confirmDelete() {
        // Refuses to delete the item loaded in the player, matched by id, whether it is playing or
        // paused.
        if (playingItem != null && audioItems.get(selectedPosition).getId() == playingItem.getId()) {
            Toast.makeText(getContext(), R.string.msg_delete_playing_sound, Toast.LENGTH_SHORT).show();
        } else {
            new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                    .setTitle(R.string.action_delete)
                    .setMessage(R.string.confirm_delete_item)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            AudioItem item = audioItems.get(selectedPosition);
                            // The media store entry is removed first. The file is deleted and the
                            // row removed from the adapter only if the returned count is above
                            // zero; otherwise a failure toast is shown and nothing else changes.
                            long deleted = MediaUtils.deleteFromMediaStore(getContext(), item.getId());
                            if (deleted > 0L) {
                                // delete from file system
                                File file = new File(item.getPath());
                                if (file.exists()) file.delete();
                                // remove from list
                                adapter.removeItem(item);
                                // The removal animation is played at selectedPosition, the row the
                                // action was chosen for.
                                adapter.notifyItemRemoved(selectedPosition);
                                Toast.makeText(getContext(), getString(R.string.msg_success), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), getString(R.string.msg_failed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    private void showRenameDialog() {
        TextInputDialog.showEditDialog(getContext(), getString(R.string.action_rename),
                audioItems.get(selectedPosition).getTitle(),
                new TextInputDialog.TextInputListener() {
                    @Override
                    public void onTextEntered(String text) {
                        // The title is trimmed and a blank title is rejected before any file is
                        // touched.
                        String newTitle = text.trim();
                        if (TextUtils.isEmpty(newTitle)) {
                            Toast.makeText(getActivity(), R.string.msg_title_empty, Toast.LENGTH_SHORT).show();
                        } else {
                            renameAudio(newTitle);
                        }
                    }
                });
    }

    private void renameAudio(String newTitle) {
        AudioItem item = audioItems.get(selectedPosition);
        String oldPath = item.getPath();
        // Keeps the old directory and always appends ".mp3": "/dir/a.mp3" renamed to "b" becomes
        // "/dir/b.mp3".
        final String newPath = oldPath.substring(0,
                oldPath.lastIndexOf("/")) + "/" + newTitle + ".mp3";
        // check file path exist
        for (AudioItem data : audioItems) {
            if (newPath.equals(data.getPath())) {
                Toast.makeText(getActivity(), R.string.msg_file_path_exist, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        // The item and its media store entry change only after the file rename succeeds, so a
        // failed rename leaves everything as it was.
        if (oldFile.renameTo(newFile)) {
            item.setTitle(newTitle);
            item.setPath(newPath);
            MediaUtils.updateAudio(getContext(), item.getTitle(), item.getPath(), item.getId());
            Toast.makeText(getActivity(), R.string.msg_success, Toast.LENGTH_SHORT).show();
            audioItems.set(selectedPosition, item);
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getActivity(), R.string.msg_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void shareAudio() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("audio/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Shares a file: URI built from the stored path, with a read-grant flag, through a chooser
        // so the user picks the target app.
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(audioItems.get(selectedPosition).getPath())));
        startActivity(Intent.createChooser(share, getString(R.string.action_share)));
    }

    private void showDetails() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.action_detail);
        AudioItem item = audioItems.get(selectedPosition);
        // Three lines: title, duration formatted from milliseconds, and full path.
        String message = getString(R.string.detail_title) + " " + item.getTitle() + "\n" +
                getString(R.string.detail_duration) + " " + MediaUtils.formatDuration(item.getDuration()) + "\n" +
                getString(R.string.detail_path) + " " + item.getPath();
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        // Only user drags update the time text, converting progress back to milliseconds with
        // percentToMillis; the player itself moves only when the drag ends.
        if (fromUser) {
            int duration = mediaPlayer.getDuration();
            int currentPosition = MediaUtils.percentToMillis(durationSeekBar.getProgress(), duration);
            durationText.setText(MediaUtils.formatDuration(currentPosition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the progress loop during a drag so it does not move the thumb back under the
        // user's finger.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // On release the player seeks to the chosen point and the loop is posted once; it keeps
        // reposting only if audio is playing.
        int duration = mediaPlayer.getDuration();
        int currentPosition = MediaUtils.percentToMillis(durationSeekBar.getProgress(), duration);
        durationText.setText(MediaUtils.formatDuration(currentPosition));
        mediaPlayer.seekTo(currentPosition);
        handler.post(progressUpdater);
    }

    /**
     * Queries run off the main thread. audioItems is refilled, and the adapter told of the change,
     * only in onPostExecute, on the main thread.
     */
    private class LoadAudiosTask extends AsyncTask<Void, Void, List<AudioItem>> {
        @Override
        protected List<AudioItem> doInBackground(Void... voids) {
            List<AudioItem> items;
            // Home mode queries the app's own audio and pick mode queries all device audio.
            if (listType == MODE_HOME) {
                items = MediaUtils.getAppAudios(getContext());
            } else {
                items = MediaUtils.getDeviceAudios(getContext());
            }
            return items;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The empty view is hidden before reloading so an earlier empty state does not show
            // while the query runs.
            emptyLayout.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(List<AudioItem> items) {
            //add all
            audioItems.clear();
            audioItems.addAll(items);
            // hand the loaded list to the adapter
            adapter.setAllItems(items);
            loadingLayout.setVisibility(View.GONE);
            // With no items the empty view is shown; otherwise the adapter is told to redraw every
            // row.
            if (audioItems.isEmpty()) emptyLayout.setVisibility(View.VISIBLE);
            else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Custom BackPress action
     *
     * @return true if consume backPress event, false if pass event to system
     */
    public boolean onBackPressed() {
        // An open search is closed first. With search closed, pick mode pops itself and home mode
        // returns false so the activity handles back.
        if (searchView.isIconified()) {
            if (listType == MODE_PICK) {
                // leave the pick screen
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                return false;
            }
        } else {
            searchView.onActionViewCollapsed();
        }
        return true;
    }
}
