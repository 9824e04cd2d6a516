package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Item rising out of a block. Type 1 (hongo) rises once and stays. Any other type is a coin that
 * rises, fades and then removes itself from the shared list.
 */
public class ObjetoEspecial {
    
    // Objeto especial
    private Drawable imagen_objeto;
    
    // Tipo de objeto
    private int tipoObjeto = 0;
    
    // Lista de objetos
    private List<ObjetoEspecial> lista_objetos;
    
    // Velocidaes y duración
    private int velocidadMoneda = 10; // Velocidad mientras se mueve la moneda
    private int velocidadHongo = 0; // Velocidad hongo
    private static int DURACIONMINIMA = 10; // Duración mínima antes de ser agarrable (frames)
    private static int DURACIONMONEDA = 10; // Duración máxima moneda (frames)
    private static int DURACIONHONGO = 12; // Duración salida hongo (frames)
    /**
     * 255 / (10/2) = 51 alpha per frame. Fading starts at update 5 and reaches 0 at update 9; the
     * clamp covers update 10.
     */
    private int restarTransparencia = (255/(DURACIONMONEDA/2)); // Restar transparencia moneda por tiempo (frames)
    private int transparencia = 255; // Transparencia moneda
    
    private int x; // Coordenada X de la objeto
    private int y; // Coordenada Y de la objeto
    private int yInicio; // Cordenada Y inicial del objeto (donde empieza a moverse hacia arriba)
    private int ancho; // Ancho del objeto
    private int alto; // Alto del objeto
    private int tiempoCreado = 0; // Tiempo que se ha creado el objeto (frames)
    
    public ObjetoEspecial(Drawable imagen, float escalaImagen, int x, int y,
                    int type, List<ObjetoEspecial> os){
        
        imagen_objeto = imagen; // Establecer imagen
        this.x = x; // Coordenada x del objeto
        this.yInicio = y; // Coordenada y de inicio del objeto
        this.y = y; // Coordenada y del objeto
        ancho = (int)(imagen.getIntrinsicWidth() * escalaImagen); // Ancho imagen
        alto = (int)(imagen.getIntrinsicHeight() * escalaImagen); // Alto imagen
        lista_objetos = os; // Lista de objetos
        tipoObjeto = type; // establecer tipo de objeto
        // The hongo rises alto/12 px per frame, and integer division drops the remainder. For
        // example, alto 50 gives 4 px and 48 px after 12 frames, so the last frame snaps to
        // yInicio - alto.
        velocidadHongo = alto / DURACIONHONGO; // Ajustar velocidad hongo
        
    }
    
    public int getX(){
        return x;
    }
    
    public int getY(){
        return y;
    }
    
    public boolean isMoneda(){ // Si es moneda
        if(tipoObjeto == 2)
            return true;
        else
            return false;
    }
    
    /**
     * Grabbable after 10 updates. A hongo's counter stops at 12, so it stays grabbable.
     */
    public boolean isAgarrable(){ // Si ya es agarrable
        if(tiempoCreado >= DURACIONMINIMA) // si ya es agarrable
            return true;
        else
            return false;
    }

    private void actualizar(){ // Actualizar
        
        if(tipoObjeto == 1){ // Si es un hongo
            if(tiempoCreado < DURACIONHONGO){ // Si aun debería mostrarse
                y -= velocidadHongo; // Mover una velocidad el hongo, hacia arriba
                tiempoCreado++; // Incrementar este contador
                if(tiempoCreado == DURACIONHONGO) // Cargar toda la imagen (el hongo sale totalmente del bloque)
                    y = yInicio - alto;
            }
        }else{ // Si es una moneda
            // After 10 updates the coin removes itself from lista_objetos inside its own onDraw,
            // so whoever draws that list must tolerate it shrinking mid-loop.
            if(tiempoCreado < DURACIONMONEDA){ // Si aun debería mostrarse
                y -= velocidadMoneda; // Mover una velocidad la moneda, hacia arriba
                tiempoCreado++; // Incrementar este contador
                if(tiempoCreado >= (DURACIONMONEDA/2)){ // Si la moneda ya mostro la mitad del tiempo, disminuir su transparencia
                    transparencia -= restarTransparencia; // Restar transparencia
                    if(transparencia < 0) // Limitar a que no sea menor a 0
                        transparencia = 0;
                }
            }else // Si ya paso la duración, eliminar este objeto
                lista_objetos.remove(this);
        }
        
    }
    
    public void onDraw(Canvas c, int moverX){ // Dibujar

        // Updating on every draw makes all timing count drawn frames. A coin removed this frame is
        // still drawn once, at alpha 0.
        actualizar(); // Actualizar propiedades y posición
        
        imagen_objeto.setBounds(x+moverX, y, x+ancho+moverX, y+alto); // Dimension y posición
        imagen_objeto.setAlpha(transparencia); // Establecer transparencia
        imagen_objeto.draw(c); // Dibujar
    }
}
