package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.Random;

/**
 * Animated menu background. The player walks in place while the ground blocks and bushes scroll
 * left.
 */
public class ObjetoFondoMenuDinamico
{
	private static int CAMBIOFRAME = 5; //Cantidad de Cuadros por segundos del Fondo para modificar el cambio del frame
	private static int CANTIDADOBJETOSFONDO = 5;
	private int velocidad = 12;		//Velocidad del fondo
	private Drawable[] img_jugador = new Drawable[2]; //Gráficas del jugador
	private Drawable img_arbusto; //Gráfica del arbusto
	private Drawable img_arbusto_corto; //Gráfica del arbusto
	private Drawable img_arbusto_largo; //Gráfica del arbusto
	private int frameJugador = 0;		//Frame actual del jugador
	private Drawable img_bloque_pasto; //Gráfica del bloque de pasto y tierra
	private int contadorFrame = 0;		//Contador de ciclos de FPS hasta llegar al cambio de frame
	private int tamBloques;				//Tamaño de los bloques
	private float escalaImagenes;		//Escala que se le aplica a las imágenes
	private int altoBloque;				//Alto para el bloque
	private int anchoBloque;			//Ancho para el bloque
	private int anchoJugador;				//Ancho para el personaje
	private int altoJugador;				//Alto para el personaje
	private int x_jugador;				//Posición en x del jugador
	private int y_jugador;				//Posición en y del jugador
	private int moverseX = 0;			//Distancia movida del jugador
	private int y_bloques;
	private int altoPantalla = 0;		//Ancho y alto de la pantalla del celular
	private int anchoPantalla = 0;
	private int repetirBucle;
	private int [][] objetosFondo; // 0 - tipo, 1 - posicion x
	private int anchoArbusto;
	private int altoArbusto;
	private int anchoArbustoCorto;
	private int altoArbustoCorto;
	private int anchoArbustoLargo;
	private int altoArbustoLargo;
	
	private Random random;
	/**
	 * Constructor del Objeto del fondo dinamico
	 * 
	 * @param imgBloquePasto
	 * @param imgPersonaje1
	 * @param imgPersonaje2
	 * @param imgArbusto
	 * @param imgArbustoCorto
	 * @param imgArbustoLargo
	 * @param tamBloque
	 * @param escalaImagenes
	 * @param altoP alto de la pantalla
	 * @param anchoP ancho de la pantalla
	 */
	public ObjetoFondoMenuDinamico(Drawable imgBloquePasto, Drawable imgPersonaje1, Drawable imgPersonaje2, Drawable imgArbusto,
			Drawable imgArbustoCorto, Drawable imgArbustoLargo,int tamBloque, float escalaImagenes, int altoP, int anchoP )
	{
		objetosFondo = new int[CANTIDADOBJETOSFONDO][2];
		random = new Random();
		img_bloque_pasto = imgBloquePasto;
		img_jugador[0] = imgPersonaje1;
		img_jugador[1] = imgPersonaje2;
		img_arbusto = imgArbusto;
		img_arbusto_corto = imgArbustoCorto;
		img_arbusto_largo = imgArbustoLargo;
		tamBloques = tamBloque*2;
		this.escalaImagenes = escalaImagenes;
		altoBloque = (int)(img_bloque_pasto.getIntrinsicHeight()*escalaImagenes*2);
		anchoBloque = altoBloque;
		anchoJugador = (int)(img_jugador[0].getIntrinsicWidth()*escalaImagenes*2);
		altoJugador = (int)(img_jugador[0].getIntrinsicHeight()*escalaImagenes*2);
		anchoArbusto = (int)(img_arbusto.getIntrinsicWidth()*escalaImagenes*2);
		altoArbusto = (int)(img_arbusto.getIntrinsicHeight()*escalaImagenes*2);
		anchoArbustoCorto = (int)(img_arbusto_corto.getIntrinsicWidth()*escalaImagenes*2);
		altoArbustoCorto = (int)(img_arbusto_corto.getIntrinsicHeight()*escalaImagenes*2);
		anchoArbustoLargo = (int)(img_arbusto_largo.getIntrinsicWidth()*escalaImagenes*2);
		altoArbustoLargo = (int)(img_arbusto_largo.getIntrinsicHeight()*escalaImagenes*2);
		// Speed scales with the images and the compound assignment truncates to int: scale 1.5
		// gives 18, and 0.7 gives 8.
		velocidad*=escalaImagenes;
		y_bloques=altoP-tamBloques;
		x_jugador= tamBloques;
		y_jugador = y_bloques-altoJugador;
		// Enough blocks to span the width plus one for the scroll gap. The draw loop uses <=, so
		// width 1000 with a step of 80 gives 13 here and 14 drawn blocks.
		repetirBucle = anchoP/tamBloques+1;
		for(int i=0; i<CANTIDADOBJETOSFONDO; i++) {
			objetosFondo[i][0] = random.nextInt(3);
			int temp = random.nextInt(anchoP);
			// Bush X is snapped down to a multiple of the block step so bushes line up with block
			// edges: 250 with step 80 becomes 240.
			objetosFondo[i][1] = temp - temp%tamBloques;
		}
		altoPantalla = altoP;
		anchoPantalla = anchoP;
	}
	
