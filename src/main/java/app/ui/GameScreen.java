package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameScreen extends Canvas implements Runnable {

   protected void paint(Graphics g) {
   }

   public void run() {
   }
}
