/*
 * Holds UI state that screens share as public statics, plus static drawing helpers that all paint
 * on GameScreen.graphics and size themselves from GameScreen's screen and line sizes. Text helpers
 * first draw shadow or outline passes through TextUtil, then the coloured pass on top. Frame and
 * bar helpers fill a rectangle and then tile images along its edges under a temporary clip that is
 * put back afterwards. Many helpers also run GameScreen.hitTest on the area they have just drawn,
 * so one call both paints a widget and reports a tap, either by returning it or by writing
 * selected, GameScreen.pendingAction or GameScreen.selectedItem. Images come from loadImage, which
 * caches one per id.
 */
package app.ui;

import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Shared screen state and the small drawing helpers of MenuScreen; layout values are for 240x320. */
public class BaseScreen {
   public static int selected;
   public static int focusIndex;
   public static byte page;
   public static byte subIndex;
   public static int category;
   public static int selection;
   public static byte cursorRow;
   public static byte cursorCol;
   public static byte pageIndex;
   public static byte pageCount;
   public static byte pageTotal;
   public static int focusState;
   public static int mode;
   public static int tabIndex;
   public static int phase;
   public static int tab;
   public static int selectedIndex;
   public static byte scrollPos;
   public static byte maxScroll;
   public static int cursor;
   public static byte jumpTarget;
   public static String leftSoftKey;
   // 1 gives text a dark drop shadow; screens set 0 around a plain draw.
   public static int textMode = 1;

   /**
    * Layout values are plain mutable statics, so a change made by any screen holds for every
    * screen drawn after it.
    */
   public static byte contentTop = 45;
   public static byte rowHeight = 30;
   public static int bottomMargin = 30;
   public static int topMargin = 40;
   public static int sideMargin = 40;
   public static byte perPage = 5;
   public static int iconSize = 16;
   public static int rowWidth = 20;
   public static int touchSize = 20;
   public static int cellSize = 24;
   public static byte itemCols = 8;
   public static byte itemRows = 3;
   public static byte slotCols = 6;
   public static byte slotRows = 2;
   public static byte pageCols = 8;
   public static byte pageRows = 4;
   public static byte visibleRows = 8;
   public static byte fontSize = 8;
   public static int contentHeight = 22;
   public static int contentWidth = 240;
   public static short panelWidth = 190;
   public static int columns;
   public static int rows;
   public static int pageSize;
   public static boolean canvasScaled;
   public static int scrollX;
   public static int scrollY;
   public static int slotX;
   public static int slotY;
   public static int slotWidth;
   public static int lineSpacing;
   public static short[][] nodePositions;
   public static short[][] nodeLinks;

   public static int defaultColor = 0xF0E6C8;
   /**
    * Takes defaultColor's value once at class setup; assigning defaultColor later does not change
    * textColor.
    */
   public static int textColor = defaultColor;
   public static int highlightColor = 0xFFCC33;
   // 1 red, 3 green, 4 orange, 6 yellow, 8 outline black, 11 plain text
   public static int[] palette = { 0xFFFFFF, 0xFF4040, 0x3399FF, 0x33CC33, 0xFF9900, 0xCC66FF, 0xFFFF00, 0x00CCCC,
         0x000000, 0x999999, 0x6B5A3C, 0xD6CDA4 };

   /**
    * Cache of loadImage results keyed by Integer id, so each id's image is created only once.
    */
   private static Hashtable images = new Hashtable();

   /** The project ships no art: each id gets a blank, transparent placeholder of the size its callers need. */
   public static Image loadImage(int id) {
      // Ids 9 and 29 read the screen size on their first load only; the cached image keeps that
      // size if the screen size changes later.
      Integer key = new Integer(id);
      Image img = (Image) images.get(key);
      if (img == null) {
         int w = 16;
         int h = 16;
         switch (id) {
            case 9:
            case 29:
               w = GameScreen.screenWidth;
               h = GameScreen.screenHeight;
               break;
            case 18:
               // Two widths span the ListMenu dialogs (kinds 1, 18, 22, POP), whose text, screen width
               // - 80 (370 from 400 px) wide, starts 15 px in.
               w = Math.min(GameScreen.screenWidth / 2 - 25, 200);
               break;
            case 21:
               w = 64;
               h = 8;
               break;
            case 36:
               w = 80;
               h = 10;
               break;
            case 34:
            case 35:
               w = 32;
               h = 6;
               break;
            case 0:
            case 200:
            case 211:
               w = 120;
               h = 60;
               break;
            case 201:
               w = 160;
               h = 80;
               break;
            default:
               break;
         }
         // The int array starts at all zeros and alpha processing is on, so every pixel is fully
         // transparent.
         img = Image.createRGBImage(new int[w * h], w, h, true);
         images.put(key, img);
      }
      return img;
   }

