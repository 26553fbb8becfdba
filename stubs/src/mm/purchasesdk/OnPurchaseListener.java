/* Stand-in for China Mobile's MM purchase SDK, a billing service that is not rebuilt here: the callbacks IAPListener implements. */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onBillingFinish(int status, HashMap info);

	void onInitFinish(int status);

	void onQueryFinish(int status, HashMap info);

	void onUnsubscribeFinish(int status);
}
