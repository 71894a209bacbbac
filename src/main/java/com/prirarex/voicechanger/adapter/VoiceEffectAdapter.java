/*
 * Shows a fixed list of voice effects, each a Segment holding a name string id and an icon id, and
 * tracks which one is active. Each Segment's enabled flag decides whether its row shows the pause
 * icon or the play icon. selectedIndex remembers the last row whose button was tapped. Button taps
 * update the flags, redraw the affected rows and report the position to a VoiceEffectListener.
 * Callers then read the chosen effect back with getEffect or getEffectName. The only path that
 * enables a row also disables the previously selected one.
 */
package com.prirarex.voicechanger.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirarex.voicechanger.model.Segment;
import com.voicechanger.chipmunk.donaldduck.R;

import java.util.ArrayList;
import java.util.List;

public class VoiceEffectAdapter extends RecyclerView.Adapter<VoiceEffectAdapter.VoiceEffectViewHolder> {

    /**
     * Positions are indices into effects. Each callback runs after the adapter has already updated
     * the enabled flags.
     */
    public interface VoiceEffectListener {

        void onEffectSelected(int position);

        void onEffectMore(int position);
    }

    /**
     * Starts at the first row and keeps its value even after that row is toggled off, so a later
     * tap on another row still disables it.
     */
    private int selectedIndex = 0;
    private List<Segment> effects;
    private Context context;
    private VoiceEffectListener listener;

    /**
     * Builds 26 effects in display order. Nothing adds to or removes from the list afterwards, so
     * getItemCount stays 26.
     */
    public VoiceEffectAdapter(Context context, VoiceEffectListener listener) {
        this.context = context;
        this.listener = listener;

        // Positions passed to the listener are indices into this order, so inserting or reordering
        // entries shifts what every position means to callers.
        effects = new ArrayList<>();
        effects.add(new Segment(R.string.voice_effect_normal, R.drawable.ic_change_normal));
        effects.add(new Segment(R.string.voice_effect_robot, R.drawable.ic_change_robot));
        effects.add(new Segment(R.string.voice_effect_chipmunk, R.drawable.ic_change_chipmunk));
        effects.add(new Segment(R.string.voice_effect_child, R.drawable.ic_change_child));
        effects.add(new Segment(R.string.voice_effect_old_man, R.drawable.ic_change_oldman));
        effects.add(new Segment(R.string.voice_effect_martian, R.drawable.ic_change_martian));
        effects.add(new Segment(R.string.voice_effect_chorus, R.drawable.ic_change_chorus));
        effects.add(new Segment(R.string.voice_effect_bee, R.drawable.ic_change_bee));
        effects.add(new Segment(R.string.voice_effect_foreigner, R.drawable.ic_change_foreigner));
        effects.add(new Segment(R.string.voice_effect_nervous, R.drawable.ic_change_nervous));
        effects.add(new Segment(R.string.voice_effect_drunk, R.drawable.ic_change_drunk));
        effects.add(new Segment(R.string.voice_effect_valley, R.drawable.ic_change_valley));
        effects.add(new Segment(R.string.voice_effect_church, R.drawable.ic_change_church));
        effects.add(new Segment(R.string.voice_effect_telephone, R.drawable.ic_change_telephone));
        effects.add(new Segment(R.string.voice_effect_underwater, R.drawable.ic_change_underwater));
        effects.add(new Segment(R.string.voice_effect_twisted_tongue, R.drawable.ic_change_twisted_tongue));
        effects.add(new Segment(R.string.voice_effect_duck, R.drawable.ic_change_duck));
        effects.add(new Segment(R.string.voice_effect_creepy_movie, R.drawable.ic_change_creepy_movie));
        effects.add(new Segment(R.string.voice_effect_devil, R.drawable.ic_change_devil));
        effects.add(new Segment(R.string.voice_effect_big_robot, R.drawable.ic_change_big_robot));
        effects.add(new Segment(R.string.voice_effect_small_robot, R.drawable.ic_change_small_robot));
        effects.add(new Segment(R.string.voice_effect_alien, R.drawable.ic_change_alien));
        effects.add(new Segment(R.string.voice_effect_giant, R.drawable.ic_change_giant));
        effects.add(new Segment(R.string.voice_effect_fan, R.drawable.ic_change_fan));
        effects.add(new Segment(R.string.voice_effect_big_alien, R.drawable.ic_change_big_alien));
        effects.add(new Segment(R.string.voice_effect_hoarse, R.drawable.ic_change_hoarse));
    }

