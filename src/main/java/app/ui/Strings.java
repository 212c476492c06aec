package app.ui;

public class Strings {
}
