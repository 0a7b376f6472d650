/*
 * Runs the settings screen, which has a home button, a sound toggle and a remove-ads button.
 * Toggling flips the stored sound setting through SettingsManager and relabels the button, while a
 * flag records whether the toggle was used during the current visit. Each visit starts in
 * viewWillTransitionAppear, which clears the flag and refreshes the label. It ends in
 * viewDidTransitionDisappear, which logs at most one analytics event carrying the final setting.
 * Leaving uses the same 330 ms cross-fade as the info screen.
 */
package com.teltavex.hexy.android.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavex.hexy.android.FlurryProxy;
import com.teltavex.hexy.android.HomeActivity;
import com.teltavex.hexy.android.R;
import com.teltavex.hexy.android.RootEmbedFragment;
import com.teltavex.hexy.android.SettingsManager;
import com.teltavex.hexy.android.SoundID;
import com.teltavex.hexy.android.SoundManager;
import com.teltavex.libalchemy.AnimatorCompletionListener;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;

import java.util.HashMap;

public class SettingsFragment extends RootEmbedFragment {
    // Subviews
    @LayoutOutlet(R.id.settingsfragment_view)
    private SettingsFragmentView m_rootView;

    // Private data
    private boolean m_reportFlurrySound = false;

    // Transitions
    @Override
    public void animateTransitionTargetViewControllerCompletion(String transitionIdentifier, RootEmbedFragment targetController, final Completion completion) {
        view().setAlpha(1f);
        targetController.view().setAlpha(0f);

        AnimatorSet set = new AnimatorSet();

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view(), "alpha", 1f, 0f);
        fadeOut.setDuration(330);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(targetController.getView(), "alpha", 0f, 1f);
        fadeIn.setDuration(330);

        set.playTogether(fadeOut, fadeIn);
        set.addListener(new AnimatorCompletionListener() {
            @Override
            public void onAnimationCompleted(Animator animation, boolean success) {
                if (completion != null) {
                    completion.didComplete();
                }
            }
        });
        set.start();
    }

    @Override
    public void viewWillTransitionAppear(String transitionIdentifier) {
        // The flag is cleared on each appearance, so only presses made during this visit cause a
        // report.
        m_reportFlurrySound = false;
        // onCreateView never sets the label, so this is where it first gets its text from the
        // stored setting.
        p_updateSoundButton();
    }

    @Override
    public void viewDidTransitionDisappear(String transitionIdentifier) {
        // Logs once per visit, however many times the toggle was pressed. Starting On and pressing
        // three times leaves sound off, so one event with FinalResult SoundDisabled is sent.
        if (m_reportFlurrySound) {
            FlurryProxy.logEvent("SettingsSoundPressed", new HashMap<String, String>() {{
                // The anonymous HashMap subclass fills itself in its initializer, so the setting
                // is read now, at disappearance, not at press time.
                put("FinalResult", SettingsManager.manager().soundEnabled(getActivity()) ? "SoundEnabled" : "SoundDisabled");
            }});
        }
    }

    // Hardware Buttons
    @Override
    public boolean onBackPressed() {
        p_homePressed();
        return true;
    }


    // View Lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View theView = inflater.inflate(R.layout.fragment_settings, container, false);
        LayoutHelpers.attachOutletsToViewForObject(theView, this);

        m_rootView.homeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                p_homePressed();
            }
        });
        m_rootView.soundButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                p_soundPressed();
            }
        });
        m_rootView.removeAdsButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                p_removeAdsPressed();
            }
        });

        m_rootView.soundButton().disableSoundOnButton();

        return theView;
    }

    // Private methods
    private void p_homePressed() {
        SoundManager.playSoundWithID(getActivity(), SoundID.ButtonClick);
        rootActivity().performTransitionWithIdentifierUserInfo("TransitionSettingsToHome", null);
    }

    private void p_soundPressed() {
        // Marks the visit for reporting before the toggle. The event itself waits for
        // viewDidTransitionDisappear.
        m_reportFlurrySound = true;
        boolean soundEnabled = SettingsManager.manager().soundEnabled(getActivity());
        // Reads the setting and then writes its negation, so each press flips the stored value
        // from true to false and back.
        SettingsManager.manager().setSoundEnabled(getActivity(), !soundEnabled);
        SoundManager.playSoundWithID(getActivity(), SoundID.ButtonClick);
        p_updateSoundButton();
    }

    /**
     * The host activity must be a HomeActivity, or this cast throws ClassCastException.
     */
    private void p_removeAdsPressed() {
        ((HomeActivity)getActivity()).removeAdsPressed();
    }

    private void p_updateSoundButton() {
        boolean soundEnabled = SettingsManager.manager().soundEnabled(getActivity());
        // The text defaults to On and switches only when the setting reads false.
        String newButtonText = "Sound: On";
        if (!soundEnabled) {
            newButtonText = "Sound: Off";
        }
        m_rootView.soundButton().setButtonText(newButtonText);
    }
}
