package app.ui;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host starts: it creates the game canvas once, shows it and starts its thread.
 */
public class GameMIDlet extends MIDlet {
   public static int frameTime = 80;
   public static int tileSize = 16;
   public static GameMIDlet instance;
   private GameScreen screen;

   protected void startApp() {
      instance = this;
      if (screen == null) {
         String addr = getAppProperty("Server-Address");
         Session.defaultAddr = addr != null ? addr : "";
         screen = new GameScreen();
      }
      Display.getDisplay(this).setCurrent(screen);
      screen.start();
   }

   protected void pauseApp() {
      screen.stop();
   }

   protected void destroyApp(boolean unconditional) {
      screen.stop();
      GameScreen.connection.close();
   }

   public final void exit() {
      destroyApp(true);
      notifyDestroyed();
   }

   /** Buys the focused shop entry through the store's billing; nothing is granted unless paid. */
   public static void startPurchase() {
      ItemInfo item = ListMenu.focusedItem;
      if (Billing.purchase(item.note, item.price)) {
         GameScreen.connection.send(GameScreen.connection, "S:17001&" + item.note);
      } else {
         GameScreen.instance.showNotice("Chưa thanh toán: " + item.body, true);
      }
   }

   /** Asks the server for the focused entry. */
   public static void startRequest() {
      GameScreen.connection.send(GameScreen.connection, "S:17002&" + ListMenu.focusedItem.note);
   }
}
