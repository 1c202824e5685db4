package com.alvotor.ui;

final class SeekTask extends GuardedTask {

    private GifDrawable gif3;
    private final int startTime;

    SeekTask(GifDrawable gifDrawable, GifDrawable gif, int i) {
        super(gif);
        gif3 = gifDrawable;
        this.startTime = i;
    }

    @Override
    public final void doWork() {
        // Decodes the frame at startTime into frameBuffer.
        gif3.decoder.seekToTime(this.startTime, gif3.frameBuffer);
        // An uptime of 0 is already past, so the redraw is handled at once.
        gif.invalidationHandler.sendEmptyMessageAtTime(0, 0);
    }
}
