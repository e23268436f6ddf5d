/*
 * Checks where Bola places a ball along a path split at four increasing limits, for positions
 * inside each segment and beyond both ends.
 */
package fem15;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BolaTest {
  static final double[] TRAMO = {0.12, 0.32, 0.44, 0.64};

  /**
   * Limits and speed go through static setters before each ball is built, then posicionXY computes
   * x and y.
   */
  static Bola en(double s, double v) {
    Bola.setTramos(TRAMO);
    Bola.setVelocidad(v);
    Bola bola = new Bola(s, 0.025);
    bola.posicionXY();
    return bola;
  }

  static void posicion(double x, double y, Bola bola) {
    assertEquals(x, bola.x, 1e-9);
    assertEquals(y, bola.y, 1e-9);
  }

  @Test
  public void posicionXYEnCadaTramoYAlDarLaVuelta() {
    posicion(-0.06 * 0.866, -0.03, en(0.06, 1));
    posicion(-0.12 * 0.866, -0.06 - 0.08, en(0.20, 1));
    posicion(-0.06 * 0.866, -0.06 - 0.2 + 0.03, en(0.38, 1));
    posicion(0, -0.1, en(0.54, 1));
    // Pasado tramo[3] vuelve al tramo 0; por debajo de 0, en sentido horario, al tramo 3.
    posicion(-0.06 * 0.866, -0.03, en(0.70, 1));
    posicion(0, -0.2, en(-0.2, -1));
  }
}
