package app.ui;

public class ListOwner {
}
