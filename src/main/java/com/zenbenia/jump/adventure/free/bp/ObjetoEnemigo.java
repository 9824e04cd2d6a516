package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Walker that turns at blocks and other enemies, and falls only if type 1. When killed it either
 * shows a corpse for vidaMuerto frames, or is flipped, thrown up and dropped.
 */
public class ObjetoEnemigo {

    // Drawables
    private Drawable[] img_moviendose;
    private Drawable img_muerto;
    
    // Lista bloques
    private List <ObjetoBloqueSolido> lista_bloques_solidos;
    private List <ObjetoBloqueEspecial> lista_bloques_especiales;
    private List <ObjetoEnemigo> lista_enemigos;
    
    private float VELOCIDADMOVIMIENTO = 4; // Velocidad enemigo movimiento
    private float VELOCIDADVERTICAL = 1.8f; // fuerza gravedad
    private int ESPACIOSOBRA = 10; // Espacio en pixeles en cada lado
    private int TIEMPOFRAMES = 15; // Tiempo movimiento
    private float ySpeed = 0; // Velocidad vertical enemigo
    private int frame = 0; // Frame movimiento enemigo
    private int direccion = -1; // Direction enemigo
    private float x; // X
    private float y; // Y
    private int tamBloques; // Tamaño bloques
    private int ancho; // Ancho enemigo
    private int alto; // Alto enemigo
    private int altoMuerto; // Alto img enemigo muerto
    private int tipoEnemigo = 0; // Tipo enemigo
    private int contadorFrames = 0; // Frames
    private int vidaMuerto = 20; // Frames para eliminarlo
    private int tiempoAire = 5; // Tiempo de ser lanzado verticalmente
    private boolean muerto = false; // Muerto
    private boolean muertoGolpe = false; // Muerto por golpe
    private boolean mirarDerecha = false; // Mirar a la derecha
    private boolean activo = false; // Si esta activo
    
    public ObjetoEnemigo(Drawable[] iMoviendose, Drawable iMuerto,
            List <ObjetoBloqueSolido> lBSolidos,
            List <ObjetoBloqueEspecial> lBEspeciales,
            List <ObjetoEnemigo> lEnemigos, int x, int y, float escala, int tambloque, int type){
        
        // Drawables
        img_moviendose = iMoviendose;
        img_muerto = iMuerto;
        
        // Lista bloques
        lista_bloques_solidos = lBSolidos;
        lista_bloques_especiales = lBEspeciales;
        lista_enemigos = lEnemigos;
        
        this.x = x; // Posicion inicial
        this.y = y;
        
        // These fields are per instance, so scaling applies once per enemy. Type 2 is sped up
        // before scaling. For example, escala 2 gives 4 * 1.5 * 2 = 12 px per frame.
        ESPACIOSOBRA = (int)(ESPACIOSOBRA * escala); // Ajuste escala espacio enemigo
        
        if(type == 2) // Si es el tipo de enemigo mas rapido
            VELOCIDADMOVIMIENTO = VELOCIDADMOVIMIENTO * 1.5f; // Velocidad mientras se mueve
        
        VELOCIDADMOVIMIENTO = VELOCIDADMOVIMIENTO * escala; // Ajuste escala de movimiento
        VELOCIDADVERTICAL = VELOCIDADVERTICAL * escala; // Ajuste esala de velocidad vertical (gravedad)
        
        // Size comes from the first movement frame at 1.5 times escala. Every frame is drawn into
        // this size.
        ancho = (int)(img_moviendose[0].getIntrinsicWidth() * (escala * 1.5f)); // Ancho enemigo
        alto = (int)(img_moviendose[0].getIntrinsicHeight() * (escala * 1.5f)); // Alto enemigo
        altoMuerto = (int)(img_muerto.getIntrinsicHeight() * (escala * 1.5f)); // Alto muerto enemigo
        tamBloques = tambloque; // Tamaño bloques mapa
        
        tipoEnemigo = type; // Tipo de enemigo
    } 

    public int getX(){ // Obtener X enemigo
        return (int)x;
    }
    
