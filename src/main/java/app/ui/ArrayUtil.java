package app.ui;

public class ArrayUtil {
}
