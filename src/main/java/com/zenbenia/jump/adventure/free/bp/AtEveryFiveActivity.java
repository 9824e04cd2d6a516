/*
 * Paces offer-wall displays. The no-argument call() keeps a counter under "callCount" in the "ads"
 * SharedPreferences. A stored 0 becomes 1; the next call finds it above 0, resets it and shows the
 * wall on StrtActivity.activity's UI thread if StrtActivity reports a connection. So every second
 * call fires, even across restarts. The call(Activity) overload only counts in memory and logs.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ironsource.mobilcore.MobileCore;

public class AtEveryFiveActivity {

	static SharedPreferences sp;
	public static Activity act , actvity;
	public static boolean temp = false;
		
	public static void call(Activity activity){
		act = activity;
		// From 0, calls set count to 1, then 2, and the third logs and resets it; this is the same
		// static count that call() overwrites from preferences.
		if(count>=2){
			count = 0;
			activity.runOnUiThread(new Runnable() {
		         
		        @Override
		        public void run() {
		        	Log.d("TAG", "YO YO I am called");
		        }
		     });
			
		}
		else{
			count++;
		}
	}
	public static int count = 0;
	public static void call(){
		Log.i("mopub", "call jaari h ");
		actvity = StrtActivity.activity;
		sp = actvity.getSharedPreferences("ads", Context.MODE_PRIVATE);
		// commit writes synchronously, so the stored value is current before the next call reads
		// it.
		count = sp.getInt("callCount", 0);
		if(count>0){
			count =0 ;
			sp.edit().putInt("callCount", count).commit();
			actvity.runOnUiThread(new Runnable() {
		         
		        @Override
		        public void run() {
		        	Log.d("TAG", "YO YO I am called");
		        	 showmobilecore();
		        }
		     });
			
		}
		else{
			count++;
			sp.edit().putInt("callCount", count).commit();
		}
	}
	private static void showmobilecore() {
		if (StrtActivity.checkInternetConnection(StrtActivity.activity)){
			Log.i("mopub", "my mopub tag");
			// The wall attaches to the game activity's static reference, not to the activity whose
			// UI thread runs this.
			MobileCore.showOfferWall(ActividadJuego.activity, null);
		}
		else Log.i("TAG_Check", "finishing activity");
	}
}
