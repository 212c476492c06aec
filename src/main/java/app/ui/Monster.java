package app.ui;

public class Monster extends Actor {
}
