/*
 * Finds a route between two grid cells with a best-first search and returns it as x, y byte pairs.
 * search resets the reused state and seeds the open list with a one-cell path, runSearch expands
 * the cheapest node, and insertNode keeps the list sorted; each node carries its own copied path.
 * After a path is found, release drops the grid, so setGrid must supply one before the next
 * findPath.
 */
package app.ui;

import java.util.Hashtable;
import java.util.Vector;

public final class PathFinder
{
  /**
   * Cells whose value is negative are obstacles; rows are indexed by y and columns by x.
   */
  private int[][] grid;
  private boolean ignoreObstacles = false;
  /**
   * Holds cells already generated; a cell is marked before its blocked check, so a blocked cell is
   * tested once per search.
   */
  private Hashtable visited;
  private Vector openList;
  private Vector startPath;
  private SearchNode startNode;
  private Vector neighbors;
  private GridPoint start;
  private GridPoint goal;

  public PathFinder(int[][] grid)
  {
    this.grid = grid;
  }

  public final void setGrid(int[][] grid, boolean ignoreObstacles)
  {
    this.ignoreObstacles = ignoreObstacles;
    this.grid = grid;
  }

  // targetIndex is a flat cell index: row * width + column
  public byte[][] findPath(int startX, int startY, int targetIndex)
  {
    // With a width of 10, index 37 gives x 7 and y 3.
    int targetX = targetIndex % this.grid[0].length;
    int targetY = targetIndex / this.grid[0].length;
    GameScreen.debugLog();
    return search(startX, startY, targetX, targetY);
  }

  private byte[][] search(int startX, int startY, int targetX, int targetY)
  {
    // Null means no path: start equal to target, either end blocked, or the open list running
    // empty.
    if ((startX == targetX) && (startY == targetY))
      return null;
    if ((isBlocked(startX, startY)) || (isBlocked(targetX, targetY)))
      return null;
    if (this.start == null)
      this.start = new GridPoint(startX, startY);
    else
      this.start.set(startX, startY);
    if (this.goal == null)
      this.goal = new GridPoint(targetX, targetY);
    else
      this.goal.set(targetX, targetY);
    GridPoint origin = this.start;
    if (this.visited == null)
      this.visited = new Hashtable();
    else
      this.visited.clear();
    if (this.openList == null)
      this.openList = new Vector();
    else
      this.openList.removeAllElements();
    this.visited.put(origin, "");
    if (this.startPath == null)
      this.startPath = new Vector();
    else
      this.startPath.removeAllElements();
    this.startPath.addElement(origin);
    if (this.startNode == null)
      this.startNode = new SearchNode(0, this.startPath);
    else
    {
      this.startNode.cost = 0;
      this.startNode.path = this.startPath;
    }
    this.openList.addElement(this.startNode);
    Vector path;
    if ((path = runSearch()) == null)
      return null;
    // The start cell is element 0, so a route of n moves yields n + 1 pairs.
    byte[][] steps = new byte[path.size()][2];
    for (int index = 0; index < path.size(); index++)
    {
      GridPoint point = (GridPoint)path.elementAt(index);
      steps[index][0] = (byte)point.x;
      steps[index][1] = (byte)point.y;
    }
    // A failed search returns before this point, so its grid is kept.
    release();
    return steps;
  }

  private void release()
  {
    for (int index = 0; index < this.openList.size(); index++)
    {
      ((SearchNode)this.openList.elementAt(0)).path.removeAllElements();
    }
    this.openList.removeAllElements();
    if (this.startPath != null)
      this.startPath.removeAllElements();
    this.visited.clear();
    this.grid = null;
  }

  private Vector runSearch()
  {
    while (this.openList.size() > 0)
    {
      // The open list stays sorted, so element 0 is the cheapest pending node.
      SearchNode node = (SearchNode)this.openList.elementAt(0);
      this.openList.removeElementAt(0);
      GridPoint current;
      if ((current = (GridPoint)node.path.elementAt(node.path.size() - 1)).equals(this.goal))
        return node.path;
      Vector candidates;
      if ((candidates = getNeighbors(current)) == null)
        return null;
      for (int index = 0; index < candidates.size(); index++)
      {
        GridPoint next;
        if (this.visited.containsKey(next = (GridPoint)candidates.elementAt(index)))
          continue;
        this.visited.put(next, "");
        if (!isBlocked(next.x, next.y))
        {
          Vector nextPath = new Vector();
          for (int step = 0; step < node.path.size(); step++)
            nextPath.addElement(node.path.elementAt(step));
          nextPath.addElement(next);
          // Cost adds the Manhattan distance from next to the goal at every step, so from cost 4 a
          // step to (3,4) with goal (5,1) yields 4 + 2 + 3 = 9.
          insertNode(node.cost + (Math.abs(next.x - this.goal.x) + Math.abs(next.y - this.goal.y)), nextPath);
        }
      }
    }
    return null;
  }

  // outside the grid counts as blocked; inside, the sign bit of a cell marks an obstacle
  private boolean isBlocked(int x, int y)
  {
    // With ignoreObstacles set, every coordinate passes, including ones outside the grid.
    if (this.ignoreObstacles)
      return false;
    return (y < 0) || (x < 0) || (y >= this.grid.length) || (x >= this.grid[0].length) || ((this.grid[y][x] >> 31 & 0x1) == 1);
  }

  // keeps the open list sorted by ascending cost
  private void insertNode(int cost, Vector path)
  {
    int index = 0;
    while (index < this.openList.size())
    {
      SearchNode node = (SearchNode)this.openList.elementAt(index);
      // Using >= puts a new node ahead of existing nodes of equal cost, so the newest of a tie is
      // expanded first.
      if (node.cost >= cost)
      {
        this.openList.insertElementAt(new SearchNode(cost, path), index);
        return;
      }
      index++;
    }
    this.openList.addElement(new SearchNode(cost, path));
  }

  private Vector getNeighbors(GridPoint current)
  {
    if (this.neighbors == null)
      this.neighbors = new Vector(8);
    else
      this.neighbors.removeAllElements();
    int x = current.x;
    int y = current.y;
    // Only the four orthogonal neighbours are produced, in the order y - 1, x + 1, y + 1, x - 1,
    // and they may lie outside the grid.
    this.neighbors.addElement(new GridPoint(x, y - 1));
    this.neighbors.addElement(new GridPoint(x + 1, y));
    this.neighbors.addElement(new GridPoint(x, y + 1));
    this.neighbors.addElement(new GridPoint(x - 1, y));
    if (this.neighbors.size() > 0)
      return this.neighbors;
    return null;
  }
}
