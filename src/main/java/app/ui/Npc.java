/*
 * Character drawn centred on the given point, passing Player.markerColor for itself.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public class Npc extends Character {

   public void draw(int x, int y) {
      drawFigure(x, y, Graphics.HCENTER | Graphics.VCENTER, Player.markerColor(this));
   }
}
