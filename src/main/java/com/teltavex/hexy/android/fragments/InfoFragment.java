/*
 * Runs the info screen. onCreateView inflates the layout, binds the outlet fields, shows the app
 * version and wires three buttons to private handlers. The home button and the hardware back
 * button both reach p_homePressed, which plays a click and asks the root activity for the
 * transition home. The feedback and website buttons each open a list dialog, and the chosen index
 * picks one action. On leaving, animateTransitionTargetViewControllerCompletion cross-fades this
 * screen out and the target in.
 */
package com.teltavex.hexy.android.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavex.hexy.android.Config;
import com.teltavex.hexy.android.FlurryProxy;
import com.teltavex.hexy.android.R;
import com.teltavex.hexy.android.RootEmbedFragment;
import com.teltavex.hexy.android.SoundID;
import com.teltavex.hexy.android.SoundManager;
import com.teltavex.libalchemy.AlertDialogHelpers;
import com.teltavex.libalchemy.AnimatorCompletionListener;
import com.teltavex.libalchemy.Feedback;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;
import com.teltavex.libalchemy.PackageInfoUtilities;
import com.teltavex.libalchemy.RateMe;
import com.teltavex.libalchemy.Social;

public class InfoFragment extends RootEmbedFragment {
    // subviews

    @LayoutOutlet(R.id.infofragment_view)
    private InfoFragmentView m_rootView;

    // Transitions
    @Override
    public void animateTransitionTargetViewControllerCompletion(String transitionIdentifier, RootEmbedFragment targetController, final Completion completion) {
        // Both alphas are set to their starting values first, so neither view shows its old
        // opacity before the animators take their first frame.
        view().setAlpha(1f);
        targetController.view().setAlpha(0f);

        AnimatorSet set = new AnimatorSet();

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view(), "alpha", 1f, 0f);
        fadeOut.setDuration(330);
        // This uses the same 330 ms and the same default interpolator as the fade-out, so under
        // playTogether the two alphas sum to one throughout the cross-fade.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(targetController.getView(), "alpha", 0f, 1f);
        fadeIn.setDuration(330);

        set.playTogether(fadeOut, fadeIn);

        set.addListener(new AnimatorCompletionListener() {
            @Override
            public void onAnimationCompleted(Animator animation, boolean success) {
                // The caller may pass no completion. When one is given, it runs from the set's
                // completion callback, after both fades.
                if (completion != null) {
                    completion.didComplete();
                }
            }
        });
        set.start();

    }

    // Hardware Buttons
    @Override
    public boolean onBackPressed() {
        // Back behaves exactly like the home button, click sound included, and reports the press
        // as handled.
        p_homePressed();
        return true;
    }

    // View Lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.fragment_info, container, false);
        // Nothing in this class assigns the outlet fields, so m_rootView depends on this call and
        // would be null before it.
        LayoutHelpers.attachOutletsToViewForObject(myView, this);

        PackageInfo pInfo = PackageInfoUtilities.applicationPackageInfoForActivity(getActivity());
        // For a versionName of 1.4, the label reads Version 1.4.
        m_rootView.versionLabel().setText(String.format("Version %s", pInfo.versionName));
        m_rootView.feedbackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                p_feedbackPressed();
            }
        });
        m_rootView.visitSiteButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                p_visitSitePressed();
            }
        });
        m_rootView.homeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                p_homePressed();
            }
        });

        return myView;
    }

    // Private
    private void p_homePressed() {
        SoundManager.playSoundWithID(getActivity(), SoundID.ButtonClick);

        rootActivity().performTransitionWithIdentifierUserInfo("TransitionInfoToHome", null);
    }

    private void p_feedbackPressed() {
        SoundManager.playSoundWithID(getActivity(), SoundID.ButtonClick);

        AlertDialogHelpers.showWithTitleList(getActivity(), "Feedback", "Cancel", new String[]{"Rate This Game", "Email Support"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Index 0 logs an analytics event and opens the store page for Config.PackageName.
                // Index 1 logs its own event and starts a support email using Config.AppName. Any
                // other index does nothing.
                if (i == 0) {
                    FlurryProxy.logEvent("Feedback.RateThisGamePressed");
                    RateMe.rateMe().presentAppStoreToRate(getActivity(), Config.PackageName);
                } else if (i == 1) {
                    FlurryProxy.logEvent("Feedback.EmailSupportPressed");
                    Feedback.displayNewFeedbackEmail(getActivity(), "support@brightleafstudio.example", Config.AppName, null);
                }
            }
        });
    }

    private void p_visitSitePressed() {
        // Unlike the other handlers, this one plays no click sound. Index 0 opens the website
        // through Social, and index 1 opens the privacy policy.
        AlertDialogHelpers.showWithTitleList(getActivity(), "Website", "Cancel", new String[]{"Brightleaf Studio Site", "Privacy Policy"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) {
                    Social.openValcourSocialNetwork(Social.Network.Website, getActivity());
                } else if (i == 1) {
                    // The privacy policy opens in whichever app handles ACTION_VIEW for
                    // Config.PrivacyPolicyURL.
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Config.PrivacyPolicyURL));
                }
            }
        });
    }
}
