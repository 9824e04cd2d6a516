/*
 * Shows a centred picker box that steps through a list of texts and, when an image array is given,
 * a matching list of images, with one arrow on each side and an "OK" button below. The constructor
 * sizes the box from the widest scaled image or text and sets the arrow and button positions
 * relative to its top-left corner. isTouch moves the current index when a finger is released over
 * an arrow, and returns true only when the OK button is released. onDraw paints nothing unless
 * setVisible(true) was called.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public class ObjetoDialogoSeleccion {
    
    private int imgActual = 0;
    private int textActual = 0;
    
    private Drawable[] imagenes_bloques;
    private Drawable img_izq;
    private Drawable img_med;
    private Drawable img_der;
    private Drawable img_izq_seleccion;
    private Drawable img_der_seleccion;
    private String[] texto;
    private ObjetoBotonMenu objeto_boton;
    
    private int ancho;
    private int alto;
    private int anchoCuadro = 0;
    private int altoImagenes = 0;
    private int anchoBotonSeleccionIzq;
    private int anchoBotonSeleccionDer;
    private int altoBotones;
    private int sobraImagenY = 0;
    private int x;
    private int y;
    private int x_boton_izq;
    private int x_boton_der;
    private int y_botones;
    /**
     * Images are enlarged 1.5 times beyond the given scale. The same factor is used for sizing in
     * the constructor and for drawing in onDraw, so both agree.
     */
    private static float AUMENTAR = 1.5f;
    private float escalaImagenes = 0;
    private boolean visible = false;
    /**
     * Set after each arrow press. For the right arrow it is true when the new index is the last
     * one. For the left arrow it is true only when the index wraps from 0 to the end.
     */
    private boolean ultimoItem = false;
    private boolean mostrarImagenes = true;
    private Paint pincel = new Paint();

    public ObjetoDialogoSeleccion(Drawable[] imagenes, Drawable imgIzq,
            Drawable imgMed, Drawable imgDer, Drawable imgIzqSeleccion,
            Drawable imgDerSeleccion, Typeface tipo, float escala, int anchoP,
            int altoP, String[] texts){

        img_izq = imgIzq;
        img_med = imgMed;
        img_der = imgDer;
        img_izq_seleccion = imgIzqSeleccion;
        img_der_seleccion = imgDerSeleccion;
        // ancho is the width of each end cap. The values of alto, x and y set here are provisional
        // and are overwritten further down.
        ancho = (int)(img_izq.getIntrinsicWidth() * escala);
        alto = altoP / 2;
        anchoBotonSeleccionIzq = (int)(img_izq_seleccion.getIntrinsicWidth() * escala);
        anchoBotonSeleccionDer = (int)(img_der_seleccion.getIntrinsicWidth() * escala);
        altoBotones = (int)(img_izq_seleccion.getIntrinsicHeight() * escala);
        x = anchoP / 4;
        y = alto / 2;
        this.texto = texts;
        pincel.setTextSize(altoP / 20);
        pincel.setTypeface(tipo);
        imagenes_bloques = imagenes;
        
        // With images, anchoCuadro and altoImagenes end as the largest scaled width and height
        // among them. A null array turns image display off for the whole dialog.
        if(imagenes != null){
            for (int i=0; i<=imagenes.length - 1; i++){
                if(imagenes[i].getIntrinsicWidth() * (AUMENTAR*escala) > anchoCuadro)
                    anchoCuadro = (int)(imagenes[i].getIntrinsicWidth() * (AUMENTAR*escala));
                if(imagenes[i].getIntrinsicHeight() * (AUMENTAR*escala) > altoImagenes)
                    altoImagenes =(int)(imagenes[i].getIntrinsicHeight() * (AUMENTAR*escala));
            }
        }else
            mostrarImagenes = false;
            
        // Any text whose width, plus 20%, is larger than the current box widens it. For example, a
        // text measuring 100 px makes the box 120 px wide.
        for (int i=0; i<=texto.length - 1; i++){
            if(pincel.measureText(texto[i]) * 1.2f > anchoCuadro)
                anchoCuadro = (int)((int)pincel.measureText(texto[i]) * 1.2f);
        }
        
        sobraImagenY = (int)(altoImagenes * 0.2f);
        // The height adds the image area times 1.2, one text line times 1.2, and a margin above
        // and below. Example: altoImagenes 100 and text size 40 give sobra 20 and alto
        // 120+48+40=208.
        alto = (int)(altoImagenes * 1.2f + pincel.getTextSize() * 1.2f + sobraImagenY*2);
        
        // In text-only mode the box is doubled in width and tripled in height. altoImagenes then
        // becomes the text's vertical offset. With text size 40: alto=48*3=144 and
        // altoImagenes=52-10=42, so the text sits near the middle.
        if(!mostrarImagenes){
            anchoCuadro = anchoCuadro*2;
            alto = alto*3;
            altoImagenes = (int)((int)((alto-pincel.getTextSize()) /2.0f)-pincel.getTextSize()/4.0f);
        }
        
        x = (anchoP - anchoCuadro) / 2;
        y = (altoP - alto) / 2;
        
        // Each arrow is centred on the outer edge of its end cap and vertically on the box.
        // Offsets are relative to x and y, so moving the box moves the arrows too.
        x_boton_izq = (-ancho-anchoBotonSeleccionIzq/2);
        x_boton_der = (anchoCuadro+ancho-anchoBotonSeleccionDer/2);
        y_botones = alto/2 - altoBotones/2;
        
        escalaImagenes = escala;
        
        // y is raised by one text line after the arrow offsets are set. The OK button is placed at
        // alto+y, so it uses this shifted value.
        y = (int)(y-pincel.getTextSize());
        int i1 = (x-(int)(pincel.measureText("OK") / 4.0f)) + ((anchoCuadro / 2)-(int)pincel.measureText("OK")-ancho);
        int i2 = i1 + (anchoCuadro-anchoCuadro/2)/2;
        objeto_boton = new ObjetoBotonMenu(img_izq, img_med, img_der,
                tipo,i2, alto+y, altoP, anchoP, escala, "OK", 0, false);
        // The button is at least half the box wide and two text lines tall.
        objeto_boton.setAnchoMinimo(anchoCuadro / 2);
        objeto_boton.setAltoMinimo((int)(pincel.getTextSize() * 2.0f));
    }
    
    public void setVisible(boolean v){
        visible = v;
    }
    
    public boolean getVisible(){
        return visible;
    }
    
    public int getSeleccion(){
        return textActual;
    }
    
    public boolean isUltimoItem(){
        return ultimoItem;
    }
    
    public boolean isTouch(float ex, float ey, int evento){
        
        // Releasing on OK clears the highlight and returns at once, so the arrow checks below do
        // not run for that touch.
        if (evento == MotionEvent.ACTION_UP && objeto_boton.isTouch(ex, ey)){
            objeto_boton.setMarcar(false);
            return true;
        }
        
        // Move and cancel events recompute the highlight so it follows the finger over the button.
        if (evento == MotionEvent.ACTION_MOVE) {
            objeto_boton.setMarcar(false);
            if (objeto_boton.isTouch(ex, ey))
                objeto_boton.setMarcar(true);
        }
        
        if(evento == MotionEvent.ACTION_CANCEL) {
            objeto_boton.setMarcar(false);
            if(objeto_boton.isTouch(ex, ey))
                objeto_boton.setMarcar(true);
        }
        
        if(evento == MotionEvent.ACTION_UP){

            // The hit rectangle is the same one the left arrow is drawn in within onDraw.
            if((ex >= (x + x_boton_izq)) && (ex <= ((x + x_boton_izq)+ anchoBotonSeleccionIzq)) &&   
                    (ey >= (y + y_botones)) && (ey <= ((y + y_botones)+ altoBotones))){
                if(mostrarImagenes){
                    // The image index and text index are stepped separately. Because the text is
                    // handled last, ultimoItem finally reflects the text index.
                    imgActual --;
                    if(imgActual < 0){
                        imgActual = imagenes_bloques.length - 1;
                        ultimoItem = true;
                    }else
                        ultimoItem = false;
                }
                textActual --;
                if(textActual < 0){
                    textActual = texto.length - 1;
                    ultimoItem = true;
                }else
                    ultimoItem = false;
            }
            
            if((ex >= (x + x_boton_der)) && (ex <= ((x + x_boton_der)+ anchoBotonSeleccionDer)) &&   
                    (ey >= (y + y_botones)) && (ey <= ((y + y_botones)+ altoBotones))){
                if(mostrarImagenes){
                    // The right arrow wraps with modulo. For example, with 3 texts, index 2 goes
                    // to 0.
                    imgActual = (imgActual + 1) % imagenes_bloques.length;
                    if(imgActual == imagenes_bloques.length - 1){
                        ultimoItem = true;
                    }else
                        ultimoItem = false;
                }
                textActual = (textActual + 1) % texto.length;
                if(textActual == texto.length - 1){
                    ultimoItem = true;
                }else
                    ultimoItem = false;
            }
        }
       return false;
    }
    
    public void onDraw(Canvas c){
        if(visible){
            // The frame is drawn in three pieces: the left cap ends at x, the middle spans
            // anchoCuadro, and the right cap follows it.
            img_izq.setBounds(x-ancho, y, x, y+alto);
            img_izq.draw(c);
            img_med.setBounds(x, y, x+anchoCuadro, y+alto);
            img_med.draw(c);
            img_der.setBounds(x+anchoCuadro, y, x+anchoCuadro+ancho, y+alto);
            img_der.draw(c);
            if(mostrarImagenes){
                // The current image is drawn at escalaImagenes*AUMENTAR. It is centred
                // horizontally in the box and vertically inside the altoImagenes area, below the
                // top margin.
                imagenes_bloques[imgActual].setBounds(x+(int)(anchoCuadro-imagenes_bloques[imgActual].getIntrinsicWidth()*(escalaImagenes * AUMENTAR))/2, y+sobraImagenY+(int)(altoImagenes-imagenes_bloques[imgActual].getIntrinsicHeight()*(escalaImagenes * AUMENTAR))/2, x+(int)(anchoCuadro-imagenes_bloques[imgActual].getIntrinsicWidth()*(escalaImagenes * AUMENTAR))/2+(int)(imagenes_bloques[imgActual].getIntrinsicWidth()*(escalaImagenes * AUMENTAR)), y+sobraImagenY+(int)(imagenes_bloques[imgActual].getIntrinsicHeight()*(escalaImagenes * AUMENTAR))+(int)(altoImagenes-imagenes_bloques[imgActual].getIntrinsicHeight()*(escalaImagenes * AUMENTAR))/2);
                imagenes_bloques[imgActual].draw(c);
            }
            // The text is centred horizontally, with its baseline placed below the image area and
            // both margins.
            c.drawText(texto[textActual], x+(anchoCuadro-pincel.measureText(texto[textActual])) / 2.0f, y+pincel.getTextSize() * 1.2f + altoImagenes + sobraImagenY*2, pincel);
            img_izq_seleccion.setBounds(x+x_boton_izq, y+y_botones, x+x_boton_izq+anchoBotonSeleccionIzq, y+y_botones+altoBotones);
            img_izq_seleccion.draw(c);
            img_der_seleccion.setBounds(x+x_boton_der, y+y_botones, x+x_boton_der+anchoBotonSeleccionDer, y+y_botones+altoBotones);
            img_der_seleccion.draw(c);
            objeto_boton.onDraw(c);
        }
    }
}
