/*
 * Plays the shop, trade, reward claim, storage, mail, info count and list screens by keys, taps
 * and text entry, and checks each command the game sends with Emulator.received. Every test starts
 * from ScreensTest.enterGame, so it relies on the replies that path brings, such as the hero's
 * items. open adds switching to one screen and running a frame. Two tests search Emulator.printed,
 * which holds lines of the form "command: …", to prove a request went out exactly once. When
 * indexOf equals lastIndexOf and is not negative, the text occurs exactly once.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Shop, trade, reward claim, storage, mail, dialogs and lists, run as a user runs them. */
public class ShopTradeMailTest {
   /**
    * POUND is the character code of the # key, sent as it is.
    */
   static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, POUND = '#';

   @BeforeClass
   public static void start() throws Exception {
      Emulator.start();
   }

   /**
    * Enters the game, then shows the given screen for one frame before the test's own keys.
    */
   static void open(int screen) throws Exception {
      ScreensTest.enterGame();
      Emulator.game.setScreen(screen);
      Emulator.frame();
      Emulator.received("");
   }

   @Test
   public void shopAsksOnceForItsStockAndBuysOrSellsTheHighlightedRow() throws Exception {
      ScreensTest.enterGame();
      // Two null list slots leave the shop with no stock, so it has to ask for it.
      Emulator.game.shopLists = new java.util.Vector[2];
      Emulator.received("");
      Emulator.game.setScreen(GameScreen.SCREEN_SHOP);
      Emulator.frame();
      // Two frames and a pause, yet the stock request must appear exactly once in the printed log.
      Emulator.frame();
      Thread.sleep(400);
      String printed = Emulator.printed.toString();
      assertEquals(printed.indexOf("command: S:12310"), printed.lastIndexOf("command: S:12310"));
      assertTrue(printed.indexOf("command: S:12310") >= 0);
      Emulator.frame();
      // One more frame fills the first list with the three rows the reply carried.
      assertEquals(3, Emulator.game.shopLists[0].size());
      Emulator.key(DOWN);
      Emulator.received("");
      // LEFT_SOFT on the second row sends that row's id and an amount of 1.
      Emulator.key(LEFT_SOFT);
      assertTrue(Emulator.received("S:12311&502&1"));
      // # toggles the category to 1, where FIRE sends S:12312 for an amount of 5; a second #
      // toggles it back to 0.
      Emulator.key(POUND);
      assertEquals(1, BaseScreen.category);
      Emulator.key(FIRE);
      assertTrue(Emulator.received("S:12312&102&5"));
      Emulator.key(POUND);
      assertEquals(0, BaseScreen.category);
   }

   @Test
   public void tradePutsTakesTypesAmountsLocksAndTrades() throws Exception {
      ScreensTest.enterGame();
      // The tap lands on the figure below and right of the hero, and FIRE then asks to trade with
      // id 7.
      Emulator.tap(GameScreen.screenWidth / 2 + 32, GameScreen.screenHeight / 2 + 32);
      Emulator.key(FIRE);
      assertTrue(Emulator.received("S:13400&7"));
      Emulator.frame();
      assertEquals(GameScreen.SCREEN_TRADE, GameScreen.mode);
      assertEquals("Nhẫn đồng", ((Item) Emulator.game.tradeItems.elementAt(2)).name);
      // Two DOWNs and FIRE go to the inventory so an item can be picked. FIRE there returns to the
      // trade and puts item 103 with S:13401.
      Emulator.key(DOWN);
      Emulator.key(DOWN);
      Emulator.key(FIRE);
      assertEquals(GameScreen.SCREEN_INVENTORY, GameScreen.mode);
      Emulator.frame();
      Emulator.received("");
      Emulator.key(FIRE);
      assertEquals(GameScreen.SCREEN_TRADE, GameScreen.mode);
      assertTrue(Emulator.received("S:13401&0&103"));
      Emulator.frame();
      // The cursor goes on from where the last action left it. Each pair of DOWNs reaches the next
      // action: take (13402), amount (13403), lock (13404), and then trade (13405) after a single
      // DOWN.
      Emulator.key(DOWN);
      Emulator.key(DOWN);
      Emulator.key(FIRE);
      assertTrue(Emulator.received("S:13402&0&101"));
      Emulator.key(DOWN);
      Emulator.key(DOWN);
      Emulator.key(FIRE);
      // The typed amount is sent and kept as the first trade option's text.
      Emulator.game.textEntered("50");
      assertTrue(Emulator.received("S:13403&0&50"));
      assertEquals("50", Emulator.game.tradeOptions[0][0]);
      Emulator.key(DOWN);
      Emulator.key(DOWN);
      Emulator.key(FIRE);
      assertTrue(Emulator.received("S:13404&1"));
      Emulator.key(DOWN);
      Emulator.key(FIRE);
      assertTrue(Emulator.received("S:13405"));
      Emulator.key(RIGHT_SOFT);
      // RIGHT_SOFT sends S:13406 and returns to the map.
      assertTrue(Emulator.received("S:13406"));
      assertEquals(GameScreen.SCREEN_GAME, GameScreen.mode);
   }