   public static int paletteColor(int index) {
      // Returns -1 for an index outside the palette rather than throwing.
      return index >= 0 && index < palette.length ? palette[index] : -1;
   }

   public static String colorTag(int index) {
      // Pads the index to two digits after the colour mark: 3 gives "03", while 11 is appended as
      // is.
      return new StringBuffer().append(TextUtil.COLOR_MARK).append(index < 10 ? "0" : "").append(index).toString();
   }

   public static String iconTag(int group, int index) {
      // Packs group and index into one number padded to three digits: group 0, index 7 gives
      // "007"; group 2, index 5 gives "205".
      int code = group * 100 + index;
      return new StringBuffer().append(TextUtil.ICON_MARK).append(code < 100 ? "0" : "").append(code < 10 ? "0" : "")
            .append(code).toString();
   }

   public static int drawText(String text, int x, int y, int color) {
      return drawText(text, x, y, Graphics.TOP | Graphics.LEFT, color);
   }

   public static void drawText(int x, int y, String text, int anchor) {
      // Uses whatever colour the Graphics currently holds, so the caller sets it first.
      drawText(text, x, y, anchor, GameScreen.graphics.getColor());
   }

   public static int drawText(String text, int x, int y, int anchor, int color) {
      if (text == null) {
         return 0;
      }
      Graphics g = GameScreen.graphics;
      // With textMode on, a black copy is drawn 1 px right and 1 px down before the coloured pass;
      // the last TextUtil.draw argument is true only on that coloured pass.
      if (textMode != 0) {
         g.setColor(0);
         TextUtil.draw(text, x + 1, y + 1, anchor, false);
      }
      g.setColor(color);
      TextUtil.draw(text, x, y, anchor, true);
      // Returns the width of the text as TextUtil measures it, whether or not a shadow was drawn;
      // null text returns 0.
      return TextUtil.width(text);
   }

   public static void drawText(String text, int x, int y, int color, int outlineColor, int anchor) {
      drawText(text, x, y, color, outlineColor, anchor, true);
   }

   /** Text with an outline all round, or with a drop shadow only. */
   public static void drawText(String text, int x, int y, int color, int outlineColor, int anchor, boolean outline) {
      if (text == null) {
         return;
      }
      Graphics g = GameScreen.graphics;
      g.setColor(outlineColor);
      // With outline on, copies go 1 px left, right and up, and the copy 1 px below is drawn in
      // both modes; with outline off, the result is a straight downward shadow.
      if (outline) {
         TextUtil.draw(text, x - 1, y, anchor, false);
         TextUtil.draw(text, x + 1, y, anchor, false);
         TextUtil.draw(text, x, y - 1, anchor, false);
      }
      TextUtil.draw(text, x, y + 1, anchor, false);
      g.setColor(color);
      TextUtil.draw(text, x, y, anchor, true);
   }

   public static int drawLines(String[] lines, int x, int y, int maxLines, int color) {
      // The default step leaves 2 px between lines.
      return drawLines(lines, x, y, GameScreen.lineHeight + 2, maxLines, color);
   }

   /** Returns the number of lines drawn. */
   public static int drawLines(String[] lines, int x, int y, int step, int maxLines, int color) {
      // Draws at most maxLines lines; the array must be non-null, and a maxLines of 0 or less
      // draws nothing.
      int count = Math.min(lines.length, maxLines);
      for (int i = 0; i < count; i++) {
         drawText(lines[i], x, y + i * step, color);
      }
      return count;
   }

   /** Wraps between x and the same margin on the right. */
   public static int drawWrappedText(String text, int x, int y, int maxLines, int color) {
      // The wrap width is the screen width minus twice x: x = 20 on a 240 px screen wraps at 200
      // px.
      return drawLines(TextUtil.wrap(text, GameScreen.screenWidth - (x << 1)), x, y, maxLines, color);
   }

