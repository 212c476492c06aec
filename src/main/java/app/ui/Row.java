package app.ui;

public class Row {
}
