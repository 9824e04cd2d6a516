/*
 * Robolectric test helper that does the host's part around the app's activities and SurfaceViews.
 * Tests start with iniciar, which builds StrtActivity and hands it to seguir. seguir turns each
 * started Intent into a built activity and then fires surfaceCreated, because nothing else creates
 * a surface under Robolectric. Frames are drawn by calling the view's onDraw onto one shared
 * bitmap (cuadros). Input goes through tocar and tecla, and each of them ends by running the main
 * looper so that posted work settles before the test asserts. Button positions come from each
 * button's own isTouch, reached through private lists read by reflection.
 */
package com.zenbenia.jump.adventure.free.bp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part, which a device does and Robolectric doesn't: the network's state, the
 * activities the app starts, the SurfaceView's surface, the frames' canvas, touches and keys.
 */
class Anfitrion {

	/** Connected through wifi, or not connected at all. */
	static void conexion(boolean conectado) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager sombra = shadowOf(cm);
		for (int tipo : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			// Only wifi is ever reported as connected and mobile is always down, so
			// conectado=false leaves both types disconnected.
			boolean arriba = conectado && tipo == ConnectivityManager.TYPE_WIFI;
			NetworkInfo info = ShadowNetworkInfo.newInstance(arriba ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
					tipo, 0, true, arriba ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
			// newInstance takes no type name, so mTypeName is set directly for code that reads
			// getTypeName.
			ReflectionHelpers.setField(info, "mTypeName", tipo == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
			sombra.setNetworkInfo(tipo, info);
		}
	}

	/** Starts the launcher and follows it into the main menu. */
	static ActividadMenuPrincipal iniciar() {
		Activity lanzador = Robolectric.buildActivity(StrtActivity.class).setup().get();
		return (ActividadMenuPrincipal) seguir(lanzador);
	}

	/** Opens the activity that a started last, as the system does, and creates its surface. */
	@SuppressWarnings("unchecked")
	static Activity seguir(Activity a) {
		// Takes the next recorded start off the shadow's queue, so each start is followed once. If
		// a started nothing, intent is null and getComponent throws.
		Intent intent = shadowOf(a).getNextStartedActivity();
		try {
			Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup drives the lifecycle up to visible, then esperar runs what those callbacks
			// posted before the surface is created.
			Activity siguiente = Robolectric.buildActivity(clase, intent).setup().get();
			esperar();
			superficie(vista(siguiente), true);
			return siguiente;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Creates the view's surface, as when it shows, or destroys it, as when the app goes to the background. */
	static void superficie(SurfaceView vista, boolean crear) {
		// Calls every callback registered on the fake holder with the view's holder, because no
		// real surface exists here to trigger them.
		for (SurfaceHolder.Callback c : ((ShadowSurfaceView) Shadow.extract(vista)).getFakeSurfaceHolder().getCallbacks()) {
			if (crear) c.surfaceCreated(vista.getHolder());
			else c.surfaceDestroyed(vista.getHolder());
		}
		esperar();
	}

	/** The i-th view of the RelativeLayout the activities set as their content. */
	private static android.view.View capa(Activity a, int i) {
		ViewGroup contenido = a.findViewById(android.R.id.content);
		// Assumes the content view's first child is a ViewGroup; index 0 is the SurfaceView and
		// index 1 is the banner.
		return ((ViewGroup) contenido.getChildAt(0)).getChildAt(i);
	}

	static SurfaceView vista(Activity a) {
		return (SurfaceView) capa(a, 0);
	}

	/** The banner ActividadJuego, ActividadEditor and ActividadMenuPrincipal lay over their view. */
	static android.view.View anuncio(Activity a) {
		return capa(a, 1);
	}

	/** Runs what other threads posted to the main thread. */
	static void esperar() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits up to 20 s for a condition, running the main thread's messages meanwhile. */
	static void esperar(BooleanSupplier condicion) {
		// Uses wall-clock time because the awaited work runs on other threads in real time.
		long limite = System.currentTimeMillis() + 20000;
		while (!condicion.getAsBoolean()) {
			if (System.currentTimeMillis() > limite) throw new AssertionError("timed out");
			esperar();
			try {
				// The short sleep gives those threads time to post before the looper runs again.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// A final idle runs whatever the finished work posted.
		esperar();
	}

	private static Bitmap imagen;

	/** Draws n frames of the view, as its game loop would on a device, and returns the last. */
	static Bitmap cuadros(SurfaceView v, int n) {
		// One bitmap is reused and remade only when the view's size changes, so a bitmap returned
		// earlier is overwritten by the next call.
		if (imagen == null || imagen.getWidth() != v.getWidth() || imagen.getHeight() != v.getHeight()) {
			imagen = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		}
		Canvas lienzo = new Canvas(imagen);
		for (int i = 0; i < n; i++) {
			// Draws while holding the holder's monitor, so drawing does not interleave with other
			// code that synchronizes on it.
			synchronized (v.getHolder()) {
				// onDraw is called through each concrete type. A SurfaceView of any other type
				// draws nothing, and the bitmap keeps its previous contents.
				if (v instanceof VistaMenu) ((VistaMenu) v).onDraw(lienzo);
				if (v instanceof VistaJuego) ((VistaJuego) v).onDraw(lienzo);
				if (v instanceof VistaEditor) ((VistaEditor) v).onDraw(lienzo);
			}
			// Posted work runs after every frame, so state can be followed frame by frame.
			esperar();
		}
		return imagen;
	}

	/** Whether the pixel at p shows the colour rgb, give or take what scaling changes. */
	static boolean color(Bitmap imagen, int x, int y, int rgb) {
		int c = imagen.getPixel(x, y);
		// Checks blue (shift 0), green (8) and red (16) and ignores alpha. Each channel may differ
		// by up to 12, so 0xf0e8c4 matches 0xf4ecc8 because every channel is off by 4.
		for (int corrimiento = 0; corrimiento <= 16; corrimiento += 8) {
			if (Math.abs(((c >> corrimiento) & 0xff) - ((rgb >> corrimiento) & 0xff)) > 12) return false;
		}
		return true;
	}

	static File png(Bitmap imagen, String nombre) {
		// Writes under target, relative to the working directory, which must already exist;
		// otherwise the stream fails and an IllegalStateException is thrown.
		File archivo = new File("target", nombre + ".png");
		try (FileOutputStream salida = new FileOutputStream(archivo)) {
			imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return archivo;
	}

	static void tocar(SurfaceView v, int accion, Point p) {
		// A single-pointer event with down time 0 and meta state 0. It is recycled right after
		// dispatch, so views must not keep it.
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), accion, p.x, p.y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		esperar();
	}

	/** A tap: down and up on the same point. */
	static void tocar(SurfaceView v, Point p) {
		tocar(v, MotionEvent.ACTION_DOWN, p);
		tocar(v, MotionEvent.ACTION_UP, p);
	}

	static void tecla(Activity a, int codigo) {
		// Dispatching to the activity rather than the view lets the activity's own key handling,
		// such as back, see the key.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, codigo));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, codigo));
		esperar();
	}

	/** The middle of where a menu button shows on screen, found by its own hit test. */
	static Point donde(Object boton, int ancho, int alto) {
		// Sums are long so that summing many coordinates cannot overflow.
		long sx = 0, sy = 0, n = 0;
		// Scans every second pixel and averages the points the button accepts, which gives the
		// centroid of its hit area. For example, a hit area of x 100..198 and y 50..98 averages to
		// (149, 74). Only ObjetoBotonMenu and ObjetoBotonMapaOnline are accepted; any other type
		// fails the cast.
		for (int y = 0; y < alto; y += 2) {
			for (int x = 0; x < ancho; x += 2) {
				boolean dentro = boton instanceof ObjetoBotonMenu ? ((ObjetoBotonMenu) boton).isTouch(x, y) : ((ObjetoBotonMapaOnline) boton).isTouch(x, y);
				if (dentro) { sx += x; sy += y; n++; }
			}
		}
		if (n == 0) throw new AssertionError("button not on screen");
		return new Point((int) (sx / n), (int) (sy / n));
	}

	/** Where the menu's button with this function shows. */
	static Point botonMenu(VistaMenu v, int funcion) {
		// The private list is looked up by its field name, so these helpers depend on that name
		// matching VistaMenu's field.
		List<ObjetoBotonMenu> botones = ReflectionHelpers.getField(v, "lista_objetos_boton");
		for (ObjetoBotonMenu b : botones) {
			// The first button with a matching function wins.
			if (b.getFuncion() == funcion) return donde(b, v.getWidth(), v.getHeight());
		}
		throw new AssertionError("no button " + funcion);
	}

	/** Where the i-th button of a dialog (its own list of ObjetoBotonMenu) shows. */
	static Point botonDialogo(SurfaceView v, Object dialogo, int i) {
		List<ObjetoBotonMenu> botones = ReflectionHelpers.getField(dialogo, "lista_objetos_boton");
		return donde(botones.get(i), v.getWidth(), v.getHeight());
	}

	/** Taps a menu button and draws until the next screen's buttons have slid in. */
	static void pulsar(VistaMenu v, int funcion) {
		tocar(v, botonMenu(v, funcion));
		// Positions read before these 25 frames have passed may still be mid-slide.
		cuadros(v, 25);
	}
}
