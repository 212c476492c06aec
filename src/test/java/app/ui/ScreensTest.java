/*
 * Drives the game's screens end to end through Emulator, with key codes, taps and frames going in.
 * Each test then checks GameScreen's static mode and fields, the commands reported by
 * Emulator.received, or pixels painted into an image. Emulator is started once per class, and
 * GameScreen, SaveStore and the game object keep their static state from test to test. For that
 * reason each test first sets the screen it needs, and some tests reset shared fields before
 * acting. enterGame is the common path into play, and the other two test classes in this package
 * reuse it.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** One test a job, run as a user runs it: keys and taps on the MIDlet, the stand-in server behind it. */
public class ScreensTest {
   /**
    * Key codes as the tests pass them to Emulator.key; the other test classes in this package
    * declare the same values.
    */
   static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

   /**
    * Runs once before any test of the class, so every test here shares what Emulator.start sets
    * up.
    */
   @BeforeClass
   public static void start() throws Exception {
      Emulator.start();
   }

   /**
    * Leaves the hero in play. The first FIRE opens the main menu's top entry, which
    * mainMenuEntriesOpenWhatTheySay shows is SCREEN_SELECT. The second FIRE picks the highlighted
    * character, which chosenCharacterEntersTheGame checks ends in SCREEN_GAME as the hero An.
    */
   static void enterGame() throws Exception {
      // A menu left open by an earlier test would otherwise take the keys that follow.
      GameScreen.instance.closeMenu();
      Emulator.game.setScreen(GameScreen.SCREEN_MAIN);
      Emulator.key(FIRE);
      Thread.sleep(400);
      Emulator.key(FIRE);
      Thread.sleep(500);
      // One frame after the last key lets the game screen update before callers assert.
      Emulator.frame();
   }

   @Test
   public void startShowsIntroThenLoadingThenMainMenu() {
      Emulator.game.setScreen(GameScreen.SCREEN_INTRO);
      // After 32 frames the intro must have given way to loading, and 32 frames later loading must
      // have given way to the main menu.
      for (int i = 0; i < 32; i++) {
         Emulator.frame();
      }
      assertEquals(GameScreen.SCREEN_LOADING, GameScreen.mode);
      for (int i = 0; i < 32; i++) {
         Emulator.frame();
      }
      assertEquals(GameScreen.SCREEN_MAIN, GameScreen.mode);
   }

   @Test
   public void mainMenuEntriesOpenWhatTheySay() {
      // Menu index to expected screen: 0 opens select, 1 settings, 2 help.
      int[] expected = { GameScreen.SCREEN_SELECT, GameScreen.SCREEN_SETTINGS, GameScreen.SCREEN_HELP };
      for (int i = 0; i < expected.length; i++) {
         Emulator.game.setScreen(GameScreen.SCREEN_MAIN);
         // From the top, DOWN is pressed i times, so for i = 2 two DOWNs reach help.
         for (int k = 0; k < i; k++) {
            Emulator.key(DOWN);
         }
         Emulator.key(FIRE);
         assertEquals(expected[i], GameScreen.mode);
      }
      // The loop ends on help, where FIRE goes on to the about screen.
      Emulator.key(FIRE);
      assertEquals(GameScreen.SCREEN_ABOUT, GameScreen.mode);
      // Two right soft keys from about reach the exit screen, and a third one leaves it for the
      // main menu.
      Emulator.key(RIGHT_SOFT);
      Emulator.key(RIGHT_SOFT);
      assertEquals(GameScreen.SCREEN_EXIT, GameScreen.mode);
      Emulator.key(RIGHT_SOFT);
      assertEquals(GameScreen.SCREEN_MAIN, GameScreen.mode);
   }

   @Test
   public void createdCharacterIsSentToTheServer() throws Exception {
      Emulator.game.setScreen(GameScreen.SCREEN_MAIN);
      Emulator.key(FIRE);
      Thread.sleep(400);
      // In the select screen, two DOWNs and FIRE reach the create screen.
      Emulator.key(DOWN);
      Emulator.key(DOWN);
      Emulator.key(FIRE);
      assertEquals(GameScreen.SCREEN_CREATE, GameScreen.mode);
      // RIGHT moves the first choice to 1, DOWN goes to the next row, and RIGHT moves that one to
      // 1, giving the two 1s in the expected command.
      Emulator.key(RIGHT);
      Emulator.key(DOWN);
      Emulator.key(RIGHT);
      // The name is set directly rather than typed through a text box.
      Emulator.game.playerName = "Lan";
      Emulator.received("");
      Emulator.key(LEFT_SOFT);
      // The command carries the name and both choices. After sending it, the game returns to
      // character select.
      assertTrue(Emulator.received("S:10001&Lan&1&1"));
      assertEquals(GameScreen.SCREEN_SELECT, GameScreen.mode);
   }