   /** Lines from first that fit in height; returns the number of scroll positions. */
   public static byte drawScrollText(int x, int y, int height, String[] lines, int first, int color) {
      // Reserves 16 px of the height and fits at least one line: height 100 with lineHeight 14
      // gives 84 / 14 = 6 lines.
      int fit = Math.max(1, (height - 16) / GameScreen.lineHeight);
      for (int i = 0; i < fit && first + i < lines.length; i++) {
         drawText(lines[first + i], x, y + i * GameScreen.lineHeight, color);
      }
      // With 10 lines and 6 fitting, this returns 10 - 6 + 1 = 5, matching first values 0 to 4;
      // when everything fits it returns 1.
      return (byte) (lines.length > fit ? lines.length - fit + 1 : 1);
   }

   /** Filled box from x to the same margin on the right; returns the number of scroll positions. */
   public static int drawFieldBox(int x, int y, int height, String[] lines, int fillColor, int color) {
      // The box is centred by using x as both left and right margin.
      int w = GameScreen.screenWidth - (x << 1);
      fillRect(x, y, w, height, fillColor);
      drawRect(x, y, w, height, palette[10]);
      // Keeps 4 px of padding on each side and a 16 px step at lineHeight 14: height 80 gives 72 /
      // 16 = 4 lines. The box always draws from lines[0]; only the returned count reflects
      // scrolling.
      int fit = Math.max(1, (height - 8) / (GameScreen.lineHeight + 2));
      drawLines(lines, x + 4, y + 4, fit, color);
      return lines.length > fit ? lines.length - fit + 1 : 1;
   }

   /** Info lines, then the options below them; returns the tapped option or -1. */
   public static int drawDropList(int x, int y, int height, String[] lines, String[] options, int color) {
      int step = GameScreen.lineHeight + 2;
      int w = GameScreen.screenWidth - x - 10;
      // Info lines are limited to whole steps within height, and the options start 4 px below the
      // last drawn line.
      int rowY = y + drawLines(lines, x, y, height / step, color) * step + 4;
      int picked = -1;
      // Stops at the first option whose row would pass y + height, so options that do not fit are
      // neither drawn nor tappable; a null options array gives -1.
      for (int i = 0; options != null && i < options.length && rowY + step <= y + height; i++) {
         drawText(options[i], x + 10, rowY, color);
         // The tap area spans from x to 10 px short of the right edge, wider than the text indent;
         // if several rows report a hit, the last one wins.
         if (GameScreen.hitTest(x, rowY, w, step)) {
            picked = i;
         }
         rowY += step;
      }
      return picked;
   }

   public static void fillRect(int x, int y, int w, int h, int color) {
      GameScreen.graphics.setColor(color);
      GameScreen.graphics.fillRect(x, y, w, h);
   }

   public static void drawRect(int x, int y, int w, int h, int color) {
      GameScreen.graphics.setColor(color);
      // Graphics.drawRect covers width + 1 by height + 1 pixels, so subtracting 1 makes the
      // outline cover exactly w by h.
      GameScreen.graphics.drawRect(x, y, w - 1, h - 1);
   }

   public static void drawLine(int x1, int y1, int x2, int y2, int color) {
      GameScreen.graphics.setColor(color);
      GameScreen.graphics.drawLine(x1, y1, x2, y2);
   }

   /** Double-line frame: outer line in one colour, inner line in the other. */
   public static void drawBox(int x, int y, int w, int h, int outerColor, int innerColor) {
      drawRect(x, y, w, h, outerColor);
      drawRect(x + 1, y + 1, w - 2, h - 2, innerColor);
   }

   /** Filled box from a left corner, right corner, top/bottom edge, right side and left side image. */
   public static void drawBox(int x, int y, int w, int h, Image rightCorner, Image leftCorner, Image edge,
         Image rightSide, Image leftSide, int fillColor) {
      Graphics g = GameScreen.graphics;
      fillRect(x, y, w, h, fillColor);
      int cw = leftCorner.getWidth();
      int ch = leftCorner.getHeight();
      // Edges are tiled between the corners, so both edges lose twice the corner width. The bottom
      // edge uses transform 1 and sits flush with the bottom of the box.
      drawImageRow(g, edge, 0, x + cw, y, w - (cw << 1), true);
      drawImageRow(g, edge, 1, x + cw, y + h - edge.getHeight(), w - (cw << 1), true);
      // Side columns start below the top corner and stop above the bottom one; the right column is
      // placed so that its own width ends at x + w.
      drawImageColumn(g, leftSide, 0, x, y + ch, h - (ch << 1), true);
      drawImageColumn(g, rightSide, 0, x + w - rightSide.getWidth(), y + ch, h - (ch << 1), true);
      ImageDrawer.draw(g, leftCorner, x, y, Graphics.TOP | Graphics.LEFT);
      // The bottom corners reuse the top corner images with transform 1, anchored at their bottom
      // edge.
      ImageDrawer.drawTransformed(g, leftCorner, 1, x, y + h, Graphics.BOTTOM | Graphics.LEFT);
      ImageDrawer.draw(g, rightCorner, x + w, y, Graphics.TOP | Graphics.RIGHT);
      ImageDrawer.drawTransformed(g, rightCorner, 1, x + w, y + h, Graphics.BOTTOM | Graphics.RIGHT);
   }

