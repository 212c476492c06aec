/*
 * Actor data drawn as a 12 by 16 box coloured by Player.markerColor, into GameScreen.graphics
 * while paint runs.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public class Actor {
   public String name;
   public int hp;
   public int posX;
   public int posY;
   public byte rank;
   public short count;
   public int[] slots = new int[8];

   public void drawAt(int x, int y) {
      drawFigure(x, y, Graphics.TOP | Graphics.LEFT, Player.markerColor(this));
   }

   // A plain box stands in for the figure: actors have no art yet.
   static void drawFigure(int x, int y, int anchor, int color) {
      // Centred shifts the corner by half the box (6, 8), right or bottom by the full 12 or 16;
      // e.g. (100, 100) centred fills x 94..105, y 92..107.
      if ((anchor & Graphics.HCENTER) != 0) {
         x -= 6;
      } else if ((anchor & Graphics.RIGHT) != 0) {
         x -= 12;
      }
      if ((anchor & Graphics.VCENTER) != 0) {
         y -= 8;
      } else if ((anchor & Graphics.BOTTOM) != 0) {
         y -= 16;
      }
      GameScreen.graphics.setColor(color);
      GameScreen.graphics.fillRect(x, y, 12, 16);
   }
}
