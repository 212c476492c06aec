/*
 * Static selection state; clear resets kind and index but keeps currentLine.
 */
package app.ui;

public class Selection {
   public static int currentLine;
   public static int kind;
   public static int index;

   public static void clear() {
      kind = 0;
      index = 0;
   }
}
