/*
 * Holds a player's stats, the 0..25 bar scales derived from them and the criminal flag. It also
 * picks map marker colours per actor kind and draws the HP and MP bars from those scales.
 */
package app.ui;

public class Player extends Character {
   public int level;
   public int vipLevel;
   public int exp;
   public int maxExp;
   public int hpCurrent;
   public int hpMax;
   public int mpCurrent;
   public int mpMax;
   public int hpScale;
   public int mpScale;
   public int expScale;
   public int avatarFrame;
   public int crimePoints;
   public int[] bonus = new int[17];

   /**
    * Criminal players are orange, other players green, monsters red, and any other actor yellow.
    */
   public static int markerColor(Actor a) {
      if (a instanceof Player) {
         return ((Player)a).isCriminal() ? 0xff8000 : 0x00ff00;
      }
      return a instanceof Monster ? 0xff0000 : 0xffff00;
   }

   public boolean isCriminal() {
      return this.crimePoints > 0;
   }

   public int getBonus(int i) {
      return this.bonus[i];
   }

   public String getBonusText(int i) {
      return "+" + this.getBonus(i);
   }

   // Scales run 0..25; 25 is a full bar of 50 px.
   public void drawBars(int x, int y) {
      GameScreen.graphics.setColor(0xff0000);
      // The width is scale * 2, so a scale of 12 draws a 24 px bar.
      GameScreen.graphics.fillRect(x, y, this.hpScale * 2, 3);
      GameScreen.graphics.setColor(0x0000ff);
      GameScreen.graphics.fillRect(x, y + 4, this.mpScale * 2, 3);
   }
}
