package app.ui;

public class RandomUtil {
}
