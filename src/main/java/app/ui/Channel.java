package app.ui;

public class Channel {
}
