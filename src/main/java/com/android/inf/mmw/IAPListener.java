/*
 * Receives purchase callbacks from mm.purchasesdk and forwards init and billing outcomes as
 * Messages to the Handler given at construction. The what code tells the outcomes apart: 10000 for
 * init, 10001 for the completed-billing codes, 10003 for status 401 and 10002 for everything else.
 * Billing messages carry a "status|||text" string. The download, apply, query and unsubscribe
 * callbacks do nothing.
 */
package com.android.inf.mmw;

import android.content.Context;
import android.os.Handler;

import com.brivador.app.Print;
import com.brivador.app.Util;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
	
	private final String TAG = "IAPListener";
	
	private Context context;
	private Handler handler;
	
	public IAPListener(Context context, Handler handler){
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onAfterApply() {
		
	}

	@Override
	public void onAfterDownload() {
		
	}

	@Override
	public void onBeforeApply() {
		
	}

	@Override
	public void onBeforeDownload() {
		
	}

	@Override
	public void onBillingFinish(int status, HashMap info) {
		Print.printStr(TAG,"onBillingFinish, status code = " + status);
		String result = "";
        //计费状态码
		switch (status) {
			// these status codes are reported as a completed billing
			case 102:
			case 1001:
			case 104:
			case 810:
				if (info != null) {
					String paycode = (String) info.get("Paycode");
					if (paycode != null && paycode.trim().length() != 0){
						result = result + ",Paycode:" + paycode;
					}
					String tradeID = (String) info.get("TradeID");
					if (tradeID != null && tradeID.trim().length() != 0){
						result = result + ",tradeID:" + tradeID;
					}
				}
				this.handler.sendMessage(this.handler.obtainMessage(10001, status + "|||" + result));
				break;
			case 401:
				// result is left empty on this branch, so only an empty string is logged after the
				// switch.
				this.handler.sendMessage(this.handler.obtainMessage(10003, status + "|||" + Util.getString(Purchase.getReason(status))));
				break;
			default:
				result = Purchase.getReason(status);
				this.handler.sendMessage(this.handler.obtainMessage(10002, status + "|||" + Util.getString(Purchase.getReason(status))));
				break;
		}
		Print.printStr(TAG, result);
	}

	@Override
	public void onInitFinish(int status) {
		Print.printStr(TAG, "Init finish, status code = " + status);
		String result = Purchase.getReason(status);
		Print.printStr(TAG,"onInitFinish result = " + result);
		// The raw status goes out as the message object, an autoboxed Integer, rather than the
		// "status|||text" string used for billing messages.
		this.handler.sendMessage(this.handler.obtainMessage(10000, status));
	}

	@Override
	public void onQueryFinish(int status, HashMap info) {
		
	}

	@Override
	public void onUnsubscribeFinish(int status) {
		
	}

}
