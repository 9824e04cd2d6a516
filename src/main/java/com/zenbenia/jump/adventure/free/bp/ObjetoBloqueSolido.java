/*
 * A solid block drawn each frame at a horizontal scroll offset. When it is destructible, a hit
 * that does not break it plays a short bump animation instead. intentarDestruir starts the bump,
 * and each onDraw call advances it one step through actualizar.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class ObjetoBloqueSolido
{	
	private Drawable imagen_bloque;

	private int x;
	private int y;

	private int ancho;
	private int alto;

	private int yInicial;

	//Destruible
	private boolean destruible = false;

	//Animacion
	private int golpeado = 0;
	private static int DURACIONGOLPE = 6;
	private int velGolpe = 0;

public ObjetoBloqueSolido(Drawable imagen, float escalaImagen, int x, int y, boolean destruir)
	{
		imagen_bloque = imagen;
		this.x = x;

		yInicial = y;
		this.y = y;

		ancho = (int)(imagen.getIntrinsicWidth()*escalaImagen);
		alto = (int)(imagen.getIntrinsicHeight()*escalaImagen);

		destruible = destruir;

		// Bump step per frame. With alto 48 it is 4 px, so three steps up and three down peak 12
		// px high and end back at the start.
		velGolpe = alto/12;
	}

public int getX()
	{
		return x;
	}

public int getY()
	{
		// Returns the resting position, not the animated y.
		return yInicial;
	}

public boolean getDestruible()
	{
		return destruible;
	}

/**
 * Returns true only for a destructible block when estado is not 0 or a bump is already running.
 * For estado 0 with no bump running, it starts a bump and returns false.
 */
public boolean intentarDestruir(int estado)
 {
 	boolean resultado = false;

	if (destruible)
	 {
		if (estado == 0 && golpeado == 0) //Peque, sin golpe en curso
			{
				golpeado = DURACIONGOLPE;
			}

		else
		 {
			resultado = true;
		 }
	 }

	return resultado;
 }

private void actualizar()
	{
		if (golpeado > 0)
			{
				if (golpeado > DURACIONGOLPE/2)
					{
						y = y - velGolpe;
					}

				else
					{
						y = y + velGolpe;
					}

				golpeado--;
			}
	}

public void onDraw(Canvas c, int moverX)
	{
		actualizar();

		//Debujamos
		imagen_bloque.setBounds(x+moverX,y,x+ancho+moverX,y+alto);
		imagen_bloque.draw(c);
	}
}
