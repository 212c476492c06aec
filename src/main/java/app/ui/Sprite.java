package app.ui;

import javax.microedition.lcdui.Image;

/** A sheet of equal frames: each row is one action, its columns the frames of that action. */
public class Sprite {
   public final Image image;
   public final int frameWidth;
   public final int frameHeight;
   public final int columns;
   public final int rows;

   public Sprite(Image image, int frameWidth, int frameHeight) {
      this.image = image;
      this.frameWidth = frameWidth;
      this.frameHeight = frameHeight;
      this.columns = Math.max(1, image.getWidth() / frameWidth);
      this.rows = Math.max(1, image.getHeight() / frameHeight);
   }

   public final int getFrameCount() {
      return this.columns * this.rows;
   }
}
