/*
 * Keeps one socket to the game server and a reader thread that turns each incoming frame into
 * updates of GameScreen state. The socket is opened lazily by the first open or send. Outgoing
 * commands are written under a lock on the output stream. Incoming bodies are cut out by length
 * and decoded by read, which switches on the type byte while holding the GameScreen instance's
 * lock. readItem, readItems and readStrings decode the shapes that repeat inside bodies. An I/O
 * failure on either side goes through close, which clears connected and output so that the next
 * open dials again.
 */
package app.ui;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The client's connection to the game server. A command goes out as one UTF string. A frame
 * comes in as a type byte, a two-byte body length and the body; the reader thread hands each
 * body to what reads it.
 */
public final class Session implements Runnable {
   /**
    * Each frame type below has a case in read. A type byte with no matching case falls out of the
    * switch, and its body is dropped, because run has already consumed it.
    */
   public static final int FRAME_MENU = 1, FRAME_BUTTONS = 2, FRAME_SKILL = 3, FRAME_HERO = 4, FRAME_ITEM = 5,
         FRAME_CHARACTERS = 6, FRAME_MAP = 7, FRAME_LIST = 8, FRAME_EFFECT = 9, FRAME_MESSAGE = 10,
         FRAME_PARTY = 11, FRAME_HINTS = 12;
   public static final int FRAME_SPIRITS = 13, FRAME_QUICK_SLOTS = 14, FRAME_QUEST = 15, FRAME_STATUS = 16,
         FRAME_POINTS = 20, FRAME_FORGE = 21, FRAME_APTITUDE = 22, FRAME_FIGURE = 23, FRAME_ROLL = 24,
         FRAME_ITEM_GRID = 25, FRAME_RESULT = 26, FRAME_SHOP = 30, FRAME_TRADE = 31, FRAME_REWARD = 32,
         FRAME_STORAGE = 33, FRAME_LETTER = 34, FRAME_CONFIRM = 35, FRAME_INFO = 36, FRAME_MENU_LIST = 37,
         FRAME_LIST_PANEL = 38, FRAME_LISTS = 39, FRAME_FIGURES = 40, FRAME_CHAT = 41, FRAME_SHORTCUTS = 42,
         FRAME_AUTO_OPTIONS = 43, FRAME_BASE = 44;

   /** The address used while SaveStore.serverAddr is empty, e.g. from the MIDlet's properties. */
   public static String defaultAddr = "";
   /**
    * output doubles as the open flag: non-null means a connection is up, and close sets it back to
    * null.
    */
   private StreamConnection connection;
   private DataOutputStream output;
   private DataInputStream input;

   /** Opens the connection on first use; a failure is shown as a message. */
   public final synchronized boolean open() {
      // After close has run, output is null again, so this call opens a new connection and starts
      // a new reader thread.
      if (output != null) {
         return true;
      }
      // A non-empty SaveStore.serverAddr always wins; defaultAddr is only the fallback.
      String addr = SaveStore.serverAddr.length() > 0 ? SaveStore.serverAddr : defaultAddr;
      try {
         connection = (StreamConnection) Connector.open("socket://" + addr);
         output = connection.openDataOutputStream();
         input = connection.openDataInputStream();
         // connected is set only after both streams are open, so a failure while opening a stream
         // leaves it unchanged and shows the notice.
         GameScreen.connected = true;
         // One reader thread per successful open; it runs run on this session until a read fails.
         new Thread(this).start();
         return true;
      } catch (Exception e) {
         GameScreen.instance.showNotice("Không kết nối được máy chủ " + addr, true);
         return false;
      }
   }

   /**
    * The session parameter is not read. The connection is opened on first use; if opening fails,
    * the command is dropped and nothing is queued.
    */
   public final void send(Session session, String command) {
      if (!open()) {
         return;
      }
      try {
         // Locking on output keeps a command's writeUTF and flush from interleaving with another
         // thread's command. writeUTF sends a two-byte length, then the text, so "abc" goes out as
         // 00 03 61 62 63.
         synchronized (output) {
            output.writeUTF(command);
            output.flush();
         }
      } catch (Exception e) {
         // Any write failure drops the connection; the next send reconnects through open.
         close();
      }
   }

