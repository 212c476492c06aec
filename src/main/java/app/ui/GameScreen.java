/*
 * Runs the game client's canvas: a thread calls tick, repaint and serviceRepaints once per
 * GameMIDlet.frameTime. tick gives the key saved by keyPressed to the open list, else the server
 * menu, else handleKey, and walks the hero along a route every second frame. paint draws the
 * screen whose id is in mode through menuView, then overlays and the message; taps are tested by
 * hitTest while drawing and dropped when paint ends. select and back turn keys into "S:" frames
 * for connection and into setScreen calls, which reset the cursors shared in BaseScreen. Items are
 * picked by opening the inventory in addMode and handing the choice back to pickerScreen.
 */
package app.ui;

import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

/**
 * The game canvas and the one game object: screen state, the data the screens show, the loop,
 * keys and taps. Screen ids are the SCREEN_ constants; paint draws the current one on menuView.
 */
public class GameScreen extends Canvas implements Runnable {
   /**
    * Values of mode; paint's switch draws each one, and the "L:<number>" entries in PANELS open
    * them by the same numbers, e.g. "L:21" opens SCREEN_INVENTORY. The ids are not contiguous
    * (SCREEN_SEARCH is 51).
    */
   public static final int SCREEN_MAIN = 0, SCREEN_LOADING = 1, SCREEN_INTRO = 2, SCREEN_HELP = 3, SCREEN_GAME = 4,
         SCREEN_ABOUT = 5, SCREEN_EXIT = 6, SCREEN_CREATE = 7, SCREEN_LOOK = 8, SCREEN_DETAIL = 10,
         SCREEN_SETTINGS = 11, SCREEN_CONFIRM = 12, SCREEN_INFO = 13, SCREEN_WAIT = 14, SCREEN_POSITION = 15,
         SCREEN_LIST_PANEL = 16, SCREEN_STORAGE = 17, SCREEN_SHOP = 18, SCREEN_TRADE = 19, SCREEN_TRADE_SUMMARY = 20,
         SCREEN_INVENTORY = 21, SCREEN_ROLL = 22, SCREEN_RESULT = 23, SCREEN_SELECT = 24, SCREEN_SELECTED_INFO = 25,
         SCREEN_EQUIP = 26, SCREEN_SEARCH = 51, SCREEN_AUTO_OPTIONS = 28, SCREEN_SKILLS = 29, SCREEN_TRAINING = 30,
         SCREEN_CHANNELS = 31, SCREEN_GRID = 32, SCREEN_FASHION = 48, SCREEN_ITEM_LIST = 49, SCREEN_STATS = 35,
         SCREEN_MAIL_WRITE = 36, SCREEN_MAIL_READ = 37, SCREEN_SHORTCUTS = 38, SCREEN_MENU_LIST = 39, SCREEN_BASE = 40,
         SCREEN_ITEM_INFO = 41, SCREEN_APTITUDE = 42, SCREEN_ITEM_GRID = 43, SCREEN_RESULT_PANEL = 44,
         SCREEN_PAGED_LIST = 45, SCREEN_SCROLL_LIST = 46, SCREEN_MERGE = 47;

   /**
    * Set by the constructor; static helpers such as openScreen, redraw, hasPointer and
    * openItemPicker reach the canvas through it.
    */
   public static GameScreen instance;
   /**
    * Chosen once in the constructor: a screen wider than it is tall gets PlayerMenuScreen, any
    * other gets MenuScreen.
    */
   public static MenuScreen menuView;
   public static Session connection;
   /**
    * The Graphics of the paint in progress, kept for helpers such as drawMark and Actor.drawFigure
    * that draw during paint.
    */
   public static Graphics graphics;
   /**
    * Replaced by the canvas size in the constructor once full-screen mode is on; the defaults hold
    * only until then.
    */
   public static int screenWidth = 240;
   public static int screenHeight = 320;
   /**
    * Taken from the default font when the class loads; drawServerMenu's row spacing and
    * PlayerData.computeRows are built from it.
    */
   public static int lineHeight = Font.getDefaultFont().getHeight();
   public static int charWidth = Font.getDefaultFont().charWidth('M');
   public static int iconSize = 20;
   public static byte tileSize = 16;
   public static int scrollOffset;
   public static int listScroll;
   /**
    * Counts ticks since the last setScreen, which resets it to 0; tick walks the route only on
    * even counts.
    */
   public static int frameCount;
   /**
    * Game clock as hours * 100 + minutes, advanced by tick one minute at a time; e.g. 1259 becomes
    * 1300 and 2359 becomes 0.
    */
   public static int clockTime;
   /**
    * Frames a notice stays up; showNotice sets 40 (3.2 s at the default 80 ms frame) and
    * closePopup sets 0.
    */
   public static int messageTimer;
   public static int timeScale = 1000;
   public static boolean countdownActive;
   /**
    * An action key queued for the next tick; it is used only when no real key came in that frame,
    * and is cleared either way.
    */
   public static int pendingAction;
   /**
    * The last tap, written by pointerPressed; (0, 0) means no tap, so a tap exactly at the
    * top-left corner is not seen. paint clears it when it ends and hitTest clears it when it
    * consumes it.
    */
   public static int pointerX;
   public static int pointerY;
   public static boolean inputActive;
   public static boolean selectMode;
   public static boolean selectPending;
   public static boolean popupOpen;
   /**
    * The current screen id; paint and handleKey branch on it, and within this class only setScreen
    * changes it.
    */
   public static int mode = SCREEN_INTRO;
   /**
    * True while the inventory serves as item picker; setScreen then keeps selection, cursorRow,
    * cursorCol and pageCount, and select and back hand the item or control back to pickerScreen.
    */
   public static boolean addMode;
   /**
    * Chooses which list drawServerMenu shows: menuNames when set, buttonNames otherwise.
    */
   public static boolean menuMode;
   public static boolean listMode = true;
   public static boolean busy;
   public static boolean dirty;
   public static boolean loading;
   public static boolean connected;
   public static boolean paused;
   public static boolean showing;
   public static boolean listReady;
   public static boolean mergeReady;
   public static boolean resultReady;
   public static boolean hideFooter;
   public static Player player = new Player();
   public static Item selectedItem;
   /**
    * Other players keyed by id; drawGame parses each key with Integer.parseInt, so the keys must
    * be decimal strings.
    */
   public static Hashtable actors = new Hashtable();
   /**
    * setScreen adds one PlayerStats when the wait screen opens and this is empty.
    */
   public static Vector movers = new Vector();
   public static Npc[] npcs;
   public static GameMap currentMap = new GameMap();
   /**
    * Filled by buildMinimap from currentMap.
    */
   public static Image minimapImage;
   public static MapIcon[] mapIcons;
   public static int selectedId;
   public static int targetId;
   public static int targetType;
   public static MenuController menuController;
   /**
    * When set, tick sends every key to it and paint draws it over the screen; showList sets it and
    * closeMenu clears it.
    */
   public static ListMenu openList;
   /**
    * An effect at world point (effectX, effectY); drawGame draws one step each frame and drops it
    * once drawStep returns true.
    */
   public static PatternTimer effect;
   public static int effectX;
   public static int effectY;

