/*
 * Feeds purchase callbacks to IAPListener and records each message it sends to a main-looper
 * handler as "what obj", so one list comparison checks the codes, their order and the payloads.
 * Init gives 10000; billing gives 10001, 10003 or 10002 depending on the status.
 */
package com.android.inf.mmw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IAPListenerTest {

	private final List<String> got = new ArrayList<String>();
	private final IAPListener listener = new IAPListener(RuntimeEnvironment.getApplication(),
			new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					got.add(msg.what + " " + msg.obj);
				}
			});

	@Test
	public void relaysInitAndBillingResults() {
		HashMap<String, String> paid = new HashMap<String, String>();
		paid.put("Paycode", "30000001");
		paid.put("TradeID", "T42");
		listener.onInitFinish(100);
		listener.onBillingFinish(102, paid);
		listener.onBillingFinish(810, null);
		listener.onBillingFinish(401, null);
		listener.onBillingFinish(403, null);
		// The listener's messages are only queued, so the looper must idle before the list is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		// A billing payload is the status, then "|||"; 102 appends the paycode and trade id from
		// the map, 810 with null info appends nothing, and 401 and 403 append Purchase.getReason.
		assertEquals(Arrays.asList("10000 100",
				"10001 102|||,Paycode:30000001,tradeID:T42",
				"10001 810|||",
				"10003 401|||" + Purchase.getReason(401),
				"10002 403|||" + Purchase.getReason(403)), got);
	}
}
