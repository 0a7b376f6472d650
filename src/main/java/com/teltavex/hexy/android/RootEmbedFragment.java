/*
 * Base class for the screens HomeActivity switches between. It keeps a link back to that activity
 * and supplies transition hooks that do nothing unless a subclass overrides them. Both animate
 * methods call their completion at once. An override must call it eventually, because HomeActivity
 * refuses every further transition until it does.
 */
package com.teltavex.hexy.android;

import android.support.v4.app.Fragment;
import android.view.View;

import java.lang.ref.WeakReference;

public class RootEmbedFragment
    extends Fragment
{
    /**
     * Weak, so the fragment does not keep the activity reachable; rootActivity() returns null
     * before setRootActivity is called.
     */
    private WeakReference<HomeActivity> m_rootActivity;

    public RootEmbedFragment() {
        m_rootActivity = new WeakReference<>(null);
    }

    public HomeActivity rootActivity() {
        return m_rootActivity.get();
    }

    public void setRootActivity(HomeActivity activity) {
        m_rootActivity = new WeakReference<>(activity);
    }

    public View view() {
        return getView();
    }

    public interface Completion {
        void didComplete();
    }

    public void viewWillTransitionDisappear(String identifier) {}
    public void viewDidTransitionDisappear(String identifier) {}
    public void viewWillTransitionAppear(String identifier) {}
    public void viewDidTransitionAppear(String identifier) {}

    public void transitionSetUserData(String identifier, Object userData) {}

    public void animateTransitionTargetViewControllerCompletion(String identifier, RootEmbedFragment source, Completion completion) {
        if (completion != null) {
            completion.didComplete();
        }
    }
    public void animateTransitionSourceViewControllerCompletion(String identifier, RootEmbedFragment target, Completion completion) {
        if (completion != null) {
            completion.didComplete();
        }
    }

    /**
     * Returning false leaves the back press to HomeActivity's default handling; subclasses return
     * true to consume it.
     */
    public boolean onBackPressed() { return false; }

    public void ramInterstitialDidClose() {
    }
}