    public int getY(){ // Obtener Y
        return (int)y;
    }
    
    /**
     * n multiplies the direction: -1 reverses it, 1 keeps it.
     */
    public void setDir(int n){ // Establecer direccion
        direccion = direccion * n;
    }
    
    /**
     * Runs once per drawn frame, from onDraw, unless paused.
     */
    private void actualizar(){ // Actualizar
        
        if(muerto){ // Si esta muerto
            if(muertoGolpe){ // Si esta muerto por golpe (lanzado verticalmente)
                // Thrown death: for 5 frames the speed grows upward by one gravity step each
                // frame, then gravity pulls it down. With gravity 1.8 the speed reaches -9 before
                // turning. It is removed once y passes 2000.
                if(tiempoAire > 0){ // Si espera ser lanzado verticalmente
                    ySpeed -= VELOCIDADVERTICAL; // Establecer velocidad Y
                    y += ySpeed; // Actualizar Y
                    tiempoAire--; // Reducir contador tiempo
                }else{ // Si es lanzado verticalmente
                    ySpeed += VELOCIDADVERTICAL; // Establecer velocidad Y
                    y += ySpeed; // Actualizar Y
                    if(y > 2000) // Si sale de la pantalla, eliminarlo
                        vidaMuerto = 0;
                }
            }else{ // Si no fue elimnado por golpe, esperar vidaMuerto
                // Normal death: 20 frames pass before eliminarMuerto returns true.
                if(vidaMuerto > 0) //Tiempo para eliminarlo despues de muerto
                    vidaMuerto--;
            }
        }else{ // Si no esta muerto
            
        contadorFrames++; // Incrementar contador para animacion
        // The animation advances one image every TIEMPOFRAMES (15) updates.
        if(contadorFrames >= TIEMPOFRAMES){ // Si el movimiento cambió
            frame = (frame+1) % img_moviendose.length; // Usar siguiente frame
            contadorFrames = 0; // Re-establecer contador de frames
        }
        
        // Verificar si puede moverse
        if(verificarMovimiento(direccion)) // Si es posible
            x += VELOCIDADMOVIMIENTO * direccion; // Actualizar y establecer movimiento
        else{ // Si no es posible
            // When blocked, verificarMovimiento has already snapped x 1 px clear of the obstacle,
            // so the reverse step moves away in the same frame.
            direccion *= -1; // Establecer moviemiento en la direccion opuesta
            x += VELOCIDADMOVIMIENTO * direccion; // Actualizar y establecer movimiento
        }
        
        // Only type 1 falls. Other types keep their starting y.
        if(tipoEnemigo == 1) // Si es enemigo tipo 1 (no vuela)
            // Verificar gravedad y actualizar y
            if(verificarGravedad()){
                ySpeed += VELOCIDADVERTICAL;
                y += ySpeed;
            }else
                ySpeed = 0;
            
        }
    }
    
