/*
 * Shows the main menu. onCreate reads the starting screen and online page from the intent, both 0
 * by default, builds a VistaMenu and loads a banner over it at once. mostrarAnuncio starts loading
 * an interstitial and a watchdog thread. vistaMenu.cargaTerminada() is called when that
 * interstitial arrives, when a load fails, or after about six seconds with no outcome. The
 * volatile salir flag, set by the ad callbacks, stops the watchdog. Back is swallowed unless
 * vistaMenu.verificarCerrar() agrees.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;

public class ActividadMenuPrincipal extends Activity implements AdListener{
	
	private VistaMenu vistaMenu;
	private AdView adView;
    private InterstitialAd interstitial;
    /**
     * Ad callbacks write this flag and the watchdog thread reads it, hence volatile. It is never
     * set back to false, so a watchdog started after it is set ends without waiting.
     */
    private volatile boolean salir=false;
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		
        //se pone la actividad a pantalla completa.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(0, 0);
        //se desabilita el título de la apliación
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pantalla=0;
        int pantallaOnline=0;
        Intent intent = getIntent();
        
        if (intent.getExtras()!=null){
    	// Both values default to 0 when their keys are missing.
    	pantalla = this.getIntent().getExtras().getInt("pantalla",0);
    	pantallaOnline = this.getIntent().getExtras().getInt("pantallaonline",0);
        }
        
        vistaMenu = new VistaMenu(this,this,pantalla,pantallaOnline);
       
    	
    	adView = new AdView(this, AdSize.BANNER, "a150f46c9525743");
	        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_TOP);
        params.setMargins(0, 10, 0, 0);
        adView.setLayoutParams(params); 
        
        RelativeLayout principal = new RelativeLayout(this);
        
        
        principal.addView(vistaMenu);
        
        principal.addView(adView);

		// Unlike the game and editor screens, the banner here is loaded and visible from the
		// start.
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
    	
        setContentView(principal);
    }
	public void mostrarAnuncio() {
		// A new interstitial replaces the field on each call, and onReceiveAd compares incoming
		// ads against this field.
		interstitial = new InterstitialAd(this, "a151b6582e9c50a");
		AdRequest adRequest = new AdRequest();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(this);

		
		
		new Thread() {
			@Override
			public void run() {
				int tiempo=0;
				// With tiempo running 0 to 5 and a one-second sleep before each check, the timeout
				// branch fires after the sixth sleep, about 6 s in, unless salir becomes true
				// first.
				while (tiempo <=5 && salir==false) {
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// On timeout, cargaTerminada runs on this background thread, not the UI
					// thread, unless a callback already ended the wait during the last sleep.
					if (tiempo == 5 && salir==false) {
						// The outstanding interstitial load is cancelled before the menu is told
						// loading is done.
						interstitial.stopLoading();
						vistaMenu.cargaTerminada();
						break;
					}
					tiempo++;
				}
			}
		}.start();

	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK && !vistaMenu.verificarCerrar()) {
			return true;
    	   }
		  return super.onKeyDown(keyCode, event);
	}
    
    @Override
    public void onDestroy() {
      adView.destroy();
      super.onDestroy();
    }
    @Override
    public void onStart() {
      super.onStart();
     
     EasyTracker.getInstance().activityStart(this);
    }
    
    @Override
    public void onStop() {
      super.onStop();
      EasyTracker.getInstance().activityStop(this);
    }
	public void onDismissScreen(Ad ad) {
		
	}
	/**
	 * A failed load reports completion at once and then stops the watchdog.
	 */
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		vistaMenu.cargaTerminada();
		salir=true;
	}
	/**
	 * Leaving the app or opening the ad screen only stops the watchdog; neither calls
	 * cargaTerminada.
	 */
	public void onLeaveApplication(Ad ad) {
		salir=true;
	}
	public void onPresentScreen(Ad ad) {
		salir=true;
	}
	public void onReceiveAd(Ad ad) {
		Log.d("OK", "Received ad");
        // Only the current interstitial ends the wait; any other ad reported here is only logged.
        if (ad == interstitial) {
        	salir=true;
          vistaMenu.cargaTerminada();
        }
	}
}