   // Per-screen data, filled by Session from the server's frames.
   public boolean messageMode;
   /**
    * Starts with one empty line so drawers have a non-null array before any notice arrives.
    */
   public String[] messageLines = new String[] { "" };
   public boolean hasMail;
   public boolean protectionOn;
   public int countdownEnd;
   public int menuType;
   public int modeCode;
   public Quest questInfo;
   /**
    * The look screen's state; its colIndex and rowIndex are sent with the new character on
    * creation.
    */
   public Picker picker = new Picker();
   public Object target;
   public PlayerData playerData = new PlayerData();
   public boolean finished;
   public int progress;
   public boolean exitRequested;
   public boolean hasError;
   public int successMin, successMax, failMin, failMax;
   public Item equipSlot, forgeItem, targetItem, refineMaterial, slotItem, protectionItem;
   /** The three bags, then the skills the server sent, which the shortcut board lists beside the bag. */
   public Vector[] itemLists = new Vector[] { new Vector(), new Vector(), new Vector(), new Vector() };
   /**
    * tradeItems holds own offered items for trade rows 2 and 3 (index row - 2); forgeMaterials
    * keeps the chosen stone at index 1; socketGems is read at row - 1; itemsByGroup gets 20 blank
    * items in the constructor.
    */
   public Vector tradeItems = new Vector(), forgeMaterials = new Vector(), socketGems = new Vector(), identifyCards = new Vector(), itemsByGroup = new Vector();
   public Vector entries;
   /** The aptitude page's slots: the aptitude stone from the server, the fruit the user picks. */
   public Vector sourceItems = new Vector();
   /**
    * slots[1] & 1 picks the portrait frame set, and slots[5] is the fashion screen's cursor in the
    * third list.
    */
   public int[] slots = new int[8];
   public int[] baseSlots = new int[8];
   public int[] stats = new int[9];
   /**
    * skillPoints[0] caps the stat points the stats screen may hand out.
    */
   public int[] skillPoints = new int[23];
   /**
    * On the stats screen statBonuses[i] is what stat i shows and statBonuses[i + 4] the points
    * pending for it; both move together, and the pending four are sent on select.
    */
   public int[] statBonuses = new int[8];
   /**
    * The three values of the trade summary screen, moved by left and right on the selected row and
    * all sent on select.
    */
   public int[] statLevels = new int[3];
   public int[] statBase = new int[8];
   public int[] slotLimits = new int[] { 8, 40, 8 };
   /**
    * Counts typed on trade rows 4 and 5 go to indexes 0 and 1; tradeOptions holds the same count
    * as text.
    */
   public int[] tradeCounts = new int[4];
   public String[][] tradeOptions = new String[][] { {}, {}, { "0" }, { "0" } };
   public byte[] appearance = new byte[8];
   public short[] frameSet = new short[3];
   public int[] trainCosts = new int[9];
   public int[] prices = new int[3];
   /**
    * Auto-option values, one per row; row 0 holds 1 plus an index into tradeList, or 0 for none.
    */
   public int[] selectedRows = new int[4];
   /**
    * The option index chosen on each search row; row 0 is the typed title, so the indexes used
    * start at 1.
    */
   public int[] searchIndices = new int[8];
   /**
    * The 16 shortcut cells, numbered row * 8 + column; a hotkeyFilled value above 0 marks a cell
    * that back can clear.
    */
   public int[] hotkeyType = new int[16], hotkeyId = new int[16], hotkeyFilled = new int[16], hotkeyOffset = new int[16];
   public String[] hotkeyName = new String[16], hotkeyDesc = new String[16];
   /** The shortcut board's bag-list sub-mode (1) and the cell it fills; the chat tab spoken in. */
   public int shortcutMode, shortcutCell, chatChannel;
   /**
    * Two banks of 8 quick slots; SaveStore slot 13 picks the bank, and digits 1 to 8 use them in
    * the game view.
    */
   public int[] quickSlotTypes = new int[16], quickSlotIcons = new int[16], quickSlotCounts = new int[16], quickSlotCooldowns = new int[16],
         quickSlotCooldownMax = new int[16], quickSlotDigits = new int[16], quickSlotIds = new int[16];
   public String[] partyNames = new String[0];
   public int[] partyLevels = new int[0], partyIcons = new int[0], partyQuality = new int[0];
   public int partySize;
   /**
    * The select screen lists these; a row at or past their count opens character creation instead.
    */
   public String[] characterNames = new String[0];
   public byte[] characterClasses = new byte[0];
   public int[] characterLevels = new int[0];
   public byte[] races = new byte[3];
   public byte[] socketTypes;
   /**
    * The detail screen's select acts only on a slot whose save time is above 0; unbindable picks
    * which frame page 0 sends.
    */
   public long[] saveTimes = new long[3];
   public boolean[] unbindable = new boolean[3];
   public Item[][] skills = new Item[][] { {}, {}, {} };
   /**
    * The detail screen's category indexes this, and its length bounds the star and pound wrap
    * there.
    */
   public String[] titles = new String[] { "", "", "" };
   public int[] summonAttributes = new int[3];
   public String[] menuLabels = new String[0];
   public String[] groupNames = new String[0];
   public String[] refineEffects;
   public String[] identifyEffects;
   /**
    * Mail fields: [0] recipient, [1] body; rows 0 and 4 reach them as labels[row / 4].
    */
   public String[] labels = new String[] { "", "" };
   public String[] lines = new String[0];
   public String[] menuItems;
   /**
    * Entries of the menu-list screen; select sends nothing while it is empty.
    */
   public String[] options = new String[0];
   public String[] statusLines;
   public String[] chatNames = new String[1];
   public String[] hints;
   public int[] baseProgress;
   public String[][] frames;
   /**
    * Group names for the auto-option screen's row 0.
    */
   public String[] tradeList = new String[0];
   public String[] dropOptions;
   public String title = "";
   public String playerName = "";
   public String keyHint;
   public String message = "";
   public String caption = "";
   public String headline = "";
   public String currentTrait = "";
   public String ownerName = "";
   public String searchTitle = "";
   public String infoText = "";
   /** The shop's buy and sell lists, the three reward stores, and which letter the read screen shows. */
   public Vector[] shopLists = new Vector[2], rewardLists = new Vector[3];
   /**
    * The letter shown on the read screen; the previous and next rows ask for letterIndex - 1 or +
    * 1.
    */
   public int letterIndex;
   /**
    * cursor is the paged list's row; currentCount is kept within 0..totalCount on the info screen;
    * progress and finished drive the roll screen; dropResult is appended to the list panel's
    * request only when 0 or above; stoneCount is capped at 4 when a stone is picked.
    */
   public int listHeight, cursor, panelColor, bannerImage, trainingCount = 1, effectCount, goldCost, successRate, exp, level, power,
         curExp, maxExp = 1, itemCount, rank, totalCost, timer, currentCount, totalCount, selected, sharedCooldown,
         identifiedCount, identifyCost, refineCost, forgeCost, forgeEffect, maxProtection, stoneCount, baseSuccessRate,
         transferCost, inlayCost, statusScroll, dropResult, pose, slotIconA, slotIconB, slotIconC;

   private Thread thread;
   /**
    * Cleared by stop; the loop in run ends at its next check, after the frame in progress.
    */
   private boolean running;
   /**
    * The last key from keyPressed; tick takes it and zeroes it, so one key per frame is acted on,
    * the latest.
    */
   private int keyHeld;
   /**
    * The path being walked, one {column, row} pair per step; routeStep is the next step to use.
    */
   private byte[][] route;
   private int routeStep;
   /**
    * Built without a grid; walkTo sets the grid before every search.
    */
   private PathFinder pathFinder = new PathFinder(null);
   /**
    * Set by applyFlags; getFlags returns its low byte.
    */
   private long flagBits;
   /**
    * Frames since the game clock last advanced.
    */
   private int clockTicks;
   /** The key picked in target-picking mode. */
   public int pickedKey;
   /** The server's flags: bit 1 shows the party list, bit 2 hides the first member's badge. */
   public static Flags flags = new Flags();

   /**
    * hasFlag(bit) tests one bit of bits; e.g. bits 6 gives true for bits 1 and 2 and false for bit
    * 0.
    */
   public static final class Flags {
      public long bits;

      public boolean hasFlag(int bit) {
         return (bits >> bit & 1) != 0;
      }
   }

   /** The hero's map; grid cells with the sign bit set are blocked. */
   public static final class GameMap {
      /**
       * grid is indexed [row][column], rows by columns cells; walkTo and buildMinimap both read
       * it.
       */
      public int columns, rows, markerCount;
      public int[] markerCells = new int[0];
      public int[][] grid;
      public Image nameImage;
   }

   public static final class MapIcon {
      public int kind, cell, state;
   }

   /**
    * colIndex chooses which of the two sets (labelled by colLabels) is edited and rowIndex the
    * entry within it; up and down wrap colIndex, left and right clamp rowIndex.
    */
   public static final class Picker {
      public int colIndex, rowIndex, slotIndex;
      public boolean dirty;
      public int[][] colSets = new int[][] { { 0, 1, 2 }, { 0, 1, 2 } };
      public String[][] rowSets = new String[][] { { "1", "2", "3" }, { "1", "2", "3" } };
      public String[] colLabels = new String[] { "Tóc", "Mặt" };
      public String[] slotLabels = new String[] { "1", "2", "3" };
   }

   /**
    * Channel tabs of the channels screen, and the emoticon grid's layout: columns per row and the
    * cursor's row and column.
    */
   public static final class PlayerData {
      public Vector[] tabs = new Vector[] { new Vector() };
      public Channel selectedChannel;
      public byte columns, selectedRow, selectedCol;

      /** The top of a block of rows text lines high that ends at bottom. */
      public int computeRows(int rows, int bottom) {
         // E.g. rows 3, bottom 300 and lineHeight 15 give 255.
         return bottom - rows * GameScreen.lineHeight;
      }
   }

   /**
    * Full-screen mode is set before the size is read, so screenWidth and screenHeight are the
    * whole canvas; applyState runs only after both saved stores are loaded.
    */
   public GameScreen() {
      instance = this;
      setFullScreenMode(true);
      screenWidth = getWidth();
      screenHeight = getHeight();
      menuView = screenWidth > screenHeight ? new PlayerMenuScreen() : new MenuScreen();
      menuView.initLayout();
      menuController = new MenuController(this);
      connection = new Session();
      for (int i = 0; i < 20; i++) {
         itemsByGroup.addElement(new Item());
      }
      SaveStore.loadProfile();
      SaveStore.loadConfig();
      SaveStore.applyState();
   }

   /**
    * Starts a new loop thread; startApp calls this on every start, including a resume after
    * pauseApp called stop.
    */
   public final void start() {
      running = true;
      thread = new Thread(this);
      thread.start();
   }

   public final void stop() {
      running = false;
   }

   /**
    * Paces frames: after tick and a forced paint it sleeps what is left of frameTime, at least 5
    * ms; e.g. with frameTime 80 a 30 ms frame sleeps 50 ms and a 90 ms frame sleeps 5.
    */
   public void run() {
      while (running) {
         long begin = System.currentTimeMillis();
         tick();
         repaint();
         serviceRepaints();
         long rest = GameMIDlet.frameTime - (System.currentTimeMillis() - begin);
         try {
            Thread.sleep(rest > 5 ? rest : 5);
         } catch (InterruptedException ignored) {
         }
      }
   }