	private void actualizar() 
	{
		contadorFrame++;
		if(contadorFrame>=CAMBIOFRAME) 
		{
			frameJugador++;
			// The two player frames alternate every CAMBIOFRAME updates.
			frameJugador = frameJugador%img_jugador.length;
			contadorFrame=0;
		}
		moverseX-= velocidad;
		// The ground offset wraps within one block step so the repeated tiles look endless. With
		// step 80 and speed 18, -90 becomes -10.
		if(moverseX<= -tamBloques) 
		{
			moverseX = tamBloques + moverseX;
		}
		for (int i=0; i<CANTIDADOBJETOSFONDO; i++) {
			objetosFondo[i][1] -= velocidad;
			// The long bush is recycled once its own width is off screen; the others use the
			// normal bush width.
			if(objetosFondo[i][1] + (objetosFondo[i][0] == 2 ? anchoArbustoLargo : anchoArbusto) < 0) {
				objetosFondo[i][0] = random.nextInt(3);
				// A recycled bush reappears between 1.5 and 2.5 screen widths to the right,
				// shifted by the ground offset, then snapped to the block step.
				int temp = (int) (random.nextInt(anchoPantalla)+anchoPantalla*1.5f+moverseX);
				objetosFondo[i][1] = temp - temp%tamBloques;
			}
		}
	}
	public void onDraw(Canvas c) 
	{
		// Each draw advances the animation one step, so the scroll speed depends on how often
		// onDraw is called.
		actualizar();
		for (int i=0; i<CANTIDADOBJETOSFONDO; i++) {
			// Types 0, 1 and 2 choose the normal, short and long bush. All of them stand on top of
			// the ground row.
			switch(objetosFondo[i][0]) {
			case 0:
				img_arbusto.setBounds(objetosFondo[i][1], altoPantalla-tamBloques-altoArbusto, objetosFondo[i][1]+anchoArbusto, altoPantalla-tamBloques);
				img_arbusto.draw(c);
				break;
			case 1:
				img_arbusto_corto.setBounds(objetosFondo[i][1], altoPantalla-tamBloques-altoArbustoCorto, objetosFondo[i][1]+anchoArbustoCorto, altoPantalla-tamBloques);
				img_arbusto_corto.draw(c);
				break;
			case 2:
				img_arbusto_largo.setBounds(objetosFondo[i][1], altoPantalla-tamBloques-altoArbustoLargo, objetosFondo[i][1]+anchoArbustoLargo, altoPantalla-tamBloques);
				img_arbusto_largo.draw(c);
				break;
			}
		}
		img_jugador[frameJugador].setBounds(x_jugador, y_jugador, x_jugador+anchoJugador, y_jugador+altoJugador);
		img_jugador[frameJugador].draw(c);
		for (int i=0; i<=repetirBucle; i++) {
			img_bloque_pasto.setBounds(tamBloques*i+moverseX, y_bloques, tamBloques*i+anchoBloque+moverseX, y_bloques+altoBloque);
			img_bloque_pasto.draw(c);
		}
	}
	
}
