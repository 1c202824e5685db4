/*
 * Closes the search activity when run; dismissSearch posts it with a 300 ms delay after hiding the
 * keyboard.
 */
package com.zendatec.jingyinghui.map.baidu;

final class FinishRunnable implements Runnable {
    private SearchAddressResultActivity activity;

    FinishRunnable(SearchAddressResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
