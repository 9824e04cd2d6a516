/*
 * Test-side driver for one running ActividadJuego. It holds the activity and its VistaJuego, reads
 * private game state by reflection, and advances play by drawing frames through Anfitrion. Static
 * helpers open a game from the main menu (nuevo for the first level, personalizado for custom
 * level 2) and read or write the app's private files, which is how tests place levels before the
 * menu starts. correr steers the player with the D-pad, reading the level grid every frame.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A game in ActividadJuego, played as a user would: keys, touches and the frames between. */
class Juego {
	final Activity actividad;
	final VistaJuego vista;

	Juego(Activity actividad) {
		this.actividad = actividad;
		this.vista = (VistaJuego) Anfitrion.vista(actividad);
	}

	/** Main menu, New game, New game. */
	static Juego nuevo(ActividadMenuPrincipal menu) {
		VistaMenu v = (VistaMenu) Anfitrion.vista(menu);
		Anfitrion.cuadros(v, 30);
		Anfitrion.pulsar(v, 1);
		Anfitrion.tocar(v, Anfitrion.botonMenu(v, 16));
		return new Juego(Anfitrion.seguir(menu));
	}

	/** Keeps mapaN.map in the app's files, as the editor saves it. */
	static void guardarMapa(int n, String mapa) {
		escribir("mapa" + n + ".map", mapa);
	}

	static void escribir(String archivo, String texto) {
		try (FileOutputStream salida = RuntimeEnvironment.getApplication().openFileOutput(archivo, Context.MODE_PRIVATE)) {
			salida.write(texto.getBytes());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static String leer(String archivo) throws IOException {
		// Reads from the same app files directory that openFileOutput writes to.
		return new String(Files.readAllBytes(RuntimeEnvironment.getApplication().getFileStreamPath(archivo).toPath()));
	}

	/** Main menu, Level editor, Play level, Custom level 2. */
	static Juego personalizado(ActividadMenuPrincipal menu) {
		VistaMenu v = (VistaMenu) Anfitrion.vista(menu);
		Anfitrion.cuadros(v, 30);
		Anfitrion.pulsar(v, 2);
		Anfitrion.pulsar(v, 5);
		// Button 8 on that screen is custom level 2.
		Anfitrion.tocar(v, Anfitrion.botonMenu(v, 8));
		return new Juego(Anfitrion.seguir(menu));
	}

	ObjetoJugador jugador() {
		return ReflectionHelpers.getField(vista, "objetoJugador");
	}

	ObjetoEstadisticas estadisticas() {
		return ReflectionHelpers.getField(vista, "objetoEstadisticas");
	}

	int campo(String nombre) {
		return ReflectionHelpers.getField(vista, nombre);
	}

	/** The column of the level the player's left edge is in. */
	float columna() {
		// The level x is the screen x minus the scroll offset, divided by the block size. For
		// example, x 240, offset -96 and size 48 give column 7.
		return (jugador().getX() - vista.obtenerMoverX()) / vista.obtenerTamBloques();
	}

	void tecla(int accion, int codigo) {
		actividad.dispatchKeyEvent(new KeyEvent(accion, codigo));
	}

	void cuadros(int n) {
		// Stops early once the activity finishes, so no frames are drawn for a closed game.
		for (int i = 0; i < n && !actividad.isFinishing(); i++) Anfitrion.cuadros(vista, 1);
	}

	/**
	 * Holds the D-pad right, as a held key repeats, and presses up just before each box and gap
	 * (and spikes, if saltarPinches), for n frames or until the level's results show.
	 */
	void correr(int n, boolean saltarPinches) {
		// Ends after n frames, when the activity finishes, or when pantallaEstadisticas becomes
		// non-zero.
		for (int i = 0; i < n && !actividad.isFinishing() && campo("pantallaEstadisticas") == 0; i++) {
			// Right is sent down again every frame to mimic key repeat.
			tecla(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
			int[][] mapa = ReflectionHelpers.getField(vista, "mapaObjetos");
			float x = columna();
			for (int c = 0; c < mapa.length; c++) {
				// Column c counts as an obstacle from its rows 8 and 9. Code 6 on row 8 only
				// counts when saltarPinches is set.
				boolean obstaculo = mapa[c][8] == 2 || mapa[c][9] != 0 || (saltarPinches && mapa[c][8] == 6);
				// Up is pressed while the player is between 1.6 and 0.2 columns before c; for c=10
				// that is 8.4 < x < 9.8.
				if (obstaculo && x > c - 1.6f && x < c - 0.2f) tecla(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
			}
			Anfitrion.cuadros(vista, 1);
		}
		// Right is released at the end so the next call starts with no key held.
		tecla(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
	}

	/** Runs as correr does, jumping no spikes, until a life is lost (600 frames at most). */
	void correrHastaPerderVida() {
		int vidas = estadisticas().obtenerVidas();
		// Each step is one frame of correr, so the lives are checked after every frame.
		for (int i = 0; i < 600 && estadisticas().obtenerVidas() == vidas; i++) correr(1, false);
	}
}
