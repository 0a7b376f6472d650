/*
 * Base chain step that finishes at once by telling its chain to advance; subclasses call it when
 * their own work ends. An unset or collected chain makes it a no-op.
 */
package com.teltavex.libalchemy;

import java.lang.ref.WeakReference;

public class AnimationChainAnimation {
	private WeakReference<AnimationChain> m_chain;

	public void performAnimation() {
		final AnimationChain chain = chain();
		if (chain != null) {
			chain.continueAnimationChain();
		}
	}

	public void setChain(final AnimationChain chain) {
		// weak link back to the owning chain
		m_chain = new WeakReference<AnimationChain>(chain);
	}

	public AnimationChain chain() {
		if (m_chain == null) {
			return null;
		}
		else {
			return m_chain.get();
		}
	}
}
