/*
 * Runs queued animation steps one at a time: adding the first step starts it, and each step
 * reports completion through continueAnimationChain, which drops the head and starts the next.
 * Once the queue is empty the optional finish callback fires. Pausing takes effect at the next
 * step boundary, and resume restarts play only if no step is running.
 */
package com.teltavex.libalchemy;

import java.util.ArrayList;

public class AnimationChain {
	private ArrayList<AnimationChainAnimation>	m_chain = new ArrayList<AnimationChainAnimation>();
	private boolean								m_paused;
	private boolean								m_runningAnimation;
	private FinishFunction						m_finishFunction;

	public void addAnimationToChain(final AnimationChainAnimation animation) {
		animation.setChain(this);
		m_chain.add(animation);
		if (m_chain.size() == 1) {
			playNextAnimation();
		}
	}

	public boolean animationChainIsActive() {
		return m_chain.size() != 0;
	}

	void setFinishFunction(final FinishFunction newFunction) {
		m_finishFunction = newFunction;
	}

	static interface FinishFunction {
		public void animationChainFinished(AnimationChain chain);
	}

	public void pause() {
		if (!m_paused) {
			m_paused = true;
		}
	}

	public void resume() {
		if (m_paused) {
			m_paused = false;
			if (!m_runningAnimation) {
				playNextAnimation();
			}
		}
	}

	void continueAnimationChain() {
		m_chain.remove(0);
		playNextAnimation();
	}

	void playNextAnimation() {
		if ((m_chain.size() == 0) || m_paused) {
			// An empty chain fires the finish callback even while paused.
			if ((m_chain.size() == 0) && (m_finishFunction != null)) {
				final FinishFunction function = m_finishFunction;
				function.animationChainFinished(this);
			}
			m_runningAnimation = false;
		}
		else {
			m_runningAnimation = true;
			final AnimationChainAnimation animation = m_chain.get(0);
			animation.performAnimation();
		}
	}
}
