/*
 * Draws cells of sprite sheets on the shared graphics context and advances per-figure animation
 * state. A cell index is read row-major, with an action choosing the row and a frame choosing the
 * column. The state-taking draw paints and then ticks the animation; it and the pose-taking
 * drawBody record the position that drawShadow and drawLayered reuse, so those must be called
 * after one of them.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Draws sprite frames; a frame state is short[3]: action, frame, tick. */
public class Painter {
   /**
    * A frame advances once every three update calls.
    */
   private static final int TICKS_PER_FRAME = 3;

   public static Sprite[] frames = { new Sprite(Image.createImage(96, 64), 24, 32),
         new Sprite(Image.createImage(96, 64), 24, 32) };

   /**
    * Position of the figure last drawn by draw with a state or drawBody with a pose.
    */
   private static int lastX;
   private static int lastY;

   private static void drawCell(Sprite sprite, int cell, int x, int y, int transform, int anchor) {
      // Wraps any index into range: with 8 frames, -3 becomes 3 and 10 becomes 2.
      cell = Math.abs(cell) % sprite.getFrameCount();
      // Column is cell % columns and row is cell / columns; with 4 columns, cell 6 is read from
      // (2*frameWidth, frameHeight).
      ImageDrawer.drawRegion(GameScreen.graphics, sprite.image, cell % sprite.columns * sprite.frameWidth,
            cell / sprite.columns * sprite.frameHeight, sprite.frameWidth, sprite.frameHeight, transform, x, y, anchor);
   }

   private static int cellOf(Sprite sprite, short[] state) {
      // With 2 rows and 4 columns, action 3 and frame 1 give 3%2*4+1 = 5.
      return Math.abs(state[0]) % sprite.rows * sprite.columns + state[1];
   }

   public static void drawCentered(String text, int x, int y) {
      // Text sits bottom-centred two pixels above one frame height over y, which is above a figure
      // whose feet are at y.
      BaseScreen.drawText(text, x, y - frames[0].frameHeight - 2, Graphics.BOTTOM | Graphics.HCENTER,
            BaseScreen.textColor);
   }

   public static void drawBody(Sprite sprite, int x, int y, short[] state, boolean mirrored, byte[] appearance) {
      // Delegates to the state-taking draw, so it also ticks the state and records the position.
      draw(sprite, x, y, state, mirrored);
   }

   public static void drawBody(Sprite sprite, int x, int y, int pose, boolean mirrored, int[] appearance) {
      // Transform 2 mirrors horizontally; the pose is used directly as the cell, with no animation
      // tick.
      drawCell(sprite, pose, x, y, mirrored ? 2 : 0, Graphics.BOTTOM | Graphics.HCENTER);
      lastX = x;
      lastY = y;
   }

   /** Shadow under the figure drawn last. */
   public static void drawShadow(Sprite sprite, int pose) {
      // With a 24-pixel frame the ellipse is 16 wide and 8 tall, spanning lastX-8 to lastX+8
      // around lastY.
      int w = sprite.frameWidth * 2 / 3;
      GameScreen.graphics.setColor(0x202020);
      GameScreen.graphics.fillArc(lastX - w / 2, lastY - 4, w, 8, 0, 360);
   }

   /** Frame layer over the figure drawn last. */
   public static void drawLayered(Sprite sprite, int pose, int layer) {
      // The layer number itself is the cell, drawn unmirrored at the recorded position.
      drawCell(sprite, layer, lastX, lastY, 0, Graphics.BOTTOM | Graphics.HCENTER);
   }

   public static void draw(Sprite sprite, int x, int y, int frame) {
      drawCell(sprite, frame, x, y, 0, Graphics.BOTTOM | Graphics.HCENTER);
   }

   public static void draw(Sprite sprite, int x, int y, short[] state, boolean mirrored) {
      drawCell(sprite, cellOf(sprite, state), x, y, mirrored ? 2 : 0, Graphics.BOTTOM | Graphics.HCENTER);
      lastX = x;
      lastY = y;
      // Ticking after painting means the current frame is shown before it advances.
      update(sprite, state);
   }

   public static void drawSprite(Sprite sprite, int x, int y) {
      drawCell(sprite, 0, x, y, 0, Graphics.VCENTER | Graphics.HCENTER);
   }

   public static void drawSprite(Sprite sprite, int x, int y, int frame, int transform) {
      drawCell(sprite, frame, x, y, transform, Graphics.TOP | Graphics.HCENTER);
   }

   /** Switches to action, restarting it only when it changes. */
   public static void setFrame(Sprite sprite, short[] state, short action) {
      // Repeating the same action keeps the running frame and tick.
      if (state[0] != action) {
         initFrame(sprite, state, action);
      }
   }

   public static void initFrame(Sprite sprite, short[] state, int action) {
      state[0] = (short) action;
      state[1] = 0;
      state[2] = 0;
   }

   public static void update(Sprite sprite, short[] state) {
      // On the third tick the counter resets and the frame moves on, wrapping to 0 after the last
      // column: with 4 columns, frame 3 becomes 0.
      if (++state[2] >= TICKS_PER_FRAME) {
         state[2] = 0;
         state[1] = (short) (state[1] + 1 < sprite.columns ? state[1] + 1 : 0);
      }
   }

   public static boolean isAnimationDone(Sprite sprite, short[] state) {
      // Holds while the frame sits on the last column, which lasts three ticks before update wraps
      // it to 0.
      return state[1] >= sprite.columns - 1;
   }
}
