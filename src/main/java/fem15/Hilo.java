/*
 * Runs the simulation on a daemon thread, calling canvas.mover once per message that putMsg posts:
 * mode 1 moves once, mode 2 repeats with dt-second sleeps.
 */
package fem15;

public class Hilo extends Thread{
  FemApplet15 parent;
  int msg=0;       // 0 parado, 1 un paso, 2 en marcha

  public Hilo(FemApplet15 p){
    parent=p;
    setDaemon(true);
  }

  synchronized void putMsg(int m){
    msg=m;
    notifyAll();
  }

  // Espera hasta que haya un mensaje distinto de 0; un paso suelto vuelve a dejar la pausa.
  private synchronized int getMsg() throws InterruptedException{
    while(msg==0) wait();
    int m=msg;
    // Only a single step is consumed; mode 2 stays set.
    if(msg==1) msg=0;
    return m;
  }

  public void run(){
    try{
      while(true){
        int m=getMsg();
        parent.canvas.mover();
        if(m==2) sleep((long)(parent.canvas.dt*1000));
      }
    }catch(InterruptedException e){
    }
  }
}