   @Test
   public void chosenCharacterEntersTheGame() throws Exception {
      enterGame();
      // Name and level come from the frames the server sends when a character is chosen.
      assertEquals("An", Emulator.game.characterNames[0]);
      assertTrue(Emulator.received("S:10002&An"));
      assertEquals(GameScreen.SCREEN_GAME, GameScreen.mode);
      assertEquals("An", GameScreen.player.name);
      assertEquals(12, GameScreen.player.level);
   }

   @Test
   public void settingsAreSavedAndReadBack() {
      // Zeroing the packed settings makes every slot start at 0, so the values asserted below come
      // from these keys.
      SaveStore.setPacked(0);
      Emulator.game.setScreen(GameScreen.SCREEN_MAIN);
      Emulator.key(DOWN);
      Emulator.key(FIRE);
      Emulator.key(DOWN);
      // The second settings row: one RIGHT gives 1 in slot 12, a second RIGHT gives 2, seen in
      // both slot 1 and slot 12.
      Emulator.key(RIGHT);
      assertEquals(1, SaveStore.getSlot(12));
      Emulator.key(RIGHT);
      assertEquals(2, SaveStore.getSlot(1));
      assertEquals(2, SaveStore.getSlot(12));
      Emulator.key(RIGHT_SOFT);
      // Zeroing again and then reloading shows that slot 1's value of 2 was stored when the screen
      // was left, not merely kept in memory.
      SaveStore.setPacked(0);
      SaveStore.loadConfig();
      assertEquals(2, SaveStore.getSlot(1));
      SaveStore.serverAddr = "";
      assertTrue(SaveStore.loadProfile());
   }

   @Test
   public void hudShowsMapHeroAndWaitScreenFigures() throws Exception {
      enterGame();
      assertNotNull(GameScreen.minimapImage);
      int[] pixel = new int[1];
      // Reads one minimap pixel; the mask drops alpha so only the RGB colour is compared.
      GameScreen.minimapImage.getRGB(pixel, 0, 1, 1 * 3, 1 * 3, 1, 1);
      assertEquals(0x404040, pixel[0] & 0xffffff);
      assertNotNull(GameScreen.effect);
      // The effect present on entry must be gone within 30 frames.
      for (int i = 0; i < 30; i++) {
         Emulator.frame();
      }
      assertNull(GameScreen.effect);
      assertEquals("Cuc", Emulator.game.partyNames[1]);
      assertEquals(2, Emulator.game.hints.length);
      // Emptying movers first means the size check below counts only what the wait screen adds
      // over 80 frames.
      GameScreen.movers.removeAllElements();
      Emulator.game.setScreen(GameScreen.SCREEN_WAIT);
      for (int i = 0; i < 80; i++) {
         Emulator.frame();
      }
      assertTrue(GameScreen.movers.size() > 1);
   }

   @Test
   public void inventoryAndSkillsHoldTheServersItems() throws Exception {
      enterGame();
      assertEquals(2, Emulator.game.itemLists[1].size());
      Emulator.game.setScreen(GameScreen.SCREEN_SKILLS);
      // The skills screen needs one frame before selectedItem is set.
      Emulator.frame();
      assertEquals("Chém", GameScreen.selectedItem.name);
      assertEquals("Lửa", ((Item) Emulator.game.itemsByGroup.elementAt(1)).name);
   }

   @Test
   public void shopPurchaseIsRefusedAsUnpaid() throws Exception {
      enterGame();
      // Feeds a command to the game as if the server had sent it, which opens the shop.
      Emulator.command("S:12301");
      Emulator.frame();
      Emulator.key(LEFT_SOFT);
      assertEquals(2, GameScreen.openList.visibleItems.size());
      Emulator.key(DOWN);
      // A timer of 0 before FIRE means a positive value afterwards can only come from this
      // purchase attempt.
      GameScreen.messageTimer = 0;
      Emulator.received("");
      Emulator.key(FIRE);
      // The purchase must not be confirmed to the server, and a message must be shown instead.
      // Billing.purchase always returns false.
      assertFalse(Emulator.received("S:17001"));
      assertTrue(GameScreen.messageTimer > 0);
   }

   @Test
   public void serverThatNobodyListensOnGivesAMessage() {
      // Port 1 on this machine is expected to have no listener, so the send must fail, and it must
      // fail with a message rather than an exception.
      SaveStore.serverAddr = "localhost:1";
      GameScreen.messageTimer = 0;
      new Session().send(null, "S:10000");
      // The address is reset before asserting, so a failed assert cannot leave it set for later
      // tests.
      SaveStore.serverAddr = "";
      assertTrue(GameScreen.messageTimer > 0);
   }

