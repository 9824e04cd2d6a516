/*
 * A three-part menu button carrying an action code, with text, an optional icon, a notification
 * badge, a darkened marked state and a slide-off-screen animation. The left cap and middle stretch
 * with the text width, while x stays the right anchor and xIzq the left edge used for touches.
 * esconder only sets a flag. Each onDraw advances the slide one step through actualizar, and
 * contador counts the steps taken so showing reverses exactly that many.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class ObjetoBotonMenu
{
	private Drawable img_izq;
	private Drawable img_med;
	private Drawable img_der;
	private Drawable img_icono;
	private Drawable img_notificacion = null;

	private int anchoMinimo = 0;

	private Paint pincel;

	private int x;
	private int xIzq;
	private int y;

	private int ancho;
	private int alto;

	private String texto = "";

	private boolean marcado = false;
	private boolean esconder = false;
	private boolean imagen = false;
	private boolean visible = true;

	private int contador = 0;
	private int velocidad = 0;
	private int anchoPantalla = 0;

	private int funcion;

	private float escalaImagenes;

public ObjetoBotonMenu(Drawable imgIzq, Drawable imgMed, Drawable imgDer, Typeface tipo, int x, int y,
	int altoPantalla, int anchoP, float escala, String texto, int f, boolean e)
	{
		img_izq = imgIzq;
		img_med = imgMed;
		img_der = imgDer;

		this.x = x;
		this.y = y;

		pincel = new Paint();
		pincel.setTextSize(altoPantalla/20);
		pincel.setTypeface(tipo);

		this.texto = texto;

		ancho = (int)(img_izq.getIntrinsicWidth()*escala);
		alto = (int)(img_izq.getIntrinsicHeight()*escala);

		funcion = f;

		xIzq = x - ancho*2 - (int)pincel.measureText(texto);

		// Unlike the map button, the step is a tenth of the button's own width. With ancho 20 and
		// 100 px of text, x minus xIzq is 140 and each frame moves 14 px.
		velocidad = (x-xIzq)/10;

		anchoPantalla = anchoP;

		esconder = e;

		escalaImagenes = escala;

		// A button created hidden is pushed past anchoP immediately. contador is left at the
		// number of steps, so the first show slides the button back to its home x.
		if (esconder == true)
			{
				while(xIzq < anchoP)
					{
						xIzq = xIzq + velocidad;
						this.x = this.x + velocidad;

						contador++;
					}
			}
	}

public boolean isTouch(float ex, float ey)
	{
		// The horizontal hit range runs from the left edge to the right anchor, extended by half
		// of anchoMinimo on each side. The vertical range is the button height.
		return ((ex >= xIzq - anchoMinimo/2 && ex <= x + anchoMinimo/2) && (ey >= y && ey <= y+alto));
	}

public int getFuncion()
	{
		return funcion;
	}

public void setMarcar(boolean m)
	{
		marcado = m;
	}

public void setVisible(boolean v)
	{
		// Only stored and returned; onDraw draws regardless of this flag.
		visible = v;
	}

public boolean getVisible()
	{
		return visible;
	}

public void esconder(boolean e)
	{
		esconder = e;
	}

public void setAnchoMinimo(int am)
	{
		// Keeps the largest requested middle width.
		if (am > anchoMinimo)
		anchoMinimo = am;
	}

public void setAltoMinimo(int am)
	{
		if (am > alto)
		alto = am;
	}

public void setTexto(String t)
	{
		texto = t;

		// Recomputed so the touch area's left edge follows the new text width; velocidad keeps its
		// constructor value.
		xIzq = x - ancho*2 - (int)pincel.measureText(texto);
	}

public void setImagen(Drawable i)
	{
		imagen = true;
		img_icono = i;
		// Replaces the height with 1.4 times the scaled icon height and sets the middle to the
		// icon width, which may shrink it.
		alto = (int)(((int)(img_icono.getIntrinsicHeight()*1.4f))*escalaImagenes);
		anchoMinimo = (int)(img_icono.getIntrinsicWidth()*escalaImagenes);
	}

public void setImagenNotificacion(Drawable i)
	{
		img_notificacion = i;
	}

private void actualizar()
	{
		if (esconder == true && xIzq < anchoPantalla)
			{
				xIzq = xIzq + velocidad;
				x = x + velocidad;

				contador++;
			}

		if (esconder == false && contador > 0)
			{
				xIzq = xIzq - velocidad;
				x = x - velocidad;

				contador--;
			}
	}

public void onDraw(Canvas c)
	{
		actualizar();

		// Unlike the map button, the text is not blanked, so measureText pushes the left cap and
		// the middle's left edge out by the text width. The text is then drawn left-aligned,
		// ending at x minus ancho.
		boolean m = marcado;

		//Izquierda
		img_izq.setBounds((int)(x-anchoMinimo/2-ancho*2-pincel.measureText(texto)),y,(int)(x-anchoMinimo/2-ancho-pincel.measureText(texto)),y+alto);
		if (m == true)
			{
				// A grey multiply darkens the marked button; clearing the filter after the draw
				// keeps the next frame untinted.
				img_izq.setColorFilter(Color.rgb(100, 100, 100), PorterDuff.Mode.MULTIPLY);
			}
		img_izq.draw(c);
		img_izq.clearColorFilter();

		//Medio
		img_med.setBounds((int)(x-anchoMinimo/2-ancho-pincel.measureText(texto)),y,x+anchoMinimo/2-ancho,y+alto);
		if (m == true)
			{
				img_med.setColorFilter(Color.rgb(100, 100, 100), PorterDuff.Mode.MULTIPLY);
			}
		img_med.draw(c);
		img_med.clearColorFilter();

		//Derecha
		img_der.setBounds(x+anchoMinimo/2-ancho,y,x+anchoMinimo/2,y+alto);
		if (m == true)
			{
				img_der.setColorFilter(Color.rgb(100, 100, 100), PorterDuff.Mode.MULTIPLY);
			}
		img_der.draw(c);
		img_der.clearColorFilter();

		//Texto
		c.drawText(texto, x-ancho-pincel.measureText(texto), y+pincel.getTextSize()/2f+alto/2, pincel);

		//Imagen
		if (imagen == true)
			{
				// The icon is placed where the text-free part of the middle begins and is centred
				// vertically on the button.
				img_icono.setBounds((int)(x-anchoMinimo/2-ancho),(int)(y-(int)(img_icono.getIntrinsicHeight()*escalaImagenes-alto)/2),
				(int)(x-anchoMinimo/2-ancho+(int)(img_icono.getIntrinsicWidth()*escalaImagenes)),
				(int)(y+img_icono.getIntrinsicHeight()*escalaImagenes-((img_icono.getIntrinsicHeight())*escalaImagenes-alto)/2f));
				img_icono.draw(c);
			}


		if (img_notificacion != null)
			{
				// The badge overhangs the button: shifted right of the middle by a third of
				// anchoMinimo and raised by a third of its own height.
				img_notificacion.setBounds((int)(x+anchoMinimo/3-ancho),(int)(y-(int)(img_notificacion.getIntrinsicHeight()*escalaImagenes)/3),
				(int)(x+anchoMinimo/3-ancho+(int)(img_notificacion.getIntrinsicWidth()*escalaImagenes)),
				(int)(y+img_notificacion.getIntrinsicHeight()*escalaImagenes-(img_notificacion.getIntrinsicHeight()*escalaImagenes)/3f));
				img_notificacion.draw(c);
			}
	}

public int getAncho()
	{
		return anchoMinimo+ancho*2;
	}
}
