package app.ui;

public class TextUtil {
}
