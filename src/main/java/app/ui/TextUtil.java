/*
 * Measures, wraps and draws strings that carry inline icon and colour tokens. tokenLength
 * classifies each position as a four-char icon token, a three-char colour token or one plain
 * character. tokenWidth turns that token into pixels. width, wrapLine and draw all walk the string
 * token by token with these two helpers, so measuring, wrapping and drawing agree. Measuring can
 * run before GameScreen.graphics is set, but draw needs it to be non-null.
 */
package app.ui;

import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Text in the current font; "\u03baNNN" draws icon NNN inline and "\u03c3NN" switches to palette colour NN. */
public class TextUtil {
   static final char ICON_MARK = '\u03ba';
   static final char COLOR_MARK = '\u03c3';

   /**
    * Falls back to the default font when no Graphics exists yet, so widths measured then may
    * differ from what draw renders with the graphics' own font.
    */
   private static Font font() {
      return GameScreen.graphics != null ? GameScreen.graphics.getFont() : Font.getDefaultFont();
   }

   private static boolean digitsAt(String text, int start, int count) {
      if (start + count > text.length()) {
         return false;
      }
      for (int i = start; i < start + count; i++) {
         char c = text.charAt(i);
         if (c < '0' || c > '9') {
            return false;
         }
      }
      return true;
   }

   /**
    * A mark without enough digits after it falls through to 1, so it is measured and drawn as
    * ordinary text.
    */
   private static int tokenLength(String text, int i) {
      char c = text.charAt(i);
      if (c == ICON_MARK && digitsAt(text, i + 1, 3)) {
         return 4;
      }
      if (c == COLOR_MARK && digitsAt(text, i + 1, 2)) {
         return 3;
      }
      return 1;
   }

   private static Image icon(String text, int i) {
      int code = Integer.parseInt(text.substring(i + 1, i + 4));
      return GameScreen.getIcon(code / 100, code % 100);
   }

   /**
    * A colour token (length 3) takes no room, and a one-char token is measured with the font.
    */
   private static int tokenWidth(Font f, String text, int i, int length) {
      if (length == 4) {
         return icon(text, i).getWidth();
      }
      return length == 3 ? 0 : f.charWidth(text.charAt(i));
   }

   /**
    * A null string measures 0, so labels that may be null need no check.
    */
   public static int width(String text) {
      if (text == null) {
         return 0;
      }
      Font f = font();
      int w = 0;
      for (int i = 0; i < text.length();) {
         int length = tokenLength(text, i);
         w += tokenWidth(f, text, i, length);
         i += length;
      }
      return w;
   }

   /** Word-wraps to a pixel width; "\n" and "/n" start a new line. */
   public static String[] wrap(String text, int width) {
      // Each piece between breaks is wrapped on its own into the shared vector. Null text
      // therefore gives an empty array, while an empty string gives one empty line, because
      // wrapLine's do-while always adds a line.
      Vector lines = new Vector();
      if (text != null) {
         int start = 0;
         while (true) {
            int nl = text.indexOf('\n', start);
            int slash = text.indexOf("/n", start);
            // Takes the earlier of the two break forms and ignores a -1, e.g. nl = 10 and slash =
            // 4 give end = 4.
            int end = nl < 0 ? slash : (slash < 0 ? nl : Math.min(nl, slash));
            if (end < 0) {
               wrapLine(text.substring(start), width, lines);
               break;
            }
            wrapLine(text.substring(start, end), width, lines);
            // Steps over one char after a newline but two after "/n"; the two can never match at
            // the same index.
            start = end + (end == nl ? 1 : 2);
         }
      }
      String[] result = new String[lines.size()];
      lines.copyInto(result);
      return result;
   }

   /**
    * Greedily takes tokens until the next would overflow, then backs up to the last space. Because
    * the cut is always at a token boundary or a space, a token is never split.
    */
   private static void wrapLine(String text, int width, Vector lines) {
      Font f = font();
      int start = 0;
      do {
         int w = 0;
         int i = start;
         int lastSpace = -1;
         while (i < text.length()) {
            int length = tokenLength(text, i);
            int tw = tokenWidth(f, text, i, length);
            // The i > start test always admits one token, so a token wider than width still makes
            // progress and the outer loop ends.
            if (w + tw > width && i > start) {
               break;
            }
            if (text.charAt(i) == ' ') {
               lastSpace = i;
            }
            w += tw;
            i += length;
         }
         int cut = i;
         // Breaks at a space only when text remains and the space is past the line's start;
         // otherwise the line is cut mid-word at i. E.g. "hello world" with room for "hello wor"
         // gives "hello", then "world" once the space is skipped below.
         if (i < text.length() && lastSpace > start) {
            cut = lastSpace;
         }
         lines.addElement(text.substring(start, cut));
         start = cut;
         while (start < text.length() && text.charAt(start) == ' ') {
            start++;
         }
      } while (start < text.length());
   }

   /**
    * Matches do not overlap and are scanned left to right, so replace("aaa", "aa", "b") gives
    * "ba".
    */
   public static String replace(String text, String from, String to) {
      StringBuffer out = new StringBuffer();
      int start = 0;
      int at;
      while ((at = text.indexOf(from, start)) >= 0) {
         out.append(text.substring(start, at)).append(to);
         start = at + from.length();
      }
      return out.append(text.substring(start)).toString();
   }

   public static void drawString(String text, int x, int y, int anchor) {
      draw(text, x, y, anchor, true);
   }

   /** With markup false, colour tags and icons only take their room (for shadows). */
   static void draw(String text, int x, int y, int anchor, boolean markup) {
      Graphics g = GameScreen.graphics;
      Font f = g.getFont();
      int h = f.getHeight();
      // Anchoring uses the full token-aware width, so icons and zero-width colour tags shift the
      // start point correctly.
      int cx = ImageDrawer.anchorX(x, width(text), anchor);
      int top = ImageDrawer.anchorY(y, h, anchor);
      int run = 0;
      for (int i = 0; i < text.length();) {
         int length = tokenLength(text, i);
         if (length == 1) {
            i++;
            continue;
         }
         // Flushes the pending plain run before each token, so icons and colour changes land
         // between the right characters; cx advances by the run's stringWidth.
         if (run < i) {
            String part = text.substring(run, i);
            g.drawString(part, cx, top, Graphics.TOP | Graphics.LEFT);
            cx += f.stringWidth(part);
         }
         if (length == 4) {
            Image img = icon(text, i);
            if (markup) {
               // Centres the icon in the line height, e.g. a 10px icon in a 16px font is drawn at
               // top + 3.
               g.drawImage(img, cx, top + (h - img.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            }
            // cx advances even when markup is off, so a shadow pass lines up with the coloured
            // pass.
            cx += img.getWidth();
         } else if (markup) {
            // The colour stays set on g after draw returns, since it is not restored.
            g.setColor(BaseScreen.paletteColor(Integer.parseInt(text.substring(i + 1, i + 3))));
         }
         i += length;
         run = i;
      }
      if (run < text.length()) {
         g.drawString(text.substring(run), cx, top, Graphics.TOP | Graphics.LEFT);
      }
   }
}
