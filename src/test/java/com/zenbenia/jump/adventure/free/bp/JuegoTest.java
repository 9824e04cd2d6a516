/*
 * Robolectric tests of play in ActividadJuego, each started from the main menu with the network
 * reported off. Custom levels are written as mapa2.map before launch and opened through
 * Juego.personalizado, with mapa building their ground. Tests advance play frame by frame, steer
 * with keys or on-screen touches, and assert on ObjetoEstadisticas counters and on private fields
 * of VistaJuego. The last test builds ObjetoEstadisticas directly, using one ColorDrawable for
 * every image.
 */
package com.zenbenia.jump.adventure.free.bp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JuegoTest {

	@Before
	public void sinConexion() {
		Anfitrion.conexion(false);
	}

	/** Ground from column 0 to hasta, then the records given. */
	private static String mapa(int hasta, String resto) {
		StringBuilder m = new StringBuilder();
		// Ground records are type 0 on row 9, so hasta=2 gives 0,0,9;0,1,9;0,2,9; before resto.
		for (int c = 0; c <= hasta; c++) m.append("0,").append(c).append(",9;");
		return m.append(resto).toString();
	}

	private static void tocar(Juego juego, int x, int y) {
		Anfitrion.tocar(juego.vista, new Point(x, y));
		// The 40 frames after each tap let what the tap started play out before the next assert.
		juego.cuadros(40);
	}

	/** Holds right into whatever is there until a life is lost, and waits for the player to come back. */
	private static void perderVida(Juego juego) {
		int vidas = juego.estadisticas().obtenerVidas();
		// Gives up after 600 frames, so a level with nothing deadly ends the loop instead of
		// hanging.
		for (int i = 0; i < 600 && juego.estadisticas().obtenerVidas() == vidas; i++) {
			juego.tecla(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
			juego.cuadros(1);
		}
		juego.tecla(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
		juego.cuadros(150);
	}

	@Test
	public void nuevoJuegoAbreElNivel1ConLasOpcionesDeLaConfiguracion() {
		Juego juego = Juego.nuevo(Anfitrion.iniciar());
		Intent intent = juego.actividad.getIntent();
		assertEquals(1, intent.getIntExtra("nivel", 0));
		// No configuration file is written in this test, and sounds, music and control must all
		// arrive as true.
		assertTrue(intent.getBooleanExtra("sonidos", false) && intent.getBooleanExtra("musica", false) && intent.getBooleanExtra("control", false));
		assertEquals(1, juego.campo("mapaActual"));
		assertEquals(5, juego.estadisticas().obtenerVidas());
	}

	@Test
	public void unNivelSeJuegaConElPadHastaLaSalidaQueMuestraElResultadoYAbreElNivel2() {
		Juego juego = Juego.nuevo(Anfitrion.iniciar());
		// The first 60 frames must collect 3 coins worth 5 points each.
		juego.correr(60, true);
		assertEquals(3, juego.estadisticas().obtenerMonedas());
		assertEquals(15, juego.estadisticas().obtenerPuntos());
		juego.correr(400, true);
		assertTrue(juego.campo("pantallaEstadisticas") > 0);
		assertEquals(5, juego.estadisticas().obtenerVidas());
		// On finishing, each second left is worth 10 points; 300 seconds left would add 3000 to
		// the 15.
		int tiempo = juego.estadisticas().obtenerTiempo();
		juego.cuadros(200);
		assertEquals(2, juego.campo("mapaActual"));
		assertEquals(15 + tiempo * 10, juego.estadisticas().obtenerPuntos());
		// A value over 390 shows that the timer restarted for level 2.
		assertTrue(juego.estadisticas().obtenerTiempo() > 390);
		juego.correr(60, true);
		Anfitrion.png(Anfitrion.cuadros(juego.vista, 1), "nivel2");
	}

	/** Objects past the screen's right edge are dropped at the start and made again as their columns come in. */
	@Test
	public void lasMonedasMasAllaDeLaPantallaSeRecogenUnaVezCadaUna() {
		// The records at columns 20 and 21 lie past the 800 px screen, which is about 16.7 columns
		// of 48 px, so they are only made once they scroll in.
		Juego.guardarMapa(2, mapa(30, "13,2,8;4,21,8;4,20,8;"));
		Juego juego = Juego.personalizado(Anfitrion.iniciar());
		while (juego.columna() < 24) juego.correr(1, false);
		assertEquals(2, juego.estadisticas().obtenerMonedas());
	}

	@Test
	public void losBotonesEnPantallaCaminanMientrasSeTocanYSaltan() {
		Juego juego = Juego.nuevo(Anfitrion.iniciar());
		// Holding this point must move the player, and releasing it must stop him; (776, 456)
		// below must make him jump.
		Point derecha = new Point(72, 456);
		Anfitrion.tocar(juego.vista, MotionEvent.ACTION_DOWN, derecha);
		juego.cuadros(8);
		// Eight held frames bring the player to column 4, and releasing keeps him there.
		assertEquals(4f, juego.columna(), 0.01f);
		Anfitrion.tocar(juego.vista, MotionEvent.ACTION_UP, derecha);
		juego.cuadros(8);
		assertEquals(4f, juego.columna(), 0.01f);
		Anfitrion.tocar(juego.vista, MotionEvent.ACTION_DOWN, new Point(776, 456));
		juego.cuadros(10);
		// Mid-jump the y is above 300, and after landing it is back at 384, which is 8 rows of 48
		// px.
		assertTrue(juego.jugador().getY() < 300);
		juego.cuadros(30);
		assertEquals(384, juego.jugador().getY());
	}

	@Test
	public void conUnToqueLosBloquesGolpeadosDesdeAbajoDanMonedaHongoYMatanAlEnemigoDeEncima() {
		Juego.guardarMapa(2, mapa(16, "13,2,8;3,2,7;14,6,7;1,11,7;2,10,6;2,12,6;11,11,6;"));
		// The configuration file is replaced before launch, so the game reads these settings
		// rather than its defaults.
		Juego.escribir("configuracion.config", "0\n0\n1\n500\n0\n");
		Juego juego = Juego.personalizado(Anfitrion.iniciar());
		tocar(juego, 120, 336);
		assertEquals(1, juego.estadisticas().obtenerMonedas());
		assertEquals(5, juego.estadisticas().obtenerPuntos());
		tocar(juego, 312, 408);
		tocar(juego, 312, 300);
		assertEquals(1, juego.vista.obtenerListaObjetosEspeciales().size());
		tocar(juego, 456, 408);
		tocar(juego, 313, 320);
		// The special object is worth 500, so the points go from 5 to 505.
		assertEquals(505, juego.estadisticas().obtenerPuntos());
		assertTrue(juego.vista.obtenerListaObjetosEspeciales().isEmpty());
		tocar(juego, 552, 408);
		tocar(juego, 552, 300);
		// The enemy standing on the struck block adds 100, giving 605.
		assertEquals(605, juego.estadisticas().obtenerPuntos());
		assertTrue(juego.vista.obtenerListaEnemigos().get(0).getMuerto());
	}

	@Test
	public void dosEnemigosPisadosEnUnSaltoDanElDobleElSegundo() {
		Juego.guardarMapa(2, mapa(16, "13,7,1;11,8,8;11,9,8;"));
		Juego juego = Juego.personalizado(Anfitrion.iniciar());
		juego.cuadros(25);
		// The first stomp gives 100 and the second gives double, so 100 + 200 = 300.
		assertEquals(100, juego.estadisticas().obtenerPuntos());
		juego.cuadros(25);
		assertEquals(300, juego.estadisticas().obtenerPuntos());
		assertEquals(5, juego.estadisticas().obtenerVidas());
	}

	@Test
	public void pinchesYCaidaCuestanUnaVidaYSeVuelveALaUltimaBandera() {
		StringBuilder m = new StringBuilder(mapa(20, "13,2,8;17,4,8;6,8,8;5,17,9;5,18,9;"));
		// Removing the ground records at columns 17 and 18 opens a gap there.
		Juego.guardarMapa(2, m.toString().replace("0,17,9;0,18,9;", ""));
		Juego juego = Juego.personalizado(Anfitrion.iniciar());
		perderVida(juego);
		assertEquals(4, juego.estadisticas().obtenerVidas());
		float bandera = juego.columna();
		// The first lost life sends the player back near column 4, within 0.6.
		assertEquals(4f, bandera, 0.6f);
		juego.tecla(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		while (juego.columna() < 6.6f) juego.cuadros(1);
		juego.tecla(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
		perderVida(juego);
		assertEquals(3, juego.estadisticas().obtenerVidas());
		// The second return lands on the same column as the first, within 0.01.
		assertEquals(bandera, juego.columna(), 0.01f);
	}

	@Test
	public void elTiempoBajaCadaSegundoYAlAcabarCuestaUnaVida() {
		Juego juego = Juego.nuevo(Anfitrion.iniciar());
		// 78 frames at 26 per second take 3 seconds off 400, leaving 397.
		juego.cuadros(26 * 3);
		assertEquals(397, juego.estadisticas().obtenerTiempo());
		// With 1 second left, one more second plus 60 frames runs the time out and costs a life.
		juego.estadisticas().modificarTiempo(1);
		juego.cuadros(26 + 60);
		assertEquals(4, juego.estadisticas().obtenerVidas());
		juego.cuadros(150);
		// After the lost life the timer starts again near 400.
		assertTrue(juego.estadisticas().obtenerTiempo() > 395);
	}

	@Test
	public void cienMonedasDanUnaVida() {
		ColorDrawable d = new ColorDrawable();
		d.setBounds(0, 0, 32, 32);
		// Starts from 5 lives and 98 coins, so the second coin added below is the 100th.
		ObjetoEstadisticas e = new ObjetoEstadisticas(d, d, d, 5, 98, 400, 1, null, 480, 800);
		// The 100th coin returns true, adds a life and sets the coin count back to 0.
		assertFalse(e.sumarMoneda());
		assertTrue(e.sumarMoneda());
		assertEquals(6, e.obtenerVidas());
		assertEquals(0, e.obtenerMonedas());
	}
}