   public static void fillBox(int x, int y, int w, int h) {
      fillRect(x, y, w, h, 0x1C1912);
      drawRect(x, y, w, h, palette[10]);
   }

   public static void drawListFrame(int x, int y, int w, int h) {
      fillRect(x, y, w, h, 0x12100C);
      drawRect(x, y, w, h, palette[10]);
   }

   /** Bar of width w: cap at each end (mirrored on the right), middle tiled; true while tapped. */
   public static boolean drawFrameTiles(int x, int y, int w, Image cap, Image middle) {
      Graphics g = GameScreen.graphics;
      int cw = cap.getWidth();
      // The middle image fills the space between the two caps, and the caps are drawn afterwards
      // so that they sit on top of its clipped ends.
      drawImageRow(g, middle, 0, x + cw, y, w - (cw << 1), true);
      ImageDrawer.draw(g, cap, x, y, Graphics.TOP | Graphics.LEFT);
      ImageDrawer.drawTransformed(g, cap, 2, x + w, y, Graphics.TOP | Graphics.RIGHT);
      // The tap area covers the full bar width and the cap's height.
      return GameScreen.hitTest(x, y, w, cap.getHeight(), false);
   }

   public static void drawFilledFrame(int x, int y, int w, int h, int fillColor, Image cap, Image middle) {
      fillRect(x, y, w, h, fillColor);
      drawFrameTiles(x, y, w, cap, middle);
      // The second bar is drawn so that its bottom lines up with the bottom of the rectangle.
      drawFrameTiles(x, y + h - cap.getHeight(), w, cap, middle);
   }

   public static void drawImageColumn(Image img, int transform, int x, int y, int length, boolean upright) {
      drawImageColumn(GameScreen.graphics, img, transform, x, y, length, upright);
   }

   /** Repeats img down a column of length; upright is false when the transform turns it on its side. */
   public static void drawImageColumn(Graphics g, Image img, int transform, int x, int y, int length,
         boolean upright) {
      drawImageRun(g, img, transform, x, y, length, upright, true);
   }

   public static void drawImageRow(Image img, int transform, int x, int y, int length, boolean upright) {
      drawImageRow(GameScreen.graphics, img, transform, x, y, length, upright);
   }

   /** Repeats img along a row of length; upright is false when the transform turns it on its side. */
   public static void drawImageRow(Graphics g, Image img, int transform, int x, int y, int length,
         boolean upright) {
      drawImageRun(g, img, transform, x, y, length, upright, false);
   }

   private static void drawImageRun(Graphics g, Image img, int transform, int x, int y, int length,
         boolean upright, boolean down) {
      // For a column the image's width is the band thickness and its height is the step; for a row
      // these are swapped. An upright of false swaps them again, since a turned tile trades width
      // for height.
      int across = upright == down ? img.getWidth() : img.getHeight();
      int step = upright == down ? img.getHeight() : img.getWidth();
      int clipX = g.getClipX();
      int clipY = g.getClipY();
      int clipW = g.getClipWidth();
      int clipH = g.getClipHeight();
      // Narrows the current clip to the band so the last tile is cut at length: a 100 px row of 16
      // px tiles draws 7 tiles, the last showing 4 px.
      g.clipRect(x, y, down ? across : length, down ? length : across);
      for (int i = 0; i < length; i += step) {
         ImageDrawer.drawTransformed(g, img, transform, down ? x : x + i, down ? y + i : y, Graphics.TOP | Graphics.LEFT);
      }
      // Restores the caller's clip, which clipRect had only narrowed.
      g.setClip(clipX, clipY, clipW, clipH);
   }