    /**
     * Returns false on the first obstacle within one step of VELOCIDADMOVIMIENTO and snaps x
     * beside it. Blocks from both lists count as tamBloques squares shifted right by ESPACIOSOBRA.
     * They count only when they overlap vertically.
     */
    private boolean verificarMovimiento(int l){ // Verificar si el enemigo puede moverse
        
        for(int i=0; i<=lista_bloques_solidos.size()-1; i++){
            
            float tempX = lista_bloques_solidos.get(i).getX() + ESPACIOSOBRA;
            float tempY = lista_bloques_solidos.get(i).getY();
            
            // Verificar si justo a la derecha hay un bloque
            if( ((y < tempY) && ((y+alto) > tempY)) || // Si esta por arriba de un bloque
                    ((y > tempY) && (y < (tamBloques+tempY))) || // Si esta entre bloques
                    (((y+alto) > tempY) && ((y+alto) < (tamBloques+tempY)))){ // Si esta por debajo de un bloque
                if(l == -1){// Si va hacia la izquierda
                    if(((x-VELOCIDADMOVIMIENTO) < tamBloques+tempX) && // Si esta justo al lado del bloque
                            ((x-VELOCIDADMOVIMIENTO+ancho) > tamBloques+tempX)){
                        x = tamBloques + tempX + 1; // Ajustar X
                        return false;
                    }
                }else{ // Si va hacia la derecha
                    if(((x+ancho+VELOCIDADMOVIMIENTO) >= tempX) && // Si esta justo al lado del bloque
                            (x+VELOCIDADMOVIMIENTO) <= tempX){
                        x = tempX-ancho - 1; // Ajustar X
                        return false;
                    }
                }
            }
        }
        
        for(int i=0; i<=lista_bloques_especiales.size()-1; i++){
            
            float tempX = lista_bloques_especiales.get(i).getX() + ESPACIOSOBRA;
            float tempY = lista_bloques_especiales.get(i).getY();
            
            // Verificar si justo a la derecha hay un bloque
            if( ((y < tempY) && ((y+alto) > tempY)) || // Si esta por arriba de un bloque
                    ((y > tempY) && (y < (tamBloques+tempY))) || // Si esta entre bloques
                    (((y+alto) > tempY) && ((y+alto) < (tamBloques+tempY)))){ // Si esta por debajo de un bloque
                if(l == -1){// Si va hacia la izquierda
                    if(((x-VELOCIDADMOVIMIENTO) < tamBloques+tempX) && // Si esta justo al lado del bloque
                            (x+ancho > tamBloques+tempX)){
                        x = tamBloques + tempX + 1; // Ajustar X
                        return false;
                    }
                }else{ // Si va hacia la derecha
                    if(((x+ancho+VELOCIDADMOVIMIENTO) >= tempX) && // Si esta justo al lado del bloque
                            ((x+ancho) <= tempX)){
                        x = tempX-ancho - 1; // Ajustar X
                        return false;
                    }
                }
            }
        }
        
        // Other enemies count only if alive and not this one. Their size is taken as this enemy's
        // ancho and alto. The one hit is also reversed through setDir(-1), so both turn apart.
        for(int i=0; i<=lista_enemigos.size()-1; i++){
            
            float tempX = lista_enemigos.get(i).getX();
            float tempY = lista_enemigos.get(i).getY();
            
            // Verificar si justo a la derecha hay un enemigo
            if( (lista_enemigos.get(i) != this) && (!lista_enemigos.get(i).getMuerto()) && (((y <= tempY) && ((y+alto) >= tempY)) || // Si esta por arriba de un enemigo
                    ((y >= tempY) && (y <= (alto+tempY))) || // Si esta entre enemigos
                    (((y+alto) >= tempY) && ((y+alto) <= (alto+tempY))))){ // Si esta por debajo de un enemigo
                if(l == -1){// Si va hacia la izquierda
                    if(((x-VELOCIDADMOVIMIENTO) < ancho+tempX) && // Si esta justo al lado del enemigo
                            (x+ancho > ancho+tempX)){
                        x = ancho + tempX + 1; // Ajustar X
                        lista_enemigos.get(i).setDir(-1);
                        return false;
                    }
                }else{ // Si va hacia la derecha
                    if(((x+ancho+VELOCIDADMOVIMIENTO) >= tempX) && // Si esta justo al lado del enemigo
                            ((x+ancho) <= tempX)){
                        x = tempX-ancho - 1; // Ajustar X
                        lista_enemigos.get(i).setDir(-1);
                        return false;
                    }
                }
            }
        }
        
        return true;
    }
    
