/*
 * Runnable that FrameTask posts on the drawable once the last frame has rendered; its run method
 * walks the drawable's animation listener collection.
 */
package com.alvotor.ui;

final class DrainTask implements Runnable {

    private FrameTask owner;

    DrainTask(FrameTask frameTask) {
        owner = frameTask;
    }

    @Override
    public final void run() {
        for (Object listener : owner.gif.animationListeners) {
        }
    }
}
