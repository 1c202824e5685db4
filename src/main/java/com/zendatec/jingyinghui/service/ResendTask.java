package com.zendatec.jingyinghui.service;

final class ResendTask implements Runnable {
    private PushService.Connection service = null;

    ResendTask(PushService.Connection connection) {
        this.service = connection;
    }

    @Override
    public final void run() {
        // The loop walks a snapshot of the copy-on-write list, so items added during the loop
        // wait for the next run and items removed meanwhile do not disturb it.
        for (PushService.Pending p : service.pending) {
            if (p != null && p.message != null && !p.sent) {
                int code = service.sendMessage(p.message);

                // A send result of 2 stops the whole pass; messages are spaced 100 ms apart.
                if (code == 2) {
                    break;
                }

                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
