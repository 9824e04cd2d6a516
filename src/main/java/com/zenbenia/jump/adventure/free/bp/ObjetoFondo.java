package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Dibuja y mueve los objeto de fondo
 *
 * <p>Dibuja un elemento del fondo desplazado en el eje X</p>
 *
 */
public class ObjetoFondo 
{

	private Drawable imagen;
	private int x;
	private int y;
	private int ancho;
	private int alto;

	/**
	 * Constructor del Objeto objeto de fondo
	 *
	 * @param imagen
	 * @param x
	 * @param y
	 * @param escalaImagenes
	 */
	public ObjetoFondo(Drawable imagen, int x, int y, float escalaImagenes)
	{
		this.imagen = imagen;
		this.x = x;
		this.y = y;
		// Size is the intrinsic size times the scale, truncated once here.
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
	 * moverX is the scroll offset added at draw time. The stored x never changes, so getX returns
	 * the unscrolled position.
	 */
	public void onDraw(Canvas c, int moverX)
	{
		imagen.setBounds(x+moverX, y, x+ancho+moverX, y+alto);
		imagen.draw(c);
	}


}
