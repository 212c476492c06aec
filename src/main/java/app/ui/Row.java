/*
 * Plain data for one row: its kind, icon id and text.
 */
package app.ui;

public class Row {
   public int kind;
   public int iconId;
   public String text;
}
