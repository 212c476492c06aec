package app.ui;

import java.util.Vector;

/**
 * One open-list entry, holding the cells walked from the start and the cost that orders the list.
 */
final class SearchNode
{
  private Vector path;
  private int cost;

  SearchNode(PathFinder owner, int cost, Vector path)
  {
    this.cost = cost;
    this.path = path;
  }

  static Vector getPath(SearchNode node)
  {
    return node.path;
  }

  // resets the cost to zero whatever value is passed
  static int clearCost(SearchNode node, int cost)
  {
    node.cost = 0;
    return 0;
  }

  static Vector setPath(SearchNode node, Vector path)
  {
    node.path = path;
    return path;
  }

  static int getCost(SearchNode node)
  {
    return node.cost;
  }
}