   /** One frame: counters, the pending key to whoever has the input, a walking step. */
   final synchronized void tick() {
      // One frame's state change; it is synchronized like paint and textEntered, so input handling
      // never runs in the middle of drawing.
      ++frameCount;
      if (mode == SCREEN_WAIT) {
         ++MemoryMonitor.waitTicks;
      }
      // A real key wins over pendingAction; both are cleared, so a queued action is dropped in a
      // frame that also had a key.
      int key = keyHeld;
      keyHeld = 0;
      if (key == 0) {
         key = pendingAction;
      }
      pendingAction = 0;
      // One in-game minute per secondsToTicks(60) frames, which is 750 at the default 80 ms frame.
      if (++clockTicks >= secondsToTicks(60)) {
         clockTicks = 0;
         // Minute 59 rolls over to the next hour and hour 24 to 0; e.g. 2359 becomes (23 + 1) % 24
         // * 100 = 0.
         clockTime = clockTime % 100 == 59 ? (clockTime / 100 + 1) % 24 * 100 : clockTime + 1;
      }
      if (key != 0) {
         // Only one handler gets the key: an open list first, then a server menu, then the
         // screen's own handling.
         if (openList != null) {
            openList.handleKey(connection, key);
         } else if (menuController.buttonNames != null || menuController.menuNames != null) {
            menuController.handleKey(key);
         } else {
            handleKey(key);
         }
      }
      // The hero jumps every second frame to the centre of the next cell; e.g. cell (3, 5) with
      // 16-pixel tiles puts it at (56, 88). The route is dropped one frame after its last step.
      if (route != null && frameCount % 2 == 0) {
         if (routeStep < route.length) {
            player.posX = route[routeStep][0] * GameMIDlet.tileSize + GameMIDlet.tileSize / 2;
            player.posY = route[routeStep][1] * GameMIDlet.tileSize + GameMIDlet.tileSize / 2;
            ++routeStep;
         } else {
            route = null;
         }
      }
   }

   protected synchronized void paint(Graphics g) {
      // Kept for the helpers that draw during this paint; the clip is reset to the whole screen
      // before anything is drawn.
      graphics = g;
      resetClip();
      g.setColor(0);
      g.fillRect(0, 0, screenWidth, screenHeight);
      MenuScreen v = menuView;
      // An id with no case here draws only the black background, the overlays and the message.
      switch (mode) {
      case SCREEN_MAIN: v.drawMainMenu(); break;
      case SCREEN_LOADING: v.drawLoadingScreen(); break;
      case SCREEN_INTRO: v.drawIntro(); break;
      case SCREEN_HELP: v.drawHelpScreen(); break;
      case SCREEN_GAME: drawGame(g); break;
      case SCREEN_ABOUT: v.drawAboutScreen(); break;
      case SCREEN_EXIT: v.drawExitConfirm(); break;
      case SCREEN_CREATE: v.drawCreateCharacter(); break;
      case SCREEN_LOOK: v.drawAppearancePicker(); break;
      case SCREEN_DETAIL: v.drawCharacterDetail(); break;
      case SCREEN_SETTINGS: v.drawSetupList(); break;
      case SCREEN_CONFIRM: v.drawConfirmScreen(); break;
      case SCREEN_INFO: v.drawInfoScreen(); break;
      case SCREEN_WAIT: v.updateScreen(); break;
      case SCREEN_POSITION: v.drawPositionMenu(); break;
      case SCREEN_LIST_PANEL: v.drawListPanel(); break;
      case SCREEN_STORAGE: v.drawBonusStorage(); break;
      case SCREEN_SHOP: v.drawShop(); break;
      case SCREEN_TRADE: v.drawTrade(); break;
      case SCREEN_TRADE_SUMMARY: v.drawTradeSummary(); break;
      case SCREEN_INVENTORY: v.drawInventory(); break;
      case SCREEN_ROLL: v.drawRollScreen(); break;
      case SCREEN_RESULT: MenuScreen.drawResultScreen(); break;
      case SCREEN_SELECT: v.drawCharacterSelect(); break;
      case SCREEN_SELECTED_INFO: v.drawSelectedInfo(); break;
      case SCREEN_EQUIP: v.drawEquipMenu(); break;
      case SCREEN_SEARCH: v.drawSearchMenu(); break;
      case SCREEN_AUTO_OPTIONS: v.drawAutoOptions(); break;
      case SCREEN_SKILLS: v.drawSkillPoints(); break;
      case SCREEN_TRAINING: v.drawTrainingScreen(); break;
      case SCREEN_CHANNELS: v.drawTabItems(); break;
      case SCREEN_GRID: v.drawGrid(); break;
      case SCREEN_FASHION: v.drawFashion(); break;
      case SCREEN_ITEM_LIST: v.drawItemList(); break;
      case SCREEN_STATS: v.drawStatPoints(); break;
      case SCREEN_MAIL_WRITE:
      case SCREEN_MAIL_READ: v.drawMailScreen(); break;
      case SCREEN_SHORTCUTS: v.drawShortcutScreen(); break;
      case SCREEN_MENU_LIST: v.drawMenuList(); break;
      case SCREEN_BASE: v.drawBasePanel(); break;
      case SCREEN_ITEM_INFO: v.drawItemInfo(); break;
      case SCREEN_APTITUDE: v.drawAptitudeScreen(); break;
      case SCREEN_ITEM_GRID: v.drawItemGrid(); break;
      case SCREEN_RESULT_PANEL: v.drawResultPanel(); break;
      case SCREEN_PAGED_LIST: v.drawPagedList(); break;
      case SCREEN_SCROLL_LIST: v.drawScrollList(); break;
      case SCREEN_MERGE: v.drawMergeScreen(); break;
      }
      // Overlays follow the same priority as tick's key routing, so whatever takes the keys is
      // what is drawn on top.
      if (openList != null) {
         openList.show();
      } else if (menuController.buttonNames != null || menuController.menuNames != null) {
         drawServerMenu(g);
      }
      // The message is drawn last, above any overlay.
      v.drawMessage();
      // A tap no hitTest used during this paint is discarded here, so a tap acts in at most one
      // frame.
      pointerX = 0;
      pointerY = 0;
   }

   /** The world view: a plain background under the HUD, the figures, the effect the server asked for. */
   private void drawGame(Graphics g) {
      // Figures are placed relative to the hero, who always stays at the screen centre.
      g.setColor(0x305030);
      g.fillRect(0, 0, screenWidth, screenHeight);
      if (player != null) {
         for (java.util.Enumeration e = actors.keys(); e.hasMoreElements();) {
            String id = (String) e.nextElement();
            // Each other player's id is its key; a tap on its figure selects it by that id.
            drawFigure((Actor) actors.get(id), 1, Integer.parseInt(id));
         }
         for (int i = 0; npcs != null && i < npcs.length; i++) {
            drawFigure(npcs[i], 4, i);
         }
         for (int i = 0; Monster.all != null && i < Monster.all.length; i++) {
            drawFigure(Monster.all[i], 2, i);
         }
      }
      if (player != null) {
         g.setColor(0xffff00);
         g.fillRect(screenWidth / 2 - 4, screenHeight / 2 - 8, 8, 16);
      }
      // The effect's world point is converted like a figure's: offset by the hero's position, then
      // moved to the screen centre.
      if (effect != null && effect.drawStep(effectX - (player != null ? player.posX : 0) + screenWidth / 2, effectY - (player != null ? player.posY : 0) + screenHeight / 2)) {
         effect = null;
      }
      menuView.drawMinimap();
      menuView.drawScreen(g);
      menuView.drawChatHints();
      menuView.drawPartyList(0, 60);
      // A tap still pending after the figures and HUD are drawn, outside the top and bottom
      // 50-pixel bands, walks there; e.g. on a 240 by 320 screen with the hero at (100, 100), a
      // tap at (200, 160) is world (180, 100), column 11, row 6 with 16-pixel tiles.
      if (player != null && pointerX != 0 && pointerY > 50 && pointerY < screenHeight - 50) {
         walkTo((pointerX - screenWidth / 2 + player.posX) / GameMIDlet.tileSize, (pointerY - screenHeight / 2 + player.posY) / GameMIDlet.tileSize);
      }
   }

   /** A figure around the hero; a tap on it selects it (kind 1 player by id, 2 monster, 4 NPC) and opens its info. */
   private void drawFigure(Actor a, int kind, int index) {
      // Screen position relative to the hero; the hit box (x - 6, y - 8, 12, 16) is the same box
      // Actor.drawFigure fills for a centred anchor.
      int x = a.posX - player.posX + screenWidth / 2, y = a.posY - player.posY + screenHeight / 2;
      Actor.drawFigure(x, y, Graphics.HCENTER | Graphics.VCENTER, Player.markerColor(a));
      // A hit records kind and index in Selection and opens the selected-info screen, whose select
      // acts on kinds 1 and 4.
      if (hitTest(x - 6, y - 8, 12, 16)) {
         Selection.kind = kind;
         Selection.index = index;
         setScreen(SCREEN_SELECTED_INFO);
      }
   }

   /** Server menus from MenuController: a column of menu names and the open menu's entries. */
   private void drawServerMenu(Graphics g) {
      MenuController c = menuController;
      // One column of names; the open menu's entries are drawn in the right half beside it.
      String[] names = menuMode ? c.menuNames : c.buttonNames;
      if (names == null) {
         return;
      }
      int y = 40;
      // The box is one row taller than the names; rows are lineHeight + 4 apart, starting at y =
      // 40.
      MenuScreen.drawDialogBox(10, y - 5, screenWidth - 20, (names.length + 1) * (lineHeight + 4) + 10);
      for (int i = 0; i < names.length; i++) {
         // In menu mode the highlight shows only at top level; in button mode the row at
         // buttonIndex is highlighted.
         boolean on = menuMode ? (c.atTopLevel ? c.menuIndex == i : false) : c.buttonIndex == i;
         g.setColor(on ? 0xffff00 : 0xffffff);
         g.drawString((i + 1) + ". " + names[i], 20, y + i * (lineHeight + 4), Graphics.TOP | Graphics.LEFT);
      }
      // Entries of the open menu, shown only below top level and only for a menuIndex inside
      // names.
      if (menuMode && !c.atTopLevel && c.menuIndex >= 0 && c.menuIndex < names.length) {
         String[] items = c.subItemNames[c.menuIndex];
         for (int i = 0; i < items.length; i++) {
            g.setColor(c.itemIndex == i ? 0xffff00 : 0xc0c0c0);
            g.drawString((i + 1) + ". " + items[i], screenWidth / 2, y + i * (lineHeight + 4), Graphics.TOP | Graphics.LEFT);
         }
      }
      menuView.drawSoftKeys("Chọn", "Quay lại");
   }

