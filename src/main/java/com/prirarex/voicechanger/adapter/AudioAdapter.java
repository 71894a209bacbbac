/*
 * Shows audio items in a RecyclerView and passes row, play/pause and more-button taps to an
 * OnItemActionListener as adapter positions. Rows are drawn from visibleItems, which is the
 * caller's own list. filter rebuilds visibleItems from allItems, a private copy. Removals and
 * setAllItems change the lists without notifying the RecyclerView, so callers must send the notify
 * call themselves.
 */
package com.prirarex.voicechanger.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirarex.voicechanger.messaging.AudioListFragment;
import com.prirarex.voicechanger.model.AudioItem;
import com.prirarex.voicechanger.util.MediaUtils;
import com.voicechanger.chipmunk.donaldduck.R;

import java.util.ArrayList;
import java.util.List;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioViewHolder> {

    private Context context;
    private List<AudioItem> visibleItems;
    private List<AudioItem> allItems;
    private int listType;
    private OnItemActionListener listener;

    public AudioAdapter(Context context, List<AudioItem> data, int listType, OnItemActionListener listener) {
        this.context = context;
        // The caller's list is kept by reference, not copied. filter's clear and add calls
        // therefore change that list too.
        this.visibleItems = data;
        this.allItems = new ArrayList<>();
        // A separate copy, so filtering never shrinks the source it filters from.
        this.allItems.addAll(data);
        this.listType = listType;
        this.listener = listener;
    }

    public AudioViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_audio, parent, false);
        return new AudioViewHolder(view);
    }

    public void bindHolder(AudioViewHolder holder, int position) {
        final AudioItem item = visibleItems.get(position);
        if (item.isSelected()) {
            holder.playPauseButton.setImageResource(R.drawable.ic_pause);
        } else {
            holder.playPauseButton.setImageResource(R.drawable.ic_play);
        }
        holder.titleView.setText(item.getTitle());
        if (TextUtils.isEmpty(item.getArtist())) {
            // An item with no artist shows its formatted duration in the summary line instead.
            holder.summaryView.setText(MediaUtils.formatDuration(item.getDuration()));
        } else {
            holder.summaryView.setText(item.getArtist());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens, not captured at bind time, so a
                    // row moved since binding reports where it is now. RecyclerView can return
                    // NO_POSITION (-1) while the data is being changed.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });

        holder.playPauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayPauseClick(holder.getAdapterPosition());
                }
            }
        });

        // Pick mode shows the effect icon on the "more" button
        if (listType == AudioListFragment.MODE_PICK) {
            // Any other mode leaves the layout's own image. listType never changes after
            // construction, so recycled rows need no reset.
            holder.moreButton.setImageResource(R.drawable.ic_effect);
        }
        holder.moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * Keeps items whose title contains text, ignoring case, in allItems order, then redraws every
     * row. For example, "DUCK" keeps "Donald duck" and "duckling" but drops "Chipmunk". An empty
     * string matches every title and restores the full list. A single space changes nothing and
     * sends no notify. A null text throws on equals.
     */
    public void filter(String text) {
        if (!text.equals(" ")) {
            visibleItems.clear();
            text = text.toLowerCase();
            for (AudioItem item : allItems) {
                if (item.getTitle().toLowerCase().contains(text)) {
                    visibleItems.add(item);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces only the filter source. The shown rows stay as they are until the next filter call.
     */
    public void setAllItems(List<AudioItem> allItems) {
        this.allItems.clear();
        this.allItems.addAll(allItems);
    }

    /**
     * The same index is removed from both lists. It names the same item in each only while
     * visibleItems matches allItems in order, as after filtering with an empty string. No notify
     * is sent.
     */
    public void removeAt(int position) {
        visibleItems.remove(position);
        allItems.remove(position);
    }

    /**
     * Removes the first element equal to item from each list, whatever filter is applied. A list
     * that lacks the item is left unchanged. No notify is sent.
     */
    public void removeItem(AudioItem item) {
        visibleItems.remove(item);
        allItems.remove(item);
    }

    public class AudioViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView summaryView;
        ImageView playPauseButton;
        ImageView moreButton;

        public AudioViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            summaryView = itemView.findViewById(R.id.summary);

            playPauseButton = itemView.findViewById(R.id.btn_play_pause);
            moreButton = itemView.findViewById(R.id.btn_more);
        }

    }

    /**
     * Positions index visibleItems, the filtered list, not allItems.
     */
    public interface OnItemActionListener {

        void onItemClick(int position);

        void onPlayPauseClick(int position);

        void onMoreClick(int position);
    }

}