    /**
     * Returns true while the enemy should keep falling. It returns false when the next fall step
     * would cross a block top while the feet are still at or above it and the spans overlap
     * horizontally. In that case it first sets y on the block top.
     */
    private boolean verificarGravedad(){ // Verificar gravedad
        
        for(int i=0; i<=lista_bloques_solidos.size()-1; i++){ // Revisar cada objeto
            
            // Si la proxima posicion del enemigo intersecta con el de un bloque
            float tempX = lista_bloques_solidos.get(i).getX() + ESPACIOSOBRA;
            float tempY = lista_bloques_solidos.get(i).getY();
            if(((y+(ySpeed+VELOCIDADVERTICAL)+alto) >= tempY) && ((y+alto) <= tempY) &&
                    (((x >= tempX) && (x <= (tamBloques+tempX))) ||
                    (((x+ancho) >= tempX) && ((x+ancho) <= (tamBloques+tempX))) || (
                    (x <= tempX) && ((x+ancho) >= (tamBloques+tempX))) || ((x >= tempX) &&
                    ((x+ancho) <= tempX+tamBloques)))){
                y = tempY - alto; // Limitar Y - poner enemigo encima del bloque
                return false;
            }
            
        }
        
        for(int i=0; i<=lista_bloques_especiales.size()-1; i++){ // Revisar cada objeto
            
            // Si la proxima posicion del enemigo intersecta con el de un bloque
            float tempX = lista_bloques_especiales.get(i).getX() + ESPACIOSOBRA;
            float tempY = lista_bloques_especiales.get(i).getY();
            if(((y+(ySpeed+VELOCIDADVERTICAL)+alto) >= tempY) && ((y+alto) <= tempY) &&
                    (((x >= tempX) && (x <= (tamBloques+tempX))) ||
                    (((x+ancho) >= tempX) && ((x+ancho) <= (tamBloques+tempX))) || (
                    (x <= tempX) && ((x+ancho) >= (tamBloques+tempX))) || ((x >= tempX) &&
                    ((x+ancho) <= tempX+tamBloques)))){
                y = tempY - alto; // Limitar Y - poner enemigo encima del bloque
                return false;
            }
            
        }
        
        return true;
    }
    
    /**
     * While inactive, onDraw neither updates nor draws.
     */
    public void modificarEstado(boolean e){ // Modificar estado (visible o no)
        activo = e;
    }

    public void setMuerto(){ // Enemigo muerto
        muerto = true;
    }
    
    public void setMuertoGolpe(){ // Enemigo muerto por golpe
        muerto = true;
        muertoGolpe = true;
    }
    
    public boolean getMuerto(){ // Obtener si esta muerto
        return muerto;
    }
    
    /**
     * True only for dead enemies whose countdown is over. Thrown ones reach this when y passes
     * 2000.
     */
    public boolean eliminarMuerto(){ // Retornar si elminarlo después de muerto
        if((muerto) && (vidaMuerto <= 0))
            return true;
        else
            return false;
    }
    
    /**
     * update true means paused: the enemy is drawn without advancing.
     */
    public void onDraw(Canvas c, int moverX, boolean update){ // Dibujar
        
        if(activo){ // Si esta activo
        
        if(!update) // Si no es pausa actualizar imagen enemigo
            actualizar();
        
        // Every canvas flip is undone below with the same scale and pivot, since a scale of -1
        // undoes itself. actualizar runs before both, so the pivots match.
        if(muertoGolpe)
            c.scale(1, -1, x, y+alto/2);
        
        if(direccion > 0){ // Si esta corriendo hacia la derecha
            c.scale(-1, 1, ((x+ancho/2)+moverX), y); // Rotar imagen
            mirarDerecha = true;
        }
        
        // The corpse is bottom-aligned with the live sprite: its top is offset by alto-altoMuerto.
        if(muerto && (!muertoGolpe)){ // Si esta muerto
            img_muerto.setBounds((int)x+moverX, (int)y+(alto-altoMuerto), (int)x+ancho+moverX, ((int)y+(alto-altoMuerto))+altoMuerto); // Dimension y posicion
            img_muerto.draw(c); // Dibujar
        }else{ // Si no está muerto
            img_moviendose[frame].setBounds((int)x+moverX, (int)y, (int)x+ancho+moverX, (int)y+alto); // Dimension y posicion
            img_moviendose[frame].draw(c); // Dibujar
        }

        if(mirarDerecha){ // Si deberia mirar a la derecha
            c.scale(-1, 1, ((x+ancho/2)+moverX), y); // Rotar y establecer imagen
            mirarDerecha = false;
        }
        
        if(muertoGolpe)
            c.scale(1, -1, x, y+alto/2);
        }
    }
}
