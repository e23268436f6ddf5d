/*
 * Simulates and draws a rotating disc in a magnetic field, driven by a battery through a resistor,
 * next to an energy pie and a current-versus-time graph. setNuevo stores the parameters and
 * derived constants. mover advances time by dt using closed-form expressions for angle, angular
 * speed and current, then asks for a repaint. update redraws the device, the energies and the
 * graph into an off-screen image. The battery is disconnected once t*b passes 4.5, and the disc
 * then slows down freely; once t*b passes 9.5 the parent's hilo is sent message 0. Fields such as
 * angulo, intensidad, rEnergia and polGraf are shared between mover and the drawing methods.
 */
package fem15;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.util.Vector;

public class MiCanvas extends Canvas {
  FemApplet15 parent;
  int wAncho, wAlto; //dimensiones de la ventana
  int cAlto, cAncho; //dimensiones del caracter
  int orgX, orgY; //origen de coordenadas
  /**
   * Pixels per metre, set in origenEscalas so that the disc diameter fits the window height minus
   * three text lines.
   */
  double escala;
  final double radio = 0.2; //m

  //Parametros modificables
  double campo = 1.0; //Tesla
  double ddp = 3.5; //Voltios, si ddp<0 cambia el sentido de la corriente
  double resistencia = 1; //Ohmios

  //Calculados
  double intensidad; //= ddp/resistencia Amperios
  final double mInercia = 1.403e-3; //kg*m^2
  /**
   * Inverse time constant of the exponential approach. It stays 0 until setNuevo runs, and grafica
   * and mover divide by it, so setNuevo must run first.
   */
  double b; //= B^2*radio^4/(4*mInercia*resistencia)
  /**
   * Final angular speed reached while the battery is connected.
   */
  double cte; //= ddp*2/(campo*radio*radio)
  double velAngular; //velocidad angular en rad/s
  double velAngularIni; //velocidad angular en rad/s en el momento que se desconecta la batería
  double angulo; //Angulo que ha girado el disco
  double anguloIni;
  double t; //tiempo
  double tIni;
  double dt = 0.025;
  int rEnergia; //radio del circulo de la energía total
  int angEnergia; //ángulo del sector de la cantidad de energía respecto a la energía total

  /**
   * Scratch polygon reused for each tooth and for the resistor; npoints is reset to 0 before each
   * shape is built.
   */
  Polygon diente = new Polygon();

  boolean bBateria = true;
  
  //dibujar bolas
  final int nBolas = 15;
  final double vBolas = 50; //velocidad de las bolas
  /**
   * Holds the Bola objects that mark charges moving along the circuit; setNuevo refills it.
   */
  Vector vector = new Vector (nBolas,5);
  double largo = 0.12; //Longitud inicial de los tramos
  
  //dibujar resistencia y pila
  final double COSENO = 0.866;
  final double SENO = 0.5;

  //gráficas
  Polygon polGraf = new Polygon(); //Puntos de la gráfica de la intensidad inducida
  /**
   * Counts graph samples taken so far; grafica uses it to space the samples evenly in time.
   */
  int nPuntos = 0; //número de puntos en el polígono de la gráfica de la intensidad inducida
  
  //Doble buffer
  Image imag;
  Graphics gBuffer; //Buffer
  Dimension dim; //Dimension ventana

  // constructor
  public MiCanvas(FemApplet15 p) {
    parent = p;
    setBackground(Color.white);
  }

  /**
   * Example: wAlto=400 and cAlto=15 give escala=(400-45)/0.4=887.5 px/m, a disc radius of 177 px,
   * orgX=30+177=207 and orgY=185.
   */
  void origenEscalas(Graphics g) {
    wAncho = getSize().width;
    wAlto = getSize().height;
    cAlto = g.getFontMetrics().getHeight();
    cAncho = g.getFontMetrics().stringWidth("0");
    escala = (wAlto - 3 * cAlto) / (2 * radio);
    orgX = 2 * cAlto + (int) (radio * escala);
    orgY = wAlto / 2 - cAlto;
  }

