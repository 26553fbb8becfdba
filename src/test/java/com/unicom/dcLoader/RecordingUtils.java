/*
 * Replaces the SDK that Utils.getInstances returns: install writes a new recorder into the
 * package-private Utils.instance, which code in this package can reach, and reset puts a plain
 * Utils back. Each payment is recorded as text with its code and order id, and is answered at once
 * on the caller's thread.
 */
package com.unicom.dcLoader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Test-only Unicom SDK: records the app's calls and answers each payment with the status the test sets (1 is paid). */
public class RecordingUtils extends Utils {

	public final List<String> calls = new ArrayList<String>();
	/**
	 * Defaults to 2, so a recorder whose status is not set answers unpaid, as the plain Utils
	 * does.
	 */
	public int status = 2;

	public static RecordingUtils install() {
		RecordingUtils utils = new RecordingUtils();
		instance = utils;
		return utils;
	}

	/** Puts the stand-in back. */
	public static void reset() {
		instance = new Utils();
	}

	@Override
	public void initSDK(Context context, UnipayPayResultListener listener) {
		calls.add("initSDK");
	}

	@Override
	public void pay(Context context, String code, UnipayPayResultListener listener) {
		answer("pay " + code, null, code, listener);
	}

	@Override
	public void payOnline(Context context, String code, String count, String orderid, UnipayPayResultListener listener) {
		answer("payOnline " + code + " " + orderid, orderid, code, listener);
	}

	@Override
	public void payOnlineWithWostre(Context context, String code, String count, String orderid, UnipayPayResultListener listener) {
		answer("payOnlineWithWostre " + code + " " + orderid, orderid, code, listener);
	}

	private void answer(String call, String orderid, String code, UnipayPayResultListener listener) {
		calls.add(call);
		// The order id is null for plain pay and resultCode is always 0; the code passed back is
		// the paycode the call received.
		listener.PayResult(orderid, status, 0, code);
	}
}
