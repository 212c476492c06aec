/*
 * An actor preview at any anchor; framed adds a white 16 by 20 outline from (x - 8, y - 18),
 * whatever the anchor.
 */
package app.ui;

public class Character extends Actor {

   public void drawPreview(int x, int y, int anchor, boolean framed) {
      drawFigure(x, y, anchor, Player.markerColor(this));
      if (framed) {
         GameScreen.graphics.setColor(0xffffff);
         GameScreen.graphics.drawRect(x - 8, y - 18, 16, 20);
      }
   }
}
