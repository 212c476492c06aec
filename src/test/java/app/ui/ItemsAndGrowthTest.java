/*
 * Drives the item and growth screens through the emulator as key presses, then checks GameScreen
 * state and the command lines the test server printed. Every test begins with open, which enters
 * the game, jumps to a screen with an "L:" command and drains the captured output.
 * Emulator.received clears that output on each call, so each assertion sees only the commands sent
 * since the previous check. pick is the shared way to choose the first bag item from the picker
 * and return to the calling screen.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import org.junit.BeforeClass;
import org.junit.Test;

/** Items and growth, run as a user runs them: panel entries (L:id), keys, the stand-in server's sample frames. */
public class ItemsAndGrowthTest {
   /**
    * Raw key codes handed to GameScreen.keyPressed by Emulator.key; each press is followed by one
    * tick and one paint.
    */
   static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

   @BeforeClass
   public static void start() throws Exception {
      // Emulator.start returns the cached game after its first call, so each test class can call
      // it here without booting the MIDlet twice.
      Emulator.start();
   }

   /** Enters the game as the sample's first character, then opens a panel entry. */
   static void open(int screen) throws Exception {
      ScreensTest.enterGame();
      // An "L:" command with a screen number opens that screen directly, the same value form menu
      // entries carry.
      Emulator.game.executeCommand("L:" + screen, "");
      Emulator.frame();
      // An empty prefix just discards whatever the server printed so far; the result is ignored.
      Emulator.received("");
   }

   /** In the picker: up from the equipment slots to the bag grid, its first item, then "Thêm". */
   static Item pick() throws Exception {
      assertEquals(GameScreen.SCREEN_INVENTORY, GameScreen.mode);
      // One UP leaves the equipment slots, and eight LEFT presses are enough to reach the first
      // bag cell, which the next assert checks is itemLists[1] element 0.
      Emulator.key(UP);
      for (int i = 0; i < 8; i++) {
         Emulator.key(LEFT);
      }
      Item item = GameScreen.selectedItem;
      assertSame(Emulator.game.itemLists[1].elementAt(0), item);
      // Confirming the pick must clear addMode, which shows the picker closed rather than staying
      // open.
      Emulator.key(LEFT_SOFT);
      assertFalse(GameScreen.addMode);
      return item;
   }

   @Test
   public void forgeTakesThePickedItemAndStonesAndEachTabSendsItsCommand() throws Exception {
      open(GameScreen.SCREEN_EQUIP);
      // BaseScreen.tab is static, so it is reset here in case another test left a different tab
      // selected.
      BaseScreen.tab = 0;
      Emulator.key(FIRE);
      Item item = pick();
      assertEquals(GameScreen.SCREEN_EQUIP, GameScreen.mode);
      assertSame(item, Emulator.game.forgeItem);
      // Choosing the item sends S:14600 with its id. The next frame reads the reply, which yields
      // the base rate of 70 and the first material.
      assertTrue(Emulator.received("S:14600&" + item.id));
      Emulator.frame();
      assertEquals(70, Emulator.game.baseSuccessRate);
      assertEquals("Đá cường hoá", Item.get(Emulator.game.forgeMaterials, 0).name);
      // Two DOWN presses reach the stone slot; after the pick, selection is asserted to stay at 2.
      Emulator.key(DOWN);
      Emulator.key(DOWN);
      Emulator.key(FIRE);
      Item stone = pick();
      assertSame(stone, Item.get(Emulator.game.forgeMaterials, 1));
      assertEquals(1, Emulator.game.stoneCount);
      assertEquals(2, BaseScreen.selection);
      Emulator.key(UP);
      Emulator.key(FIRE);
      // With no guard chosen, the last field is sent as 0; after a guard is picked, the same
      // button sends the guard's id there instead.
      assertTrue(Emulator.received("S:14601&" + item.id + "&1&" + stone.id + "&0"));
      Emulator.key(DOWN);
      Emulator.key(DOWN);
      Emulator.key(FIRE);
      Item guard = pick();
      Emulator.key(UP);
      Emulator.key(UP);
      Emulator.key(FIRE);
      assertTrue(Emulator.received("S:14601&" + item.id + "&1&" + stone.id + "&" + guard.id));
      // KEY_POUND moves to tab 1, where FIRE sends at once without a picker.
      Emulator.key(Canvas.KEY_POUND);
      assertEquals(1, BaseScreen.tab);
      Emulator.key(FIRE);
      assertTrue(Emulator.received("S:14602&" + item.id + "&1&107"));
      Emulator.key(DOWN);
      Emulator.key(FIRE);
      Item gem = pick();
      assertTrue(Emulator.received("S:14606&" + item.id + "&2&" + gem.id));
      // Three KEY_STAR presses land on tab 3, as asserted, before the two DOWN presses reach its
      // button.
      Emulator.key(Canvas.KEY_STAR);
      Emulator.key(Canvas.KEY_STAR);
      Emulator.key(Canvas.KEY_STAR);
      assertEquals(3, BaseScreen.tab);
      Emulator.key(DOWN);
      Emulator.key(DOWN);
      Emulator.key(FIRE);
      assertTrue(Emulator.received("S:14604&" + item.id + "&2&0"));
   }