  /**
   * Inicializa la simulación con nuevos valores de voltaje, campo y resistencia,
   * se pone a cero el tiempo, la velocidad angular y se borran varios
   * vectores.
   *
   * @param ddp voltaje
   * @param campo campo magnético
   * @param resistencia resistencia
   */

  void setNuevo(double ddp, double campo, double resistencia) {
    this.ddp = ddp;
    this.campo = campo;
    this.resistencia = resistencia;
    velAngular = 0;
    angulo = 0;
    // With the defaults (ddp 3.5, campo 1, resistencia 1): b=0.0016/0.005612≈0.285 1/s, intensidad
    // starts at 3.5 A, and cte=7/0.04=175 rad/s. The battery then disconnects near t=15.8 s and
    // the end message is sent near t=33.3 s.
    b = radio * radio * radio * radio * campo * campo / (4 * resistencia * mInercia);
    intensidad = ddp / resistencia;
    cte = 2 * ddp / (campo * radio * radio);
    t = 0;
    tIni = 0;
    anguloIni = 0;
    velAngularIni = 0;
    bBateria = true;
    // Clearing the graph polygon and its sample counter together restarts the induced-current
    // curve at t=0.
    polGraf.npoints = 0;
    nPuntos = 0;
    Bola.setVelocidad(intensidad);
    vector.removeAllElements();
    inicialBolas();
    repaint();
  }

  /**
   * Spaces the 15 balls evenly along a path of length 2*largo+2*radio. With largo 0.12 and radio
   * 0.2 the path is 0.64 m long, so dx≈0.0427 m.
   */
  void inicialBolas() {
    double dx = (2 * largo + radio * 2) / nBolas;
    double s = 0;

    for (int i = 0; i < nBolas; i++) {
      s = dx * i;
      vector.addElement(new Bola(s, dt));
    }

    tramos();
  }

  /**
   * Cumulative path lengths where each straight or radial stretch ends (0.12, 0.32, 0.44 and 0.64
   * m with the defaults), passed to Bola as shared segment limits.
   */
  void tramos() {
    double tramo[] = new double[4];
    tramo[0] = largo;
    tramo[1] = largo + radio;
    tramo[2] = 2 * largo + radio;
    tramo[3] = 2 * largo + 2 * radio;
    Bola.setTramos(tramo);
  }

  /**
   * Dibuja el dispositivo usando el objeto gráfico que recibe como parámetro
   * @param g objeto gráfico en el que se dibuja.
   */

