package app.ui;

public class BaseScreen {
}