   protected void keyPressed(int keyCode) {
      // Turns a key code into one bit: digits 1 to 9 give 4 << (digit - 1), 4 to 1024 (5 gives
      // 64); star 2048, pound 4096; codes -6 and -7 give 262144 and 524288; up, down, left, right
      // and fire give 8192 to 131072. Other keys without a listed game action give 0.
      int key = 0;
      if (keyCode >= KEY_NUM1 && keyCode <= KEY_NUM9) {
         key = 4 << (keyCode - KEY_NUM1);
      } else if (keyCode == KEY_STAR) {
         key = 2048;
      } else if (keyCode == KEY_POUND) {
         key = 4096;
      } else if (keyCode == -6) {
         key = 262144;
      } else if (keyCode == -7) {
         key = 524288;
      } else {
         switch (getGameAction(keyCode)) {
         case UP: key = 8192; break;
         case DOWN: key = 16384; break;
         case LEFT: key = 32768; break;
         case RIGHT: key = 65536; break;
         case FIRE: key = 131072; break;
         }
      }
      // Only the last press before a tick is kept.
      keyHeld = key;
   }

   protected void pointerPressed(int x, int y) {
      // Only stored; the hitTest calls made during paint act on it.
      pointerX = x;
      pointerY = y;
   }

   /** Key handling of the current screen, by its own selection fields. */
   final void handleKey(int key) {
      // step is -1 for up or left, +1 for down or right, 0 otherwise; vertical marks up and down.
      int step = key == 8192 || key == 32768 ? -1 : key == 16384 || key == 65536 ? 1 : 0;
      boolean vertical = key == 8192 || key == 16384;
      // Back and select come first, so they work on every screen; 262144 reaches select as its
      // soft-key flag, fire as a plain select.
      if (key == 524288) {
         back();
      } else if (key == 131072 || key == 262144) {
         select(key == 262144);
      } else if (mode == SCREEN_CREATE && step != 0 && !vertical) {
         // On creation, left and right change subIndex on row 0 and page on other rows.
         if (BaseScreen.selected == 0) {
            BaseScreen.subIndex += step;
         } else {
            BaseScreen.page += step;
         }
      } else if (mode == SCREEN_LOOK && step != 0) {
         if (vertical) {
            // Up and down toggle between the two column sets (colIndex 1 + 1 wraps to 0); left and
            // right stop at the ends of the current set.
            picker.colIndex = ArrayUtil.wrapIndex(picker.colIndex + step, picker.colSets.length - 1);
            picker.dirty = true;
         } else {
            picker.rowIndex = Math.max(0, Math.min(picker.rowSets[picker.colIndex].length - 1, picker.rowIndex + step));
            picker.dirty = false;
         }
      } else if (mode == SCREEN_DETAIL && step != 0) {
         if (vertical) {
            BaseScreen.page += step;
         } else {
            BaseScreen.subIndex += step;
         }
      } else if (mode == SCREEN_DETAIL && (key == 2048 || key == 4096)) {
         // Star and pound cycle the category over titles and keep BaseScreen.tabIndex equal to it.
         BaseScreen.category = BaseScreen.tabIndex = ArrayUtil.wrapIndex(BaseScreen.category + (key == 2048 ? -1 : 1), titles.length - 1);
      } else if (mode == SCREEN_POSITION && vertical) {
         // Up and down wrap over the node positions; e.g. with 3 nodes, 2 + 1 gives 0.
         BaseScreen.selected = ArrayUtil.wrapIndex(BaseScreen.selected + step, BaseScreen.nodePositions.length - 1);
      } else if (mode == SCREEN_SETTINGS && step != 0) {
         if (vertical) {
            // Left and right on a setting act like select and cycle its value.
            BaseScreen.selected = ArrayUtil.wrapIndex(BaseScreen.selected + step, Strings.settingOptions.length - 1);
         } else {
            select(false);
         }
      } else if (mode == SCREEN_GRID && step != 0) {
         // The grid's 21 emoticons: the cursor wraps within the cells of its row or column.
         int c = playerData.columns, row = playerData.selectedRow, col = playerData.selectedCol;
         if (vertical) {
            // Keeps the cursor inside the 21 cells 0..20 laid out columns wide; e.g. with 5
            // columns only column 0 exists on row 4 (cell 20), and from column 1 the rows go up to
            // 3. Needs columns above 0.
            playerData.selectedRow = (byte) ArrayUtil.wrapIndex(row + step, (20 - col) / c);
         } else {
            playerData.selectedCol = (byte) ArrayUtil.wrapIndex(col + step, Math.min(c - 1, 20 - row * c));
         }
      } else if (mode == SCREEN_AUTO_OPTIONS && step != 0 && !vertical) {
         // focusIndex picks the auto-option row whose value moves.
         selectedRows[BaseScreen.focusIndex] += step;
      } else if (mode == SCREEN_TRADE_SUMMARY && step != 0 && !vertical) {
         // Moves the selected trade summary value; no bounds are applied here.
         statLevels[BaseScreen.selected] += step;
      } else if (mode == SCREEN_STORAGE && step != 0) {
         if (vertical) {
            BaseScreen.page += step;
         } else {
            BaseScreen.subIndex += step;
         }
      } else if (mode == SCREEN_MERGE && step != 0) {
         if (vertical) {
            // While pageCount is 0, left and right move pageIndex; at any other value they move
            // scrollPos.
            BaseScreen.pageCount += step;
         } else if (BaseScreen.pageCount == 0) {
            BaseScreen.pageIndex += step;
         } else {
            BaseScreen.scrollPos += step;
         }
      } else if (mode == SCREEN_INFO && step != 0) {
         // Up adds 10, down subtracts 10, left and right move by 1, kept within 0..totalCount;
         // e.g. 5 with total 12 goes to 12 on up.
         currentCount = Math.max(0, Math.min(totalCount, currentCount + (vertical ? -10 : 1) * step));
      } else if (mode == SCREEN_CHANNELS && vertical) {
         // Wraps within the current tab's channels; an empty tab keeps the index at 0.
         BaseScreen.selectedIndex = ArrayUtil.wrapIndex(BaseScreen.selectedIndex + step, Math.max(0, playerData.tabs[MenuScreen.tabIndex].size() - 1));
      } else if (mode == SCREEN_MENU_LIST && vertical) {
         selected = ArrayUtil.wrapIndex(selected + step, options.length - 1);
      } else if (mode == SCREEN_PAGED_LIST && vertical) {
         cursor += step;
      } else if (mode == SCREEN_SHORTCUTS && shortcutMode == 1) {
         // The list under the board: rows, pages, and `*`/`#` between the bag and the skills.
         if (vertical) {
            BaseScreen.focusIndex += step;
         } else if (step != 0) {
            BaseScreen.pageIndex += step;
         } else if (key == 2048 || key == 4096) {
            // Star and pound switch focusState between 1 (bag) and 3 (skills); select sends 1 for
            // skills and 0 otherwise.
            BaseScreen.focusState = BaseScreen.focusState == 1 ? 3 : 1;
         }
      } else if (mode == SCREEN_SCROLL_LIST && vertical) {
         BaseScreen.scrollPos += step;
      } else if (mode == SCREEN_INVENTORY && vertical) {
         // focusState 0 moves focusIndex, any other value moves cursorRow.
         if (BaseScreen.focusState == 0) {
            BaseScreen.focusIndex += step;
         } else {
            BaseScreen.cursorRow += step;
         }
      } else if (mode == SCREEN_STATS && step != 0 && !vertical) {
         int i = BaseScreen.focusIndex;
         // Raises a stat only while skillPoints[0] exceeds the pending total, and lowers it only
         // while it has pending points; e.g. skillPoints[0] 3 with 1 + 2 pending blocks any
         // further raise.
         if (step > 0 ? skillPoints[0] > statBonuses[4] + statBonuses[5] + statBonuses[6] + statBonuses[7] : statBonuses[i + 4] > 0) {
            statBonuses[i] += step;
            statBonuses[i + 4] += step;
         }
      } else if (mode == SCREEN_SEARCH && step != 0) {
         int row = BaseScreen.selection;
         if (vertical) {
            // Rows run 0..searchOptions.length with row 0 the title; row r's index wraps over
            // 0..searchOptions[r - 1].length - 2.
            BaseScreen.selection = ArrayUtil.wrapIndex(row + step, Strings.searchOptions.length);
         } else if (row > 0) {
            searchIndices[row] = ArrayUtil.wrapIndex(searchIndices[row] + step, Strings.searchOptions[row - 1].length - 2);
         }
      } else if (mode == SCREEN_FASHION && step != 0) {
         if (vertical) {
            BaseScreen.focusIndex += step;
         } else if (BaseScreen.focusIndex == 0) {
            BaseScreen.cursorCol += step;
         } else if (BaseScreen.focusIndex == 1) {
            BaseScreen.cursorRow += step;
         } else if (BaseScreen.focusIndex == 2) {
            slots[5] += step;
         } else {
            BaseScreen.pageIndex += step;
         }
      } else if ((key == 2048 || key == 4096) && (mode == SCREEN_EQUIP || mode == SCREEN_ITEM_LIST || mode == SCREEN_ITEM_INFO)) {
         // Star and pound cycle the equip tab over 0..4, the item list's bag over 0..2 and the
         // item info's phase over 0..2.
         int d = key == 2048 ? -1 : 1;
         if (mode == SCREEN_EQUIP) {
            BaseScreen.tab = ArrayUtil.wrapIndex(BaseScreen.tab + d, 4);
         } else if (mode == SCREEN_ITEM_LIST) {
            BaseScreen.focusState = ArrayUtil.wrapIndex(BaseScreen.focusState + d, 2);
         } else {
            BaseScreen.phase = ArrayUtil.wrapIndex(BaseScreen.phase + d, 2);
         }
      } else if (vertical) {
         // Fallback for the other screens: all the shared cursors move together, so whichever one
         // the current screen reads follows the key; no bounds are applied here.
         BaseScreen.selected += step;
         BaseScreen.focusIndex += step;
         BaseScreen.cursorRow += step;
         BaseScreen.selection += step;
      } else if (step != 0) {
         BaseScreen.cursorCol += step;
         BaseScreen.pageIndex += step;
      } else if (key == 2048 || key == 4096) {
         // In the fallback, star and pound wrap category over 0..2 and move MenuScreen.tabIndex
         // without bounds.
         BaseScreen.category = ArrayUtil.wrapIndex(BaseScreen.category + (key == 2048 ? -1 : 1), 2);
         MenuScreen.tabIndex += key == 2048 ? -1 : 1;
      } else if (key == 1024 && mode == SCREEN_GAME) {
         // Digit 9 in the game view opens the first menu panel.
         openPanel((byte) 0);
      } else if (key >= 4 && key <= 512 && mode == SCREEN_GAME) {
         // Digits 1 to 8 use a quick slot: the key's 1-based position in MenuController.keyCodes,
         // minus one, plus 8 on the second bank; e.g. position 3 on bank two is slot 10. Slots
         // with no count send nothing.
         int slot = pickTarget(key) - 1 + (SaveStore.getSlot(13) == 0 ? 0 : 8);
         if (quickSlotCounts[slot] > 0) {
            connection.send(connection, "S:13101&" + quickSlotTypes[slot] + "&" + quickSlotIds[slot]);
         }
      }
      // Checked after the chain: in the game view star has already gone through the fallback,
      // which moved MenuScreen.tabIndex down by one, before the channel screen opens.
      if (key == 2048 && mode == SCREEN_GAME) {
         setScreen(SCREEN_CHANNELS);
      }
   }

