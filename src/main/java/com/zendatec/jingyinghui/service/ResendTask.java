package com.zendatec.jingyinghui.service;

final class ResendTask implements Runnable {
    private PushService.Connection service = null;

    ResendTask(PushService.Connection connection) {
        this.service = connection;
    }

    @Override
    public final void run() {
        // The size is read once, so items added during the loop wait for the next run.
        int pendingSize = service.pending.size();

        for (int i = 0; i < pendingSize; i++) {
            if (service.pending.get(i) != null && service.pending.get(i).message != null && !service.pending.get(i).sent) {
                int code = service.sendMessage(service.pending.get(i).message);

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
