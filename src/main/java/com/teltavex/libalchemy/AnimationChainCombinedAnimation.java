package com.teltavex.libalchemy;

import java.util.ArrayList;

/**
 * Runs each added animation in its own sub-chain in parallel. The parent chain advances only after
 * every sub-chain has emptied.
 */
public class AnimationChainCombinedAnimation extends AnimationChainAnimation {
	ArrayList<AnimationChain>	m_subChains	= new ArrayList<AnimationChain>();
	private int					m_animationsToRun;
	private int					m_animationsCompleted;

	public void addAnimation(final AnimationChainAnimation animation) {
		final AnimationChain chain = new AnimationChain();
		chain.setFinishFunction(new AnimationChain.FinishFunction() {
			@Override
			public void animationChainFinished(final AnimationChain chain) {
				AnimationChainCombinedAnimation.this.animationChainFinished(chain);
			}
		});
		// we immediately pause the sub chain; it is resumed as soon as the combined animation starts
		chain.pause();
		// Added while paused, so the sub-chain holds its animation without starting it.
		chain.addAnimationToChain(animation);
		m_subChains.add(chain);
	}

	@Override
	public void performAnimation() {
		// With no sub-animations, animationChainFinished is never called, and the parent chain
		// stays on this step.
		m_animationsToRun = m_subChains.size();
		m_animationsCompleted = 0;
		for (final AnimationChain chain : m_subChains) {
			chain.resume();
		}
	}

	void animationChainFinished(final AnimationChain chain) {
		// we completed an animation.
		++m_animationsCompleted;
		if (m_animationsToRun == m_animationsCompleted) {
			// the last one finished, continue the parent chain
			super.performAnimation();
		}
	}
}
