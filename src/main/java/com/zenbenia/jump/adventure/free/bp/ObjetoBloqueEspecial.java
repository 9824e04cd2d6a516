/*
 * A block that starts in state 0 and switches once to state 1 when activated. The state indexes
 * the image array, so the array needs at least two drawables, and the block's size comes from the
 * first one. isHongo returns the boolean given at construction.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class ObjetoBloqueEspecial {
	private Drawable[] imagen_bloque;
	private int ancho;
	private int alto;
	private int x;
	private int y;
	private boolean hongo = false;
	private int activado = 0;
	
	public ObjetoBloqueEspecial(Drawable[] imagen, int x,int y,float escalaImagen, boolean hongo){
		this.imagen_bloque = imagen;
		this.x = x;
		this.y = y;
		ancho = (int) (imagen[0].getIntrinsicWidth()*escalaImagen);
		alto = (int) (imagen[0].getIntrinsicHeight()*escalaImagen);
		this.hongo = hongo;
	}
	public int getX(){
		return x;
	}
	public int getY(){
		return y;
	}
	public int getActivado(){
		return activado;
	}
	public boolean isHongo(){
		return hongo;
	}
	/**
	 * Returns true only on the first activation; later calls change nothing and return false.
	 */
	public boolean activarBloque(){
		if (activado==0){
			activado=1;
			return true;
		}else return false;
	}
	
	public void onDraw(Canvas c, int moverX){
		// The current state picks the drawable, so the image changes as soon as the block is
		// activated.
		imagen_bloque[activado].setBounds(x+moverX, y, x + ancho+moverX, y + alto);
		imagen_bloque[activado].draw(c);
	}

}
