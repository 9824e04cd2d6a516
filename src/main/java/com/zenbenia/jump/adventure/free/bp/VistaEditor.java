/*
 * Runs a tile-map level editor on a SurfaceView: the screen is split into square cells, and the
 * user places, paints or erases level objects on them, scrolls sideways and saves to a private
 * file. The surface callback loads and scales the images, builds the selection dialog, the
 * save/exit dialog and the on-screen controls, loads the saved map, and then starts the editor
 * loop. onTouchEvent routes each touch first to the options dialog, then to the selection dialog,
 * and otherwise to the controls or the grid. onDraw advances the horizontal scroll and draws the
 * grid, the placed objects and the dialogs. Map files store one "type,cellX,cellY;" record per
 * object, and cargarMapa parses the records written by guardarMapa.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds all editor state; the object list is changed from touch handling under the holder's
 * monitor.
 */
public class VistaEditor extends SurfaceView {
	
	private static int PORCENTAJE_ESCALA = 10; //la altura de pantalla se divide entre este numero
	private static int FPS = 25;
	
	private Paint pincel = new Paint();
	private SurfaceHolder holder;
	private GameLoopEditor gameLoop;
	/**
	 * Side length in pixels of one grid cell; set in cargarImagenes to the scaled rock-block
	 * height, and every placement and grid line is a multiple of it.
	 */
	private int tamCuadro = 0;
	/**
	 * The sobraEspacio offsets are pixel shifts that seat each image inside its cell, mostly
	 * pushing shorter images down to the cell floor; they are computed once per surface creation
	 * in cargarImagenes.
	 */
	private int sobraEspacioMonedas = 0;
	private int sobraEspacioAgua = 0;
	private int sobraEspacioValla = 0;
	private int sobraEspacioPasto = 0;
	private int sobraEspacioSalida = 0;
	private int sobraEspacioPersonaje = 0;
	private int sobraEspacioPlanta = 0;
	private int sobraEspacioPinches = 0;
	private int sobraEspacioArbusto = 0;
	private int sobraEspacioArbustoLargo = 0;
	private int sobraEspacioArbustoCorto = 0;
	private int sobraEspacioEnemigoNormal = 0;
	private int sobraEspacioEnemigoVolador = 0;	
	/**
	 * Ratio from image pixels to screen pixels, passed to every editor object, dialog and control
	 * so that they all draw at the same size.
	 */
	private float escalaImagenes = 1;	
	private int limiteX =0; //el limite hasta donde se movera
	private int moverX = 0; //cantidad que se movera en pantalla
	/**
	 * Horizontal offset for the vertical grid lines, kept within one cell either way so that the
	 * lines repeat seamlessly while scrolling.
	 */
	private int moverLineas = 0;
	private int moviendo = 0; //direccion en la que se esta moviendo
	/**
	 * Pixels scrolled per actualizar call; derived from tamCuadro and FPS when the surface is
	 * created.
	 */
	private int velocidadMovimiento = 0;
	private ObjetoControlesEditor objetoControles;	
	private ObjetoDialogoSeleccion objetoDialogo; //dialogo para seleccionar un nuevo objeto
	private boolean menuSeleccionAbierto = false; //indica si se puede cerrar la app, o se tiene que ocultar el dialogo
	/**
	 * False right after the selection dialog opens, so the finger lift from the tap that opened it
	 * does not count as a choice.
	 */
	private boolean cambiarobjeto = false;
	private int nivelActual = 0;
	private ActividadEditor actividadEditor;
	private ObjetoDialogoOpciones objetoDialogoOpciones; //cajita con guardar/salir
	
	private Drawable img_bloque_roca;
	private Drawable img_bloque_suelo;
	private Drawable img_objeto_moneda;
	private Drawable img_bloque_agua;
	private Drawable img_objeto_valla;
	private Drawable img_bloque_caja;
	private Drawable img_objeto_pasto;
	private Drawable img_bloque_pinches;	
	private Drawable img_objeto_arbusto;
	private Drawable img_objeto_arbustolargo;
	private Drawable img_objeto_arbustocorto;
	private Drawable img_personaje_quieto;
	private Drawable img_enemigo_normal1;
	private Drawable img_enemigo_volador1;
	private Drawable img_objeto_salida;
	private Drawable img_objeto_planta;
	private Drawable img_objeto_bandera;
	private Drawable img_boton_eliminar;
	private Drawable img_bloque_bonus;
	private Drawable img_boton_izquierda;
	private Drawable img_boton_derecha;
	private Drawable img_boton_seleccion;
	private Drawable img_boton_izq_seleccion;
	private Drawable img_boton_der_seleccion;
	private Drawable img_bloque_lava;
	private Drawable img_bloque_roca_cueva;
	private Drawable img_bloque_cueva;
	private Drawable img_bloque_arena;
	private Drawable img_bloque_tierra;
	private Drawable img_boton_izq;
	private Drawable img_boton_med;
	private Drawable img_boton_der;
	
