package app.ui;

public class Painter {
}
