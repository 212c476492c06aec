package app.ui;

public class GridPoint {
}
