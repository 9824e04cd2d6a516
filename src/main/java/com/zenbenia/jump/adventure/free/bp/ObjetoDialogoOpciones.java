/*
 * Builds a centred vertical menu dialog with one button per entry of texto, sized from the widest
 * label and the screen height, over a three-part background. isTouch returns the index of the
 * button under a released touch and highlights the button under a moving or cancelled touch.
 * onDraw paints the background and the buttons only while the dialog is visible.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class ObjetoDialogoOpciones {
	private int ancho, alto, x, y, botonMasLargo = 0, anchoCuadro = 0,marcado;
	private boolean visible;
	private static float MULTIPLICAR = 2.5f;
	private Drawable img_izq, img_med, img_der;
	private Paint pincel;
	private List<ObjetoBotonMenu> lista_objetos_boton = new ArrayList<ObjetoBotonMenu>();
	public ObjetoDialogoOpciones(Drawable imgIzq,Drawable imgMed,Drawable imgDer,Typeface tipo,String[] texto,float escala,int anchoP,int altoP){
		marcado = -1;
		visible = false;
		pincel = new Paint();
		img_izq = imgIzq;
		img_med = imgMed;
		img_der = imgDer;
		pincel.setTextSize(altoP/15);
		pincel.setTypeface(tipo);
		for(int i=0;i<=texto.length-1;i++)
			if(pincel.measureText(texto[i]) > botonMasLargo)
				botonMasLargo = (int) pincel.measureText(texto[i]);
		ancho = (int) (img_izq.getIntrinsicWidth()*escala);
		anchoCuadro = botonMasLargo + ancho*2;
		// For n labels at text size t, alto = 2nt + (n-1)*1.5t; with altoP=600 (t=40) and n=3 that
		// is 240+180=420, so y=(600-420)/2=90. Exactly two labels add one more t.
		alto = (int) (texto.length*(pincel.getTextSize()*2)) + (int) ((texto.length-1)*((pincel.getTextSize()*MULTIPLICAR)-pincel.getTextSize()));
		if(texto.length==2)
			alto += (int) pincel.getTextSize();
		x = (anchoP-anchoCuadro)/2;
		y = (altoP-alto)/2;
		float temp = pincel.getTextSize();
		pincel.setTextSize(altoP/20);
		for(int i=0;i<=texto.length-1;i++){
			lista_objetos_boton.add(new ObjetoBotonMenu(imgIzq,imgMed,imgDer,tipo,
					x+(((int)pincel.measureText(texto[i]))+ancho*2)-ancho+((anchoCuadro - (int)pincel.measureText(texto[i]))/2),
					y+((int)temp)+(((int)(MULTIPLICAR*temp))*i),altoP,anchoP,escala,texto[i],i,false));
			lista_objetos_boton.get(lista_objetos_boton.size()-1).setAltoMinimo((int)temp*2);
		}
		pincel.setTextSize(temp);
	}
	public void setVisible(boolean v){visible = v;}
	public boolean getVisible(){return visible;}
	/**
	 * On release, the highlight is cleared and the first button hit is returned. On move or
	 * cancel, the highlight moves to the first button hit. Every other event, or a miss, gives -1.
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
			
			for(int i=0;i<=lista_objetos_boton.size()-1;i++)
				lista_objetos_boton.get(i).onDraw(c);
		}
	}
}
