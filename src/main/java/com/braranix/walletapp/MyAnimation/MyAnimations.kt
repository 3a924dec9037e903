package com.braranix.walletapp.MyAnimation

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith

/** Transitions returned from AnimatedContent's transitionSpec when a screen index changes. */
class MyAnimations {
    fun fadeTransitionSpec(): ContentTransform =
        fadeIn(tween(300)) togetherWith fadeOut(tween(300))

    /** The new screen enters from the right while the old one leaves to the left. */
    fun slideTransitionSpec(): ContentTransform =
        slideInHorizontally(tween(300)) { it } togetherWith slideOutHorizontally(tween(300)) { -it }
}
