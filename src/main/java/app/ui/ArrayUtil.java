/*
 * Index helpers: clamp limits a value to 0..max, wrapIndex wraps it past either end, and elementAt
 * gives 0 outside the array.
 */
package app.ui;

public class ArrayUtil {

   public static int clamp(int v, int max) {
      if (v > max) {
         v = max;
      }
      return v < 0 ? 0 : v;
   }

   public static byte clamp(byte v, int max) {
      return (byte)clamp((int)v, max);
   }

   /**
    * E.g. with max 4, -1 gives 4 and 5 gives 0; it wraps by a single step, not by modulo, so -3
    * also gives 4.
    */
   public static int wrapIndex(int v, int max) {
      if (v < 0) {
         return max;
      }
      return v > max ? 0 : v;
   }

   public static byte wrapIndex(byte v, int max) {
      return (byte)wrapIndex((int)v, max);
   }

   public static int elementAt(int[] array, int i) {
      return i >= 0 && i < array.length ? array[i] : 0;
   }
}