   /** What a select does on the current screen: what its labels say. */
   private void select(boolean softKey) {
      // s is BaseScreen.selected, the row most screens act on.
      int s = BaseScreen.selected;
      switch (mode) {
      case SCREEN_MAIN:
         // In compact mode row 0 maps to entry 1 (settings); entry 0 sends S:10000 before opening
         // character select, and entries 4 and up open the exit screen.
         int entry = s + (app.core.config.AppConfig.compact ? 1 : 0);
         if (entry == 0) {
            connection.send(connection, "S:10000");
         }
         setScreen(entry == 0 ? SCREEN_SELECT : entry == 1 ? SCREEN_SETTINGS : entry == 2 ? SCREEN_HELP : entry == 3 ? SCREEN_ABOUT : SCREEN_EXIT);
         break;
      case SCREEN_EXIT:
         GameMIDlet.instance.exit();
         break;
      case SCREEN_SETTINGS:
         // The soft key saves; other keys cycle the value, wrapping to 0 before the last option
         // text; e.g. 4 option texts give values 0, 1, 2, then 0.
         if (softKey) {
            SaveStore.saveConfig();
            SaveStore.saveProfile();
            break;
         }
         int value = SaveStore.getSlot(s) + 1;
         SaveStore.setSlot(s, value < Strings.settingOptions[s].length - 1 ? value : 0);
         SaveStore.applyState();
         break;
      case SCREEN_SELECT:
         // A name row sends its name and opens the wait screen; a row past the names opens
         // creation.
         if (s < characterNames.length) {
            connection.send(connection, "S:10002&" + characterNames[s]);
         }
         setScreen(s < characterNames.length ? SCREEN_WAIT : SCREEN_CREATE);
         break;
      case SCREEN_DETAIL:
         int spirit = BaseScreen.category;
         // Acts only on pages 0 and 1 and a slot with a save time above 0; page 1 sends S:10005,
         // page 0 chooses by unbindable.
         if (BaseScreen.page < 2 && spirit < saveTimes.length && saveTimes[spirit] > 0) {
            connection.send(connection, (BaseScreen.page == 1 ? "S:10005&" : unbindable[spirit] ? "S:10004&" : "S:10003&") + titles[spirit]);
         }
         break;
      case SCREEN_CREATE:
         if (softKey) {
            // The soft key sends the name, two appearance bytes and the picker's indexes; row 2
            // asks for a name; other rows open the look picker.
            connection.send(connection, "S:10001&" + playerName + "&" + appearance[0] + "&" + appearance[1] + "&" + picker.colIndex + "&" + picker.rowIndex);
            setScreen(SCREEN_SELECT);
         } else if (s == 2) {
            GameMIDlet.instance.enterName(playerName);
         } else {
            setScreen(SCREEN_LOOK);
         }
         break;
      case SCREEN_LOOK:
         setScreen(SCREEN_CREATE);
         break;
      case SCREEN_GAME:
         openPanel((byte) 0);
         break;
      case SCREEN_HELP:
         setScreen(SCREEN_ABOUT);
         break;
      case SCREEN_MAIL_WRITE:
         // Rows 0 (recipient, 12 characters) and 4 (body, 200) are typed into labels[row / 4]; row
         // 1 attaches an item; row 2 types gold; the others send the letter with the attached
         // item's id or 0.
         if (s == 0 || s == 4) {
            GameMIDlet.instance.enterText(Strings.sendLabels[s], labels[s / 4], s == 0 ? 12 : 200, TextField.ANY);
         } else if (s == 1) {
            openItemPicker();
         } else if (s == 2) {
            GameMIDlet.instance.enterText("Vàng", "" + prices[2], 9, TextField.NUMERIC);
         } else {
            connection.send(connection, "S:13301&" + labels[0] + "&" + labels[1] + "&" + prices[2] + "&" + (slotItem != null ? slotItem.id : 0));
            setScreen(SCREEN_GAME);
         }
         break;
      case SCREEN_STATS:
         // With no points pending, or on the soft key, focus moves to state 1; otherwise the four
         // pending values are sent and a new array zeroes all eight bonus entries.
         if (softKey || statBonuses[4] + statBonuses[5] + statBonuses[6] + statBonuses[7] == 0) {
            BaseScreen.focusState = 1;
         } else {
            connection.send(connection, "S:14607&" + statBonuses[4] + "&" + statBonuses[5] + "&" + statBonuses[6] + "&" + statBonuses[7]);
            statBonuses = new int[8];
         }
         break;
      case SCREEN_SHOP:
         // Ids under 10000 send a frame whose code ends in category + 1 (category 0 gives
         // S:12311); other ids ask for item info.
         if (selectedItem != null && selectedItem.id < 10000) {
            connection.send(connection, "S:1231" + (BaseScreen.category + 1) + "&" + selectedItem.id + "&" + selectedItem.count);
         } else if (selectedItem != null) {
            showItem("" + selectedItem.id);
         }
         break;
      case SCREEN_LIST_PANEL:
         if (selectedItem != null) {
            // dropResult is appended only when it is 0 or above.
            showItem(selectedItem.id + (dropResult >= 0 ? "&" + dropResult : ""));
         }
         break;
      case SCREEN_INVENTORY:
      case SCREEN_ITEM_LIST:
         // As picker it hands the item back; with nothing selected it sorts the bag (list 1 on the
         // inventory, the focused list on the item list); otherwise it asks for item info.
         if (addMode && selectedItem != null) {
            itemPicked(selectedItem);
         } else if (!addMode && selectedItem == null) {
            sortBag(itemLists[mode == SCREEN_INVENTORY ? 1 : BaseScreen.focusState]);
         } else if (!addMode) {
            showItem("" + selectedItem.id);
         }
         break;
      case SCREEN_POSITION:
         // Sends the third field of the chosen node.
         connection.send(connection, "S:13016&" + BaseScreen.nodePositions[s][2]);
         break;
      case SCREEN_SELECTED_INFO:
         // Kind 1 targets that player id and opens trade; kind 4 records the NPC index as
         // Selection.currentLine and sends it; other kinds do nothing here.
         if (Selection.kind == 1) {
            targetId = Selection.index;
            connection.send(connection, "S:13400&" + targetId);
            setScreen(SCREEN_TRADE);
         } else if (Selection.kind == 4) {
            Selection.currentLine = Selection.index;
            connection.send(connection, "S:14001&" + Selection.index);
         }
         break;
      case SCREEN_CHANNELS:
         Channel channel = playerData.selectedChannel;
         if (softKey && channel != null && TabConfig.kinds[MenuScreen.tabIndex] == 2) {
            // "Kiểm tra tư liệu" shows the channel's options; without options the key has no label.
            if (channel.options != null && channel.options.length > 0) {
               showNotice("", true);
               messageLines = channel.options;
            }
            break;
         }
         // Only the soft key changes chatChannel; fire types into the channel used last.
         if (softKey) {
            chatChannel = MenuScreen.tabIndex;
         }
         GameMIDlet.instance.enterText("Chat", "", 60, TextField.ANY);
         break;
      case SCREEN_GRID:
         // The emoticon is sent as the cell index row * columns + column.
         connection.send(connection, "S:14102&" + chatChannel + "&" + (playerData.selectedRow * playerData.columns + playerData.selectedCol));
         setScreen(SCREEN_GAME);
         break;
      case SCREEN_SHORTCUTS:
         // The board has 8 cells per row and only columns 0..6 take a binding: the first select
         // records the cell (row 1, column 3 is 11) and opens the list; the second binds the
         // selected entry.
         if (shortcutMode == 0 && BaseScreen.cursorCol < 7) {
            shortcutMode = 1;
            shortcutCell = (BaseScreen.cursorRow << 3) + BaseScreen.cursorCol;
            BaseScreen.focusState = 1;
            selectedItem = null;
         } else if (shortcutMode == 1 && selectedItem != null) {
            connection.send(connection, "S:14201&" + shortcutCell + "&" + selectedItem.id + "&" + (BaseScreen.focusState == 3 ? 1 : 0));
            shortcutMode = 0;
         }
         break;
      case SCREEN_AUTO_OPTIONS:
         // Row 0's value 0 sends "0"; any other value sends the tradeList name at value - 1.
         int group = selectedRows[0];
         connection.send(connection, "S:14301&" + (group > 0 ? tradeList[group - 1] : "0") + "&" + selectedRows[1] + "&" + selectedRows[2] + "&" + selectedRows[3]);
         setScreen(SCREEN_GAME);
         break;
      case SCREEN_TRADE:
         // Rows 2 and 3 are own item slots (tradeItems index row - 2): an empty one opens the
         // picker, a filled one is sent; rows 4 and 5 type a count; row 6 confirms with 0 or 1
         // from modeCode's last digit; rows 7 and up send S:13405; rows 0 and 1 do nothing.
         Item own = Item.get(tradeItems, s - 2);
         if ((s == 2 || s == 3) && own == null) {
            openItemPicker();
         } else if (s == 2 || s == 3) {
            connection.send(connection, "S:13402&" + (s - 2) + "&" + own.id);
         } else if (s == 4 || s == 5) {
            GameMIDlet.instance.enterText("Nhập", "" + tradeCounts[s - 4], 9, TextField.NUMERIC);
         } else if (s >= 6) {
            connection.send(connection, s == 6 ? "S:13404&" + (modeCode % 10 == 1 ? 0 : 1) : "S:13405");
         }
         break;
      case SCREEN_TRADE_SUMMARY:
         connection.send(connection, "S:13501&" + statLevels[0] + "&" + statLevels[1] + "&" + statLevels[2]);
         break;
      case SCREEN_STORAGE:
         // Page 3 sends an amount of 1, 10 or 30 picked by subIndex, which must be 0..2; page 4
         // sends the category; other pages send the selected item.
         if (BaseScreen.page == 3) {
            connection.send(connection, "S:13601&" + BaseScreen.category + "&" + new int[] { 1, 10, 30 }[BaseScreen.subIndex]);
         } else if (BaseScreen.page == 4) {
            connection.send(connection, "S:13602&" + BaseScreen.category);
         } else if (selectedItem != null) {
            connection.send(connection, "S:13603&" + BaseScreen.category + "&" + selectedItem.id);
         }
         break;
      case SCREEN_MAIL_READ:
         // Row 0 writes back to the sender, rows 1 and 2 send an action on this letter, the soft
         // key on later rows sends S:13304, row 3 moves to the previous letter and later rows to
         // the next.
         if (s == 0) {
            openChat(labels[0], false);
         } else if (s < 3) {
            connection.send(connection, "S:13303&" + letterIndex + "&" + s);
         } else if (softKey) {
            connection.send(connection, "S:13304&" + letterIndex);
         } else {
            connection.send(connection, "S:13302&" + (s == 3 ? letterIndex - 1 : letterIndex + 1));
         }
         break;
      case SCREEN_CONFIRM:
         // Confirm answers 1 with the stored type; back answers 0.
         connection.send(connection, "S:13801&" + menuType + "&1");
         setScreen(SCREEN_GAME);
         break;
      case SCREEN_INFO:
         connection.send(connection, "S:13901&" + currentCount);
         setScreen(SCREEN_GAME);
         break;
      case SCREEN_MENU_LIST:
         if (options.length > 0) {
            connection.send(connection, "S:13902&" + selected);
            setScreen(SCREEN_GAME);
         }
         break;
      case SCREEN_PAGED_LIST:
         if (selectedItem != null) {
            connection.send(connection, "S:12303&" + selectedItem.id);
         }
         break;
      case SCREEN_SCROLL_LIST:
         connection.send(connection, "S:12304");
         break;
      case SCREEN_EQUIP:
         // row is focusIndex on tabs 2 and 3 and selection otherwise. The picker opens for row 0,
         // tab 0 rows above 1, an empty socket on tab 1 and row 1 of tab 4; otherwise, once a main
         // item is set, the code ends in tab + 1 (tab 1 gives S:14602), and tab 0 adds the
         // protection id, 0 while protection is off.
         int t = BaseScreen.tab, row = t == 2 || t == 3 ? BaseScreen.focusIndex : BaseScreen.selection;
         Item gem = Item.get(socketGems, row - 1);
         if (row == 0 || t == 0 && row > 1 || t == 1 && gem == null || t == 4 && row == 1) {
            openItemPicker();
         } else if (forgeItem != null) {
            Item with = t == 0 ? Item.get(forgeMaterials, 1) : t == 1 ? gem : t == 2 ? refineMaterial : t == 3 ? Item.get(identifyCards, row - 1) : targetItem;
            connection.send(connection, "S:1460" + (t + 1) + "&" + forgeItem.id + "&" + row + "&" + idOf(with) + (t == 0 ? "&" + idOf(protectionOn ? protectionItem : null) : ""));
         }
         break;
      case SCREEN_FASHION:
         // Sends the three fashion picks at their cursors; idOf gives 0 where a list has no item
         // at that index.
         connection.send(connection, "S:14617&" + idOf(Item.get(itemLists[0], BaseScreen.cursorCol)) + "&" + idOf(Item.get(itemLists[1], BaseScreen.cursorRow)) + "&"
               + idOf(Item.get(itemLists[2], slots[5])));
         break;
      case SCREEN_SEARCH:
         // Fire on row 0 types the title; any other case sends the title followed by
         // searchIndices[1] onward, one per option row.
         if (!softKey && BaseScreen.selection == 0) {
            GameMIDlet.instance.enterText("Tìm hàng", searchTitle, 20, TextField.ANY);
         } else {
            String query = "S:14616&" + searchTitle;
            for (int i = 1; i <= Strings.searchOptions.length; i++) {
               query += "&" + searchIndices[i];
            }
            connection.send(connection, query);
         }
         break;
      case SCREEN_SKILLS:
         if (selectedItem != null) {
            connection.send(connection, "S:14608&" + selectedItem.id);
         }
         break;
      case SCREEN_ITEM_INFO:
      case SCREEN_APTITUDE:
      case SCREEN_TRAINING:
         // The item info page follows its phase; aptitude is always page 1 and training page 2.
         int page = mode == SCREEN_ITEM_INFO ? BaseScreen.phase : mode == SCREEN_APTITUDE ? 1 : 2;
         // Page 0 sends only on the soft key and only while a left soft-key label is set.
         if (page == 0 && softKey && BaseScreen.leftSoftKey != null) {
            connection.send(connection, "S:14612&" + selectedItem.figureId);
         } else if (page == 1 && (softKey || s == 0)) {
            connection.send(connection, "S:14609&" + idOf(Item.get(sourceItems, 0)) + "&" + idOf(Item.get(sourceItems, 1)));
         } else if (page == 1) {
            openItemPicker();
         } else if (page == 2) {
            // Page 2 sends S:14611 on the soft key, otherwise the row.
            connection.send(connection, softKey ? "S:14611" : "S:14610&" + s);
         }
         break;
      case SCREEN_MERGE:
         // The soft key sends the selected item with the page and scroll values; any other select
         // picks an item.
         if (softKey && selectedItem != null) {
            connection.send(connection, "S:14613&" + selectedItem.id + "&" + BaseScreen.pageIndex + "&" + BaseScreen.scrollPos);
         } else {
            openItemPicker();
         }
         break;
      case SCREEN_ROLL:
         // Once finished with progress 10 or more the result screen opens; finished with less
         // sends S:14614. The result screen's select resets progress.
         if (finished && progress >= 10) {
            setScreen(SCREEN_RESULT);
         } else if (finished) {
            connection.send(connection, "S:14614");
         }
         break;
      case SCREEN_RESULT:
         progress = 0;
         connection.send(connection, "S:14615");
         break;
      }
   }

