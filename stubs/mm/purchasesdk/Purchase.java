/*
 * Stand-in for the billing SDK's Purchase (mm.purchasesdk), which no registry serves; no billing service
 * behind it. It logs each call and answers through the listener it is given, on the calling thread,
 * unpaid: init succeeds, every order fails, a query finds nothing, an unsubscribe fails.
 */
package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

public class Purchase {

	static final String INIT_OK = "100";
	static final String ORDER_FAILED = "401";
	static final String NOT_FOUND = "404";
	static final String UNSUBSCRIBE_FAILED = "405";

	static Purchase instance = new Purchase();

	public static Purchase getInstance() {
		return instance;
	}

	public static String getReason(String code) {
		switch (code) {
		case INIT_OK: return "init ok";
		case ORDER_FAILED: return "order failed: not paid";
		case NOT_FOUND: return "no such order";
		case UNSUBSCRIBE_FAILED: return "unsubscribe failed";
		case "1030000": case "1020000": case "1090003": return "paid";
		default: return "unknown code " + code;
		}
	}

	public void setAppInfo(String appId, String appKey) {
		Log.i("Purchase", "setAppInfo " + appId + " " + appKey);
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String payCode, OnPurchaseListener listener) {
		answer("order " + payCode, payCode, listener);
	}

	public void order(Context context, String payCode, int count, OnPurchaseListener listener) {
		answer("order " + payCode + " x" + count, payCode, listener);
	}

	public void order(Context context, String payCode, int count, boolean nextCycle, OnPurchaseListener listener) {
		answer("order " + payCode + " x" + count + " nextCycle=" + nextCycle, payCode, listener);
	}

	public void order(Context context, String payCode, int count, String data, boolean nextCycle,
			OnPurchaseListener listener) {
		answer("order " + payCode + " x" + count + " data=" + data + " nextCycle=" + nextCycle, payCode, listener);
	}

	/** Every order form ends here: unpaid. */
	void answer(String call, String payCode, OnPurchaseListener listener) {
		Log.i("Purchase", call);
		listener.onBillingFinish(ORDER_FAILED, null);
	}

	public void query(Context context, String payCode, OnPurchaseListener listener) {
		Log.i("Purchase", "query " + payCode);
		listener.onQueryFinish(NOT_FOUND, null);
	}

	public void query(Context context, String payCode, String tradeId, OnPurchaseListener listener) {
		Log.i("Purchase", "query " + payCode + " tradeId=" + tradeId);
		listener.onQueryFinish(NOT_FOUND, null);
	}

	public void unsubscribe(Context context, String payCode, OnPurchaseListener listener) {
		Log.i("Purchase", "unsubscribe " + payCode);
		listener.onUnsubscribeFinish(UNSUBSCRIBE_FAILED);
	}
}
