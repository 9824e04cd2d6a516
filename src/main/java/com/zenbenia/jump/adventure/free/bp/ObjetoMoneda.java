package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class ObjetoMoneda {
	
	private Drawable imagen;	//Imagen a mostrar
	private int x;				//Posición de la moneda en X
	private int y;				//Posición de la moneda en Y
	private int ancho;			//Ancho de la gráfica de la moneda
	private int alto;			//Alto de la gráfica de la moneda
	private static int VELOCIDADEFECTO = 8;		//Velocidad del efecto de transparencia de las monedas
	private int transparencia = 255;
	private boolean desapareciendo = true;
	
	/**
	 * Constructor del objeto moneda
	 * 
	 * @param imagen
	 * @param x
	 * @param y
	 * @param escalaImagenes
	 */
	public ObjetoMoneda(Drawable imagen, int x, int y, float escalaImagenes)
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
	 * Alpha pulses by 8 per draw. From 255 it reaches 119 after 17 steps, then climbs back to
	 * exactly 255, a 34-frame cycle.
	 */
	private void actualizar() {
		if(desapareciendo) {
			transparencia -= VELOCIDADEFECTO;
			if(transparencia <= 120) {
				desapareciendo = false;
			}
		}else {
			transparencia += VELOCIDADEFECTO;
			if(transparencia >= 255) {
				desapareciendo = true;
			}
		}
	}
	
	/**
	 * sumarX is the scroll offset. The stored x stays unscrolled, so getX ignores it.
	 */
	public void onDraw(Canvas c, int sumarX) {
		actualizar();
		imagen.setBounds(x+sumarX, y, x+sumarX+ancho, y+alto);
		imagen.setAlpha(transparencia);
		imagen.draw(c);
	}
}
