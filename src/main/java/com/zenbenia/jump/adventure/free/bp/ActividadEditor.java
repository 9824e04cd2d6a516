/*
 * Hosts the level editor full screen. onCreate reads the level number from the launching intent,
 * builds a VistaEditor for it and stacks a hidden banner ad above it in a RelativeLayout.
 * visibilidadAnuncio shows or hides that banner from any thread by posting the change to the UI
 * thread. Back presses are swallowed unless vistaEditor.verificarCerrar() agrees. Every call to
 * finish reopens the main menu on screen 3 before closing, and analytics tracking follows onStart
 * and onStop.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

public class ActividadEditor extends Activity{

	private VistaEditor vistaEditor;
	private AdView adView;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //se pone la actividad a pantalla completa.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Passing 0, 0 turns off the window animation for the switch into this activity.
        overridePendingTransition(0, 0);
        //se desabilita el título de la apliación
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The level is 1 both when the intent has no extras and when the extras have no "nivel"
        // key.
        int nivel=1;
     
        Intent intent = getIntent();
    	
        
        if (intent.getExtras()!=null){
    	nivel = this.getIntent().getExtras().getInt("nivel",1);
        }
        
        vistaEditor = new VistaEditor(this,this,nivel);
       
        // Create the adView
        
        adView = new AdView(this, AdSize.BANNER, "a150f46c9525743");
        
        // The banner keeps its own size, is centred horizontally and sits 10 px below the top.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_TOP);
        params.setMargins(0, 10, 0, 0);
        
        adView.setLayoutParams(params); 
        
        // Add the AdView to the view hierarchy.
       
        RelativeLayout principal = new RelativeLayout(this);
        
        // Children added later draw above earlier ones, so the editor view goes in first and the
        // banner lies over it.
        principal.addView(vistaEditor);
        
        principal.addView(adView);
        
        // INVISIBLE still reserves layout space; visibilidadAnuncio later switches between VISIBLE
        // and GONE.
        adView.setVisibility(View.INVISIBLE);
        
        setContentView(principal);
        
        

    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Returning true consumes back while verificarCerrar() reports false, so the activity
    	// stays open; otherwise default handling runs and may close it.
    	if (keyCode == KeyEvent.KEYCODE_BACK && !vistaEditor.verificarCerrar()) {
			return true;
    	   }
		  return super.onKeyDown(keyCode, event);
	}
    /**
     * Both branches post through runOnUiThread, so callers off the UI thread never touch the view
     * directly.
     */
    public void visibilidadAnuncio(boolean mostrar){
    	if (mostrar==true){
			this.runOnUiThread(new Runnable() {
	             public void run() {
	            	 AdRequest adRequest = new AdRequest();
	            	adView.setVisibility(View.VISIBLE);
	            }
	        });
    	}else{
    		this.runOnUiThread(new Runnable() {
	             public void run() {
	            	adView.setVisibility(View.GONE);
	            }
	        });
    	}
    	
    }
    /**
     * The banner is released before the superclass teardown.
     */
    @Override
    public void onDestroy() {
      // Destroy the AdView.
      adView.destroy();
      super.onDestroy();
    }
    @Override
    public void finish() {
       	// Because finish is overridden, every way of closing reopens the menu; pantalla 3 is read
       	// there as the starting screen and passed on to VistaMenu.
       	Intent i = new Intent();
		i.putExtra("pantalla", 3);
        i.setClass(this, ActividadMenuPrincipal.class);
        startActivity(i);
    	super.finish();
    }	
    
    @Override
    public void onStart() {
      super.onStart();
     // The analytics activity start and stop calls mirror this activity's onStart and onStop.
     EasyTracker.getInstance().activityStart(this);
    }
    
    @Override
    public void onStop() {
      super.onStop();
      EasyTracker.getInstance().activityStop(this);
    }
}
