package app.ui;

public class Player extends Actor {
}