   @Test
   public void pickerEndsAddModeWhenLeftAndBagsSortAndOfferTheirItemsMenu() throws Exception {
      open(GameScreen.SCREEN_MERGE);
      Emulator.key(FIRE);
      // RIGHT_SOFT leaves the picker without choosing, and addMode must be cleared on the way back
      // to the merge screen.
      Emulator.key(RIGHT_SOFT);
      assertEquals(GameScreen.SCREEN_MERGE, GameScreen.mode);
      assertFalse(GameScreen.addMode);
      Emulator.game.executeCommand("L:" + GameScreen.SCREEN_ITEM_LIST, "");
      Emulator.key(Canvas.KEY_POUND);
      assertEquals(1, BaseScreen.focusState);
      java.util.Vector bag = Emulator.game.itemLists[1];
      // Element 1 is moved to the front by hand, so the LEFT_SOFT after three RIGHT presses must
      // restore ids 101 and 102 in order.
      bag.insertElementAt(bag.elementAt(1), 0);
      bag.removeElementAt(2);
      Emulator.key(RIGHT);
      Emulator.key(RIGHT);
      Emulator.key(RIGHT);
      Emulator.key(LEFT_SOFT);
      assertEquals(101, ((Item) bag.elementAt(0)).id);
      assertEquals(102, ((Item) bag.elementAt(1)).id);
      for (int i = 0; i < 3; i++) {
         Emulator.key(LEFT);
      }
      // LEFT_SOFT on the first bag item sends S:12215 with its id. FIRE then returns to the merge
      // screen with item 101 selected.
      Emulator.key(LEFT_SOFT);
      assertTrue(Emulator.received("S:12215&101"));
      Emulator.key(FIRE);
      assertEquals(GameScreen.SCREEN_MERGE, GameScreen.mode);
      assertEquals(101, GameScreen.selectedItem.id);
   }

   @Test
   public void statPointsStayWithinTheFreePointsAndSkillsSendTheChosenSkill() throws Exception {
      open(GameScreen.SCREEN_STATS);
      assertEquals(5, Emulator.game.skillPoints[0]);
      assertEquals(12, Emulator.game.skillPoints[15]);
      // Seven RIGHT presses on stat 4 stop at 5, the cap from the free points in the sample
      // frames. Stat 5 then cannot rise, and LEFT on a zero bonus stays at zero.
      for (int i = 0; i < 7; i++) {
         Emulator.key(RIGHT);
      }
      assertEquals(5, Emulator.game.statBonuses[4]);
      Emulator.key(DOWN);
      Emulator.key(RIGHT);
      assertEquals(0, Emulator.game.statBonuses[5]);
      Emulator.key(LEFT);
      assertEquals(0, Emulator.game.statBonuses[5]);
      // One LEFT on stat 4 takes it from 5 to 4, which is the first field of the S:14607 command.
      Emulator.key(UP);
      Emulator.key(LEFT);
      Emulator.key(FIRE);
      assertTrue(Emulator.received("S:14607&4&0&0&0"));
      assertEquals(GameScreen.SCREEN_STATS, GameScreen.mode);
      // The frame after LEFT_SOFT reads the reply that opens the skills screen with a total cost
      // of 3; a second LEFT_SOFT sends skill 1.
      Emulator.key(LEFT_SOFT);
      Emulator.frame();
      assertEquals(GameScreen.SCREEN_SKILLS, GameScreen.mode);
      assertEquals(3, Emulator.game.totalCost);
      Emulator.key(LEFT_SOFT);
      assertTrue(Emulator.received("S:14608&1"));
   }

   @Test
   public void itemInfoPagesTransformRaiseAptitudeAndTrain() throws Exception {
      open(GameScreen.SCREEN_ITEM_INFO);
      // DOWN moves to figure 2, and LEFT_SOFT sends that id; KEY_POUND then flips to the page
      // whose FIRE opens the picker.
      Emulator.key(DOWN);
      assertEquals(2, GameScreen.selectedItem.figureId);
      Emulator.key(LEFT_SOFT);
      assertTrue(Emulator.received("S:14612&2"));
      Emulator.key(Canvas.KEY_POUND);
      Emulator.key(FIRE);
      Item fruit = pick();
      assertEquals(GameScreen.SCREEN_ITEM_INFO, GameScreen.mode);
      // Returning from the picker must leave the info page in phase 1, ready to send the fruit
      // with 201.
      assertEquals(1, BaseScreen.phase);
      Emulator.key(LEFT_SOFT);
      assertTrue(Emulator.received("S:14609&201&" + fruit.id));
      Emulator.key(Canvas.KEY_POUND);
      Emulator.key(DOWN);
      Emulator.key(FIRE);
      assertTrue(Emulator.received("S:14610&1"));
      Emulator.key(LEFT_SOFT);
      assertTrue(Emulator.received("S:14611"));
      // The reply to S:14611 sets stats[0] to 40.
      assertEquals(40, Emulator.game.stats[0]);
      // Switches back to the base screen so that later tests do not start on the info page.
      Emulator.game.executeCommand("L:" + GameScreen.SCREEN_BASE, "");
      Emulator.frame();
      assertEquals(GameScreen.SCREEN_BASE, GameScreen.mode);
   }

