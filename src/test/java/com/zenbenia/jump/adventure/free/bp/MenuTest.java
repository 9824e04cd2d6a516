/*
 * Robolectric tests of the main menu. The first checks the colour of a drawn button pixel, that
 * back undoes a screen change, and that back on the main menu finishes the activity. The second
 * reports a connection and checks that a tap is ignored while the loading dialog covers the menu,
 * and works once it hides.
 */
package com.zenbenia.jump.adventure.free.bp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
	private static final int COLOR_BOTON = 0xf4ecc8;

	@Test
	public void elLanzadorAbreElMenuQueDibujaSusBotonesYAtrasVuelveYSale() {
		Anfitrion.conexion(false);
		ActividadMenuPrincipal menu = Anfitrion.iniciar();
		VistaMenu v = (VistaMenu) Anfitrion.vista(menu);
		Bitmap pantalla = Anfitrion.cuadros(v, 30);
		Point nuevo = Anfitrion.botonMenu(v, 1);
		// Samples 18 px above the button's centre, which must be the button colour within 12 per
		// channel.
		assertTrue(Anfitrion.color(pantalla, nuevo.x, nuevo.y - 18, COLOR_BOTON));

		Anfitrion.pulsar(v, 1);
		assertEquals(4, (int) ReflectionHelpers.getField(v, "verPantalla"));
		Anfitrion.tecla(menu, KeyEvent.KEYCODE_BACK);
		assertFalse(menu.isFinishing());
		assertEquals(0, (int) ReflectionHelpers.getField(v, "verPantalla"));
		Anfitrion.tecla(menu, KeyEvent.KEYCODE_BACK);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void conConexionElAnuncioIntersticialTapaElMenuHastaQueTerminaSuEspera() {
		Anfitrion.conexion(true);
		ActividadMenuPrincipal menu = Anfitrion.iniciar();
		VistaMenu v = (VistaMenu) Anfitrion.vista(menu);
		Anfitrion.cuadros(v, 30);
		ObjetoDialogo cargando = ReflectionHelpers.getField(v, "dialogoCargando");
		assertTrue(cargando.getVisible());
		Anfitrion.tocar(v, Anfitrion.botonMenu(v, 1));
		assertEquals(0, (int) ReflectionHelpers.getField(v, "verPantalla"));
		// Waits up to 20 s of real time, because the loading ends on another thread.
		Anfitrion.esperar(() -> !cargando.getVisible());
		Anfitrion.pulsar(v, 1);
		assertEquals(4, (int) ReflectionHelpers.getField(v, "verPantalla"));
	}
}
