/*
 * Finishes the given UserDynamicActivity when run, so closing it can be posted as a Runnable, for
 * example to a Handler.
 */
package com.zendatec.jingyinghui.activity.talk;

final class FinishActivityRunnable implements Runnable {
    private UserDynamicActivity activity;

    FinishActivityRunnable(UserDynamicActivity act) {
        this.activity = act;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.finish();
    }
}
