package app.ui;

public class Quest {
}
