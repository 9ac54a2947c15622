// Stand-in for Glide (replacement written for this build): a load whose result is read with get()
// (blocks; call it off the main thread).
package com.bumptech.glide.request;

import java.util.concurrent.Future;

/**
 * Unlike Glide's FutureTarget, this one is not also a Target.
 */
public interface FutureTarget<R> extends Future<R> {
}
