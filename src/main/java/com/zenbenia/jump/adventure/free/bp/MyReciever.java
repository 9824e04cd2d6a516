/*
 * Broadcast receiver whose onReceive ignores every broadcast it gets.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReciever extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
	}
}
