/*
 * Builds a centred settings dialog with one toggle button per setting and an accept button stacked
 * below it, all over a three-part background: a left cap, a stretched middle piece and a right
 * cap. The constructor measures the option labels and button labels with a paint sized from the
 * screen height, then derives the box size, position and button positions. modificarOpcion flips a
 * 0/1 state in opciones and relabels that button from textoCambiable. isTouch turns touch events
 * into button indices and a highlight. onDraw paints the background, the option labels and the
 * buttons, but only while the dialog is visible.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class ObjetoDialogoConfiguracion {
	/**
	 * marcado holds the index of the highlighted button, or -1 when none is highlighted; ancho is
	 * the scaled width of each end cap, and anchoCuadro is the width of the middle piece.
	 */
	private int ancho, alto, x, y, botonMasLargo = 0, textoMasLargo = 0, anchoCuadro = 0,marcado,tamTexto;
	private boolean visible;
	/**
	 * Row pitch as a multiple of the text size: at size 40 each row sits (int)(2.5*40)=100 px
	 * below the previous one.
	 */
	private static float MULTIPLICAR = 2.5f;
	private Drawable img_izq, img_med, img_der;
	private Paint pincel;
	private List<ObjetoBotonMenu> lista_objetos_boton = new ArrayList<ObjetoBotonMenu>();
	public ObjetoDialogoConfiguracion(Drawable imgIzq,Drawable imgMed,Drawable imgDer,Typeface tipo,String[] textoOpciones,String[] textoBotones,String[] textoCambiable,String textoAceptar,float escala,int anchoP,int altoP){
		marcado = -1;
		visible = false;
		pincel = new Paint();
		img_izq = imgIzq;
		img_med = imgMed;
		img_der = imgDer;
		// Integer division sets the size: altoP=600 gives 40.
		pincel.setTextSize(altoP/15);
		pincel.setTypeface(tipo);
		this.textoCambiable = textoCambiable;
		this.textoOpciones = textoOpciones;
		for(int i=0;i<=textoBotones.length-1;i++)
			if(pincel.measureText(textoBotones[i]) > botonMasLargo)
				botonMasLargo = (int) pincel.measureText(textoBotones[i]);
		for(int i=0;i<=textoOpciones.length-1;i++)
			if(pincel.measureText(textoOpciones[i]) > textoMasLargo)
				textoMasLargo = (int) pincel.measureText(textoOpciones[i]);
		
		opciones = new int[textoBotones.length];
		ancho = (int) (img_izq.getIntrinsicWidth()*escala);
		anchoCuadro = textoMasLargo+ botonMasLargo;
		// With n buttons and text size t, alto = (n+1)*2t + n*1.5t; for n=3 and t=40 that is
		// 320+180=500, and the branch below then subtracts 40 to give 460 (a single button adds t
		// instead).
		alto = (int) ((textoBotones.length+1)*(pincel.getTextSize()*2)) + (int) ((textoBotones.length+1-1)*((pincel.getTextSize()*MULTIPLICAR)-pincel.getTextSize()));
		if(textoBotones.length+1==2)
			alto += (int) pincel.getTextSize();
		else
			alto -= (int) pincel.getTextSize();
		
		x = (anchoP-anchoCuadro)/2;
		y = (altoP-alto)/2;
		
		float temp = pincel.getTextSize();
		tamTexto = (int) temp;
		// The paint keeps this smaller size after the constructor, so onDraw draws the option
		// labels at altoP/20 while their rows are spaced by tamTexto.
		pincel.setTextSize(altoP/20);
		for(int i=0;i<=textoBotones.length-1;i++){
			lista_objetos_boton.add(new ObjetoBotonMenu(imgIzq,imgMed,imgDer,tipo,
					x+(((int)pincel.measureText(textoBotones[i]))+ancho*2)-ancho+textoMasLargo,
					y+((int)temp)+(((int)(MULTIPLICAR*temp))*i),altoP,anchoP,escala,textoBotones[i],i,false));
			lista_objetos_boton.get(lista_objetos_boton.size()-1).setAltoMinimo((int)temp*2);
		}
		// The accept button takes index textoBotones.length, sits one row below the last toggle,
		// and is shifted by half of anchoCuadro minus its label width.
		lista_objetos_boton.add(new ObjetoBotonMenu(imgIzq,imgMed,imgDer,tipo,x+((int)pincel.measureText(textoAceptar)+ancho*2)-ancho+((anchoCuadro - (int)pincel.measureText(textoAceptar))/2),
						y+((int)temp) +(((int)(MULTIPLICAR*temp))*textoBotones.length),altoP,anchoP,escala,textoAceptar,textoBotones.length,false));
		lista_objetos_boton.get(lista_objetos_boton.size()-1).setAltoMinimo((int)temp*2);
	}
	public void setVisible(boolean v){visible = v;}
	/**
	 * Sets the label from the current state before flipping it: state 0 shows textoCambiable[0]
	 * (or [2] for option 2) and then becomes 1. Any other o is ignored, and option 2 needs four
	 * labels.
	 */
	public void modificarOpcion(int o){
		switch(o){
		case 0:
				if(opciones[o] == 0)
					lista_objetos_boton.get(o).setTexto(textoCambiable[0]);
				else
					lista_objetos_boton.get(o).setTexto(textoCambiable[1]);
				opciones[o] = (++opciones[o])%2;
		break;
		case 1: 
			if(opciones[o] == 0)
				lista_objetos_boton.get(o).setTexto(textoCambiable[0]);
			else
				lista_objetos_boton.get(o).setTexto(textoCambiable[1]);
			opciones[o] = (++opciones[o])%2;
		break;
		case 2:
			if(opciones[o] == 0)
				lista_objetos_boton.get(o).setTexto(textoCambiable[2]);
			else
				lista_objetos_boton.get(o).setTexto(textoCambiable[3]);
			opciones[o] = (++opciones[o])%2;
		break;
		}
	}
	public boolean getVisible(){return visible;}
	private int[] opciones;
	/**
	 * Returns the live array, so writes by the caller change the dialog's state.
	 */
	public int[] getOpciones(){return opciones;}
	private String[] textoCambiable, textoOpciones;
	/**
	 * ACTION_UP clears the highlight and returns the first button hit, in list order; MOVE and
	 * CANCEL move the highlight to the first button hit. Every other case, including ACTION_DOWN
	 * or a miss, returns -1.
	 */
	public int isTouch(float ex,float ey,int evento){
		
		if(evento==MotionEvent.ACTION_UP){
			if(marcado != -1){
				lista_objetos_boton.get(marcado).setMarcar(false);
				marcado = -1;
			}
			for(int i=0;i<=lista_objetos_boton.size()-1;i++)
				if(lista_objetos_boton.get(i).isTouch(ex,ey))
					return i;
		}
		if(evento==MotionEvent.ACTION_MOVE){
			if(marcado != -1){
				lista_objetos_boton.get(marcado).setMarcar(false);
				marcado = -1;
			}
			for(int i=0;i<=lista_objetos_boton.size()-1;i++)
				if(lista_objetos_boton.get(i).isTouch(ex,ey)){
					lista_objetos_boton.get(i).setMarcar(true);
					marcado=i;
					break;
				}
		}
		if(evento==MotionEvent.ACTION_CANCEL){
			if(marcado != -1){
				lista_objetos_boton.get(marcado).setMarcar(false);
				marcado = -1;
			}
			for(int i=0;i<=lista_objetos_boton.size()-1;i++)
				if(lista_objetos_boton.get(i).isTouch(ex,ey)){
					lista_objetos_boton.get(i).setMarcar(true);
					marcado=i;
					break;
				}
		}
		return -1;
	}
	
	public void onDraw(Canvas c){
		if(visible){
			img_izq.setBounds(x-ancho, y, x, y+alto);
			img_izq.draw(c);
			img_med.setBounds(x, y, x+anchoCuadro, y+alto);
			img_med.draw(c);
			img_der.setBounds(x+anchoCuadro, y, x+anchoCuadro + ancho, y+alto);
			img_der.draw(c);
			
			for(int i=0;i<=textoOpciones.length-1;i++){
				// Label rows start (int)(tamTexto*2.5) below the top, so with tamTexto 40 the
				// labels sit at y+100, y+200 and so on, while the toggles start at y+40 with the
				// same 100 px step.
				c.drawText(textoOpciones[i], x+ancho, y+((int) (tamTexto*2.5f))+(tamTexto*i*MULTIPLICAR) ,pincel);
			}
			for(int i=0;i<=lista_objetos_boton.size()-1;i++)
				lista_objetos_boton.get(i).onDraw(c);
		}
	}
}
