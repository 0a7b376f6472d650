package com.teltavex.libalchemy;

import android.os.Handler;
import android.os.SystemClock;

public class UITimer {
    // Timer
    private Runnable m_runnable = null;

    // Timer Runnable
    private Runnable m_timerRunnable = null;

    // Handler
    private Handler m_handler = new Handler();

    // Estimated fire time
    private long m_estimatedFireTime = 0;

    // Paused status
    private boolean m_isPaused = false;

    // Time remaining when the timer is paused (used on resume)
    private double m_timeRemainingPaused = 0.0;

    // Validity
    private boolean m_valid = true;


    // -- Public Methods --
    public static UITimer scheduledTimerWithTimeInterval(double secTimeInterval, Runnable runner) {
        return scheduledTimerWithTimeInterval(secTimeInterval, runner, false);
    }

    public static UITimer scheduledTimerWithTimeInterval(double secTimeInterval, final Runnable runner, final boolean repeat) {
        // Create a new timer
        final UITimer timer = new UITimer();

        // Store the runner
        timer.m_runnable = runner;

        // Create the timer runnable
        final long timerIntervalMS = (long)(secTimeInterval * 1000.0f);
        timer.m_timerRunnable = new Runnable() {
            @Override
            public void run() {
                // Make sure we're not invalid
                if (!timer.m_valid) {
                    return;
                }

                // Execute the runner
                timer.m_runnable.run();

                // If we should repeat
                if (repeat){
                    timer.p_scheduleTimerRunnableInTimeMS(timerIntervalMS);
                }
            }
        };

        // Schedule this
        timer.p_scheduleTimerRunnableInTimeMS(timerIntervalMS);

        // Say we've started
        return timer;
    }

    public void pause() {
        if (!m_isPaused) {
            // Keep the time remaining
            m_timeRemainingPaused = timeRemaining();

            // Get rid of our timer
            m_handler.removeCallbacks(m_timerRunnable);

            // Pause the timer
            m_isPaused = true;
        }
    }

    public void resume() {
        if (m_isPaused) {
            // Restart the timer
            p_scheduleTimerRunnableInTimeMS((long) (m_timeRemainingPaused * 1000.0f));

            // Resume state
            m_isPaused = false;
        }
    }

    public double timeRemaining() {
        double secondsRemaining = m_estimatedFireTime - SystemClock.uptimeMillis();
        secondsRemaining /= 1000.0;
        return secondsRemaining;
    }

    public void invalidate() {
        // Remove the timer
        m_handler.removeCallbacks(m_timerRunnable);

        // Discard
        m_valid = false;
    }


    // -- Private Methods --
    private void p_scheduleTimerRunnableInTimeMS(long timeMS) {
        m_handler.postDelayed(m_timerRunnable, timeMS);
        m_estimatedFireTime = SystemClock.uptimeMillis() + timeMS;
    }

}
