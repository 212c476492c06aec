package app.ui;

public class Monster extends Actor {
   public static Monster[] all;
   private int anchorX;
   private int anchorY;
   private int anchor;

   public void setAnchor(int x, int y, int anchor) {
      this.anchorX = x;
      this.anchorY = y;
      this.anchor = anchor;
   }

   // Draws the figure at the anchor point and its marker at (x, y).
   public void drawAt(int x, int y) {
      drawFigure(this.anchorX, this.anchorY, this.anchor, 0xff0000);
      GameScreen.graphics.fillRect(x, y, 4, 4);
   }

   public boolean isAlive(boolean any) {
      return any || this.hp > 0;
   }
}