   /** What the user typed in the phone's text box, for the screen that opened it. */
   final synchronized void textEntered(String text) {
      // Called from GameMIDlet.commandAction while mode is still the screen that opened the text
      // box; synchronized with tick and paint.
      switch (mode) {
      case SCREEN_CREATE:
         playerName = text;
         break;
      case SCREEN_CHANNELS:
         connection.send(connection, "S:14101&" + chatChannel + "&" + text);
         break;
      case SCREEN_TRADE: {
         // Row 4 fills count 0 and row 5 count 1; empty text counts as 0, and the box's
         // 9-character limit keeps the number within int.
         int kind = BaseScreen.selected - 4;
         tradeCounts[kind] = text.length() > 0 ? Integer.parseInt(text) : 0;
         tradeOptions[kind] = new String[] { "" + tradeCounts[kind] };
         connection.send(connection, "S:13403&" + kind + "&" + tradeCounts[kind]);
         break;
      }
      case SCREEN_MAIL_WRITE:
         // Row 2 holds the gold amount; rows 0 and 4 store the recipient or body at labels[row /
         // 4].
         if (BaseScreen.selected == 2) {
            prices[2] = text.length() > 0 ? Integer.parseInt(text) : 0;
         } else {
            labels[BaseScreen.selected / 4] = text;
         }
         break;
      case SCREEN_SEARCH:
         searchTitle = text;
         break;
      }
   }

