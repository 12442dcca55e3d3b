/*
 * Drives MainActivity in the Robolectric sandbox against the billing stub and reads each outcome
 * from three places: log lines under the tags Purchase, ydmm and UnityPlayer, the latest toast,
 * and the boolean per paycode in the "pay" preferences. Tests that call the billing wrapper
 * directly fetch it from the activity by reflection.
 */
package com.sun.feijiwo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import mm.purchasesdk.PaidPurchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class MainActivityTest {

	private static final String APP_ID = "300000000000";
	private static final String CODE01 = APP_ID + "01";
	private static final String CODE02 = APP_ID + "02";
	/**
	 * Prefix of the line the UnityPlayer stub logs for a send to object Shop, method
	 * OnOrderSuccess; the paycode follows as the message, before the closing parenthesis.
	 */
	private static final String SENT = "UnitySendMessage Shop.OnOrderSuccess(";

	private MainActivity activity;

	@Before
	public void start() {
		// The stub's instance is static, so an answer set by an earlier test would otherwise carry
		// into this one; this has to run before setup, because start-up already calls the billing
		// stub.
		PaidPurchase.unpaid();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/**
	 * Clears the log first, so the start-up lines (setAppInfo, init ok) are not counted; the name
	 * must match MainActivity's private field, or getDeclaredField throws NoSuchFieldException.
	 */
	private Ydmm ydmm() throws Exception {
		ShadowLog.clear();
		Field mm = MainActivity.class.getDeclaredField("mm");
		mm.setAccessible(true);
		return (Ydmm) mm.get(activity);
	}

	/**
	 * A paycode that was never written reads false.
	 */
	private boolean saved(String payCode) {
		return activity.getSharedPreferences("pay", 0).getBoolean(payCode, false);
	}

	@Test
	public void startInitialisesBillingFromTheStrings() {
		assertEquals(List.of("setAppInfo " + APP_ID + " PLACEHOLDER_APP_KEY"), logs("Purchase"));
		assertEquals(List.of("init ok"), logs("ydmm"));
		assertEquals(APP_ID, activity.GetAppID("any"));
	}

	@Test
	public void showToastShowsALongToast() {
		activity.ShowToast("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void unpaidOrderFailsAndTellsUnityNothing() {
		activity.order_n(CODE01, "Shop");
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), logs("UnityPlayer"));
		assertFalse(saved(CODE01));
	}

	@Test
	public void paidOrderTellsUnityAndTheCheapItemSellsOnce() {
		// Trace: CODE01 is paid and saved, then refused with a toast; CODE02 is paid twice and
		// never saved, so UnityPlayer logs three sends: CODE01, CODE02, CODE02.
		PaidPurchase.answer("1030000", true);
		activity.order_n(CODE01, "Shop");
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		activity.order_n(CODE01, "Shop");
		assertEquals("0.1元不可重复购买", ShadowToast.getTextOfLatestToast());
		activity.order_n(CODE02, "Shop");
		activity.order_n(CODE02, "Shop");
		assertTrue(saved(CODE01));
		assertFalse(saved(CODE02));
		assertEquals(List.of(SENT + CODE01 + ")", SENT + CODE02 + ")", SENT + CODE02 + ")"), logs("UnityPlayer"));
	}

	@Test
	public void onlyTheThreePaidCodesSell() {
		// 1090000 is not one of the stub's paid codes, so only the first two orders reach Unity
		// and the last toast reports failure.
		for (String code : new String[] { "1020000", "1090003", "1090000" }) {
			PaidPurchase.answer(code, true);
			activity.order_n(CODE02, "Shop");
		}
		assertEquals(List.of(SENT + CODE02 + ")", SENT + CODE02 + ")"), logs("UnityPlayer"));
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paidAnswerWithoutMapSendsTheOrderedPaycode() {
		// With a null result map CODE01 is still sent and saved, so the paycode comes from the
		// order, not from the answer.
		PaidPurchase.answer("1020000", false);
		activity.order_n(CODE01, "Shop");
		assertEquals(List.of(SENT + CODE01 + ")"), logs("UnityPlayer"));
		assertTrue(saved(CODE01));
	}

	@Test
	public void orderWithCountUsesTheCountForm() throws Exception {
		ydmm().order(CODE02, "Shop", 3);
		assertEquals(List.of("order " + CODE02 + " x3"), logs("Purchase"));
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void monthlyOrderTakesTheDataFormOnlyWithData() throws Exception {
		Ydmm mm = ydmm();
		// The data form is used only for non-empty data: "extra" takes it, while "" and null fall
		// back to the nextCycle form; each unpaid order shows one toast.
		mm.order(CODE02, "Shop", 1, true, "extra");
		mm.order(CODE02, "Shop", 2, false, "");
		mm.order(CODE02, "Shop", 1, true, null);
		String order = "order " + CODE02;
		assertEquals(List.of(order + " x1 data=extra nextCycle=true", order + " x2 nextCycle=false",
				order + " x1 nextCycle=true"), logs("Purchase"));
		assertEquals(3, ShadowToast.shownToastCount());
	}

	@Test
	public void queryTakesTheTradeIdFormOnlyWithATradeId() throws Exception {
		Ydmm mm = ydmm();
		mm.query(CODE02, "Shop", "T1");
		mm.query(CODE02, "Shop", "");
		assertEquals(List.of("query " + CODE02 + " tradeId=T1", "query " + CODE02), logs("Purchase"));
		// Index 3 is the fourth ydmm line since the clear, which is the reason text for the stub's
		// not-found answer.
		assertEquals("no such order", logs("ydmm").get(3));
	}

	@Test
	public void unsubscribeEndsTheMonthlyOrder() throws Exception {
		ydmm().unsubscribe(CODE02, "Shop");
		assertEquals(List.of("unsubscribe " + CODE02), logs("Purchase"));
		assertEquals(List.of("unsubscribe  payCode : " + CODE02, "unsubscribe failed"), logs("ydmm"));
	}
}
