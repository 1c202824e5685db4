/*
 * Thread that prepares a Looper and then loops on it until the Looper is quit.
 */
package com.alvotor.crash;

import android.os.Looper;

final class LooperThread extends Thread {
    @Override
    public final void run() {
        Looper.prepare();
        Looper.loop();
    }
}
