package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Texto de los puntos ganados
 *
 * <p>Crea en pantalla los textos con los puntos ganados</p>
 *
 */public class ObjetoTextoPuntos {

	private static int VIDAUTIL = 25;			//Duración que posee el texto en pantalla
	int puntos;
	int x;
	int y;
	private Paint pincel = new Paint();
	/**
	 * There are five fixed slots, and -1 in column 0 marks a free one.
	 */
	private int [][] textos; 				// 0 - puntos, 1 - x, 2 - y, 3 - tiempo en pantalla
	private int VELOCIDAD; 					// lo que se reduce por ciclo en el y
	
	/**
	 * Constructor del Objeto del texto de puntos
	 *
	 * @param tipoLetra
	 * @param altoPantalla
	 */
	public ObjetoTextoPuntos(Typeface tipoLetra, int altoPantalla) {
		textos = new int[5][4];
		pincel.setTypeface(tipoLetra);
		pincel.setTextSize(altoPantalla/25);
		// Integer division means screens under 150 px tall give a speed of 0, so the text does not
		// rise.
		VELOCIDAD = altoPantalla/150;
		for(int i=0; i<5; i++) {
			textos[i][0]=-1; 
		}
	}

	/**
	 * The first free slot is used. When all five are busy the new text is dropped, and points of
	 * -1 would look like an empty slot.
	 */
	public void agregarTexto(int puntos, int x, int y) {
		for(int i=0; i<5; i++) {
			if(textos[i][0] == -1) {
				textos[i][0]=puntos;
				textos[i][1]=x;
				textos[i][2]=y;
				textos[i][3]=0;
				return;
			}
		}
	}
	/**
	 * Metodo que sube los textos y descarta los que agotaron su tiempo en pantalla
	 *
	 */
	private void actualizar() {
		for(int i=0; i<5; i++) {
			if(textos[i][0]!=-1) {
				textos[i][2] -= VELOCIDAD;
				textos[i][3]++;
				// Each text lasts 25 updates, rising VELOCIDAD each time. A height of 900 gives 6
				// px per update, 150 px in total.
				if(textos[i][3] >= VIDAUTIL) {
					textos[i][0] = -1;
				}
			}
		}
	}

	public void onDraw(Canvas c, int sumarX) {
		actualizar();
		for(int i=0; i<5; i++) {
			if(textos[i][0]!=-1) {
				// Values above 1600 show "LIFE UP!" instead of the number.
				if(textos[i][0] <= 1600)c.drawText(textos[i][0]+"", textos[i][1]+sumarX, textos[i][2], pincel);
				else c.drawText("LIFE UP!", textos[i][1]+sumarX, textos[i][2], pincel);
			}
		}
	}
}
