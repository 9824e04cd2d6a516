/*
 * Runs a game level. onCreate takes the level, editor flag, sound, music and control settings, a
 * stats array, an extra-life flag, an optional online map string and an online page number from
 * the intent. It builds a VistaJuego from them and overlays a hidden banner ad. Key presses and
 * releases go to vistaJuego.teclaPulsada first. visibilidadAnuncio loads and shows or hides the
 * banner on the UI thread, and each show also advances AtEveryFiveActivity's counter. finish saves
 * statistics once and returns to the menu screen that matches how the level was reached.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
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

/**
 * Full-screen game activity. The static field holds the live instance for
 * AtEveryFiveActivity.
 */
public class ActividadJuego extends Activity{
    private VistaJuego vistaJuego;
    private AdView adView;
    private boolean editor;
    private boolean sonidos;
    private boolean musica;
    private boolean controles;
    /**
     * Guards finish, so statistics are saved and the menu is started only on the first call.
     */
    private boolean yaFinalizado=false;
    /**
     * When extras exist, the "datos" extra replaces this array, and it is null if that key is
     * absent.
     */
    private int[] datosJuego = new int[4];
    /**
     * The online menu page to return to; it is sent back to the menu as "pantallaonline".
     */
    private int paginaOnline=0;
    static Activity activity;
    /**
     * Called when the activity is first created.
     */
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared in onDestroy, so it does not keep this instance once destroyed.
        activity=this;

        //se pone la actividad a pantalla completa.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(0, 0);
        //se desabilita el título de la apliación
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //se asigna el parametro del sonido para que se pueda manejar adecuadamente el volumen.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        //instanciamos el juego que se mostrara al usuario.
        int nivel=1;
        // These defaults hold only when the intent carries no extras at all.
        editor=false;
        controles=true;
        musica=true;
        sonidos=true;
     
        boolean vidaextra=false;
        String mapaonline=null;
        
        Intent intent = getIntent();
    	
        
        // Once extras exist, a missing key falls to the Bundle default (0, false or null), not to
        // the defaults above; only vidaextra and pantallaonline name their own defaults.
        if (intent.getExtras()!=null){
    	nivel = this.getIntent().getExtras().getInt("nivel");
    	editor = this.getIntent().getExtras().getBoolean("editor");
    	
    	sonidos = this.getIntent().getExtras().getBoolean("sonidos");
        musica = this.getIntent().getExtras().getBoolean("musica");
        controles = this.getIntent().getExtras().getBoolean("control");
        datosJuego = this.getIntent().getExtras().getIntArray("datos");
        vidaextra = this.getIntent().getExtras().getBoolean("vidaextra",false);
        mapaonline = this.getIntent().getExtras().getString("mapaonline");
        paginaOnline = this.getIntent().getExtras().getInt("pantallaonline",0);
        }
        char[] datos=null;
        // The online map is handed to the view as characters, and null means there is no online
        // map.
        if (mapaonline!=null) datos = mapaonline.toCharArray();
        
        vistaJuego = new VistaJuego(this,this,nivel,editor,datosJuego,sonidos,musica,controles,vidaextra,datos);
       
        // Create the adView
        
        adView = new AdView(this, AdSize.BANNER, "a150f46c9525743");
   
        // The banner keeps its own size, is centred and sits 10 px from the top, as on the other
        // screens.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_TOP);
        params.setMargins(0, 10, 0, 0);
        
        adView.setLayoutParams(params); 
        
        RelativeLayout principal = new RelativeLayout(this);
        
        // Views added later draw on top, so the banner is added after the game view to cover it.
        principal.addView(vistaJuego);
        
        principal.addView(adView);
        
        // The banner starts hidden but still takes layout space until it is shown or set to GONE.
        adView.setVisibility(View.INVISIBLE);
        
        
        setContentView(principal);

    }

    
    
    @Override
  //evento al pulsar una tecla
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		// The game view may consume the key first; only keys it rejects reach default handling, so
 		// back closes the activity only when teclaPulsada returns false.
 		if (vistaJuego.teclaPulsada(keyCode, event)) {
 			return true;
 		}
 		
 		
 		return super.onKeyDown(keyCode, event);
 	}
 	@Override
 	//evento al soltar una tecla
 	public boolean onKeyUp(int keyCode, KeyEvent event) {
 		// Key releases follow the same rule: the view gets first refusal.
 		if (vistaJuego.teclaPulsada(keyCode, event)) {
 			return true;
 		}
 		return super.onKeyUp(keyCode, event);
 	}
    public void visibilidadAnuncio(boolean mostrar){
    	if (mostrar==true){
    		// Runs on the caller's thread before the post; the stored counter makes every second
    		// show request open an offer wall.
    		AtEveryFiveActivity.call();
			this.runOnUiThread(new Runnable() {
	             public void run() {
	            	 AdRequest adRequest = new AdRequest();
	            	 // A new AdRequest is loaded each time the banner is shown, so its content
	            	 // refreshes on each appearance.
	            	 adView.loadAd(adRequest);
	            	 adView.setVisibility(View.VISIBLE);
	            }
	        });
    	}else{
    		this.runOnUiThread(new Runnable() {
	             public void run() {
	            	// GONE, unlike INVISIBLE, frees the banner's layout space.
	            	adView.setVisibility(View.GONE);
	            }
	        });
    	}
    	
    }
    @Override
    public void onDestroy() {
      // Destroy the AdView.
      adView.destroy();
      // The check clears the static only if it still points here, so a newer instance that already
      // replaced it keeps its reference.
      if (activity==this) activity=null;
      super.onDestroy();
    }
    @Override
    public void finish() {
 		// Repeat calls are ignored entirely, including super.finish().
 		if (yaFinalizado==false){
 		yaFinalizado=true;
 		// Statistics are saved before the return screen is chosen.
 		vistaJuego.guardarEstadisticas();
 		
 		// Offline levels return to pantalla 2 when opened from the editor and to 0 otherwise;
 		// online levels return to pantalla 5 with the stored online page.
 		if (!vistaJuego.obtenerNivelOnline()){
            Intent i = new Intent();
            if (editor==true) i.putExtra("pantalla", 2);
            else i.putExtra("pantalla", 0);
            i.setClass(this, ActividadMenuPrincipal.class);
            startActivity(i);
 		}else{
        	Intent i = new Intent();
			i.putExtra("pantalla", 5);
			i.putExtra("pantallaonline", paginaOnline);
            i.setClass(this, ActividadMenuPrincipal.class);
            startActivity(i);
        }
      super.finish();
 		}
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
}
