/*
 * Measures running time in seconds with wall-clock Dates, banking each run into an accumulated
 * total when paused. Pauses nest: each pause increments a counter, only the first one stops the
 * clock, and only the resume that brings the count back to zero restarts it.
 */
package com.teltavex.libalchemy;

import java.util.Date;

public class GameTimer {
	private boolean	m_started		= false;
	private int		m_pauseCount	= 0;
	private double	m_accumulatedTime	= 0.0;
	private Date	m_lastStartTime	= null;

	public boolean isStarted() {
		return m_started;
	}

	public boolean isPaused() {
		return (m_pauseCount >= 1);
	}

	public void start() {
		m_started = true;
		m_lastStartTime = new Date();
	}

	public void pause() {
		if (!m_started) {
			return;
		}
		++m_pauseCount;
		if (1 == m_pauseCount) {
			// pause!
			final Date now = new Date();
			// Banks the run since the last start, e.g. 2500 ms adds 2.5.
			m_accumulatedTime += (now.getTime() - m_lastStartTime.getTime()) / 1000.0f;
			m_lastStartTime = null;
		}
	}

	public void registerAndAutoPauseOnBackgrounding() {
		// in libAlchemy, we do not support timer backgrounding
	}

	public void resume() {
		if (!m_started) {
			return;
		}
		// A resume without a matching pause is ignored, so the count never goes negative.
		if (m_pauseCount > 0) {
			--m_pauseCount;
			if (0 == m_pauseCount) {
				m_lastStartTime = new Date();
			}
		}
	}

	public void stop() {
		m_started = false;
		m_pauseCount = 0;
		m_lastStartTime = null;
		m_accumulatedTime = 0.0;
	}

	public double elapsedTime() {
		if (m_lastStartTime != null) {
			return m_accumulatedTime + (new Date().getTime() - m_lastStartTime.getTime()) / 1000.0;
		}
		return m_accumulatedTime;
	}

}
