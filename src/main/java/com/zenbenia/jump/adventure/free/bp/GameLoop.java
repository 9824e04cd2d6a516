/*
 * Render thread for VistaJuego. While the volatile flag is true, each pass locks the surface
 * canvas, draws one frame inside a block synchronized on the holder, posts the canvas and sleeps
 * the rest of the frame budget. Call setRun(true) before start() or run exits at once;
 * setRun(false) stops it after the current frame.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;

public class GameLoop extends Thread{
	
	private VistaJuego vistaJuego;
	private volatile boolean corriendo=false;
	private int FPS=25;

	public GameLoop(VistaJuego vj, int fps){
		vistaJuego = vj;
		this.FPS = fps;
	}
	public void setRun(boolean b){
		corriendo = b;
	}
	@Override
	public void run(){
		
		// Frame budget in ms: at 25 fps it is 1000/25 = 40, so a 15 ms frame sleeps 25 ms and an
		// over-budget frame still sleeps 10 ms. fps must not be 0.
		long ticksPS=1000/this.FPS;
		long startTime;
		long sleepTime;

		while(corriendo){
			Canvas c = null;
			startTime = System.currentTimeMillis();
			try{
				c = vistaJuego.getHolder().lockCanvas();
				synchronized(vistaJuego.getHolder()){
				//acción de dibujar el canvas
				vistaJuego.onDraw(c);
				}
			} finally{
				// lockCanvas can return null while the surface is unavailable, and then nothing is
				// posted.
				if (c != null){
					vistaJuego.getHolder().unlockCanvasAndPost(c);
				}
			}
			sleepTime= ticksPS-(System.currentTimeMillis() - startTime);
			try{
				if (sleepTime > 0)
					sleep(sleepTime);
				else sleep(10);
				}
			catch (Exception e) {}
		}
		
	}
}
