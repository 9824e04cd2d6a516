package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.Random;

/**
 * Mueve las nubes del fondo
 * 
 * <p>Crea y mueve las nubes del fondo</p>
 *
 */	
public class ObjetoNubes 
{
	private static int CANTIDADNUBES = 4;
	private Drawable imagen_nube;
	/**
	 * Speed is a random float in [0, 1), so clouds move less than one pixel per update.
	 */
	private float [][] nubes; //x, y, distancia en x por ciclo
	private Random aleatorio = new Random();
	private int anchoPantalla;
	private int altoPantalla;
	private int anchoNubes;
	private int altoNubes;
	private int cantidadNubes;
	
	/**
	 * Constructor del Objeto nubes
	 *
	 * @param imagen
	 * @param escalaImagenes
	 * @param anchoPantalla
	 * @param altoPantalla
	 * @param cant_nubes -1 para usar la cantidad por defecto
	 */
	public ObjetoNubes(Drawable imagen, float escalaImagenes, int anchoPantalla, int altoPantalla, int cant_nubes)
	{
		this.imagen_nube=imagen;
		this.anchoPantalla=anchoPantalla;
		this.altoPantalla=altoPantalla;
		this.anchoNubes = (int)(imagen.getIntrinsicWidth()*escalaImagenes);
		this.altoNubes = (int)(imagen.getIntrinsicHeight()*escalaImagenes);
		// -1 selects the default of four clouds and any other value is used as is. 0 gives no
		// clouds, and other negatives make the array allocation throw.
		if(cant_nubes==-1) cantidadNubes = CANTIDADNUBES;
		else cantidadNubes=cant_nubes;
		nubes = new float[cantidadNubes][3];

		for(int i=0;i<cantidadNubes;i++)
		{
			nubes[i][0]=aleatorio.nextInt(anchoPantalla);
			// Y ranges from 10% to 110% of the screen height. With a height of 800 that is 80 to
			// 879, so some clouds start below the visible area.
			nubes[i][1]=aleatorio.nextInt(altoPantalla)+(altoPantalla*10/100);
			nubes[i][2]=aleatorio.nextFloat();
		}
	}
	
	/**
	 * Metodo para desplazar la posición X de las nubes
	 *
	 * @param moverX
	 */
	public void modificarX(float moverX)
	{
		// Every cloud moves by the same amount, and positive values move them right.
		for(int i=0; i< cantidadNubes; i++) { nubes[i][0]+=moverX; }
	}
	
	private void actualizar()
	{
		for(int i=0;i<cantidadNubes;i++)
		{
			nubes[i][0] -= nubes[i][2];
			// Once a cloud is fully past the left edge it reenters at the right edge with a new
			// height and speed.
			if(nubes[i][0] + anchoNubes <0) 
			{
				nubes[i][0]=anchoPantalla;
				nubes[i][1]=aleatorio.nextInt(altoPantalla)+(altoPantalla*10/100);
				nubes[i][2]=aleatorio.nextFloat();
			}
		}
	}
	
	public void onDraw(Canvas c)
	{
		actualizar();
		for(int i=0;i<cantidadNubes;i++)
		{
			imagen_nube.setBounds((int)nubes[i][0], (int)nubes[i][1], (int)nubes[i][0]+anchoNubes, (int)nubes[i][1]+altoNubes);
			imagen_nube.draw(c);
		}	
	}

}