   /** The corner image in the four corners of the rectangle, mirrored to face outwards. */
   public static void drawCorners(Image img, int x, int y, int w, int h) {
      Graphics g = GameScreen.graphics;
      ImageDrawer.draw(g, img, x, y, Graphics.TOP | Graphics.LEFT);
      ImageDrawer.drawTransformed(g, img, 2, x + w, y, Graphics.TOP | Graphics.RIGHT);
      ImageDrawer.drawTransformed(g, img, 1, x, y + h, Graphics.BOTTOM | Graphics.LEFT);
      ImageDrawer.drawTransformed(g, img, 3, x + w, y + h, Graphics.BOTTOM | Graphics.RIGHT);
   }

   /** Fills the rectangle with img. */
   public static void drawImage(Image img, int x, int y, int w, int h) {
      Graphics g = GameScreen.graphics;
      int clipX = g.getClipX();
      int clipY = g.getClipY();
      int clipW = g.getClipWidth();
      int clipH = g.getClipHeight();
      g.clipRect(x, y, w, h);
      // Tiles in both directions from the top-left corner, and the clip cuts off whatever passes
      // the right and bottom edges.
      for (int j = 0; j < h; j += img.getHeight()) {
         for (int i = 0; i < w; i += img.getWidth()) {
            g.drawImage(img, x + i, y + j, Graphics.TOP | Graphics.LEFT);
         }
      }
      g.setClip(clipX, clipY, clipW, clipH);
   }

   /** Arrow turned towards the key direction (the image points right); a tap sends that key. */
   public static void drawIcon(Image img, int x, int y, int key) {
      int transform = 0;
      // Only these three key codes turn the image; any other key leaves it untransformed but still
      // makes the icon tappable.
      if (key == 32768) {
         transform = 2;
      } else if (key == 8192) {
         transform = 6;
      } else if (key == 16384) {
         transform = 5;
      }
      ImageDrawer.drawTransformed(GameScreen.graphics, img, transform, x, y, Graphics.VCENTER | Graphics.HCENTER);
      // Transforms 4 and above swap width and height, so the tap box matches the shape as drawn,
      // centred on x, y like the anchor.
      int w = transform >= 4 ? img.getHeight() : img.getWidth();
      int h = transform >= 4 ? img.getWidth() : img.getHeight();
      if (GameScreen.hitTest(x - w / 2, y - h / 2, w, h)) {
         // Without a tap, pendingAction is left as it was.
         GameScreen.pendingAction = key;
      }
   }

   public static void drawIcon(int x, int y, int group, int index, int anchor) {
      ImageDrawer.draw(GameScreen.graphics, GameScreen.getIcon(group, index), x, y, anchor);
   }

   /** Highlight bar behind a selected row; true while the row is tapped. */
   public static boolean drawCheckRow(boolean selected, int x, int y, int w) {
      if (selected) {
         // The bar reaches 5 px past the row on each side, but the tap area stays at the row's own
         // width with a fixed height of 22 px.
         drawFrameTiles(x - 5, y, w + 10, loadImage(15), loadImage(16));
      }
      return GameScreen.hitTest(x, y, w, 22, false);
   }

   /** Nine item cells in three rows of three, cursor on selected. */
   public static void drawInventory(Vector items) {
      int size = 30;
      // Centres the 90 px grid: a 240 px screen gives a left edge at 75.
      int left = (GameScreen.screenWidth - size * 3) / 2;
      int top = contentTop + 10;
      for (int i = 0; i < 9; i++) {
         int x = left + i % 3 * size;
         int y = top + i / 3 * size;
         // Each frame is 2 px smaller than its cell, which leaves a gap between cells.
         drawListFrame(x, y, size - 2, size - 2);
         // A tap changes selected before the check below, so the tapped cell is highlighted and
         // becomes selectedItem in the same call.
         if (GameScreen.hitTest(x, y, size, size)) {
            selected = i;
         }
         Item item = Item.get(items, i);
         if (item != null) {
            drawIcon(x + 3, y + 3, item.icon, item.iconIndex, Graphics.TOP | Graphics.LEFT);
         }
         // The 30 px highlight starts 1 px outside the 28 px frame so that it surrounds it. If
         // selected is outside 0 to 8, selectedItem is not touched.
         if (selected == i) {
            drawRect(x - 1, y - 1, size, size, highlightColor);
            GameScreen.selectedItem = item;
         }
      }
   }
}
