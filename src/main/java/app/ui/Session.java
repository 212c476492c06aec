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
   public static final int FRAME_MENU = 1, FRAME_BUTTONS = 2, FRAME_SKILL = 3, FRAME_HERO = 4, FRAME_ITEM = 5,
         FRAME_CHARACTERS = 6, FRAME_MAP = 7, FRAME_LIST = 8, FRAME_EFFECT = 9, FRAME_MESSAGE = 10,
         FRAME_PARTY = 11, FRAME_HINTS = 12;
   public static final int FRAME_SPIRITS = 13, FRAME_QUICK_SLOTS = 14, FRAME_QUEST = 15, FRAME_STATUS = 16;

   /** The address used while SaveStore.serverAddr is empty, e.g. from the MIDlet's properties. */
   public static String defaultAddr = "";
   private StreamConnection connection;
   private DataOutputStream output;
   private DataInputStream input;

   /** Opens the connection on first use; a failure is shown as a message. */
   public final synchronized boolean open() {
      if (output != null) {
         return true;
      }
      String addr = SaveStore.serverAddr.length() > 0 ? SaveStore.serverAddr : defaultAddr;
      try {
         connection = (StreamConnection) Connector.open("socket://" + addr);
         output = connection.openDataOutputStream();
         input = connection.openDataInputStream();
         GameScreen.connected = true;
         new Thread(this).start();
         return true;
      } catch (Exception e) {
         GameScreen.instance.showNotice("Không kết nối được máy chủ " + addr, true);
         return false;
      }
   }

   public final void send(Session session, String command) {
      if (!open()) {
         return;
      }
      try {
         synchronized (output) {
            output.writeUTF(command);
            output.flush();
         }
      } catch (Exception e) {
         close();
      }
   }

   public final void close() {
      try {
         GameScreen.connected = false;
         output = null;
         if (connection != null) {
            connection.close();
         }
      } catch (Exception ignored) {
      }
   }

   public void run() {
      try {
         while (true) {
            int type = input.readByte();
            byte[] body = new byte[input.readUnsignedShort()];
            input.readFully(body);
            read(type, new DataInputStream(new ByteArrayInputStream(body)));
         }
      } catch (Exception e) {
         close();
      }
   }

   /** One item, as every frame that carries items sends it; kind 0 is an empty slot. */
   static Item readItem(DataInputStream in) throws Exception {
      Item it = new Item();
      it.id = in.readInt();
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

   /** Reads one frame body; the fields come in the order the screens use them. */
   static void read(int type, DataInputStream in) throws Exception {
      GameScreen game = GameScreen.instance;
      MemoryMonitor.waitTicks = 0;
      synchronized (game) {
         switch (type) {
         case FRAME_MENU:
            GameScreen.openList = null;
            GameScreen.menuMode = true;
            GameScreen.menuController.readMenu(in);
            GameScreen.menuController.reset();
            GameScreen.menuController.menuIndex = 0;
            break;
         case FRAME_BUTTONS:
            GameScreen.openList = null;
            GameScreen.menuMode = false;
            GameScreen.menuController.readButtons(in);
            GameScreen.menuController.buttonIndex = 0;
            break;
         case FRAME_SKILL:
            SkillUpdate skill = new SkillUpdate(in);
            Item item = new Item();
            item.id = skill.skillId;
            item.level = skill.level;
            item.count = skill.maxLevel;
            item.name = item.label = item.description = in.readUTF();
            game.itemsByGroup.setElementAt(item, skill.slot);
            game.skillPoints[0] = skill.cost;
            break;
         case FRAME_HERO:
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
            for (int i = 0; i < p.slots.length && in.available() > 0; i++) {
               p.slots[i] = in.readByte();
            }
            p.hpScale = p.hpMax > 0 ? p.hpCurrent * 25 / p.hpMax : 0;
            p.mpScale = p.mpMax > 0 ? p.mpCurrent * 25 / p.mpMax : 0;
            p.expScale = p.maxExp > 0 ? p.exp * 25 / p.maxExp : 0;
            GameScreen.player = p;
            for (int i = 0; i < game.itemLists.length; i++) {
               game.itemLists[i].removeAllElements();
            }
            game.setScreen(GameScreen.SCREEN_GAME);
            game.level = p.level;
            break;
         case FRAME_ITEM:
            game.itemLists[in.readByte()].addElement(readItem(in));
            break;
         case FRAME_CHARACTERS:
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
            map.markerCount = in.readByte();
            map.markerCells = new int[map.markerCount];
            for (int i = 0; i < map.markerCount; i++) {
               map.markerCells[i] = in.readShort();
            }
            GameScreen.currentMap = map;
            GameScreen.buildMinimap();
            break;
         case FRAME_LIST:
            ListMenu menu = new ListMenu(in.readByte(), in.readUTF(), in.readUTF());
            menu.title = in.readUTF();
            int count = in.readByte();
            for (int i = 0; i < count; i++) {
               menu.items.addElement(new ItemInfo(0, null, in.readUTF(), in.readUTF(), 0, 0, 0, 0));
            }
            count = in.readByte();
            for (int i = 0; i < count; i++) {
               menu.entries.addElement(new ItemInfo(0, null, in.readUTF(), in.readUTF(), 0, 0, in.readInt(), in.readInt()));
            }
            game.showList(menu);
            break;
         case FRAME_EFFECT:
            GameScreen.effect = new PatternTimer(in.readInt(), in.readByte(), in.readByte());
            GameScreen.effectX = in.readShort();
            GameScreen.effectY = in.readShort();
            break;
         case FRAME_MESSAGE:
            game.showNotice(in.readUTF(), true);
            break;
         case FRAME_PARTY:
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
         case FRAME_SPIRITS:
            n = in.readByte();
            game.titles = new String[n];
            game.saveTimes = new long[n];
            game.races = new byte[n];
            game.summonAttributes = new int[n];
            game.unbindable = new boolean[n];
            game.skills = new Item[n][];
            for (int i = 0; i < n; i++) {
               game.titles[i] = in.readUTF();
               game.saveTimes[i] = in.readInt();
               game.races[i] = in.readByte();
               game.summonAttributes[i] = in.readInt();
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
            quest.active = in.readBoolean();
            quest.text = in.readUTF();
            quest.primaryText = in.readUTF();
            quest.primaryValue = in.readInt();
            quest.secondaryText = in.readUTF();
            quest.secondaryValue = in.readInt();
            game.questInfo = quest;
            break;
         case FRAME_STATUS:
            GameScreen.flags.bits = in.readByte();
            game.hasMail = in.readBoolean();
            GameScreen.player.vipLevel = in.readByte();
            GameScreen.clockTime = in.readShort();
            break;
         }
      }
   }
}
