/*
 * Global wait-tick counter that reset sets back to zero.
 */
package app.ui;

public class MemoryMonitor {
   public static int waitTicks;

   public static void reset() {
      waitTicks = 0;
   }
}
