/*
 * A map button built from a left cap, a stretched middle and a right cap, with centred text, an
 * optional icon, a notification badge and a slide-off-screen animation. x is the right anchor and
 * xIzq the left edge used for touches; the constructor, setTexto and the animation keep them in
 * step. esconder only sets a flag, and each onDraw call advances the slide one step through
 * actualizar before drawing.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class ObjetoBotonMapaOnline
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
	private String id;

	private boolean marcado = false;
	private boolean esconder = false;
	private boolean imagen = false;

	private int contador = 0;
	private int velocidad = 0;
	private int anchoPantalla = 0;

	private float escalaImagenes;

public ObjetoBotonMapaOnline(Drawable imgIzq, Drawable imgMed, Drawable imgDer, Typeface tipo, int x, int y,
	int altoPantalla, int anchoP, float escala, String texto, String id, boolean e)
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

		this.id = id;

		xIzq = x - ancho*2 - (int)pincel.measureText(texto);

		// The slide step is a tenth of the screen width: with anchoP 800, each frame moves 80 px.
		velocidad = anchoP/10;

		anchoPantalla = anchoP;

		esconder = e;

		escalaImagenes = escala;

		// A button created hidden is moved off screen at once, and contador records the steps so
		// showing walks back the same count. For example, xIzq 500 with step 80 goes to 580, 660,
		// 740 and 820, leaving contador at 4.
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
		// The touch area runs from the text-based left edge to the right anchor, widened by half
		// of anchoMinimo on each side, and covers the button height vertically.
		return ((ex >= xIzq - anchoMinimo/2 && ex <= x + anchoMinimo/2) && (ey >= y && ey <= y+alto));
	}

public String getID()
	{
		return id;
	}

public void setMarcar(boolean m)
	{
		marcado = m;
	}

public void setContador(int c)
	{
		contador = c;
	}

public void esconder(boolean e)
	{
		esconder = e;
	}

public void setAnchoMinimo(int am)
	{
		// Keeps the largest requested middle width; smaller values are ignored.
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

		// Recomputed so the left edge of the touch area follows the new text width.
		xIzq = x - ancho*2 - (int)pincel.measureText(texto);
	}

public void setImagen(Drawable i)
	{
		imagen = true;
		img_icono = i;
		// Unlike setAnchoMinimo, this replaces both sizes. The height becomes 1.4 times the scaled
		// icon height, and the middle becomes exactly the icon width even if that is smaller.
		alto = (int)(((int)(img_icono.getIntrinsicHeight()*1.4f))*escalaImagenes);
		anchoMinimo = (int)(img_icono.getIntrinsicWidth()*escalaImagenes);
	}

public void setImagenNotificacion(Drawable i)
	{
		img_notificacion = i;
	}

private void actualizar()
	{
		// While hiding, the button moves right until its left edge passes anchoPantalla, adding to
		// contador. Showing walks the same number of steps back to its home position.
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

		boolean m = marcado;
		String temporal = texto;
		// Blanking the text makes every measureText call below return 0, so the caps and middle
		// are laid out from anchoMinimo alone. The real text is restored before it is drawn.
		texto = "";

		//Izquierda
		img_izq.setBounds((int)(x-anchoMinimo/2-ancho*2-pincel.measureText(texto)),y,(int)(x-anchoMinimo/2-ancho-pincel.measureText(texto)),y+alto);
		if (m == true)
			{
				// Multiplying by grey darkens the marked button. The filter is cleared after each
				// draw so a later unmarked draw is not tinted.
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
		texto = temporal;

		// Centres the text horizontally on the middle section, whose centre is at x minus ancho.
		c.drawText(texto, x-ancho-pincel.measureText(texto)/2f, y+pincel.getTextSize()/2f+alto/2, pincel);

		//Imagen
		if (imagen == true)
			{
				// The icon starts at the middle's left edge. It is centred vertically by raising
				// its top by half of how much its height exceeds alto.
				img_icono.setBounds((int)(x-anchoMinimo/2-ancho),(int)(y-(int)(img_icono.getIntrinsicHeight()*escalaImagenes-alto)/2),
				(int)(x-anchoMinimo/2-ancho+(int)(img_icono.getIntrinsicWidth()*escalaImagenes)),
				(int)(y+img_icono.getIntrinsicHeight()*escalaImagenes-((img_icono.getIntrinsicHeight())*escalaImagenes-alto)/2f));
				img_icono.draw(c);
			}


		if (img_notificacion != null)
			{
				// The badge sits a third of anchoMinimo to the right of the middle's centre. It is
				// raised by a third of its own height so it overhangs the top edge.
				img_notificacion.setBounds((int)(x+anchoMinimo/3-ancho),(int)(y-(int)(img_notificacion.getIntrinsicHeight()*escalaImagenes)/3),
				(int)(x+anchoMinimo/3-ancho+(int)(img_notificacion.getIntrinsicWidth()*escalaImagenes)),
				(int)(y+img_notificacion.getIntrinsicHeight()*escalaImagenes-(img_notificacion.getIntrinsicHeight()*escalaImagenes)/3f));
				img_notificacion.draw(c);
			}
	}

public int getAncho()
	{
		// Drawn width is the middle plus both caps.
		return anchoMinimo+ancho*2;
	}

public int getAlto()
	{
		return alto;
	}

public int getY()
	{
		return y;
	}
}
