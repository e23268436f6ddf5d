/*
 * Builds an AWT control panel around a drawing canvas and drives a background thread through
 * numeric messages. jbInit sizes the applet from its WIDTH and HEIGHT parameters, creates the
 * canvas and the thread with a reference to this applet, lays out the panels, and starts the
 * thread last. Empieza parses the battery voltage, magnetic field and resistance fields, hands
 * them to the canvas and sends message 2. Pausa and Paso send 0, 1 or 2 depending on bPausa, which
 * the handlers keep in step with the pause button's label.
 */
package fem15;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;

public class FemApplet15 extends Applet{
  Panel bevelPanel1 = new Panel();
  Panel bevelPanel2 = new Panel();
  Panel bevelPanel3 = new Panel();
  Panel bevelPanel4 = new Panel();
  Button btnEmpieza = new Button();
  Button btnPausa = new Button();
  Button btnPaso = new Button();
  Label label1 = new Label();
  TextField textCampo = new TextField();
  Label label2 = new Label();
  TextField textBateria = new TextField();
  FlowLayout flowLayout1 = new FlowLayout();
  FlowLayout flowLayout2 = new FlowLayout();
  FlowLayout flowLayout3 = new FlowLayout();
  Panel bevelPanel5 = new Panel();
  Panel bevelPanel6 = new Panel();
  Label label3 = new Label();
  TextField textResistencia = new TextField();
  FlowLayout flowLayout4 = new FlowLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  Panel bevelPanel7 = new Panel();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  BorderLayout borderLayout4 = new BorderLayout();
  MiCanvas canvas;
  Hilo hilo;
  /**
   * True while the pause button reads "Pausa", so its next press sends 0; false while it reads
   * "Continua", so its next press sends 2.
   */
  boolean bPausa=true;

  //Construct the applet
  public FemApplet15(){
  }
  //Initialize the applet
  public void init(){
    // Any exception from jbInit is only printed, so a missing or non-numeric WIDTH or HEIGHT stops
    // the build before the thread is started.
    try{
      jbInit();
    }catch(Exception e){
      e.printStackTrace();
    }
  }
  //Component initialization
  private void jbInit() throws Exception {
    int ancho = Integer.parseInt(getParameter("WIDTH"));
    int alto = Integer.parseInt(getParameter("HEIGHT"));
    setSize(new Dimension(ancho,alto));
    canvas=new MiCanvas(this);
    hilo=new Hilo(this);
    bevelPanel1.setLayout(borderLayout3);
    bevelPanel4.setLayout(flowLayout3);
    bevelPanel3.setLayout(flowLayout2);
    bevelPanel2.setLayout(flowLayout1);
    bevelPanel1.setBackground(Color.lightGray);
    bevelPanel4.setBackground(Color.gray);
    // One Accion instance serves all three buttons.
    Accion accion = new Accion(this);
    btnEmpieza.addActionListener(accion);
    btnPaso.addActionListener(accion);
    btnPausa.addActionListener(accion);
    btnEmpieza.setLabel("Empieza");
    btnPausa.setLabel("  Pausa  ");
    btnPaso.setLabel("Paso");
    label1.setText("Campo magnético (<10T)");
    // One ValidaDouble instance is attached as a focus listener to all three numeric fields.
    ValidaDouble valDouble=new ValidaDouble();
    textBateria.addFocusListener(valDouble);
    textCampo.addFocusListener(valDouble);
    textResistencia.addFocusListener(valDouble);
    textCampo.setText("2.0");
    textCampo.setColumns(4);
    label2.setText("ddp batería (<1V)");
    textBateria.setText("0.1");
    textBateria.setColumns(4);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    flowLayout1.setVgap(1);
    flowLayout2.setAlignment(FlowLayout.RIGHT);
    flowLayout2.setVgap(1);
    flowLayout3.setVgap(1);
    bevelPanel5.setLayout(borderLayout1);
    bevelPanel6.setLayout(flowLayout4);
    label3.setText("Resistencia (Ohm)");
    textResistencia.setText("1.0");
    textResistencia.setColumns(4);
    flowLayout4.setAlignment(FlowLayout.LEFT);
    flowLayout4.setVgap(1);
    bevelPanel7.setLayout(borderLayout2);
    setLayout(borderLayout4);
    add(bevelPanel1, BorderLayout.SOUTH);
    add(canvas,BorderLayout.CENTER);
    bevelPanel1.add(bevelPanel5, BorderLayout.WEST);
    bevelPanel5.add(bevelPanel3, BorderLayout.CENTER);
    bevelPanel3.add(label2, null);
    bevelPanel3.add(textBateria, null);
    bevelPanel5.add(bevelPanel6, BorderLayout.NORTH);
    bevelPanel6.add(label3, null);
    bevelPanel6.add(textResistencia, null);
    bevelPanel1.add(bevelPanel7, BorderLayout.EAST);
    bevelPanel7.add(bevelPanel4, BorderLayout.CENTER);
    bevelPanel4.add(btnEmpieza, null);
    bevelPanel4.add(btnPausa, null);
    bevelPanel4.add(btnPaso, null);
    bevelPanel7.add(bevelPanel2, BorderLayout.NORTH);
    bevelPanel2.add(label1, null);
    bevelPanel2.add(textCampo, null);
    // Pausa and Paso stay disabled until Empieza has been pressed, so messages 0 and 1 cannot be
    // sent before the canvas has received its values.
    btnPausa.setEnabled(false);
    btnPaso.setEnabled(false);
    hilo.start();
  }
  void btnEmpieza_actionPerformed(ActionEvent e) {
    btnPausa.setEnabled(true);
    btnPaso.setEnabled(true);
    btnPausa.setLabel("  Pausa  ");
    bPausa=true;
    // Double.valueOf throws on text such as "abc", in which case setNuevo and putMsg are never
    // reached; "0.1" parses to 0.1.
    double ddp=Double.valueOf(textBateria.getText()).doubleValue();
    double campo=Double.valueOf(textCampo.getText()).doubleValue();
    double resistencia=Double.valueOf(textResistencia.getText()).doubleValue();
    canvas.setNuevo(ddp,campo,resistencia);
    // Sent only after setNuevo, so the canvas already holds the new values when the thread gets
    // message 2.
    hilo.putMsg(2);
  }

  void btnPaso_actionPerformed(ActionEvent e) {
    // After a single step the pause button reads "Continua", so pressing it next sends 2.
    hilo.putMsg(1);
    btnPausa.setLabel("Continua");
    bPausa=false;
  }

  void btnPausa_actionPerformed(ActionEvent e) {
    // Toggles between sending 0 and 2, swapping the label each time so that label and bPausa
    // always agree.
    if(bPausa){
      hilo.putMsg(0);
      btnPausa.setLabel("Continua");
      bPausa=false;
    }else{
      btnPausa.setLabel("  Pausa  ");
      hilo.putMsg(2);
      bPausa=true;
    }
  }

  //Get Applet information
  public String getAppletInfo(){
    return "(C) Pedro Ruiz Soto. Universidad del País Vasco (España)";
  }
}
