package app.ui;

public class GameMIDlet {
}
