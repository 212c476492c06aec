/*
 * Static helpers over MIDP Graphics: plain and transformed image blits, number drawing from a
 * strip of digit cells, anchor arithmetic that turns an anchor point into a top-left corner, and
 * nearest-neighbour scaling through an RGB array. drawFrame uses anchorX and anchorY to place the
 * whole number first, then draws each digit top-left from that corner.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageDrawer {

   public static void draw(Graphics g, Image img, int x, int y, int anchor) {
      g.drawImage(img, x, y, anchor);
   }

   public static void drawTransformed(Graphics g, Image img, int transform, int x, int y, int anchor) {
      g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
   }

   /** Digits of number from a strip of ten cells frameW wide (frame n for n < 10); returns the width. */
   public static int drawFrame(Graphics g, Image img, int number, int x, int y, int frameW, int anchor) {
      // The sign is dropped, so -42 draws as 42.
      String digits = String.valueOf(Math.abs(number));
      // Total width, used for anchoring and returned: three digits with frameW 8 give 24.
      int w = digits.length() * frameW;
      int h = img.getHeight();
      int left = anchorX(x, w, anchor);
      int top = anchorY(y, h, anchor);
      for (int i = 0; i < digits.length(); i++) {
         // The digit character minus '0' selects the cell, so '7' is read from x = 7*frameW of the
         // strip.
         g.drawRegion(img, (digits.charAt(i) - '0') * frameW, 0, frameW, h,
               javax.microedition.lcdui.game.Sprite.TRANS_NONE, left + i * frameW, top, Graphics.TOP | Graphics.LEFT);
      }
      return w;
   }

   public static void drawRegion(Graphics g, Image img, int sx, int sy, int w, int h, int transform, int x, int y,
         int anchor) {
      g.drawRegion(img, sx, sy, w, h, transform, x, y, anchor);
   }

   public static int anchorX(int x, int w, int anchor) {
      if ((anchor & Graphics.HCENTER) != 0) {
         // With HCENTER, x 100 and w 24, the left edge is 88.
         return x - w / 2;
      }
      if ((anchor & Graphics.RIGHT) != 0) {
         return x - w;
      }
      return x;
   }

   public static int anchorY(int y, int h, int anchor) {
      if ((anchor & Graphics.VCENTER) != 0) {
         return y - h / 2;
      }
      // BASELINE is handled the same as BOTTOM, lifting the top by the full height.
      if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) {
         return y - h;
      }
      return y;
   }

   /** A copy of img scaled to percent of its size. */
   public static Image scale(Image img, int percent) {
      int sw = img.getWidth();
      int sh = img.getHeight();
      // Never below one pixel: a 10-pixel side at 5% computes 0 and becomes 1.
      int w = Math.max(1, sw * percent / 100);
      int h = Math.max(1, sh * percent / 100);
      int[] src = new int[sw * sh];
      img.getRGB(src, 0, sw, 0, 0, sw, sh);
      int[] dst = new int[w * h];
      for (int y = 0; y < h; y++) {
         for (int x = 0; x < w; x++) {
            // Each target pixel takes the source pixel at the proportionally scaled position, so
            // at 200% every source column appears twice.
            dst[y * w + x] = src[(y * sh / h) * sw + x * sw / w];
         }
      }
      // Alpha is kept, so transparent pixels stay transparent.
      return Image.createRGBImage(dst, w, h, true);
   }
}
