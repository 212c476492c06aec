/*
 * Public holder pairing a GameScreen with a Vector of items.
 */
package app.ui;

import java.util.Vector;

public class ListOwner {
   public GameScreen screen;
   public Vector items;
}
