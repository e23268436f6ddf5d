/*
 * Keeps a text field parseable as a double: its text is saved on focus gain and restored on focus
 * loss when parsing fails.
 */
package fem15;

import java.awt.TextField;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

public class ValidaDouble extends FocusAdapter{
  String anterior;   // texto que tenía el campo al recibir el foco

  public void focusGained(FocusEvent e){
    anterior=((TextField)e.getSource()).getText();
  }

  // Si el texto no es un número, el campo recupera el texto anterior.
  public void focusLost(FocusEvent e){
    TextField campo=(TextField)e.getSource();
    try{
      // The parsed value itself is discarded.
      Double.valueOf(campo.getText());
    }catch(NumberFormatException ex){
      campo.setText(anterior);
    }
  }
}
