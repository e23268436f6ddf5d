/*
 * Dispatches action events from the start, pause and step buttons to the applet's matching
 * handler, identifying the button by reference.
 */
package fem15;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Accion implements ActionListener{
  FemApplet15 parent;

  public Accion(FemApplet15 p){
    parent=p;
  }

  public void actionPerformed(ActionEvent e){
    Object fuente=e.getSource();
    // Other sources are ignored.
    if(fuente==parent.btnEmpieza) parent.btnEmpieza_actionPerformed(e);
    else if(fuente==parent.btnPausa) parent.btnPausa_actionPerformed(e);
    else if(fuente==parent.btnPaso) parent.btnPaso_actionPerformed(e);
  }
}
