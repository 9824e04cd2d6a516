package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Muestra el tiempo y la cantidad de cada ítem que posee el jugador en pantalla
 * 
 * <p>Clase que dibuja los íconos del tiempo, cantidad de monedas, vidas y puntos 
 * acumulados que lleva el usuario en su partida de juego</p>
 *
 */
public class ObjetoEstadisticas 
{
	private static int FPS = 25;				//Cuadros por segundos del juego
	private static int PORCENTAJEY = 2;			//Porcentaje de posición Y de las gráficas y los números
	private static int CANTIDADCEROS = 7;		//Cantidad de dígitos que tiene el número de puntos
	
	private int tiempoTotal = 0;
	private int puntos = 0;
	private Paint pincel = new Paint();
	private int contadorTiempo=0;
	private String textoPuntos = "";
	private String textoMonedas = "";
	private boolean actualizar = true;

	private Drawable img_moneda;
	private Drawable img_corazon;
	private Drawable img_relog;

	
	private int vidas;
	private int monedas;
	private int tiempo;
	private int ancho;					//Ancho de las gráficas
	private int alto;					//Alto de las gráficas
	private float tamPincel;					//Tamaño del pincel
	private float tamPincelEquis;			//Tamaño del pincel
	private int yImagenes;				//Posición en y de las gráficas
	private int yTexto;					//Posición en y de los números
	private int xDistancia;				//Proporción de distancia entre las gráficas y sus números
	private int xVida;					//Posiciones en x del corazón, moneda, reloj y puntuación
	private int xMoneda;
	private int xPuntos;
	private int xRelog;

	/**
	 * Constructor del objeto estadisticas
	 * 
	 * @param imgMoneda
	 * @param imgCorazon
	 * @param imgRelog
	 * @param vidasCantidad
	 * @param monedasCantidad
	 * @param tiempoTotal
	 * @param escalaImagenes
	 * @param tipoLetra
	 * @param altoPantalla
	 * @param anchoPantalla
	 */
	public ObjetoEstadisticas(Drawable imgMoneda, Drawable imgCorazon, Drawable imgRelog, int vidasCantidad, int monedasCantidad, int tiempoTotal, float escalaImagenes, Typeface tipoLetra, int altoPantalla, int anchoPantalla)
	{
		img_moneda = imgMoneda;
		img_corazon = imgCorazon;
		img_relog = imgRelog;
		vidas = vidasCantidad;
		monedas = monedasCantidad;
		tiempo = tiempoTotal;
		// Icons are 1.5 times the shared image scale. All three use the coin's size, so the heart
		// and clock are drawn in the coin's box.
		ancho = (int)(img_moneda.getIntrinsicWidth()*(escalaImagenes*1.5));
		alto = (int)(img_moneda.getIntrinsicHeight()*(escalaImagenes*1.5));
		pincel.setTypeface(tipoLetra);
		// Integer division happens before the float is stored, so heights 1000 and 1019 both give
		// a size of 50.
		tamPincel = altoPantalla/20;
		tamPincelEquis = altoPantalla/25;
		pincel.setTextSize(altoPantalla/20);
		yImagenes = PORCENTAJEY*altoPantalla/100;
		// The text baseline is four times the icon Y. With a height of 1000, icons start at 20 and
		// the numbers sit on 80.
		yTexto = PORCENTAJEY*4*altoPantalla/100;
		// Positions are percentages of the screen width. At 1000 px the heart is at 50, the coin
		// at 200, the points at 380 and the clock at 800, and each number is 80 px right of its
		// icon.
		xDistancia = 8*anchoPantalla/100;
		xVida = 5*anchoPantalla/100;
		xMoneda = 20*anchoPantalla/100;
		xPuntos = 38*anchoPantalla/100;
		xRelog = 80*anchoPantalla/100;
	}
	
