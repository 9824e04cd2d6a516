/*
 * Wraps a SoundPool of up to five simultaneous streams on the music stream. Effects load from
 * asset descriptors and play once or on a loop. liberarMemoria releases the pool, after which it
 * cannot be used.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

public class AdministradorSonidos {
	private SoundPool administrador;
	private int tempID = -1;
	
	public AdministradorSonidos(){
		//inicializamos el administrador de sonido de tipo musica
		administrador = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		
	}
	public  int cargarEfecto(AssetFileDescriptor ruta){
		return administrador.load(ruta, 1);
	}
	public void reproducirSonido(int sonido){
		administrador.play(sonido, 1, 1, 0, 0, 1);
	}
	/**
	 * Loops forever (loop -1) at priority 1 and returns the stream ID that pararSonido needs; the
	 * boolean argument is not read.
	 */
	public int reproducirSonido(int sonido,boolean loop){
		return administrador.play(sonido, 1, 1, 1, -1, 1);
	}
	/**
	 * Expects a stream ID returned by play, not a sound ID from cargarEfecto.
	 */
	public void pararSonido(int sonido){
		administrador.setLoop(sonido, 0);
		administrador.stop(sonido);
	}
	public int getId() {
		return tempID;
	}
	public void liberarMemoria(){
		administrador.release();
	}
}
