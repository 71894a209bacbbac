/*
 * Shows a recording screen that controls RecordingService through intents: "action_start_record"
 * is sent as soon as the view is set up, and "action_stop_record" when stop is tapped. Progress
 * arrives as messages to the static messageHandler. MSG_TIME_UPDATE refreshes the elapsed time,
 * and MSG_FINISHED opens the recorded file in ResultActivity and closes the dialog. An
 * interstitial ad is requested at setup and shown at finish only if it has loaded by then.
 */
package com.prirarex.voicechanger.messaging;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidrocker.voicechanger.ResultActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.prirarex.voicechanger.service.RecordingService;
import com.prirarex.voicechanger.util.MediaUtils;
import com.voicechanger.chipmunk.donaldduck.R;

public class RecordingDialog extends DialogFragment {

    public static final int MSG_START = 1;
    public static final int MSG_FINISHED = 2;
    public static final int MSG_TIME_UPDATE = 3;
    /**
     * Static, replaced each time a dialog view is set up and cleared on MSG_FINISHED. Only
     * MSG_FINISHED and MSG_TIME_UPDATE are handled.
     */
    public static Handler messageHandler;
    private InterstitialAd interstitialAd;

    private TextView timeText;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_recording, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.full_ads_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Created on the main thread, so handleMessage runs there and may update views.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_FINISHED:
                        // A null obj means there is no file to open, yet the dialog still closes.
                        // ResultActivity is started from the host activity with request code 11,
                        // so its result goes to the activity rather than to a fragment.
                        if (msg.obj != null) {
                            Intent intent = new Intent(getActivity(), ResultActivity.class);
                            intent.putExtra("audio_path", msg.obj.toString());
                            getActivity().startActivityForResult(intent, 11);
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }
                        getDialog().dismiss();
                        // nothing follows MSG_FINISHED, so the dismissed dialog is let go
                        messageHandler = null;
                        break;
                    case MSG_TIME_UPDATE:
                        // arg1 holds whole seconds; e.g. 75 becomes 75000 ms before formatting.
                        timeText.setText(MediaUtils.formatDuration(msg.arg1 * 1000));
                        break;
                }
            }
        };

        timeText = view.findViewById(R.id.text_time_record);
        // set onClickListener
        view.findViewById(R.id.btn_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stop recording
                Intent intent = new Intent(getActivity(), RecordingService.class);
                intent.setAction("action_stop_record");
                getActivity().startService(intent);
            }
        });

        // start recording
        Intent intent = new Intent(getActivity(), RecordingService.class);
        // Recording starts when the dialog view is created, so showing the dialog is what begins
        // it.
        intent.setAction("action_start_record");
        getActivity().startService(intent);
    }
}