	/**
	 * Metodo para modificar la cantidad de puntos
	 * 
	 * @param puntos
	 */
	public void modificarPuntos(int puntos)
	{
		this.puntos = puntos;
	}
	/**
	 * Metodo para modificar la cantidad de tiempo del nivel
	 *
	 * @param tiempo
	 */
	public void modificarTiempo(int tiempo)
	{
		this.tiempo = tiempo;
		// Resetting the frame counter makes the new time wait a full count before its first
		// decrement.
		contadorTiempo = 0;
		actualizar = true;
	}
	/**
	 * Metodo para modificar el valor del actualizar
	 *
	 * @param actualizarEstadisticas
	 */
	public void modificarActualizar(boolean actualizarEstadisticas)
	{
		actualizar = actualizarEstadisticas;
	}
	/**
	 * Metodo para sumar una cantidad a los puntos
	 * 
	 * @param puntos
	 */
	public void sumarPuntos(int puntos)
	{
		this.puntos += puntos;
	}
	/**
	 * Metodo para sumar una cantidad a las vidas
	 * 
	 * @param vidas
	 */
	public void sumarVidas(int vidas)
	{
		this.vidas += vidas;
	}
	/**
	 * Metodo para obtener la cantidad de vidas
	 * 
	 * @return int vidas
	 */
	public int obtenerVidas()
	{
		return vidas;
	}
	/**
	 * Metodo para obtener la cantidad de monedas
	 * 
	 * @return int monedas
	 */
	public int obtenerMonedas()
	{
		return monedas;
	}
	/**
	 * Metodo para obtener la cantidad de puntos
	 * 
	 * @return puntos
	 */
	public int obtenerPuntos()
	{
		return puntos;
	}
	/**
	 * Metodo para obtener el tiempo del nivel
	 * 
	 * @return tiempo
	 */
	public int obtenerTiempo()
	{
		return tiempo;
	}
	/**
	 * Metodo para obtener el tiempo total jugado
	 * 
	 * @return tiempoTotal
	 */
	public int obtenerTiempoTotal()
	{
		return tiempoTotal;
	}
	/**
	 * Metodo para obtener el valor de actualizar
	 * 
	 * @return actualizar
	 */
	public boolean obtenerActualizar()
	{
		return actualizar;
	}

	/**
	 * Metodo para sumar una moneda
	 * 
	 * @return boolean aumentarVida
	 */
	public boolean sumarMoneda()
	{
		boolean aumentarVida = false;
		monedas++;
		// Every hundredth coin becomes a life. The counter returns to 0 and true tells the caller
		// a life was added. Only an exact match with 100 triggers this.
		if(monedas == 100) {
			monedas = 0;
			vidas++;
			aumentarVida = true;
		}
		return aumentarVida;
	}
	
	/**
	 * The counter must exceed FPS, so tiempo drops and tiempoTotal rises once every 26 calls, not
	 * 25.
	 */
	private void actualizar() {
		contadorTiempo++;
		if(contadorTiempo > FPS) {
			tiempo--;
			tiempoTotal++;
			contadorTiempo = 0;
		}
	}

	public void onDraw(Canvas c, boolean pausa) {
		// Time advances only while actualizar is set and the game is not paused. The drawing
		// happens either way.
		if(actualizar && ! pausa) { actualizar(); }

		// Vidas
		img_corazon.setBounds(xVida, yImagenes, xVida+ancho, yImagenes+alto);
		// Alpha is forced to opaque before each draw so an earlier setAlpha on the same Drawable
		// does not carry over.
		img_corazon.setAlpha(255);
		img_corazon.draw(c);
		c.drawText(""+vidas, xVida+xDistancia, yTexto, pincel);

		// Monedas
		img_moneda.setBounds(xMoneda, yImagenes, xMoneda+ancho, yImagenes+alto);
		img_moneda.setAlpha(255);
		img_moneda.draw(c);
		// Coins are padded to two digits, so 7 shows as "07".
		if(monedas < 10) textoMonedas = "0" + monedas;
		else textoMonedas = monedas + "";
		c.drawText(textoMonedas, xMoneda+xDistancia, yTexto, pincel);

		// Puntos
		textoPuntos = Integer.toString(puntos);
		// Points are left-padded with zeros to seven digits, so 1234 becomes "0001234". Longer
		// numbers are shown as they are.
		if(textoPuntos.length() < CANTIDADCEROS) {
			for(int cantidadCeros = CANTIDADCEROS-textoPuntos.length(); cantidadCeros > 0; cantidadCeros--) {
				textoPuntos = "0" + textoPuntos;
			}
		}
		// The "x" uses the smaller size and ends just before the digits. The shared pincel must go
		// back to tamPincel before the points and clock text.
		pincel.setTextSize(tamPincelEquis);
		c.drawText("x", xPuntos+xDistancia/2-tamPincelEquis, yTexto, pincel);
		pincel.setTextSize(tamPincel);
		c.drawText(textoPuntos, xPuntos+xDistancia/2, yTexto, pincel);

		// Tiempo
		img_relog.setBounds(xRelog, yImagenes, xRelog+ancho, yImagenes+alto);
		img_relog.setAlpha(255);
		img_relog.draw(c);
		c.drawText(""+tiempo, xRelog+xDistancia, yTexto, pincel);
	}
}
