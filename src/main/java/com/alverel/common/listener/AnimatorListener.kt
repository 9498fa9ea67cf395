package com.alverel.common.listener

import android.animation.Animator

/**
 * Animator.AnimatorListener with empty defaults, so only the needed callbacks are overridden.
 */
interface AnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {}
    override fun onAnimationEnd(animation: Animator?) {}
    override fun onAnimationCancel(animation: Animator?) {}
    override fun onAnimationRepeat(animation: Animator?) {}
}