  void dispositivo(Graphics g) {
    int x1, y1;
    int rDisco = (int) (radio * escala);

    // The background square and its corner symbol depend on the sign of campo: cyan with a
    // circle-and-cross symbol when it is negative, pink with a circle-and-dot symbol otherwise.
    if (campo < 0) {
      g.setColor(Color.cyan);
      g.fillRect(orgX - rDisco - cAlto, orgY - rDisco, 2 * rDisco + 2 * cAlto, 2 * rDisco);
      g.setColor(Color.blue);
      g.drawOval(orgX + rDisco - cAlto - cAncho, orgY + rDisco - cAlto - cAncho,
                 2 * cAncho, 2 * cAncho);
      g.drawLine(orgX + rDisco - cAlto - cAncho, orgY + rDisco - cAlto - cAncho,
                 orgX + rDisco - cAlto + cAncho,
                 orgY + rDisco - cAlto + cAncho);
      g.drawLine(orgX + rDisco - cAlto - cAncho, orgY + rDisco - cAlto + cAncho,
                 orgX + rDisco - cAlto + cAncho,
                 orgY + rDisco - cAlto - cAncho);
    } else {
      g.setColor(Color.pink);
      g.fillRect(orgX - rDisco - cAlto, orgY - rDisco, 2 * rDisco + 2 * cAlto, 2 * rDisco);
      g.setColor(Color.red);
      g.fillOval(orgX + rDisco - cAlto - cAncho / 2, orgY + rDisco - cAlto - cAncho / 2,
                 cAncho, cAncho);
      g.drawOval(orgX + rDisco - cAlto - cAncho, orgY + rDisco - cAlto - cAncho,
                 2 * cAncho, 2 * cAncho);
    }

    g.setColor(Color.lightGray);
    g.fillOval(orgX - rDisco, orgY - rDisco, 2 * rDisco, 2 * rDisco);
    g.setColor(Color.black);
    g.drawOval(orgX - rDisco, orgY - rDisco, 2 * rDisco, 2 * rDisco);
    g.fillOval(orgX - 2, orgY - 2, 4, 4);

    //8 dientes en el borde del disco
    for (int i = 0; i < 8; i++) {
      diente.npoints = 0;
      // Each tooth is a triangle: two base points 0.05 rad to either side on the rim, and a tip
      // 0.01 m beyond the rim. The triangles are spaced π/4 apart and turned by angulo. The y
      // values are subtracted because screen y grows downward.
      x1 = orgX + (int) (radio * escala * Math.cos(angulo - i * Math.PI / 4 - 0.05));
      y1 = orgY - (int) (radio * escala * Math.sin(angulo - i * Math.PI / 4 - 0.05));
      diente.addPoint(x1, y1);
      x1 = orgX + (int) ( (radio + 0.01) * escala * Math.cos(angulo - i * Math.PI / 4));
      y1 = orgY - (int) ( (radio + 0.01) * escala * Math.sin(angulo - i * Math.PI / 4));
      diente.addPoint(x1, y1);
      x1 = orgX + (int) (radio * escala * Math.cos(angulo - i * Math.PI / 4 + 0.05));
      y1 = orgY - (int) (radio * escala * Math.sin(angulo - i * Math.PI / 4 + 0.05));
      diente.addPoint(x1, y1);
      g.fillPolygon(diente);
    }

    //Resistencia
    diente.npoints = 0;
    x1 = orgX - (int) (3 * largo / 4 * escala * COSENO);
    y1 = orgY + (int) (3 * largo / 4 * SENO * escala) - 2;
    diente.addPoint(x1, y1);
    x1 = orgX - (int) (3 * largo / 4 * escala * COSENO);
    y1 = orgY + (int) (3 * largo / 4 * SENO * escala) + 2;
    diente.addPoint(x1, y1);
    x1 = orgX - (int) (largo / 4 * escala * COSENO);
    y1 = orgY + (int) (largo / 4 * SENO * escala) + 2;
    diente.addPoint(x1, y1);
    x1 = orgX - (int) (largo / 4 * escala * COSENO);
    y1 = orgY + (int) (largo / 4 * SENO * escala) - 2;
    diente.addPoint(x1, y1);
    g.fillPolygon(diente);

    x1 = orgX - (int) (largo / 2 * escala * COSENO);
    y1 = orgY + (int) (largo / 2 * SENO * escala);
    g.drawString("R", x1, y1 - cAlto / 2);

    /**Pila*/
    x1 = orgX - (int) (largo * escala * COSENO);
    y1 = orgY + (int) (largo * SENO * escala);
    g.drawLine(orgX, orgY, x1, y1);
    g.drawLine(x1, y1, x1, y1 + rDisco / 2 - cAncho);
    g.drawLine(x1, y1 + rDisco / 2 + cAncho, x1, y1 + rDisco);
    g.drawLine(x1, y1 + rDisco, orgX, orgY + rDisco);
    g.drawLine(orgX, orgY + rDisco, orgX, orgY);

    if (bBateria) {
      g.drawString("V", x1 - cAlto - cAncho, y1 + rDisco / 2);

      // The longer red plate (+) and the shorter blue plate (-) swap places when ddp is negative.
      // Once the battery is disconnected, the gap is closed with a plain wire.
      if (ddp < 0) {
        g.setColor(Color.red);
        g.fillRect(x1 - cAlto, y1 + rDisco / 2 - cAncho, 2 * cAlto, cAncho / 2); //+
        g.setColor(Color.blue);
        g.fillRect(x1 - cAlto / 2, y1 + rDisco / 2 + cAncho / 2, cAlto, cAncho / 2); //-
      } else {
        g.setColor(Color.red);
        g.fillRect(x1 - cAlto, y1 + rDisco / 2 + cAncho / 2, 2 * cAlto, cAncho / 2); //+
        g.setColor(Color.blue);
        g.fillRect(x1 - cAlto / 2, y1 + rDisco / 2 - cAncho, cAlto, cAncho / 2); //-
      }
    } else {
      g.drawLine(x1, y1 + rDisco / 2 - cAncho, x1, y1 + rDisco / 2 + cAncho);
    }

    /**Bolas*/
    g.setColor(Color.red);

    for (int i = 0; i < vector.size(); i++) {
      Bola bola = (Bola) vector.elementAt(i);
      // posicionXY must run before reading bola.x and bola.y, which are in metres relative to the
      // axle, with y pointing up.
      bola.posicionXY();
      x1 = orgX + (int) (bola.x * escala);
      y1 = orgY + (int) ( -bola.y * escala);
      g.fillOval(x1 - 2, y1 - 2, 4, 4);
    }

    /**Cuadro de texto*/
    g.setColor(Color.black);
    // Speed and time are rounded to two decimals and the current to four, by scaling, rounding and
    // dividing back.
    String texto = String.valueOf( (double) Math.round( (velAngular) * 100) / 100);
    g.drawString("v. angular (rad/s) ".concat(texto),
                 orgX + rDisco, 2 * cAlto);
    texto = String.valueOf( (double) Math.round(t * 100) / 100);
    g.drawString("tiempo (s) ".concat(texto), orgX + rDisco, cAlto);
    texto = String.valueOf( (double) Math.round(intensidad * 10000) / 10000);
    g.drawString("intensidad (A) ".concat(texto), orgX + rDisco, 3 * cAlto);

    /**Flechas de los sentidos de corriente, campo y fuerza*/
    double ang;
    // All three arrows start at the same point. The current arrow points up or down by the sign of
    // intensidad, the field arrow is diagonal by the sign of campo, and the force arrow points
    // right or left by the sign of intensidad*campo. Each arrow's length is proportional to the
    // magnitude.
    int lonVector = (int) (cAlto * 20 * Math.abs(intensidad));
    ang = (intensidad > 0) ? Math.PI / 2 : -Math.PI / 2;
    dibujaFlecha(g, ang, orgX + cAncho / 2, orgY + rDisco / 2, lonVector, Color.red);
    lonVector = (int) (cAlto * 2 * Math.abs(campo) / 1);
    ang = (campo > 0) ? -3 * Math.PI / 4 : Math.PI / 4;
    dibujaFlecha(g, ang, orgX + cAncho / 2, orgY + rDisco / 2, lonVector, Color.blue);
    double fuerza = intensidad * campo;
    lonVector = (int) (cAlto * 10 * Math.abs(fuerza));
    ang = (fuerza > 0) ? 0 : Math.PI;
    dibujaFlecha(g, ang, orgX + cAncho / 2, orgY + rDisco / 2, lonVector, Color.black);

    g.setColor(Color.black);
    g.fillRect(0, 3 * cAlto / 4, cAlto, cAlto / 4); //negra
    g.setColor(Color.red);
    g.fillRect(0, cAlto + 3 * cAlto / 4, cAlto, cAlto / 4); //roja
    g.setColor(Color.blue);
    g.fillRect(0, 2 * cAlto + 3 * cAlto / 4, cAlto, cAlto / 4); //azul
    g.setColor(Color.black);
    g.drawString("Fuerza", cAncho + cAlto, cAlto);
    g.drawString("corriente", cAncho + cAlto, 2 * cAlto);
    g.drawString("c. magnético", cAncho + cAlto, 3 * cAlto);
  }

