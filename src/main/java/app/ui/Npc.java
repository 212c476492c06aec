package app.ui;

public class Npc extends Character {
}
