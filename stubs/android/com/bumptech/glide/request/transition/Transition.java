// Stand-in for Glide (replacement written for this build): the animation used when a resource is
// shown. No animations are run here, so targets receive null.
package com.bumptech.glide.request.transition;

/**
 * Glide's Transition declares transition(current, adapter); this stub declares nothing.
 */
public interface Transition<R> {
}
