/*
 * Same frame loop as the game's, but it draws VistaEditor. setRun(true) must come before start()
 * for any frame to be drawn, and setRun(false) lets the thread end after its current frame.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;

public class GameLoopEditor extends Thread{
	
	private VistaEditor vistaEditor;
	private volatile boolean corriendo=false;
	private int FPS=25;

	public GameLoopEditor(VistaEditor ve, int fps){
		vistaEditor =ve;
		this.FPS = fps;
	}
	public void setRun(boolean b){
		corriendo = b;
	}
	@Override
	public void run(){
		
		// Integer budget: 30 fps gives 1000/30 = 33 ms per frame; the loop sleeps whatever is
		// left, or at least 10 ms.
		long ticksPS=1000/this.FPS;
		long startTime;
		long sleepTime;

		while(corriendo){
			Canvas c = null;
			startTime = System.currentTimeMillis();
			try{
				c = vistaEditor.getHolder().lockCanvas();
				synchronized(vistaEditor.getHolder()){
				//acción de dibujar el canvas
				vistaEditor.onDraw(c);
				}
			} finally{
				// Posting only a canvas that was locked keeps lock and unlock paired even when
				// drawing throws.
				if (c != null){
					vistaEditor.getHolder().unlockCanvasAndPost(c);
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
