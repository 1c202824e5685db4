/*
 * Job that reads the stored log files and sends at most five key/value pairs, one request each,
 * through TabMenuActivity.sendStringPairRequest.
 */
package com.zendatec.jingyinghui.activity;

import com.zendatec.jingyinghui.log.LogReader;

import java.util.Iterator;
import java.util.Map;

final class TabMenuDataLoader implements Runnable {
	private TabMenuActivity activity;

	TabMenuDataLoader(TabMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		LogReader logReader = new LogReader();
		Map<String, String> allLogMap = logReader.readLogFiles();
		// An empty map sends nothing. Which five entries go depends on the map's iteration order.
		if (allLogMap.size() > 0) {
			Iterator<Map.Entry<String, String>> iterator = allLogMap.entrySet()
					.iterator();
			// At most five entries are passed on
			for (int i = 5;i>0 && iterator.hasNext(); i--) {
				Map.Entry<String, String> entry = iterator.next();
				TabMenuActivity.sendStringPairRequest(entry.getKey().toString(), entry.getValue()
						.toString());
			}
		}
	}
}