   public final void close() {
      try {
         // connected is cleared before anything else, so it is false even if closing the
         // connection throws.
         GameScreen.connected = false;
         // Nulling output is what makes open treat the session as closed.
         output = null;
         if (connection != null) {
            connection.close();
         }
      } catch (Exception ignored) {
      }
   }

   /**
    * Runs on the thread started by open, one frame per loop pass, until any exception ends it.
    */
   public void run() {
      try {
         while (true) {
            // The type is read as a signed byte, so only values up to 127 can match the positive
            // FRAME constants.
            int type = input.readByte();
            // The length is an unsigned short, 0..65535; for example, bytes 00 05 make a 5-byte
            // body.
            byte[] body = new byte[input.readUnsignedShort()];
            // readFully blocks until the whole body has arrived, or throws at end of stream.
            input.readFully(body);
            // Each body gets its own stream, so a case that reads less than the body leaves the
            // rest unused without shifting the next frame. A case that reads past the body throws
            // EOFException, which ends this loop.
            read(type, new DataInputStream(new ByteArrayInputStream(body)));
         }
      } catch (Exception e) {
         // End of stream and every decoding error land here: the session closes and the thread
         // ends.
         close();
      }
   }

   /** One item, as every frame that carries items sends it; kind 0 is an empty slot. */
   static Item readItem(DataInputStream in) throws Exception {
      // The layout is a fixed 23 bytes plus the bytes of the two texts. For example, a 3-byte name
      // and a 5-byte description make a 31-byte item.
      Item it = new Item();
      it.id = in.readInt();
      // The same text is stored as both name and label.
      it.name = it.label = in.readUTF();
      it.description = in.readUTF();
      it.count = in.readShort();
      it.level = in.readShort();
      it.price = in.readInt();
      it.kind = in.readByte();
      it.flags = in.readByte();
      it.rarity = in.readByte();
      it.type = in.readByte();
      it.typeId = in.readByte();
      it.figureId = in.readShort();
      return it;
   }

   /** A count byte, then that many items. */
   static Vector readItems(DataInputStream in) throws Exception {
      Vector items = new Vector();
      // The count is a signed byte; a value above 127 reads as negative, so the loop reads nothing
      // and the list is empty.
      for (int n = in.readByte(); n > 0; n--) {
         items.addElement(readItem(in));
      }
      return items;
   }

   /** A count byte, then that many texts. */
   static String[] readStrings(DataInputStream in) throws Exception {
      // A count of 0 gives an empty array and reads no further bytes.
      String[] texts = new String[in.readByte()];
      for (int i = 0; i < texts.length; i++) {
         texts[i] = in.readUTF();
      }
      return texts;
   }