    private String texto_cesped;
    private String texto_tierra;
    private String texto_caja;
    private String texto_bloquemonedas;
    private String texto_moneda;
    private String texto_agua;
    private String texto_pinches;
    private String texto_arbusto;
    private String texto_pasto;
    private String texto_arbustocorto;
    private String texto_arbustolargo;
    private String texto_enemigonormal;
    private String texto_enemigovolador;
    private String texto_personaje;
    private String texto_bloquehongo;
    private String texto_salida;
    private String texto_valla;
    private String texto_checkpoint;
    private String texto_eliminar;
    private String texto_guardar;
    private String texto_guardarysalir;
    private String texto_salir;
    private String texto_planta;
    private String texto_lava;
    private String texto_bloqueroca;
    private String texto_bloquecueva;
    private String texto_bloquearena;
    private String texto_bloquetierra;
	
	/**
	 * Every placed object; saving writes it in list order, and touch handling allows at most one
	 * object per cell.
	 */
	private List<ObjetoEditor> lista_objetos_editor = new ArrayList<ObjetoEditor>(); 
	
	/**
	 * Only stores references and texts here; images, dialogs and the map wait for surfaceCreated,
	 * because the view has no size before then.
	 */
	public VistaEditor(ActividadEditor actEdit,Context cont, int nivel) {
		super(cont);
		actividadEditor = actEdit; //referencia a actividad
		nivelActual = nivel;
		cargarTextos(cont); //carga los textos a memoria
        holder = getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder h) {
				// Stops and interrupts the loop, then join waits for its thread to finish, so no
				// drawing is attempted on a surface that is gone.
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
		     // The order matters: cargarImagenes sets escalaImagenes, tamCuadro and the cell
		     // offsets, which crearObjetos and cargarMapa use. getWidth and getHeight only have
		     // real values once the surface exists. The map is loaded only the first time (no loop
		     // yet), so a recreated surface keeps the objects placed since.
		     cargarImagenes(); 
		     crearObjetos();
		     if (gameLoop == null)
		    	 cargarMapa(nivelActual);
		     // Example: with tamCuadro 108, (108*8)/25 = 34 pixels per update, and at 25 updates a
		     // second that is 850 pixels, or about eight cells per second.
		     velocidadMovimiento = (tamCuadro * 8) / FPS;
		     // A new loop is built on each surface creation, because the old thread was joined in
		     // surfaceDestroyed and cannot be restarted.
		     gameLoop = new GameLoopEditor(VistaEditor.this, FPS);
		     gameLoop.setRun(true);
		     gameLoop.start();
			}
			
