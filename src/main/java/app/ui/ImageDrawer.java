package app.ui;

public class ImageDrawer {
}
