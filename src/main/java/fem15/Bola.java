package fem15;

public class Bola{
  /**
   * Arc lengths at segment ends, in ascending order; tramo[3] is the length of the whole circuit.
   */
  static double tramo[] = new double[4];  // Valores de s en extremos del semicircuito
  static double vBola;                    // Velocidad de la bola
  final static double COSENO=0.866;       // coseno de 30 grados
  final static double SENO=0.5;           // seno de 30 grados
  double s;                               // longitud de arco recorrida
  double x,y;                             // coordenadas x,y de la bola
  static double dt;                              // paso temporal

  public Bola(double longs,double h){
    s=longs;
    // dt is static, so each new Bola overwrites the step for every instance.
    dt=h;
  }

  static void setTramos(double uTramo[]){
    tramo=uTramo;
  }

  static void setVelocidad(double v){
    vBola=v;
  }

  void mover(){
    s=s+vBola*dt;
  }

  private int calculaTramo(){
    // Wraps s by one circuit length only, so one step must move less than tramo[3].
    if(vBola>0){             // Movimiento en sentido matematico
      if(s>tramo[3])s-=tramo[3];
    }else{                   // Movimiento en sentido horario
      if(s<0)s=tramo[3]+s;
    }
    int i;
    for(i=0;i<3;i++){
      if(s<tramo[i])break;
    }
    return i;
  }

  /**
   * Segments: 0 goes down-left at 30 degrees from the origin, 1 goes straight down, 2 goes
   * up-right at 30 degrees, and 3 goes straight up. Example: s=2 in segment 0 gives x=-1.732,
   * y=-1.0.
   */
  void posicionXY(){
    switch(calculaTramo()){
      case 0:
        x=-s*COSENO;
        y=-s*SENO;
        break;
      case 1:
        x=-tramo[0]*COSENO;
        y=-tramo[0]*SENO-(s-tramo[0]);
        break;
      case 2:
        x=-tramo[0]*COSENO+(s-tramo[1])*COSENO;
        y=-tramo[0]*SENO-(tramo[1]-tramo[0])+(s-tramo[1])*SENO;
        break;
      case 3:
        x=0;
        // y reaches 0 when s equals tramo[3], closing the loop at the origin.
        y=-tramo[3]+s;
        break;
    }
  }
}
