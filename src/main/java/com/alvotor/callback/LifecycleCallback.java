/*
 * Pair of hooks that mark the start and the end of some operation.
 */
package com.alvotor.callback;

public interface LifecycleCallback {
    void onStart();
    void onFinish();
}
