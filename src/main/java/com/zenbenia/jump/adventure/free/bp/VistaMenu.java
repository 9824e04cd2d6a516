/*
 * Runs the main-menu screen on a SurfaceView: it loads the saved game, statistics and settings
 * from private app files, scales every image to the view height, and builds buttons identified by
 * function codes that are grouped into screens selected by verPantalla. A GameLoopMenu thread
 * repeatedly calls onDraw, which also advances screen transitions through actualizar. Touches go
 * to the topmost visible dialog first and otherwise to the menu or online-map buttons, and the
 * chosen code is carried out in realizarAccion. Network requests run on background threads and
 * post their results back with runOnUiThread. verificarCerrar handles the back key and returns
 * true only when nothing remains to close.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class VistaMenu extends SurfaceView{
	private SurfaceHolder holder;
	/**
	 * Replaced with a new instance whenever it has TERMINATED, because a Java Thread cannot be
	 * started twice.
	 */
	private GameLoopMenu gameLoop = new GameLoopMenu(this, 25);
	
	/**
	 * Side in pixels of one scaled ground block, set in cargarImagenes from escalaImagenes.
	 */
	private int tamCuadro = 0;
	
	private Typeface fuenteTexto;
	/**
	 * Index into lista_objetos_boton of the highlighted button, or -1 when none; marcado2 plays
	 * the same role for lista_objetos_boton_mapaonline.
	 */
	private int marcado = -1;
	private int marcado2 = -1;
	/**
	 * Factor from an image's intrinsic size to screen size, chosen so that the ground block is one
	 * PORCENTAJE_ESCALA-th of the view height; every other image and dialog is scaled by it.
	 */
	private float escalaImagenes = 0;
	private Drawable img_bloque_suelo;
	private Drawable img_fondo_nube;
	private Drawable img_personaje_caminar1, img_personaje_caminar2;
	private Drawable img_logo;
	private Drawable img_arbusto, img_arbusto_corto, img_arbusto_largo;
	private Drawable img_boton_izq, img_boton_med, img_boton_der;
	private Drawable img_boton_izq_seleccion, img_boton_der_seleccion;
	private Drawable img_icono_configuracion, img_icono_estrella;
	/**
	 * Four integers read line by line from partida.save; index 0 is sent as the level when
	 * continuing, and the whole array goes in the "datos" extra.
	 */
	private int[] datosPartida = new int[4];
	private List<ObjetoBotonMenu> lista_objetos_boton = new ArrayList<ObjetoBotonMenu>();
	private List<ObjetoBotonMapaOnline> lista_objetos_boton_mapaonline = new ArrayList<ObjetoBotonMapaOnline>();
	/**
	 * Becomes true only when all four lines of partida.save were read; it decides whether the
	 * continue button exists and how the main column is laid out.
	 */
	private boolean partidaGuardada = false;
	/**
	 * Ensures that files, images and buttons are loaded only on the first surfaceCreated; later
	 * surface recreations only restart the loop thread.
	 */
	private boolean iniciado = false;
	/**
	 * Screen whose button group is shown: 0 main (codes 0-4), 1 editor submenu (5, 6, 14), 2 and 3
	 * the five custom-level slots (7-11) for playing or editing, 4 the new-game submenu (16-18).
	 * The constructor argument also selects the starting screen.
	 */
	private int verPantalla = 0;
	/**
	 * Set after a successful upload so that a second tap on code 14 shows an error instead of
	 * sending again; it lives only in memory.
	 */
	private boolean nivelesYaEnviados = false;
	/**
	 * True while the online map list replaces the menu: onDraw skips the menu buttons and an up
	 * touch is routed to the map buttons.
	 */
	private boolean verNivelesEnviados = false;
	private ObjetoDialogoConfiguracion objeto_dialogo_configuracion;
	/**
	 * Frames left in a screen transition. While it is above zero, menu taps are ignored; when
	 * actualizar brings it to zero, the new screen's group is revealed.
	 */
	private int contadorCambioBotones = 0;
	/**
	 * Transition length in frames, counted once per onDraw call.
	 */
	private static int TIEMPOCAMBIOBOTONES = 10;
	/**
	 * Total play time that must be reached before the rating question appears; "later" moves it
	 * 500 past the current total, and it is saved as the fourth config line.
	 */
	private int tiempoNecesario = 500;
	/**
	 * Answer to the rating question: 0 unanswered or postponed, 1 declined, 2 accepted. A value of
	 * 2 adds the "vidaextra" extra to a new game.
	 */
	private int calificar = 0;
	/**
	 * Divisor of the view height for the ground block; with a 720 px tall view each block is
	 * 720/12 = 60 px high.
	 */
	private static int PORCENTAJE_ESCALA = 12;
	/**
	 * Menu buttons are placed at width minus this percent; on a 1280 px wide view that is 1280 -
	 * 1280*2/100 = 1280 - 25 = 1255.
	 */
	private static int PORCENTAJE_BOTONES = 2;
	/**
	 * Vertical gap between stacked menu buttons, as a percent of the scaled button image height.
	 */
	private static int PORCENTAJE_BOTONES_Y = 50;
	
	/**
	 * Statistics read from estadisticas.data in line order, shown by code 3; every field keeps its
	 * default when the file is absent.
	 */
	private int puntuacionGuardada=0;
	private int mayorCantidadVidasGuardada=0;
	private int vidasPerdidasGuardada=0;
	private int vidasTotalesGuardada=0;
	private int monedasGuardadas=0;
	private int hongosGuardados=0;
	private int tiempoTotalGuardado=0;
	private int nivelesTerminadosGuardado=0;
	private int enemigosMuertosGuardado=0;
	/**
	 * Size of the level-selection list; the default of 1 keeps at least one entry when no
	 * statistics exist.
	 */
	private int ultimoNivelTerminado=1;
	
	private String texto_continuarjuego,texto_nuevojuego,texto_editordeniveles,texto_estadisticas,texto_creditos,texto_musica,
	texto_sonido,texto_controles,texto_activado,texto_desactivado,texto_botones,texto_untoque,texto_aceptar,texto_jugarnivel,
	texto_crearnivel,texto_programacion,texto_graficos,texto_mayorpuntuacion,texto_mayorcantidaddevidas,texto_vidasperdidas,
	texto_vidastotales,texto_monedasrecogidas,texto_hongosrecogidos,texto_tiempototaldejuego,texto_nivelesterminados,
	texto_enemigosvencidos,texto_nivelpersonalizado,texto_mapasyaenviados,texto_mapasrecibidos,texto_dialogoenviado1,
	texto_dialogoenviado2,texto_dialogoenviado3,texto_dialogoerror1,texto_dialogoerror2,texto_dialogocalificacion1,
	texto_dialogocalificacion2,texto_dialogocalificacion3,texto_si,texto_dialogoerror3,texto_despues,texto_enviarniveles,
	texto_nivel,texto_elegirnivel,texto_mapasonline,texto_error,texto_errormsj,texto_siguiente,texto_anterior,texto_nombre,
	texto_fechayhora,texto_jugado,texto_jugar,texto_volver,texto_veces;
	
	/**
	 * Online-list page sent to the server. It is passed to the game as "pantallaonline" and comes
	 * back through the constructor, so the list can reopen at the same page.
	 */
	private int paginaActual = 0;
	private ObjetoDialogo objeto_dialogo;
	private ObjetoDialogo dialogoCargando;
	private ObjetoDialogoPregunta objeto_dialogo_pregunta;
	private ObjetoDialogoSeleccion objeto_dialogo_seleccionNivel;
	private ObjetoDialogoPregunta objeto_dialogo_online;
	/**
	 * Id of the map whose details dialog is open, fetched when "play" is pressed in that dialog.
	 */
	private String idMapaOnline="";
	/**
	 * Parallel to lista_mapasNombre: the entry at index i of each list describes the same map, and
	 * both are refilled only on the UI thread.
	 */
	private List<String> lista_mapasID = new ArrayList<String>();
	private List<String> lista_mapasNombre = new ArrayList<String>();
	
	private ObjetoNubes objeto_nubes;
	private ObjetoFondoMenuDinamico objetos_fondo;
	
	/**
	 * Stores the starting screen and online page, loads the strings at once (they need only the
	 * context), and postpones everything that needs the view size until the surface exists.
	 */
	public VistaMenu(final ActividadMenuPrincipal act,Context context,int pantalla,int pantallaOnline) {
		super(context);
		verPantalla=pantalla;
		paginaActual=pantallaOnline;
		cargarTextos(context);
		holder=getHolder();
		holder.addCallback(new SurfaceHolder.Callback() {
			
			@Override
			public void surfaceDestroyed(SurfaceHolder h) {
				// Stops the loop and waits for the thread to end so that nothing draws on a
				// destroyed surface; an interrupt during the wait is only printed.
				gameLoop.setRun(false);
				gameLoop.interrupt();
				try {
					gameLoop.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void surfaceCreated(SurfaceHolder h) {
				// The order matters. cargarPartida and cargarEstadisticas must run before
				// crearObjetos, which reads partidaGuardada and ultimoNivelTerminado.
				// cargarImagenes supplies the scale. cargarConfiguracion must come after
				// crearObjetos because it toggles options on the config dialog, and the rating
				// check needs its values.
				if (iniciado==false) {
					cargarPartida();
					cargarImagenes();
					cargarEstadisticas();
					crearObjetos();
					cargarConfiguracion();
					// For example, a saved total of 620 with the default threshold of 500 and no
					// answer yet shows the rating dialog.
					if (tiempoTotalGuardado>=tiempoNecesario && calificar==0){
						objeto_dialogo_pregunta.setVisible(true);
					}
					if(gameLoop.getState()==Thread.State.TERMINATED){
		                gameLoop = new GameLoopMenu(getVistaMenu(),25);
		            }
					gameLoop.setRun(true);
					gameLoop.start();
					
					iniciado=true;
					
					// The loading dialog blocks every touch and back press until cargaTerminada
					// hides it.
					if (hasInternet(act)) {
						dialogoCargando.setVisible(true);
						act.mostrarAnuncio();
					}
				}else {
					// On later recreations the view's state is kept and only a finished loop
					// thread is replaced.
					if (gameLoop.getState()==Thread.State.TERMINATED){
						gameLoop=new GameLoopMenu(getVistaMenu(),25);
		            	gameLoop.setRun(true);
		            	gameLoop.start();
					}
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder h, int formato, int ancho,
					int alto) {
			} 
		});		
	}
	
	/**
	 * Scans every network the ConnectivityManager reports and returns true when any wifi or mobile
	 * network is connected; other network types never count.
	 */
	public static boolean hasInternet(Activity actividad) {
	    boolean hayConexion= false;
		boolean hasConnectedWifi = false;
	    boolean hasConnectedMobile = false;
	 
	    ConnectivityManager cm = (ConnectivityManager) actividad.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	    for (NetworkInfo ni : netInfo) {
	        if (ni.getTypeName().equalsIgnoreCase("wifi"))
	            if (ni.isConnected())
	                hasConnectedWifi = true;
	        if (ni.getTypeName().equalsIgnoreCase("mobile"))
	            if (ni.isConnected())
	                hasConnectedMobile = true;
	    }
	    
	    if ((hasConnectedWifi) || (hasConnectedMobile)) {
	    	hayConexion=true;
	    }
	    
	    return hayConexion;
	}
	
	
	/**
	 * Hides the loading dialog from outside the view, which re-enables touch handling and back
	 * handling.
	 */
	public void cargaTerminada(){
		dialogoCargando.setVisible(false);
	}
	
	/**
	 * Copies every menu string from resources once, so the label fields are ready before
	 * crearObjetos and realizarAccion use them.
	 */
	private void cargarTextos(Context contexto){
		texto_continuarjuego=contexto.getString(R.string.continuarjuego);
		texto_nuevojuego=contexto.getString(R.string.nuevojuego);
		texto_editordeniveles=contexto.getString(R.string.editordeniveles);
		texto_estadisticas=contexto.getString(R.string.estadisticas);
		texto_creditos=contexto.getString(R.string.creditos);
		texto_musica=contexto.getString(R.string.musica);
		texto_sonido=contexto.getString(R.string.sonidos);
		texto_controles=contexto.getString(R.string.controles);
		texto_activado=contexto.getString(R.string.activado);
		texto_desactivado=contexto.getString(R.string.desactivado);
		texto_botones=contexto.getString(R.string.botones);
		texto_untoque=contexto.getString(R.string.untoque);
		texto_aceptar=contexto.getString(R.string.aceptar);
		texto_jugarnivel=contexto.getString(R.string.jugarnivel);
		texto_crearnivel=contexto.getString(R.string.crearnivel);
		texto_programacion=contexto.getString(R.string.programacion);
		texto_graficos=contexto.getString(R.string.graficos);
		texto_mayorpuntuacion=contexto.getString(R.string.mayorpuntuacion);
		texto_mayorcantidaddevidas=contexto.getString(R.string.mayorcantidaddevidas);
		texto_vidasperdidas=contexto.getString(R.string.vidasperdidas);
		texto_vidastotales=contexto.getString(R.string.vidastotales);
		texto_monedasrecogidas=contexto.getString(R.string.monedasrecogidas);
		texto_hongosrecogidos=contexto.getString(R.string.hongosrecogidos);
		texto_tiempototaldejuego=contexto.getString(R.string.tiempototaldejuego);
		texto_nivelesterminados=contexto.getString(R.string.nivelesterminados);
		texto_enemigosvencidos=contexto.getString(R.string.enemigosvencidos);
		texto_nivelpersonalizado=contexto.getString(R.string.nivelpersonalizado);
		texto_mapasyaenviados=contexto.getString(R.string.mapayaenviado);
		texto_mapasrecibidos=contexto.getString(R.string.mapasrecibidos);
		texto_dialogoenviado1=contexto.getString(R.string.dialogoenviado1);
		texto_dialogoenviado2=contexto.getString(R.string.dialogoenviado2);
		texto_dialogoenviado3=contexto.getString(R.string.dialogoenviado3);
		texto_dialogoerror1=contexto.getString(R.string.dialogoerror1);
		texto_dialogoerror2=contexto.getString(R.string.dialogoerror2);
		texto_dialogoerror3=contexto.getString(R.string.dialogoerror3);
		texto_si=contexto.getString(R.string.si);
		texto_dialogocalificacion1=contexto.getString(R.string.dialogocalificacion1);
		texto_dialogocalificacion2=contexto.getString(R.string.dialogocalificacion2);
		texto_dialogocalificacion3=contexto.getString(R.string.dialogocalificacion3);
		texto_despues=contexto.getString(R.string.despues);
		texto_enviarniveles=contexto.getString(R.string.enviarniveles);
		texto_nivel=contexto.getString(R.string.nivel);
		texto_elegirnivel=contexto.getString(R.string.elegirnivel);
		texto_mapasonline=contexto.getString(R.string.mapasonline);
		texto_error=contexto.getString(R.string.error);
		texto_errormsj=contexto.getString(R.string.errormsj);
		texto_siguiente=contexto.getString(R.string.siguiente);
		texto_anterior=contexto.getString(R.string.anterior);
		texto_nombre=contexto.getString(R.string.nombre);
		texto_fechayhora=contexto.getString(R.string.fechayhora);
		texto_jugado=contexto.getString(R.string.jugado);
		texto_jugar=contexto.getString(R.string.jugar);
		texto_volver=contexto.getString(R.string.volver);
		texto_veces=contexto.getString(R.string.veces);
	}
	
	/**
	 * Reads up to four lines and parses each into datosPartida in order, closing the reader at the
	 * first missing line. Only a complete file sets partidaGuardada. A missing file is printed,
	 * and the menu then offers no continue option.
	 */
	private void cargarPartida(){
		try {
			InputStreamReader archivo=new InputStreamReader(getContext().getApplicationContext().openFileInput("partida.save"));
			BufferedReader reader = new BufferedReader(archivo);
			String textoArchivo = reader.readLine();
			if (textoArchivo==null) {
				reader.close();
			}else {
				datosPartida[0]= Integer.parseInt(textoArchivo);
				textoArchivo = reader.readLine();
				if (textoArchivo==null) {
					reader.close();
				}else {
					datosPartida[1]= Integer.parseInt(textoArchivo);
					textoArchivo = reader.readLine();
					if (textoArchivo==null) {
						reader.close();
					}else {
						datosPartida[2]= Integer.parseInt(textoArchivo);
						textoArchivo = reader.readLine();
						if (textoArchivo==null) {
							reader.close();
						}else {
							datosPartida[3]= Integer.parseInt(textoArchivo);
							partidaGuardada=true;
							reader.close();
						}
					}
				}
			}		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads every image from the assets folder, then derives the scale. For example, a 720 px tall
	 * view gives altoDeseado = 60; an intrinsic block height of 16 gives escalaImagenes = 3.75 and
	 * tamCuadro = (int)(16 * 3.75) = 60.
	 */
	private void cargarImagenes(){
		AssetManager assetManager=getResources().getAssets();
		try {
			img_bloque_suelo = Drawable.createFromStream(assetManager.open("imagenes/bloques/img_bloquesuelomenu.png"), null);
			img_fondo_nube = Drawable.createFromStream(assetManager.open("imagenes/fondo/img_nube.png"), null);
			img_personaje_caminar1 = Drawable.createFromStream(assetManager.open("imagenes/personaje/img_caminando1.png"), null);
			img_personaje_caminar2 = Drawable.createFromStream(assetManager.open("imagenes/personaje/img_caminando2.png"), null);
			img_logo= Drawable.createFromStream(assetManager.open("imagenes/menu/logo.png"), null);
			img_arbusto = Drawable.createFromStream(assetManager.open("imagenes/fondo/img_arbusto.png"), null);
			img_arbusto_corto = Drawable.createFromStream(assetManager.open("imagenes/fondo/img_arbustocorto.png"), null);
			img_arbusto_largo = Drawable.createFromStream(assetManager.open("imagenes/fondo/img_arbustolargo.png"), null);
			img_boton_izq = Drawable.createFromStream(assetManager.open("imagenes/menu/img_boton_izq.png"), null);
			img_boton_med = Drawable.createFromStream(assetManager.open("imagenes/menu/img_boton_med.png"), null);
			img_boton_der = Drawable.createFromStream(assetManager.open("imagenes/menu/img_boton_der.png"), null);
			img_boton_izq_seleccion = Drawable.createFromStream(assetManager.open("imagenes/botones/img_botonizquierdaseleccion.png"), null);
			img_boton_der_seleccion = Drawable.createFromStream(assetManager.open("imagenes/botones/img_botonderechaseleccion.png"), null);
			img_icono_configuracion = Drawable.createFromStream(assetManager.open("imagenes/menu/img_icono_config.png"), null);
			img_icono_estrella = Drawable.createFromStream(assetManager.open("imagenes/menu/img_icono_estrella.png"), null);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int altoDeseado;
		altoDeseado=getHeight()/PORCENTAJE_ESCALA;
		escalaImagenes = (float)altoDeseado/img_bloque_suelo.getIntrinsicHeight();
		tamCuadro = (int)(img_bloque_suelo.getIntrinsicHeight() * escalaImagenes);
	}
	
	/**
	 * Creates the background layers, all dialogs and every menu button for all screens at once.
	 * Screen changes only hide and reveal groups of buttons, each group identified by its function
	 * code.
	 */
	private void crearObjetos(){
		AssetManager assets=getContext().getAssets();
	    fuenteTexto=Typeface.createFromAsset(assets, "fuente/kenpixel_blocks.ttf");
		
		// Clouds are confined to the top half of the view.
		objeto_nubes=new ObjetoNubes(img_fondo_nube, escalaImagenes, getWidth(), getHeight()/2, 6);
		objetos_fondo=new ObjetoFondoMenuDinamico(img_bloque_suelo,img_personaje_caminar1,img_personaje_caminar2,img_arbusto,img_arbusto_corto,img_arbusto_largo, tamCuadro,escalaImagenes, getHeight(), getWidth());
		String[] dialogo = new String[1];
		dialogo[0]="";
		objeto_dialogo=new ObjetoDialogo(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, escalaImagenes, getWidth(), getHeight());
		objeto_dialogo.setTexto(dialogo, dialogo.length);
		
		// Buttons are "play" at index 0 and "back" at index 1; onTouchEvent uses the index that
		// isTouch returns to choose between them.
		objeto_dialogo_online=new ObjetoDialogoPregunta(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, escalaImagenes,getWidth(), getHeight(),new String[]{texto_jugar,texto_volver},new String[]{""},1);
		objeto_dialogo_online.setCentrar(true);
		objeto_dialogo_online.setVisible(false);
		
		dialogoCargando=new ObjetoDialogo(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, escalaImagenes, getWidth(), getHeight());
		// The three lines are a blank spacer, a title and a message; this dialog gates input while
		// network work or the initial load is pending.
		dialogoCargando.setTexto(new String[]{"","LOADING...","Please wait a moment."}, 3);
		
		String[] textoOpciones={texto_musica,texto_sonido,texto_controles};
		String[] textoBotones={texto_activado,texto_activado,texto_botones};
		// Values the config dialog cycles through when an option is toggled; its getOpciones
		// result is read as music, sounds and controls at indices 0, 1 and 2.
		String[] textoCambiable={texto_desactivado,texto_activado,texto_untoque,texto_botones};
		objeto_dialogo_configuracion=new ObjetoDialogoConfiguracion(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, textoOpciones, textoBotones, textoCambiable, texto_aceptar, escalaImagenes, getWidth(), getHeight());
		
		// Answer order yes, no, later matches cases 0, 1 and 2 of the rating handler in
		// onTouchEvent.
		String[] textos ={texto_si,"No",texto_despues};
		String[] textoPregunta ={"",texto_dialogocalificacion1,texto_dialogocalificacion2,texto_dialogocalificacion3};
		objeto_dialogo_pregunta=new ObjetoDialogoPregunta(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, escalaImagenes, getWidth(), getHeight(),textos,textoPregunta,4);
		objeto_dialogo_pregunta.setCentrar(true);
		
		// One entry per reached level, labelled from 1, for example "Level 1" to "Level 3" when
		// ultimoNivelTerminado is 3; selection index + 1 becomes the level in code 15.
		String textosNiveles[]=new String[ultimoNivelTerminado];
		for (int i = 0; i < ultimoNivelTerminado; i++) {
			textosNiveles[i]=texto_nivel+" "+(i+1);
		}
		objeto_dialogo_seleccionNivel=new ObjetoDialogoSeleccion(null, img_boton_izq, img_boton_med, img_boton_der, img_boton_izq_seleccion, img_boton_der_seleccion, fuenteTexto, escalaImagenes, getWidth(), getHeight(), textosNiveles);
		
		// Gap between buttons: half the scaled left-cap height. An intrinsic height of 20 at scale
		// 3.75 gives (int)(20 * 3.75 * 50 / 100) = 37 px.
		int temp= (int) (img_boton_izq.getIntrinsicHeight()* escalaImagenes*PORCENTAJE_BOTONES_Y/100);
		float cantidadBotones=3.7f;
		int restar=0;
		// Without a saved game the column is 0.7 units shorter and restar = -1 shifts every slot
		// up, so "new game" takes slot 0 in place of the missing continue button.
		if (!partidaGuardada) {
			cantidadBotones-=0.7f;
			restar--;
		}
		// Top margin that centres the column: (height - n * (button height + gap)) / 2. With
		// height 720, a button of 20 * 4.05 = 81, gap 37 and n = 3.7: 720 - 436.6 = 283.4, cast to
		// 283, then halved to 141.
		int sobra=(int)(getHeight()-((img_boton_izq.getIntrinsicHeight()* (escalaImagenes+0.3f)*cantidadBotones)+(temp*cantidadBotones)))/2;
		boolean pantalla0=true;
		boolean pantalla1=true;
		boolean pantalla2=true;
		boolean pantalla3=true;
		// The starting screen's group gets false as the last button argument and every other group
		// gets true; screens 2 and 3 share the custom-level group.
		switch(verPantalla){
		case 0:pantalla0=false;break;
		case 1:pantalla1=false;break;
		case 2:
		case 3:pantalla2=false;break;
		case 4:pantalla2=false;break;
		case 5:pantalla3=false;break;
		}
		float agrandar=1.6f;
		// Settings icon (code 12) at the bottom left, enlarged 1.6 times; its width is then read
		// so that the star button (code 13) can sit to its right.
		lista_objetos_boton.add(new ObjetoBotonMenu(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, (int)(img_icono_configuracion.getIntrinsicWidth()*(escalaImagenes*agrandar))+(getWidth()*5/100), getHeight()-(getWidth()*4/100)-(int)(img_icono_configuracion.getIntrinsicHeight()*(escalaImagenes*agrandar)*1.4f), getHeight(), getWidth(), escalaImagenes*agrandar+0.3f , "", 12,false));
		lista_objetos_boton.get(lista_objetos_boton.size()-1).setImagen(img_icono_configuracion);
		int anchoBoton=lista_objetos_boton.get(lista_objetos_boton.size()-1).getAncho();
		lista_objetos_boton.add(new ObjetoBotonMenu(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, ((int)(img_icono_estrella.getIntrinsicWidth()*(escalaImagenes*agrandar))+(getWidth()*6/100))+anchoBoton, getHeight()-(getWidth()*4/100)-(int)(img_icono_estrella.getIntrinsicHeight()*(escalaImagenes*agrandar)*1.4f), getHeight(), getWidth(), escalaImagenes*agrandar+0.3f , "", 13,false));
		lista_objetos_boton.get(lista_objetos_boton.size()-1).setImagen(img_icono_estrella);
		
		if (partidaGuardada==true) {
			// Each button's y is sobra + slot * (scaled height + gap), where slot is its position
			// plus restar; x is the right-side anchor from PORCENTAJE_BOTONES.
			lista_objetos_boton.add(new ObjetoBotonMenu(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, getWidth()-((getWidth()*PORCENTAJE_BOTONES)/100), sobra+(int)((img_boton_izq.getIntrinsicHeight()* (escalaImagenes+0.3f)*(0+restar))+((0+restar)*temp)), getHeight(), getWidth(), escalaImagenes+0.3f , texto_continuarjuego, 0,pantalla0));
		}
		lista_objetos_boton.add(new ObjetoBotonMenu(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, getWidth()-((getWidth()*PORCENTAJE_BOTONES)/100), sobra+(int)((img_boton_izq.getIntrinsicHeight()* (escalaImagenes+0.3f)*(1+restar))+((1+restar)*temp)), getHeight(), getWidth(), escalaImagenes+0.3f , texto_nuevojuego, 1,pantalla0));
		lista_objetos_boton.add(new ObjetoBotonMenu(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, getWidth()-((getWidth()*PORCENTAJE_BOTONES)/100), sobra+(int)((img_boton_izq.getIntrinsicHeight()* (escalaImagenes+0.3f)*(2+restar))+((2+restar)*temp)), getHeight(), getWidth(), escalaImagenes+0.3f , texto_editordeniveles, 2,pantalla0));
		lista_objetos_boton.add(new ObjetoBotonMenu(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, getWidth()-((getWidth()*PORCENTAJE_BOTONES)/100), sobra+(int)((img_boton_izq.getIntrinsicHeight()* (escalaImagenes+0.3f)*(3+restar))+((3+restar)*temp)), getHeight(), getWidth(), escalaImagenes+0.3f , texto_estadisticas, 3,pantalla0));
		lista_objetos_boton.add(new ObjetoBotonMenu(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, getWidth()-((getWidth()*PORCENTAJE_BOTONES)/100), sobra+(int)((img_boton_izq.getIntrinsicHeight()* (escalaImagenes+0.3f)*(4+restar))+((4+restar)*temp)), getHeight(), getWidth(), escalaImagenes+0.3f , texto_creditos, 4,pantalla0));
		
		// Each group recomputes sobra with its own count, so it is centred independently of the
		// main column.
		cantidadBotones=2.0f;
		sobra=(int)(getHeight()-((img_boton_izq.getIntrinsicHeight()* (escalaImagenes+0.3f)*cantidadBotones)+(temp*cantidadBotones)))/2;
		lista_objetos_boton.add(new ObjetoBotonMenu(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, getWidth()-((getWidth()*PORCENTAJE_BOTONES)/100), sobra+(int)((img_boton_izq.getIntrinsicHeight()* (escalaImagenes+0.3f)*(0))+(0*temp)), getHeight(), getWidth(), escalaImagenes+0.3f , texto_jugarnivel, 5,pantalla1));
		lista_objetos_boton.add(new ObjetoBotonMenu(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, getWidth()-((getWidth()*PORCENTAJE_BOTONES)/100), sobra+(int)((img_boton_izq.getIntrinsicHeight()* (escalaImagenes+0.3f)*(1))+(1*temp)), getHeight(), getWidth(), escalaImagenes+0.3f , texto_crearnivel, 6,pantalla1));
		lista_objetos_boton.add(new ObjetoBotonMenu(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, getWidth()-((getWidth()*PORCENTAJE_BOTONES)/100), sobra+(int)((img_boton_izq.getIntrinsicHeight()* (escalaImagenes+0.3f)*(2))+(2*temp)), getHeight(), getWidth(), escalaImagenes+0.3f , texto_enviarniveles, 14,pantalla1));
		
		cantidadBotones=4.0f;
		sobra=(int)(getHeight()-((img_boton_izq.getIntrinsicHeight()* (escalaImagenes+0.3f)*cantidadBotones)+(temp*cantidadBotones)))/2;
		// Codes 7 to 11 are custom-level slots, and code - 6 gives levels 1 to 5 in
		// realizarAccion.
		lista_objetos_boton.add(new ObjetoBotonMenu(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, getWidth()-((getWidth()*PORCENTAJE_BOTONES)/100), sobra+(int)((img_boton_izq.getIntrinsicHeight()* (escalaImagenes+0.3f)*(0))+(0*temp)), getHeight(), getWidth(), escalaImagenes+0.3f , texto_nivelpersonalizado+" 1", 7,pantalla2));
		lista_objetos_boton.add(new ObjetoBotonMenu(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, getWidth()-((getWidth()*PORCENTAJE_BOTONES)/100), sobra+(int)((img_boton_izq.getIntrinsicHeight()* (escalaImagenes+0.3f)*(1))+(1*temp)), getHeight(), getWidth(), escalaImagenes+0.3f , texto_nivelpersonalizado+" 2", 8,pantalla2));
		lista_objetos_boton.add(new ObjetoBotonMenu(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, getWidth()-((getWidth()*PORCENTAJE_BOTONES)/100), sobra+(int)((img_boton_izq.getIntrinsicHeight()* (escalaImagenes+0.3f)*(2))+(2*temp)), getHeight(), getWidth(), escalaImagenes+0.3f , texto_nivelpersonalizado+" 3", 9,pantalla2));
		lista_objetos_boton.add(new ObjetoBotonMenu(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, getWidth()-((getWidth()*PORCENTAJE_BOTONES)/100), sobra+(int)((img_boton_izq.getIntrinsicHeight()* (escalaImagenes+0.3f)*(3))+(3*temp)), getHeight(), getWidth(), escalaImagenes+0.3f , texto_nivelpersonalizado+" 4", 10,pantalla2));
		lista_objetos_boton.add(new ObjetoBotonMenu(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, getWidth()-((getWidth()*PORCENTAJE_BOTONES)/100), sobra+(int)((img_boton_izq.getIntrinsicHeight()* (escalaImagenes+0.3f)*(4))+(4*temp)), getHeight(), getWidth(), escalaImagenes+0.3f , texto_nivelpersonalizado+" 5", 11,pantalla2));
		
		cantidadBotones=2.0f;
		sobra=(int)(getHeight()-((img_boton_izq.getIntrinsicHeight()* (escalaImagenes+0.3f)*cantidadBotones)+(temp*cantidadBotones)))/2;
		// New-game submenu: start from level 1 (16), pick a reached level (17), browse online maps
		// (18).
		lista_objetos_boton.add(new ObjetoBotonMenu(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, getWidth()-((getWidth()*PORCENTAJE_BOTONES)/100), sobra+(int)((img_boton_izq.getIntrinsicHeight()* (escalaImagenes+0.3f)*(0))+(0*temp)), getHeight(), getWidth(), escalaImagenes+0.3f , texto_nuevojuego, 16,pantalla3));
		lista_objetos_boton.add(new ObjetoBotonMenu(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, getWidth()-((getWidth()*PORCENTAJE_BOTONES)/100), sobra+(int)((img_boton_izq.getIntrinsicHeight()* (escalaImagenes+0.3f)*(1))+(1*temp)), getHeight(), getWidth(), escalaImagenes+0.3f , texto_elegirnivel, 17,pantalla3));
		lista_objetos_boton.add(new ObjetoBotonMenu(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, getWidth()-((getWidth()*PORCENTAJE_BOTONES)/100), sobra+(int)((img_boton_izq.getIntrinsicHeight()* (escalaImagenes+0.3f)*(2))+(2*temp)), getHeight(), getWidth(), escalaImagenes+0.3f , texto_mapasonline, 18,pantalla3));
		
		// When the view starts on the online screen (constructor value 5), the list for
		// paginaActual is requested right away.
		if (!pantalla3) {
			cargarListaMapasOnline(0,paginaActual);
		}
	}
	
	/**
	 * Rebuilds the online map buttons from the parallel lists. Clearing marcado2 keeps a stale
	 * index from pointing into the new list, and every menu button is hidden while the list is
	 * shown.
	 */
	private void crearBotonesDeMapasOnline(){
		lista_objetos_boton_mapaonline.clear();
		marcado2=-1;
		verNivelesEnviados=true;
		for (int i=0;i<=lista_objetos_boton.size()-1;i++) {
			lista_objetos_boton.get(i).setVisible(false);
		}
		
		// When the server returns 9 or more entries, the last one is not shown and only signals
		// another page. With 9 entries, tam becomes 7: eight map buttons, four per column, plus
		// "next".
		boolean siguientepagina=false;
		int tam=lista_mapasID.size()-1;
		int contadorID=0;
		int yPares=getHeight()*28/100;
		int yInpares=getHeight()*28/100;
		if (lista_mapasID.size()>=9) {
			siguientepagina=true;
			tam-=1;
		}
		for (int i=0;i<=tam;i++) {
			// Even indices go to the left column at 30% of the width and odd indices to the right
			// column at 75%; each column advances by 1.2 times the height of the button just
			// added.
			if (i%2==0) {
				lista_objetos_boton_mapaonline.add(new ObjetoBotonMapaOnline(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, getWidth()*30/100, yPares, getHeight(), getWidth(), escalaImagenes+0.3f, lista_mapasNombre.get(contadorID), lista_mapasID.get(contadorID), false));
				yPares+=lista_objetos_boton_mapaonline.get(lista_objetos_boton_mapaonline.size()-1).getAlto()*1.2f;
			}else {
				lista_objetos_boton_mapaonline.add(new ObjetoBotonMapaOnline(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, getWidth()*75/100, yInpares, getHeight(), getWidth(), escalaImagenes+0.3f, lista_mapasNombre.get(contadorID), lista_mapasID.get(contadorID), false));
				yInpares+=lista_objetos_boton_mapaonline.get(lista_objetos_boton_mapaonline.size()-1).getAlto()*1.2f;
			}
			lista_objetos_boton_mapaonline.get(lista_objetos_boton_mapaonline.size()-1).setAnchoMinimo(getWidth()*38/100);
			contadorID++;
		}
		
		// "Previous" carries id -2 and sits below the left column; "next" carries id -1 below the
		// right column. Negative ids are how the touch code tells page buttons from maps.
		if(paginaActual>0){
			lista_objetos_boton_mapaonline.add(new ObjetoBotonMapaOnline(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, getWidth()*30/100, yPares, getHeight(), getWidth(), escalaImagenes+0.3f, texto_anterior, "-2", false));
			lista_objetos_boton_mapaonline.get(lista_objetos_boton_mapaonline.size()-1).setAnchoMinimo(getWidth()*20/100);
		}
		if (siguientepagina) {
			lista_objetos_boton_mapaonline.add(new ObjetoBotonMapaOnline(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto, getWidth()*75/100, yInpares, getHeight(), getWidth(), escalaImagenes+0.3f, texto_siguiente, "-1", false));
			lista_objetos_boton_mapaonline.get(lista_objetos_boton_mapaonline.size()-1).setAnchoMinimo(getWidth()*20/100);
		}
	}
	
	/**
	 * Assigns line n of the file to the nth statistics field; lines past the tenth are counted but
	 * ignored, and a shorter file leaves the remaining fields at their defaults.
	 */
	private void cargarEstadisticas(){
		try {
			InputStreamReader input = new InputStreamReader(getContext().openFileInput("estadisticas.data"));
			BufferedReader bufferedReader = new BufferedReader(input);
			String line;
			int temp=0;
			while ((line = bufferedReader.readLine()) != null){
				switch(temp) {
				case 0: puntuacionGuardada=Integer.parseInt(line); break;
				case 1: mayorCantidadVidasGuardada=Integer.parseInt(line); break;
				case 2: vidasPerdidasGuardada=Integer.parseInt(line); break;
				case 3: vidasTotalesGuardada=Integer.parseInt(line); break;
				case 4: monedasGuardadas=Integer.parseInt(line); break;
				case 5: hongosGuardados=Integer.parseInt(line); break;
				case 6: tiempoTotalGuardado=Integer.parseInt(line); break;
				case 7: nivelesTerminadosGuardado=Integer.parseInt(line); break;
				case 8: enemigosMuertosGuardado=Integer.parseInt(line); break;
				case 9: ultimoNivelTerminado=Integer.parseInt(line); break;
				}
				temp++;
			}
			bufferedReader.close();		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Carries out a button's function code. Codes that launch a game or the editor stop the loop,
	 * start the activity and finish this one; screen changes hide the current group and start a
	 * transition.
	 */
	private void realizarAccion(int accion){
		switch (accion) {
		case 0:
			gameLoop.setRun(false);
			Activity actividad=(Activity)getContext();
			Intent intent=new Intent();
			intent.putExtra("nivel",datosPartida[0]);
			intent.putExtra("editor", false);
			// Options at index 0 music, 1 sounds, 2 controls; a value of 1 turns the matching
			// boolean extra to false, any other value to true.
			int[] config=objeto_dialogo_configuracion.getOpciones();
			if (config[1]==1) {
				intent.putExtra("sonidos",false);
			}else {
				intent.putExtra("sonidos",true);
			}
			if (config[0]==1){
				intent.putExtra("musica",false); 
			}else{
				intent.putExtra("musica",true);
			}
			if(config[2]==1) {
				intent.putExtra("control",false);
			}else {
				intent.putExtra("control",true);
			}
			intent.putExtra("datos",datosPartida);
			intent.setClass(getContext(), ActividadJuego.class);
			actividad.startActivity(intent);
			actividad.finish();
			break;
		case 1:
			// Clears the highlight before the button is hidden, so no hidden button stays marked.
			if (marcado!=-1) {
				lista_objetos_boton.get(marcado).setMarcar(false);
				marcado=-1;
			}
			for (int i=0; i<=lista_objetos_boton.size()-1;i++) {
				// Codes below 5 are the main column (0-4); the icons at 12 and 13 stay visible.
				if (lista_objetos_boton.get(i).getFuncion()<5) {
					lista_objetos_boton.get(i).esconder(true);
				}
			}
			verPantalla=4;
			// After TIEMPOCAMBIOBOTONES frames, actualizar reveals the group for the new screen
			// (16-18 for screen 4).
			contadorCambioBotones=TIEMPOCAMBIOBOTONES;
			break;
		case 2:
			if (marcado!=-1) {
				lista_objetos_boton.get(marcado).setMarcar(false);
				marcado=-1;
			}
			for (int i=0; i<=lista_objetos_boton.size()-1;i++) {
				if (lista_objetos_boton.get(i).getFuncion()<5) {
					lista_objetos_boton.get(i).esconder(true);
				}
			}
			verPantalla=1;
			contadorCambioBotones=TIEMPOCAMBIOBOTONES;
			break;
		case 3:
			// The leading empty string leaves a blank first line in the dialog, like the other
			// dialog texts here.
			String[] dialogo2={"",texto_mayorpuntuacion+":     "+puntuacionGuardada,texto_mayorcantidaddevidas+":     "+mayorCantidadVidasGuardada,texto_vidasperdidas+":     "+vidasPerdidasGuardada,texto_vidastotales+":     "+vidasTotalesGuardada,
					texto_monedasrecogidas+":     "+monedasGuardadas,texto_hongosrecogidos+":     "+hongosGuardados,texto_tiempototaldejuego+":     "+tiempoTotalGuardado,texto_nivelesterminados+":     "+nivelesTerminadosGuardado,
					texto_enemigosvencidos+":     "+enemigosMuertosGuardado};
			objeto_dialogo.setTexto(dialogo2, dialogo2.length);
			objeto_dialogo.setVisible(true);
			break;
		case 4:
			String[] dialogo={"",texto_programacion+":","   Alex Moreno","",texto_graficos+":","   www.graficos.example"};
			objeto_dialogo.setTexto(dialogo, dialogo.length);
			objeto_dialogo.setVisible(true);
			break;
		case 5:
			if (marcado!=-1) {
				lista_objetos_boton.get(marcado).setMarcar(false);
				marcado=-1;
			}
			for (int i=0; i<=lista_objetos_boton.size()-1;i++) {
				// Hides the editor submenu (codes 5, 6 and 14) before showing the custom-level
				// slots; screen 2 later plays a slot and screen 3 edits it.
				if ((lista_objetos_boton.get(i).getFuncion()>4 && lista_objetos_boton.get(i).getFuncion()<7) || lista_objetos_boton.get(i).getFuncion()==14) {
					lista_objetos_boton.get(i).esconder(true);
				}
			}
			verPantalla=2;
			contadorCambioBotones=TIEMPOCAMBIOBOTONES;
			break;
		case 6:
			if (marcado!=-1) {
				lista_objetos_boton.get(marcado).setMarcar(false);
				marcado=-1;
			}
			for (int i=0; i<=lista_objetos_boton.size()-1;i++) {
				if ((lista_objetos_boton.get(i).getFuncion()>4 && lista_objetos_boton.get(i).getFuncion()<7) || lista_objetos_boton.get(i).getFuncion()==14) {
					lista_objetos_boton.get(i).esconder(true);
				}
			}
			verPantalla=3;
			contadorCambioBotones=TIEMPOCAMBIOBOTONES;
			break;
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			// Slot code 7 becomes level 1 and code 11 becomes level 5.
			int temp=accion-6;
			editorDeNiveles(temp);
			break;
		case 12:
			objeto_dialogo_configuracion.setVisible(true);
			break;
		case 13:
			String package_name = "com.zenbenia.jump.adventure.free.bp";
	        // Opens the app's store page through an ACTION_VIEW intent on the store's scheme with
	        // this package name.
	        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
			if (marcado!=-1) {
				lista_objetos_boton.get(marcado).setMarcar(false);
				marcado=-1;
			}
	        break;
		case 14:
			if (nivelesYaEnviados) {
				String[] temp1={"","Error!",texto_mapasyaenviados};
				objeto_dialogo.setTexto(temp1, temp1.length);
				objeto_dialogo.setVisible(true);
			}else{
				dialogoCargando.setVisible(true);
				new Thread(){
					public void run(){
						boolean enviados=true;
						// Sends custom maps 1 to 5 in order, skipping empty ones; the loop stops
						// at the first failed send, so a failure on map 2 leaves maps 3 to 5
						// unsent.
						for (int numeroMapa=1;numeroMapa<=5 && enviados;numeroMapa++) {
							AdministradorMapas mapa = new AdministradorMapas(getContext(),numeroMapa, true);
							String mapaCargado=mapa.obtenerMapa();
							if (!mapaCargado.equals("")) {
								enviados=enviarDatos(mapaCargado, "mapa"+numeroMapa);
							}
						}
						final boolean error=!enviados;
						((Activity)getContext()).runOnUiThread(new Runnable() {
							public void run(){
								// An error fills objeto_dialogo first; the later check on its
								// visibility then skips the success message, and nivelesYaEnviados
								// stays false so the user can retry.
								if (error) {
									String[] temp={"","Error!",texto_dialogoerror1,texto_dialogoerror2,texto_dialogoerror3};
									objeto_dialogo.setTexto(temp, temp.length);
									objeto_dialogo.setVisible(true);
								}
								dialogoCargando.setVisible(false);
								
								if (!objeto_dialogo.getVisible()) {
									String[] temp={"",texto_mapasrecibidos,texto_dialogoenviado1,texto_dialogoenviado2,texto_dialogoenviado3};
									objeto_dialogo.setTexto(temp, temp.length);
									objeto_dialogo.setVisible(true);
									nivelesYaEnviados=true;
								}
							}
						});
					}
				}.start();
			}
			break;
		case 15:
			gameLoop.setRun(false);
			Activity actividad3=(Activity)getContext();
			Intent intent3=new Intent();
			// The level-selection index is zero-based, so index 0 starts level 1.
			intent3.putExtra("nivel", objeto_dialogo_seleccionNivel.getSeleccion()+1);
			intent3.putExtra("editor", false);
			int[] config3=objeto_dialogo_configuracion.getOpciones();
			if (config3[1]==1) {
				intent3.putExtra("sonidos",false);
			}else {
				intent3.putExtra("sonidos",true);
			}
			if (config3[0]==1){
				intent3.putExtra("musica",false); 
			}else{
				intent3.putExtra("musica",true);
			}
			if(config3[2]==1) {
				intent3.putExtra("control",false);
			}else {
				intent3.putExtra("control",true);
			}
			
			intent3.setClass(getContext(), ActividadJuego.class);
			actividad3.startActivity(intent3);
			actividad3.finish();
			break;
		case 16:
			gameLoop.setRun(false);
			Activity actividad2=(Activity)getContext();
			Intent intent2=new Intent();
			intent2.putExtra("nivel",1);
			int[] config2=objeto_dialogo_configuracion.getOpciones();
			if (config2[1]==1) {
				intent2.putExtra("sonidos",false);
			}else {
				intent2.putExtra("sonidos",true);
			}
			if (config2[0]==1){
				intent2.putExtra("musica",false); 
			}else{
				intent2.putExtra("musica",true);
			}
			if(config2[2]==1) {
				intent2.putExtra("control",false);
			}else {
				intent2.putExtra("control",true);
			}
			// A player who accepted the rating request starts new games with the "vidaextra"
			// extra.
			if (calificar==2) {
				intent2.putExtra("vidaextra",true);
			}
			intent2.putExtra("editor", false);
			intent2.setClass(getContext(), ActividadJuego.class);
			actividad2.startActivity(intent2);
			actividad2.finish();
			break;
		case 17:
			objeto_dialogo_seleccionNivel.setVisible(true);
			break;
		case 18:
			// Filter 0 is the only filter this view requests.
			cargarListaMapasOnline(0,paginaActual);
			break;
		}
	}
	
	
	/**
	 * Chooses the destination by the current screen: screen 2 plays the custom slot in
	 * ActividadJuego with "editor" true, and screen 3 opens it in ActividadEditor with only the
	 * level. On any other screen nothing happens.
	 */
	private void editorDeNiveles(int nivel){
		if (verPantalla==2) {
			gameLoop.setRun(false);
			Activity actividad=(Activity)getContext();
			Intent intent=new Intent();
			intent.putExtra("nivel", nivel);
			int[] config=objeto_dialogo_configuracion.getOpciones();
			if (config[1]==1) {
				intent.putExtra("sonidos",false);
			}else {
				intent.putExtra("sonidos",true);
			}
			if (config[0]==1){
				intent.putExtra("musica",false); 
			}else{
				intent.putExtra("musica",true);
			}
			if(config[2]==1) {
				intent.putExtra("control",false);
			}else {
				intent.putExtra("control",true);
			}
			intent.putExtra("editor", true);
			intent.setClass(getContext(), ActividadJuego.class);
			actividad.startActivity(intent);
			actividad.finish();
		}
		if (verPantalla==3) {
			gameLoop.setRun(false);
			Activity actividad=(Activity)getContext();
			Intent intent=new Intent();
			intent.setClass(getContext(), ActividadEditor.class);
			intent.putExtra("nivel", nivel);
			actividad.startActivity(intent);
			actividad.finish();
	
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent evento) {
		// Holds the holder lock so touch handling and verificarCerrar never interleave on the
		// shared dialog and button state.
		synchronized (holder) {
			// Every touch is swallowed while the loading dialog is shown. Dialogs take priority in
			// this order: rating, online details, settings, level selection, and then the info
			// dialog and buttons.
			if (gameLoop!=null && !dialogoCargando.getVisible()) {
				if (objeto_dialogo_pregunta.getVisible()) {
					if (evento.getAction()==MotionEvent.ACTION_UP){
						// isTouch modes 1, 2 and 3 are used for up, down and move; on up it
						// returns the index of the released answer.
						int temp=objeto_dialogo_pregunta.isTouch(evento.getX(), evento.getY(), 1);
						switch(temp){
						case 0:
							calificar=2;
							actualizarConfiguracion();
							realizarAccion(13);
							objeto_dialogo_pregunta.setVisible(false);
							break;
						case 1:
							calificar=1;
							actualizarConfiguracion();
							objeto_dialogo_pregunta.setVisible(false);
							break;
						case 2:
							calificar=0;
							// "Later" asks again after 500 more units of play time; a total of 620
							// moves the threshold to 1120, and the threshold is saved with the
							// config.
							tiempoNecesario=tiempoTotalGuardado+500;
							actualizarConfiguracion();
							objeto_dialogo_pregunta.setVisible(false);
							break;
						}
					}
					if (evento.getAction()==MotionEvent.ACTION_DOWN){
						objeto_dialogo_pregunta.isTouch(evento.getX(), evento.getY(), 2);
					}
					if (evento.getAction()==MotionEvent.ACTION_MOVE){
						objeto_dialogo_pregunta.isTouch(evento.getX(), evento.getY(), 3);
					}
				} else if (objeto_dialogo_online.getVisible()) {
					if (evento.getAction()==MotionEvent.ACTION_UP){
						dialogoCargando.setVisible(true);
						// The result is captured before the thread starts. Only "play" (0)
						// downloads the map off the UI thread; the launch and any hiding run back
						// on the UI thread.
						final int temp=objeto_dialogo_online.isTouch(evento.getX(), evento.getY(), 1);
						new Thread(){
							public void run(){
								final String mapaOnline=temp==0 ? obtenerMapaOnline(idMapaOnline) : null;
								((Activity)getContext()).runOnUiThread(new Runnable() {
									public void run(){
										switch(temp){
										case 0:
											dialogoCargando.setVisible(true);
											objeto_dialogo_online.setVisible(false);
											
											Activity actividad=(Activity)getContext();
											Intent intent=new Intent();
											intent.setClass(getContext(), ActividadJuego.class);
											intent.putExtra("mapaonline", mapaOnline);
											// Returns the current page so the menu can reopen the
											// online list where the player left it.
											intent.putExtra("pantallaonline", paginaActual);
											intent.putExtra("editor", false);
											int[] config=objeto_dialogo_configuracion.getOpciones();
											if (config[1]==1) {
												intent.putExtra("sonidos",false);
											}else {
												intent.putExtra("sonidos",true);
											}
											if (config[0]==1){
												intent.putExtra("musica",false); 
											}else{
												intent.putExtra("musica",true);
											}
											if(config[2]==1) {
												intent.putExtra("control",false);
											}else {
												intent.putExtra("control",true);
											}
											gameLoop.setRun(false);
											synchronized (holder) {
												actividad.startActivity(intent);
												actividad.finish();
												dialogoCargando.setVisible(false);
											}
											break;
										case 1:
											objeto_dialogo_online.setVisible(false);
											break;
										}
										dialogoCargando.setVisible(false);
									}
								});
							}
						}.start();
					}
					if (evento.getAction()==MotionEvent.ACTION_DOWN){
						objeto_dialogo_online.isTouch(evento.getX(), evento.getY(), 2);
					}
					if (evento.getAction()==MotionEvent.ACTION_MOVE){
						objeto_dialogo_online.isTouch(evento.getX(), evento.getY(), 3);
					}
				} else if (objeto_dialogo_configuracion.getVisible()) {
					if (evento.getAction()==MotionEvent.ACTION_UP){
						int temp=objeto_dialogo_configuracion.isTouch(evento.getX(), evento.getY(), 1);
						// isTouch returns -1 for a miss and 3 for accept; any other value is an
						// option index to toggle. Accept closes the dialog and saves the config.
						if (temp!=-1 && temp!=3) {
							objeto_dialogo_configuracion.modificarOpcion(temp);
						}else{
							if (temp==3){
								objeto_dialogo_configuracion.setVisible(false);
								if (marcado!=-1) {
									lista_objetos_boton.get(marcado).setMarcar(false);
									marcado=-1;
								}
								actualizarConfiguracion();
							}
						}
					}
					if (evento.getAction()==MotionEvent.ACTION_DOWN){
						objeto_dialogo_configuracion.isTouch(evento.getX(), evento.getY(), 2);
					}
					if (evento.getAction()==MotionEvent.ACTION_MOVE){
						objeto_dialogo_configuracion.isTouch(evento.getX(), evento.getY(), 3);
					}
				} else if (objeto_dialogo_seleccionNivel.getVisible()) {
					// isTouch in mode 1 returns true once a level is confirmed, which launches it
					// through code 15.
					if (evento.getAction()==MotionEvent.ACTION_UP && objeto_dialogo_seleccionNivel.isTouch(evento.getX(), evento.getY(), 1)){
						objeto_dialogo_seleccionNivel.setVisible(false);
						realizarAccion(15);
					}else {
						if (evento.getAction()==MotionEvent.ACTION_DOWN){
							objeto_dialogo_seleccionNivel.isTouch(evento.getX(), evento.getY(), 2);
						}
						if (evento.getAction()==MotionEvent.ACTION_MOVE){
							objeto_dialogo_seleccionNivel.isTouch(evento.getX(), evento.getY(), 3);
						}
					}
				} else {
					if (evento.getAction()==MotionEvent.ACTION_UP){
						// An up touch while the info dialog is open only closes it, so the same
						// tap cannot also trigger a button underneath.
						if (objeto_dialogo.getVisible()) {
							objeto_dialogo.setVisible(false);
							if (marcado!=-1) {
								lista_objetos_boton.get(marcado).setMarcar(false);
								marcado=-1;
							}
							return true;
						}
						if (!verNivelesEnviados) {
							for (int i=0;i<=lista_objetos_boton.size()-1;i++) {
								// Taps during a transition are ignored because
								// contadorCambioBotones is above zero.
								if (lista_objetos_boton.get(i).isTouch(evento.getX(), evento.getY()) && contadorCambioBotones==0) {
									realizarAccion(lista_objetos_boton.get(i).getFuncion());
								}
							}
						}else {
							// The first touched map button with a non-negative id is found on the
							// UI thread, and its details are then fetched in the background. If
							// nothing was hit, the thread only hides the loading dialog again.
							dialogoCargando.setVisible(true);
							final float ex=evento.getX(), ey=evento.getY();
							String tocado=null;
							for (int i=0;i<=lista_objetos_boton_mapaonline.size()-1 && tocado==null;i++) {
								if (lista_objetos_boton_mapaonline.get(i).isTouch(ex, ey) && contadorCambioBotones==0 && Integer.parseInt(lista_objetos_boton_mapaonline.get(i).getID())>=0) {
									tocado=lista_objetos_boton_mapaonline.get(i).getID();
								}
							}
							final String idTocado=tocado;
							new Thread(){
								public void run(){
									// The touched map's details are downloaded here, off the UI thread.
									final String[] detallesTocado=idTocado!=null ? cargarDetallesMapaOnline(idTocado) : null;
									((Activity)getContext()).runOnUiThread(new Runnable() {
										public void run(){
											for (int i=0;i<=lista_objetos_boton_mapaonline.size()-1;i++) {
												if (lista_objetos_boton_mapaonline.get(i).isTouch(ex, ey) && contadorCambioBotones==0) {
													// IDs >= 0 are maps; -1 is next page, -2 is previous page
													if (Integer.parseInt(lista_objetos_boton_mapaonline.get(i).getID())>=0) {
														String[] detalles=detallesTocado;
														if (detalles!=null) {
															float calificacion=1.0f;
															synchronized (this) {
																if (Integer.parseInt(detalles[4])!=0) {
																	calificacion=(float)Integer.parseInt(detalles[3])/Integer.parseInt(detalles[4]);
																}
																String jugado=detalles[5];
																// Detail fields: 0 and 1 are shown together under
																// the date-and-time label, 2 under the name label,
																// and 5 as the play count.
																String texto[]={"",texto_nombre,detalles[2],"",texto_fechayhora,detalles[0]+" "+detalles[1],"",texto_jugado,jugado+" "+texto_veces,""};
																objeto_dialogo_online.setTexto(texto,texto.length);
																objeto_dialogo_online.setVisible(true);
																// Remembered so that the "play" handler can download
																// this map.
																idMapaOnline=lista_objetos_boton_mapaonline.get(i).getID();
																break;
															}
															
														}else {
															String[] temp={"Error al cargar los detalles del mapa."};
															objeto_dialogo.setTexto(temp, temp.length);
															objeto_dialogo.setVisible(true);
															break;	
														}
													}else {
														if (Integer.parseInt(lista_objetos_boton_mapaonline.get(i).getID())==-1) {
															// paginaActual changes before the request, so the
															// new list and any later return from a game use the
															// new page.
															paginaActual++;
															cargarListaMapasOnline(0,paginaActual);
														}else {
															paginaActual--;
															cargarListaMapasOnline(0,paginaActual);
														}
													}
												}
											}
											dialogoCargando.setVisible(false);
										}
									});
								}
							}.start();
						}
					}
					if (evento.getAction()==MotionEvent.ACTION_DOWN){
						if (objeto_dialogo.getVisible()) {
							return true;
						}
						// On down, the previous highlight is cleared and the first menu button
						// under the finger is marked, then the same is done for the map buttons.
						if (marcado!=-1) {
							lista_objetos_boton.get(marcado).setMarcar(false);
							marcado=-1;
						}
						for (int i=0;i<=lista_objetos_boton.size()-1;i++) {
							if (lista_objetos_boton.get(i).isTouch(evento.getX(), evento.getY())) {
								lista_objetos_boton.get(i).setMarcar(true);
								marcado=i;
								break;
							}
						}
						
						if (marcado2!=-1) {
							lista_objetos_boton_mapaonline.get(marcado2).setMarcar(false);
							marcado2=-1;
						}
						for (int i=0;i<=lista_objetos_boton_mapaonline.size()-1;i++) {
							if (lista_objetos_boton_mapaonline.get(i).isTouch(evento.getX(), evento.getY())){
								lista_objetos_boton_mapaonline.get(i).setMarcar(true);
								marcado2=i;
								break;
							}
						}
					}
					
					// Moving the finger moves the highlight to whichever button is now under it;
					// the action still depends only on where the finger is lifted.
					if (evento.getAction()==MotionEvent.ACTION_MOVE && !objeto_dialogo.getVisible()){
						if (marcado!=-1) {
							lista_objetos_boton.get(marcado).setMarcar(false);
							marcado=-1;
						}
						for (int i=0;i<=lista_objetos_boton.size()-1;i++) {
							if (lista_objetos_boton.get(i).isTouch(evento.getX(), evento.getY())) {
								lista_objetos_boton.get(i).setMarcar(true);
								marcado=i;
								break;
							}
						}
						
						if (marcado2!=-1) {
							lista_objetos_boton_mapaonline.get(marcado2).setMarcar(false);
							marcado2=-1;
						}
						for (int i=0;i<=lista_objetos_boton_mapaonline.size()-1;i++) {
							if (lista_objetos_boton_mapaonline.get(i).isTouch(evento.getX(), evento.getY())) {
								lista_objetos_boton_mapaonline.get(i).setMarcar(true);
								marcado2=i;
								break;
							}
						}
					}
				}
			}
			return true;
		}
	}
	
	private void cargarConfiguracion(){
		try {
			InputStreamReader input = new InputStreamReader(getContext().openFileInput("configuracion.config"));
			BufferedReader bufferedReader = new BufferedReader(input);
			String line;
			int temp=0;
			while ((line = bufferedReader.readLine()) != null){
				if (temp==3) {
					tiempoNecesario=Integer.parseInt(line);
					temp++;
				}else {
					if (temp==4) {
						calificar=Integer.parseInt(line);
						break;
					}else{
						if (Integer.parseInt(line)!=0) {
							objeto_dialogo_configuracion.modificarOpcion(temp);
						}
						temp++;
					}
				}
			}
			bufferedReader.close();		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Overwrites configuracion.config with the five lines in the order cargarConfiguracion reads
	 * them; write failures are silently ignored.
	 */
	private void actualizarConfiguracion(){
		OutputStreamWriter archivo;
		try {
			archivo = new OutputStreamWriter(getContext().getApplicationContext().openFileOutput("configuracion.config", Context.MODE_PRIVATE));
			int[] temp=objeto_dialogo_configuracion.getOpciones();
			archivo.write(temp[0]+"\n");
			archivo.write(temp[1]+"\n");
			archivo.write(temp[2]+"\n");
			archivo.write(tiempoNecesario+"\n");
			archivo.write(calificar+"\n");
			archivo.flush();
			archivo.close();
		} catch (IOException e) {
		}
	}
	
	/**
	 * Back-key handler. It closes the topmost open element or steps back one screen and returns
	 * false; only on the main screen with nothing open does it return true. While loading, it does
	 * nothing and returns false.
	 */
	public boolean verificarCerrar(){
		synchronized(holder){
			boolean salida=false;
			if (dialogoCargando.getVisible()) {
				salida=false;
			}else {
				if(objeto_dialogo_seleccionNivel.getVisible()) {
					if (marcado!=-1) {
						lista_objetos_boton.get(marcado).setMarcar(false);
						marcado=-1;
					}
					objeto_dialogo_seleccionNivel.setVisible(false);
					salida=false;
				}else{
					if (objeto_dialogo_configuracion.getVisible()) {
						objeto_dialogo_configuracion.setVisible(false);
						if (marcado!=-1) {
							lista_objetos_boton.get(marcado).setMarcar(false);
							marcado=-1;
						}
						salida=false;
						actualizarConfiguracion();
					}else {
						if (objeto_dialogo.getVisible()) {
							objeto_dialogo.setVisible(false);
							if (marcado!=-1) {
								lista_objetos_boton.get(marcado).setMarcar(false);
								marcado=-1;
							}
							salida=false;
						}else {
							if (objeto_dialogo_pregunta.getVisible()) {
								objeto_dialogo_pregunta.setVisible(false);
								if (marcado!=-1) {
									lista_objetos_boton.get(marcado).setMarcar(false);
									marcado=-1;
								}
								salida=false;
							}else {
								if (objeto_dialogo_online.getVisible()) {
									objeto_dialogo_online.setVisible(false);
									salida=false;
								}else{
									// Leaving the online list shows the menu buttons again and
									// drops the map buttons, while verPantalla stays on the
									// submenu.
									if (verNivelesEnviados) {
										verNivelesEnviados=false;
										for (int i=0;i<=lista_objetos_boton.size()-1;i++) {
											lista_objetos_boton.get(i).setVisible(true);
										}
										lista_objetos_boton_mapaonline.clear();
										marcado2=-1;
										salida=false;
									}else {									
										if (verPantalla!=0) {
											// Screens 1, 4 and 5 go back to main: their groups (5,
											// 6, 14, 16-18) are hidden, and the transition then
											// reveals codes 0-4.
											if (verPantalla==1 || verPantalla==4 || verPantalla==5) {
												verPantalla=0;
												for (int i=0;i<=lista_objetos_boton.size()-1;i++) {
													if ((lista_objetos_boton.get(i).getFuncion()>4 && lista_objetos_boton.get(i).getFuncion()<7) || lista_objetos_boton.get(i).getFuncion()==14 || (lista_objetos_boton.get(i).getFuncion()>15 && lista_objetos_boton.get(i).getFuncion()<19)) {
														lista_objetos_boton.get(i).esconder(true);
													}
												}
												contadorCambioBotones=TIEMPOCAMBIOBOTONES;
											}else {
												// Screens 2 and 3 go back to the editor submenu by
												// hiding the level slots (7-11), which actualizar
												// follows with codes 5, 6 and 14.
												if (verPantalla>1) {
													verPantalla=1;
													for (int i=0;i<=lista_objetos_boton.size()-1;i++) {
														if ((lista_objetos_boton.get(i).getFuncion()>6 && lista_objetos_boton.get(i).getFuncion()<12) || lista_objetos_boton.get(i).getFuncion()==14) {
															lista_objetos_boton.get(i).esconder(true);
														}
													}
													contadorCambioBotones=TIEMPOCAMBIOBOTONES;
												}
											}
										}else {
											salida=true;
										}
									}
								}
							}
						}
					}
				}
			}
			return salida;
		}
	}

	/**
	 * Called at the start of every onDraw. It counts the transition down, and on the frame the
	 * counter reaches zero it reveals the group for verPantalla; with 10 that is the tenth frame
	 * after the change. Screen 5 has no case, so nothing is revealed for it.
	 */
	private void actualizar(){
		if (contadorCambioBotones>0) {
			contadorCambioBotones--;
			if (contadorCambioBotones==0) {
				switch(verPantalla){
	    			case 0: 
	    				for (int i=0;i<=lista_objetos_boton.size()-1;i++) {
	    					if (lista_objetos_boton.get(i).getFuncion()>=0 && lista_objetos_boton.get(i).getFuncion()<5) {
	    						lista_objetos_boton.get(i).esconder(false);
	    					}
	    				}
	    				break;
	    			case 1:
	    				for (int i=0;i<=lista_objetos_boton.size()-1;i++) {
	    					if ((lista_objetos_boton.get(i).getFuncion()>4 && lista_objetos_boton.get(i).getFuncion()<7) || lista_objetos_boton.get(i).getFuncion()==14) {
	    						lista_objetos_boton.get(i).esconder(false);
	    					}
	    				}
	    				break;
	    			case 2:
	    			case 3: 
	    				for (int i=0;i<=lista_objetos_boton.size()-1;i++) {
	    					if (lista_objetos_boton.get(i).getFuncion()>6 && lista_objetos_boton.get(i).getFuncion()<12) {
	    						lista_objetos_boton.get(i).esconder(false);
	    					}
	    				}
	    				break;
	    			case 4:
	    				for (int i=0;i<=lista_objetos_boton.size()-1;i++) {
	    					if (lista_objetos_boton.get(i).getFuncion()>15 && lista_objetos_boton.get(i).getFuncion()<19) {
	    						lista_objetos_boton.get(i).esconder(false);
	    					}
	    				}
	    				break;
	    		}
			}
		}
	}

	@Override
	protected void onDraw(Canvas lienzo) {
		// Paints back to front: sky colour, clouds, ground layer, the logo at the top left at 1.5
		// times scale, buttons, then the dialogs, so later ones cover earlier ones and the loading
		// dialog covers everything.
		if (gameLoop!=null && lienzo!=null) {
			
			actualizar();
			lienzo.drawColor(Color.rgb(137, 227, 235));
			objeto_nubes.onDraw(lienzo);
			objetos_fondo.onDraw(lienzo);
			img_logo.setBounds(0,0,(int)(img_logo.getIntrinsicWidth()*(escalaImagenes*1.5f)),(int)(img_logo.getIntrinsicHeight()*(escalaImagenes*1.5f)));
			img_logo.draw(lienzo);
			if (!verNivelesEnviados) {
				for (int i=0;i<=lista_objetos_boton.size()-1;i++) {
					lista_objetos_boton.get(i).onDraw(lienzo);
				}
			}
			for (int i=0;i<=lista_objetos_boton_mapaonline.size()-1;i++) {
				lista_objetos_boton_mapaonline.get(i).onDraw(lienzo);
			}
			objeto_dialogo.onDraw(lienzo);
			objeto_dialogo_seleccionNivel.onDraw(lienzo);
			objeto_dialogo_pregunta.onDraw(lienzo);
			objeto_dialogo_online.onDraw(lienzo);
			objeto_dialogo_configuracion.onDraw(lienzo);
			dialogoCargando.onDraw(lienzo);
		}
	}
	
	/**
	 * Posts the map text and its name as form fields; it returns true whenever execute completes
	 * without an IOException, whatever the server answers. It blocks and so runs only on the
	 * upload thread.
	 */
	private boolean enviarDatos(String dato,String nombre){
		boolean parametro=false;
		HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://levels.example/mapas/subirmapa.php");
		try {
	        List<NameValuePair> postValues = new ArrayList<NameValuePair>(3);
	        postValues.add(new BasicNameValuePair("mapa", dato));
	        postValues.add(new BasicNameValuePair("nombre", nombre));
	        
	        httppost.setEntity(new UrlEncodedFormEntity(postValues));
			httpclient.execute(httppost);
			parametro=true;
		} catch (IOException e) {}
		
        return parametro;
	}
		
	/**
	 * Shows the loading dialog, fetches the list on a new thread, then on the UI thread clears
	 * both lists and either parses the answer and rebuilds the buttons, or shows the error dialog
	 * when the request failed.
	 */
	private void cargarListaMapasOnline(final int filtro,final int pagina){
		dialogoCargando.setVisible(true);
		new Thread(){
			public void run(){
				List<NameValuePair> postValues = new ArrayList<NameValuePair>(3);
				postValues.add(new BasicNameValuePair("filtro", ""+filtro));
				postValues.add(new BasicNameValuePair("pagina", ""+pagina));
				final String datosLeidos=leerLinea("http://levels.example/mapas/listamapas.php", postValues);
				((Activity)getContext()).runOnUiThread(new Runnable() {
					public void run(){
						lista_mapasID.clear();
						lista_mapasNombre.clear();
						if (datosLeidos!=null) {
				            separarListaMapasOnline(""+datosLeidos);
				            crearBotonesDeMapasOnline();
						} else {
							objeto_dialogo.setTexto(new String[]{"",texto_error,texto_errormsj}, 3);
							objeto_dialogo.setVisible(true);
						}
						
						dialogoCargando.setVisible(false);
					}
				});
			}
		}.start();
	}
	
	/**
	 * Blocking request returning the comma-separated detail fields. It returns null when the
	 * request fails, when fewer than six fields arrive, or when fields 3 and 4 are not integers,
	 * so the caller can index them and parse them safely.
	 */
	private String[] cargarDetallesMapaOnline(String id){
		String[] datos=null;
		List<NameValuePair> postValues = new ArrayList<NameValuePair>(3);
		postValues.add(new BasicNameValuePair("id", id));
		String datos_separados=leerLinea("http://levels.example/mapas/cargardetalles.php", postValues);
		if (datos_separados!=null) {
            datos=datos_separados.split(",");
            if (datos.length<6 || !esEntero(datos[3]) || !esEntero(datos[4])) {
            	datos=null;
            }
		}
		return datos;
	}
	
	/**
	 * Blocking request whose first answer line is the map itself, or null on failure; it is called
	 * only from a background thread.
	 */
	private String obtenerMapaOnline(String id){
		List<NameValuePair> postValues = new ArrayList<NameValuePair>(3);
		postValues.add(new BasicNameValuePair("id", id));
		return leerLinea("http://levels.example/mapas/cargarmapaonline.php", postValues);
	}
	
	/**
	 * Posts the values to the levels server and returns the first line of its answer, or null
	 * when the request fails.
	 */
	private static String leerLinea(String url, List<NameValuePair> postValues){
		String datos=null;
		HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
		try {
	        httppost.setEntity(new UrlEncodedFormEntity(postValues));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			// Only the first line of the answer is read; anything after it is discarded.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = reader.readLine();
            reader.close();
            datos=""+line;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return datos;
	}
	
	/**
	 * Reads the answer as id,name pairs. Pairs whose id is not an integer are skipped, and a
	 * trailing lone element is ignored; for example "5,Castle,x,Foo,9,Sky" yields ids 5 and 9 with
	 * names Castle and Sky.
	 */
	private void separarListaMapasOnline(String datosTexto){
		String datos[]=datosTexto.split(",");
		for (int i=0;i+1<=datos.length-1;i+=2) {
			if (esEntero(datos[i])) {
				lista_mapasID.add(datos[i]);
				lista_mapasNombre.add(datos[i+1]);
			}
		}
		
	}
	
	/**
	 * True when Integer.parseInt accepts the text, including negatives; false on a
	 * NumberFormatException.
	 */
	private static boolean esEntero(String texto){
		try {
			Integer.parseInt(texto);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	/**
	 * Inside the anonymous surface callback, this refers to the callback, so this method supplies
	 * the view to a new GameLoopMenu.
	 */
	private VistaMenu getVistaMenu(){
		return this;
	}
}
