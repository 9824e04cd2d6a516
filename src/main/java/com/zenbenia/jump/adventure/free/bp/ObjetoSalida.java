package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Objeto salida del Nivel
 *
 */	
public class ObjetoSalida {

	/**
	 * Size is fixed at construction from the intrinsic size times the scale.
	 */
	private Drawable imagen;
	private int x;
	private int y;
	private int ancho;
	private int alto;

	/**
	 * Constructor del Objeto salida
	 *
	 * @param imagen
	 * @param x
	 * @param y
	 * @param escalaImagenes
	 */
	public ObjetoSalida(Drawable imagen, int x, int y, float escalaImagenes)
	{
		this.imagen = imagen;
		this.x = x;
		this.y = y;
		ancho = (int)(imagen.getIntrinsicWidth()*escalaImagenes);
		alto = (int)(imagen.getIntrinsicHeight()*escalaImagenes);
	}

	/**
	 * Metodo para obtener la posición en el eje X del objeto
	 * 
	 * @return x
	 */
	public int getX()
	{
		return x;
	}
	/**
	 * Metodo para obtener la posición en el eje Y del objeto
	 * 
	 * @return y
	 */
	public int getY()
	{
		return y;
	}

	/**
	 * Metodo para dibujar el objeto
	 * 
	 * @param c
	 * @param sumarX
	 */
	public void onDraw(Canvas c, int sumarX)
	{
		// sumarX is the scroll offset applied only when drawing. getX and getY return the
		// unscrolled position.
		imagen.setBounds(x+sumarX, y, x+sumarX+ancho, y+alto);
		imagen.draw(c);
	}
}
