/*
 * Sits in the stub's package so it can replace the package-private static instance and override
 * the package-private answer that every order overload ends in; orders made after answer get the
 * chosen code and, optionally, a one-entry map keyed Paycode.
 */
package mm.purchasesdk;

import android.util.Log;

import java.util.HashMap;

/** Test code alone: swaps a paid (or any other) order answer into the billing stand-in. */
public class PaidPurchase extends Purchase {

	private final String code;
	private final boolean withMap;

	private PaidPurchase(String code, boolean withMap) {
		this.code = code;
		this.withMap = withMap;
	}

	/** Orders from now on are answered with code, and a result map holding the paycode when withMap. */
	public static void answer(String code, boolean withMap) {
		instance = new PaidPurchase(code, withMap);
	}

	public static void unpaid() {
		instance = new Purchase();
	}

	@Override
	void answer(String call, String payCode, OnPurchaseListener listener) {
		Log.i("Purchase", call);
		HashMap<String, String> result = null;
		if (withMap) {
			result = new HashMap<>();
			result.put("Paycode", payCode);
		}
		listener.onBillingFinish(code, result);
	}
}
