package com.alvotor.ui;

final class RestartTask extends GuardedTask {

    private GifDrawable gif2;

    RestartTask(GifDrawable gifDrawable, GifDrawable gif) {
        super(gif);
        gif2 = gifDrawable;
    }

    @Override
    public final void doWork() {
        // The drawable is started only if the decoder reset succeeded.
        if (gif2.decoder.reset()) {
            gif2.start();
        }
    }
}
