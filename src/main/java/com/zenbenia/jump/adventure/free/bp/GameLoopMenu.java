/*
 * Drives VistaMenu at a fixed frame rate on its own thread. It draws under the holder's lock,
 * posts the frame and sleeps out the remaining budget, looping until setRun(false); it exits at
 * once unless setRun(true) was called first.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;

public class GameLoopMenu extends Thread{
	
	private VistaMenu vistaMenu;
	private volatile boolean corriendo=false;
	private int FPS=25;

	public GameLoopMenu(VistaMenu vj, int fps){
		vistaMenu = vj;
		this.FPS = fps;
	}
	public void setRun(boolean b){
		corriendo = b;
	}
	@Override
	public void run(){
		
		// For example, 20 fps gives a 50 ms budget; a frame taking 60 ms makes sleepTime -10, so a
		// 10 ms pause is used instead.
		long ticksPS=1000/this.FPS;
		long startTime;
		long sleepTime;

		while(corriendo){
			Canvas c = null;
			startTime = System.currentTimeMillis();
			try{
				c = vistaMenu.getHolder().lockCanvas();
				synchronized(vistaMenu.getHolder()){
				//acción de dibujar el canvas
				vistaMenu.onDraw(c);
				}
			} finally{
				// The canvas is unlocked in finally so a failed draw never leaves the surface
				// locked.
				if (c != null){
					vistaMenu.getHolder().unlockCanvasAndPost(c);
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
