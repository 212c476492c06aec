/*
 * Draws uniform random ints from one shared Random.
 */
package app.ui;

import java.util.Random;

public class RandomUtil {
   private static final Random random = new Random();

   // Both bounds inclusive.
   public static int next(int min, int max) {
      // For example, next(3, 5) adds nextInt(3), which is 0..2, to 3.
      return min + random.nextInt(max - min + 1);
   }
}
