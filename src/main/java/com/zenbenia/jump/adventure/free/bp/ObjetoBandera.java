/*
 * A flag sprite with a fixed screen position plus the cell coordinates it came from. Its size is
 * the drawable's intrinsic size times the scale, truncated to int, and onDraw shifts it
 * horizontally by a scroll offset.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class ObjetoBandera {
	private Drawable imagen;
	private int cuadroX,cuadroY;
	private int ancho;
	private int alto;
	private int x;
	private int y;
	
	public ObjetoBandera(Drawable i, int cx,int cy,int x,int y, float escala)
	 {
		imagen = i;
		cuadroX = cx;
		cuadroY = cy;
		this.x = x;
		this.y = y;
		// For example, a 32 px wide image at scale 1.5 gives a width of 48.
		ancho = (int) (imagen.getIntrinsicWidth()*escala);
		alto = (int) (imagen.getIntrinsicHeight()*escala);
	}
	public int getX(){
		return x;
	}
	public int getY(){
		return y;
	}
	public int obtenerCuadroX(){
		return cuadroX;
	}
	public int obtenerCuadroY(){
		return cuadroY;
	}
    public void onDraw(Canvas c, int moverx){
		imagen.setBounds(x+moverx, y, x+moverx+ancho, y+alto);
		imagen.draw(c);
	}

}
