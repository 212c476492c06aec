/*
 * Unit-level checks of SaveStore slot packing and profile storage, MenuController parsing and
 * keys, ListMenu commands and filtering, PathFinder routes, PatternTimer steps and SkillUpdate
 * decoding. The helpers stream and b build a DataInputStream field by field, so a test can write a
 * server frame in read order; other test classes import them. Emulator.start supplies the
 * GameScreen and record store these classes need.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on: slots, server menus, lists, routes, effects and skill frames. */
public class RulesTest {
   @BeforeClass
   public static void start() throws Exception {
      Emulator.start();
   }

   /**
    * The field's Java type picks the write: a String goes through writeUTF, a Byte is one byte, a
    * Short is two, and anything else is cast to Integer and written as four. So a bare 7 becomes
    * an int, and b() or (short) casts are needed for narrower fields.
    */
   static DataInputStream stream(Object... fields) throws Exception {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      for (Object f : fields) {
         if (f instanceof String) {
            out.writeUTF((String) f);
         } else if (f instanceof Byte) {
            out.writeByte((Byte) f);
         } else if (f instanceof Short) {
            out.writeShort((Short) f);
         } else {
            out.writeInt((Integer) f);
         }
      }
      return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
   }

   /**
    * Narrows an int so stream writes it as one byte, e.g. b(200) becomes -56 but writes the same
    * byte.
    */
   static byte b(int v) {
      return (byte) v;
   }

   @Test
   public void slotsPackPresetsAndKeepSlotSeven() {
      SaveStore.setPacked(0);
      SaveStore.setSlot(3, 5);
      SaveStore.setSlot(4, 2);
      assertEquals(5, SaveStore.getSlot(3));
      assertEquals(2, SaveStore.getSlot(4));
      // Setting slot 1 also moves other slots, as asserted: value 0 makes slot 6 read 3, and value
      // 2 makes slot 5 read 1 and slot 12 read 2.
      SaveStore.setSlot(1, 0);
      assertEquals(3, SaveStore.getSlot(6));
      assertEquals(0, SaveStore.getSlot(12));
      SaveStore.setSlot(1, 2);
      assertEquals(1, SaveStore.getSlot(5));
      assertEquals(2, SaveStore.getSlot(12));
      assertEquals(0, SaveStore.getSlot(6));
      SaveStore.setSlot(7, 4);
      // Slot 7 keeps its value across setPacked(0) while slot 12 is reset.
      SaveStore.setPacked(0);
      assertEquals(4, SaveStore.getSlot(7));
      assertEquals(0, SaveStore.getSlot(12));
   }

   @Test
   public void slotZeroNeedsLevelSixteen() {
      // At level 15, slot 0 refuses the value and starts a message timer; at level 16, it takes
      // it.
      GameScreen.player.level = 15;
      GameScreen.messageTimer = 0;
      SaveStore.setSlot(0, 3);
      assertEquals(0, SaveStore.getSlot(0));
      assertTrue(GameScreen.messageTimer > 0);
      GameScreen.player.level = 16;
      SaveStore.setSlot(0, 3);
      assertEquals(3, SaveStore.getSlot(0));
   }

   @Test
   public void profileRoundTripsThroughTheRecordStore() {
      SaveStore.userName = "lan";
      SaveStore.serverAddr = "localhost:1";
      SaveStore.vipLevel = 3;
      SaveStore.setSlot(7, 6);
      SaveStore.saveProfile();
      // The fields are cleared between save and load, so the asserts pass only if loadProfile
      // reads them back. serverAddr is blanked at the end so that other tests are not affected.
      SaveStore.userName = "";
      SaveStore.serverAddr = "";
      SaveStore.vipLevel = 0;
      SaveStore.setSlot(7, 0);
      assertTrue(SaveStore.loadProfile());
      assertEquals("lan", SaveStore.userName);
      assertEquals("localhost:1", SaveStore.serverAddr);
      assertEquals(3, SaveStore.vipLevel);
      assertEquals(6, SaveStore.getSlot(7));
      SaveStore.serverAddr = "";
   }

   static MenuController menuOf(GameScreen host) throws Exception {
      MenuController c = new MenuController(host);
      // The frame gives a leading byte, a menu count, then for each menu its name, an entry count
      // and name/value pairs.
      c.readMenu(stream(b(0), b(2), "A", b(2), "a1", "L:39", "a2", "L:12", "B", b(1), "b1", "L:13"));
      c.reset();
      c.menuIndex = 0;
      return c;
   }

