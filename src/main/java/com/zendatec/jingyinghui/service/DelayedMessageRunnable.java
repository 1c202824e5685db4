/*
 * Posts message 4 to the connection's handler after blocking its own thread for about one second.
 * MessageHandler turns that message into onDelayElapsed. An interrupt only cuts the wait short;
 * the message is still sent.
 */
package com.zendatec.jingyinghui.service;

final class DelayedMessageRunnable implements Runnable {
    private PushService.Connection service = null;
    
    DelayedMessageRunnable(PushService.Connection connection) {
        this.service = connection;
    }
    
    @Override
    public final void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        this.service.handler.sendEmptyMessage(4);
    }
}
