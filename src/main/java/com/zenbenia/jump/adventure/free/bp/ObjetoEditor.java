/*
 * Holds a drawable at a fixed position together with cell coordinates and a type code, and draws
 * it shifted horizontally by a scroll offset.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class ObjetoEditor {

    private Drawable imagen;
    private int x;
    private int y;
    private int ancho;
    private int alto;
    private int cuadroX;
    private int cuadroY;
    private int tipoObjeto;
    private int anchoPantalla;
    
    public ObjetoEditor(Drawable i, int x, int y, int cX, int cY, int tipo,
            float escala, int anchoP){
        
        imagen = i;
        this.x = x;
        this.y = y;
        cuadroX = cX;
        cuadroY = cY;
        tipoObjeto = tipo;
        
        // Only types 11 and 12 are drawn 1.5 times larger.
        if(tipo == 11 || tipo == 12)
            escala = escala * 1.5f;
        
        ancho = (int)(i.getIntrinsicWidth() * escala);
        alto = (int)(i.getIntrinsicHeight() * escala);
        anchoPantalla = anchoP;
        
    }
    
    public int obtenerCuadroX(){
        return cuadroX;
    }
    
    public int obtenerCuadroY(){
        return cuadroY;
    }
    
    public int obtenerTipoObjeto(){
        return tipoObjeto;
    }
    
    public void onDraw(Canvas c, int moverX){
        // Drawing is skipped when the shifted rectangle lies fully outside 0..anchoPantalla. For
        // example, x=50, width 40 and moverX=-100 give a right edge of -10, so nothing is drawn.
        if((x+moverX+ancho >= 0) && (x+moverX <= anchoPantalla)){
            imagen.setBounds(x+moverX, y, x+moverX+ancho, y+alto);
            imagen.draw(c);
        }
    }
}