  /**
   * Dibuja la energía del disco y de la resistencia, situado en la parte superior
   * derecha de la ventana.
   *
   * @param g objeto gráfico sobre el que se dibuja
   */
  void energias(Graphics g) {
    // aux is e^(-b t). aux1 is chosen so that eResistencia+eCinetica tends to 4*aux1 as t grows,
    // and escGraf maps 4*aux1 to orgY pixels. The full circle therefore ends up with a radius of
    // wAlto/4.
    double aux = Math.exp( -b * t);
    int orgY = wAlto / 4;
    int orgX = this.orgX + (int) (this.radio * this.escala) + cAlto +
        (this.wAncho - this.orgX - (int) (this.radio * this.escala) + cAlto) / 2;

    //Cálculo de la escala del círculo
    double aux1 = ddp * ddp * mInercia / (radio * radio * radio * radio * campo * campo);
    double escGraf = orgY / (4 * aux1);
    double eResistencia, eCinetica;
    if (bBateria) {
      eResistencia = 2 * aux1 * (1 - aux * aux);
      eCinetica = 2 * aux1 * (1 - aux) * (1 - aux);
      rEnergia = (int) (escGraf * (eResistencia + eCinetica));
      //Dibujamos el círculo total
      g.setColor(Color.black);
      // The blue sector's angle is the kinetic share of the total in degrees. For example, with
      // aux=0.5, eResistencia=1.5*aux1 and eCinetica=0.5*aux1, giving 90°.
      angEnergia = (int) (360 * eCinetica / (eResistencia + eCinetica));
      g.fillOval(orgX - rEnergia, orgY - rEnergia, rEnergia * 2, rEnergia * 2);
      //Dibujamos sector de la energía cinética
      g.setColor(Color.blue);
      g.fillArc(orgX - rEnergia, orgY - rEnergia, 2 * rEnergia, 2 * rEnergia, 0, angEnergia);
    } else {
      //Dibujamos sector de la energía cinética
      g.setColor(Color.blue);
      g.fillArc(orgX - rEnergia, orgY - rEnergia, 2 * rEnergia, 2 * rEnergia, 0, angEnergia);
      //Calculamos sector de energía cinética respecto a la inicial
      eCinetica = mInercia * velAngular * velAngular / 2;
      double eInicial = mInercia * velAngularIni * velAngularIni / 2;
      int ang = (int) (angEnergia * eCinetica / eInicial);
      g.setColor(Color.black);
      g.fillArc(orgX - rEnergia, orgY - rEnergia, 2 * rEnergia, 2 * rEnergia, 0,
                angEnergia - ang);
    }
    g.setColor(Color.blue);
    g.fillRect(wAncho - 14 * cAncho, 3 * cAlto / 4, cAlto, cAlto / 4); //azul
    g.setColor(Color.black);
    g.fillRect(wAncho - 14 * cAncho, cAlto + 3 * cAlto / 4, cAlto, cAlto / 4); //negra
    g.drawString("e. cinética", wAncho - 13 * cAncho + cAlto, cAlto);
    g.drawString("e. resistencia", wAncho - 13 * cAncho + cAlto, 2 * cAlto);
  }