   @Test
   public void menuSetUpdatesAndButtonsAreRead() throws Exception {
      MenuController c = menuOf(Emulator.game);
      assertArrayEquals(new String[] { "A", "B" }, c.menuNames);
      assertArrayEquals(new String[] { "a1", "a2" }, c.subItemNames[0]);
      // A leading 2 replaces menu 1 with "C". A leading 9 consumes only itself, leaving "D" unread
      // in the stream.
      c.readMenu(stream(b(2), "C", b(1), "c1", "L:14"));
      assertEquals("C", c.menuNames[1]);
      assertEquals("L:14", c.subItemValues[1][0]);
      DataInputStream rest = stream(b(9), "D", b(0));
      c.readMenu(rest);
      assertEquals(2, c.menuNames.length);
      assertEquals("D", rest.readUTF());
      c.readButtons(stream("x", b(2), "ok", "L:15", "no", "L:16"));
      assertArrayEquals(new String[] { "ok", "no" }, c.buttonNames);
      // A count of 2 followed by only one pair leaves buttonNames null.
      c.readButtons(stream("x", b(2), "ok", "L:15"));
      assertNull(c.buttonNames);
   }

   @Test
   public void menuKeysWalkEntriesAndRunThem() throws Exception {
      GameScreen.menuMode = true;
      MenuController c = menuOf(Emulator.game);
      GameScreen.menuController = c;
      // The key sequence goes into menu A and runs a2, whose L:12 sets mode 12; the next keys run
      // B's b1, giving mode 13.
      c.handleKey(8192);
      c.handleKey(131072);
      c.handleKey(16384);
      assertEquals(0, c.menuIndex);
      c.handleKey(131072);
      assertTrue(!c.atTopLevel);
      c.handleKey(8192);
      c.handleKey(131072);
      c.handleKey(16384);
      c.handleKey(8);
      assertEquals(12, GameScreen.mode);
      c.handleKey(65536);
      c.handleKey(16384);
      c.handleKey(262144);
      assertEquals(13, GameScreen.mode);
      c.readMenu(stream(b(0), b(1), "A", b(2), "a1", "L:39", "a2", "L:12"));
      c.atTopLevel = true;
      // After a one-menu frame with atTopLevel set, one more key closes the menu, leaving
      // menuNames null.
      c.handleKey(524288);
      assertNull(c.menuNames);
      GameScreen.menuMode = false;
      // With menuMode off, keys go to the buttons, and the final mode 16 comes from the second
      // button's L:16.
      c.readButtons(stream("x", b(2), "ok", "L:15", "no", "L:16"));
      c.buttonIndex = 0;
      c.handleKey(8192);
      c.handleKey(131072);
      c.handleKey(16384);
      c.handleKey(16384);
      c.handleKey(131072);
      assertEquals(16, GameScreen.mode);
   }

   /**
    * items are read as (body, command) pairs into the list's items, and showList opens it on the
    * game.
    */
   static ListMenu list(int kind, String title, String... items) {
      ListMenu list = new ListMenu((byte) kind, "body", "L:4");
      list.title = title;
      for (int i = 0; i < items.length; i += 2) {
         list.items.addElement(new ItemInfo(0, null, items[i], items[i + 1], 0, 0, 0, 0));
      }
      Emulator.game.showList(list);
      return list;
   }

   @Test
   public void listNamesAreParsedFromEntryTexts() {
      // Each body form must yield "Lan" as chatNames[0] when the first item runs: plain, private
      // in either word order, a channel line with a full-width colon, and a bare name.
      String[] bodies = { "Lan/nonline", "[Mật]Lan Nói với bạn: chào", "[Mật]Bạn với Lan nói: chào", "[Thế giới]Lan：chào", "Lan" };
      for (int i = 0; i < bodies.length; i++) {
         ListMenu list = list(1, "Bạn", "Chat", "L:36");
         list.entries.addElement(new ItemInfo(0, null, bodies[i], "", 0, 0, 0, 0));
         list.handleKey(GameScreen.connection, 131072);
         assertEquals(bodies[i], "Lan", Emulator.game.chatNames[0].trim());
      }
   }

   @Test
   public void listFiltersByStockBitsAndPagesWrap() {
      ListMenu list = list(2, "Danh sách", "a", "L:12", "b", "L:13", "c", "L:14");
      // With 5 in the focused item's filter field, two of the three items stay visible and the
      // second is "c"; moving and running it gives mode 14.
      ListMenu.focusedItem = new ItemInfo(0, null, "x", "y", 0, 0, 5, 0);
      list.handleKey(GameScreen.connection, 131072);
      assertEquals(2, list.visibleItems.size());
      assertEquals("c", ((ItemInfo) list.visibleItems.elementAt(1)).body);
      list.handleKey(GameScreen.connection, 16384);
      list.handleKey(GameScreen.connection, 131072);
      assertEquals(14, GameScreen.mode);
      ListMenu paged = list(1, "Trang", "a", "L:12");
      // With pageCount 3, one key wraps scrollOffset from 0 to 2 and another wraps it back to 0.
      paged.pageCount = 3;
      paged.handleKey(GameScreen.connection, 32768);
      assertEquals(2, paged.scrollOffset);
      paged.handleKey(GameScreen.connection, 65536);
      assertEquals(0, paged.scrollOffset);
   }

