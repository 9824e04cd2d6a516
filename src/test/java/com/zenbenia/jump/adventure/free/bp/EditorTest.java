/*
 * Robolectric tests that drive the main menu and the level editor by tapping computed button
 * positions, with the network reported off before each test. Each test starts from menu(), which
 * launches the app and draws 30 frames so the buttons settle, and moves between activities with
 * Anfitrion.seguir. The editor test places, erases and scrolls objects, saves them to mapa1.map,
 * and checks that the saved level reloads in a new editor and survives a surface destroy and
 * create. The last test plays a stored custom level to its end and checks where the menu returns.
 */
package com.zenbenia.jump.adventure.free.bp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The menu's screens, the credits, the level editor and custom levels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

	@Before
	public void sinConexion() {
		Anfitrion.conexion(false);
	}

	private static VistaMenu menu() {
		VistaMenu v = (VistaMenu) Anfitrion.vista(Anfitrion.iniciar());
		Anfitrion.cuadros(v, 30);
		return v;
	}

	/** Each screen's buttons, all whole on the screen. */
	@Test
	public void cadaPantallaDelMenuMuestraSusBotonesEnteros() {
		VistaMenu v = menu();
		// Row i lists the button functions expected on screen i, and entrar[i] is the button
		// pressed to reach that screen, where 0 means stay. For screen 2, back first returns to
		// the main menu and then button 2 is pressed; screen 3 follows from button 5.
		int[][] pantallas = {{1, 2, 3, 4}, {16, 17, 18}, {5, 6, 14}, {7, 8, 9, 10, 11}};
		int[] entrar = {0, 1, 2, 5};
		for (int i = 0; i < pantallas.length; i++) {
			if (i == 2) Anfitrion.tecla((Activity) v.getContext(), KeyEvent.KEYCODE_BACK);
			if (i == 2) Anfitrion.cuadros(v, 25);
			if (entrar[i] != 0) Anfitrion.pulsar(v, entrar[i]);
			Anfitrion.png(Anfitrion.cuadros(v, 1), "menu" + i);
			for (int funcion : pantallas[i]) {
				Point p = Anfitrion.botonMenu(v, funcion);
				// The centre must lie inside the 800x480 screen with margins: 20 px vertically,
				// 100 px on the left and 20 px on the right.
				assertTrue(p.y > 20 && p.y < 460 && p.x > 100 && p.x < 780);
			}
		}
	}

	@Test
	public void losCreditosSeMuestranYUnToqueLosCierra() {
		VistaMenu v = menu();
		// Button 4 opens the credits, and a tap at the screen's centre closes them again.
		Anfitrion.tocar(v, Anfitrion.botonMenu(v, 4));
		ObjetoDialogo dialogo = ReflectionHelpers.getField(v, "objeto_dialogo");
		assertTrue(dialogo.getVisible());
		assertEquals("Programming:", ((String[]) ReflectionHelpers.getField(dialogo, "texto"))[1]);
		Anfitrion.png(Anfitrion.cuadros(v, 1), "creditos");
		Anfitrion.tocar(v, new Point(400, 240));
		assertFalse(dialogo.getVisible());
	}

	/** Level editor, Create level, Custom level n. */
	private static VistaEditor editor(VistaMenu v, int n) {
		// Buttons 2 and then 6 reach the screen whose button 6+n opens custom level n; for n=1
		// that is button 7.
		Anfitrion.pulsar(v, 2);
		Anfitrion.pulsar(v, 6);
		Anfitrion.tocar(v, Anfitrion.botonMenu(v, 6 + n));
		Activity editor = Anfitrion.seguir((Activity) v.getContext());
		assertTrue(editor instanceof ActividadEditor);
		return (VistaEditor) Anfitrion.vista(editor);
	}

	/** Opens the selection dialog, steps its arrows (right if pasos > 0) and presses OK. */
	private static void elegir(VistaEditor e, int pasos) {
		// A tap at (650, 20) must open the selection dialog, which the next assert checks.
		Anfitrion.tocar(e, new Point(650, 20));
		ObjetoDialogoSeleccion dialogo = ReflectionHelpers.getField(e, "objetoDialogo");
		assertTrue(dialogo.getVisible());
		int x = ReflectionHelpers.getField(dialogo, "x"), y = ReflectionHelpers.getField(dialogo, "y");
		int flecha = ReflectionHelpers.getField(dialogo, pasos > 0 ? "x_boton_der" : "x_boton_izq");
		int yBotones = ReflectionHelpers.getField(dialogo, "y_botones");
		// Each arrow tap lands 10 px inside the arrow, at the dialog's origin plus the arrow's
		// offsets. For example, x=100, x_boton_der=300, y=50 and y_botones=200 give (410, 260).
		for (int i = 0; i < Math.abs(pasos); i++) Anfitrion.tocar(e, new Point(x + flecha + 10, y + yBotones + 10));
		Anfitrion.tocar(e, Anfitrion.donde(ReflectionHelpers.getField(dialogo, "objeto_boton"), e.getWidth(), e.getHeight()));
		assertFalse(dialogo.getVisible());
	}

	private static Point celda(int columna, int fila) {
		// Cells are 48 px square and the point is the cell's centre, so column 2, row 9 gives
		// (120, 456).
		return new Point(columna * 48 + 24, fila * 48 + 24);
	}

	@Test
	public void elEditorColocaBorraDesplazaGuardaYVuelveAlMenu() throws Exception {
		VistaEditor e = editor(menu(), 1);
		elegir(e, 1);
		// Two taps on (2, 9) keep a single object there, and the drag adds (3, 9) and (4, 9), for
		// three in all.
		Anfitrion.tocar(e, celda(2, 9));
		Anfitrion.tocar(e, celda(2, 9));
		Anfitrion.tocar(e, MotionEvent.ACTION_MOVE, celda(3, 9));
		Anfitrion.tocar(e, MotionEvent.ACTION_MOVE, celda(4, 9));
		List<ObjetoEditor> objetos = ReflectionHelpers.getField(e, "lista_objetos_editor");
		assertEquals(3, objetos.size());
		// After the selection steps two places left, a tap on (4, 9) removes that object instead
		// of adding one.
		elegir(e, -2);
		Anfitrion.tocar(e, celda(4, 9));
		assertEquals(2, objetos.size());
		Anfitrion.png(Anfitrion.cuadros(e, 1), "editor");
		// The hold lasts exactly 6 drawn frames, and the scroll offset must then be -90.
		Anfitrion.tocar(e, MotionEvent.ACTION_DOWN, new Point(776, 20));
		Anfitrion.cuadros(e, 6);
		Anfitrion.tocar(e, MotionEvent.ACTION_UP, new Point(776, 20));
		assertEquals(-90, (int) ReflectionHelpers.getField(e, "moverX"));
		Activity actividad = (Activity) e.getContext();
		// Back opens the options dialog and shows the banner; the dialog's first button saves and
		// hides the banner again.
		Anfitrion.tecla(actividad, KeyEvent.KEYCODE_BACK);
		assertEquals(android.view.View.VISIBLE, Anfitrion.anuncio(actividad).getVisibility());
		Object opciones = ReflectionHelpers.getField(e, "objetoDialogoOpciones");
		Anfitrion.tocar(e, Anfitrion.botonDialogo(e, opciones, 0));
		assertEquals(android.view.View.GONE, Anfitrion.anuncio(actividad).getVisibility());
		// One type,column,row record per object, each followed by ';'. The erased (4, 9) is
		// absent.
		assertEquals("1,2,9;1,3,9;", Juego.leer("mapa1.map"));
		Anfitrion.tecla(actividad, KeyEvent.KEYCODE_BACK);
		// Button 2 of the options dialog finishes the editor and starts the menu.
		Anfitrion.tocar(e, Anfitrion.botonDialogo(e, opciones, 2));
		assertTrue(actividad.isFinishing());
		VistaMenu v = (VistaMenu) Anfitrion.vista(Anfitrion.seguir(actividad));
		Anfitrion.cuadros(v, 30);
		// The menu comes back on screen 3, not on the main menu.
		assertEquals(3, (int) ReflectionHelpers.getField(v, "verPantalla"));
		// Button 7 reopens custom level 1 from the saved file. Its two objects must still be there
		// after the surface is destroyed and created, as when the app goes to the background.
		Anfitrion.tocar(v, Anfitrion.botonMenu(v, 7));
		VistaEditor otra = (VistaEditor) Anfitrion.vista(Anfitrion.seguir((Activity) v.getContext()));
		assertEquals(2, ((List<?>) ReflectionHelpers.getField(otra, "lista_objetos_editor")).size());
		Anfitrion.superficie(otra, false);
		Anfitrion.superficie(otra, true);
		assertEquals(2, ((List<?>) ReflectionHelpers.getField(otra, "lista_objetos_editor")).size());
	}

	@Test
	public void unNivelPersonalizadoSeJuegaYAlTerminarVuelveAlMenuDeNiveles() {
		// Custom level 1 is stored before the menu starts, with ground in columns 0 to 7 of row 9
		// and records of types 13 and 15 on row 8.
		Juego.guardarMapa(1, "0,0,9;0,1,9;0,2,9;0,3,9;0,4,9;0,5,9;0,6,9;0,7,9;13,1,8;15,5,8;");
		VistaMenu v = menu();
		// Buttons 2 and then 5 reach the screen where button 7 plays custom level 1.
		Anfitrion.pulsar(v, 2);
		Anfitrion.pulsar(v, 5);
		Anfitrion.tocar(v, Anfitrion.botonMenu(v, 7));
		Juego juego = new Juego(Anfitrion.seguir((Activity) v.getContext()));
		assertTrue(juego.actividad.getIntent().getBooleanExtra("editor", false));
		// Running ends the level, and the 300 frames after that cover the results; then the game
		// finishes and the menu reopens on screen 2.
		juego.correr(100, false);
		assertTrue(juego.campo("pantallaEstadisticas") > 0);
		juego.cuadros(300);
		assertTrue(juego.actividad.isFinishing());
		VistaMenu otro = (VistaMenu) Anfitrion.vista(Anfitrion.seguir(juego.actividad));
		assertEquals(2, (int) ReflectionHelpers.getField(otro, "verPantalla"));
	}
}
