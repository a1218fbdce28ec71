/*
 * Implements the NineOldAndroids Animator interface rather than android.animation, so it only fits
 * animators from that library. Every callback returns at once.
 */
package com.sytalor.sytalor.service;

import com.nineoldandroids.animation.Animator;

/**
 * Animator listener with empty callbacks, so a user overrides only the ones it needs.
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
