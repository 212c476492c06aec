/*
 * A chat channel's lines and the options its soft key shows.
 */
package app.ui;

public class Channel {
   public String[] lines;
   public String[] options;
}
