package app.ui;

/**
 * Stand-in for the phone store's billing service, which cannot be had here: every purchase is
 * answered as unpaid, so nothing is ever granted.
 */
public final class Billing {
   private Billing() {
   }

   public static boolean purchase(String product, int price) {
      return false;
   }
}