   @Test
   public void nothingLandsOnTheItemInfoPageUnlessAsked() throws Exception {
      open(GameScreen.SCREEN_ITEM_GRID);
      // selectedItem is set by hand, and FIRE on the grid must still leave the mode unchanged.
      GameScreen.selectedItem = (Item) Emulator.game.itemLists[1].elementAt(0);
      Emulator.key(FIRE);
      assertEquals(GameScreen.SCREEN_ITEM_GRID, GameScreen.mode);
   }

   @Test
   public void rollResultAndRewardFollowTheServer() throws Exception {
      open(GameScreen.SCREEN_ROLL);
      // After S:14614, one frame reads the reply: progress 10 and not finished; 41 further frames
      // set finished.
      Emulator.key(FIRE);
      assertTrue(Emulator.received("S:14614"));
      Emulator.frame();
      assertFalse(Emulator.game.finished);
      assertEquals(10, Emulator.game.progress);
      for (int i = 0; i < 41; i++) {
         Emulator.frame();
      }
      assertTrue(Emulator.game.finished);
      Emulator.key(FIRE);
      assertEquals(GameScreen.SCREEN_RESULT, GameScreen.mode);
      // LEFT_SOFT on the result sends S:14615, and its reply opens the grid with the reward name
      // in frames[0][1].
      Emulator.key(LEFT_SOFT);
      assertTrue(Emulator.received("S:14615"));
      Emulator.frame();
      assertEquals(GameScreen.SCREEN_ITEM_GRID, GameScreen.mode);
      assertEquals("Kiếm sắt", Emulator.game.frames[0][1]);
   }

   @Test
   public void mergeSendsThePickedItemAndShowsTheResult() throws Exception {
      open(GameScreen.SCREEN_MERGE);
      Emulator.key(FIRE);
      // UP and RIGHT move to the picked item, and LEFT_SOFT returns to the merge screen. RIGHT,
      // DOWN and RIGHT then set the two fields sent as 2 and 2.
      Emulator.key(UP);
      Emulator.key(RIGHT);
      Emulator.key(LEFT_SOFT);
      assertEquals(GameScreen.SCREEN_MERGE, GameScreen.mode);
      Emulator.key(RIGHT);
      Emulator.key(DOWN);
      Emulator.key(RIGHT);
      Emulator.key(LEFT_SOFT);
      assertTrue(Emulator.received("S:14613&102&2&2"));
      Emulator.frame();
      assertEquals(GameScreen.SCREEN_RESULT_PANEL, GameScreen.mode);
      assertEquals("Hợp thành công!", Emulator.game.lines[0]);
   }

   @Test
   public void fashionWorksWithEmptyBagsAndSearchSendsNameAndFilters() throws Exception {
      open(GameScreen.SCREEN_FASHION);
      // Emptying itemLists[0] checks that the fashion screen still takes keys and sends its
      // command with no items there.
      Emulator.game.itemLists[0].removeAllElements();
      Emulator.key(RIGHT);
      Emulator.key(DOWN);
      Emulator.key(LEFT);
      Emulator.key(LEFT);
      Emulator.key(LEFT_SOFT);
      assertTrue(Emulator.received("S:14617&0&101&104"));
      // Selection 2 is set and searchIndices is replaced with zeros before FIRE opens the TextBox.
      // The sleep lets the display switch before getCurrent is read, and commandAction then
      // submits "Kiem" as if it were confirmed.
      BaseScreen.selection = 2;
      Emulator.game.executeCommand("L:" + GameScreen.SCREEN_SEARCH, "");
      Emulator.game.searchIndices = new int[8];
      Emulator.key(FIRE);
      Thread.sleep(300);
      Display display = Display.getDisplay(GameMIDlet.instance);
      TextBox box = (TextBox) display.getCurrent();
      box.setString("Kiem");
      GameMIDlet.instance.commandAction(null, box);
      Emulator.key(DOWN);
      Emulator.key(RIGHT);
      Emulator.key(LEFT_SOFT);
      assertTrue(Emulator.received("S:14616&Kiem&1&0&0"));
   }
}
