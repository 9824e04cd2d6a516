/*
 * A centred dialog box framed by a left cap, a stretched middle and a right cap, showing lines of
 * text while visible. setTexto sizes and centres the box from the text. It must run before the
 * first visible onDraw, because texto is null until then.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class ObjetoDialogo
{
	private Drawable img_izq;
	private Drawable img_med;
	private Drawable img_der;

	private String[] texto;

	private Paint pincel;

	private int anchoPantalla;
	private int altoPantalla;

	private int x;
	private int y;

	private int ancho;
	private int alto;

	private int anchoCuadro = 0;

	private boolean visible = false;

	private int numeroLineas = 0;

public ObjetoDialogo(Drawable imgIzq, Drawable imgMed, Drawable imgDer, Typeface tipo, float escala, int anchoP, int altoP)
	{
		pincel = new Paint();

		img_izq = imgIzq;
		img_med = imgMed;
		img_der = imgDer;

		anchoPantalla = anchoP;
		altoPantalla = altoP;

		ancho = (int)(img_izq.getIntrinsicWidth()*escala);
		alto = altoP/2;

		x = anchoPantalla/4;
		y = alto/2;

		pincel.setTextSize(altoP/20);
		pincel.setTypeface(tipo);
	}

public void setVisible(boolean v)
	{
		visible = v;
	}

public boolean getVisible()
	{
		return visible;
	}

public void setTexto(String[] text, int lineas)
	{
		texto = text;

		numeroLineas = lineas;

		// The height leaves room for one blank line above and below. With altoP 800, the text size
		// is 40 and a line step 48, so 3 lines give alto 240.
		alto = (int)((lineas+2)*(pincel.getTextSize()*1.2f));

		int largo = 0;

		// lineas must not exceed the array length; only the first lineas entries set the width.
		for (int i =  0; i < lineas; i++)
			{
				if (pincel.measureText(texto[i]) > largo)
				largo = (int)pincel.measureText(texto[i]);
			}

		// Adds 10% to the longest line's width.
		anchoCuadro = (int)(largo*1.1f);

		x = (anchoPantalla-anchoCuadro)/2;
		y = (altoPantalla-alto)/2;
	}

public void onDraw(Canvas c)
	{
		// The caps sit outside the middle, so the whole box spans anchoCuadro plus two cap widths.
		if (visible == true)
			{
				//Izquierda
				img_izq.setBounds(x-ancho,y,x,y+alto);
				img_izq.draw(c);

				//Medio
				img_med.setBounds(x,y,x+anchoCuadro,y+alto);
				img_med.draw(c);

				//Derecha
				img_der.setBounds(x+anchoCuadro,y,x+anchoCuadro+ancho,y+alto);
				img_der.draw(c);

				//Texto
				for (int i =  0; i < numeroLineas; i++)
					{
						// Line i's baseline sits (i+1) line steps plus 5% of the box height below
						// the top, and the text starts one cap width into the middle.
						c.drawText(texto[i], x+ancho, y+((i+1)*(pincel.getTextSize()*1.2f))+(alto*5)/100, pincel);
					}
			}
	}
}