  void grafica(Graphics g) {
    int orgXgraf = orgX + (int) (radio * escala) + 6 * cAncho;
    int orgYgraf = 3 * wAlto / 4 - cAncho;
    // The x axis spans 9 units of 1/b, so each tick i marks time i/b. The y axis maps
    // |ddp|/resistencia to escalaY pixels.
    double escalaX = (double) (wAncho - orgXgraf - 3 * cAncho) / (9);
    double escalaY = (double) (wAlto / 2) / (2);
    int x1 = 0, y1 = 0;

    g.setColor(Color.black);
    g.drawLine(orgXgraf, wAlto, orgXgraf, wAlto / 2 - cAlto); //Eje y
    g.drawString("i (A)", orgXgraf + cAncho, wAlto / 2 - cAncho);

    /*Escala del Eje y*/
    for (int i = -10; i <= 10; i += 5) {
      // The labels are i*|ddp|/resistencia/10, rounded to one decimal. With 3.5 V and 1 Ω, i=5
      // gives Math.round(17.5)/10=1.8 and i=-5 gives -1.7. The break at i=10 stops minor ticks
      // from being drawn above the top label.
      y1 = orgYgraf - (int) (i * escalaY / 10);
      g.drawLine(orgXgraf - cAncho, y1, orgXgraf, y1);
      String texto = String.valueOf( (double) Math.round(i * Math.abs(ddp) / resistencia) / 10);
      g.drawString(texto, orgXgraf - g.getFontMetrics().stringWidth(texto) - cAncho, y1 + cAlto / 2);
      if (i == 10) {
        break;
      }
      for (int j = 1; j < 5; j++) {
        y1 = orgYgraf - (int) ( (i + j) * escalaY / 10);
        g.drawLine(orgXgraf - cAncho / 2, y1, orgXgraf, y1);
      }
    }

    g.drawLine(orgXgraf, orgYgraf, wAncho, orgYgraf); //Eje x
    g.drawString("t(s)", wAncho - 5 * cAncho, orgYgraf - 2);
    /*Escala del Eje x en segundos*/
    for (int i = 0; i <= 9; i++) {
      x1 = orgXgraf + (int) (i * escalaX);
      g.drawLine(x1, orgYgraf + cAncho, x1, orgYgraf);
      String texto = String.valueOf( (double) Math.round(i * 10 / b) / 10);
      g.drawString(texto, x1 -
                   g.getFontMetrics().stringWidth(texto) / 2,
                   orgYgraf + cAlto + cAncho);
      x1 = orgXgraf + (int) ( (i + 0.5) * escalaX);
      g.drawLine(x1, orgYgraf + cAncho / 2, x1, orgYgraf);
    }

    /*Gráfica de la intensidad inducida*/
    if (t > nPuntos * 9 / (200 * b)) {
      nPuntos++;
      x1 = orgXgraf + (int) (t * b * escalaX);
      // While the battery is connected, the induced current ddp*(1-e^(-b t))/resistencia is
      // plotted with the sign opposite to the battery current, hence the plus on the screen y.
      // After disconnection, the current computed in mover is plotted instead.
      if (bBateria)
          y1 = orgYgraf + (int) (ddp * (1 - Math.exp( -b * t)) * escalaY / Math.abs(ddp));
      else
        y1 = orgYgraf - (int) (intensidad * escalaY * resistencia / Math.abs(ddp));
      polGraf.addPoint(x1, y1);
    }
    x1 = orgXgraf + (int) (t * b * escalaX);
    g.setColor(Color.blue);
    // The battery current, at a level of ±|ddp|/resistencia, is drawn up to the present time.
    // After disconnection, it stops at 4.5 time constants, where mover cuts the battery off.
    if (bBateria) {
      y1 = orgYgraf - (int) (ddp * escalaY / Math.abs(ddp));
      g.drawLine(orgXgraf, y1, x1, y1);
    } else {
      y1 = orgYgraf - (int) (ddp * escalaY / Math.abs(ddp));
      g.drawLine(orgXgraf, y1, orgXgraf + (int) (9 * escalaX / 2), y1);
    }
    g.setColor(Color.red);
    g.drawPolyline(polGraf.xpoints, polGraf.ypoints, polGraf.npoints);

    // escalaY is a full unit on the graph's y axis; the legend sits that far above the axis.
    y1 = orgYgraf - (int) (1 * escalaY); //Subo un cuadradito
    g.fillRect(wAncho - 11 * cAncho, y1 + 3 * cAlto / 4, cAlto, cAlto / 4); //Roja
    g.setColor(Color.blue);
    g.fillRect(wAncho - 11 * cAncho, y1 + cAlto + 3 * cAlto / 4, cAlto, cAlto / 4); //Azul
    g.setColor(Color.black);
    g.drawString("i. inducida", wAncho - 10 * cAncho + cAlto, y1 + cAlto);
    g.drawString("i. batería", wAncho - 10 * cAncho + cAlto, y1 + 2 * cAlto);
  }

