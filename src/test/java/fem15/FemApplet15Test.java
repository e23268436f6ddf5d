/*
 * Drives the applet end to end: each test hosts it through a stub, shows it in a frame, fills the
 * inputs, presses buttons or fires focus events by calling listeners directly, and polls the
 * canvas fields the simulation thread updates. Timing is bounded by 5 s waits, and t counts as
 * stopped once unchanged for 150 ms.
 */
package fem15;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.net.URL;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Hace de anfitrión: da WIDTH y HEIGHT, muestra el applet en un Frame y llama a init().
public class FemApplet15Test {
  FemApplet15 applet;
  MiCanvas canvas;
  Frame frame;

  @Before
  public void arranca() {
    applet = new FemApplet15();
    applet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return null; }
      public URL getCodeBase() { return null; }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int ancho, int alto) { }
      public String getParameter(String nombre) {
        // Only WIDTH and HEIGHT are answered; any other parameter name gets null.
        return nombre.equals("WIDTH") ? "700" : nombre.equals("HEIGHT") ? "450" : null;
      }
    });
    frame = new Frame();
    frame.add(applet);
    applet.init();
    frame.setSize(720, 500);
    frame.setVisible(true);
    canvas = applet.canvas;
    // Con B = 6 T y R = 1 Ohm, b ≈ 10.3 1/s: la carrera entera dura menos de un segundo.
    applet.textBateria.setText("0.5");
    applet.textCampo.setText("6");
    applet.textResistencia.setText("1");
  }

  @After
  public void cierra() throws InterruptedException {
    // Interrupting ends the thread's wait or sleep and so its run loop; join is capped at 2 s.
    applet.hilo.interrupt();
    applet.hilo.join(2000);
    frame.dispose();
  }

  static void pulsa(Button boton) {
    // Listeners run on the test thread, not the AWT event queue, so the handler has finished on
    // return.
    for (ActionListener l : boton.getActionListeners()) {
      l.actionPerformed(new ActionEvent(boton, ActionEvent.ACTION_PERFORMED, boton.getLabel()));
    }
  }

  static void foco(TextField campo, int id) {
    FocusEvent e = new FocusEvent(campo, id);
    for (FocusListener l : campo.getFocusListeners()) {
      if (id == FocusEvent.FOCUS_GAINED) l.focusGained(e);
      else l.focusLost(e);
    }
  }

  /**
   * Polls every 5 ms and fails after 5 s.
   */
  static void espera(BooleanSupplier condicion) throws InterruptedException {
    long limite = System.currentTimeMillis() + 5000;
    while (!condicion.getAsBoolean()) {
      if (System.currentTimeMillis() > limite) fail("la condición no se cumplió en 5 s");
      Thread.sleep(5);
    }
  }

  // Espera a que el hilo deje de mover t y devuelve ese t.
  double tQuieto() throws InterruptedException {
    double t = canvas.t;
    long limite = System.currentTimeMillis() + 5000;
    while (true) {
      Thread.sleep(150);
      if (canvas.t == t) return t;
      if (System.currentTimeMillis() > limite) fail("t no se detiene");
      t = canvas.t;
    }
  }

  @Test
  public void empiezaPasaLosCamposAlCanvasYArranca() throws InterruptedException {
    pulsa(applet.btnEmpieza);
    espera(() -> canvas.t > 0);
    pulsa(applet.btnPausa);
    double t = tQuieto();
    assertEquals(0.5, canvas.ddp, 0);
    assertEquals(6, canvas.campo, 0);
    assertEquals(1, canvas.resistencia, 0);
    // With B² = 36 the expected b is 0.0576 / 0.005612 ≈ 10.26 per second.
    assertEquals(0.0016 * 36 / (4 * 1.403e-3), canvas.b, 1e-9);
    assertEquals(2 * 0.5 / (6 * 0.04), canvas.cte, 1e-9);
    // Checked against the frozen t, so the current decays from 0.5 at t = 0.
    assertEquals(0.5 * Math.exp(-canvas.b * t), canvas.intensidad, 1e-9);
    assertTrue(applet.btnPausa.isEnabled());
    assertTrue(applet.btnPaso.isEnabled());
  }

  @Test
  public void pausaDetieneYContinuaReanuda() throws InterruptedException {
    pulsa(applet.btnEmpieza);
    espera(() -> canvas.t > 0);
    pulsa(applet.btnPausa);
    assertEquals("Continua", applet.btnPausa.getLabel());
    double t = tQuieto();
    Thread.sleep(200);
    assertEquals(t, canvas.t, 0);
    pulsa(applet.btnPausa);
    assertEquals("  Pausa  ", applet.btnPausa.getLabel());
    espera(() -> canvas.t > t);
  }

  @Test
  public void pasoAvanzaUnDtYQuedaEnPausa() throws InterruptedException {
    pulsa(applet.btnEmpieza);
    // Pausing right away may stop t anywhere near zero, so tQuieto waits for it to settle.
    pulsa(applet.btnPausa);
    double t = tQuieto();
    pulsa(applet.btnPaso);
    espera(() -> canvas.t > t);
    Thread.sleep(200);
    // A single step adds exactly one dt, and the pause label stays because the thread went back to
    // waiting.
    assertEquals(t + canvas.dt, canvas.t, 1e-12);
    assertEquals("Continua", applet.btnPausa.getLabel());
  }

  @Test
  public void campoIlegibleRecuperaSuTexto() {
    TextField campo = applet.textResistencia;
    // Gaining focus records "1" from setup, so the rejected "abc" reverts to it, while "3.5"
    // parses and stays.
    foco(campo, FocusEvent.FOCUS_GAINED);
    campo.setText("abc");
    foco(campo, FocusEvent.FOCUS_LOST);
    assertEquals("1", campo.getText());
    foco(campo, FocusEvent.FOCUS_GAINED);
    campo.setText("3.5");
    foco(campo, FocusEvent.FOCUS_LOST);
    assertEquals("3.5", campo.getText());
  }

  @Test
  public void desconectaLaBateriaYSeDetieneSola() throws InterruptedException {
    pulsa(applet.btnEmpieza);
    // At b ≈ 10.26 this needs t of roughly 0.93.
    espera(() -> canvas.t * canvas.b > 9.5);
    double t = tQuieto();
    double b = canvas.b;
    // La batería se desconecta en el primer paso con t·b > 4.5.
    assertTrue(canvas.tIni * b <= 4.5 && (canvas.tIni + canvas.dt) * b > 4.5);
    assertFalse(canvas.bBateria);
    assertTrue(canvas.intensidad < 0);
    // La carrera se pausa en el primer paso con t·b > 9.5.
    assertTrue((t - canvas.dt) * b <= 9.5);
    Thread.sleep(200);
    // Unchanged t after another 200 ms shows the thread stopped by itself without Pausa.
    assertEquals(t, canvas.t, 0);
  }
}
