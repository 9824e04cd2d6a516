/*
 * Robolectric tests of sending and browsing online levels against ServidorNiveles, which is
 * started on port 80 before each test and stopped after it. subir posts levels directly to the
 * server, and the app's own requests are answered while it runs. lento keeps the server busy with
 * an unfinished request to check that the app stays responsive and shows its loading dialog while
 * it waits. dialogo and lista wait for the app's network work to end before reading results.
 */
package com.zenbenia.jump.adventure.free.bp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.List;

import levels.ServidorNiveles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Send levels and Online levels, against the levels server's stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineTest {
	private static final String NIVEL = "0,0,9;0,1,9;0,2,9;0,3,9;0,4,9;0,5,9;0,6,9;0,7,9;13,1,8;15,5,8;";
	private HttpServer servidor;

	@Before
	public void iniciar() throws Exception {
		Anfitrion.conexion(false);
		// Port 80 must be free to bind when the tests run.
		servidor = ServidorNiveles.iniciar(80);
	}

	@After
	public void parar() {
		// The field is null when a test has already stopped the server itself.
		if (servidor != null) servidor.stop(0);
	}

	private static void subir(String nombre) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://levels.example/mapas/subirmapa.php").openConnection();
		c.setDoOutput(true);
		try (OutputStream salida = c.getOutputStream()) {
			// Only the level is URL-encoded; the name is sent as given, so it must need no
			// encoding.
			salida.write(("mapa=" + java.net.URLEncoder.encode(NIVEL, "UTF-8") + "&nombre=" + nombre).getBytes());
		}
		assertEquals(200, c.getResponseCode());
	}

	/**
	 * A slow network: holds the server with a request whose body comes 3 s later, so what the app
	 * asks meanwhile waits. Returns whether, half a second after the action, the main thread still
	 * runs and the loading dialog shows over the menu.
	 */
	private static boolean lento(VistaMenu v, Runnable accion) throws Exception {
		Socket otro = new Socket("127.0.0.1", 80);
		// The headers announce one body byte but the byte is not sent, so the server stays inside
		// this request.
		otro.getOutputStream().write("POST /mapas/cargardetalles.php HTTP/1.1\r\nHost: levels.example\r\nContent-Length: 1\r\n\r\n".getBytes());
		// Gives the server time to accept the connection and start reading before the app's
		// request.
		Thread.sleep(300);
		new Thread(() -> {
			try (Socket s = otro) {
				// After 3 s the missing byte is sent and the response read, which releases the
				// server; the socket closes with the try.
				Thread.sleep(3000);
				s.getOutputStream().write('x');
				s.getInputStream().read();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}).start();
		accion.run();
		// Ten rounds of idle plus 50 ms make the half second, all while the server is still held.
		for (int i = 0; i < 10; i++) {
			Anfitrion.esperar();
			Thread.sleep(50);
		}
		return ((ObjetoDialogo) ReflectionHelpers.getField(v, "dialogoCargando")).getVisible();
	}

	private static String[] dialogo(VistaMenu v) {
		ObjetoDialogo cargando = ReflectionHelpers.getField(v, "dialogoCargando");
		ObjetoDialogo dialogo = ReflectionHelpers.getField(v, "objeto_dialogo");
		// Waits until the result dialog shows and loading has ended, then reads the text and
		// closes the dialog with a tap at the centre.
		Anfitrion.esperar(() -> dialogo.getVisible() && !cargando.getVisible());
		String[] texto = ReflectionHelpers.getField(dialogo, "texto");
		Anfitrion.tocar(v, new Point(400, 240));
		return texto;
	}

	/** Main menu, Level editor: the screen with Send levels. */
	private static VistaMenu enviar() {
		VistaMenu v = (VistaMenu) Anfitrion.vista(Anfitrion.iniciar());
		Anfitrion.cuadros(v, 30);
		Anfitrion.pulsar(v, 2);
		return v;
	}

	@Test
	public void enviarNivelesSubeLosGuardadosUnaVezYSinServidorMuestraElError() throws Exception {
		Juego.guardarMapa(1, NIVEL);
		Juego.guardarMapa(3, NIVEL);
		VistaMenu v = enviar();
		// Two saved levels are sent once; a second press must report that they were already sent.
		assertTrue(lento(v, () -> Anfitrion.tocar(v, Anfitrion.botonMenu(v, 14))));
		assertEquals("Levels received!", dialogo(v)[1]);
		Anfitrion.tocar(v, Anfitrion.botonMenu(v, 14));
		assertEquals("Your levels were already sent.", dialogo(v)[2]);
		// After one more upload the online list must hold 3 entries, and the second must be named
		// mapa3.
		subir("otro");
		VistaMenu online = menuOnline();
		Anfitrion.tocar(online, Anfitrion.botonMenu(online, 18));
		List<ObjetoBotonMapaOnline> lista = lista(online);
		assertEquals(3, lista.size());
		assertEquals("mapa3", ReflectionHelpers.getField(lista.get(1), "texto"));
		// With the server stopped, a send from a fresh menu must report failure.
		servidor.stop(0);
		servidor = null;
		VistaMenu sinServidor = enviar();
		Anfitrion.tocar(sinServidor, Anfitrion.botonMenu(sinServidor, 14));
		assertEquals("Your levels could not be sent.", dialogo(sinServidor)[2]);
	}

	/** Main menu, New game: the screen with Online levels. */
	private static VistaMenu menuOnline() {
		VistaMenu v = (VistaMenu) Anfitrion.vista(Anfitrion.iniciar());
		Anfitrion.cuadros(v, 30);
		Anfitrion.pulsar(v, 1);
		return v;
	}

	private static List<ObjetoBotonMapaOnline> lista(VistaMenu v) {
		List<ObjetoBotonMapaOnline> lista = ReflectionHelpers.getField(v, "lista_objetos_boton_mapaonline");
		ObjetoDialogo cargando = ReflectionHelpers.getField(v, "dialogoCargando");
		Anfitrion.esperar(() -> !lista.isEmpty() && !cargando.getVisible());
		return lista;
	}

	/** Taps the online button with this id. */
	private static void tocar(VistaMenu v, String id) {
		for (ObjetoBotonMapaOnline b : lista(v)) {
			if (b.getID().equals(id)) {
				Anfitrion.tocar(v, Anfitrion.donde(b, v.getWidth(), v.getHeight()));
				return;
			}
		}
		throw new AssertionError("no online button " + id);
	}

	@Test
	public void losNivelesOnlineSePaginanMuestranSusDetallesSeJueganYSeVuelveALaMismaPagina() throws Exception {
		// Ten uploads are more than one page holds.
		for (int i = 1; i <= 10; i++) subir("nivel" + i);
		VistaMenu v = menuOnline();
		assertTrue(lento(v, () -> Anfitrion.tocar(v, Anfitrion.botonMenu(v, 18))));
		assertEquals(9, lista(v).size());
		Anfitrion.png(Anfitrion.cuadros(v, 1), "online");
		// The button with id -1 pages forward, and the next page shows 3 buttons; -2, used at the
		// end, pages back to 9.
		tocar(v, "-1");
		Anfitrion.esperar(() -> lista(v).size() == 3);
		ObjetoDialogoPregunta detalles = ReflectionHelpers.getField(v, "objeto_dialogo_online");
		// Details load through the held server, so right after the tap the details dialog must
		// still be hidden.
		assertTrue(lento(v, () -> tocar(v, "10")) && !detalles.getVisible());
		Anfitrion.esperar(detalles::getVisible);
		String texto = String.join("|", (String[]) ReflectionHelpers.getField(detalles, "texto"));
		// The date may come with or without seconds.
		assertTrue(texto, texto.matches("\\|Name:\\|nivel10\\|\\|Date and time:\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d(:\\d\\d)?\\|\\|Played:\\|0 times\\|"));
		Anfitrion.png(Anfitrion.cuadros(v, 1), "detalles");
		Activity menu = (Activity) v.getContext();
		// Button 0 of the details dialog starts the level, and the menu finishes only after the
		// slow request ends.
		assertTrue(lento(v, () -> Anfitrion.tocar(v, Anfitrion.botonDialogo(v, detalles, 0))) && !menu.isFinishing());
		Anfitrion.esperar(menu::isFinishing);
		Juego juego = new Juego(Anfitrion.seguir(menu));
		assertTrue(juego.vista.obtenerNivelOnline());
		// The level is run to its end and the results are given time, after which the game returns
		// to the menu.
		juego.correr(100, false);
		juego.cuadros(300);
		VistaMenu vuelta = (VistaMenu) Anfitrion.vista(Anfitrion.seguir(juego.actividad));
		assertEquals(3, lista(vuelta).size());
		// paginaActual 1 is the page that was left, the one with 3 buttons.
		assertEquals(1, (int) ReflectionHelpers.getField(vuelta, "paginaActual"));
		tocar(vuelta, "10");
		Anfitrion.esperar(((ObjetoDialogoPregunta) ReflectionHelpers.getField(vuelta, "objeto_dialogo_online"))::getVisible);
		// The play count must now be 1.
		assertTrue(String.join("|", (String[]) ReflectionHelpers.getField(ReflectionHelpers.getField(vuelta, "objeto_dialogo_online"), "texto")).contains("|1 times|"));
		// Button 1 of the details dialog is tapped before paging back.
		Anfitrion.tocar(vuelta, Anfitrion.botonDialogo(vuelta, ReflectionHelpers.getField(vuelta, "objeto_dialogo_online"), 1));
		tocar(vuelta, "-2");
		Anfitrion.esperar(() -> lista(vuelta).size() == 9);
	}
}