    public VoiceEffectViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_voice_effect, parent, false);
        return new VoiceEffectViewHolder(view);
    }

    /**
     * The button icon is derived from the Segment's enabled flag on every bind. A flag change
     * therefore shows only once the row is notified.
     */
    public void bindHolder(final VoiceEffectViewHolder holder, int position) {
        Segment segment = effects.get(position);
        holder.nameView.setText(segment.getNameId());
        holder.iconView.setImageResource(segment.getIconId());

        if (segment.isEnabled()) {
            holder.playPauseButton.setImageResource(R.drawable.ic_pause);
        } else {
            holder.playPauseButton.setImageResource(R.drawable.ic_play);
        }

        holder.playPauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Worked case: with row 0 selected, a tap on row 2 enables row 2, disables row 0,
                // reports 2 and redraws rows 0 and 2. A second tap on row 2 finds the same index,
                // so it only flips row 2 back to disabled. It then reports 2 again and notifies
                // row 2 twice.
                int oldIndex = selectedIndex;
                selectedIndex = holder.getAdapterPosition();
                Segment segment = effects.get(selectedIndex);
                if (oldIndex == selectedIndex) {
                    segment.setEnabled(!segment.isEnabled());
                } else {
                    segment.setEnabled(true);
                    effects.get(oldIndex).setEnabled(false);
                }
                // Called after the flags change and before the rows are notified, so the listener
                // can already read the new state through getEffect.
                listener.onEffectSelected(selectedIndex);
                notifyItemChanged(oldIndex);
                notifyItemChanged(selectedIndex);
            }
        });

        holder.saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saving also moves the selection to this row but leaves both it and the old
                // selection disabled, so no row shows pause afterwards. For example, with row 3
                // playing, saving row 5 disables rows 5 and 3 and redraws both before reporting 5.
                int oldIndex = selectedIndex;
                selectedIndex = holder.getAdapterPosition();
                Segment segment = effects.get(selectedIndex);
                segment.setEnabled(false);
                notifyItemChanged(selectedIndex);
                if (oldIndex != selectedIndex) {
                    effects.get(oldIndex).setEnabled(false);
                    notifyItemChanged(oldIndex);
                }
                listener.onEffectMore(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    @Override
    public void onBindViewHolder(VoiceEffectViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public VoiceEffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public String getEffectName(int position) {
        // The name is a string resource id, resolved here through the context.
        return context.getString(effects.get(position).getNameId());
    }

    /**
     * Returns the list's own Segment. Changing its enabled flag alters what bindHolder draws for
     * that row, but nothing is redrawn until the row is notified.
     */
    public Segment getEffect(int position) {
        return effects.get(position);
    }

    /**
     * Disables and redraws only the row at selectedIndex, which keeps its value. A later play tap
     * on that same row therefore toggles it back on.
     */
    public void clearSelection() {
        effects.get(selectedIndex).setEnabled(false);
        notifyItemChanged(selectedIndex);
    }

    public class VoiceEffectViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView iconView;
        ImageView playPauseButton;
        ImageView saveButton;

        /**
         * Finds the row's views once per holder. bindHolder then sets their content and click
         * listeners on each bind.
         */
        public VoiceEffectViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.name);
            iconView = itemView.findViewById(R.id.icon);
            playPauseButton = itemView.findViewById(R.id.btn_play_pause);
            saveButton = itemView.findViewById(R.id.btn_save);
        }

    }
}
