/*
 * Unity-hosted activity that creates and initializes a Ydmm billing helper at startup and exposes
 * public methods for outside callers. order_n passes a billing code to Ydmm.order with count 1,
 * and refuses only the appId+"01" code once the private "pay" preferences mark it bought.
 * ShowToast posts a long toast on the UI thread, and GetAppID returns the mmappId string while
 * ignoring its argument.
 */
package com.sun.feijiwo2;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayerActivity;

@SuppressLint("NewApi")
public class MainActivity extends UnityPlayerActivity {

	private Ydmm mm;
	private String mCallback;
	private SharedPreferences sdp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ydmm must be initialized here before any order_n call, since its order method uses the
		// activity stored by init.
		mm = new Ydmm();
		mm.init(this);
		sdp = this.getSharedPreferences("pay", MODE_PRIVATE);
	}

	public void order_n(String billingIndex, String Callback)
	{
		this.mCallback = Callback;
		Log.i("Unity" , "billingIndex =" + billingIndex + ", Callback = " + Callback);
		System.out.println("nh收到来自Unity3D 的数据： " + billingIndex);
		
		// 0.1元计费点（appId + "01"）只能购买一次
		String code1 = this.getString(R.string.mmappId)+"01";
		// Ydmm writes this boolean after a successful purchase of that code, so a second request
		// is stopped here; any other billing code always reaches the order.
		if(sdp.getBoolean( code1, false) && code1.equals(billingIndex)){
			Toast.makeText(this, "0.1元不可重复购买", Toast.LENGTH_SHORT).show();
		}else{
			mm.order(billingIndex, Callback, 1);
		}
	}
      
	public void ShowToast(final String text)
	{
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(MainActivity.this, text, Toast.LENGTH_LONG).show();				
			}
		});
	}
	public String GetAppID(String text)
	{
		return this.getString(R.string.mmappId);
	}
	
}