  void dibujaFlecha(Graphics g, double fi, int x1, int y1,
                    int longitud, Color color) {
    // Each arrowhead stroke has the width of the digit "0" and is drawn at 30° to either side of
    // the shaft, back from the tip. The second pair of formulas equals cos(fi+π/6) and
    // sin(fi+π/6). At zero length, only the starting dot is drawn.
    int cap = g.getFontMetrics().stringWidth("0");
    int x2 = x1 + (int) (longitud * Math.cos(fi));
    int y2 = y1 - (int) (longitud * Math.sin(fi));
    g.setColor(color);
    g.fillOval(x1 - 2, y1 - 2, 4, 4);
    if (longitud == 0) {
      return;
    }
    g.drawLine(x1, y1, x2, y2);
    int x3 = x2 - (int) (cap * Math.cos(fi - Math.PI / 6));
    int y3 = y2 + (int) (cap * Math.sin(fi - Math.PI / 6));
    g.drawLine(x2, y2, x3, y3);
    x3 = x2 - (int) (cap * Math.sin( -fi + Math.PI / 3));
    y3 = y2 + (int) (cap * Math.cos( -fi + Math.PI / 3));
    g.drawLine(x2, y2, x3, y3);
  }

  void mover() {
    t += dt;

    // The check comes before the physics, so the first step past 4.5 already uses the decaying
    // branch. That branch starts from tIni, anguloIni and velAngularIni, which were saved on the
    // previous step.
    if (t * b > 4.5) //Desconecta la batería
        {
      bBateria = false;
    }

    if (bBateria) {
      double aux = Math.exp( -b * t);
      // The angle is the integral of velAngular=cte*(1-e^(-b t)). The current is what is left of
      // ddp/resistencia after the back-emf grows.
      angulo = cte * (t - (1 - aux) / b); //posicion angular
      velAngular = cte * (1 - aux); //velocidad angular
      velAngularIni = velAngular;
      anguloIni = angulo; //Guarda valores iniciales
      intensidad = ddp * aux / resistencia;
      tIni = t;
    } else {
      // After disconnection, velAngular decays as e^(-b(t-tIni)) from its value at the moment of
      // disconnection, and the angle adds that decay's integral. The induced current is
      // campo*velAngular*radio²/(2*resistencia) in magnitude, with the sign opposite to ddp.
      double aux = Math.exp( -b * (t - tIni));
      angulo = anguloIni + velAngularIni * (1 - aux) / b;
      velAngular = velAngularIni * aux;
      intensidad = -ddp * radio * radio * Math.abs(campo * velAngular) /
          (2 * resistencia * Math.abs(ddp));
    }

    // The shared ball speed is updated before the balls move, so they use this step's current.
    Bola.setVelocidad(intensidad);
    for (int i = 0; i < vector.size(); i++) {
      Bola bola = (Bola) vector.elementAt(i);
      bola.mover();
    }

    if (t * b > 9.5) {
      parent.hilo.putMsg(0);
    }
    repaint();
  }

  /**
   * paint draws only the device. It is also the only place where origenEscalas runs, so update
   * relies on the scale and origin set there.
   */
  public void paint(Graphics g) {
    origenEscalas(g);
    dispositivo(g);
  }

  public void update(Graphics g) {
    Dimension d = getSize();

    // The check on gBuffer comes first and short-circuits, so dim is read only after an earlier
    // call has set it. The off-screen image is rebuilt whenever the canvas size changes.
    if ( (gBuffer == null) || (d.width != dim.width) || (d.height != dim.height)) {
      dim = d;
      imag = createImage(d.width, d.height);
      gBuffer = imag.getGraphics();
    }
    gBuffer.setColor(getBackground());
    gBuffer.fillRect(0, 0, d.width, d.height);

    dispositivo(gBuffer);
    energias(gBuffer);
    grafica(gBuffer);

    g.drawImage(imag, 0, 0, null);
  }
}
