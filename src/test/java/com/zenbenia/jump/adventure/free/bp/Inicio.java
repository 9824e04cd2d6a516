/*
 * Single smoke test: it turns the network off, launches through StrtActivity, draws 30 menu frames
 * and saves the last one as a PNG whose path it prints.
 */
package com.zenbenia.jump.adventure.free.bp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the launcher opens the main menu, on an 800x480 screen, and its screen is written to
 * target/inicio.png. Run it with: mvn -q test -Dtest=Inicio
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Inicio {
	@Test
	public void iniciar() {
		Anfitrion.conexion(false);
		ActividadMenuPrincipal menu = Anfitrion.iniciar();
		// Thirty frames let the menu's buttons settle before the capture.
		System.out.println("wrote " + Anfitrion.png(Anfitrion.cuadros(Anfitrion.vista(menu), 30), "inicio"));
	}
}
