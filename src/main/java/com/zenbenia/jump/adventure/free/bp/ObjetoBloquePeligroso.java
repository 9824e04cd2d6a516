/*
 * A hazard block drawn at a scroll offset. Type 1 blocks advance a frame counter on each draw,
 * cycling 0 to 49. While the counter is above 25 the image is mirrored about its own centre, so it
 * flips roughly every 25 draws. Other types never move the counter and never mirror.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class ObjetoBloquePeligroso {
	private Drawable imagen_bloque;
	private int ancho;
	private int alto;
	private int x;
	private int y;
	private int tipoBloque = 0;
	private int frame=0;
	private boolean cambiodelado=false;

	private static int velocidadFrames=50;
	
	public ObjetoBloquePeligroso(Drawable imagen, float escalaImagen, int x, int y, int type){
		this.imagen_bloque = imagen;
		this.x = x;
		this.y = y;
		ancho = (int) (imagen.getIntrinsicWidth()*escalaImagen);
		alto = (int) (imagen.getIntrinsicHeight()*escalaImagen);
		tipoBloque = type;
		
	}
	public int getX(){
		return x;
	}
	public int getY(){
		return y;
	}
	public int getHeight(){
		return alto;
	}
	public int getType(){
		return tipoBloque;
	}

	private void actualizar() {
		//hacemos que el número de frames no llegue a velocidadFrames.
		frame = ++frame % velocidadFrames;
	}
	
	public void onDraw(Canvas c, int moverX){
		if (tipoBloque==1) actualizar();
		
		if (frame>velocidadFrames/2) {
			// The mirror is applied to the shared canvas, so it is undone right after drawing, or
			// every later sprite in the frame would be flipped too; the y pivot of 160 has no
			// effect on a horizontal-only flip.
			c.scale(-1,1,x+ancho/2+moverX,160);
			cambiodelado=true;
		}
		imagen_bloque.setBounds(x+moverX, y, x + ancho+moverX, y + alto);
		imagen_bloque.draw(c);
		if (cambiodelado){
			c.scale(-1,1,x+ancho/2+moverX,160);
			cambiodelado=false;
		}
	}

}
