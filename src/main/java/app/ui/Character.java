package app.ui;

public class Character extends Actor {
}
