/*
 * Chain step that runs a callback and then advances the chain, either at once or, when
 * callWillCallFinished is set, only after someone calls callFinished.
 */
package com.teltavex.libalchemy;

public class AnimationChainFunctionCallAnimation extends AnimationChainAnimation {
	public interface AnimationCall {
		public void run();
	}

	private AnimationCall	m_call					= null;
	private boolean			m_callWillCallFinished	= false;

	public AnimationCall call() {
		return m_call;
	}

	public void setCall(final AnimationCall call) {
		m_call = call;
	}

	public boolean callWillCallFinished() {
		return m_callWillCallFinished;
	}

	public void setCallWillCallFinished(final boolean callWillCallFinished) {
		m_callWillCallFinished = callWillCallFinished;
	}

	@Override
	public void performAnimation() {
		if (m_call != null) {
			m_call.run();
		}
		// With the flag set and no later callFinished, the chain stays on this step.
		if (!m_callWillCallFinished) {
			callFinished();
		}
	}

	public void callFinished() {
		super.performAnimation();
	}
}
