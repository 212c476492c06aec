package app.ui;

public class Sprite {
}