   /** Reads one frame body; the fields come in the order the screens use them. */
   static void read(int type, DataInputStream in) throws Exception {
      GameScreen game = GameScreen.instance;
      // Every received frame, whatever its type, sets MemoryMonitor.waitTicks back to 0 before it
      // is parsed.
      MemoryMonitor.waitTicks = 0;
      // The whole body is applied while holding the GameScreen instance's lock. Code that also
      // locks that instance never sees a frame half applied.
      synchronized (game) {
         switch (type) {
         // A menu frame closes any open list and puts menuController into menu mode. menuIndex is
         // set to 0 after reset, so the cursor starts on the first entry whatever reset leaves.
         case FRAME_MENU:
            GameScreen.openList = null;
            GameScreen.menuMode = true;
            GameScreen.menuController.readMenu(in);
            GameScreen.menuController.reset();
            GameScreen.menuController.menuIndex = 0;
            break;
         // The same steps as a menu frame, but in button mode, and with buttonIndex zeroed
         // instead.
         case FRAME_BUTTONS:
            GameScreen.openList = null;
            GameScreen.menuMode = false;
            GameScreen.menuController.readButtons(in);
            GameScreen.menuController.buttonIndex = 0;
            break;
         case FRAME_SKILL:
            // SkillUpdate consumes its own fields first; the skill's name follows them in the
            // body.
            SkillUpdate skill = new SkillUpdate(in);
            Item item = new Item();
            item.id = skill.skillId;
            item.level = skill.level;
            // count carries the skill's maxLevel, and level its current level.
            item.count = skill.maxLevel;
            item.name = item.label = item.description = in.readUTF();
            // slot must be below itemsByGroup.size(). Otherwise setElementAt throws, and the
            // exception ends the reader.
            game.itemsByGroup.setElementAt(item, skill.slot);
            // itemLists[3] is rebuilt from every named entry in itemsByGroup, in slot order. For
            // example, names at slots 0 and 2 give a list of two.
            game.itemLists[3].removeAllElements();
            for (int i = 0; i < game.itemsByGroup.size(); i++) {
               if (((Item) game.itemsByGroup.elementAt(i)).name != null) {
                  game.itemLists[3].addElement(game.itemsByGroup.elementAt(i));
               }
            }
            break;
         case FRAME_HERO:
            // A hero frame builds a new Player and replaces GameScreen.player rather than updating
            // the old one.
            Player p = new Player();
            p.name = in.readUTF();
            p.level = in.readShort();
            p.hpCurrent = in.readInt();
            p.hpMax = in.readInt();
            p.mpCurrent = in.readInt();
            p.mpMax = in.readInt();
            p.exp = in.readInt();
            p.maxExp = in.readInt();
            p.posX = in.readShort();
            p.posY = in.readShort();
            // slots and bonus are filled only while the body still has bytes. A shorter body
            // leaves the rest of bonus at 0.
            for (int i = 0; i < p.slots.length && in.available() > 0; i++) {
               p.slots[i] = in.readByte();
            }
            for (int i = 0; i < p.bonus.length && in.available() > 0; i++) {
               p.bonus[i] = in.readShort();
            }
            // The values are scaled to 0..25 for drawBars; a max of 0 gives 0 instead of dividing
            // by zero. For example, 300 of 1200 HP gives 300 * 25 / 1200 = 6, a 12 px bar. The
            // product is int arithmetic, so it wraps once the current value exceeds 85,899,345.
            p.hpScale = p.hpMax > 0 ? p.hpCurrent * 25 / p.hpMax : 0;
            p.mpScale = p.mpMax > 0 ? p.mpCurrent * 25 / p.mpMax : 0;
            p.expScale = p.maxExp > 0 ? p.exp * 25 / p.maxExp : 0;
            GameScreen.player = p;
            // Every item list is emptied, so items from the previous hero do not carry over; item
            // frames then refill them.
            for (int i = 0; i < game.itemLists.length; i++) {
               game.itemLists[i].removeAllElements();
            }
            game.setScreen(GameScreen.SCREEN_GAME);
            game.level = p.level;
            break;
         case FRAME_ITEM:
            // The first byte picks the list and must be below itemLists.length.
            game.itemLists[in.readByte()].addElement(readItem(in));
            break;
         case FRAME_CHARACTERS:
            // n stays in scope for the rest of the switch and is reused by FRAME_SPIRITS.
            int n = in.readByte();
            game.characterNames = new String[n];
            game.characterClasses = new byte[n];
            game.characterLevels = new int[n];
            for (int i = 0; i < n; i++) {
               game.characterNames[i] = in.readUTF();
               game.characterClasses[i] = in.readByte();
               game.characterLevels[i] = in.readShort();
            }
            break;
         case FRAME_MAP:
            // Each row string must have at least columns chars. A '#' becomes -1 and any other
            // char 0, so the row "#.#" gives -1, 0, -1.
            GameScreen.GameMap map = new GameScreen.GameMap();
            map.columns = in.readByte();
            map.rows = in.readByte();
            map.grid = new int[map.rows][map.columns];
            for (int y = 0; y < map.rows; y++) {
               String row = in.readUTF();
               for (int x = 0; x < map.columns; x++) {
                  map.grid[y][x] = row.charAt(x) == '#' ? -1 : 0;
               }
            }
            // Marker cells are read as shorts after the grid.
            map.markerCount = in.readByte();
            map.markerCells = new int[map.markerCount];
            for (int i = 0; i < map.markerCount; i++) {
               map.markerCells[i] = in.readShort();
            }
            // The icon block is optional: a body that ends after the markers leaves mapIcons
            // empty.
            GameScreen.mapIcons = new GameScreen.MapIcon[in.available() > 0 ? in.readByte() : 0];
            for (int i = 0; i < GameScreen.mapIcons.length; i++) {
               GameScreen.mapIcons[i] = new GameScreen.MapIcon();
               GameScreen.mapIcons[i].cell = in.readShort();
               GameScreen.mapIcons[i].kind = in.readByte();
               GameScreen.mapIcons[i].state = in.readByte();
            }
            // currentMap is replaced only once the whole map has parsed, and buildMinimap runs
            // after that. A malformed body keeps the old map, though mapIcons may already have
            // changed.
            GameScreen.currentMap = map;
            GameScreen.buildMinimap();
            break;
         case FRAME_LIST:
            // Java evaluates arguments left to right, so the byte and the two texts are read in
            // the order written.
            ListMenu menu = new ListMenu(in.readByte(), in.readUTF(), in.readUTF());
            menu.title = in.readUTF();
            int count = in.readByte();
            for (int i = 0; i < count; i++) {
               // Each item is two texts; each entry further down is two texts followed by two
               // ints.
               menu.items.addElement(new ItemInfo(0, null, in.readUTF(), in.readUTF(), 0, 0, 0, 0));
            }
            count = in.readByte();
            for (int i = 0; i < count; i++) {
               menu.entries.addElement(new ItemInfo(0, null, in.readUTF(), in.readUTF(), 0, 0, in.readInt(), in.readInt()));
            }
            game.showList(menu);
            break;
         case FRAME_EFFECT:
            // The timer's int and two bytes come first, then the effect's x and y as shorts.
            GameScreen.effect = new PatternTimer(in.readInt(), in.readByte(), in.readByte());
            GameScreen.effectX = in.readShort();
            GameScreen.effectY = in.readShort();
            break;
         case FRAME_MESSAGE:
            game.showNotice(in.readUTF(), true);
            break;
         case FRAME_PARTY:
            // The four party arrays are parallel and sized by partySize; entry i of each belongs
            // to the same member.
            game.partySize = in.readByte();
            game.partyNames = new String[game.partySize];
            game.partyLevels = new int[game.partySize];
            game.partyIcons = new int[game.partySize];
            game.partyQuality = new int[game.partySize];
            for (int i = 0; i < game.partySize; i++) {
               game.partyNames[i] = in.readUTF();
               game.partyLevels[i] = in.readShort();
               game.partyIcons[i] = in.readByte();
               game.partyQuality[i] = in.readByte();
            }
            break;
         case FRAME_HINTS:
            game.hints = new String[in.readByte()];
            for (int i = 0; i < game.hints.length; i++) {
               game.hints[i] = in.readUTF();
            }
            break;
         case FRAME_FIGURES:
            // Kind 1 becomes a Player, stored in actors under its id as a decimal string, so id 42
            // goes under "42". Kind 4 becomes an Npc, and any other kind a Monster. The id is read
            // for every figure but kept only for players.
            GameScreen.actors.clear();
            Vector npcList = new Vector(), monsterList = new Vector();
            for (int i = in.readByte(); i > 0; i--) {
               int kind = in.readByte();
               Actor figure = kind == 1 ? new Player() : kind == 4 ? (Actor) new Npc() : new Monster();
               int id = in.readInt();
               figure.name = in.readUTF();
               figure.posX = in.readShort();
               figure.posY = in.readShort();
               figure.hp = in.readInt();
               figure.rank = in.readByte();
               figure.count = in.readShort();
               if (kind == 1) {
                  GameScreen.actors.put("" + id, figure);
               } else {
                  (kind == 4 ? npcList : monsterList).addElement(figure);
               }
            }
            // npcs and Monster.all are replaced by fresh arrays in arrival order, so figures not
            // in this frame disappear.
            GameScreen.npcs = new Npc[npcList.size()];
            npcList.copyInto(GameScreen.npcs);
            Monster.all = new Monster[monsterList.size()];
            monsterList.copyInto(Monster.all);
            break;
         case FRAME_CHAT:
            // The layout is a tab count; then for each tab, a channel count; then for each
            // channel, two string lists: lines, then options.
            game.playerData.tabs = new Vector[in.readByte()];
            for (int t = 0; t < game.playerData.tabs.length; t++) {
               game.playerData.tabs[t] = new Vector();
               for (int c = in.readByte(); c > 0; c--) {
                  Channel channel = new Channel();
                  channel.lines = readStrings(in);
                  channel.options = readStrings(in);
                  game.playerData.tabs[t].addElement(channel);
               }
            }
            break;
         case FRAME_SHORTCUTS:
            // A fresh all-zero hotkeyFilled marks every cell empty; only cells named in this frame
            // are set back to 1. Cells must be 0..15. The other hotkey arrays keep their old
            // values for cells left out.
            game.hotkeyFilled = new int[16];
            for (int i = in.readByte(); i > 0; i--) {
               int cell = in.readByte();
               game.hotkeyFilled[cell] = 1;
               game.hotkeyType[cell] = in.readByte();
               game.hotkeyId[cell] = in.readShort();
               game.hotkeyOffset[cell] = in.readByte();
               game.hotkeyName[cell] = in.readUTF();
               game.hotkeyDesc[cell] = in.readUTF();
            }
            break;
         case FRAME_AUTO_OPTIONS:
            game.groupNames = readStrings(in);
            game.tradeList = readStrings(in);
            break;
         case FRAME_BASE:
            game.caption = in.readUTF();
            game.panelColor = in.readInt();
            game.headline = in.readUTF();
            // The two progress ints are read in the order written.
            game.baseProgress = new int[] { in.readInt(), in.readInt() };
            break;
         case FRAME_SHOP:
            game.rank = in.readShort();
            // Two item lists; the first one read becomes shopLists[0].
            game.shopLists = new Vector[] { readItems(in), readItems(in) };
            break;
         case FRAME_TRADE:
            game.modeCode = in.readByte();
            game.tradeItems.removeAllElements();
            // There are always exactly four slots, each a count followed by an item. A kind-0 item
            // is stored as null, so slots keep positions 0..3. tradeOptions[i] holds the count as
            // text, e.g. 5 becomes "5".
            for (int i = 0; i < 4; i++) {
               game.tradeCounts[i] = in.readInt();
               game.tradeOptions[i] = new String[] { "" + game.tradeCounts[i] };
               Item slot = readItem(in);
               game.tradeItems.addElement(slot.kind == 0 ? null : slot);
            }
            break;
         case FRAME_REWARD:
            // Exactly six ints.
            for (int i = 0; i < 6; i++) {
               game.statBase[i] = in.readInt();
            }
            break;
         case FRAME_STORAGE:
            // The client's trainCosts length decides how many ints are read, so the body must
            // match it before the three item lists.
            for (int i = 0; i < game.trainCosts.length; i++) {
               game.trainCosts[i] = in.readInt();
            }
            game.rewardLists = new Vector[] { readItems(in), readItems(in), readItems(in) };
            break;
         case FRAME_LETTER:
            game.letterIndex = in.readShort();
            game.labels = new String[] { in.readUTF(), in.readUTF() };
            game.prices[2] = in.readInt();
            game.slotItem = readItem(in);
            // Letter data is always updated, but the mail screen is opened only if it is not
            // already showing.
            if (GameScreen.mode != GameScreen.SCREEN_MAIL_READ) {
               game.runAction(GameScreen.SCREEN_MAIL_READ);
            }
            break;
         case FRAME_CONFIRM:
            // The confirm text is read before its byte.
            game.confirm(in.readUTF(), in.readByte());
            break;
         case FRAME_INFO:
            game.message = in.readUTF();
            game.currentCount = in.readShort();
            game.totalCount = in.readShort();
            break;
         case FRAME_MENU_LIST:
            game.menuItems = readStrings(in);
            game.options = readStrings(in);
            break;
         case FRAME_LIST_PANEL:
            game.infoText = in.readUTF();
            game.dropOptions = readStrings(in);
            break;
         case FRAME_LISTS:
            game.title = in.readUTF();
            game.lines = readStrings(in);
            game.entries = readItems(in);
            break;
         case FRAME_POINTS:
            for (int i = 0; i < 3; i++) {
               game.slotLimits[i] = in.readShort();
            }
            game.slotIconA = in.readInt();
            game.slotIconB = in.readInt();
            game.slotIconC = in.readInt();
            game.skillPoints[0] = in.readShort();
            // Only skillPoints[0] and [15..18] are read; entries 1..14 keep their values.
            for (int i = 15; i < 19; i++) {
               game.skillPoints[i] = in.readShort();
            }
            game.totalCost = in.readShort();
            // The bonuses are reset to eight zeros on every points frame; this frame carries none.
            game.statBonuses = new int[8];
            // Up to three trailing base slots are optional.
            for (int i = 0; i < 3 && in.available() > 0; i++) {
               game.baseSlots[i] = in.readByte();
            }
            break;
         case FRAME_FORGE:
            int rows = in.readByte();
            // The byte is always consumed to keep later fields aligned, but it is applied only
            // when an equip slot exists.
            if (game.equipSlot != null) {
               game.equipSlot.imageId = rows;
            }
            game.forgeMaterials = readItems(in);
            game.baseSuccessRate = in.readByte();
            game.forgeCost = in.readInt();
            game.forgeEffect = in.readInt();
            game.socketTypes = new byte[] { in.readByte(), in.readByte(), in.readByte() };
            game.socketGems = readItems(in);
            game.inlayCost = in.readInt();
            game.refineMaterial = readItem(in);
            game.refineEffects = new String[] { in.readUTF(), in.readUTF(), in.readUTF() };
            game.refineCost = in.readInt();
            game.identifyCards = readItems(in);
            game.identifyEffects = new String[] { in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF() };
            game.identifiedCount = in.readByte();
            game.identifyCost = in.readInt();
            game.transferCost = in.readInt();
            // A trailing byte is optional and defaults to 0. Protection is switched off on every
            // forge frame.
            game.maxProtection = in.available() > 0 ? in.readByte() : 0;
            game.protectionOn = false;
            break;
         case FRAME_APTITUDE:
            game.currentTrait = in.readUTF();
            game.sourceItems = readItems(in);
            game.goldCost = in.readInt();
            game.successRate = in.readByte();
            game.successMin = in.readShort();
            game.successMax = in.readShort();
            game.failMin = in.readShort();
            game.failMax = in.readShort();
            break;
         case FRAME_FIGURE:
            // exp arrives as a single byte here.
            game.exp = in.readByte();
            game.power = in.readInt();
            game.ownerName = in.readUTF();
            game.trainingCount = in.readByte();
            for (int i = 0; i < game.stats.length; i++) {
               game.stats[i] = in.readShort();
            }
            break;
         case FRAME_ROLL:
            // finished is cleared before the roll screen is shown.
            game.progress = in.readByte();
            game.finished = false;
            game.setScreen(GameScreen.SCREEN_ROLL);
            break;
         case FRAME_ITEM_GRID:
            // The array is jagged: a count of frames, then one string list per frame.
            game.frames = new String[in.readByte()][];
            for (int i = 0; i < game.frames.length; i++) {
               game.frames[i] = readStrings(in);
            }
            // Not setScreen: drawItemGrid drops the frames at frame count 0.
            GameScreen.mode = GameScreen.SCREEN_ITEM_GRID;
            break;
         case FRAME_RESULT:
            game.title = in.readUTF();
            game.panelColor = in.readInt();
            game.lines = readStrings(in);
            // resultReady is set before setScreen, together with the title, colour and lines.
            GameScreen.resultReady = true;
            game.setScreen(GameScreen.SCREEN_RESULT_PANEL);
            break;
         case FRAME_SPIRITS:
            // This reassigns the n declared under FRAME_CHARACTERS, because the switch shares one
            // scope.
            n = in.readByte();
            game.titles = new String[n];
            game.saveTimes = new long[n];
            game.races = new byte[n];
            game.summonAttributes = new int[n];
            game.unbindable = new boolean[n];
            game.skills = new Item[n][];
            for (int i = 0; i < n; i++) {
               game.titles[i] = in.readUTF();
               // saveTimes holds longs, but each arrives as a 4-byte int and is widened with its
               // sign.
               game.saveTimes[i] = in.readInt();
               game.races[i] = in.readByte();
               game.summonAttributes[i] = in.readInt();
               // A non-zero byte reads as true.
               game.unbindable[i] = in.readBoolean();
               game.skills[i] = new Item[in.readByte()];
               for (int k = 0; k < game.skills[i].length; k++) {
                  game.skills[i][k] = readItem(in);
               }
            }
            game.curExp = in.readInt();
            game.maxExp = in.readInt();
            game.itemCount = in.readByte();
            break;
         case FRAME_QUICK_SLOTS:
            // Only the slots listed are updated; other slots keep what earlier frames set.
            // sharedCooldown follows the list.
            for (int i = in.readByte(); i > 0; i--) {
               int slot = in.readByte();
               game.quickSlotTypes[slot] = in.readByte();
               game.quickSlotIds[slot] = in.readInt();
               game.quickSlotIcons[slot] = in.readByte();
               game.quickSlotCounts[slot] = in.readShort();
               game.quickSlotCooldowns[slot] = in.readShort();
               game.quickSlotCooldownMax[slot] = in.readShort();
               game.quickSlotDigits[slot] = in.readByte();
            }
            game.sharedCooldown = in.readShort();
            break;
         case FRAME_QUEST:
            Quest quest = new Quest();
            // Each quest frame replaces questInfo with a new Quest. drawTracker shows text only
            // while active is true.
            quest.active = in.readBoolean();
            quest.text = in.readUTF();
            quest.primaryText = in.readUTF();
            quest.primaryValue = in.readInt();
            quest.secondaryText = in.readUTF();
            quest.secondaryValue = in.readInt();
            game.questInfo = quest;
            break;
         case FRAME_STATUS:
            // GameScreen.player is dereferenced here, so a FRAME_HERO must have arrived first.
            GameScreen.flags.bits = in.readByte();
            game.hasMail = in.readBoolean();
            GameScreen.player.vipLevel = in.readByte();
            GameScreen.clockTime = in.readShort();
            // crimePoints is optional and defaults to 0; 0 makes isCriminal false, which turns the
            // player's marker green.
            GameScreen.player.crimePoints = in.available() > 0 ? in.readShort() : 0;
            // countdownEnd is in whole seconds. For example, a clock at 1,000,000 s and 90 seconds
            // gives 1,000,090. A missing or zero value turns the countdown off.
            int seconds = in.available() > 0 ? in.readShort() : 0;
            GameScreen.countdownActive = seconds > 0;
            game.countdownEnd = (int) (System.currentTimeMillis() / 1000) + seconds;
            break;
         }
      }
   }
}
