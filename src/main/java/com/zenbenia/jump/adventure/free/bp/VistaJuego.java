/*
 * Runs one level of a side-scrolling platform game on a SurfaceView. It loads image and sound
 * assets and parses a comma- or semicolon-separated map string into a tile table and an enemy
 * table. It keeps as live objects only the map columns near the visible window. Once the surface
 * exists, a GameLoop thread is started. Each onDraw shows the end-of-level statistics screen, the
 * lives screen, or calls actualizar and paints the scrolled world. The player, enemies and blocks
 * call the public methods to collect coins, lose lives, touch checkpoints and reach exits; these
 * update shared counters and save progress to private files. Key and touch input are handled while
 * holding a lock on the SurfaceHolder, which is also held while the activity is finished.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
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

public class VistaJuego extends SurfaceView
{
	/**
	 * Frame rate passed to every GameLoop built here, including the replacements created after a
	 * thread has terminated.
	 */
	private final static int FPS = 25;
	//Tamano de casillas en mapa
	private final static int PORCENTAJE_ESCALA = 10;
	/**
	 * Score values handed to objetoEstadisticas.sumarPuntos: a mushroom, a coin, one unit of
	 * leftover time, one leftover life on the final level, and one defeated enemy.
	 */
	private final static int PUNTAJE_HONGO = 500;
	private final static int PUNTAJE_MONEDA = 5;
	private final static int PUNTOS_TIEMPO = 10;
	private final static int PUNTOS_VIDA = 2000;
	private final static int PUNTOS_ENEMIGO = 100;
	/**
	 * The three screen timers count frames, decremented once per onDraw, so 80 frames at 25 FPS is
	 * about three seconds of statistics.
	 */
	private final static int TIEMPO_PANTALLA_ESTADISTICAS = 80;
	private final static int TIEMPO_PANTALLA_VIDAS = 100;
	private final static int TIEMPO_RESTAR_VIDAS = 15;
	/**
	 * Starting level time given to objetoEstadisticas; it is restored on every new level and on
	 * every return to a checkpoint.
	 */
	private final static int TIEMPO_JUEGO = 400;
	/**
	 * Default starting lives, used when no saved game data is passed in; guardarEstadisticas also
	 * uses it as the minimum total-lives figure.
	 */
	private final static int VIDAS_JUEGO = 5;
	//Cantidad de cuadros a dibujar mas que los que entra en pantalla
	private final static int SUMARLIMITE = 2;
	//Imagenes
	private Drawable img_bloque_agua;
	/**
	 * All Drawables are loaded once from the assets folder in cargarImagenes. The rock block's
	 * intrinsic height is the reference that sets the scale of every other image.
	 */
	private Drawable img_bloque_pinches;
	private Drawable img_bloque_caja;
	private Drawable img_bloque_suelo;
	private Drawable img_bloque_roca;
	private Drawable img_bloque_roca_cueva;
	private Drawable img_bloque_cueva;
	private Drawable img_bloque_tierra;
	private Drawable img_bloque_arena;
	private Drawable img_bloque_bonus;
	private Drawable img_bloque_bonus_usado;
	private Drawable img_bloque_lava;
	private Drawable img_objeto_moneda;
	private Drawable img_objeto_hongo;
	private Drawable img_objeto_corazon;
	private Drawable img_objeto_relog;
	private Drawable img_objeto_valla;
	private Drawable img_objeto_pasto;
	private Drawable img_objeto_arbusto;
	private Drawable img_objeto_arbustolargo;
	private Drawable img_objeto_arbustocorto;
	private Drawable img_objeto_bandera;
	private Drawable img_objeto_salida;
	private Drawable img_objeto_planta;
	private Drawable img_fondo_nube;
	private Drawable img_boton_izquierda;
	private Drawable img_boton_derecha;
	private Drawable img_boton_salto;
	private Drawable img_boton_izq;
	private Drawable img_boton_med;
	private Drawable img_boton_der;
	private Drawable img_enemigo_normal1;
	private Drawable img_enemigo_normal2;
	private Drawable img_enemigo_normalmuerto;
	private Drawable img_enemigo_volador1;
	private Drawable img_enemigo_volador2;
	private Drawable img_enemigo_voladormuerto;
	private Drawable img_personaje_quieto;
	private Drawable img_personaje_caminando1;
	private Drawable img_personaje_caminando2;
	private Drawable img_personaje_saltando;
	private Drawable img_personaje_muerto;
	/**
	 * Two-frame animation arrays built in crearObjetos(true) from the single images above and
	 * shared by every object of that kind.
	 */
	private Drawable[] imgs_personaje_caminando;
	private Drawable[] imgs_bloque_especial;
	private Drawable[] imgs_enemigonormal;
	private Drawable[] imgs_enemigovolador;
	//sonidos
	private AdministradorSonidos administradorSonidos;
	/**
	 * Sound ids returned by cargarEfecto. They are assigned only when the sonido flag is on, so
	 * they stay 0 otherwise.
	 */
	private int sonido_moneda;
	private int sonido_saltar;
	private int sonido_bloque_moneda;
	private int sonido_bloque_especial;
	private int sonido_bloque_tierra;
	private int sonido_matar;
	private int sonido_ganar;
	private int sonido_vida;
	private int sonido_perder;
	private int sonido_hongo;
	/**
	 * Background music id, loaded only when the musica flag is on.
	 */
	private int sonido_fondo;
	//Otros
	private ActividadJuego actividadJuego;
	private ObjetoJugador objetoJugador;
	private ObjetoEstadisticas objetoEstadisticas;
	private ObjetoControles objetoControles;
	private ObjetoDialogoOpciones objetoDialogoPausa;
	private ObjetoTextoPuntos objetoTextoPuntos;
	private ObjetoNubes objetoNubes;
	private AdministradorMapas administradorMapa;
	/**
	 * Also used as the monitor for input handling, pausing and finishing the activity, so these
	 * never interleave with each other.
	 */
	private SurfaceHolder holder;
	/**
	 * A Thread cannot be restarted, so this reference is replaced by a fresh GameLoop whenever the
	 * old one has reached TERMINATED.
	 */
	private GameLoop gameLoop = new GameLoop(this, FPS);
	/**
	 * Shared paint for the statistics and lives screens; crearObjetos sets its typeface to the
	 * pixel font.
	 */
	private Paint pincel = new Paint();
	//Listas de objetos
	private List<ObjetoBloqueSolido> lista_bloques_solidos = new ArrayList<ObjetoBloqueSolido>();
	private List<ObjetoBloqueEspecial> lista_bloques_especiales = new ArrayList<ObjetoBloqueEspecial>();
	private List<ObjetoBloquePeligroso> lista_bloques_peligrosos = new ArrayList<ObjetoBloquePeligroso>();
	private List<ObjetoEspecial> lista_objetos_especiales = new ArrayList<ObjetoEspecial>();
	private List<ObjetoMoneda> lista_objetos_monedas = new ArrayList<ObjetoMoneda>();
	private List<ObjetoFondo> lista_objetos_fondo = new ArrayList<ObjetoFondo>();
	/**
	 * Enemies receive references to the solid and special block lists and to this list itself, so
	 * all of these lists are cleared in place rather than reallocated.
	 */
	private List<ObjetoEnemigo> lista_enemigos = new ArrayList<ObjetoEnemigo>();
	private List<ObjetoSalida> lista_objetos_salidas = new ArrayList<ObjetoSalida>();
	private List<ObjetoBandera> lista_objetos_banderas = new ArrayList<ObjetoBandera>();
	//Tamano de cada cuadro en pixeles
	private int tamCuadro = 0;
	//Sobrante de bloques para centrar objetos
	private int sobraEspacioMonedas = 0;
	/**
	 * Pixel offsets, filled in cargarImagenes, that centre or bottom-align an image that is
	 * smaller than a tile inside its tile.
	 */
	private int sobraEspacioHongos = 0;
	private int sobraEspacioAgua = 0;
	private int sobraEspacioValla = 0;
	private int sobraEspacioPasto = 0;
	private int sobraEspacioSalida = 0;
	private int sobraEspacioPinches = 0;
	private int sobraEspacioArbusto = 0;
	private int sobraEspacioArbustoLargo = 0;
	private int sobraEspacioArbustoCorto = 0;
	private int sobraEspacioEnemigoNormal = 0;
	private int sobraEspacioEnemigoVolador = 0;
	private int sobraEspacioPlanta = 0;
	//Escala de imagenes segun el tamanno de la pantalla
	private float escalaImagenes = 1;
	//Limites horizontales del mapa para el jugador
	private int limite1 = 0;
	/**
	 * Right edge of the level in pixels, set in crearLimites as a multiple of tamCuadro. limite1
	 * is the left edge and is only ever reset to 0 here.
	 */
	private int limite2 = 0;
	/**
	 * Overwritten from datosJuego when a saved game is resumed.
	 */
	private int vidasInicio = VIDAS_JUEGO;
	private int monedasInicio = 0;
	private int puntosInicio = 0;
	//Valor que se mueve el mapa en el eje X
	private float moverX = 0;
	/**
	 * Map number to load; incremented through recrearVistaJuego when a level is completed.
	 */
	private int mapaActual = 0;
	/**
	 * Frames left on the end-of-level statistics screen. While it is above 0, onDraw shows only
	 * that screen and the world is not updated.
	 */
	private int pantallaEstadisticas = 0;
	//Tiempo que muestra el mensaje de a cuantas vidas volver al mapa
	private int pantallaVidas = 0;
	//En un array se guardara los datos de la ubicacion de los checkpoint
	private int ultimoCheckpoint[] = new int[5];
	//limiteDerecha
	private int limiteVistoDer = 0;
	//Columnas del mapa cargadas, incluyendo las que quedan fuera de la pantalla
	private int mostrarDesde = 0;
	/**
	 * The window runs from mostrarDesde to mostrarHasta inclusive and is counted in tile columns.
	 * It may be negative at the left edge or past the map at the right edge, so every table lookup
	 * is range-checked.
	 */
	private int mostrarHasta = 0;
	/**
	 * Index of the last row in mapaEnemigos, that is, the enemy count minus 1. It is -1 when the
	 * map has no enemies, so loops using <= on it skip entirely.
	 */
	private int cantidadEnemigos = 0;
	/**
	 * Stream id of the looping background music, needed to stop it. It stays -1 until music is
	 * loaded or played.
	 */
	private int idSonidoFondo = -1;
	//Tipos de objeto por columna y fila, y enemigos como (tipo, x, y)
	private int mapaObjetos[][];
	/**
	 * mapaObjetos is indexed [column][row] and holds -1 for an empty cell. mapaEnemigos holds one
	 * row per enemy: type, column, row.
	 */
	private int mapaEnemigos[][];
	private boolean sonido = true;
	private boolean musica = true;
	/**
	 * True uses on-screen left, right and jump buttons; false sends every touch to the player as a
	 * target point.
	 */
	private boolean controlBotones = true;
	/**
	 * Pointer id of the finger currently holding a move button, or -1 when no finger is, so that
	 * lifting or sliding off that finger stops walking.
	 */
	private int botonMoverDedoID = -1;
	/**
	 * Editor levels never write the save file, and they always count as the final level when their
	 * exit is reached.
	 */
	private boolean nivelDeEditor = false;
	private boolean menuPausaAbierto = false;
	private boolean nivelOnline = false;
	/**
	 * Set when the exit is reached and there is no next map. It makes the statistics screen turn
	 * leftover lives into points and then close the activity.
	 */
	private boolean ultimoNivel = false;
	/**
	 * Tells surfaceCreated whether this is the first creation, which builds the level, or a return
	 * to the view, which only reloads sounds and pauses.
	 */
	private boolean iniciado = false;
	private boolean vidaExtra = false;
	/**
	 * tiempo and vidas are snapshots taken at the exit or on a death. The statistics and lives
	 * screens count them down without touching objetoEstadisticas.
	 */
	private int tiempo = 0;
	private int vidas = 0;
	/**
	 * Frame countdown between converting successive leftover lives into points on the final
	 * statistics screen.
	 */
	private int tiempoRestarVidas = TIEMPO_RESTAR_VIDAS;
	/**
	 * Session counters. guardarEstadisticas adds them to the stored totals and then resets them to
	 * 0.
	 */
	private int mayorCantidadVidas = 0;
	private int vidasPerdidas = 0;
	private int monedasRecogidas = 0;
	private int hongosRecogidos = 0;
	private int tiempoTotal = 0;
	private int enemigosMuertos = 0;
	private int nivelesTerminados = 0;
	//Cadenas de texto
	private char[] mapaonline;
	private String texto_continuar;
	private String texto_nivel;
	private String texto_puntos;
	private String texto_volveralmenu;

	/**
	 * Only stores settings and loads text strings. Asset loading and level building wait for
	 * surfaceCreated because they depend on the view's size. A non-null datosJuego overrides the
	 * map number, lives, coins and points in that order, so cargarMapa is ignored in that case.
	 */
	@SuppressWarnings("deprecation")
	public VistaJuego(ActividadJuego actividad,Context context, int cargarMapa, boolean editor, int[] datosJuego, boolean sonidos, boolean musica, boolean control, boolean vidaextra, char[] mapaonline)
	{
		super(context);
		this.actividadJuego = actividad;
		this.holder = getHolder();
		this.mapaActual = cargarMapa;
		this.nivelDeEditor = editor;
		this.mapaonline = mapaonline;
		this.sonido = sonidos;
		this.musica = musica;
		this.controlBotones = control;
		this.vidaExtra = vidaextra;
		if(datosJuego != null){
			this.mapaActual = datosJuego[0];
			this.vidasInicio = datosJuego[1];
			this.monedasInicio = datosJuego[2];
			this.puntosInicio = datosJuego[3];
		}
		cargarTextos(context);
		// The surface callbacks drive the whole lifecycle; surfaceChanged is left empty, so layout
		// is computed only once, on first creation.
		holder.addCallback(new SurfaceHolder.Callback()
		{
			@Override
			public void surfaceDestroyed(SurfaceHolder holder)
			{
				// The loop is told to stop first, sounds are released, and join then waits for the
				// loop thread to exit before the surface goes away.
				gameLoop.setRun(false);
				try
				{
					administradorSonidos.liberarMemoria();
					gameLoop.join();
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			@Override
			public void surfaceCreated(SurfaceHolder holder)
			{
				// On a later creation, such as returning from another app, the level is kept as it
				// was. Only the pause dialog is opened and the sounds released on destroy are
				// reloaded.
				if (iniciado)
				{
					verificarCerrar();
					cargarSonidos();
					// A terminated thread cannot be started again, so a new GameLoop with the same
					// view and FPS takes its place.
					if(gameLoop.getState() == Thread.State.TERMINATED){
						gameLoop = new GameLoop(VistaJuego.this, FPS);
						gameLoop.setRun(true);
						gameLoop.start();
					}
					// Starts the music after an 800 ms wait on a separate thread, so the callback
					// thread does not sleep. reproducirSonidoFondo does nothing while the pause
					// dialog just opened stays open.
					new Thread() {
						public void run() {
							try {
								Thread.sleep(800);
								reproducirSonidoFondo();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
				    }.start();
				}
				else
				{
					// The order matters. cargarImagenes needs the view height and sets tamCuadro.
					// crearObjetos needs the images and the scale. crearLimites needs the created
					// objects. guardarPartida reads objetoEstadisticas.
					cargarSonidos();
					cargarImagenes();
					crearObjetos(true);
					crearLimites();
					guardarPartida();
					new Thread() {
						public void run() {
							try {
								Thread.sleep(500);
								reproducirSonidoFondo();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
				    }.start();
					// Guards start() against a thread that already ran, since calling start twice
					// on a Thread throws.
					if(gameLoop.getState() == Thread.State.TERMINATED){
						gameLoop = new GameLoop(VistaJuego.this, FPS);
					}
					gameLoop.setRun(true);
					gameLoop.start();
					iniciado = true;
				}
			}
			@Override
			public void surfaceChanged(SurfaceHolder holder, int formato, int ancho,
					int alto)
			{
			}
		});
	}
	
	/**
	 * Loads the next map into the same view. It resets the scroll, rebuilds the world objects and
	 * keeps the HUD and statistics from crearObjetos(false), so lives, coins and points carry
	 * over. It runs with the loop flag off and turns it back on at the end.
	 */
	private void recrearVistaJuego(int cargarMapa)
	{
		this.mapaActual = cargarMapa;
		this.moverX = 0;
		eliminarObjetos();
		crearObjetos(false);
		crearLimites();
		guardarPartida();
		// Each new level starts with the full time again.
		objetoEstadisticas.modificarTiempo(TIEMPO_JUEGO);
		reproducirSonidoFondo();
		gameLoop.setRun(true);
	}
	
	/**
	 * Caches localized button and label strings so that drawing does not look resources up each
	 * frame.
	 */
	private void cargarTextos(Context c)
	{
		this.texto_continuar = c.getString(R.string.continuar);
		this.texto_nivel = c.getString(R.string.nivel);
		this.texto_puntos = c.getString(R.string.puntos);
		this.texto_volveralmenu = c.getString(R.string.volveralmenu);
	}
	
	/**
	 * Loads every image inside one try block, then derives the tile size and the alignment offsets
	 * from the loaded sizes.
	 */
	private void cargarImagenes()
	{
		try
		{
			this.img_bloque_roca = Drawable.createFromStream(getResources().getAssets().open("imagenes/bloques/img_bloqueroca.png"), null);
			this.img_bloque_suelo = Drawable.createFromStream(getResources().getAssets().open("imagenes/bloques/img_bloquesuelo.png"), null);
			this.img_bloque_bonus = Drawable.createFromStream(getResources().getAssets().open("imagenes/bloques/img_bloquebonus.png"), null);
			this.img_bloque_bonus_usado = Drawable.createFromStream(getResources().getAssets().open("imagenes/bloques/img_bloquebonususado.png"), null);
			this.img_objeto_moneda = Drawable.createFromStream(getResources().getAssets().open("imagenes/objetos/img_moneda.png"), null);
			this.img_objeto_hongo = Drawable.createFromStream(getResources().getAssets().open("imagenes/objetos/img_hongo.png"), null);
			this.img_fondo_nube = Drawable.createFromStream(getResources().getAssets().open("imagenes/fondo/img_nube.png"), null);
			this.img_objeto_corazon = Drawable.createFromStream(getResources().getAssets().open("imagenes/objetos/img_corazon.png"), null);
			this.img_objeto_relog = Drawable.createFromStream(getResources().getAssets().open("imagenes/objetos/img_relog.png"), null);
			this.img_bloque_agua = Drawable.createFromStream(getResources().getAssets().open("imagenes/bloques/img_agua.png"), null);
			this.img_objeto_valla = Drawable.createFromStream(getResources().getAssets().open("imagenes/fondo/img_fondovalla.png"), null);
			this.img_bloque_caja = Drawable.createFromStream(getResources().getAssets().open("imagenes/bloques/img_bloquecaja.png"), null);
			this.img_objeto_pasto = Drawable.createFromStream(getResources().getAssets().open("imagenes/fondo/img_pasto.png"), null);
			this.img_bloque_pinches = Drawable.createFromStream(getResources().getAssets().open("imagenes/bloques/img_pinches.png"), null);
			this.img_objeto_arbusto = Drawable.createFromStream(getResources().getAssets().open("imagenes/fondo/img_arbusto.png"), null);
			this.img_objeto_arbustolargo = Drawable.createFromStream(getResources().getAssets().open("imagenes/fondo/img_arbustolargo.png"), null);
			this.img_objeto_arbustocorto = Drawable.createFromStream(getResources().getAssets().open("imagenes/fondo/img_arbustocorto.png"), null);
			this.img_objeto_salida = Drawable.createFromStream(getResources().getAssets().open("imagenes/objetos/img_salida.png"), null);
			this.img_objeto_bandera = Drawable.createFromStream(getResources().getAssets().open("imagenes/objetos/img_bandera.png"), null);
			this.img_bloque_arena = Drawable.createFromStream(getResources().getAssets().open("imagenes/bloques/img_bloquearena.png"), null);
			this.img_bloque_cueva = Drawable.createFromStream(getResources().getAssets().open("imagenes/bloques/img_bloquecueva.png"), null);
			this.img_bloque_tierra = Drawable.createFromStream(getResources().getAssets().open("imagenes/bloques/img_bloquetierra.png"), null);
			this.img_bloque_roca_cueva = Drawable.createFromStream(getResources().getAssets().open("imagenes/bloques/img_roca.png"), null);
			this.img_bloque_lava = Drawable.createFromStream(getResources().getAssets().open("imagenes/bloques/img_lava.png"), null);
			this.img_objeto_planta = Drawable.createFromStream(getResources().getAssets().open("imagenes/objetos/img_planta.png"), null);
			this.img_enemigo_normal1 = Drawable.createFromStream(getResources().getAssets().open("imagenes/enemigos/normal/img_enemigonormal1.png"), null);
			this.img_enemigo_normal2 = Drawable.createFromStream(getResources().getAssets().open("imagenes/enemigos/normal/img_enemigonormal2.png"), null);
			this.img_enemigo_normalmuerto = Drawable.createFromStream(getResources().getAssets().open("imagenes/enemigos/normal/img_enemigonormalmuerto.png"), null);
			this.img_enemigo_volador1 = Drawable.createFromStream(getResources().getAssets().open("imagenes/enemigos/volador/img_enemigovolador1.png"), null);
			this.img_enemigo_volador2 = Drawable.createFromStream(getResources().getAssets().open("imagenes/enemigos/volador/img_enemigovolador2.png"), null);
			this.img_enemigo_voladormuerto = Drawable.createFromStream(getResources().getAssets().open("imagenes/enemigos/volador/img_enemigovoladormuerto.png"), null);
			this.img_boton_izquierda = Drawable.createFromStream(getResources().getAssets().open("imagenes/botones/img_botonizquierda.png"), null);
			this.img_boton_derecha = Drawable.createFromStream(getResources().getAssets().open("imagenes/botones/img_botonderecha.png"), null);
			this.img_boton_salto = Drawable.createFromStream(getResources().getAssets().open("imagenes/botones/img_botonarriba.png"), null);
			this.img_boton_izq = Drawable.createFromStream(getResources().getAssets().open("imagenes/menu/img_boton_izq.png"), null);
			this.img_boton_med = Drawable.createFromStream(getResources().getAssets().open("imagenes/menu/img_boton_med.png"), null);
			this.img_boton_der = Drawable.createFromStream(getResources().getAssets().open("imagenes/menu/img_boton_der.png"), null);
			this.img_personaje_quieto = Drawable.createFromStream(getResources().getAssets().open("imagenes/personaje/img_quieto.png"), null);
			this.img_personaje_saltando = Drawable.createFromStream(getResources().getAssets().open("imagenes/personaje/img_saltando.png"), null);
			this.img_personaje_muerto = Drawable.createFromStream(getResources().getAssets().open("imagenes/personaje/img_muerto.png"), null);
			this.img_personaje_caminando1 = Drawable.createFromStream(getResources().getAssets().open("imagenes/personaje/img_caminando1.png"), null);
			this.img_personaje_caminando2 = Drawable.createFromStream(getResources().getAssets().open("imagenes/personaje/img_caminando2.png"), null);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	    /**
		 * Reescalado de imagenes dependiendo del tamanno de la pantalla
		 * */
		int altoDeseado = getHeight() / PORCENTAJE_ESCALA;
		// The tile height is one tenth of the view height. For example, a 720 px view gives
		// altoDeseado 72; a 64 px rock gives a scale of 1.125 and tamCuadro = (int)(64*1.125) =
		// 72, so ten rows fill the screen.
		escalaImagenes = (float) altoDeseado / img_bloque_roca.getIntrinsicHeight();
		tamCuadro = (int) (img_bloque_roca.getIntrinsicHeight() * escalaImagenes);
		//Posicionamiento de objetos en el eje centro
		sobraEspacioMonedas = (int) (tamCuadro - (img_objeto_moneda.getIntrinsicWidth() * escalaImagenes)) / 2;
		sobraEspacioHongos = (int) (tamCuadro - (img_objeto_hongo.getIntrinsicWidth() * escalaImagenes)) / 2;
		//Posicionamiento de objetos en el eje y
		sobraEspacioAgua = (int) (tamCuadro - (img_bloque_agua.getIntrinsicHeight() * escalaImagenes)) + 2;
		sobraEspacioValla = (int) (tamCuadro - (img_objeto_valla.getIntrinsicHeight() * escalaImagenes)) + 2;
		sobraEspacioPasto = (int) (tamCuadro - (img_objeto_pasto.getIntrinsicHeight() * escalaImagenes)) + 1;
		sobraEspacioPinches = (int) (tamCuadro - (img_bloque_pinches.getIntrinsicHeight() * escalaImagenes)) + 1;
		sobraEspacioArbusto = (int) (tamCuadro - (img_objeto_arbusto.getIntrinsicHeight() * escalaImagenes)) + 1;
		sobraEspacioArbustoLargo = tamCuadro - (int) (img_objeto_arbustolargo.getIntrinsicHeight() * escalaImagenes) + 1;
		sobraEspacioArbustoCorto = tamCuadro - (int) (img_objeto_arbustocorto.getIntrinsicHeight() * escalaImagenes) + 1;
		// Enemies are sized at 1.5 times the scale. The walking type is bottom-aligned in its
		// tile, and the flying type is centred vertically by halving the gap.
		sobraEspacioEnemigoNormal = tamCuadro - (int) (img_enemigo_normal1.getIntrinsicHeight() * escalaImagenes * 1.5f);
		sobraEspacioEnemigoVolador = (tamCuadro - (int) (img_enemigo_volador1.getIntrinsicHeight() * escalaImagenes * 1.5f)) / 2;
		sobraEspacioSalida = tamCuadro - (int) (img_objeto_salida.getIntrinsicHeight() * escalaImagenes) + 1;
		sobraEspacioPlanta = (int) (tamCuadro - (img_objeto_planta.getIntrinsicHeight() * escalaImagenes)) + 1;
	}
	
	/**
	 * Clears the lists in place, so every enemy that holds these list references sees the same
	 * empty lists instead of stale copies.
	 */
	private void eliminarObjetos()
	{
		lista_bloques_especiales.clear();
		lista_bloques_peligrosos.clear();
		lista_bloques_solidos.clear();
		lista_enemigos.clear();
		lista_objetos_especiales.clear();
		lista_objetos_fondo.clear();
		lista_objetos_monedas.clear();
		lista_objetos_salidas.clear();
		lista_objetos_banderas.clear();
	}
	
	/**
	 * With recrear true, it builds the animation arrays, clouds, controls, HUD statistics, pause
	 * dialog and floating score text once. For a following level (false), these are kept so the
	 * score carries over. The player and the map manager are always rebuilt, and the map is parsed
	 * last.
	 */
	private void crearObjetos(boolean recrear)
	{
		if(recrear){
			Drawable caminando[] = { img_personaje_caminando1, img_personaje_caminando2 };
			imgs_personaje_caminando = caminando;
			Drawable especial[] = { img_bloque_bonus, img_bloque_bonus_usado };
			imgs_bloque_especial = especial;
			Drawable enemigonormal[] = { img_enemigo_normal1, img_enemigo_normal2 };
			imgs_enemigonormal = enemigonormal;
			Drawable enemigovolador[] = { img_enemigo_volador1, img_enemigo_volador2 };
			imgs_enemigovolador = enemigovolador;
			objetoNubes = new ObjetoNubes(img_fondo_nube, escalaImagenes, getWidth(), getHeight() / 2, -1);
			objetoControles = new ObjetoControles(img_boton_izquierda, img_boton_derecha, img_boton_salto, escalaImagenes, getWidth(), getHeight());
			// The pixel font is shared by the HUD, the pause dialog, the floating points and the
			// paint used for the full-screen messages.
			Typeface tipoFuente = Typeface.createFromAsset(getContext().getAssets(), "fuente/kenpixel_blocks.ttf");
			objetoEstadisticas = new ObjetoEstadisticas(img_objeto_moneda, img_objeto_corazon, img_objeto_relog, vidasInicio, monedasInicio, TIEMPO_JUEGO, escalaImagenes, tipoFuente, getHeight(), getWidth());
			objetoEstadisticas.sumarPuntos(puntosInicio);
			// The optional extra life is added on top of the starting or resumed lives.
			if(vidaExtra){
				objetoEstadisticas.sumarVidas(1);
			}
			String textoBotonesDialogo[] = {texto_continuar, texto_volveralmenu};
			objetoDialogoPausa = new ObjetoDialogoOpciones(img_boton_izq, img_boton_med, img_boton_der, tipoFuente, textoBotonesDialogo, escalaImagenes, getWidth(), getHeight());
			objetoTextoPuntos = new ObjetoTextoPuntos(tipoFuente, getHeight());
			pincel.setTypeface(tipoFuente);
		}
		// The player starts at column 0 with its bottom on the bottom of row 0. A type 13 cell in
		// the map moves it during crearObjetosMapa.
		objetoJugador = new ObjetoJugador(this, img_personaje_quieto, img_personaje_saltando, img_personaje_muerto, imgs_personaje_caminando, 0, (tamCuadro - ((int) (img_personaje_quieto.getIntrinsicHeight() * escalaImagenes))), escalaImagenes, tamCuadro);
		administradorMapa = new AdministradorMapas(this.getContext(), this.mapaActual, this.nivelDeEditor);
		crearObjetosMapa();
	}
	
	/**
	 * Sets the column window, records the level start as the first checkpoint and computes the
	 * right edge. It must run before eliminarSobrantes, while every object parsed from the map
	 * still exists. Otherwise the maximum x would only cover the visible columns.
	 */
	private void crearLimites()
	{
		// For example, a 1280 px width with 72 px tiles gives 17 + 1 + 2 = 20 for mostrarHasta and
		// -2 for mostrarDesde: two spare columns on each side.
		mostrarHasta = (getWidth() / tamCuadro) + 1 + SUMARLIMITE;
		mostrarDesde = -SUMARLIMITE;
		ultimoCheckpoint[0] = (int) moverX;
		ultimoCheckpoint[3] = mostrarDesde;
		ultimoCheckpoint[4] = mostrarHasta;
		limite2 = 0;
		limite1 = 0;
		for (int x = 0; x <= lista_bloques_especiales.size() - 1; x++)
		{
			if (lista_bloques_especiales.get(x).getX() > limite2)
			{
				limite2 = lista_bloques_especiales.get(x).getX();
			}
		}
		for (int y = 0; y <= lista_bloques_solidos.size() - 1; y++)
		{
			if (lista_bloques_solidos.get(y).getX() > limite2)
			{
				limite2 = lista_bloques_solidos.get(y).getX();
			}
		}
		for (int z = 0; z <= lista_objetos_monedas.size() - 1; z++)
		{
			if (lista_objetos_monedas.get(z).getX() > limite2)
			{
				limite2 = lista_objetos_monedas.get(z).getX();
			}
		}
		// With no blocks or coins, the edge falls back to the screen width. Otherwise one tile is
		// added so the rightmost object is fully inside. A rightmost object at x 7128 gives 7200.
		if (limite2 == 0)
		{
			limite2 = getWidth();
		}
		else
		{
			limite2 += tamCuadro;
		}
		// Snaps the edge down to a whole tile. A 1280 px fallback with 72 px tiles becomes 1280 -
		// 56 = 1224.
		limite2 = limite2 - (limite2 % tamCuadro);
		objetoJugador.setLimite2(limite2);
		eliminarSobrantes();
	}
	
	/**
	 * Creates a new sound manager on every call, because surfaceDestroyed releases the previous
	 * one. Effects load only when sonido is on, music only when musica is on.
	 */
	private void cargarSonidos()
	{
		administradorSonidos = new AdministradorSonidos();
		try {
			if(sonido){
				this.sonido_bloque_especial = administradorSonidos.cargarEfecto(getResources().getAssets().openFd("sonidos/bloqueespecial.ogg"));
				this.sonido_bloque_moneda = administradorSonidos.cargarEfecto(getResources().getAssets().openFd("sonidos/bloquemoneda.ogg"));
				this.sonido_bloque_tierra = administradorSonidos.cargarEfecto(getResources().getAssets().openFd("sonidos/bloquetierra.ogg"));
				this.sonido_ganar = administradorSonidos.cargarEfecto(getResources().getAssets().openFd("sonidos/ganar.ogg"));
				this.sonido_matar = administradorSonidos.cargarEfecto(getResources().getAssets().openFd("sonidos/matar.ogg"));
				this.sonido_moneda = administradorSonidos.cargarEfecto(getResources().getAssets().openFd("sonidos/moneda.ogg"));
				this.sonido_saltar = administradorSonidos.cargarEfecto(getResources().getAssets().openFd("sonidos/saltar.ogg"));
				this.sonido_vida = administradorSonidos.cargarEfecto(getResources().getAssets().openFd("sonidos/nuevavida.ogg"));
				this.sonido_perder = administradorSonidos.cargarEfecto(getResources().getAssets().openFd("sonidos/perdervida.ogg"));
				this.sonido_hongo = administradorSonidos.cargarEfecto(getResources().getAssets().openFd("sonidos/nuevavida.ogg"));
			}
			if(musica){
				this.sonido_fondo = administradorSonidos.cargarEfecto(getResources().getAssets().openFd("sonidos/fondo.ogg"));
				// Keeps the id the manager reports after the music is loaded, so verificarCerrar
				// can stop it even before reproducirSonidoFondo has replaced it.
				this.idSonidoFondo = administradorSonidos.getId();	
			}	
		}catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Parses records of three decimal fields, type, column and row, each field ended by ',' or
	 * ';'. The first pass creates the objects, finds the widest column and counts enemies. The
	 * second pass fills tables of exactly that size. A non-digit character throws
	 * NumberFormatException, which is caught at the end, so the tables keep their previous values.
	 */
	private void crearObjetosMapa()
	{
		//Mapa de objetos
		char[] mapa;
		int tipo = -1, x = -1, y = -1, contador = 0, contadorEnemigos = 0, horizontal = 0;
		if(this.mapaonline == null)
			mapa = administradorMapa.obtenerMapa().toCharArray();
		else{
			mapa = this.mapaonline;
			this.nivelOnline = true;
		}
		try
		{
			for (int actual = 0; actual <= mapa.length - 1; actual++)
			{
				// A separator moves to the next field. The separator after the third field
				// completes the record; for example, "13,2,8;" places the player start at column
				// 2, row 8.
				if (mapa[actual] == ',' || mapa[actual] == ';')
				{
					switch (contador)
					{
						case 0:
							contador++;
						break;
						case 1:
							contador++;
						break;
						case 2:
							// Missing fields stay -1 and rows above PORCENTAJE_ESCALA are
							// rejected, so such records are dropped silently.
							if (posicionValida(x, y))
							{
								//Establecemos el ancho del mapa
								if (x > horizontal)
								{
									horizontal = x;
								}
								// Counted only so that the enemy table in the second pass can be
								// sized.
								if(tipo == 11 || tipo == 12)
									contadorEnemigos++;
								//Lo creamos
								crearObjeto(tipo, x, y);
							}
							contador = 0;
							tipo = -1;
							x = -1;
							y = -1;
						break;
						default:
						break;
					}
				}
				else
				{
					switch (contador)
					{
						case 0:
							if (tipo != -1) {
								// Digits accumulate in base 10 one character at a time: "23"
								// becomes 2, then 2*10 + 3 = 23.
								tipo = (tipo * 10) + Integer.parseInt(Character.toString(mapa[actual]));
							}
							else {
								tipo = Integer.parseInt(Character.toString(mapa[actual]));
							}
						break;
						case 1:
							if (x != -1) {
								x = (x * 10) + Integer.parseInt(Character.toString(mapa[actual]));
							}
							else {
								x = Integer.parseInt(Character.toString(mapa[actual]));
							}
						break;
						case 2:
							if (y != -1) {
								y = (y * 10) + Integer.parseInt(Character.toString(mapa[actual]));
							}
							else {
								y = Integer.parseInt(Character.toString(mapa[actual]));
							}
						break;
						default:
						break;
					}
				}
			}
			/**
			 * Se almacenan los objetos comunes en "mapaObjetos" por columna y fila,
			 * y los enemigos en "mapaEnemigos" como filas de (tipo, x, y)
			 * */
			int[][] mObjetos = new int[horizontal + 1][PORCENTAJE_ESCALA + 1];
			limiteVistoDer = horizontal;
			// One spare row beyond the counted enemies. contadorEnemigos is reset so it can serve
			// as the write index in the second pass.
			int[][] mEnemigos = new int[contadorEnemigos + 1][3];
			contadorEnemigos = 0;
			for (int a = 0; a <= horizontal; a++){
				for (int b = 0; b <= PORCENTAJE_ESCALA; b++){
					mObjetos[a][b] = -1;
				}
			}
			for (int actual = 0; actual <= mapa.length - 1; actual++)
			{
				if (mapa[actual] == ',' || mapa[actual] == ';')
				{
					switch (contador)
					{
						case 0:
							contador++;
						break;
						case 1:
							contador++;
						break;
						case 2:
							if (posicionValida(x, y))
							{
								// The player start and the enemies stay out of the tile table.
								// Enemies are rebuilt from mapaEnemigos, and the player start
								// lives in ultimoCheckpoint, so scrolling back over a column never
								// duplicates them.
								if(tipo != 11 && tipo != 12 && tipo != 13)
									mObjetos[x][y]=tipo;
								if(tipo == 11 || tipo == 12){
									mEnemigos[contadorEnemigos][0] = tipo;
									mEnemigos[contadorEnemigos][1] = x;
									mEnemigos[contadorEnemigos][2] = y;
									contadorEnemigos++;
								}
							}
							contador = 0;
							tipo = -1;
							x = -1;
							y = -1;
						break;
						default:
						break;
					}
				}
				else
				{
					switch (contador)
					{
						case 0:
							if (tipo != -1) {
								tipo = (tipo * 10) + Integer.parseInt(Character.toString(mapa[actual]));
							}
							else {
								tipo = Integer.parseInt(Character.toString(mapa[actual]));
							}
						break;
						case 1:
							if (x != -1) {
								x = (x * 10) + Integer.parseInt(Character.toString(mapa[actual]));
							}
							else {
								x = Integer.parseInt(Character.toString(mapa[actual]));
							}
						break;
						case 2:
							if (y != -1) {
								y = (y * 10) + Integer.parseInt(Character.toString(mapa[actual]));
							}
							else {
								y = Integer.parseInt(Character.toString(mapa[actual]));
							}
						break;
						default:
						break;
					}
				}
			}
			this.mapaObjetos = mObjetos;
			this.mapaEnemigos = mEnemigos;
			// Stored as the last index rather than a count, to match the <= loop in
			// volverCheckpoint.
			this.cantidadEnemigos = contadorEnemigos-1;
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Accepts non-negative columns and rows 0 to PORCENTAJE_ESCALA inclusive. A parsed field still
	 * at -1 fails here.
	 */
	private static boolean posicionValida(int cuadroX, int cuadroY)
	{
		return cuadroX >= 0 && cuadroX < Integer.MAX_VALUE && cuadroY >= 0 && cuadroY <= PORCENTAJE_ESCALA;
	}
	
	/**
	 * Turns one table cell into a live object at pixel position (column*tamCuadro, row*tamCuadro).
	 * For example, cell (5, 9) with 72 px tiles gives (360, 648); -1 is a no-op. Types 11 and 12
	 * are enemies and 13 is the player start. Type 99 is a special block that is already used.
	 */
	private void crearObjeto(int tipo, int cuadroX, int cuadroY)
	{
		if (tipo != -1)
		{
			int pixelX = (cuadroX * tamCuadro);
			int pixelY = (cuadroY * tamCuadro);
			switch (tipo)
			{
				case 0:
					lista_bloques_solidos.add(new ObjetoBloqueSolido(img_bloque_suelo, escalaImagenes,pixelX, pixelY, false));
				break;
				case 1:
					lista_bloques_solidos.add(new ObjetoBloqueSolido(img_bloque_roca, escalaImagenes,pixelX, pixelY, true));
				break;
				case 2:
					lista_bloques_solidos.add(new ObjetoBloqueSolido(img_bloque_caja, escalaImagenes, pixelX, pixelY, false));
				break;
				case 3:
					// Types 3 and 14 are the same special block with opposite boolean flags; the
					// flag is passed straight to ObjetoBloqueEspecial.
					lista_bloques_especiales.add(new ObjetoBloqueEspecial(imgs_bloque_especial, pixelX, pixelY, escalaImagenes, false));
				break;
				case 4:
					lista_objetos_monedas.add(new ObjetoMoneda(img_objeto_moneda, pixelX + sobraEspacioMonedas, pixelY + sobraEspacioMonedas, escalaImagenes));
				break;
				case 5:
					lista_bloques_peligrosos.add(new ObjetoBloquePeligroso(img_bloque_agua, escalaImagenes, pixelX, pixelY + sobraEspacioAgua, 1));
				break;
				case 6:
					lista_bloques_peligrosos.add(new ObjetoBloquePeligroso(img_bloque_pinches, escalaImagenes, pixelX, pixelY + sobraEspacioPinches, 2));
				break;
				case 7:
					lista_objetos_fondo.add(new ObjetoFondo(img_objeto_arbusto, pixelX, pixelY + sobraEspacioArbusto, escalaImagenes));
				break;
				case 8:
					lista_objetos_fondo.add(new ObjetoFondo(img_objeto_pasto, pixelX, pixelY + sobraEspacioPasto, escalaImagenes));
				break;
				case 9:
					lista_objetos_fondo.add(new ObjetoFondo(img_objeto_arbustocorto, pixelX, pixelY + sobraEspacioArbustoCorto, escalaImagenes));
				break;
				case 10:
					lista_objetos_fondo.add(new ObjetoFondo(img_objeto_arbustolargo, pixelX, pixelY + sobraEspacioArbustoLargo, escalaImagenes));
				break;
				case 11:
					// Enemies get the shared block lists and the enemy list, plus the tile size;
					// the last argument is 1 for the walking type and 2 for the flying type.
					lista_enemigos.add(new ObjetoEnemigo(imgs_enemigonormal, img_enemigo_normalmuerto, lista_bloques_solidos, lista_bloques_especiales, lista_enemigos, pixelX, pixelY + sobraEspacioEnemigoNormal, escalaImagenes, tamCuadro, 1));
				break;
				case 12:
					lista_enemigos.add(new ObjetoEnemigo(imgs_enemigovolador, img_enemigo_voladormuerto, lista_bloques_solidos, lista_bloques_especiales, lista_enemigos, pixelX, pixelY + sobraEspacioEnemigoVolador, escalaImagenes, tamCuadro, 2));
				break;
				case 13:
					// Puts the player's feet on the bottom of the cell and records that spot as
					// the respawn point until a checkpoint replaces it.
					objetoJugador.setPosicion(pixelX, (tamCuadro + pixelY) - ((int) (img_personaje_quieto.getIntrinsicHeight() * escalaImagenes)));
					ultimoCheckpoint[1] = pixelX;
					ultimoCheckpoint[2] = (tamCuadro + pixelY) - ((int) (img_personaje_quieto.getIntrinsicHeight() * escalaImagenes));
				break;
				case 14:
					lista_bloques_especiales.add(new ObjetoBloqueEspecial(imgs_bloque_especial, pixelX, pixelY, escalaImagenes, true));
				break;
				case 15:
					lista_objetos_salidas.add(new ObjetoSalida(img_objeto_salida,pixelX, pixelY + sobraEspacioSalida, escalaImagenes));
				break;
				case 16:
					lista_objetos_fondo.add(new ObjetoFondo(img_objeto_valla, pixelX, pixelY + sobraEspacioValla, escalaImagenes));
				break;
				case 17:
					// The flag also receives its cell coordinates, which tocarCheckPoint expects
					// so that it can clear that cell.
					lista_objetos_banderas.add(new ObjetoBandera(img_objeto_bandera, pixelX/tamCuadro, pixelY/tamCuadro, pixelX, pixelY, escalaImagenes));
                break;
				case 18:
					lista_objetos_fondo.add(new ObjetoFondo(img_objeto_planta, pixelX, pixelY + sobraEspacioPlanta, escalaImagenes));
				break;
				case 19:
					lista_bloques_peligrosos.add(new ObjetoBloquePeligroso(img_bloque_lava, escalaImagenes, pixelX, pixelY + sobraEspacioAgua, 1));
				break;
				case 20:
					lista_bloques_solidos.add(new ObjetoBloqueSolido(img_bloque_roca_cueva, escalaImagenes,pixelX, pixelY, false));
				break;
				case 21:
					lista_bloques_solidos.add(new ObjetoBloqueSolido(img_bloque_cueva, escalaImagenes,pixelX, pixelY, false));
				break;	
				case 22:
					lista_bloques_solidos.add(new ObjetoBloqueSolido(img_bloque_arena, escalaImagenes,pixelX, pixelY, false));
				break;
				case 23:
					lista_bloques_solidos.add(new ObjetoBloqueSolido(img_bloque_tierra, escalaImagenes,pixelX, pixelY, false));
				break;
				// Cells set to 99 by crearObjetoEspecial come back already activated when their
				// column is reloaded, so a used block cannot be hit for a second item.
				case 99:
					lista_bloques_especiales.add(new ObjetoBloqueEspecial(imgs_bloque_especial, pixelX, pixelY, escalaImagenes, false));
					lista_bloques_especiales.get(lista_bloques_especiales.size()-1).activarBloque();
				break;
				default:
				break;
			}
		}
	}
	
	/**
	 * The getters return the live lists, not copies, so the player and enemies changing them
	 * change what is drawn and collided here.
	 */
	public List<ObjetoBloqueSolido> obtenerListaBloquesSolidos()
	{
		return lista_bloques_solidos;
	}
	
	public List<ObjetoBloqueEspecial> obtenerListaBloquesEspeciales()
	{
		return lista_bloques_especiales;
	}
	
	public List<ObjetoBloquePeligroso> obtenerListaBloquesPeligrosos()
	{
		return lista_bloques_peligrosos;
	}
	
	public List<ObjetoEspecial> obtenerListaObjetosEspeciales()
	{
		return lista_objetos_especiales;
	}
	
	public List<ObjetoMoneda> obtenerListaMonedas()
	{
		return lista_objetos_monedas;
	}

	public List<ObjetoSalida> obtenerListaSalidas()
	{
		return lista_objetos_salidas;
	}
	
	public List<ObjetoBandera> obtenerListaBanderas()
	{
		return lista_objetos_banderas;
	}	
	
	public List<ObjetoEnemigo> obtenerListaEnemigos()
	{
		return lista_enemigos;
	}	
	
	public int obtenerTamBloques()
	{
		return tamCuadro;
	}
	
	/**
	 * Width of a scaled coin in pixels, the size used for small collectible objects.
	 */
	public int obtenerTamObjetos()
	{
		return (int) (img_objeto_moneda.getIntrinsicWidth() * escalaImagenes);
	}

	/**
	 * Horizontal scroll offset, added to every world x when drawing; it becomes more negative as
	 * the view moves right.
	 */
	public float obtenerMoverX()
	{
		return moverX;
	}
	
	/**
	 * Spawns the item that comes out of a hit special block at pixel (x, y). A coin is counted
	 * straight away through agarrarMoneda(), while a mushroom is counted only when picked up. The
	 * cell is then marked 99 so that a reload recreates the block as used.
	 */
	public void crearObjetoEspecial(boolean hongo, int x, int y)
	{
		if (hongo)
		{
			reproducirSonidoBloqueEspecial(1);
			lista_objetos_especiales.add(new ObjetoEspecial(img_objeto_hongo, escalaImagenes, x + sobraEspacioHongos, y, 1, lista_objetos_especiales));
		}
		else
		{
			reproducirSonidoBloqueEspecial(0);
			lista_objetos_especiales.add(new ObjetoEspecial(img_objeto_moneda, escalaImagenes, x + sobraEspacioMonedas, y, 0, lista_objetos_especiales));
			agarrarMoneda();
		}
		// Requires x and y to be the block's unscrolled world pixels, since they are divided by
		// tamCuadro to find the cell.
		mapaObjetos[x / tamCuadro][y / tamCuadro] = 99;
	}
	
	/**
	 * Maps the d-pad and gamepad buttons to walking and jumping. Back with Alt held is also a
	 * jump; otherwise Back and Start open the pause dialog. Only Back reports the key as handled.
	 */
	public boolean teclaPulsada(int keyCode, KeyEvent event)
	{
		synchronized (holder)
		{
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
				{
					objetoJugador.setCaminando(true, -1);
				}
				if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
				{
					objetoJugador.setCaminando(true, 1);
				}
				if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
				{
					objetoJugador.setSaltando(true);
				}
				if (keyCode == KeyEvent.KEYCODE_BUTTON_X)
				{
					objetoJugador.setSaltando(true);
				}
				if (keyCode == KeyEvent.KEYCODE_BUTTON_Y)
				{
					objetoJugador.setSaltando(true);
				}
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
				{
					objetoJugador.setSaltando(true);
				}
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					if(event.isAltPressed())
						objetoJugador.setSaltando(true);
					else
						verificarCerrar();
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_BUTTON_START)
				{
					verificarCerrar();
				}
			}
			if (event.getAction() == KeyEvent.ACTION_UP)
			{
				// Releasing either direction stops walking; pressing both and releasing one also
				// stops.
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
				{
					objetoJugador.setCaminando(false, 0);
				}
			}
		}
		return false;
	}
	
	/**
	 * Has three modes. While paused, touches drive the dialog. With buttons, they walk or jump.
	 * Without buttons, every touch becomes a movement target for the player. It always returns
	 * true so that further events of the gesture keep arriving.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		synchronized (holder)
		{
			if(gameLoop != null)
			{
				int accion = e.getAction() & MotionEvent.ACTION_MASK;
				// Extracts the index of the pointer that changed, which matters for
				// ACTION_POINTER_DOWN and ACTION_POINTER_UP when several fingers are down.
				int punteroIndice = (e.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				int punteroID = e.getPointerId(punteroIndice);
				if (menuPausaAbierto)
				{
					if (accion == MotionEvent.ACTION_UP || accion == MotionEvent.ACTION_POINTER_UP)
					{
						// On release, isTouch returns the pressed button index: 0 resumes the game
						// and music, 1 closes the activity. Press and move only pass modes 2 and 3
						// to update the dialog.
						int temp = objetoDialogoPausa.isTouch(e.getX(punteroIndice), e.getY(punteroIndice), 1);
						if (temp != -1)
						{
							switch (temp)
							{
								case 0:
									actividadJuego.visibilidadAnuncio(false);
									this.menuPausaAbierto = false;
									objetoDialogoPausa.setVisible(false);
									reproducirSonidoFondo();
								break;
								case 1:
									objetoDialogoPausa.setVisible(false);
									((Activity)getContext()).finish();
								break;
								default:
								break;
							}
						}
					}
					if (accion == MotionEvent.ACTION_DOWN || accion == MotionEvent.ACTION_POINTER_DOWN)
					{
						objetoDialogoPausa.isTouch(e.getX(punteroIndice), e.getY(punteroIndice), 2);
					}
					if (accion == MotionEvent.ACTION_MOVE)
					{
						objetoDialogoPausa.isTouch(e.getX(punteroIndice), e.getY(punteroIndice), 3);
					}
				}
				else if(controlBotones)
				{
					// Only the finger that started walking can stop it, either by lifting or by
					// sliding off both move buttons, so a jump finger lifting does not stop the
					// player.
					if (punteroID == botonMoverDedoID)
					{
						if (accion == MotionEvent.ACTION_UP || accion == MotionEvent.ACTION_POINTER_UP)
						{
							objetoJugador.setCaminando(false, 0);
							botonMoverDedoID = -1;
						}
						if (accion == MotionEvent.ACTION_MOVE)
						{
							int botonPulsado = objetoControles.isTocado(e.getX(punteroIndice), e.getY(punteroIndice));
							if (botonPulsado != 1 && botonPulsado != 2)
							{
								objetoJugador.setCaminando(false, 0);
								botonMoverDedoID = -1;
							}
						}
					}
					if (accion == MotionEvent.ACTION_DOWN || accion == MotionEvent.ACTION_POINTER_DOWN || accion == MotionEvent.ACTION_MOVE)
					{
						if (accion == MotionEvent.ACTION_MOVE)
						{
							// A move event carries every pointer, so each one is re-tested,
							// letting a finger slide onto a move button. Afterwards punteroIndice
							// is left at the last pointer for the check below.
							int cantPuntos = e.getPointerCount();
							for (int i = 0; i < cantPuntos; i++)
							{
								punteroIndice = i;
								punteroID = e.getPointerId(punteroIndice);
								switch (objetoControles.isTocado(e.getX(punteroIndice), e.getY(punteroIndice)))
								{
									case 1:
										objetoJugador.setCaminando(true, -1);
										botonMoverDedoID = punteroID;
									break;
									case 2:
										objetoJugador.setCaminando(true, 1);
										botonMoverDedoID = punteroID;
									break;
									default:
									break;
								}
							}
						}
						switch (objetoControles.isTocado(e.getX(punteroIndice), e.getY(punteroIndice)))
						{
							case 1:
								objetoJugador.setCaminando(true, -1);
								botonMoverDedoID = punteroID;
							break;
							case 2:
								objetoJugador.setCaminando(true, 1);
								botonMoverDedoID = punteroID;
							break;
							case 3:
								// A jump fires only on the down event, so holding or sliding a
								// finger over the jump button does not jump again.
								if (accion == MotionEvent.ACTION_DOWN || accion == MotionEvent.ACTION_POINTER_DOWN)
								{
									objetoJugador.setSaltando(true);
								}
							break;
							default:
							break;
						}
					}
				}
				else
				{
					if (accion == MotionEvent.ACTION_DOWN || accion == MotionEvent.ACTION_POINTER_DOWN || accion == MotionEvent.ACTION_MOVE)
					{
						objetoJugador.setObjetivo((int) e.getX(punteroIndice), (int) e.getY(punteroIndice));
					}
				}
			}
		}
		return true;
	}
	
	public int obtenerLimite1()
	{
		return limite1;
	}
	
	public int obtenerLimite2()
	{
		return limite2;
	}
	
	public int obtenerAnchoPantalla()
	{
		return getWidth();
	}
	
	public int obtenerAltoPantalla()
	{
		return getHeight();
	}
	
	/**
	 * Clouds scroll at an eighth of the world speed for parallax; a step of -8 px moves them -1
	 * px.
	 */
	public void modificarMoverX(float s)
	{
		moverX += s;
		objetoNubes.modificarX(s / 8);
	}
	
	/**
	 * Sets the offset outright without moving the clouds.
	 */
	public void modificarVariableMoverX(int s)
	{
		moverX = s;
	}
	
	/**
	 * Called when the player reaches an exit. It snapshots time and lives, starts the statistics
	 * countdown and marks the final level when there is no next map or this is an editor level.
	 * The save at the end therefore empties the save file after the last level.
	 */
	public void tocarSalida()
	{
		actividadJuego.visibilidadAnuncio(true);
		this.reproducirSonidoGanar();
		this.nivelesTerminados++;
		this.tiempo = objetoEstadisticas.obtenerTiempo();
		this.vidas = objetoEstadisticas.obtenerVidas(); 
		if(!this.nivelDeEditor)
		{
			if(administradorMapa.isExists(this.mapaActual+1))
			{
				this.pantallaEstadisticas = TIEMPO_PANTALLA_ESTADISTICAS;
			}else{
				this.ultimoNivel = true;
				this.pantallaEstadisticas = TIEMPO_PANTALLA_ESTADISTICAS;
			}
		}else{
			this.ultimoNivel = true;
			this.pantallaEstadisticas = TIEMPO_PANTALLA_ESTADISTICAS;	
		}
		guardarPartida();
	}
	
	/**
	 * Called once per frame while pantallaEstadisticas is above 0. For the first 20% of the
	 * frames, the counter drops from 80 to 64 with nothing tallied. Next, the remaining time is
	 * converted to points. On the final level, leftover lives are then converted too. Only after
	 * that does the counter run down from 63 to 0 and either close the activity or load the next
	 * map.
	 */
	private void mostrarEstadisticas(Canvas c)
	{
		c.drawColor(Color.BLACK);
		pincel.setColor(Color.WHITE);
		pincel.setTextSize(getHeight() / 15);
		String mapaActualTexto = ""+mapaActual;
		if(this.mapaonline != null)
			mapaActualTexto = "Online";
		String nivel = texto_nivel + " "+mapaActualTexto;
		String vidas = "" + this.vidas;
		String monedas = "" + objetoEstadisticas.obtenerMonedas();
		String tiempo = "" + this.tiempo;
		String puntos = texto_puntos +": " + objetoEstadisticas.obtenerPuntos();
		int alto = (int) (pincel.getTextSize() * 1.2f);
		int anchoCorazon = (int) (img_objeto_corazon.getIntrinsicWidth() * (escalaImagenes + 0.4f));
		int altoCorazon = (int) (img_objeto_corazon.getIntrinsicHeight() * (escalaImagenes + 0.4f));
		int anchoMoneda = (int) (img_objeto_moneda.getIntrinsicWidth() * (escalaImagenes + 0.4f));
		int altoMoneda = (int) (img_objeto_moneda.getIntrinsicHeight() * (escalaImagenes + 0.4f));
		int anchoRelog = (int) (img_objeto_relog.getIntrinsicWidth() * (escalaImagenes + 0.4f));
		int altoRelog = (int) (img_objeto_relog.getIntrinsicHeight() * (escalaImagenes + 0.4f));
		int x = getWidth() / 2;
		// Centres a block of two text rows vertically: the level title, then the icon row, with
		// the points line below.
		int y = (int) ((getHeight() - ((pincel.getTextSize() + alto) * 2)) / 2f);
		// Shifts the icon row left by half of its total width, made of the three icons at 1.5
		// times their width plus the number texts. The row is thus centred on x.
		int moverx = -(int) ((x + (anchoCorazon * 1.5f) + (anchoMoneda * 1.5f) + (anchoRelog * 1.5f) + (pincel.measureText(vidas) * 2) + (pincel.measureText(monedas) * 2) + pincel.measureText(tiempo)) - x) / 2;
		c.drawText(nivel, x - pincel.measureText(nivel) / 2, y, pincel);
		img_objeto_corazon.setBounds(x + moverx, y + alto, x + anchoCorazon + moverx, y + alto + altoCorazon);
		img_objeto_corazon.draw(c);
		c.drawText(vidas, x + moverx + (anchoCorazon * 1.5f), y + pincel.getTextSize() + alto, pincel);
		img_objeto_moneda.setBounds((int) (x + (anchoCorazon * 1.5f) + (pincel.measureText(vidas) * 2)) + moverx, y + alto, (int) (x + (anchoCorazon * 1.5f) + (pincel.measureText(vidas) * 2) + anchoMoneda) + moverx, y + alto + altoMoneda);
		img_objeto_moneda.draw(c);
		c.drawText(monedas, x + (anchoCorazon * 1.5f) + (anchoMoneda * 1.5f) + (pincel.measureText(vidas) * 2) + moverx, y + pincel.getTextSize() + alto, pincel);
		img_objeto_relog.setBounds((int) (x + (anchoCorazon * 1.5f) + (anchoMoneda * 1.5f) + (pincel.measureText(vidas) * 2) + (pincel.measureText(monedas) * 2)) + moverx, y + alto, (int) (x + (anchoCorazon * 1.5f) + (anchoMoneda * 1.5f) + (pincel.measureText(vidas) * 2) + (pincel.measureText(monedas) * 2) + anchoRelog) + moverx, y + alto + altoRelog);
		img_objeto_relog.draw(c);
		c.drawText(tiempo, x + (anchoCorazon * 1.5f) + (anchoMoneda * 1.5f) + (anchoRelog * 1.5f) + (pincel.measureText(vidas) * 2) + (pincel.measureText(monedas) * 2) + moverx, y + pincel.getTextSize() + alto, pincel);
		c.drawText(puntos, x - pincel.measureText(puntos) / 2, y + ((pincel.getTextSize() + alto) * 2), pincel);
		// 80 * 80 / 100 = 64, so tallying starts after 16 frames.
		if (pantallaEstadisticas < (TIEMPO_PANTALLA_ESTADISTICAS * 80) / 100)
		{
			if(this.tiempo == 0){
				if(this.vidas > 0 && this.ultimoNivel){
					// Turns one leftover life into PUNTOS_VIDA points about every
					// TIEMPO_RESTAR_VIDAS frames, until no lives remain. The countdown below is
					// held until then.
					if(this.tiempoRestarVidas == 0){
						this.vidas -= 1;
						objetoEstadisticas.sumarPuntos(PUNTOS_VIDA);
						this.tiempoRestarVidas = TIEMPO_RESTAR_VIDAS;
					}
					this.tiempoRestarVidas--;
				}
				else{
					if(--pantallaEstadisticas == 0){
						if(this.mapaonline != null){
							// The loop flag is cleared before finishing or rebuilding. Both happen
							// under the holder lock so that input cannot run at the same time.
							gameLoop.setRun(false);
							synchronized(holder){
								((Activity)getContext()).finish();
							}
						}else{
							if(ultimoNivel){
								gameLoop.setRun(false);
								synchronized(holder){
									((Activity)getContext()).finish();
								}
							}else{
								gameLoop.setRun(false);
								synchronized(holder){
									actividadJuego.visibilidadAnuncio(false);
									recrearVistaJuego(this.mapaActual+1);
								}
							}
						}
					}
				}
			}else{
				// Up to six time units per frame (i from 0 to 5), each worth PUNTOS_TIEMPO. For
				// example, 250 remaining units take 42 frames and give 2500 points.
				for(int i = 0; i <= 5 && this.tiempo > 0; i++){
					this.tiempo--;
					objetoEstadisticas.sumarPuntos(PUNTOS_TIEMPO);
				}
			}
		}
		else{
			pantallaEstadisticas--;
		}
	}
	
	/**
	 * Shows the remaining lives for TIEMPO_PANTALLA_VIDAS frames after a death. With 0 lives the
	 * screen lasts 150 frames: the heart with 0 shows first, then "Game Over" once the counter
	 * drops below 60.
	 */
	private void mostrarPantallaVidas(Canvas c)
	{
		c.drawColor(Color.BLACK);
		pincel.setColor(Color.WHITE);
		pincel.setTextSize(getHeight() / 15);
		String vidas = "" + this.vidas;
		int alto = (int) (pincel.getTextSize() * 1.2f);
		int anchoCorazon = (int) (img_objeto_corazon.getIntrinsicWidth() * (escalaImagenes + 0.4f));
		int altoCorazon = (int) (img_objeto_corazon.getIntrinsicHeight() * (escalaImagenes + 0.4f));
		int x = getWidth() / 2;
		int y = (int) ((getHeight() - (pincel.getTextSize() + alto)) / 2f);
		// Centres the heart and the number by shifting left half of their combined width.
		int moverx = -(int) (anchoCorazon + pincel.measureText(vidas)) / 2;
		if(this.vidas == 0 && pantallaVidas < (TIEMPO_PANTALLA_VIDAS * 60) / 100){
			c.drawText("Game Over", x - pincel.measureText("Game Over") / 2, y + pincel.getTextSize(), pincel);
		}else{
			img_objeto_corazon.setBounds(x + moverx, y, x + anchoCorazon + moverx, y + altoCorazon);
			img_objeto_corazon.draw(c);
			c.drawText(vidas, x + moverx + (anchoCorazon * 1.5f), y + pincel.getTextSize(), pincel);
		}
		// When the counter runs out, the player respawns at the last checkpoint if lives remain;
		// otherwise the loop stops and the activity closes.
		if (--pantallaVidas == 0)
		{
			if (this.vidas != 0)
			{
				reproducirSonidoFondo();
				volverCheckpoint();
				actividadJuego.visibilidadAnuncio(false);
			}
			else
			{
				gameLoop.setRun(false);
				synchronized(holder){
					((Activity)getContext()).finish();
				}
			}
		}
	}
	
	/**
	 * Clears the flag's cell so that it is not recreated when its column reloads. It then stores
	 * the scroll, the player position and the column window, which volverCheckpoint restores
	 * exactly.
	 */
	public void tocarCheckPoint(int cuadroX, int cuadroY)
	{
		mapaObjetos[cuadroX][cuadroY] = -1;
		ultimoCheckpoint[0] = (int) moverX;
		ultimoCheckpoint[1] = objetoJugador.getX();
		ultimoCheckpoint[2] = objetoJugador.getY();
		ultimoCheckpoint[3] = mostrarDesde;
		ultimoCheckpoint[4] = mostrarHasta; 
	}
	
	/**
	 * Restores scroll, position and window, resets the time and rebuilds only the window's columns
	 * from the tile table. Cells cleared by coins and flags stay cleared. Every enemy is then
	 * recreated at its starting cell from mapaEnemigos, and eliminarSobrantes deactivates those
	 * outside the window.
	 */
	private void volverCheckpoint()
	{
		moverX = ultimoCheckpoint[0];
		objetoJugador.setPosicion(ultimoCheckpoint[1], ultimoCheckpoint[2]);
		mostrarDesde = ultimoCheckpoint[3];
		mostrarHasta = ultimoCheckpoint[4]; 
		objetoEstadisticas.modificarTiempo(TIEMPO_JUEGO);
		eliminarObjetos();
		for(int i = mostrarDesde; i <= mostrarHasta; i++){
			for(int b = 0; b < PORCENTAJE_ESCALA; b++){
				// Window columns can be negative or past the last map column, so only indices from
				// 0 to limiteVistoDer are read.
				if(this.limiteVistoDer >= i && i >= 0)
					crearObjeto(mapaObjetos[i][b], i, b);
			}
		}
		for(int i = 0; i <= this.cantidadEnemigos; i++)
		{
			crearObjeto(mapaEnemigos[i][0], mapaEnemigos[i][1], mapaEnemigos[i][2]);
		}
		eliminarSobrantes();
		// The player's limits are shifted by the scroll. With moverX at -720, they become 720 and
		// limite2 - 720.
		objetoJugador.setLimite1((int) -moverX);
		objetoJugador.setLimite2((int) (limite2 + moverX));
	}
	
	public void agarrarObjetoEspecial()
	{
		reproducirSonidoAgarrarHongo();
		hongosRecogidos++;
		objetoEstadisticas.sumarPuntos(PUNTAJE_HONGO);
	}
	
	/**
	 * Counts a coin that came out of a special block. When sumarMoneda returns true, it is treated
	 * as an extra life: the life sound plays and the gained-lives counter rises.
	 */
	public void agarrarMoneda()
	{
		reproducirSonidoMoneda();
		monedasRecogidas++;
		objetoEstadisticas.sumarPuntos(PUNTAJE_MONEDA);
		if (objetoEstadisticas.sumarMoneda())
		{
			reproducirSonidoNuevaVida();
			mayorCantidadVidas++;
		}
	}
	
	/**
	 * Counts a coin picked up in the world at unscrolled pixel (x, y) and clears its cell, so a
	 * reload or a checkpoint return does not recreate it.
	 */
	public void agarrarMoneda(int x, int y)
	{
		reproducirSonidoMoneda();
		mapaObjetos[x / tamCuadro][y / tamCuadro] = -1;
		monedasRecogidas++;
		objetoEstadisticas.sumarPuntos(PUNTAJE_MONEDA);
		if (objetoEstadisticas.sumarMoneda())
		{
			reproducirSonidoNuevaVida();
			mayorCantidadVidas++;
		}
	}
	
	/**
	 * Called on each death. An argument of 0 plays the death sound and stops the music; any other
	 * value skips the sound. It starts the lives screen and makes it 50 frames longer at 0 lives.
	 * The save at the end writes an empty save file at 0 lives.
	 */
	public void perderVida(int reproducir)
	{
		actividadJuego.visibilidadAnuncio(true);
		if (reproducir == 0)
		{
			reproducirSonidoPerderVida();
		}
		objetoEstadisticas.sumarVidas(-1);
		this.pantallaVidas = TIEMPO_PANTALLA_VIDAS;
		this.vidas = objetoEstadisticas.obtenerVidas();
		vidasPerdidas++;
		if(this.vidas == 0)
			this.pantallaVidas += TIEMPO_PANTALLA_VIDAS / 2;
		guardarPartida();
	}
	
	/**
	 * Removes objects whose column is outside the window, stepping the index back after each
	 * removal so that the next element is not skipped. Enemies are never removed here. They are
	 * deactivated one column inside each edge, so they only move well within view. Items spawned
	 * from blocks are not trimmed.
	 */
	private void eliminarSobrantes()
	{
		for (int i = 0; i <= lista_objetos_fondo.size() - 1; i++)
		{
			int x = lista_objetos_fondo.get(i).getX() / tamCuadro;
			if (x < mostrarDesde || x > mostrarHasta)
			{
				lista_objetos_fondo.remove(i);
				i--;
			}
		}
		for (int i = 0; i <= lista_objetos_salidas.size() - 1; i++)
		{
			int x = lista_objetos_salidas.get(i).getX() / tamCuadro;
			if (x < mostrarDesde || x > mostrarHasta)
			{
				lista_objetos_salidas.remove(i);
				i--;
			}
		}
		for (int i = 0; i <= lista_objetos_banderas.size() - 1; i++)
		{
			int x = lista_objetos_banderas.get(i).getX() / tamCuadro;
			if (x < mostrarDesde || x > mostrarHasta)
			{
				lista_objetos_banderas.remove(i);
				i--;
			}
		}
		for (int i = 0; i <= lista_bloques_solidos.size() - 1; i++)
		{
			int x = lista_bloques_solidos.get(i).getX() / tamCuadro;
			if (x < mostrarDesde || x > mostrarHasta)
			{
				lista_bloques_solidos.remove(i);
				i--;
			}
		}
		for (int i = 0; i <= lista_objetos_monedas.size() - 1; i++)
		{
			int x = lista_objetos_monedas.get(i).getX() / tamCuadro;
			if (x < mostrarDesde || x > mostrarHasta)
			{
				lista_objetos_monedas.remove(i);
				i--;
			}
		}
		for (int i = 0; i <= lista_bloques_especiales.size() - 1; i++)
		{
			int x = lista_bloques_especiales.get(i).getX() / tamCuadro;
			if (x < mostrarDesde || x > mostrarHasta)
			{
				lista_bloques_especiales.remove(i);
				i--;
			}
		}
		for (int i = 0; i <= lista_enemigos.size() - 1; i++)
		{
			int x = lista_enemigos.get(i).getX() / tamCuadro;
			if (x < mostrarDesde + 1 || x > mostrarHasta - 1)
			{
				lista_enemigos.get(i).modificarEstado(false);
			}else{
				lista_enemigos.get(i).modificarEstado(true);
			}
		}
		for (int i = 0; i <= lista_bloques_peligrosos.size() - 1; i++)
		{
			int x = lista_bloques_peligrosos.get(i).getX() / tamCuadro;
			if (x < mostrarDesde || x > mostrarHasta)
			{
				lista_bloques_peligrosos.remove(i);
				i--;
			}
		}
	}
	
	/**
	 * Opens the pause dialog and stops the music, but only when no statistics screen is showing,
	 * the dialog is not already open and the player is not in the losing state.
	 */
	public void verificarCerrar()
	{
		if (pantallaEstadisticas == 0 && menuPausaAbierto == false && objetoJugador.getPerder() == false)
		{
			synchronized(holder)
			{
				actividadJuego.visibilidadAnuncio(false);
				menuPausaAbierto = true;
				objetoJugador.setCaminando(false, 0);
				objetoDialogoPausa.setVisible(true);
				administradorSonidos.pararSonido(idSonidoFondo);
			}
		}
	}
	
	public boolean obtenerNivelOnline(){
		return this.nivelOnline;
	}
	
	/**
	 * MODE_PRIVATE replaces the whole file. It gets four lines (map, lives, coins, points) while
	 * lives remain and the final level has not been reached; otherwise it is left empty. Write
	 * errors are ignored.
	 */
	private void guardarPartida()
	{
		if (nivelDeEditor == false)
		{
			try
			{
				OutputStreamWriter archivo = new OutputStreamWriter(getContext().getApplicationContext().openFileOutput("partida.save", Context.MODE_PRIVATE));
				if(objetoEstadisticas.obtenerVidas() > 0 && !ultimoNivel){
					archivo.write(mapaActual + "\n");
					archivo.write(objetoEstadisticas.obtenerVidas() + "\n");
					archivo.write(objetoEstadisticas.obtenerMonedas() + "\n");
					archivo.write(objetoEstadisticas.obtenerPuntos() + "\n");
				}
				archivo.flush();
				archivo.close();
			}
			catch (IOException e) {}
		}
	}
	
	/**
	 * Merges this session into the stored lifetime statistics. It reads up to ten lines in a fixed
	 * order, keeping the default value where a line or the file is missing. It then writes them
	 * back with maxima or sums and resets the session counters. For example, 120 stored coins plus
	 * 15 this session are written as 135.
	 */
	public void guardarEstadisticas()
	{
		int puntuacionGuardada = 0,
		mayorCantidadVidasGuardada = 0,
		vidasPerdidasGuardada = 0,
		vidasTotalesGuardada = 0,
		monedasGuardadas = 0,
		hongosGuardados = 0,
		tiempoTotalGuardado = 0,
		nivelesTerminadosGuardado = 0,
		enemigosMuertosGuardado = 0,
		ultimoNivelGuardado = 1;
		try {
			InputStreamReader input = new InputStreamReader(getContext().openFileInput("estadisticas.data"));
			BufferedReader bufferedReader = new BufferedReader(input);
			String line;
			int temp = 0;
			while ((line = bufferedReader.readLine()) != null){
				switch(temp)
				{
					case 0:
						puntuacionGuardada = Integer.parseInt(line);
					break;
					case 1:
						mayorCantidadVidasGuardada = Integer.parseInt(line);
					break;
					case 2:
						vidasPerdidasGuardada = Integer.parseInt(line);
					break;
					case 3:
						vidasTotalesGuardada = Integer.parseInt(line);
					break;
					case 4:
						monedasGuardadas = Integer.parseInt(line);
					break;
					case 5:
						hongosGuardados = Integer.parseInt(line);
					break;
					case 6:
						tiempoTotalGuardado = Integer.parseInt(line);
					break;
					case 7:
						nivelesTerminadosGuardado = Integer.parseInt(line);
					break;
					case 8:
						enemigosMuertosGuardado = Integer.parseInt(line);
					break;
					case 9:
						ultimoNivelGuardado = Integer.parseInt(line);
					break;
					default:
					break;
				}
				temp++;
			}
			bufferedReader.close();	
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.tiempoTotal = objetoEstadisticas.obtenerTiempoTotal();
		if(objetoEstadisticas.obtenerPuntos() > puntuacionGuardada)
			puntuacionGuardada = objetoEstadisticas.obtenerPuntos();
		if(mayorCantidadVidasGuardada < objetoEstadisticas.obtenerVidas())
			mayorCantidadVidasGuardada = objetoEstadisticas.obtenerVidas();
		// The total-lives figure is never below VIDAS_JUEGO before this session's gained lives are
		// added.
		if(vidasTotalesGuardada < VIDAS_JUEGO)
			vidasTotalesGuardada = VIDAS_JUEGO;
		try
		{
			OutputStreamWriter archivo = new OutputStreamWriter(getContext().getApplicationContext().openFileOutput("estadisticas.data", Context.MODE_PRIVATE));
			archivo.write(puntuacionGuardada + "\n");
			archivo.write(mayorCantidadVidasGuardada + "\n");
			archivo.write((this.vidasPerdidas+vidasPerdidasGuardada) + "\n");
			archivo.write((this.mayorCantidadVidas+vidasTotalesGuardada) + "\n");
			archivo.write((this.monedasRecogidas+monedasGuardadas) + "\n");
			archivo.write((this.hongosRecogidos+hongosGuardados) + "\n");
			archivo.write((this.tiempoTotal+tiempoTotalGuardado) + "\n");
			archivo.write((this.nivelesTerminados+nivelesTerminadosGuardado) + "\n");
			archivo.write((this.enemigosMuertos+enemigosMuertosGuardado) + "\n");
			// The highest map number reached is kept, so replaying an earlier map never lowers it.
			if(mapaActual > ultimoNivelGuardado){
				archivo.write(mapaActual + "\n");
			}else{
				archivo.write(ultimoNivelGuardado + "\n");
			}
			archivo.flush();
			archivo.close();
		}
		catch (IOException e) {}
		this.nivelesTerminados = 0;
		this.enemigosMuertos = 0;
		this.tiempoTotal = 0;
		this.hongosRecogidos = 0;
		this.monedasRecogidas = 0;
		this.vidasPerdidas = 0;
		this.mayorCantidadVidas = 0;
	}
	
	/**
	 * Awards a chained enemy kill. Values up to 1600 are added as points; anything larger grants a
	 * life instead. The value is always shown as floating text at x minus the scroll offset.
	 */
	public void comboEnemigos(int p, int x, int y)
	{
		this.reproducirSonidoMatar();
		if(p <= 1600)
			objetoEstadisticas.sumarPuntos(p);
		else{
			this.mayorCantidadVidas++;
			objetoEstadisticas.sumarVidas(1);
		}
		objetoTextoPuntos.agregarTexto(p, (int) (x - moverX), y);
	}
	
	public void sumarPuntosEnemigo(){
		this.enemigosMuertos++;
		objetoEstadisticas.sumarPuntos(PUNTOS_ENEMIGO);	
	}
	
	public void reproducirSonidoSalto()
	{
		if (sonido)
			administradorSonidos.reproducirSonido(sonido_saltar);
	}
	
	public void reproducirSonidoMoneda()
	{
		if (sonido)
			administradorSonidos.reproducirSonido(sonido_moneda);
	}
	
	public void reproducirSonidoMatar()
	{
		if (sonido)
			administradorSonidos.reproducirSonido(sonido_matar);
	}
	
	/**
	 * The music is always stopped; the win effect plays only when sound is on.
	 */
	public void reproducirSonidoGanar()
	{
		administradorSonidos.pararSonido(idSonidoFondo);
		if (sonido)
		{
			administradorSonidos.reproducirSonido(sonido_ganar);
		}
	}
	
	public void reproducirSonidoBloqueTierra()
	{
		if (sonido)
			administradorSonidos.reproducirSonido(sonido_bloque_tierra);
	}
	
	public void reproducirSonidoPerderVida()
	{
		administradorSonidos.pararSonido(idSonidoFondo);
		if (sonido)
		{
			administradorSonidos.reproducirSonido(sonido_perder);
		}
	}
	
	public void reproducirSonidoNuevaVida()
	{
		if (sonido)
			administradorSonidos.reproducirSonido(sonido_vida);
	}
	public void reproducirSonidoAgarrarHongo()
	{
		if (sonido)
			administradorSonidos.reproducirSonido(sonido_hongo);
	}
	
	/**
	 * Stores the new stream id so that pausing, dying or winning can stop this loop later.
	 */
	public void reproducirSonidoFondo()
	{
		if (musica && !menuPausaAbierto)
		{
			idSonidoFondo = administradorSonidos.reproducirSonido(sonido_fondo, true);
		}
	}
	
	/**
	 * Type 0 plays the coin-from-block effect; any other value plays the item-from-block effect.
	 */
	public void reproducirSonidoBloqueEspecial(int tipo)
	{
		if (tipo == 0)
		{
			administradorSonidos.reproducirSonido(sonido_bloque_moneda);
		}
		else
		{
			administradorSonidos.reproducirSonido(sonido_bloque_especial);
		}
	}
	
	/**
	 * Moves the column window to follow the scroll. When it advances, only the single new column
	 * at the leading edge is instantiated, after trimming objects that have left the window. Then
	 * it handles a timeout and removes dead enemies. For example, moverX -720 with 72 px tiles
	 * gives temp = -(-10 + 2) = 8.
	 */
	private void actualizar()
	{
		int temp = (int) -((moverX / tamCuadro) + SUMARLIMITE);
		if (mostrarDesde != temp)
		{
			if (temp > mostrarDesde)
			{
				mostrarHasta += (temp - mostrarDesde);
				mostrarDesde += (temp - mostrarDesde);
				// Columns past the end of the map have nothing to create; when moving left,
				// negative columns are likewise skipped.
				if(limiteVistoDer >= this.mostrarHasta){
					eliminarSobrantes();
					for(int i=0; i < PORCENTAJE_ESCALA; i++){
						crearObjeto(mapaObjetos[mostrarHasta][i], mostrarHasta, i);
					}
				}
			}
			else
			{
				mostrarHasta += (temp - mostrarDesde);
				mostrarDesde += (temp - mostrarDesde);
				if(mostrarDesde >= 0){
					eliminarSobrantes();
					for(int i=0; i < PORCENTAJE_ESCALA; i++){
						crearObjeto(mapaObjetos[mostrarDesde][i], mostrarDesde, i);
					}
				}
			}
		}
		// When the time reaches 0, the player is put in the losing state once. The flag is then
		// cleared so that this does not repeat every frame.
		if(objetoEstadisticas.obtenerTiempo() == 0)
		{
			if(objetoEstadisticas.obtenerActualizar())
			{
				objetoJugador.setPerdiendo();
				objetoEstadisticas.modificarActualizar(false);
			}
		}
		for (int i = 0; i <= lista_enemigos.size() - 1; i++)
		{
			// Enemies that report they can be removed are counted as kills and dropped, stepping
			// the index back after each removal.
			if (lista_enemigos.get(i).eliminarMuerto())
			{
				enemigosMuertos++;
				lista_enemigos.remove(i);
				i--;
			}
		}
	}
	
	/**
	 * Chooses one screen per frame, in priority order: statistics, lives, then the world. Only the
	 * world branch calls actualizar, so the level is frozen while either message screen is shown.
	 */
	@Override
	protected void onDraw(Canvas c)
	{
		if (gameLoop != null && c != null)
		{
			if (pantallaEstadisticas > 0)
			{
				mostrarEstadisticas(c);
			}
			else
			{
				if (pantallaVidas > 0)
				{
					mostrarPantallaVidas(c);
				}
				else
				{
					actualizar();
					// The world is painted back to front: sky and clouds, scenery, exits, flags,
					// blocks, coins, items, special blocks, enemies, hazards, floating points,
					// player, buttons, HUD and, last, the pause dialog.
					c.drawColor(Color.rgb(137, 227, 235));
					objetoNubes.onDraw(c);
					//Todos los objetos que se dibujaran en pantalla
					for (int i = 0; i <= lista_objetos_fondo.size() - 1;i++){
							lista_objetos_fondo.get(i).onDraw(c, (int) moverX);
					}
					for (int i = 0; i <= lista_objetos_salidas.size() - 1; i++){
						lista_objetos_salidas.get(i).onDraw(c, (int) moverX);
					}
					for (int i = 0; i <= lista_objetos_banderas.size() - 1; i++){
						lista_objetos_banderas.get(i).onDraw(c, (int) moverX);
					}
					for (int i = 0; i <= lista_bloques_solidos.size() - 1; i++){
						// Skips objects whose scrolled x is more than two tiles left of the screen
						// or more than one tile past its right edge.
						if (!((lista_bloques_solidos.get(i).getX() + moverX + (tamCuadro * 2)) < 0 || (lista_bloques_solidos.get(i).getX() + moverX) - tamCuadro > getWidth())){
							lista_bloques_solidos.get(i).onDraw(c, (int) moverX);
						}
					}
					for (int i = 0; i <= lista_objetos_monedas.size() - 1; i++){
						if (!((lista_objetos_monedas.get(i).getX() + moverX + (tamCuadro * 2)) < 0 || (lista_objetos_monedas.get(i).getX() + moverX) - tamCuadro > getWidth())){
							lista_objetos_monedas.get(i).onDraw(c, (int) moverX);
						}
					}
					for (int i = 0; i <= lista_objetos_especiales.size() - 1; i++){
						if (!((lista_objetos_especiales.get(i).getX() + moverX + (tamCuadro * 2)) < 0 || (lista_objetos_especiales.get(i).getX() + moverX) - tamCuadro > getWidth())){
							lista_objetos_especiales.get(i).onDraw(c, (int) moverX);
						}
					}
					for (int i = 0; i <= lista_bloques_especiales.size() - 1; i++){
						if (!((lista_bloques_especiales.get(i).getX() + moverX + (tamCuadro * 2)) < 0 || (lista_bloques_especiales.get(i).getX() + moverX) - tamCuadro > getWidth())){
							lista_bloques_especiales.get(i).onDraw(c, (int) moverX);
						}
					}
					for (int i = 0; i <= lista_enemigos.size() - 1; i++){
						lista_enemigos.get(i).onDraw(c, (int) moverX, menuPausaAbierto);
					}
					for (int i = 0; i <= lista_bloques_peligrosos.size() - 1; i++){
						if (!((lista_bloques_peligrosos.get(i).getX() + moverX + (tamCuadro * 2)) < 0 || (lista_bloques_peligrosos.get(i).getX() + moverX) - tamCuadro > getWidth())){
							lista_bloques_peligrosos.get(i).onDraw(c, (int) moverX);
						}
					}
					objetoTextoPuntos.onDraw(c, (int) moverX);
					objetoJugador.onDraw(c, menuPausaAbierto);
					if (controlBotones)
						objetoControles.onDraw(c);
					objetoEstadisticas.onDraw(c, menuPausaAbierto);
					if (menuPausaAbierto)
						objetoDialogoPausa.onDraw(c);
				}
			}
		}
	}
}
