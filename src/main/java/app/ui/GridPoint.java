/*
 * Mutable integer grid coordinate compared by value; hashCode is x*31+y, so (1,0) and (0,31) both
 * hash to 31.
 */
package app.ui;

public class GridPoint {
   public int x;
   public int y;

   public GridPoint(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public void set(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public boolean equals(Object o) {
      if (!(o instanceof GridPoint)) {
         return false;
      }
      GridPoint p = (GridPoint)o;
      return p.x == this.x && p.y == this.y;
   }

   public int hashCode() {
      return this.x * 31 + this.y;
   }
}