   @Test
   public void serverMenuIsWalkedWithKeysAndSendsTheEntry() throws Exception {
      enterGame();
      Emulator.command("S:13015&0&1");
      Emulator.frame();
      assertTrue(GameScreen.menuMode);
      Emulator.key(DOWN);
      Emulator.key(FIRE);
      // After DOWN and FIRE pick the second entry, the number key answers the menu and sends
      // S:13002.
      Emulator.key(GameScreen.KEY_NUM2);
      assertTrue(Emulator.received("S:13002"));
      Emulator.key(RIGHT_SOFT);
      Emulator.key(RIGHT_SOFT);
      // Two right soft keys back out of the whole menu, which leaves no menu names behind.
      assertNull(GameScreen.menuController.menuNames);
   }

   @Test
   public void missionListOpensScrollsAndSendsItsCommand() throws Exception {
      enterGame();
      Emulator.command("S:12501");
      Emulator.frame();
      ListMenu list = GameScreen.openList;
      assertEquals(2, list.entries.size());
      // The bottom bar is painted before and after the list gets 30 lines; equal pixels mean the
      // long text did not draw over it.
      int[] bottom = bottomRows();
      String[] lines = new String[30];
      java.util.Arrays.fill(lines, "Dòng");
      list.lines = lines;
      assertArrayEquals(bottom, bottomRows());
      Emulator.key(LEFT_SOFT);
      assertTrue(Emulator.received("S:12502"));
      // The detail list from RulesTest.list gets one entry, and the frame that follows must paint
      // it without throwing.
      ListMenu detail = RulesTest.list(20, "Chi tiết");
      detail.entries.addElement(new ItemInfo(0, null, "x", "", 0, 0, 0, 0));
      Emulator.frame();
   }

   /** The pixels of the bottom bar, left of the scroll bar, as a paint draws them now. */
   static int[] bottomRows() {
      javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight);
      Emulator.game.paint(image.getGraphics());
      // The strip is 24 rows by the width less 20 columns; at 240 wide that is 220 * 24 = 5280
      // ints.
      int[] rgb = new int[(GameScreen.screenWidth - 20) * 24];
      // The scan length equals the strip width, so the rows sit back to back in the array.
      image.getRGB(rgb, 0, GameScreen.screenWidth - 20, 0, GameScreen.screenHeight - 24, GameScreen.screenWidth - 20, 24);
      return rgb;
   }

   @Test
   public void tapOnTheMapWalksTheHeroAroundWalls() throws Exception {
      enterGame();
      // The hero is placed at (40, 40), and the tap lands 40 pixels left of and 16 above the
      // screen centre.
      GameScreen.player.posX = 40;
      GameScreen.player.posY = 40;
      Emulator.tap(GameScreen.screenWidth / 2 - 40, GameScreen.screenHeight / 2 - 16);
      for (int i = 0; i < 20; i++) {
         Emulator.frame();
      }
      // After 20 frames the hero must stand in tile column 0, row 1.
      assertEquals(0, GameScreen.player.posX / GameMIDlet.tileSize);
      assertEquals(1, GameScreen.player.posY / GameMIDlet.tileSize);
   }

   @Test
   public void everyScreenDrawsInPortraitAndLandscape() throws Exception {
      enterGame();
      for (int landscape = 0; landscape < 2; landscape++) {
         // The first pass is portrait, 240x320 with MenuScreen; the second is landscape, 320x240
         // with PlayerMenuScreen. initLayout runs after each swap.
         GameScreen.screenWidth = landscape == 0 ? 240 : 320;
         GameScreen.screenHeight = landscape == 0 ? 320 : 240;
         GameScreen.menuView = landscape == 0 ? new MenuScreen() : new PlayerMenuScreen();
         GameScreen.menuView.initLayout();
         // Every screen id from 0 to 51 is drawn for three frames and then given DOWN and RIGHT,
         // so both painting and key handling must not throw.
         for (int id = 0; id <= 51; id++) {
            Emulator.game.setScreen(id);
            for (int k = 0; k < 3; k++) {
               Emulator.frame();
            }
            Emulator.key(DOWN);
            Emulator.key(RIGHT);
         }
      }
      // Portrait layout is restored because these static fields are shared with later tests.
      GameScreen.screenWidth = 240;
      GameScreen.screenHeight = 320;
      GameScreen.menuView = new MenuScreen();
      GameScreen.menuView.initLayout();
   }
}