			@Override
			public void surfaceChanged(SurfaceHolder h, int formato, int ancho, int alto) {

			}
		});
	}
	
	/**
	 * Reads every localized label once; crearObjetos needs these strings when it builds the
	 * dialogs.
	 */
	private void cargarTextos(Context c)
	{
 	    texto_cesped = c.getString(R.string.cesped);
 	    texto_tierra = c.getString(R.string.tierra);
        texto_caja = c.getString(R.string.caja);
        texto_bloquemonedas = c.getString(R.string.bloquemonedas);
        texto_moneda = c.getString(R.string.moneda);
        texto_agua = c.getString(R.string.agua);
        texto_pinches = c.getString(R.string.pinches);
        texto_arbusto = c.getString(R.string.arbusto);
        texto_pasto = c.getString(R.string.pasto);
        texto_arbustocorto = c.getString(R.string.arbustocorto);
        texto_arbustolargo = c.getString(R.string.arbustolargo);
        texto_enemigonormal = c.getString(R.string.enemigonormal);
        texto_enemigovolador = c.getString(R.string.enemigovolador);
        texto_personaje = c.getString(R.string.personaje);
        texto_bloquehongo = c.getString(R.string.bloquehongo);
        texto_salida = c.getString(R.string.salida);
        texto_valla = c.getString(R.string.valla);
        texto_checkpoint = c.getString(R.string.checkpoint);
        texto_eliminar = c.getString(R.string.eliminar);
        texto_guardar = c.getString(R.string.guardar);
        texto_guardarysalir = c.getString(R.string.guardarysalir);
        texto_salir = c.getString(R.string.salir);
        texto_planta = c.getString(R.string.planta);
        texto_lava = c.getString(R.string.lava);
        texto_bloqueroca = c.getString(R.string.bloqueroca);
        texto_bloquecueva = c.getString(R.string.bloquecueva);
        texto_bloquearena = c.getString(R.string.bloquearena);
        texto_bloquetierra = c.getString(R.string.bloquetierra);
	}
	
	
	/**
	 * Opens each PNG from assets, then derives the scale, cell size and per-image offsets from the
	 * view height; it must run after the surface exists, so that getHeight is real.
	 */
	private void cargarImagenes()
	{
		try {
			img_bloque_roca = Drawable.createFromStream(getResources().getAssets().open("imagenes/bloques/img_bloqueroca.png"), null);
			img_bloque_suelo = Drawable.createFromStream(getResources().getAssets().open("imagenes/bloques/img_bloquesuelo.png"), null);
			img_bloque_bonus = Drawable.createFromStream(getResources().getAssets().open("imagenes/bloques/img_bloquebonus.png"), null);

			img_objeto_moneda = Drawable.createFromStream(getResources().getAssets().open("imagenes/objetos/img_moneda.png"), null);
			
			img_bloque_agua = Drawable.createFromStream(getResources().getAssets().open("imagenes/bloques/img_agua.png"), null);
			
			img_objeto_valla =  Drawable.createFromStream(getResources().getAssets().open("imagenes/fondo/img_fondovalla.png"), null);
			
			img_bloque_caja = Drawable.createFromStream(getResources().getAssets().open("imagenes/bloques/img_bloquecaja.png"), null);
			
			img_objeto_pasto = Drawable.createFromStream(getResources().getAssets().open("imagenes/fondo/img_pasto.png"), null);
			
			img_bloque_pinches = Drawable.createFromStream(getResources().getAssets().open("imagenes/bloques/img_pinches.png"), null);
			
			img_objeto_arbusto = Drawable.createFromStream(getResources().getAssets().open("imagenes/fondo/img_arbusto.png"), null);
			
			img_objeto_arbustolargo = Drawable.createFromStream(getResources().getAssets().open("imagenes/fondo/img_arbustolargo.png"), null);

			img_objeto_arbustocorto = Drawable.createFromStream(getResources().getAssets().open("imagenes/fondo/img_arbustocorto.png"), null);

			img_objeto_salida =  Drawable.createFromStream(getResources().getAssets().open("imagenes/objetos/img_salida.png"), null);

			img_objeto_bandera =  Drawable.createFromStream(getResources().getAssets().open("imagenes/objetos/img_bandera.png"), null);

			img_bloque_arena =  Drawable.createFromStream(getResources().getAssets().open("imagenes/bloques/img_bloquearena.png"), null);
			
			img_bloque_cueva =  Drawable.createFromStream(getResources().getAssets().open("imagenes/bloques/img_bloquecueva.png"), null);

			img_bloque_tierra =  Drawable.createFromStream(getResources().getAssets().open("imagenes/bloques/img_bloquetierra.png"), null);
			
			img_bloque_roca_cueva =  Drawable.createFromStream(getResources().getAssets().open("imagenes/bloques/img_roca.png"), null);
			
			img_bloque_lava =  Drawable.createFromStream(getResources().getAssets().open("imagenes/bloques/img_lava.png"), null);
			
			img_objeto_planta =  Drawable.createFromStream(getResources().getAssets().open("imagenes/objetos/img_planta.png"), null);

			img_boton_eliminar =  Drawable.createFromStream(getResources().getAssets().open("imagenes/botones/img_eliminar.png"), null);
			
			img_enemigo_normal1 =  Drawable.createFromStream(getResources().getAssets().open("imagenes/enemigos/normal/img_enemigonormal1.png"), null);
			img_enemigo_volador1 =  Drawable.createFromStream(getResources().getAssets().open("imagenes/enemigos/volador/img_enemigovolador1.png"), null);
			
			img_boton_izquierda = Drawable.createFromStream(getResources().getAssets().open("imagenes/botones/img_botonizquierda.png"), null);
			img_boton_derecha = Drawable.createFromStream(getResources().getAssets().open("imagenes/botones/img_botonderecha.png"), null);
			img_boton_seleccion = Drawable.createFromStream(getResources().getAssets().open("imagenes/botones/img_botonseleccion.png"), null);
			img_boton_izq_seleccion = Drawable.createFromStream(getResources().getAssets().open("imagenes/botones/img_botonizquierdaseleccion.png"), null);
			img_boton_der_seleccion = Drawable.createFromStream(getResources().getAssets().open("imagenes/botones/img_botonderechaseleccion.png"), null);

			img_boton_izq = Drawable.createFromStream(getResources().getAssets().open("imagenes/menu/img_boton_izq.png"), null);
			img_boton_med = Drawable.createFromStream(getResources().getAssets().open("imagenes/menu/img_boton_med.png"), null);
			img_boton_der = Drawable.createFromStream(getResources().getAssets().open("imagenes/menu/img_boton_der.png"), null);

			img_personaje_quieto =  Drawable.createFromStream(getResources().getAssets().open("imagenes/personaje/img_quieto.png"), null);

		} catch (IOException e) {

			e.printStackTrace();
		}
		
		// The screen height is divided into PORCENTAJE_ESCALA rows; for example, 1080 / 10 gives a
		// target cell height of 108.
		int altoDeseado = (getHeight()) / PORCENTAJE_ESCALA;
		// The rock block is the reference tile; for example, if its height is 16, the scale is 108
		// / 16 = 6.75.
		escalaImagenes = (float)(altoDeseado) / (float)img_bloque_roca.getIntrinsicHeight();
		// Recomputed from the scaled image rather than taken from altoDeseado; with 16 * 6.75 this
		// gives 108, but the float truncation can make it a pixel smaller.
		tamCuadro = (int) (img_bloque_roca.getIntrinsicHeight() * escalaImagenes);
		
		// The coin is centered, and this one value is used for both x and y; for example, a coin 8
		// wide gives (108 - 54) / 2 = 27.
		sobraEspacioMonedas = (int) (tamCuadro - img_objeto_moneda.getIntrinsicWidth() * escalaImagenes) / 2; 
		// Cell height minus the scaled image height puts the image's bottom edge on the cell
		// floor; the small +1 or +2 added here and below shifts it slightly lower.
		sobraEspacioAgua = (int) (tamCuadro - img_bloque_agua.getIntrinsicHeight() * escalaImagenes) + 2; 
		sobraEspacioValla = (int) (tamCuadro - img_objeto_valla.getIntrinsicHeight() * escalaImagenes) + 2; 
		sobraEspacioPasto = (int) (tamCuadro - img_objeto_pasto.getIntrinsicHeight() * escalaImagenes) + 1; 
		sobraEspacioPinches = (int) (tamCuadro - img_bloque_pinches.getIntrinsicHeight() * escalaImagenes) + 1;
		sobraEspacioArbusto = (int) (tamCuadro - img_objeto_arbusto.getIntrinsicHeight() * escalaImagenes) + 1;
		sobraEspacioArbustoLargo = tamCuadro - (int) (img_objeto_arbustolargo.getIntrinsicHeight() * escalaImagenes) + 1;
		sobraEspacioArbustoCorto = tamCuadro - (int) (img_objeto_arbustocorto.getIntrinsicHeight() * escalaImagenes) + 1;
		sobraEspacioEnemigoNormal = tamCuadro - (int) (img_enemigo_normal1.getIntrinsicHeight() * escalaImagenes*1.5f); //*1.5f debido a que personaje e ia se dibujan 1.5 veces mas grandes
		// The flying enemy is centered vertically instead of resting on the floor; because of the
		// 1.5 factor, this value and the normal-enemy one can be negative and raise the sprite
		// above its cell.
		sobraEspacioEnemigoVolador = (tamCuadro - (int) (img_enemigo_volador1.getIntrinsicHeight() * escalaImagenes*1.5f)) / 2;
		sobraEspacioSalida = tamCuadro - (int) (img_objeto_salida.getIntrinsicHeight() * escalaImagenes) + 1;
		sobraEspacioPersonaje = tamCuadro - (int) (img_personaje_quieto.getIntrinsicHeight() * escalaImagenes) + 1;
		sobraEspacioPlanta = (int) (tamCuadro - img_objeto_planta.getIntrinsicHeight() * escalaImagenes) + 1;
	}
	
	private void crearObjetos()
	{
		// The controls, the selection dialog and the options dialog all get the current width, and
		// the dialogs also the height, so they must be rebuilt whenever the surface is recreated.
		objetoControles = new ObjetoControlesEditor(img_boton_seleccion, img_boton_izquierda, img_boton_derecha,getWidth(),escalaImagenes);
		
        Typeface fuenteTexto = Typeface.createFromAsset(getContext().getAssets(),"fuente/kenpixel_blocks.ttf");

		
		// The order of these images, and of the labels below, lines up with the case numbers in
		// crearObjeto; entries 3 and 14 share the bonus-block image, and the final delete entry
		// has no case there.
		Drawable temp[] = {img_bloque_suelo,img_bloque_roca,img_bloque_caja,img_bloque_bonus,img_objeto_moneda,
				img_bloque_agua,img_bloque_pinches,img_objeto_arbusto,img_objeto_pasto,img_objeto_arbustocorto,img_objeto_arbustolargo,
				img_enemigo_normal1,img_enemigo_volador1,img_personaje_quieto,img_bloque_bonus,img_objeto_salida,img_objeto_valla,img_objeto_bandera
				,img_objeto_planta,img_bloque_lava,img_bloque_roca_cueva,img_bloque_cueva,img_bloque_arena,img_bloque_tierra,img_boton_eliminar};

		String textos[] = {texto_cesped,texto_tierra,texto_caja,texto_bloquemonedas,texto_moneda,
				texto_agua,texto_pinches,texto_arbusto,texto_pasto,texto_arbustocorto,texto_arbustolargo,
				texto_enemigonormal,texto_enemigovolador,texto_personaje,texto_bloquehongo,texto_salida,texto_valla,texto_checkpoint
				,texto_planta,texto_lava,texto_bloqueroca,texto_bloquecueva,texto_bloquearena,texto_bloquetierra,texto_eliminar};

		
		objetoDialogo = new ObjetoDialogoSeleccion(temp, img_boton_izq, img_boton_med, img_boton_der, 
				img_boton_izq_seleccion, img_boton_der_seleccion,fuenteTexto,
				escalaImagenes, getWidth(), getHeight(),textos);
		
		// The position of each label here is the option number that onTouchEvent switches on: 0
		// saves, 1 saves and exits, 2 exits.
		String temp2[] = {texto_guardar,texto_guardarysalir,texto_salir};
		
		objetoDialogoOpciones = new ObjetoDialogoOpciones(img_boton_izq, img_boton_med, img_boton_der, fuenteTexto,
				temp2, escalaImagenes, getWidth(), getHeight());
	}
	
	/**
	 * Appends one object at cell (cuadroX, cuadroY), using pixel position tamCuadro times the cell
	 * index plus that type's offset; a type outside 0 to 23 adds nothing. It does not check
	 * whether the cell is occupied; onTouchEvent does that.
	 */
	private void crearObjeto(int tipoObjeto, int cuadroX, int cuadroY)
	{
		switch(tipoObjeto)
		{
		case (0): 	{
			lista_objetos_editor.add(new ObjetoEditor(img_bloque_suelo, tamCuadro*cuadroX, tamCuadro*cuadroY, cuadroX, cuadroY, tipoObjeto,escalaImagenes,getWidth()));	
			break;}
		case (1):	{
			lista_objetos_editor.add(new ObjetoEditor(img_bloque_roca, tamCuadro*cuadroX, tamCuadro*cuadroY, cuadroX, cuadroY, tipoObjeto,escalaImagenes,getWidth()));	
			break;}
		case (2):	{
			lista_objetos_editor.add(new ObjetoEditor(img_bloque_caja, tamCuadro*cuadroX, tamCuadro*cuadroY, cuadroX, cuadroY, tipoObjeto,escalaImagenes,getWidth()));	
			break;}
		case (3):	{
			lista_objetos_editor.add(new ObjetoEditor(img_bloque_bonus, tamCuadro*cuadroX, tamCuadro*cuadroY, cuadroX, cuadroY, tipoObjeto,escalaImagenes,getWidth()));	
			break;}
		case (4):	{
			// Coins are the only type shifted on both axes, which centers them in the cell.
			lista_objetos_editor.add(new ObjetoEditor(img_objeto_moneda, tamCuadro*cuadroX + sobraEspacioMonedas, tamCuadro*cuadroY + sobraEspacioMonedas, cuadroX, cuadroY, tipoObjeto,escalaImagenes,getWidth()));			
			break;}
		case (5):	{
			lista_objetos_editor.add(new ObjetoEditor(img_bloque_agua, tamCuadro*cuadroX, tamCuadro*cuadroY + sobraEspacioAgua, cuadroX, cuadroY, tipoObjeto,escalaImagenes,getWidth()));			
			break;}
		case (6):	{
			lista_objetos_editor.add(new ObjetoEditor(img_bloque_pinches, tamCuadro*cuadroX, tamCuadro*cuadroY + sobraEspacioPinches, cuadroX, cuadroY, tipoObjeto,escalaImagenes,getWidth()));			
			break;}
		case (7):	{
			lista_objetos_editor.add(new ObjetoEditor(img_objeto_arbusto, tamCuadro*cuadroX, tamCuadro*cuadroY + sobraEspacioArbusto, cuadroX, cuadroY, tipoObjeto,escalaImagenes,getWidth()));			
			break;}
		case (8):	{
			lista_objetos_editor.add(new ObjetoEditor(img_objeto_pasto, tamCuadro*cuadroX, tamCuadro*cuadroY + sobraEspacioPasto, cuadroX, cuadroY, tipoObjeto,escalaImagenes,getWidth()));			
			break;}
		case (9):	{
			lista_objetos_editor.add(new ObjetoEditor(img_objeto_arbustocorto, tamCuadro*cuadroX, tamCuadro*cuadroY + sobraEspacioArbustoCorto, cuadroX, cuadroY,tipoObjeto,escalaImagenes,getWidth()));			
			break;}
		case (10):	{
			lista_objetos_editor.add(new ObjetoEditor(img_objeto_arbustolargo, tamCuadro*cuadroX, tamCuadro*cuadroY + sobraEspacioArbustoLargo, cuadroX, cuadroY, tipoObjeto,escalaImagenes,getWidth()));			
			break;}
		case (11):	{
			lista_objetos_editor.add(new ObjetoEditor(img_enemigo_normal1, tamCuadro*cuadroX, tamCuadro*cuadroY + sobraEspacioEnemigoNormal, cuadroX, cuadroY, tipoObjeto,escalaImagenes,getWidth()));			
			break;}
		case (12):	{
			lista_objetos_editor.add(new ObjetoEditor(img_enemigo_volador1, tamCuadro*cuadroX, tamCuadro*cuadroY + sobraEspacioEnemigoVolador, cuadroX, cuadroY, tipoObjeto,escalaImagenes,getWidth()));			
			break;}
		case (13):	{
			lista_objetos_editor.add(new ObjetoEditor(img_personaje_quieto, tamCuadro*cuadroX, tamCuadro*cuadroY + sobraEspacioPersonaje, cuadroX, cuadroY, tipoObjeto,escalaImagenes,getWidth()));			
			break;}
		case (14):	{
			lista_objetos_editor.add(new ObjetoEditor(img_bloque_bonus, tamCuadro*cuadroX, tamCuadro*cuadroY, cuadroX, cuadroY, tipoObjeto,escalaImagenes,getWidth()));			
			break;}
		case (15):	{
			lista_objetos_editor.add(new ObjetoEditor(img_objeto_salida, tamCuadro*cuadroX, tamCuadro*cuadroY + sobraEspacioSalida, cuadroX, cuadroY, tipoObjeto,escalaImagenes,getWidth()));			
			break;}
		case (16):	{
			lista_objetos_editor.add(new ObjetoEditor(img_objeto_valla, tamCuadro*cuadroX, tamCuadro*cuadroY + sobraEspacioValla, cuadroX, cuadroY, tipoObjeto,escalaImagenes,getWidth()));			
			break;}
		case (17):	{
			lista_objetos_editor.add(new ObjetoEditor(img_objeto_bandera, tamCuadro*cuadroX, tamCuadro*cuadroY, cuadroX, cuadroY, tipoObjeto,escalaImagenes,getWidth()));			
			break;}
		case (18):	{
			lista_objetos_editor.add(new ObjetoEditor(img_objeto_planta, tamCuadro*cuadroX, tamCuadro*cuadroY + sobraEspacioPlanta, cuadroX, cuadroY, tipoObjeto,escalaImagenes,getWidth()));			
			break;}
		case (19):	{
			// Lava reuses the water offset, so the two sit at the same height within the cell.
			lista_objetos_editor.add(new ObjetoEditor(img_bloque_lava, tamCuadro*cuadroX, tamCuadro*cuadroY + sobraEspacioAgua, cuadroX, cuadroY, tipoObjeto,escalaImagenes,getWidth()));				
			break;}
		case (20):	{
			lista_objetos_editor.add(new ObjetoEditor(img_bloque_roca_cueva, tamCuadro*cuadroX, tamCuadro*cuadroY, cuadroX, cuadroY, tipoObjeto,escalaImagenes,getWidth()));			
			break;}
		case (21):	{
			lista_objetos_editor.add(new ObjetoEditor(img_bloque_cueva, tamCuadro*cuadroX, tamCuadro*cuadroY, cuadroX, cuadroY, tipoObjeto,escalaImagenes,getWidth()));			
			break;}
		case (22):	{
			lista_objetos_editor.add(new ObjetoEditor(img_bloque_arena, tamCuadro*cuadroX, tamCuadro*cuadroY, cuadroX, cuadroY, tipoObjeto,escalaImagenes,getWidth()));			
			break;}
		case (23):	{
			lista_objetos_editor.add(new ObjetoEditor(img_bloque_tierra, tamCuadro*cuadroX, tamCuadro*cuadroY, cuadroX, cuadroY, tipoObjeto,escalaImagenes,getWidth()));			
				break;}
		}
	}
	

	/**
	 * Always returns true, so the view keeps receiving the rest of each gesture. The options
	 * dialog takes priority over everything; next comes the selection dialog, and otherwise the
	 * touch goes to the scroll/select controls or the grid.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
	    int ex = (int)event.getX();
	    int ey = (int)event.getY();
	    
	    // Option index returned by the options dialog; -1 means no option was hit.
	    int temp = -1;
	    
        if (objetoDialogoOpciones.getVisible())
        {
    		// Passes mode 1 on lift to choose an option, mode 2 on press to highlight it, and mode
    		// 3 on drag to follow the finger.
    		if (event.getAction() == MotionEvent.ACTION_UP)
    		{

    			temp = objetoDialogoOpciones.isTouch(ex,ey,1); //opcion elegida, pulsar boton y retorna que opcion
    			
    			if (temp != -1){
    				
    				switch(temp)
    				{
    				case 0:		{

    					actividadEditor.visibilidadAnuncio(false); //ocultar anuncio
    					objetoDialogoOpciones.setVisible(false);
    	    			// Hides the dialog before saving, and editing then continues on the same
    	    			// level number.
    	    			guardarMapa(nivelActual);
    					break;
    				}
    				case 1:		{
    					
    					objetoDialogoOpciones.setVisible(false);
						// Saves before finish, so the file is written before the activity closes.
						guardarMapa(nivelActual);
    					((Activity) getContext()).finish();
    					break;
    				}
    				case 2:		{
    					
    					objetoDialogoOpciones.setVisible(false);
    					((Activity) getContext()).finish();
    					break;
    				}
    				}

    			}

    		}
    		
    		if (event.getAction() == MotionEvent.ACTION_DOWN)
    			objetoDialogoOpciones.isTouch(ex, ey, 2); //pulso la pantalla, presionar boton
    		

    		if (event.getAction() == MotionEvent.ACTION_MOVE)
    		{
    			objetoDialogoOpciones.isTouch(ex, ey, 3); //arrastre, aprovechar seleccion
    		}
        }
        else
        {
		// While the selection dialog is open, grid and control touches are ignored, because the
		// !menuSeleccionAbierto block below stays false.
		if (menuSeleccionAbierto)
		{
			
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				 // The dialog opens on ACTION_DOWN, so the first ACTION_UP belongs to that same
				 // tap and is swallowed here.
				 if (!cambiarobjeto)
				 {
					 cambiarobjeto = true;
					 return true;
				 }
				
				// A true result means the dialog's confirm was hit; the dialog closes, and
				// getSeleccion then reports the chosen type for grid taps.
				if (objetoDialogo.isTouch(ex,ey,1))
				{

					actividadEditor.visibilidadAnuncio(false);
					objetoDialogo.setVisible(false);
					menuSeleccionAbierto = false;
					cambiarobjeto = false;
					return true;
				}
			}
			
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				objetoDialogo.isTouch(ex,ey,2);

			if (event.getAction() == MotionEvent.ACTION_MOVE)
			{
				objetoDialogo.isTouch(ex,ey,3);
			}
		}
		
		// Also entered right after the dialog closes in the same event, but the ACTION_UP branch
		// has already returned by then.
		if (!menuSeleccionAbierto)
		{
			
			// Control hits are checked only on press: 0 means no control, 1 opens the selection
			// dialog, and 2 and 3 set the scroll direction, which is held until the next lift.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				int temp2;
				temp2 = objetoControles.isTouch(ex, ey);
				if (temp2 != 0)
				{
					switch(temp2)
					{
					case (1): {
						
				        objetoDialogo.setVisible(true);
				        cambiarobjeto =false;
				        menuSeleccionAbierto = true;
						actividadEditor.visibilidadAnuncio(true);
						break;
					}
					case (2): {
						moviendo = -1;
						break;
					}
					case (3): {
						moviendo = 1;
						break;
					}
					}
					
					return true;
				}
			}
			// A lift while scrolling only stops the scroll. Otherwise, a lift or a drag with no
			// scroll in progress places or erases at the finger, so dragging paints a line of
			// cells; a press on the grid does nothing.
			if (event.getAction() == MotionEvent.ACTION_UP && moviendo != 0)
			{
				moviendo = 0;
			}
			else if (moviendo == 0 && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE))
			{
				// Cleared when the target cell already holds an object, which keeps one object per
				// cell.
				boolean poder = true;
				//obtener cuadroX y cuadroY desde posicion del dedo, teniendo en cuenta moverX
				int cuadroX = ((ex - moverX) - ((ex - moverX) % tamCuadro)) / tamCuadro;
				// No scroll applies vertically: for example, ey 500 gives 500 - 68 = 432, so row
				// 4.
				int cuadroY = (ey - (ey % tamCuadro)) / tamCuadro;
					
				//solo 1 bloque por cuadro
				
				if (!objetoDialogo.isUltimoItem()) //si no seleciono "eliminar"
				{
		
					// A linear scan over every object; placement is refused if any of them has the
					// same cell.
					for(int i=0;i<=lista_objetos_editor.size()-1;i++){
		
							if (lista_objetos_editor.get(i).obtenerCuadroX() == cuadroX && lista_objetos_editor.get(i).obtenerCuadroY() == cuadroY)
							{
								poder = false;
								break;
							}
					}
			
					// si poder y cuadroY < PORCENTAJE_ESCALA
					if (poder && cuadroY < PORCENTAJE_ESCALA)
					{

						// Only rows 0 to PORCENTAJE_ESCALA - 1 accept objects, matching the number
						// of rows the screen was divided into. The list is changed while holding
						// the holder's monitor.
						synchronized (holder) {
							crearObjeto(objetoDialogo.getSeleccion(), cuadroX, cuadroY);
						}
					}
					return true;
				}
				else //si selecciono eliminar
				{
					// Removes the first object found in the cell and returns at once; an empty
					// cell falls through to the final return.
					for(int i=0;i<=lista_objetos_editor.size()-1;i++){
						
						if (lista_objetos_editor.get(i).obtenerCuadroX() == cuadroX && lista_objetos_editor.get(i).obtenerCuadroY() == cuadroY)
						{
							synchronized (holder) {
							lista_objetos_editor.remove(i);
							return true;
							}
						}
					}
				}
			}
		}
        }

		return true;
	}
	
	/**
	 * Writes every object as "type,cellX,cellY;" on one line with no line break, replacing any
	 * previous file for this level number; on an IOException nothing is reported.
	 */
	private void guardarMapa(int cual)
	{
		try {
			// Creamos el objeto para escribir el fichero en la --> memoria interna
			OutputStreamWriter archivo = new OutputStreamWriter(
					getContext().getApplicationContext().openFileOutput(
							"mapa" + cual + ".map", Context.MODE_PRIVATE));
			
			// Records follow list order, which is placement order, so cargarMapa rebuilds the list
			// in the same order.
			for(int i=0;i<=lista_objetos_editor.size()-1;i++){
				archivo.write(lista_objetos_editor.get(i).obtenerTipoObjeto() + "," + lista_objetos_editor.get(i).obtenerCuadroX() + "," + lista_objetos_editor.get(i).obtenerCuadroY() + ";");
			}

			// Flush and close must both run for the data to reach the file; a failure before them
			// leaves whatever was written so far.
			archivo.flush();
			archivo.close();
			
		} catch (IOException e) {
			
		}
		
	}
	
	
	/**
	 * Reads only the first line of the level file, which is all guardarMapa writes, and replays
	 * each record through crearObjeto. A missing file only prints a trace and leaves the map
	 * empty.
	 */
	private void cargarMapa(int cual)
	{
		String textoArchivo = "";
		try {
			
        	InputStreamReader archivo = new InputStreamReader(getContext().getApplicationContext().openFileInput("mapa"+cual + ".map"));
            BufferedReader br = new BufferedReader(archivo);

            try {
                textoArchivo = br.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            }
			
			// readLine returns null for an empty file, so nothing is created in that case.
			if (textoArchivo != null)
			{
				int tipo = -1;
				int x = -1;
				int y = -1;
				int contador = 0; //0 = tipo, 1 = cuadroX, 2 = cuadroY
		        // Example: "12,3,4;" gives tipo 1, then 1*10+2 = 12; the comma moves on to x,
		        // which becomes 3; the next comma moves on to y, which becomes 4; and the
		        // semicolon creates type 12 at cell (3, 4).
		        char[] mapaTemp = textoArchivo.toCharArray();
		        for(int i=0;i<=mapaTemp.length-1;i++){
		        	// Any character other than a comma or semicolon is treated as a digit of the
		        	// current field, which starts at -1 until its first digit.
		        	if (mapaTemp[i] != ',' && mapaTemp[i] != ';')
		        	{
						switch (contador)
						{
						case (0):	{

							if (tipo != -1)
							{
								
								tipo *= 10;
								tipo += Integer.parseInt(Character.toString(mapaTemp[i]));
							}
							else
								tipo = Integer.parseInt(Character.toString(mapaTemp[i]));
						break;
						}
						case (1):	{

							if (x != -1)
							{
								
								x *= 10;
								x += Integer.parseInt(Character.toString(mapaTemp[i]));
							}
							else
								x = Integer.parseInt(Character.toString(mapaTemp[i]));
							
						break;
						}
						case (2):	{
							
							if (y != -1)
							{
								
								y *= 10;
								y += Integer.parseInt(Character.toString(mapaTemp[i]));
							}
							else
								y = Integer.parseInt(Character.toString(mapaTemp[i]));
							
							
						break;}
						}
		        	}
		        	else
		        	{
						// Both separators only advance the field counter, so a record is finished
						// at the third separator of either kind, not at the semicolon alone.
						switch (contador)
						{
						case (0):	{
						contador += 1;
						break;}
						case (1):	{
						contador += 1;
						break;}
						case (2):	{
						// The field values are reset after each record, so every record starts
						// from -1 again.
						crearObjeto(tipo, x, y);
						contador = 0;
						tipo = -1;
						x = -1;
						y = -1;
						break;}
						}
		        	}
		        }
			}
			

			try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
			
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles a close request in three steps: first it closes the selection dialog, otherwise it
	 * opens the save/exit dialog, and otherwise it hides that dialog; it returns false in every
	 * branch and stops any scrolling.
	 */
	public boolean verificarCerrar()
	{
		moviendo = 0; //cuando se oculta la app, que el jugador se detenga
		
		if (menuSeleccionAbierto)
		{

			actividadEditor.visibilidadAnuncio(false); //ocultar anuncio
			objetoDialogo.setVisible(false);
			menuSeleccionAbierto = false;
			cambiarobjeto = false;
		}

		//post-cerrar
		else if (!objetoDialogoOpciones.getVisible())
		{
			
			actividadEditor.visibilidadAnuncio(true);
			objetoDialogoOpciones.setVisible(true);
		}
		else if (objetoDialogoOpciones.getVisible())
		{

			actividadEditor.visibilidadAnuncio(false); //ocultar anuncio
			objetoDialogoOpciones.setVisible(false);
		}
		
		
		return false;
	}
	
	/**
	 * Scrolls once per call. moverX and limiteX always change by the same amount, and leftward
	 * scrolling runs only while limiteX is below 0, so with a constant step the view stops at its
	 * starting position. Rightward scrolling has no limit.
	 */
	private void actualizar()
	{
 	   if (moviendo != 0) //si se esta moviendo
 	   {
 		   // Positive direction moves the content left (moverX decreases), revealing cells further
 		   // right.
 		   if (moviendo > 0) //moviendo a la derecha
 		   {
 			   moverX -= velocidadMovimiento;
 			   limiteX -= velocidadMovimiento;
			   moverLineas -= velocidadMovimiento;
			   
			   // Wrapping by one cell keeps the grid lines on screen while the pattern looks
			   // continuous; for example, -110 with tamCuadro 108 becomes -2.
			   if (moverLineas <= -tamCuadro)
				   moverLineas += tamCuadro;

 		   }
 		   else if (limiteX < 0)//moviendo a la izquierda
 		   {
 			   // No wrap is applied to moverX itself; only the grid-line offset wraps.
 			   moverX += velocidadMovimiento; 
 			   limiteX += velocidadMovimiento;
			   moverLineas += velocidadMovimiento;

			   if (moverLineas >= tamCuadro)
				   moverLineas -= tamCuadro;
 		   }
 	   }
	}
	
	
	/**
	 * Each call first advances the scroll and then redraws everything from a white background;
	 * layers are drawn in order, with grid, objects, selection dialog, options dialog and controls
	 * last, so later ones appear on top.
	 */
	@Override 
	protected void onDraw(Canvas canvas) { 
	  // Skips drawing until surfaceCreated has built the loop and, with it, the images, dialogs
	  // and cell size.
	  if (gameLoop == null || canvas == null)
	    return;
	  
	  actualizar();

	  canvas.drawColor(Color.WHITE);
	  
	  // Horizontal lines are drawn at rows 0 through height / tamCuadro inclusive, which also
	  // covers the partial bottom row.
	  int renglones = (getHeight() / tamCuadro);
	  
	  for(int i=0;i<=renglones;i++)
	  {
		  // Two extra vertical lines beyond the screen width are drawn, so the edge stays covered
		  // when moverLineas shifts the lines by up to one cell.
		  for(int b=0;b<=(getWidth() / tamCuadro)+1;b++)
		  {
			  canvas.drawLine(tamCuadro*b+moverLineas, 0, tamCuadro*b+moverLineas, getHeight(), pincel);
		  }
		  canvas.drawLine(0, (tamCuadro)*i, getWidth(), (tamCuadro)*i, pincel);
	  }
	  
	  // Each object gets moverX and applies the scroll itself; the grid uses only the wrapped
	  // moverLineas.
	  for(int i=0;i<=lista_objetos_editor.size()-1;i++){
		lista_objetos_editor.get(i).onDraw(canvas,moverX);
	  }

	  // The dialogs and the controls draw every frame; their own visibility state decides what
	  // appears.
	  objetoDialogo.onDraw(canvas);
	  objetoDialogoOpciones.onDraw(canvas);
	  objetoControles.onDraw(canvas);
	  
	  
}
}