   @Test
   public void rewardClaimStepsItsChoicesAndSendsThem() throws Exception {
      // Three zeroed levels make the choices start from known values.
      Emulator.game.statLevels = new int[3];
      open(GameScreen.SCREEN_TRADE_SUMMARY);
      assertEquals(5, Emulator.game.statBase[1]);
      Emulator.key(RIGHT);
      Emulator.key(DOWN);
      Emulator.key(RIGHT);
      Emulator.key(RIGHT);
      Emulator.key(DOWN);
      Emulator.key(LEFT);
      Emulator.key(LEFT_SOFT);
      // One value per row: 1 after one RIGHT, 2 after two RIGHTs, and 2 after one LEFT on the
      // third row.
      assertTrue(Emulator.received("S:13501&1&2&2"));
   }

   @Test
   public void storageExploresEntersAndClaimsAndItsConfirmAnswers() throws Exception {
      // Page, sub index and tab are shared statics; zeroing them puts the storage screen on its
      // first tab and first row.
      BaseScreen.page = BaseScreen.subIndex = 0;
      MenuScreen.tabIndex = 0;
      open(GameScreen.SCREEN_STORAGE);
      assertEquals("Rương gỗ", GameScreen.selectedItem.name);
      Emulator.key(LEFT_SOFT);
      assertTrue(Emulator.received("S:13603&0&701"));
      Emulator.key(DOWN);
      Emulator.key(DOWN);
      Emulator.key(DOWN);
      Emulator.key(RIGHT);
      Emulator.key(FIRE);
      // The command is sent by three DOWNs, a RIGHT and FIRE. A frame later, a confirm screen
      // shows with its menu items.
      assertTrue(Emulator.received("S:13601&0&10"));
      Emulator.frame();
      assertEquals(GameScreen.SCREEN_CONFIRM, GameScreen.mode);
      assertNotNull(Emulator.game.menuItems);
      Emulator.key(LEFT_SOFT);
      // LEFT_SOFT answers the confirm with 1. The confirm opened next by Emulator.game.confirm is
      // answered with RIGHT_SOFT, which sends 0.
      assertTrue(Emulator.received("S:13801&1&1"));
      Emulator.game.confirm("Thoát?", (byte) 1);
      Emulator.key(RIGHT_SOFT);
      assertTrue(Emulator.received("S:13801&1&0"));
      Emulator.game.setScreen(GameScreen.SCREEN_STORAGE);
      // The tap hits the second tab on the top row. At 240 wide, x = 10 + 210 / 4 + 8 = 70, using
      // integer division.
      Emulator.tap(10 + (GameScreen.screenWidth - 30) / 4 + 8, 8);
      Emulator.key(DOWN);
      Emulator.key(FIRE);
      assertTrue(Emulator.received("S:13602&1"));
      // Resets the tab so later tests do not start on the second one.
      MenuScreen.tabIndex = 0;
   }

