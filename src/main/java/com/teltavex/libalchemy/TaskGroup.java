package com.teltavex.libalchemy;

public class TaskGroup {
    // Task group count
    private int m_count = 0;

    // Finished group callback
    private Runnable m_runnable = null;

    // -- Public Methods ---
    public synchronized void enter() {
        ++m_count;
    }

    public synchronized void leave() {
        --m_count;
        p_notifyGroupIfNeeded();
    }

    public synchronized void notify(Runnable runnable) {
        // Store the runnable
        m_runnable = runnable;

        // See if we already should have executed it
        p_notifyGroupIfNeeded();
    }

    // --- Private Methods ---
    private void p_notifyGroupIfNeeded() {
        if (m_count <= 0) {
            if (m_runnable != null) {
                m_runnable.run();
            }
        }
    }

}
