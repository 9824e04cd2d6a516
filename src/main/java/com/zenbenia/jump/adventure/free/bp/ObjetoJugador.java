/*
 * Drives the player character of an Android side-scrolling platform game: it holds position,
 * velocity and walk, jump and death state, and it draws the sprite that fits. Each frame, onDraw
 * runs the physics step unless told not to, then draws. The step runs in a fixed order. A tap
 * target from setObjetivo becomes a walk direction and a jump request. Walking moves the player or
 * scrolls the level through the view's horizontal offset. Jumping or falling is then checked
 * against blocks and enemies. Last come pickups and hazards. Level objects come from lists fetched
 * from VistaJuego once in the constructor, and their x is shifted by the view's offset plus
 * ESPACIOSOBRA to compare with the player's screen x.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.List;

public class ObjetoJugador {
	/**
	 * Ticks each walking frame stays on screen: tiempoFrame counts up to this, then frame
	 * advances.
	 */
	private static int CAMBIOFRAME = 5;
	private static float BLOQUESASALTAR = 2.5f;
	/**
	 * Divisor used in verificarSalto to nudge a block's hit line upward, and as the enemy window
	 * height above a struck block.
	 */
	private static int ESPACIOGOLPEARRIBA = 20;
	/**
	 * Death ticks during which ySpeed is forced upward before the fall.
	 */
	private static int TIEMPOPERDERVIDA = 5;
	/**
	 * Scaled in the constructor; added to every object's x before collision tests.
	 */
	private int ESPACIOSOBRA = 10;
	/**
	 * Percentages of screen width, turned into pixel thresholds in the constructor; past them
	 * walking scrolls the level instead of moving the player.
	 */
	private int MOVIMIENTODERECHA = 50;
	private int MOVIMIENTOIZQUIERDA = 40;
	private int PERDERVIDAVELOCIDAD = 20;
	private float TIEMPOSALTO = 12f;
	private float TIEMPOCAIDA = 8f;
	private float PODERSALTO = 0;
	/**
	 * These three are recomputed from the block size in the constructor.
	 */
	private float VELOCIDADCAIDA = 0;
	private float VELOCIDADMOVIMIENTO = 12f;
	private float VELOCIDADVERTICAL = 1.8f;

	private int frame = 0;
	private int tiempoFrame = 0;
	/**
	 * 1 walks right, -1 walks left, 0 stops walking on the next step.
	 */
	private int moviendose = 0;
	/**
	 * Last non-zero direction; onDraw mirrors the sprite when it is not 1.
	 */
	private int mirando = 1;
	private boolean caminando = false;
	private boolean saltando = false;
	/**
	 * True while the canvas is mirrored, so the flip is undone after drawing.
	 */
	private boolean mirandoizq = false;
	/**
	 * Pending jump request, consumed at the start of the next step.
	 */
	private boolean porSaltar = false;
	/**
	 * Collision width of a block, narrower than the drawn block.
	 */
	private int tamBloques = 0;
	private int tamObjetos = 0;
	/**
	 * Death countdown; any value above 0 means the player is dying and collisions are skipped.
	 */
	private int perderVida = 0;
	private float ySpeed = 0;
	private float escalaImagenes = 0;
	/**
	 * Remaining ticks of upward thrust at constant speed.
	 */
	private int tiempoSaltando = 0;
	/**
	 * Scroll bounds: walking right raises limite1 and lowers limite2. limite1 <= 0 means no room
	 * to scroll left, and limite2 - anchoPantalla <= 0 means no room to scroll right.
	 */
	private float limite1 = 0;
	private float limite2 = 0;
	private int anchoPantalla = 0;
	private int altoPantalla = 0;

	/**
	 * Stomps chained without landing; each scores 2^n * 100.
	 */
	private int comboEnemigos = 0;

	/**
	 * -1 means no pending target.
	 */
	private int objetivoX = -1, objetivoY = -1;

	private VistaJuego vistaJuego;

	private Drawable img_quieto;
	private Drawable img_saltando;
	private Drawable img_muerto;
	private Drawable[] img_caminando;
	private float x, y;
	private int ancho, alto;

	private List<ObjetoBloqueSolido> lista_bloques_solidos;
	private List<ObjetoBloqueEspecial> lista_bloques_especiales;
	private List<ObjetoEspecial> lista_objetos_especiales;
	private List<ObjetoMoneda> lista_objetos_monedas;
	private List<ObjetoSalida> lista_objetos_salidas;
	private List<ObjetoBandera> lista_objetos_banderas;
	private List<ObjetoBloquePeligroso> lista_bloques_peligrosos;
	private List<ObjetoEnemigo> lista_enemigos;

	/**
	 * Requires iQuieto to be non-null and iCaminando to be non-empty, since its length is used as
	 * a modulus.
	 */
	public ObjetoJugador(VistaJuego vJuego, Drawable iQuieto, Drawable iSaltando, Drawable iMuerto, Drawable[] iCaminando,
			int x, int y, float escala, int tamBloque) {
		this.vistaJuego = vJuego;

		this.img_quieto = iQuieto;
		this.img_saltando = iSaltando;
		this.img_muerto = iMuerto;
		this.img_caminando = iCaminando;

		this.x = x;
		this.y = y;

		// Every sprite is drawn at the idle image's scaled size.
		this.ancho = (int) (this.img_quieto.getIntrinsicWidth() * escala);
		this.alto = (int) (this.img_quieto.getIntrinsicHeight() * escala);

		// Example: tamBloque 56 gives PODERSALTO = 56 * 2.5 / 12 ≈ 11.67 px per thrust tick, and
		// VELOCIDADCAIDA ≈ 1.46 px of slowdown per tick.
		this.PODERSALTO = tamBloque * BLOQUESASALTAR / TIEMPOSALTO;
		this.VELOCIDADCAIDA = PODERSALTO / TIEMPOCAIDA;
		// Horizontal step is a quarter block per tick; gravity adds 1/28 block per tick.
		this.VELOCIDADMOVIMIENTO = (tamBloque / 4f);
		this.VELOCIDADVERTICAL = (tamBloque / 28f);
		this.PERDERVIDAVELOCIDAD = (int) (PERDERVIDAVELOCIDAD * escala);

		this.lista_bloques_solidos = vistaJuego.obtenerListaBloquesSolidos();
		this.lista_bloques_especiales = vistaJuego.obtenerListaBloquesEspeciales();
		this.lista_objetos_especiales = vistaJuego.obtenerListaObjetosEspeciales();
		this.lista_objetos_monedas = vistaJuego.obtenerListaMonedas();
		this.lista_objetos_salidas = vistaJuego.obtenerListaSalidas();
		this.lista_objetos_banderas = vistaJuego.obtenerListaBanderas();
		this.lista_bloques_peligrosos = vistaJuego.obtenerListaBloquesPeligrosos();
		this.lista_enemigos = vistaJuego.obtenerListaEnemigos();

		this.ESPACIOSOBRA = (int) (this.ESPACIOSOBRA * escala);
		// Example: escala 1 and a view block size of 64 give ESPACIOSOBRA 10 and tamBloques = 64 -
		// (10 + 14) = 40.
		this.tamBloques = (int) (vistaJuego.obtenerTamBloques() - (ESPACIOSOBRA + 14 * escala));
		this.tamObjetos = vistaJuego.obtenerTamObjetos();
		this.escalaImagenes = escala;

		this.limite1 = vistaJuego.obtenerLimite1();
		this.limite2 = vistaJuego.obtenerLimite2();
		this.anchoPantalla = vistaJuego.obtenerAnchoPantalla();
		this.altoPantalla = vistaJuego.obtenerAltoPantalla();

		// Example: a 1080 px screen gives a right threshold of 540 and a left threshold of 432.
		this.MOVIMIENTODERECHA = (this.anchoPantalla * MOVIMIENTODERECHA) / 100;
		this.MOVIMIENTOIZQUIERDA = (this.anchoPantalla * MOVIMIENTOIZQUIERDA) / 100;
	}

	private void actualizar() {
		int temporal = 0;

		// Falling 10% below the screen reports the loss with the current countdown, then clears
		// it.
		if (y > altoPantalla * 1.1f) {
			vistaJuego.perderVida(perderVida);
			perderVida = 0;
		}

		// Death animation: for the first 4 ticks of 5, ySpeed is reset upward. At 1 the counter
		// stays, and the player rises, slows, then falls until the off-screen check above fires.
		if (perderVida > 0) {
			if (perderVida > 1) {
				perderVida--;
				ySpeed = -PERDERVIDAVELOCIDAD;
			}
			if (ySpeed < 0) {
				ySpeed += VELOCIDADCAIDA;
				y += ySpeed;
			} else {
				ySpeed += VELOCIDADVERTICAL;
				y += ySpeed;
			}
		} else {
			if (objetivoX != -1) {
				// Aims the player's left edge half a width left of the target, so the sprite
				// centres on it.
				temporal = -(ancho / 2);
				if (objetivoX + temporal > x)
					setCaminando(true, 1);
				else
					setCaminando(true, -1);
				// Stops once within one step, so the player does not overshoot back and forth.
				if (Math.abs((objetivoX + temporal) - x) < VELOCIDADMOVIMIENTO) {
					setCaminando(false, 0);
					objetivoX = -1;
				}
			}
			// Jumps only if the target is more than a block above the player; the target is
			// cleared either way, so each tap is acted on once.
			if (objetivoY != -1) {
				if (objetivoY + tamBloques < y) {
					if (!saltando)
						porSaltar = true;
					objetivoY = -1;
				} else {
					objetivoY = -1;
				}
			}

			if (porSaltar) {
				setSaltar();
				porSaltar = false;
			}
			if (caminando) {
				if (++tiempoFrame == CAMBIOFRAME) {
					// Cycles through the walking frames, wrapping to 0 after the last.
					frame = ++frame % img_caminando.length;
					tiempoFrame = 0;
				}
				if (moviendose > 0) {
					// verificarLado may snap x flush against a wall and refuse the step.
					if (verificarLado(1)) {
						if (x < MOVIMIENTODERECHA || limite2 - anchoPantalla <= 0) {
							if (x + ancho < anchoPantalla)
								x += VELOCIDADMOVIMIENTO;
						} else {
							// Scrolls the world left and shifts the target with it, so it stays on
							// the same level point.
							limite1 += VELOCIDADMOVIMIENTO;
							limite2 -= VELOCIDADMOVIMIENTO;
							vistaJuego.modificarMoverX(-VELOCIDADMOVIMIENTO);
							if(objetivoX != -1)
								objetivoX -= VELOCIDADMOVIMIENTO;

							// Overscroll: if the level's right edge would land left of the
							// screen's right edge, the shortfall is handed back. Example: width
							// 1080, edge at 1070 gives the player speed - 10 and the view offset
							// 10 back.
							if (vistaJuego.obtenerLimite2() + vistaJuego.obtenerMoverX() < anchoPantalla) {
								int temp = (int) (vistaJuego.obtenerLimite2() + vistaJuego.obtenerMoverX());
								x += VELOCIDADMOVIMIENTO - (anchoPantalla - temp);
								limite2 = anchoPantalla;
								vistaJuego.modificarMoverX(anchoPantalla - temp);
								limite1 = -vistaJuego.obtenerMoverX();
							}
						}
					}
				} else if (moviendose == -1) {
					if (verificarLado(-1)) {
						// Mirror of the right case: the player moves on screen until the left
						// threshold, and only while there is room to scroll.
						if (limite1 <= 0 || x > MOVIMIENTOIZQUIERDA) {
							if (x > 0)
								x -= VELOCIDADMOVIMIENTO;
						} else {
							limite1 -= VELOCIDADMOVIMIENTO;
							limite2 += VELOCIDADMOVIMIENTO;
							vistaJuego.modificarMoverX(VELOCIDADMOVIMIENTO);
							if(objetivoX != -1)
								objetivoX += VELOCIDADMOVIMIENTO;
							
							// Scrolled past the level's left edge: the excess goes back into the
							// player's x, and the offset resets to 0.
							if (limite1 < 0) {
								x -= VELOCIDADMOVIMIENTO + limite1;
								vistaJuego.modificarVariableMoverX(0);
								limite1 = 0;
								limite2 = vistaJuego.obtenerLimite2();
							}
						}
					}
				} else {
					caminando = false;
				}
			}
			// Jump phases: constant upward ySpeed while thrust ticks remain and no head hit
			// occurs. Then gravity slows the rise by VELOCIDADCAIDA and speeds the fall by
			// VELOCIDADVERTICAL, capped at 1.2 blocks per tick. Landing clears jump state and the
			// stomp combo.
			if (saltando) {
				if (tiempoSaltando > 0) {
					if (verificarSalto()) {
						y += ySpeed;
						tiempoSaltando--;
					}
				} else if (verificarGravedad()) {
					if (ySpeed < 0)  {
						// Checked while still rising so a block above stops the ascent.
						verificarSalto();
						ySpeed += VELOCIDADCAIDA;
						y += ySpeed;
					} else {
						if (ySpeed < tamBloques * 1.2f)
							ySpeed += VELOCIDADVERTICAL;
						y += ySpeed;
					}
				} else {
					ySpeed = 0;
					tiempoSaltando = 0;
					saltando = false;
					comboEnemigos = 0;
				}
			} else {
				// Walking off a ledge starts a fall with no thrust.
				if (verificarGravedad()) {
					tiempoSaltando = 0;
					saltando = true;
				}
			}
			// Pickups and hazards are only checked while alive.
			verificarColisionObjetos();
		}
	}

	/**
	 * Returns false and snaps x beside a block if the next step in direction l would enter it.
	 * Vertical overlap uses the next y (y + ySpeed), and the first blocking block wins. During
	 * thrust the block is treated as PODERSALTO higher.
	 */
	private boolean verificarLado(int l) {
		boolean devolver = true;
		float tempX, tempY;
		float tempSumaX = vistaJuego.obtenerMoverX();

		for (int i = 0; i <= lista_bloques_solidos.size() - 1; i++) {
			tempX = lista_bloques_solidos.get(i).getX() + tempSumaX + ESPACIOSOBRA;
			tempY = lista_bloques_solidos.get(i).getY();
			if (tiempoSaltando > 0)
				tempY -= PODERSALTO;
			if (((y + ySpeed < tempY) && (y + ySpeed + alto > tempY))
					|| (y + ySpeed >= tempY && y + ySpeed < tamBloques + tempY)
					|| (y + ySpeed + alto > tempY && y + ySpeed + alto < tamBloques + tempY)) {
				if (l == -1) {
					// The left edge is at or right of the block's right side, and the next step
					// would cross it; it is placed 1 px clear.
					if (((x - VELOCIDADMOVIMIENTO <= tamBloques + tempX) && x >= tamBloques + tempX)) {
						devolver = false;
						x = tamBloques + tempX + 1;
						break;
					}
				} else {
					if (((x + ancho + VELOCIDADMOVIMIENTO >= tempX) && x + ancho <= tempX)) {
						devolver = false;
						x = tempX - ancho - 1;
						break;
					}
				}
			}
		}

		if (!devolver)
			return false;

		// Same test for special blocks.
		for (int i = 0; i <= lista_bloques_especiales.size() - 1; i++) {
			tempX = lista_bloques_especiales.get(i).getX() + tempSumaX + ESPACIOSOBRA;
			tempY = lista_bloques_especiales.get(i).getY();
			if (tiempoSaltando > 0)
				tempY -= PODERSALTO;
			if (((y + ySpeed < tempY) && (y + ySpeed + alto > tempY)) || (y + ySpeed >= tempY && y + ySpeed < tamBloques + tempY)
					|| (y + ySpeed + alto > tempY && y + ySpeed + alto < tamBloques + tempY)) {
				if (l == -1) {
					if (((x - VELOCIDADMOVIMIENTO <= tamBloques + tempX) && x >= tamBloques + tempX)) {
						devolver = false;
						x = tamBloques + tempX + 1;
						break;
					}
				} else {
					if (((x + ancho + VELOCIDADMOVIMIENTO >= tempX) && x + ancho <= tempX)) {
						devolver = false;
						x = tempX - ancho - 1;
						break;
					}
				}
			}
		}
		return devolver;
	}

	/**
	 * Returns false when standing: the bottom is at or above a block top that it would reach next
	 * tick, with any horizontal overlap. y is then snapped onto that block. A live enemy under the
	 * player is stomped instead, and the method returns true, so the player stays airborne.
	 */
	private boolean verificarGravedad() {
		boolean devolver = true;
		float tempX = 0, tempY = 0;
		float tempSumaX = vistaJuego.obtenerMoverX();

		for (int i = 0; i <= lista_bloques_solidos.size() - 1; i++) {
			tempX = lista_bloques_solidos.get(i).getX() + tempSumaX + ESPACIOSOBRA;
			tempY = lista_bloques_solidos.get(i).getY();
			if ((y + (ySpeed + VELOCIDADVERTICAL) + alto >= tempY && y + alto <= tempY) && ((x >= tempX && x <= tamBloques + tempX)
					|| (x + ancho >= tempX && x + ancho <= tamBloques + tempX) || (x <= tempX && x + ancho >= tamBloques + tempX)
					|| (x >= tempX && x + ancho <= tamBloques + tempX))) {
				devolver = false;
				y = tempY - alto;
				break;
			}
		}

		if (!devolver)
			return false;

		for (int i = 0; i <= lista_bloques_especiales.size() - 1; i++) {
			tempX = lista_bloques_especiales.get(i).getX() + tempSumaX + ESPACIOSOBRA;
			tempY = lista_bloques_especiales.get(i).getY();
			if ((y + (ySpeed + VELOCIDADVERTICAL) + alto >= tempY && y + alto <= tempY) && ((x >= tempX && x <= tamBloques + tempX)
					|| (x + ancho >= tempX && x + ancho <= tamBloques + tempX) || (x <= tempX && x + ancho >= tamBloques + tempX)
					|| (x >= tempX && x + ancho <= tamBloques + tempX))) {
				devolver = false;
				y = tempY - alto;
				break;
			}
		}
		if (!devolver)
			return false;

		for (int i = 0; i <= lista_enemigos.size() - 1; i++) {
			tempX = lista_enemigos.get(i).getX() + tempSumaX + ESPACIOSOBRA;
			tempY = lista_enemigos.get(i).getY();
			if ((y + (ySpeed + VELOCIDADVERTICAL) + alto >= tempY && y + alto <= tempY) && ((x >= tempX && x <= tamBloques + tempX)
					|| (x + ancho >= tempX && x + ancho <= tamBloques + tempX) || (x <= tempX && x + ancho >= tamBloques + tempX)
					|| (x >= tempX && x + ancho <= tamBloques + tempX)) && !lista_enemigos.get(i).getMuerto()) {
				// Drops any queued jump so the stomp bounce is not replaced.
				porSaltar = false;
				lista_enemigos.get(i).setMuerto();
				setSaltarEnemigo();
				// Combo score: 0 gives 100, 1 gives 200, 2 gives 400; only one enemy is stomped
				// per call.
				vistaJuego.comboEnemigos((int) Math.pow(2, comboEnemigos++) * 100, (int) tempX, (int) tempY);
				return true;
			}
		}
		return true;
	}

	/**
	 * Head-bump check: true means the way up is clear. Every block hit in the same tick is
	 * handled, and any hit stops upward motion.
	 */
	private boolean verificarSalto() {
		boolean devolver = true;
		float tempX, tempY;
		float tempSumaX = vistaJuego.obtenerMoverX();

		for (int i = 0; i <= lista_bloques_solidos.size() - 1; i++) {
			tempX = lista_bloques_solidos.get(i).getX() + tempSumaX + ESPACIOSOBRA;
			// Example: tamBloques 40 and escala 1 lower the compared underside by 40 / 20 = 2 px.
			tempY = (lista_bloques_solidos.get(i).getY()) - tamBloques / (ESPACIOGOLPEARRIBA * escalaImagenes);
			if ((y + (ySpeed) <= (tamBloques + tempY)) && (y >= tamBloques + tempY)
					&& ((x >= tempX && x <= tamBloques + tempX) || (x + ancho >= tempX && x + ancho <= tamBloques + tempX)
							|| (x <= tempX && x + ancho >= tamBloques + tempX))) {
				vistaJuego.reproducirSonidoBloqueTierra();
				// Enemies standing on a destructible block that is struck are knocked out and
				// scored.
				lista_bloques_solidos.get(i).intentarDestruir(0);
				if (lista_bloques_solidos.get(i).getDestruible()) {
					for (int b = 0; b <= lista_enemigos.size() - 1; b++) {
						int tempXEnemigo = lista_enemigos.get(b).getX();
						int tempYEnemigo = lista_enemigos.get(b).getY();
						// Compares in level space: subtracting tempSumaX removes the scroll offset
						// from the block x.
						if ((tempY - ESPACIOGOLPEARRIBA * escalaImagenes <= tamBloques + tempYEnemigo
								&& tempY - ESPACIOGOLPEARRIBA * escalaImagenes + tamBloques >= tamBloques + tempYEnemigo)
								&& ((tempX - tempSumaX <= tempXEnemigo && tempX - tempSumaX + tamBloques >= tempXEnemigo)
										|| (tempX - tempSumaX <= tamBloques + tempXEnemigo
												&& tempX - tempSumaX + tamBloques >= tamBloques + tempXEnemigo))) {
							lista_enemigos.get(b).setMuertoGolpe();
							vistaJuego.sumarPuntosEnemigo();
						}
					}
				}
				devolver = false;
			}
		}

		for (int i = 0; i <= lista_bloques_especiales.size() - 1; i++) {
			tempX = lista_bloques_especiales.get(i).getX() + tempSumaX + ESPACIOSOBRA;
			tempY = (lista_bloques_especiales.get(i).getY()) - tamBloques / (ESPACIOGOLPEARRIBA * escalaImagenes);
			if ((y + (ySpeed) <= (tamBloques + tempY)) && (y >= tamBloques + tempY)
					&& ((x >= tempX && x <= tamBloques + tempX) || (x + ancho >= tempX && x + ancho <= tamBloques + tempX)
							|| (x <= tempX && x + ancho >= tamBloques + tempX))) {
				if (lista_bloques_especiales.get(i).activarBloque()) {
					// Spawns the special object at the block's unshifted level coordinates.
					vistaJuego.crearObjetoEspecial(lista_bloques_especiales.get(i).isHongo(), lista_bloques_especiales.get(i).getX(),
							lista_bloques_especiales.get(i).getY());
				}
				devolver = false;
			}
		}
		if (!devolver) {
			ySpeed = 0;
			tiempoSaltando = 0;
		}
		return devolver;
	}

	/**
	 * Hazard and pickup tests, run after movement in the same tick, so stomped enemies are already
	 * dead here.
	 */
	private void verificarColisionObjetos() {
		float tempX, tempY;
		float moverX = vistaJuego.obtenerMoverX();
		int altoBloque;

		for (int i = 0; i <= lista_objetos_especiales.size() - 1; i++) {
			if (!lista_objetos_especiales.get(i).isMoneda() && lista_objetos_especiales.get(i).isAgarrable()) {
				tempX = lista_objetos_especiales.get(i).getX() + moverX + ESPACIOSOBRA;
				tempY = lista_objetos_especiales.get(i).getY();

				// Grabbable non-coin items use half of tamObjetos as their hit width.
				if (((x > tempX && x < ((tamObjetos / 2) + tempX)) || (x + ancho > tempX && x + ancho < ((tamObjetos / 2) + tempX))
								|| (x < tempX && x + ancho > (tamObjetos / 2) + tempX))
						&& ((y >= tempY && y <= tamObjetos + tempY) || (y + alto >= tempY && y + alto <= tamObjetos + tempY)
								|| (y <= tempY && y + alto >= tamObjetos + tempY))) {
					lista_objetos_especiales.remove(i);
					vistaJuego.agarrarObjetoEspecial();
				}
			}
		}

		for (int i = 0; i <= lista_bloques_peligrosos.size() - 1; i++) {
			tempX = lista_bloques_peligrosos.get(i).getX() + moverX + ESPACIOSOBRA;
			tempY = lista_bloques_peligrosos.get(i).getY();
			altoBloque = lista_bloques_peligrosos.get(i).getHeight();
			// Only hazard blocks of type 2 cost a life; height comes from each block.
			if (((x > tempX && x < ((tamObjetos / 2) + tempX)) || (x + ancho > tempX && x + ancho < ((tamObjetos / 2) + tempX))
					|| (x < tempX && x + ancho > (tamObjetos / 2) + tempX))
					&& ((y >= tempY && y <= altoBloque + tempY) || (y + alto >= tempY && y + alto <= altoBloque + tempY)
							|| (y <= tempY && y + alto >= altoBloque + tempY)) && lista_bloques_peligrosos.get(i).getType() == 2) {
				setPerdiendo();
			}
		}

		for (int i = 0; i <= lista_objetos_monedas.size() - 1; i++) {
			tempX = lista_objetos_monedas.get(i).getX() + moverX + ESPACIOSOBRA;
			tempY = lista_objetos_monedas.get(i).getY();

			if (((x > tempX && x < ((tamObjetos / 1.5f) + tempX)) || (x + ancho > tempX && x + ancho < ((tamObjetos / 1.5f) + tempX))
					|| (x < tempX && x + ancho > (tamObjetos / 1.5f) + tempX))
					&& ((y >= tempY && y <= tamObjetos + tempY) || (y + alto >= tempY && y + alto <= tamObjetos + tempY)
							|| (y <= tempY && y + alto >= tamObjetos + tempY))) {
				// Reports the coin's level position before removing it.
				vistaJuego.agarrarMoneda(lista_objetos_monedas.get(i).getX(), lista_objetos_monedas.get(i).getY());
				lista_objetos_monedas.remove(i);
			}
		}

		for (int i = 0; i <= lista_objetos_salidas.size() - 1; i++) {
			tempX = lista_objetos_salidas.get(i).getX() + moverX + ESPACIOSOBRA;
			tempY = lista_objetos_salidas.get(i).getY();

			// Exits are not removed, so tocarSalida fires on every overlapping tick.
			if (((x >= tempX && x <= tamObjetos + tempX) || (x + ancho >= tempX && x + ancho <= tamObjetos + tempX)
					|| (x <= tempX && x + ancho >= tamObjetos + tempX))
					&& ((y >= tempY && y <= tamObjetos + tempY) || (y + alto >= tempY && y + alto <= tamObjetos + tempY)
							|| (y <= tempY && y + alto >= tamObjetos + tempY)))
				vistaJuego.tocarSalida();
		}

		for (int i = 0; i <= lista_objetos_banderas.size() - 1; i++) {
			tempX = lista_objetos_banderas.get(i).getX() + moverX + ESPACIOSOBRA;
			tempY = lista_objetos_banderas.get(i).getY();

			if (((x >= tempX && x <= tamObjetos + tempX) || (x + ancho >= tempX && x + ancho <= tamObjetos + tempX)
					|| (x <= tempX && x + ancho >= tamObjetos + tempX))
					&& ((y >= tempY && y <= tamObjetos + tempY) || (y + alto >= tempY && y + alto <= tamObjetos + tempY)
							|| (y <= tempY && y + alto >= tamObjetos + tempY))) {
				// Flags are removed after reporting, so each checkpoint fires once.
				vistaJuego.tocarCheckPoint(lista_objetos_banderas.get(i).obtenerCuadroX(), lista_objetos_banderas.get(i).obtenerCuadroY());
				lista_objetos_banderas.remove(i);
			}
		}

		for (int i = 0; i <= lista_enemigos.size() - 1; i++) {
			tempX = lista_enemigos.get(i).getX() + moverX + ESPACIOSOBRA;
			tempY = lista_enemigos.get(i).getY();

			// Any touch with a live enemy costs a life; the vertical window covers only half of
			// tamObjetos below the enemy's y.
			if (((x >= tempX && x <= tamObjetos + tempX) || (x + ancho >= tempX && x + ancho <= tamObjetos + tempX)
					|| (x <= tempX && x + ancho >= tamObjetos + tempX))
					&& ((y >= tempY && y <= (tamObjetos / 2) + tempY) || (y + alto >= tempY && y + alto <= (tamObjetos / 2) + tempY)
							|| (y <= tempY && y + alto >= (tamObjetos / 2) + tempY)) && !lista_enemigos.get(i).getMuerto()) {
				setPerdiendo();
			}
		}
	}

	/**
	 * lado 0 stops walking but keeps the facing direction.
	 */
	public void setCaminando(boolean c, int lado) {
		caminando = c;
		moviendose = lado;

		if (lado != 0)
			mirando = lado;
	}

	/**
	 * Screen-space target consumed by the next step; -1 means none.
	 */
	public void setObjetivo(int objX, int objY) {
		this.objetivoX = objX;
		this.objetivoY = objY;
	}

	public void setSaltando(boolean s) {
		// The request is queued only when not already airborne.
		if (!saltando)
			porSaltar = true;
	}

	/**
	 * Full jump: 12 thrust ticks with a sound.
	 */
	private void setSaltar() {
		vistaJuego.reproducirSonidoSalto();
		ySpeed = -PODERSALTO;
		tiempoSaltando = (int) TIEMPOSALTO;
		saltando = true;
	}

	/**
	 * Stomp bounce: 12 / 3 = 4 thrust ticks, silent.
	 */
	private void setSaltarEnemigo() {
		ySpeed = -PODERSALTO;
		tiempoSaltando = (int) TIEMPOSALTO / 3;
		saltando = true;
	}

	public void setLimite1(int l1) {
		this.limite1 = l1;
	}

	public void setLimite2(int l2) {
		this.limite2 = l2;
	}

	/**
	 * Starts the death countdown; collisions stop until it is cleared when the player falls off
	 * screen.
	 */
	public void setPerdiendo() {
		vistaJuego.reproducirSonidoPerderVida();
		ySpeed = 0;
		perderVida = TIEMPOPERDERVIDA;
	}

	public int getX() {
		return (int) this.x;
	}

	public int getY() {
		return (int) this.y;
	}

	public boolean getPerder() {
		return perderVida > 0;
	}

	/**
	 * Clears velocity and targets; jump and death state are left as they are.
	 */
	public void setPosicion(int x, int y) {
		this.x = x;
		this.y = y;
		this.ySpeed = 0;
		this.objetivoX = -1;
		this.objetivoY = -1;
	}

	/**
	 * When update is true the step is skipped and only the current state is drawn. A left-facing
	 * sprite is drawn on a canvas flipped about its centre column and flipped back afterwards; the
	 * dying sprite is never flipped.
	 */
	public void onDraw(Canvas c, boolean update) {
		if (!update)
			actualizar();
		if (perderVida > 0) {
			img_muerto.setBounds((int) x, (int) y, (int) x + ancho, (int) y + alto);
			img_muerto.draw(c);
		} else {
			if (mirando != 1) {
				c.scale(-1, 1, x + ancho / 2, altoPantalla / 2);
				mirandoizq = true;
			}

			if (caminando && !saltando) {
				img_caminando[frame].setBounds((int) x, (int) y, (int) x + ancho, (int) y + alto);
				img_caminando[frame].draw(c);
				if (mirandoizq) {
					c.scale(-1, 1, x + ancho / 2, altoPantalla / 2);
					mirandoizq = false;
				}
			} else if (!caminando && !saltando) {
				img_quieto.setBounds((int) x, (int) y, (int) x + ancho, (int) y + alto);
				img_quieto.draw(c);
				if (mirandoizq) {
					c.scale(-1, 1, x + ancho / 2, altoPantalla / 2);
					mirandoizq = false;
				}
			} else {
				if (saltando) {
					img_saltando.setBounds((int) x, (int) y, (int) x + ancho, (int) y + alto);
					img_saltando.draw(c);
				}
				if (mirandoizq) {
					c.scale(-1, 1, x + ancho / 2, altoPantalla / 2);
					mirandoizq = false;
				}

			}
		}
	}
}