   @Test
   public void letterIsWrittenSentReadAndAnswered() throws Exception {
      ScreensTest.enterGame();
      // Seven DOWNs and FIRE in panel 2 close the open list and start a letter.
      Emulator.game.openPanel((byte) 2);
      for (int i = 0; i < 7; i++) {
         Emulator.key(DOWN);
      }
      Emulator.key(FIRE);
      assertNull(GameScreen.openList);
      // Each FIRE opens text entry for the row under the cursor: recipient, then text, then
      // amount. The UPs move between those rows.
      Emulator.key(FIRE);
      Emulator.game.textEntered("Cuc");
      Emulator.key(UP);
      Emulator.key(FIRE);
      Emulator.game.textEntered("Hi Cuc");
      Emulator.key(UP);
      Emulator.key(UP);
      Emulator.key(FIRE);
      Emulator.game.textEntered("15");
      Emulator.key(UP);
      Emulator.key(FIRE);
      Emulator.frame();
      Emulator.key(FIRE);
      assertEquals(GameScreen.SCREEN_MAIL_WRITE, GameScreen.mode);
      assertEquals("Cuc", Emulator.game.labels[0]);
      Emulator.received("");
      Emulator.key(DOWN);
      Emulator.key(DOWN);
      Emulator.key(DOWN);
      Emulator.key(FIRE);
      // The sent letter carries the recipient, the text, the amount and item 103.
      assertTrue(Emulator.received("S:13301&Cuc&Hi Cuc&15&103"));
      // The command feeds the first letter back so that it opens in the read screen.
      Emulator.command("S:13302&0");
      Emulator.frame();
      assertEquals(GameScreen.SCREEN_MAIL_READ, GameScreen.mode);
      assertEquals("Chào An, gửi bạn bình máu.", Emulator.game.labels[1]);
      Emulator.key(DOWN);
      Emulator.key(FIRE);
      // DOWN and FIRE in the read screen send S:13303 for letter 0 with 1.
      assertTrue(Emulator.received("S:13303&0&1"));
      Emulator.key(UP);
      Emulator.key(UP);
      Emulator.key(FIRE);
      Thread.sleep(400);
      Emulator.frame();
      assertEquals("Cuc", Emulator.game.labels[0]);
      // Two UPs and FIRE open the sender's row, where the cursor lands on row 4 and LEFT_SOFT
      // sends S:13304&1.
      assertEquals(4, BaseScreen.selected);
      Emulator.key(LEFT_SOFT);
      assertTrue(Emulator.received("S:13304&1"));
      Emulator.key(UP);
      Emulator.key(UP);
      Emulator.key(UP);
      Emulator.key(UP);
      // Four UPs and FIRE reply, opening a new letter with the recipient filled in and the text
      // empty.
      Emulator.key(FIRE);
      assertEquals(GameScreen.SCREEN_MAIL_WRITE, GameScreen.mode);
      assertEquals("Cuc", Emulator.game.labels[0]);
      assertEquals("", Emulator.game.labels[1]);
   }

   @Test
   public void infoCountStepsAndMenuListCursorSendsItsOption() throws Exception {
      open(GameScreen.SCREEN_INFO);
      // The count moves with the keys: two RIGHTs reach 3, DOWN sets 0, UP from 0 gives 5, and
      // LEFT_SOFT sends that 5.
      Emulator.key(RIGHT);
      Emulator.key(RIGHT);
      assertEquals(3, Emulator.game.currentCount);
      Emulator.key(DOWN);
      assertEquals(0, Emulator.game.currentCount);
      Emulator.key(UP);
      assertEquals(5, Emulator.game.currentCount);
      Emulator.key(LEFT_SOFT);
      assertTrue(Emulator.received("S:13901&5"));
      Emulator.game.setScreen(GameScreen.SCREEN_MENU_LIST);
      // Sets the cursor to 0, so two DOWNs reach option 2, which LEFT_SOFT sends.
      Emulator.game.selected = 0;
      Emulator.key(DOWN);
      Emulator.key(DOWN);
      assertEquals(2, Emulator.game.selected);
      Emulator.key(LEFT_SOFT);
      assertTrue(Emulator.received("S:13902&2"));
   }

   @Test
   public void pagedListAsksOnceAndListsShowTheirFrames() throws Exception {
      open(GameScreen.SCREEN_LIST_PANEL);
      assertEquals("Vứt", Emulator.game.dropOptions[1]);
      Emulator.received("");
      Emulator.key(LEFT_SOFT);
      assertTrue(Emulator.received("S:12215&103"));
      // Closes the drop menu so its soft key does not catch the scroll list's LEFT_SOFT.
      Emulator.game.closeMenu();
      Emulator.game.setScreen(GameScreen.SCREEN_SCROLL_LIST);
      Emulator.key(LEFT_SOFT);
      assertTrue(Emulator.received("S:12304"));
      assertEquals(3, Emulator.game.lines.length);
      // Null entries leave the paged list empty, so it has to ask for them; over three frames it
      // must ask exactly once.
      Emulator.game.entries = null;
      Emulator.game.setScreen(GameScreen.SCREEN_PAGED_LIST);
      Emulator.frame();
      Emulator.frame();
      Emulator.frame();
      Thread.sleep(400);
      String printed = Emulator.printed.toString();
      assertEquals(printed.indexOf("command: S:12302"), printed.lastIndexOf("command: S:12302"));
      assertTrue(printed.indexOf("command: S:12302") >= 0);
      Emulator.key(DOWN);
      Emulator.received("");
      Emulator.key(LEFT_SOFT);
      assertTrue(Emulator.received("S:12303&802"));
      // Choosing an entry sends only its id, with no repeated page request.
      assertFalse(Emulator.received("S:12302"));
   }
}
