/*
 * Wraps the purchase SDK singleton for in-app billing: init sets the app id and key, registers a
 * listener and opens the shared "pay" preferences. The order, monthly order, query and unsubscribe
 * methods each post a Runnable to the activity's UI thread, pick an SDK overload by their
 * arguments, and attach a new IAPOnPurchaseListener that carries the caller's Unity object name.
 * Only onBillingFinish acts on results: on success it may set the one-time "pay" flag and notify
 * Unity, otherwise it shows a failure toast.
 */
package com.sun.feijiwo2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class Ydmm {

	private final static String TAG_STRING = "ydmm";
	private String mmIdString;
	private Activity m_context = null;
	/**
	 * Last code passed to the single-purchase order; onBillingFinish falls back to it when the
	 * result map is null, and each newer order overwrites it.
	 */
	private String m_payCode;
	/**
	 * Same "pay" file that MainActivity reads, so init must run before a successful billing result
	 * writes the flag.
	 */
	private SharedPreferences sdp;
	
	/**
	 * 初始化计费
	 */
	@SuppressLint("NewApi")
	public void init(Activity con) {
		// 支付初始化
		m_context = con;	
		// AppID 和 AppKey 从字符串资源中读取
		mmIdString = m_context.getString(R.string.mmappId);
	    String mmKeyString = m_context.getString(R.string.mmappKey);
		
		Purchase p = Purchase.getInstance();
		try {
			p.setAppInfo(mmIdString, mmKeyString);
			// The init listener has a null object name; its onInitFinish only logs the result.
			p.init(m_context, new IAPOnPurchaseListener(null));
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		if(sdp == null){
	    	sdp = m_context.getSharedPreferences("pay",Context.MODE_PRIVATE);
	    }	
	}
	
	/**
	 * 添加计费
	 * 
	 * @param payCode
	 * @param count
	 */
	@SuppressLint("NewApi") 
	public void order(final String payCode, final String callBack, final int count) {
		this.m_payCode = payCode;
		// The SDK calls run on the UI thread, and any exception is only printed, so the caller
		// gets no Unity message in that case.
		this.m_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.v(TAG_STRING, "order_n payCode :" + payCode + " ; count :"
						+ String.valueOf(count));				
				
				Purchase p = Purchase.getInstance();
				try {
					// A count of 1 uses the overload without a count argument; any other value,
					// including 0, is passed through.
					if (1 == count) {
						p.order(m_context, payCode,
								new IAPOnPurchaseListener(callBack));
					} else {
						p.order(m_context, payCode, count, new IAPOnPurchaseListener(callBack));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}				
				
			}
		});

	}
	
	/**
	 * 包月计费
	 * @param Month_payCode
	 * @param count
	 * @param nextCycle
	 * @param data
	 */
	@SuppressLint("NewApi")
	public void order(final String Month_payCode, final String callBack, final int count, 
				final boolean nextCycle, final String data) {			
		this.m_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.v(TAG_STRING, "order_time payCode :" + Month_payCode + " ; count :"
						+ String.valueOf(count));			
			
				Purchase p = Purchase.getInstance();
				try {
					// A null or empty data string selects the overload without data.
					if (null != data && !"".equals(data))
						p.order(m_context, Month_payCode, count, data, nextCycle,
								new IAPOnPurchaseListener(callBack));
					else
						p.order(m_context, Month_payCode, count, nextCycle,
								new IAPOnPurchaseListener(callBack));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});

	}
	

	/**
	 * 查询计费
	 */
	@SuppressLint("NewApi")
	public void query(final String payCode, final String callBack, final String tradeId) {
		this.m_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.v(TAG_STRING, "query  payCode : " + payCode);			
				
				Purchase p = Purchase.getInstance();
				try {
					// A null or empty tradeId queries by pay code alone.
					if (null != tradeId && !"".equals(tradeId))
						p.query(m_context, payCode, tradeId,
								new IAPOnPurchaseListener(callBack));
					else
						p.query(m_context, payCode,
								new IAPOnPurchaseListener(callBack));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 退订计费
	 * 
	 * @param payCode
	 */
	@SuppressLint("NewApi")
	public void unsubscribe(final String payCode, final String callBack) {
		this.m_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.v(TAG_STRING, "unsubscribe  payCode : " + payCode);

				Purchase p = Purchase.getInstance();
				try {
					p.unsubscribe(m_context, payCode,
							new IAPOnPurchaseListener(callBack));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	
	// ******************************* 回调 *************************************//
	/**
	 * 初始化，购买，查询，退订回调处理
	 *
	 */
	private class IAPOnPurchaseListener implements OnPurchaseListener {

		/**
		 * Unity GameObject name that receives OnOrderSuccess.
		 */
		private String m_objName = null;
		
		public IAPOnPurchaseListener(String objName) {
			m_objName = objName;
		}

		@Override
		public void onBeforeApply() {
		}

		@Override
		public void onAfterApply() {

		}

		@Override
		public void onBeforeDownload() {
			
		}

		@Override
		public void onAfterDownload() {
			
		}

		@Override
		public void onBillingFinish(String transactionId, HashMap arg1) {
			String resultString = Purchase.getReason(transactionId);
			Log.v(TAG_STRING, resultString);
			// Defaults to the last ordered code; replaced by the map's Paycode when a map is
			// present.
			String paycode = m_payCode;

			// Only these three result codes count as success; every other code falls to the
			// failure branch.
			if ("1030000".equalsIgnoreCase(transactionId)
					|| "1020000".equalsIgnoreCase(transactionId)
					|| "1090003".equalsIgnoreCase(transactionId)) {
				// 订购成功
				if (arg1 != null) {
					// 订单剩余天数
					String leftDay = (String) arg1.get("LeftDay");
					// 订单ID
					String orderId = (String) arg1.get("OrderId");
					paycode = (String) arg1.get("Paycode");
					// 令牌ID
					String tradeId = (String) arg1.get("TradeID");
				}
				// Example: with appId "X", a success for paycode "X01" stores true under "X01",
				// which MainActivity.order_n then blocks.
				if((mmIdString +"01").equals(paycode)){
					sdp.edit().putBoolean(mmIdString +"01", true).commit();
				}
				Toast.makeText(m_context, "购买成功",
						Toast.LENGTH_LONG).show();

			} else {
				// 订购失败
				Toast.makeText(m_context, "购买失败", Toast.LENGTH_LONG).show();
				// Returning here means Unity is not notified about failed purchases.
				return;
			}


			// Calls method OnOrderSuccess on the object named by m_objName, passing the paycode.
			UnityPlayer.UnitySendMessage(m_objName, "OnOrderSuccess",  paycode);
			
		}

		@Override
		@SuppressLint("NewApi")
		public void onInitFinish(String transactionId) {
			String resultString = Purchase.getReason(transactionId);
			Log.v(TAG_STRING, resultString);

		}

		@Override
		public void onQueryFinish(String transactionId, HashMap arg1) {
			String resultString = Purchase.getReason(transactionId);
			Log.v(TAG_STRING, resultString);
		}

		@Override
		public void onUnsubscribeFinish(String transactionId) {
			String resultString = Purchase.getReason(transactionId);
			Log.v(TAG_STRING, resultString);
		}

	}

}
