package app.ui;

public class Selection {
}