   @Test
   public void listCommandLettersDoWhatTheySay() throws Exception {
      // "B:" runs the rest as a command, so L:39 sets mode 39; "F:05" sets jumpTarget to 5.
      list(1, "B", "x", "B:L:39").handleKey(GameScreen.connection, 131072);
      assertEquals(39, GameScreen.mode);
      ListMenu jump = list(1, "F", "x", "F:05", "y", "", "z", "", "w", "", "v", "", "u", "");
      jump.handleKey(GameScreen.connection, 131072);
      assertEquals(5, BaseScreen.jumpTarget);
      list(1, "L", "x", "L:4").handleKey(GameScreen.connection, 131072);
      assertNull(GameScreen.openList);
      Emulator.received("");
      // "R:" resends the focused item's value, and a shop list appends the focused value to its
      // command, giving S:12401&501.
      ListMenu again = list(1, "R", "x", "R:");
      ListMenu.focusedItem = new ItemInfo(0, null, "x", "S:12999", 0, 0, 0, 0);
      again.handleKey(GameScreen.connection, 131072);
      assertTrue(Emulator.received("S:12999"));
      ListMenu shop = list(3, "S", "Mua", "S:12401");
      ListMenu.focusedItem = new ItemInfo(0, null, "Kiếm", "501", 0, 0, 1, 0);
      shop.handleKey(GameScreen.connection, 262144);
      assertTrue(Emulator.received("S:12401&501"));
   }

   /**
    * 5 rows by 6 columns, with column 2 walled on rows 0 to 3, so row 4 is the only way across.
    */
   static final int[][] GRID = new int[5][6];
   static {
      for (int y = 0; y < 4; y++) {
         GRID[y][2] = -1;
      }
   }

   @Test
   public void routesGoAroundWallsIntoColumnZero() {
      // Route points are {x, y}, and the goal cell is given as row * 6 + column. Reaching (0, 1)
      // from (4, 0) takes 4 steps down, 4 left along row 4 and 3 up, which is 11 moves or 12
      // points.
      byte[][] route = new PathFinder(GRID).findPath(4, 0, 1 * 6 + 0);
      assertNotNull(route);
      assertArrayEquals(new byte[] { 4, 0 }, route[0]);
      assertArrayEquals(new byte[] { 0, 1 }, route[route.length - 1]);
      for (int i = 1; i < route.length; i++) {
         assertEquals(1, Math.abs(route[i][0] - route[i - 1][0]) + Math.abs(route[i][1] - route[i - 1][1]));
         assertTrue(GRID[route[i][1]][route[i][0]] >= 0);
      }
      assertTrue(route.length >= 11);
   }

   @Test
   public void blockedOrWalledOffGoalsGiveNoRoute() {
      // The goals are a wall cell, a cell cut off by a full wall column in a 3 by 3 grid, and goal
      // 4, which is the start cell (4, 0) itself.
      assertNull(new PathFinder(GRID).findPath(4, 0, 0 * 6 + 2));
      int[][] closed = new int[3][3];
      closed[0][1] = closed[1][1] = closed[2][1] = -1;
      assertNull(new PathFinder(closed).findPath(0, 0, 2));
      assertNull(new PathFinder(GRID).findPath(4, 0, 4));
   }

   @Test
   public void effectsSkipThenRepeatAndMapTheTable() throws Exception {
      // drawStep draws, so graphics must be set; the timer is asserted to return false four times
      // and then true.
      GameScreen.graphics = Image.createImage(50, 50).getGraphics();
      PatternTimer timer = new PatternTimer(30123, (byte) 2, (byte) 3);
      boolean[] done = new boolean[5];
      for (int i = 0; i < 5; i++) {
         done[i] = timer.drawStep(10, 10);
      }
      assertArrayEquals(new boolean[] { false, false, false, false, true }, done);
      PatternTimer mapped = new PatternTimer(2302, (byte) 0, (byte) 1);
      // Reflection reads private fields to check the id and frame the constructor maps its first
      // argument to.
      java.lang.reflect.Field sprite = PatternTimer.class.getDeclaredField("spriteId");
      java.lang.reflect.Field frame = PatternTimer.class.getDeclaredField("frame");
      sprite.setAccessible(true);
      frame.setAccessible(true);
      assertEquals((short) 2380, sprite.get(mapped));
      assertEquals((byte) 1, frame.get(mapped));
   }

   @Test
   public void skillFrameFieldsComeInOrder() throws Exception {
      // Fields are listed in read order. The 99 byte and the "x" string are read but not asserted,
      // so they only keep the later fields aligned.
      SkillUpdate s = new SkillUpdate(stream(7, b(2), b(99), (short) 30, b(4), (short) 5, (short) 60, "x", (short) 70, b(9), (short) 3, b(11)));
      assertEquals(7, s.skillId);
      assertEquals(2, s.type);
      assertEquals(30, s.cost);
      assertEquals(4, s.grade);
      assertEquals(5, s.level);
      assertEquals(60, s.power);
      assertEquals(70, s.damage);
      assertEquals(9, s.maxLevel);
      assertEquals(3, s.range);
      assertEquals(11, s.slot);
   }
}
