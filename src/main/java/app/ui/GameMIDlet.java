package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host starts: it creates the game canvas once, shows it and starts its thread.
 */
public class GameMIDlet extends MIDlet implements CommandListener {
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

   /** The character name is typed in the phone's own text box. */
   public final void enterName(String name) {
      enterText("Nhập tên", name, 12, TextField.ANY);
   }

   /** Text is typed in the phone's own text box; the screen that asked takes it (GameScreen.textEntered). */
   public final void enterText(String title, String text, int size, int constraints) {
      TextBox box = new TextBox(title, text, size, constraints);
      box.addCommand(new Command("OK", Command.OK, 1));
      box.setCommandListener(this);
      Display.getDisplay(this).setCurrent(box);
   }

   public void commandAction(Command command, Displayable box) {
      GameScreen.instance.textEntered(((TextBox) box).getString());
      Display.getDisplay(this).setCurrent(screen);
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
