package app.ui;

import javax.microedition.lcdui.Graphics;

public class Quest {
   public boolean active;
   public String text;
   public String primaryText;
   public int primaryValue;
   public String secondaryText;
   public int secondaryValue;

   public boolean isActive() {
      return this.active;
   }

   // Draws the mission text right-aligned at y; true when a line was drawn.
   public boolean drawTracker(int y) {
      if (!this.active || this.text == null) {
         return false;
      }
      GameScreen.graphics.setColor(0xffffff);
      GameScreen.graphics.drawString(this.text, GameScreen.screenWidth - 2, y, Graphics.TOP | Graphics.RIGHT);
      return true;
   }
}
