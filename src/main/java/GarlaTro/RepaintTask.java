/*
 * Runs the splash fade on its own loop: the canvas threshold rises by one every 50 ms to 15, holds
 * there for 1.2 seconds, then falls back to 0. The canvas is repainted at each step, and
 * afterwards the loop runs whatever getNext returns, on this same thread.
 */
package GarlaTro;

final class RepaintTask implements Runnable {
     private SplashCanvas canvas;

     RepaintTask(SplashCanvas canvas) {
          this.canvas = canvas;
     }

     public final void run() {
          while (true) {
               if(canvas.threshold == 15){
                    Util.sleep(1200L);
                    canvas.fadingIn = false;
               }else if(canvas.threshold == 0){
                    canvas.fadingIn = true;
               }
               if(canvas.fadingIn){
                    canvas.threshold++;
               }else{
                    canvas.threshold--;

               }
               canvas.repaint();
               // Stopping at 0 ends the fade after one full rise and fall.
               if(canvas.threshold == 0)
                    break;
               try {
                    Thread.sleep(50);
               } catch (InterruptedException err) {
                    err.printStackTrace();
               }
          }
          if(SplashCanvas.getNext(canvas) !=null)
        	  SplashCanvas.getNext(canvas).run();
     }

}
