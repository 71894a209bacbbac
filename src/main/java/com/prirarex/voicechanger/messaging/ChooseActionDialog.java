/*
 * Shows five item actions in a dialog and reports the tapped one to its target fragment, calling
 * that fragment's onActivityResult with request code 1 and the action's code as result code, then
 * dismisses itself. The caller must set the target fragment before showing it, as
 * AudioListFragment does.
 */
package com.prirarex.voicechanger.messaging;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.voicechanger.chipmunk.donaldduck.R;

public class ChooseActionDialog extends DialogFragment implements View.OnClickListener {

    public static ChooseActionDialog newInstance() {
        return new ChooseActionDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View content = getActivity().getLayoutInflater().
                inflate(R.layout.dialog_choose_action, null);
        // set onClick listener
        content.findViewById(R.id.action_rename).setOnClickListener(this);
        content.findViewById(R.id.action_delete).setOnClickListener(this);
        content.findViewById(R.id.action_share).setOnClickListener(this);
        content.findViewById(R.id.action_detail).setOnClickListener(this);
        content.findViewById(R.id.action_set_ringtone).setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(content);
        return builder.create();
    }

    @Override
    public void onClick(View view) {
        // Codes must match the switch in AudioListFragment.onActivityResult: 11 delete, 12 rename,
        // 13 share, 14 detail, 15 ringtone. An unlisted view id leaves -1, which that switch
        // ignores.
        int action = -1;
        switch (view.getId()) {
            case R.id.action_rename:
                action = 12;
                break;
            case R.id.action_delete:
                action = 11;
                break;
            case R.id.action_share:
                action = 13;
                break;
            case R.id.action_detail:
                action = 14;
                break;
            case R.id.action_set_ringtone:
                action = 15;
                break;
        }
        // report the chosen action to the target fragment
        getTargetFragment().onActivityResult(1, action, null);
        dismiss();
    }
}
