/*
 * Drives the main menu activity and the game it starts under Robolectric, through the Anfitrion
 * and Juego helpers, and checks what reaches the player and the app's files: the end of the last
 * level, game over, pausing with Back, Continue from partida.save, the statistics and level-choice
 * dialogs, configuracion.config, the rating question, the ad view and the sounds. Each test seeds
 * the files it needs with Juego.escribir or Juego.guardarMapa before it starts the menu. It then
 * steps frames, keys and taps, and reads view fields by reflection. A game ends by finishing its
 * activity, and menuTrasElJuego then follows the intent back to the menu.
 */
package com.zenbenia.jump.adventure.free.bp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** The game and the menu together: its end, pause, saved game, statistics, settings, rating, ads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartidaTest {

	@Before
	public void sinConexion() {
		// Every test starts offline; only the ad test turns the connection on, and it does so
		// after its game is already running.
		Anfitrion.conexion(false);
	}

	/** Main menu, Continue. */
	private static Juego continuar(ActividadMenuPrincipal menu) {
		VistaMenu v = (VistaMenu) Anfitrion.vista(menu);
		// Thirty frames are drawn before any first tap on the menu, here and in every test that
		// opens it.
		Anfitrion.cuadros(v, 30);
		Anfitrion.tocar(v, Anfitrion.botonMenu(v, 0));
		// The activity the tap started is wrapped in a Juego so callers can read its map and
		// statistics.
		return new Juego(Anfitrion.seguir(menu));
	}

	private static VistaMenu menuTrasElJuego(Juego juego) {
		// peekNextStartedActivity leaves the intent queued, unlike getNextStartedActivity; the
		// class name check fails the helper if the game went anywhere but the main menu.
		Intent intent = shadowOf(juego.actividad).peekNextStartedActivity();
		assertEquals(ActividadMenuPrincipal.class.getName(), intent.getComponent().getClassName());
		// The followed menu's view gets the same 30 frames as a fresh one before it is returned.
		VistaMenu v = (VistaMenu) Anfitrion.vista(Anfitrion.seguir(juego.actividad));
		Anfitrion.cuadros(v, 30);
		return v;
	}

	/**
	 * Taps button boton of the pause dialog held in the view's objetoDialogoPausa field; as the
	 * pause test shows, 0 closes the dialog and resumes, and 1 finishes the game towards the menu.
	 */
	private static void pausa(Juego juego, int boton) {
		Anfitrion.tocar(juego.vista, Anfitrion.botonDialogo(juego.vista, ReflectionHelpers.getField(juego.vista, "objetoDialogoPausa"), boton));
	}

	@Test
	public void trasElUltimoNivelLasVidasSeVuelvenPuntosYVuelveElMenu() throws Exception {
		// The save's first value is the map, checked as 2 just below, and its second is the lives,
		// 3 here, which the score formula counts.
		Juego.escribir("partida.save", "2\n3\n0\n0\n");
		Juego juego = continuar(Anfitrion.iniciar());
		assertEquals(2, juego.campo("mapaActual"));
		juego.correr(600, true);
		// The remaining time is read before the closing frames, since the expected score
		// multiplies it by 10.
		int tiempo = juego.estadisticas().obtenerTiempo();
		juego.cuadros(400);
		assertTrue(juego.actividad.isFinishing());
		// Each of the 3 saved lives is worth 2000, on top of 20 and ten per unit of time; with
		// tiempo 40, for example, the score must be 20 + 400 + 6000 = 6420.
		assertEquals(4 * 5 + tiempo * 10 + 3 * 2000, juego.estadisticas().obtenerPuntos());
		assertEquals(0, (int) ReflectionHelpers.getField(menuTrasElJuego(juego), "verPantalla"));
		// The finished game leaves partida.save empty.
		assertEquals("", Juego.leer("partida.save"));
	}

	@Test
	public void conLaUltimaVidaPerdidaSeVeGameOverYVuelveElMenu() throws Exception {
		// One life left on map 1, so the next life lost ends the game.
		Juego.escribir("partida.save", "1\n1\n0\n0\n");
		Juego juego = continuar(Anfitrion.iniciar());
		juego.correrHastaPerderVida();
		juego.cuadros(100);
		// A hundred frames after the loss, the activity is still alive on the game over screen,
		// which is captured; it finishes within the next hundred.
		assertFalse(juego.actividad.isFinishing());
		Anfitrion.png(Anfitrion.cuadros(juego.vista, 1), "gameover");
		juego.cuadros(100);
		assertTrue(juego.actividad.isFinishing());
		menuTrasElJuego(juego);
		assertEquals("", Juego.leer("partida.save"));
	}

	@Test
	public void atrasPausaElNivelContinuarSigueYVolverAlMenuSale() {
		Juego juego = Juego.nuevo(Anfitrion.iniciar());
		Anfitrion.tecla(juego.actividad, KeyEvent.KEYCODE_BACK);
		assertTrue((boolean) ReflectionHelpers.getField(juego.vista, "menuPausaAbierto"));
		assertFalse(juego.actividad.isFinishing());
		// Right is pressed while the pause dialog is open; the column reads 2 after ten frames,
		// then 3 after only four frames once resumed, so the move waits until the dialog closes.
		juego.tecla(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		juego.cuadros(10);
		assertEquals(2f, juego.columna(), 0.01f);
		pausa(juego, 0);
		assertFalse((boolean) ReflectionHelpers.getField(juego.vista, "menuPausaAbierto"));
		juego.tecla(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		juego.cuadros(4);
		assertEquals(3f, juego.columna(), 0.01f);
		// A second Back reopens the dialog, and its button 1 finishes the activity towards the
		// menu.
		Anfitrion.tecla(juego.actividad, KeyEvent.KEYCODE_BACK);
		pausa(juego, 1);
		assertTrue(juego.actividad.isFinishing());
		menuTrasElJuego(juego);
	}

	@Test
	public void continuarRetomaLaPartidaGuardadaConSusVidasMonedasYPuntos() {
		Juego juego = Juego.nuevo(Anfitrion.iniciar());
		// A fresh game that loses one life and then leaves through the pause dialog must leave a
		// save that Continue restores.
		juego.correrHastaPerderVida();
		Anfitrion.tecla(juego.actividad, KeyEvent.KEYCODE_BACK);
		juego.cuadros(150);
		Anfitrion.tecla(juego.actividad, KeyEvent.KEYCODE_BACK);
		pausa(juego, 1);
		Juego otro = continuar((ActividadMenuPrincipal) Anfitrion.seguir(juego.actividad));
		assertEquals(1, otro.campo("mapaActual"));
		// A new game starts with 5 lives, as the 6 after rating shows, so 4 means one life lost;
		// the 15 points go with the 3 coins.
		assertEquals(4, otro.estadisticas().obtenerVidas());
		assertEquals(3, otro.estadisticas().obtenerMonedas());
		assertEquals(15, otro.estadisticas().obtenerPuntos());
	}

	@Test
	public void lasEstadisticasMuestranLoQueGuardoElJuego() throws Exception {
		Juego juego = Juego.nuevo(Anfitrion.iniciar());
		juego.correr(60, true);
		Anfitrion.tecla(juego.actividad, KeyEvent.KEYCODE_BACK);
		pausa(juego, 1);
		// Of these six values, the statistics dialog shows the first as the high score, 15, and
		// the fifth as the coins collected, 3.
		assertTrue(Juego.leer("estadisticas.data").startsWith("15\n5\n0\n5\n3\n0\n"));
		VistaMenu v = menuTrasElJuego(juego);
		// Menu button 3 opens the statistics in the view's objeto_dialogo field.
		Anfitrion.tocar(v, Anfitrion.botonMenu(v, 3));
		ObjetoDialogo dialogo = ReflectionHelpers.getField(v, "objeto_dialogo");
		assertTrue(dialogo.getVisible());
		// The dialog lines are joined with |, so the | after each number checks that the line ends
		// there, and 15 cannot pass as 150.
		String texto = String.join("|", (String[]) ReflectionHelpers.getField(dialogo, "texto"));
		assertTrue(texto, texto.contains("High score:     15|") && texto.contains("Coins collected:     3|"));
		Anfitrion.png(Anfitrion.cuadros(v, 1), "estadisticas");
	}

	@Test
	public void elegirNivelListaLosNivelesAlcanzadosYEmpiezaElElegido() {
		// With these statistics, the choice dialog lists two levels, and picking the second starts
		// map 2.
		Juego.escribir("estadisticas.data", "0\n0\n0\n0\n0\n0\n0\n1\n0\n2\n");
		ActividadMenuPrincipal menu = Anfitrion.iniciar();
		VistaMenu v = (VistaMenu) Anfitrion.vista(menu);
		Anfitrion.cuadros(v, 30);
		Anfitrion.pulsar(v, 1);
		// Menu button 17 opens the level choice held in objeto_dialogo_seleccionNivel.
		Anfitrion.tocar(v, Anfitrion.botonMenu(v, 17));
		ObjetoDialogoSeleccion dialogo = ReflectionHelpers.getField(v, "objeto_dialogo_seleccionNivel");
		assertTrue(dialogo.getVisible());
		assertEquals(2, ((String[]) ReflectionHelpers.getField(dialogo, "texto")).length);
		Anfitrion.png(Anfitrion.cuadros(v, 1), "elegirnivel");
		int x = ReflectionHelpers.getField(dialogo, "x"), y = ReflectionHelpers.getField(dialogo, "y");
		int dx = ReflectionHelpers.getField(dialogo, "x_boton_der"), dy = ReflectionHelpers.getField(dialogo, "y_botones");
		// The right arrow's offsets are relative to the dialog's x and y, so the tap lands 10
		// pixels inside it and moves the selection to index 1.
		Anfitrion.tocar(v, new android.graphics.Point(x + dx + 10, y + dy + 10));
		assertEquals(1, dialogo.getSeleccion());
		Anfitrion.tocar(v, Anfitrion.donde(ReflectionHelpers.getField(dialogo, "objeto_boton"), v.getWidth(), v.getHeight()));
		Juego juego = new Juego(Anfitrion.seguir(menu));
		// Index 1 starts map 2, so the indexes count levels from map 1.
		assertEquals(2, juego.campo("mapaActual"));
	}

	@Test
	public void laConfiguracionSeGuardaYLaRecibeLaPartidaSiguiente() throws Exception {
		ActividadMenuPrincipal menu = Anfitrion.iniciar();
		VistaMenu v = (VistaMenu) Anfitrion.vista(menu);
		Anfitrion.cuadros(v, 30);
		Anfitrion.tocar(v, Anfitrion.botonMenu(v, 12));
		Object dialogo = ReflectionHelpers.getField(v, "objeto_dialogo_configuracion");
		// Buttons 0 to 3 of the settings dialog are each tapped once; the first three values of
		// the file turn to 1, while 500 and the last 0 stay.
		for (int i = 0; i <= 3; i++) Anfitrion.tocar(v, Anfitrion.botonDialogo(v, dialogo, i));
		assertEquals("1\n1\n1\n500\n0\n", Juego.leer("configuracion.config"));
		Juego juego = Juego.nuevo(Anfitrion.iniciar());
		Intent intent = juego.actividad.getIntent();
		// Every extra defaults to true, so a missing extra fails too; all three being false
		// against 1 in the file means that 1 stands for off.
		assertFalse(intent.getBooleanExtra("musica", true) || intent.getBooleanExtra("sonidos", true) || intent.getBooleanExtra("control", true));
		assertFalse((boolean) ReflectionHelpers.getField(juego.vista, "controlBotones"));
	}

	/** Starts the app with this much play time in estadisticas.data; the rating question, if the menu asks. */
	private static ObjetoDialogoPregunta pregunta(ActividadMenuPrincipal[] menu, String tiempoJugado) {
		// The seventh value is the play time in seconds and the rest stay fixed, so only
		// tiempoJugado decides whether the question shows.
		Juego.escribir("estadisticas.data", "0\n0\n0\n0\n0\n0\n" + tiempoJugado + "\n0\n0\n1\n");
		menu[0] = Anfitrion.iniciar();
		Anfitrion.cuadros(Anfitrion.vista(menu[0]), 30);
		ObjetoDialogoPregunta dialogo = ReflectionHelpers.getField(Anfitrion.vista(menu[0]), "objeto_dialogo_pregunta");
		// A hidden dialog gives null, which the tests read as no question asked.
		return dialogo.getVisible() ? dialogo : null;
	}

	@Test
	public void laCalificacionSePreguntaTras500sDespuesVuelveAPreguntar500sMasTardeYNoNoPreguntaMas() throws Exception {
		// A one-slot array lets pregunta hand back the menu it started, whose view the taps need.
		ActividadMenuPrincipal[] menu = new ActividadMenuPrincipal[1];
		assertTrue(pregunta(menu, "499") == null);
		ObjetoDialogoPregunta dialogo = pregunta(menu, "500");
		// Button 2 puts the question off: at 999 nothing is asked, and at 1000 it is asked again.
		Anfitrion.tocar(Anfitrion.vista(menu[0]), Anfitrion.botonDialogo(Anfitrion.vista(menu[0]), dialogo, 2));
		assertFalse(dialogo.getVisible());
		assertTrue(pregunta(menu, "999") == null);
		dialogo = pregunta(menu, "1000");
		// Button 1 refuses: the file keeps 1000 as the fourth value and sets the last to 1, after
		// which even 90000 asks nothing.
		Anfitrion.tocar(Anfitrion.vista(menu[0]), Anfitrion.botonDialogo(Anfitrion.vista(menu[0]), dialogo, 1));
		assertEquals("0\n0\n0\n1000\n1\n", Juego.leer("configuracion.config"));
		assertTrue(pregunta(menu, "90000") == null);
	}

	@Test
	public void calificarAbreLaTiendaYLaPartidaSiguienteTieneUnaVidaMas() {
		ActividadMenuPrincipal[] menu = new ActividadMenuPrincipal[1];
		ObjetoDialogoPregunta dialogo = pregunta(menu, "600");
		Anfitrion.png(Anfitrion.cuadros(Anfitrion.vista(menu[0]), 1), "calificar");
		// Button 0 rates: it starts a view intent for the app's own store page, and the dialog
		// still holds its three buttons afterwards.
		Anfitrion.tocar(Anfitrion.vista(menu[0]), Anfitrion.botonDialogo(Anfitrion.vista(menu[0]), dialogo, 0));
		Intent tienda = shadowOf(menu[0]).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tienda.getAction());
		assertEquals("market://details?id=com.zenbenia.jump.adventure.free.bp", tienda.getDataString());
		assertEquals(3, ((List<?>) ReflectionHelpers.getField(dialogo, "lista_objetos_boton")).size());
		// The next new game starts with one life more than the usual 5.
		assertEquals(6, Juego.nuevo(Anfitrion.iniciar()).estadisticas().obtenerVidas());
	}

	@Test
	public void perderUnaVidaMuestraElAnuncioYCadaSegundaVezConConexionElMuroDeOfertas() {
		Juego.guardarMapa(2, "0,0,9;0,1,9;0,2,9;0,3,9;0,4,9;0,5,9;0,6,9;0,7,9;13,2,8;6,5,8;");
		Juego juego = Juego.personalizado(Anfitrion.iniciar());
		Anfitrion.conexion(true);
		View anuncio = Anfitrion.anuncio(juego.actividad);
		for (int vez = 1; vez <= 2; vez++) {
			juego.correrHastaPerderVida();
			assertEquals(View.VISIBLE, anuncio.getVisibility());
			// The assertion ties noneMatch to vez == 1, so the first loss must log no "my mopub
			// tag" line and the second at least one.
			assertEquals(vez == 1, ShadowLog.getLogsForTag("mopub").stream().noneMatch(l -> l.msg.equals("my mopub tag")));
			// 150 frames after each loss, the ad view is gone again.
			juego.cuadros(150);
			assertEquals(View.GONE, anuncio.getVisibility());
		}
	}

	private static List<ShadowSoundPool.Playback> sonidos(Juego juego) {
		Object administrador = ReflectionHelpers.getField(juego.vista, "administradorSonidos");
		// The SoundPool inside the view's sound manager is read through its shadow, whose
		// playedSounds list grows with each play call.
		return ReflectionHelpers.getField(Shadow.extract(ReflectionHelpers.getField(administrador, "administrador")), "playedSounds");
	}

	/** Robolectric's SoundPool, which also keeps the streams stopped. */
	@Implements(SoundPool.class)
	public static class SombraSoundPool extends ShadowSoundPool {
		/**
		 * Stream ids in the order stop was called with them; the music test expects exactly one,
		 * 1.
		 */
		final List<Integer> parados = new ArrayList<>();

		@Implementation
		protected void stop(int stream) {
			parados.add(stream);
		}
	}

	@Test
	@Config(shadows = SombraSoundPool.class)
	public void losSonidosYLaMusicaSuenanSoloSiLaConfiguracionLoPermite() throws Exception {
		Juego juego = Juego.nuevo(Anfitrion.iniciar());
		Anfitrion.esperar(() -> !sonidos(juego).isEmpty());
		// A loop of -1 repeats the stream without end, so the first sound played is the looping
		// one.
		assertEquals(-1, sonidos(juego).get(0).loop);
		juego.correr(30, false);
		// The looping stream plus three other sounds during 30 running frames.
		assertEquals(1 + 3, sonidos(juego).size());
		// Music and sounds both off, as the first two values are set to 1.
		Juego.escribir("configuracion.config", "1\n1\n0\n500\n0\n");
		Juego callado = Juego.nuevo(Anfitrion.iniciar());
		// With nothing expected to play, there is no condition to wait for, so a fixed 700 ms
		// gives any late playback time to show.
		Thread.sleep(700);
		callado.correr(30, false);
		assertTrue(sonidos(callado).isEmpty());
		// Only the first value is back at 0: music on, sounds off.
		Juego.escribir("configuracion.config", "0\n1\n0\n500\n0\n");
		Juego musica = Juego.nuevo(Anfitrion.iniciar());
		Anfitrion.esperar(() -> !sonidos(musica).isEmpty());
		musica.correrHastaPerderVida();
		SombraSoundPool sombra = Shadow.extract(ReflectionHelpers.getField(ReflectionHelpers.getField(musica.vista, "administradorSonidos"), "administrador"));
		// Losing a life stops exactly one stream, id 1.
		assertEquals(List.of(1), sombra.parados);
	}
}
