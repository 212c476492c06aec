package app.ui;

import java.util.Vector;

public class ListOwner {
   public GameScreen body;
   public Vector items;
}
