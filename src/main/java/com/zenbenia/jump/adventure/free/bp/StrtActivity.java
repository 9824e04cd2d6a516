/*
 * Launcher activity that saves itself in a static field, starts ActividadMenuPrincipal and
 * finishes at once, so only the menu stays open. It also passes an internet check on to VistaMenu.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: keeps itself for AtEveryFiveActivity, opens the main menu and finishes.
 */
public class StrtActivity extends Activity{

	static Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
		startActivity(new Intent(this, ActividadMenuPrincipal.class));
		finish();
	}

	public static boolean checkInternetConnection(Activity actividad){
		return VistaMenu.hasInternet(actividad);
	}
}
