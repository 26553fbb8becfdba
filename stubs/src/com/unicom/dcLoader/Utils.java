/*
 * Stand-in for China Unicom's pay SDK, a billing service that is not rebuilt here.
 * It bills nothing: every payment is answered unpaid (status 2) through the listener.
 */
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {

	private static final String TAG = "UnicomSdkStandIn";

	/** The SDK in use; only code among the tests puts another here. */
	static Utils instance = new Utils();

	public interface UnipayPayResultListener {
		void PayResult(String transactionID, int status, int resultCode, String code);
	}

	public static Utils getInstances() {
		return instance;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		Log.i(TAG, "initSDK");
	}

	public void pay(Context context, String code, UnipayPayResultListener listener) {
		Log.i(TAG, "pay " + code + ": unpaid");
		listener.PayResult(null, 2, 0, code);
	}

	public void payOnline(Context context, String code, String count, String orderid, UnipayPayResultListener listener) {
		pay(context, code, listener);
	}

	public void payOnlineWithWostre(Context context, String code, String count, String orderid, UnipayPayResultListener listener) {
		pay(context, code, listener);
	}
}
