/*
 * Pairs a path of grid points with its accumulated search cost.
 */
package app.ui;

import java.util.Vector;

final class SearchNode
{
  Vector path;
  int cost;

  SearchNode(int cost, Vector path)
  {
    this.cost = cost;
    this.path = path;
  }
}
