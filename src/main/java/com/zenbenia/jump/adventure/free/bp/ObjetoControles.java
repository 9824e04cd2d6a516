/*
 * Draws the translucent left, right and jump touch buttons along the bottom of the screen and maps
 * a touch point to the one that was hit. All three buttons use the size of the left button image.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class ObjetoControles
{
	private Drawable img_botonI;
	private Drawable img_botonD;
	private Drawable img_botonS;

	private int ancho;
	private int alto;

	private int anchoPantalla;
	private int altoPantalla;

	/**
	 * At 100 out of 255, the buttons are drawn at roughly 40% opacity.
	 */
	private static int TRANSPARENCIA = 100; // 0-255

public ObjetoControles(Drawable iIzquierda, Drawable iDerecha, Drawable iSaltar, float escala, int anchoP, int altoP)
	{
		img_botonI = iIzquierda;
		img_botonD = iDerecha;
		img_botonS = iSaltar;

		ancho = (int)(img_botonI.getIntrinsicWidth()*escala);
		alto = (int)(img_botonI.getIntrinsicHeight()*escala);

		anchoPantalla = anchoP;
		altoPantalla = altoP;
	}

/**
 * Checks run in order, so a touch at exactly x equal to ancho goes to the right button. Left and
 * right sit side by side from x 0, the jump button hugs the right edge, and all three occupy the
 * bottom alto pixels.
 */
public int isTocado(float x, float y)
	{
		//1 = Izquierda, 2 = Derecha, 3 = Salto, 0 = Fuera del boton.

		if (x < ancho && y >= altoPantalla - alto)
			{
				return 1;
			}

		else if (x >= ancho && x <= ancho*2 && y >= altoPantalla - alto)
			{
				return 2;
			}

		else if (x >= anchoPantalla - ancho && y >= altoPantalla - alto)
			{
				return 3;
			}

		else
			{
				return 0;
			}
	}

public void onDraw(Canvas c)
	{
		//Debujamos
		img_botonI.setBounds(0,altoPantalla-alto,ancho,altoPantalla);
		img_botonI.setAlpha(TRANSPARENCIA);
		img_botonI.draw(c);

		img_botonD.setBounds(ancho,altoPantalla-alto,ancho*2,altoPantalla);
		img_botonD.setAlpha(TRANSPARENCIA);
		img_botonD.draw(c);

		img_botonS.setBounds(anchoPantalla-ancho,altoPantalla-alto,anchoPantalla,altoPantalla);
		img_botonS.setAlpha(TRANSPARENCIA);
		img_botonS.draw(c);
	}
}
