package app.ui;

public class ItemIndex {
}