   /**
    * Settings are saved before returning to the main menu; the game view opens the shortcut board;
    * screens with no case go to the game view.
    */
   private void back() {
      switch (mode) {
      case SCREEN_MAIN:
         setScreen(SCREEN_EXIT);
         break;
      case SCREEN_SETTINGS:
         SaveStore.saveConfig();
         SaveStore.saveProfile();
         setScreen(SCREEN_MAIN);
         break;
      case SCREEN_HELP:
      case SCREEN_ABOUT:
      case SCREEN_EXIT:
      case SCREEN_SELECT:
         setScreen(SCREEN_MAIN);
         break;
      case SCREEN_CREATE:
         setScreen(SCREEN_SELECT);
         break;
      case SCREEN_LOOK:
         setScreen(SCREEN_CREATE);
         break;
      case SCREEN_CONFIRM:
         connection.send(connection, "S:13801&" + menuType + "&0");
         setScreen(SCREEN_GAME);
         break;
      case SCREEN_TRADE:
         connection.send(connection, "S:13406");
         setScreen(SCREEN_GAME);
         break;
      case SCREEN_GAME:
         setScreen(SCREEN_SHORTCUTS);
         break;
      case SCREEN_SHORTCUTS:
         // Back first leaves the bag list, then clears a filled cell locally and on the server,
         // and only then leaves the board.
         int cell = (BaseScreen.cursorRow << 3) + BaseScreen.cursorCol;
         if (shortcutMode == 1) {
            shortcutMode = 0;
         } else if (hotkeyFilled[cell] > 0) {
            hotkeyFilled[cell] = 0;
            connection.send(connection, "S:14202&" + cell);
         } else {
            setScreen(SCREEN_GAME);
         }
         break;
      case SCREEN_INVENTORY:
         // setScreen runs while addMode is still true, so the inventory's cursors carry over;
         // picker mode ends after.
         setScreen(addMode ? pickerScreen : SCREEN_GAME);
         addMode = false;
         break;
      default:
         setScreen(SCREEN_GAME);
      }
   }

   /**
    * Every screen change restarts frameCount and the shared cursors; while addMode is set,
    * selection, cursorRow, cursorCol and pageCount are kept. Opening the wait screen adds one
    * PlayerStats to movers when it is empty.
    */
   public final void setScreen(int id) {
      if (id == SCREEN_WAIT && movers.size() == 0) {
         movers.addElement(new PlayerStats());
      }
      mode = id;
      frameCount = 0;
      BaseScreen.selected = 0;
      BaseScreen.focusIndex = 0;
      BaseScreen.pageIndex = 0;
      BaseScreen.focusState = 0;
      if (!addMode) {
         BaseScreen.selection = BaseScreen.cursorRow = BaseScreen.cursorCol = BaseScreen.pageCount = 0;
      }
   }

   public static void openScreen(int id) {
      instance.setScreen(id);
   }

   /** The in-game menu panels: each entry runs L:<screen id>, or a server command. */
   private static final String[][] PANELS = {
         { "Hành trang", "L:21", "Trang bị", "L:26", "Thời trang", "L:48", "Tìm kiếm", "L:51", "Thuộc tính", "L:35", "Kỹ năng", "L:29",
               "Tư chất", "L:42", "Huấn luyện", "L:30", "Chi tiết", "L:41", "Chi hồn", "L:10", "Thêm", "L:33" },
         { "Hợp thành", "L:47", "Quay số", "L:22", "Kết quả", "L:23", "Tự động", "L:28", "Vật phẩm", "L:49", "Lưới đồ", "L:43",
               "Kết quả ghép", "L:44", "Trang", "L:45", "Cuộn", "L:46", "Thêm", "L:34" },
         { "Cửa hàng", "L:18", "Chợ", "S:12301", "Giao dịch", "L:19", "Tổng kết", "L:20", "Kho thưởng", "L:17", "Cơ sở", "L:40", "Thư", "S:13302&0",
               "Viết thư", "L:36", "Nhiệm vụ", "S:12501", "Thêm", "L:52" },
         { "Phím tắt", "L:38", "Kênh chat", "L:31", "Biểu tượng", "L:32", "Bản đồ", "L:15", "Bảng", "L:16", "Thông tin", "L:25",
               "Thông báo", "L:13", "Xác nhận", "L:12", "Danh mục", "L:39", "Máy chủ", "S:13015&0&1" } };

   /**
    * Panel 20 is mapped to panel 3; other values index PANELS directly and must be 0..3. Each
    * label and command pair becomes one list entry, so every panel needs an even length.
    */
   public final void openPanel(byte panel) {
      String[] entries = PANELS[panel == 20 ? 3 : panel];
      ListMenu list = new ListMenu((byte) 18, "Menu", "L:4");
      list.title = "Menu";
      selectedItem = null;
      for (int i = 0; i < entries.length; i += 2) {
         list.items.addElement(new ItemInfo(0, null, entries[i], entries[i + 1], 0, 0, 0, 0));
      }
      showList(list);
   }

   /**
    * The tab index is reduced modulo the tab count, e.g. 5 with 3 tabs gives 2; setScreen runs
    * first.
    */
   public final void openTab(byte tab) {
      setScreen(SCREEN_CHANNELS);
      MenuScreen.tabIndex = tab % playerData.tabs.length;
   }

   public final void showList(ListMenu list) {
      // The owner gives the list this screen and its item vector; openList is set after open, so
      // from the next tick the list takes the keys.
      ListOwner owner = new ListOwner();
      owner.screen = this;
      owner.items = list.items;
      list.open(owner);
      openList = list;
   }

   /** Opens a screen from a menu entry; the item-info page opens on its figure page, the base panel needs phase 1. */
   public final void runAction(int action) {
      // closeMenu runs first so no list or server menu stays over the new screen; the phase is set
      // after setScreen.
      closeMenu();
      setScreen(action);
      BaseScreen.phase = action == SCREEN_BASE ? 1 : 0;
   }

   public final void closeMenu() {
      // With all three cleared, tick routes keys to handleKey again.
      openList = null;
      menuController.menuNames = null;
      menuController.buttonNames = null;
   }

   /** Runs a server command an entry holds: S: goes to the server, L: is local. */
   public final void executeCommand(String command, String note) {
      // "L:" opens the numbered screen, e.g. "L:21" the inventory; any other command is sent with
      // note appended, e.g. "S:12301" with note "x" sends "S:12301x".
      if (command.startsWith("L:")) {
         runAction(Integer.parseInt(command.substring(2)));
      } else {
         connection.send(connection, command + note);
      }
   }

   /** Routes the hero to a map cell; a blocked or unreachable cell gives no route. */
   public final void walkTo(int column, int row) {
      // findPath gets the hero's cell from its pixel position and the target as a flat index row *
      // columns + column, e.g. column 11, row 6 on a 40-column map is 251. The walk starts at step
      // 1; a null result leaves the current route.
      if (currentMap.grid == null || player == null) {
         return;
      }
      pathFinder.setGrid(currentMap.grid, false);
      byte[][] steps = pathFinder.findPath(player.posX / GameMIDlet.tileSize, player.posY / GameMIDlet.tileSize, row * currentMap.columns + column);
      if (steps != null) {
         route = steps;
         routeStep = 1;
      }
   }

   /** Draws the map grid into the minimap image, 3 pixels a cell, at least the minimap window's size. */
   public static void buildMinimap() {
      GameMap map = currentMap;
      // The image is at least 44 by 41; a 10 by 10 map fills only its top-left 30 by 30 pixels.
      // Negative cells are drawn dark.
      minimapImage = Image.createImage(Math.max(44, map.columns * 3), Math.max(41, map.rows * 3));
      Graphics g = minimapImage.getGraphics();
      g.setColor(0);
      g.fillRect(0, 0, minimapImage.getWidth(), minimapImage.getHeight());
      for (int y = 0; y < map.rows; y++) {
         for (int x = 0; x < map.columns; x++) {
            g.setColor(map.grid[y][x] < 0 ? 0x404040 : 0x60a060);
            g.fillRect(x * 3, y * 3, 3, 3);
         }
      }
   }

   public final void showMessage(String text) {
      showNotice(text, false);
   }

   /**
    * Wraps the text to the screen width less 40 and shows it for 40 frames; framed is kept in
    * messageMode for the drawer.
    */
   public final void showNotice(String text, boolean framed) {
      messageMode = framed;
      messageLines = TextUtil.wrap(text, screenWidth - 40);
      messageTimer = 40;
   }

   public final void setStatus(String text) {
   }

   public final void log(String text) {
   }

   public static void debugLog() {
   }

   /**
    * The wrapped lines go to menuItems for the confirm screen; type is sent back with the answer,
    * 1 from select and 0 from back.
    */
   public final void confirm(String text, byte type) {
      menuItems = TextUtil.wrap(text, screenWidth - 40);
      menuType = type;
      setScreen(SCREEN_CONFIRM);
   }

   public final void goBack() {
      setScreen(SCREEN_GAME);
   }

   public final void reset() {
      addMode = false;
   }

   public static void returnToMain() {
      instance.setScreen(SCREEN_GAME);
   }

