/*
 * Builds a centred question dialog: a few lines of text over a three-part background, with a row
 * of buttons underneath. setTexto replaces the lines and recomputes the box size, the position and
 * the buttons. It therefore needs textoDeBotones, the paint size, the scale and the screen size
 * set first, which the constructor does in that order. isTouch returns the index of a button
 * released over and highlights the button under a moving or cancelled touch. onDraw draws the
 * lines, optionally centred through setCentrar, then the buttons, only while the dialog is
 * visible.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class ObjetoDialogoPregunta {
	private int ancho, alto, x, y, anchoPantalla, anchoCuadro = 0,marcado,altoPantalla;
	private float escalaImagenes;
	private boolean visible,centrarTexto;
	private Drawable img_izq, img_med, img_der;
	private Paint pincel;
	private List<ObjetoBotonMenu> lista_objetos_boton = new ArrayList<ObjetoBotonMenu>();
	public ObjetoDialogoPregunta(Drawable imgIzq,Drawable imgMed,Drawable imgDer,Typeface tipo,float escala,int anchoP,int altoP,String[] textoBotones,String[] textoDialogo, int cantidadLineas){
		marcado = -1;
		visible = false;
		centrarTexto = false;
		numeroLineas = 0;
		pincel = new Paint();
		img_izq = imgIzq;
		img_med = imgMed;
		img_der = imgDer;
		anchoPantalla = anchoP;
		altoPantalla = altoP;
		ancho = (int) (img_izq.getIntrinsicWidth()*escala);
		// setTexto below overwrites these first values of alto, x and y.
		alto = altoP/2;
		// Must be set before setTexto, which reads textoDeBotones.length and the labels.
		textoDeBotones = textoBotones;
		x = anchoP/4;
		y = (alto)/2;
		escalaImagenes = escala;
		pincel.setTextSize(altoP/20);
		pincel.setTypeface(tipo);
		setTexto(textoDialogo,cantidadLineas);
		// The constructor uses its own offsets: rows use a 1.2t factor, and the button x adds
		// (ancho+anchoMinimoBotones)*(i+1). A later setTexto call rebuilds the buttons with its
		// 1.1t factor and without the ancho term.
		int temporal = (int)((cantidadLineas+1.5f)*(pincel.getTextSize()*1.2f));
		int anchoMinimoBotones = (int) (anchoCuadro/1.5f/textoBotones.length);
		// An empty textoBotones makes this integer division throw ArithmeticException.
		int espacioSeparacion = (anchoCuadro+ancho*2 - textoBotones.length*anchoMinimoBotones) / (textoBotones.length*2);
		float temp = pincel.getTextSize();
		pincel.setTextSize(altoP/20);
		// These buttons replace the ones setTexto built, so each label has one button.
		lista_objetos_boton.clear();
		for(int i=0;i<=textoBotones.length-1;i++){
			lista_objetos_boton.add(new ObjetoBotonMenu(imgIzq,imgMed,imgDer,tipo,(x+(int)(pincel.measureText(textoBotones[i])/2))+((ancho+anchoMinimoBotones)*(i+1))+(espacioSeparacion*(i)),
					y+temporal,altoP,anchoP,escala,textoBotones[i],i,false));
			lista_objetos_boton.get(lista_objetos_boton.size()-1).setAltoMinimo((int)temp*2);
			// Passes the minimum width minus the label width, which is negative when a label is
			// wider than its share.
			lista_objetos_boton.get(lista_objetos_boton.size()-1).setAnchoMinimo((anchoMinimoBotones - (int)(pincel.measureText(textoBotones[i]))));
		}
		pincel.setTextSize(temp);
	}
	public void setVisible(boolean v){visible = v;}
	public void setCentrar(boolean v){centrarTexto=v;}
	public boolean getVisible(){return visible;}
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
	private String[] texto;
	private String[] textoDeBotones;
	private int numeroLineas;
	public void setTexto(String[] text,int lineas){
		texto = text; 
		numeroLineas = lineas;
		
		// alto = (lineas+4)*1.2t: with altoP=600 (t=30) and 3 lines this is 7*36=252, so
		// y=(600-252)/2=174.
		alto = (int)((lineas+4)*(pincel.getTextSize()*1.2f));
		int largo = 0;
		// Only the first lineas entries are measured and drawn, so lineas must not exceed
		// text.length.
		for(int i=0;i<lineas;i++)
			if(pincel.measureText(texto[i]) > largo)
				largo = (int) pincel.measureText(texto[i]);
		// A longest line of 400 px gives a middle piece of 440.
		anchoCuadro = (int) (largo*1.1f);

		x = (anchoPantalla-anchoCuadro)/2;
		y = (altoPantalla-alto)/2;
		lista_objetos_boton.clear();
		// For 3 lines at t=30 this is (int)(4.5*33)=148, so the buttons sit at y+148.
		int temporal = (int)((lineas+1.5f)*(pincel.getTextSize()*1.1f));
		// With anchoCuadro 440 and two buttons, each button gets (int)(440/1.5/2)=146, and
		// espacioSeparacion is (440+2*ancho-292)/4, which is 47 when ancho is 20.
		int anchoMinimoBotones = (int) (anchoCuadro/1.5f/textoDeBotones.length);
		int espacioSeparacion = ((anchoCuadro+ancho*2)-(textoDeBotones.length*anchoMinimoBotones)) / (textoDeBotones.length*2);
		float temp = pincel.getTextSize();
		pincel.setTextSize(altoPantalla/20);
		for(int i=0;i<=textoDeBotones.length-1;i++){
			lista_objetos_boton.add(new ObjetoBotonMenu(img_izq,img_med,img_der,pincel.getTypeface(),x+(int)(pincel.measureText(textoDeBotones[i])/2)+(anchoMinimoBotones*(i+1))+(espacioSeparacion*(i)),
					y+temporal,altoPantalla,anchoPantalla,escalaImagenes,textoDeBotones[i],i,false));
			lista_objetos_boton.get(lista_objetos_boton.size()-1).setAltoMinimo((int)temp*2);
			lista_objetos_boton.get(lista_objetos_boton.size()-1).setAnchoMinimo(anchoMinimoBotones - (int)(pincel.measureText(textoDeBotones[i])));
		}
		pincel.setTextSize(temp);
	}
	public void onDraw(Canvas c){
		if(visible){
			img_izq.setBounds(x-ancho, y, x, y+alto);
			img_izq.draw(c);
			img_med.setBounds(x, y, x+anchoCuadro, y+alto);
			img_med.draw(c);
			img_der.setBounds(x+anchoCuadro, y, x+anchoCuadro + ancho, y+alto);
			img_der.draw(c);
			
			for(int i=0;i<numeroLineas;i++){
				int temp = 0;
				if(centrarTexto)
					temp = (int)(anchoCuadro - pincel.measureText(texto[i]))/2;
				// With centrarTexto, each line shifts by half the spare width, for example
				// (440-300)/2=70. Baselines step 1.2t down from the top, plus 5% of alto.
				c.drawText(texto[i], x + ancho + temp, y + ((i+1)*(pincel.getTextSize()*1.2f))+(alto*5/100), pincel);
			}
			for(int i=0;i<=lista_objetos_boton.size()-1;i++)
				lista_objetos_boton.get(i).onDraw(c);
		}
	}
}
