/*
 * Draws three translucent controls in the top-right corner, from right to left: a right button, a
 * left button and a selection control. It also maps a touch to one of them. Button width and
 * height come from the right image, while the selection control uses its own size.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class ObjetoControlesEditor
{
	private Drawable img_controlIzq;
	private Drawable img_controlDer;
	private Drawable img_controlSel;

	private int anchoPantalla;

	private int anchoBoton;
	private int altoBoton;

	private int anchoSeleccion;
	private int altoSeleccion;

public ObjetoControlesEditor(Drawable imgSeleccion, Drawable imgIzquierda, Drawable imgDerecha, int anchoP, float escala)
	{
		img_controlSel = imgSeleccion;
		img_controlIzq = imgIzquierda;
		img_controlDer = imgDerecha;

		anchoPantalla = anchoP;

		anchoBoton = (int)(img_controlDer.getIntrinsicWidth()*escala);
		altoBoton = (int)(img_controlDer.getIntrinsicHeight()*escala);

		anchoSeleccion = (int)(img_controlSel.getIntrinsicWidth()*escala);
		altoSeleccion = (int)(img_controlSel.getIntrinsicHeight()*escala);
	}

/**
 * Returns 1 for the selection control, 2 for the left button, 3 for the right button and 0
 * otherwise. Tests run in that order, so a touch exactly on a shared edge gets the lower code.
 */
public int isTouch(float x, float y)
	{
		int retorno = 0;

		if (x >= anchoPantalla - anchoBoton*2 - anchoSeleccion && x <= anchoPantalla - anchoBoton*2
			&& y >= 0 && y <= altoSeleccion)
			{
				return 1;
			}

		if (x >= anchoPantalla - anchoBoton*2 && x <= anchoPantalla - anchoBoton
			&& y >= 0 && y <= altoBoton)
			{
				return 2;
			}

		if (x >= anchoPantalla - anchoBoton && x <= anchoPantalla
			&& y >= 0 && y <= altoBoton)
			{
				return 3;
			}

		return retorno;
	}

public void onDraw(Canvas c)
	{
		img_controlDer.setBounds(anchoPantalla - anchoBoton,0,anchoPantalla,altoBoton);
		// Alpha 125 of 255 draws each control at about half opacity.
		img_controlDer.setAlpha(125);
		img_controlDer.draw(c);

		img_controlIzq.setBounds(anchoPantalla - anchoBoton*2,0,anchoPantalla - anchoBoton,altoBoton);
		img_controlIzq.setAlpha(125);
		img_controlIzq.draw(c);

		img_controlSel.setBounds(anchoPantalla - anchoBoton*2 - anchoSeleccion,0,anchoPantalla - anchoBoton*2,altoSeleccion);
		img_controlSel.setAlpha(125);
		img_controlSel.draw(c);
	}
}