   public static void resetView() {
      BaseScreen.selected = 0;
   }

   public static void resetLogin() {
      connected = false;
   }

   /** Writes a letter to name (mail mode 36). */
   public final void openChat(String name, boolean whisper) {
      // Starts a new letter: the recipient goes to both chatNames and labels, and the body, gold
      // and attachment are cleared.
      closeMenu();
      chatNames[0] = name;
      labels = new String[] { name, "" };
      prices[2] = 0;
      slotItem = null;
      setScreen(SCREEN_MAIL_WRITE);
   }

   public final void showItem(String note) {
      connection.send(connection, "S:12215&" + note);
   }

   public final void showPlayer(String body) {
      connection.send(connection, "S:12216&" + body);
   }

   public final void openPopup(byte kind, String note, boolean modal) {
      // Marks a popup open and shows note as a notice; closePopup ends both.
      popupOpen = true;
      showNotice(note, modal);
   }

   public final void closePopup() {
      popupOpen = false;
      messageTimer = 0;
   }

   /**
    * Returns the key's 1-based position in MenuController.keyCodes, 0 for 524288 when it is not
    * listed, and -1 otherwise.
    */
   public final int pickTarget(int key) {
      for (int i = 0; i < MenuController.keyCodes.length; i++) {
         if (key == MenuController.keyCodes[i]) {
            return i + 1;
         }
      }
      return key == 524288 ? 0 : -1;
   }

   public final void handleTargetKey(int key) {
      pickedKey = pickTarget(key);
   }

   public final void drawTooltip(String text, int x, int y) {
      if (text != null) {
         MenuScreen.drawTextPopup(TextUtil.wrap(text, screenWidth / 2), x, y);
      }
   }

   /**
    * A 5 by 5 yellow square centred on (x, y).
    */
   public final void drawMark(int marker, int x, int y) {
      graphics.setColor(0xffff00);
      graphics.fillRect(x - 2, y - 2, 5, 5);
   }

   /** The hero figure from slots. */
   public final void drawPortrait(int x, int y, boolean large) {
      // The low bit of slots[1] picks one of two frame sets.
      Painter.drawBody(Painter.frames[slots[1] & 1], x, y, frameSet, large, appearance);
   }

   /** Asks once for the shop's lists; they stay empty until its frame comes. */
   public final void loadShop() {
      shopLists = new Vector[] { new Vector(), new Vector() };
      connection.send(connection, "S:12310");
   }

   /** Asks once for the paged list; it stays empty until its frame comes. */
   public final void refreshList() {
      entries = new Vector();
      connection.send(connection, "S:12302");
   }

   public final void triggerAction(byte action) {
      // The byte is printed in decimal after "S:1", e.g. action 5 sends "S:15".
      connection.send(connection, "S:1" + action);
   }

   public final boolean isPlaying() {
      return false;
   }

   /** Sound is a device the emulator does not play; the timer sound stays silent. */
   public final void playTimerSound() {
   }

   public static void playClick() {
   }

   /** The camera belongs to the world renderer, which this client does not hold. */
   public final void follow(int x, int y) {
   }

   public final void applyFlags(long flags) {
      flagBits = flags;
   }

   public final byte getFlags() {
      // Only the low 8 bits survive, as a signed byte; e.g. flags 0x1FF gives -1.
      return (byte) flagBits;
   }

   public static boolean hitTest(int x, int y, int w, int h) {
      return hitTest(x, y, w, h, true);
   }

   /** A tap inside the rectangle; with consume set it is used up. */
   public static boolean hitTest(int x, int y, int w, int h, boolean consume) {
      // (0, 0) counts as no tap, and the right and bottom edges are outside; e.g. x 10, w 12 hits
      // 10..21.
      boolean hit = (pointerX != 0 || pointerY != 0) && pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
      if (hit && consume) {
         clearPointer();
      }
      return hit;
   }

   public static boolean hasPointer() {
      return instance.hasPointerEvents();
   }

   public static void clearPointer() {
      pointerX = 0;
      pointerY = 0;
   }

   public static void resetClip() {
      // Before the first paint there is no Graphics, and nothing happens.
      if (graphics != null) {
         graphics.setClip(0, 0, screenWidth, screenHeight);
      }
   }

   public static void prepareDraw() {
      resetClip();
   }

   public static void flush() {
      resetClip();
   }

   public static void redraw() {
      instance.repaint();
   }

   public static boolean isReady() {
      return mode == SCREEN_GAME;
   }

   /** This build has the base effect set only, so 23xx effect ids go through PatternTimer's table. */
   public static boolean isExtendedMode() {
      return false;
   }

   public static void initBaseMode() {
   }

   public static void refresh() {
      redraw();
   }

   /** The screen, and its row, that opened the item picker; the chosen item goes back there. */
   public static int pickerScreen, pickerSlot;

   public static void openItemPicker() {
      // The row is recorded the way select reads it: on equip, focusIndex for tabs 2 and 3 and
      // selection otherwise. addMode is set after setScreen, so the inventory opens with all
      // cursors reset.
      pickerScreen = mode;
      pickerSlot = mode != SCREEN_EQUIP ? BaseScreen.selected : BaseScreen.tab == 2 || BaseScreen.tab == 3 ? BaseScreen.focusIndex : BaseScreen.selection;
      instance.setScreen(SCREEN_INVENTORY);
      addMode = true;
   }

   /** The item chosen in the picker ("Thêm") goes back to the screen that asked for it. */
   final void itemPicked(Item item) {
      // setScreen runs before addMode is cleared, so the cursors kept from the inventory carry
      // back; on equip, selection is then set to the picked row.
      setScreen(pickerScreen);
      addMode = false;
      switch (pickerScreen) {
      case SCREEN_TRADE:
         // Trade slots are rows 2 and 3, sent as 0 and 1.
         connection.send(connection, "S:13401&" + (pickerSlot - 2) + "&" + item.id);
         break;
      case SCREEN_MAIL_WRITE:
         slotItem = item;
         break;
      case SCREEN_EQUIP:
         BaseScreen.selection = pickerSlot;
         // Row 0 sets the main item and asks the server about it; on tab 0 row 3 sets protection
         // and other rows the stone, counting at most 4; tab 1 sends the socket at once and needs
         // a main item; other tabs set the target.
         if (pickerSlot == 0) {
            forgeItem = equipSlot = item;
            connection.send(connection, "S:14600&" + item.id);
         } else if (BaseScreen.tab == 0 && pickerSlot == 3) {
            protectionItem = item;
            protectionOn = true;
         } else if (BaseScreen.tab == 0) {
            forgeMaterials.setSize(2);
            forgeMaterials.setElementAt(item, 1);
            stoneCount = Math.min(4, item.count);
         } else if (BaseScreen.tab == 1) {
            connection.send(connection, "S:14606&" + forgeItem.id + "&" + pickerSlot + "&" + item.id);
         } else {
            targetItem = item;
         }
         break;
      case SCREEN_ITEM_INFO:
      case SCREEN_APTITUDE:
         // Index 0 keeps the aptitude stone and the fruit goes to index 1; setSize pads the vector
         // to two entries when it is shorter.
         sourceItems.setSize(2);
         sourceItems.setElementAt(item, 1);
         effectCount = 1;
         break;
      }
   }

   static int idOf(Item item) {
      return item == null ? 0 : item.id;
   }

   /** "Sắp xếp": the bag in order of item id. */
   static void sortBag(Vector bag) {
      // Insertion sort on id, in place; equal ids keep their order, e.g. ids 5, 2, 9, 2 become 2,
      // 2, 5, 9.
      for (int i = 1; i < bag.size(); i++) {
         Item item = (Item) bag.elementAt(i);
         int j = i;
         for (; j > 0 && ((Item) bag.elementAt(j - 1)).id > item.id; j--) {
            bag.setElementAt(bag.elementAt(j - 1), j);
         }
         bag.setElementAt(item, j);
      }
   }

   /** The mission the server sent for the tracker; the client holds no other. */
   public static Quest findQuest(int index, boolean active) {
      return instance.questInfo;
   }

   public static int getCount(int kind) {
      return 100;
   }

   public static short convert(short value) {
      return value;
   }

   public static int tickDiv(int ticks) {
      // Gives 1 for 0 or less, so a divisor taken from it is never zero.
      return ticks > 0 ? ticks : 1;
   }

   public static int secondsToTicks(int seconds) {
      // Integer division truncates: 60 s at 80 ms is 750 ticks, and 1 s is 12.
      return seconds * 1000 / GameMIDlet.frameTime;
   }

   public static int ticksToSeconds(int ticks) {
      // The inverse, also truncating: 750 ticks is 60 s, 12 ticks is 0 s.
      return ticks * GameMIDlet.frameTime / 1000;
   }

   public static Image getIcon(int group, int index) {
      // Image ids are 300 + group * 100 + index, e.g. group 2, index 5 is 505; an index of 100 or
      // more reaches the next group's ids.
      return BaseScreen.loadImage(300 + group * 100 + index);
   }

   /**
    * Sprites made by getSprite, kept by id so each id gets the same object every time.
    */
   private static Hashtable sprites = new Hashtable();

   /** Sprite sheets: the project ships no art, so each is a blank placeholder sheet. */
   public static Sprite getSprite(int id) {
      Sprite sprite = (Sprite) sprites.get(new Integer(id));
      if (sprite == null) {
         sprite = new Sprite(Image.createImage(64, 32), 16, 32);
         sprites.put(new Integer(id), sprite);
      }
      return sprite;
   }

   public static String getString(int id) {
      return "";
   }
}
