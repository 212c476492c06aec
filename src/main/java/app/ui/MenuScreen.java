/*
 * Draws the game's menu, HUD and dialog screens in an immediate style: each call paints one frame
 * and, in the same pass, hit-tests the pointer against what it just drew. Results go into shared
 * static selection state (selected, page, subIndex, focusIndex, cursorRow, cursorCol, tabIndex,
 * leftSoftKey) and into GameScreen.pendingAction as numeric action codes. A left soft-key tap
 * posts 0x40000, a right one 0x80000 and a centred one 0x20000. Screen data comes from the
 * GameScreen instance in game, which initLayout assigns, and from static GameScreen, Strings and
 * SaveStore fields. Many screens first wrap or clamp their selection indices so that a key step
 * past either end is corrected before use. They then reuse the shared frame, button, soft-key and
 * digit-strip helpers further down.
 */
package app.ui;

import app.core.config.AppConfig;
import java.util.Enumeration;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;


//menu - phương thức liên quan đến menu
public class MenuScreen extends BaseScreen {
   /**
    * Chooses where drawListPanel places its drop list: true puts it at half the screen width and
    * at contentTop, false at x 25, y 170.
    */
   public boolean active = false;
   /**
    * GameScreen instance whose fields every non-static draw method reads and writes; initLayout
    * assigns it, so that has to run before any of them.
    */
   protected GameScreen game;
   /**
    * Base inset in pixels shared by several dialogs. drawInfoScreen subtracts 20 from it, putting
    * its panel at x 5. drawScrollList subtracts 10 and drawMergeScreen 15. drawAttributePanel
    * keeps this much clear above the bottom edge.
    */
   public static byte margin = 25;

   /**
    * Shows the queued message while GameScreen.messageTimer is positive, decrementing the timer on
    * every call so the message lasts that many frames. In messageMode it sits on a frame sized to
    * the line count, (lineHeight + 2) per line plus 20. A single line is centred on the screen
    * width (anchor 17, MIDP HCENTER|TOP); several lines are drawn from x 20.
    */
   public final void drawMessage() {
      if (GameScreen.messageTimer > 0) {
         --GameScreen.messageTimer;
         // Text starts 40 px above the vertical middle: on a 320 px screen that is y 120, and the
         // frame begins 5 px higher before drawFrame extends it up another 5.
         int top = GameScreen.screenHeight / 2 - 40;
         if (this.game.messageMode) {
            drawFrame(10, top - 5, GameScreen.screenWidth - 21, (GameScreen.lineHeight + 2) * this.game.messageLines.length + 20);
            if (this.game.messageLines.length == 1) {
               BaseScreen.drawText(this.game.messageLines[0], GameScreen.screenWidth / 2, top + 5, 17, BaseScreen.textColor);
            } else {
               BaseScreen.drawLines(this.game.messageLines, 20, top + 5, 10, BaseScreen.textColor);
            }
         } else if (this.game.messageLines.length == 1) {
            // Without messageMode a single line gets no frame and is centred on the exact screen
            // midpoint, using the overload that takes the coordinates first.
            BaseScreen.drawText(GameScreen.screenWidth >> 1, GameScreen.screenHeight >> 1, this.game.messageLines[0], 17);
         } else {
            BaseScreen.drawLines(this.game.messageLines, 20, top + 5, 10, BaseScreen.textColor);
         }

      }
   }

   /**
    * Draws the title menu over background image 29 as a column of framed entries: three normally,
    * four when AppConfig.compact is set. A tap on an entry that is not selected only moves the
    * selection. A tap on the selected entry also posts 131072, the centred soft-key code, so two
    * taps are needed to activate an entry.
    */
   public final void drawMainMenu() {
      int compact = AppConfig.compact ? 1 : 0;
      // 2 + compact is the index of the last of the 3 + compact entries, so a selection left out
      // of range by key navigation is brought back before use.
      BaseScreen.selected = ArrayUtil.clamp(BaseScreen.selected, 2 + compact);
      Image background = BaseScreen.loadImage(29);
      ImageDrawer.draw(GameScreen.graphics, background, 0, 0, 20);
      // Compact mode starts 10 px higher to make room for its extra entry; each following entry is
      // screenHeight / 9 lower, which is 35 px on a 320 px screen.
      int y = 140 - compact * 10;
      int count = 3 + compact;

      for(int index = 0; index < count; ++index) {
         // The selected entry is 20 px wider (120 versus 100) and uses tile pair 102/103 instead
         // of 104/105. It stays centred because x is derived from half the width.
         int width = index == BaseScreen.selected ? 120 : 100;
         if (BaseScreen.drawFrameTiles(GameScreen.screenWidth / 2 - width / 2, y, width, BaseScreen.loadImage(index == BaseScreen.selected ? 102 : 104), BaseScreen.loadImage(index == BaseScreen.selected ? 103 : 105))) {
            if (BaseScreen.selected == index) {
               GameScreen.pendingAction = 131072;
            }

            BaseScreen.selected = index;
         }

         // Labels are read at index + compact, so compact mode uses mainMenuLabels 1 to 4 and
         // normal mode 0 to 2.
         BaseScreen.drawText(Strings.mainMenuLabels[index + compact], GameScreen.screenWidth / 2, y + 2, BaseScreen.paletteColor(index == BaseScreen.selected ? 6 : 11), 0, 17);
         y += GameScreen.screenHeight / 9;
      }

      this.game.setStatus("选项.....");
   }

   /**
    * Draws the appearance picker over the current scene. In list mode it shows a column list on
    * the right and, beside the focused column, that column's row options; otherwise it shows a
    * single slot list at the left. The dirty flag is set when the column changes, when the column
    * has a single option, and in slot mode. It is cleared only when a row is tapped, and while it
    * is set the row list shows no highlight.
    */
   public final void drawAppearancePicker() {
      int top = GameScreen.screenHeight - 220;
      // The two header buttons post 262144 and 524288, the codes drawSoftKey posts for the left
      // and right soft keys, so tapping them acts like those keys.
      this.drawHeaderText("Xác nhận", 50, GameScreen.screenHeight - 60, 262144);
      this.drawHeaderText("Huỷ", GameScreen.screenWidth - 50, GameScreen.screenHeight - 60, 524288);
      if (GameScreen.listMode) {
         int rowOffset = 2 * GameScreen.charWidth + 36;
         int right = GameScreen.screenWidth - 5;
         // colIndex wraps rather than clamps: stepping past the last column returns to 0, and
         // stepping below 0 goes to the last column.
         if (this.game.picker.colIndex >= this.game.picker.colSets.length) {
            this.game.picker.colIndex = 0;
         } else if (this.game.picker.colIndex < 0) {
            this.game.picker.colIndex = this.game.picker.colSets.length - 1;
         }

         if (this.game.picker.colSets[this.game.picker.colIndex].length == 1) {
            this.game.picker.dirty = true;
         }

         int picked = this.drawOptionList(right, top, this.game.picker.colIndex, this.game.picker.colLabels, true);
         if (picked >= 0 && this.game.picker.colIndex != picked) {
            this.game.picker.colIndex = picked;
            this.game.picker.dirty = true;
         }

         if (this.game.picker.rowSets[this.game.picker.colIndex].length > 1) {
            // Passing -10 while dirty makes drawOptionList highlight nothing, since only -1 and
            // non-negative indices get a highlight. The row list sits rowOffset px further left
            // and is lowered to the focused column's row.
            picked = this.drawOptionList(right - rowOffset, top + this.game.picker.colIndex * (GameScreen.lineHeight + 2), this.game.picker.dirty ? -10 : this.game.picker.rowIndex, this.game.picker.rowSets[this.game.picker.colIndex], true);
            if (picked >= 0 && this.game.picker.rowIndex != picked) {
               this.game.picker.rowIndex = picked;
               this.game.picker.dirty = false;
            }
         }
      } else {
         // In slot mode the index returned by drawOptionList is stored back every frame, so a -1
         // left by key navigation comes back as the last slot. dirty is forced so the next
         // list-mode frame starts without a highlighted row.
         this.game.picker.slotIndex = this.drawOptionList(5, top, this.game.picker.slotIndex, this.game.picker.slotLabels, false);
         this.game.picker.dirty = true;
      }

   }

   /**
    * Draws character creation: a framed box with a class badge, an animated preview, and three
    * rows for class, the two-way option and the name. subIndex holds the class (0 to 2) and page
    * the two-way option (0 or 1). Both are copied into game.appearance every frame before the
    * preview is drawn, and the other used appearance entries are reset to 0.
    */
   public final void drawCreateCharacter() {
      BaseScreen.selected = ArrayUtil.clamp(BaseScreen.selected, 2);
      BaseScreen.page = ArrayUtil.clamp(BaseScreen.page, 1);
      BaseScreen.subIndex = ArrayUtil.clamp(BaseScreen.subIndex, 2);
      this.showMessage("Tạo nhân vật", false);
      int boxTop = BaseScreen.contentTop - 2;
      BaseScreen.drawBox(15, boxTop, GameScreen.screenWidth - 30, GameScreen.screenHeight < 300 ? 161 : 249, BaseScreen.loadImage(42), BaseScreen.loadImage(43), BaseScreen.loadImage(44), BaseScreen.loadImage(45), BaseScreen.loadImage(46), 3094);
      GameScreen.resetClip();
      // The class badge is image 16 + subIndex, so classes 0, 1 and 2 use images 16, 17 and 18,
      // right-aligned 19 px from the edge.
      ImageDrawer.draw(GameScreen.graphics, BaseScreen.loadImage(16 + BaseScreen.subIndex), GameScreen.screenWidth - 19, boxTop + 6, 24);
      int previewX = GameScreen.screenWidth / 2;
      int y = 130;
      // On screens shorter than 300 px the preview moves to the left fifth and two thirds down,
      // and the rows move right so both fit side by side.
      if (GameScreen.screenHeight < 300) {
         previewX = GameScreen.screenWidth / 5;
         y = (GameScreen.screenHeight << 1) / 3;
      }

      this.game.appearance[0] = BaseScreen.subIndex;
      this.game.appearance[1] = BaseScreen.page;
      this.game.appearance[2] = 0;
      this.game.appearance[3] = 0;
      this.game.appearance[7] = 0;
      this.game.appearance[5] = 0;
      GameScreen.resetClip();
      Painter.drawCentered(GameScreen.getString(2210), previewX, y);
      Painter.drawBody(Painter.frames[BaseScreen.page], previewX, y, this.game.frameSet, false, this.game.appearance);
      // When the current animation finishes a new one is chosen. If it was frame 9 + class * 6 it
      // switches to 12 + class * 6; otherwise it picks at random between 9 + class * 6 and 0. For
      // class 1 that means 15 is followed by 18, and anything else by 15 or 0.
      if (Painter.isAnimationDone(Painter.frames[BaseScreen.page], this.game.frameSet)) {
         int frame;
         if (this.game.frameSet[0] == 9 + this.game.appearance[0] * 6) {
            frame = 12 + this.game.appearance[0] * 6;
         } else {
            frame = RandomUtil.next(0, 1) == 0 ? 9 + this.game.appearance[0] * 6 : 0;
         }

         Painter.setFrame(Painter.frames[BaseScreen.page], this.game.frameSet, (short)frame);
      }

      y += 40;
      int rowStep = 35;
      int left = GameScreen.screenWidth / 4;
      if (GameScreen.screenHeight < 300) {
         left = GameScreen.screenWidth / 3 - 10;
         // On a 320 px screen this branch is skipped and rows start 40 px under the preview at
         // 170, in 35 px steps. On a 240 px tall screen they start at 70 in 48 px steps.
         y = GameScreen.screenHeight / 3 - 10;
         rowStep = GameScreen.screenHeight / 5;
      }

      for(int row = 0; row < 3; ++row) {
         if (BaseScreen.selected == row) {
            this.drawCheckRow(true, left, y, GameScreen.screenWidth / 2);
         }

         // A tap anywhere on a row both selects it and posts 131072, so a single tap activates the
         // row.
         if (GameScreen.hitTest(left, y, GameScreen.screenWidth / 2, rowStep)) {
            BaseScreen.selected = row;
            GameScreen.pendingAction = 131072;
         }

         String label = Strings.classNames[this.game.appearance[0]];
         // Row 1 has no button, only the two choice images at centerX - 15 and centerX + 15. Each
         // is lit or unlit depending on whether its option equals appearance[1].
         if (row == 1) {
            int centerX = left + GameScreen.screenWidth / 4;
            byte current = this.game.appearance[1];

            for(int option = 0; option < 2; ++option) {
               ImageDrawer.draw(GameScreen.graphics, BaseScreen.loadImage(current == option ? 84 : 83), centerX - 15 + option * 30, y, 17);
               ImageDrawer.draw(GameScreen.graphics, BaseScreen.loadImage(current == option ? 76 : 77), centerX - 15, y, 17);
               ImageDrawer.draw(GameScreen.graphics, BaseScreen.loadImage(current != option ? 78 : 79), centerX + 15, y, 17);
            }

            y += rowStep;
         } else {
            if (row == 2) {
               // A missing or empty name shows the prompt label instead, so the button is never
               // blank.
               label = this.game.playerName != null && this.game.playerName.length() > 0 ? this.game.playerName : "Nhập tên";
            }

            this.drawButton(label, left + GameScreen.screenWidth / 4 - 30, y - 2, 60, BaseScreen.selected == row);
            y += rowStep;
         }
      }

      this.drawSoftKeys("Tạo mới", "Quay lại");
   }

   /**
    * Lists three character slots, each an 82 px box; slots past characterNames.length are drawn
    * empty with class -1, so no class icon. A tap selects a slot and posts 131072 in the same
    * call. The left soft key offers the menu for an existing character and creation for an empty
    * slot.
    */
   public void drawCharacterSelect() {
      BaseScreen.selected = ArrayUtil.clamp(BaseScreen.selected, 2);
      this.showMessage("Chọn nhân vật", false);
      int y = BaseScreen.contentTop - 1;

      for(int slot = 0; slot < 3; ++slot) {
         if (this.drawToggleButton(y, slot < this.game.characterNames.length ? (int)this.game.characterClasses[slot] : -1, BaseScreen.selected == slot)) {
            GameScreen.pendingAction = 131072;
            BaseScreen.selected = slot;
         }

         if (slot < this.game.characterNames.length) {
            BaseScreen.drawText(this.game.characterNames[slot], 50, y + 6, 20, BaseScreen.selected == slot ? 16777215 : 7039091);
            BaseScreen.drawText(new StringBuffer("LV:").append(this.game.characterLevels[slot]).toString(), 50, y + 6 + 21, 20, BaseScreen.selected == slot ? 16777215 : 7039091);
            BaseScreen.drawText(Strings.classNames[this.game.characterClasses[slot]], 50, y + 6 + 42, 20, BaseScreen.selected == slot ? 16777215 : 7039091);
         }

         y += 82;
      }

      this.drawSoftKeys(BaseScreen.selected < this.game.characterNames.length ? "Menu" : "Tạo mới", "Quay lại");
   }

   /**
    * Draws one slot box, lit (images 42 to 46) or plain (47 to 51), and returns whether the
    * pointer hits it. A class icon is drawn only when classId is not -1: image classId + 10 when
    * highlighted, classId + 13 otherwise.
    */
   public boolean drawToggleButton(int y, int classId, boolean highlighted) {
      BaseScreen.drawBox(17, y, GameScreen.screenWidth - 34, 80, BaseScreen.loadImage(highlighted ? 42 : 47), BaseScreen.loadImage(highlighted ? 43 : 48), BaseScreen.loadImage(highlighted ? 44 : 49), BaseScreen.loadImage(highlighted ? 45 : 50), BaseScreen.loadImage(highlighted ? 46 : 51), highlighted ? 3094 : 722181);
      if (classId != -1) {
         GameScreen.resetClip();
         ImageDrawer.draw(GameScreen.graphics, BaseScreen.loadImage(highlighted ? classId + 10 : classId + 13), GameScreen.screenWidth - 36, y + 6, 24);
      }

      return GameScreen.hitTest(17, y, GameScreen.screenWidth - 34, 80);
   }

   /**
    * Draws the detail page for the entry at BaseScreen.category, with an upper section only when
    * that category has a positive save time, and an item grid below. page encodes the focused row:
    * 0 and 1 are the two buttons, 2 the skill row, and grid row r is page r + 3. subIndex is the
    * column within that row. Tapping an icon moves page and subIndex there and plays the click.
    */
   public void drawCharacterDetail() {
      // itemRows + 2 is the page value of the last grid row, since grid rows start at page 3.
      BaseScreen.page = ArrayUtil.clamp(BaseScreen.page, BaseScreen.itemRows + 2);
      this.drawTabs(this.game.titles, false);
      int y = BaseScreen.contentTop + 10;
      int nextY;
      // Without save data for this category the upper block is skipped and four row heights are
      // left blank, so the grid stays in the same place.
      if (this.game.saveTimes != null && BaseScreen.category < this.game.saveTimes.length && this.game.saveTimes[BaseScreen.category] > 0L) {
         // maxSub bounds subIndex for the focused row: 1 for the button rows, the skill count
         // minus 1 on the skill row, and itemCols - 1 on grid rows.
         int maxSub = 1;
         if (BaseScreen.page == 2) {
            maxSub = this.game.skills[BaseScreen.category].length - 1;
         } else if (BaseScreen.page > 2) {
            maxSub = BaseScreen.itemCols - 1;
         }

         BaseScreen.subIndex = ArrayUtil.clamp(BaseScreen.subIndex, maxSub);
         BaseScreen.drawText(new StringBuffer().append(this.game.titles[BaseScreen.category]).append("Chi hồn").toString(), 20, y, BaseScreen.textColor, 0, 20);
         // The first button's label switches on unbindable[category]; as with every drawButton
         // call, a tap on it also posts 131072.
         if (this.drawButton(this.game.unbindable[BaseScreen.category] ? "Huỷ bỏ" : "Hợp thể", GameScreen.screenWidth - 120, y, 72, BaseScreen.page == 0)) {
            BaseScreen.page = 0;
            GameScreen.pendingAction = 131072;
         }

         int rowY = y + BaseScreen.rowHeight;
         BaseScreen.drawText(new StringBuffer("Chủng tộc:").append(Strings.raceNames[this.game.races[BaseScreen.category]]).append("Hệ").toString(), 20, rowY, BaseScreen.textColor, 0, 20);
         if (this.drawButton("Vứt bỏ", GameScreen.screenWidth - 120, rowY, 72, BaseScreen.page == 1)) {
            BaseScreen.page = 1;
         }

         rowY += BaseScreen.rowHeight;
         // textMode is set to 0 for this one drawText call and restored to 1 right after. The same
         // pairing is used around many text calls in this class so that later text is drawn in
         // mode 1.
         BaseScreen.textMode = 0;
         BaseScreen.drawText(new StringBuffer("Thuộc tính:").append(this.game.summonAttributes[BaseScreen.category]).toString(), 20, rowY, BaseScreen.textColor);
         BaseScreen.textMode = 1;
         rowY += BaseScreen.rowHeight;
         BaseScreen.drawText("Kĩ năng:", 20, rowY + 2, BaseScreen.textColor, 0, 20);

         for(byte skill = 0; skill < this.game.skills[BaseScreen.category].length; ++skill) {
            // Skill icons sit 25 px apart from x 60, so skill 3 is at x 135.
            int x = 60 + skill * 25;
            if (this.isIconHit(x, rowY)) {
               BaseScreen.page = 2;
               BaseScreen.subIndex = skill;
               GameScreen.playClick();
            }

            Item item = this.game.skills[BaseScreen.category][skill];
            // The focused skill gets the selection frame, becomes GameScreen.selectedItem and
            // shows its tooltip above and right of the icon centre.
            if (BaseScreen.page == 2 && BaseScreen.subIndex == skill) {
               this.drawSelectFrame(x, rowY);
               GameScreen.selectedItem = item;
               if (item != null) {
                  this.game.drawTooltip(item.label, x + GameScreen.iconSize / 2, rowY - GameScreen.iconSize / 2);
               }
            }

            if (item != null) {
               this.drawBadgedImage(x, rowY, item.icon, item.iconIndex, BaseScreen.paletteColor(item.rarity), item.isEquipped(), item.level, item.count);
            }
         }

         nextY = rowY + BaseScreen.rowHeight;
      } else {
         // rowHeight << 2 is four row heights, the space the skipped header, race, attribute and
         // skill rows would have taken.
         nextY = y + (BaseScreen.rowHeight << 2);
      }

      nextY += 5;
      BaseScreen.drawText("Hồn phách: ", 20, nextY, BaseScreen.textColor, 0, 20);
      // The bar runs from x 60 to 90 px before the right edge; style 3 selects fill image 55, and
      // numeric prints value/max over it.
      this.drawProgressBar(60, nextY + 3, GameScreen.screenWidth - 40 - 50, this.game.curExp, this.game.maxExp, (byte)3, true);
      int gridY = nextY + BaseScreen.rowHeight;

      for(int row = 0; row < BaseScreen.itemRows; ++row) {
         for(byte col = 0; col < BaseScreen.itemCols; ++col) {
            int x = 20 + col * 25;
            int cellY = gridY + row * 25;
            if (this.isIconHit(x, cellY)) {
               BaseScreen.page = (byte)(row + 3);
               BaseScreen.subIndex = col;
               GameScreen.playClick();
            }

            // Grid cells are numbered row-major: with 8 columns, row 1 column 2 is slot 10. Slots
            // at or beyond itemCount get the empty-button image and no item.
            int slot = row * BaseScreen.itemCols + col;
            if (slot >= this.game.itemCount) {
               this.isButtonHit(x, cellY);
            } else {
               Item item = Item.get(this.game.itemLists[0], slot);
               if (BaseScreen.page == row + 3 && BaseScreen.subIndex == col) {
                  this.drawSelectFrame(x, cellY);
                  GameScreen.selectedItem = item;
                  if (item != null) {
                     this.game.drawTooltip(item.label, x + GameScreen.iconSize / 2, cellY - GameScreen.iconSize / 2);
                  }
               }

               if (item != null) {
                  this.drawBadgedImage(x, cellY, item.icon, item.iconIndex, BaseScreen.paletteColor(item.rarity), item.isEquipped(), item.level, item.count);
               }
            }
         }
      }

      // On the button rows the left key is a confirm label. On the skill row or grid it is "Menu"
      // only when an item is focused and it is not skill 0; otherwise it is null. drawLeftLabel
      // then keeps that value.
      BaseScreen.leftSoftKey = BaseScreen.page < 2 ? "Xác nhận" : (GameScreen.selectedItem != null && (BaseScreen.page != 2 || BaseScreen.subIndex != 0) ? "Menu" : null);
      this.drawLeftLabel("Quay lại");
   }

   /**
    * Draws the map of nodes from nodePositions over background image 9. Each node's hit area is a
    * 30 px square starting 10 px up and left of its point. The first tap selects a node and a tap
    * on the already selected node posts 131072. nodePositions is filled by initLayout, so that has
    * to run first.
    */
   public void drawPositionMenu() {
      Image background = BaseScreen.loadImage(9);
      ImageDrawer.draw(GameScreen.graphics, background, 0, 0, 20);

      for(int index = 0; index < nodePositions.length; ++index) {
         if (GameScreen.hitTest(nodePositions[index][0] - 10, nodePositions[index][1] - 10, 30, 30)) {
            if (BaseScreen.selected == index) {
               GameScreen.pendingAction = 131072;
            } else {
               BaseScreen.selected = index;
            }
         }
      }

      Image marker = BaseScreen.loadImage(58);
      // The marker sits 15 px right of the node, bottom-centred (anchor 33), and drops 3 px every
      // third frame because frameCount / 3 % 2 alternates between 0 and 1.
      ImageDrawer.draw(GameScreen.graphics, marker, nodePositions[BaseScreen.selected][0] + 15, nodePositions[BaseScreen.selected][1] + GameScreen.frameCount / 3 % 2 * 3, 33);
      this.drawSoftKeys("Menu", "Quay lại");
   }

   /**
    * Draws the equipment list with the tab bar and a drop-option list. category is forced to 0,
    * and selected wraps over nine positions: -1 becomes 8 and 9 becomes 0.
    */
   public final void drawListPanel() {
      this.drawTabs(this.game.menuLabels, false);
      BaseScreen.category = 0;
      if (BaseScreen.selected < 0) {
         BaseScreen.selected = 8;
      } else if (BaseScreen.selected > 8) {
         BaseScreen.selected = 0;
      }

      this.drawInventory(this.game.itemLists[0]);
      int x = this.active ? GameScreen.screenWidth / 2 : 25;
      int y = this.active ? (int)BaseScreen.contentTop : 170;
      BaseScreen.textMode = 0;
      // The info text is wrapped to screenWidth - 50 and the list gets the height from y down to
      // the bottom margin; the index it returns is kept in game.dropResult.
      this.game.dropResult = BaseScreen.drawDropList(x, y, GameScreen.screenHeight - y - BaseScreen.bottomMargin, TextUtil.wrap(this.game.infoText, GameScreen.screenWidth - 50), this.game.dropOptions, BaseScreen.textColor);
      // A tap on a drop option asks for it on the focused item, as "Menu" does.
      if (this.game.dropResult >= 0) {
         GameScreen.pendingAction = 262144;
      }
      this.drawSoftKeys("Menu", "Quay lại");
   }

   /**
    * Draws the settings list. Each row shows an option name and its current value, read from
    * SaveStore slot option, between left and right stepper arrows. Only the rows that fit are
    * shown, scrolled so the selected option is on the last visible row.
    */
   public final void drawSetupList() {
      this.showMessage("Thiết lập", true);
      int y = BaseScreen.contentTop + 3;
      int visibleRows = Math.min(this.countRowsInFrame(y, GameScreen.screenHeight - y - 50), Strings.settingOptions.length);
      // firstRow keeps the selection on the bottom row once it passes the visible count: 6 visible
      // rows with selected 8 give firstRow 3, showing rows 3 to 8.
      int firstRow = Math.max(0, BaseScreen.selected - visibleRows + 1);
      y += 4;

      for(int row = 0; row < visibleRows; ++row) {
         int option = row + firstRow;
         if (this.drawToggle(23, y, GameScreen.screenWidth - 46, BaseScreen.selected == option)) {
            BaseScreen.selected = option;
            // drawToggle posts 0x20000 when hit; resetting pendingAction to 0 here means a tap on
            // a settings row only selects it.
            GameScreen.pendingAction = 0;
            GameScreen.playClick();
         }

         // Entry 0 of each settingOptions row is the option's name, so stored value v shows entry
         // v + 1. A stored value past the last entry is reset to 0 in SaveStore and shown as entry
         // 1.
         int value = SaveStore.getSlot(option) + 1;
         if (value >= Strings.settingOptions[option].length) {
            SaveStore.setSlot(option, 0L);
            value = 1;
         }

         if (BaseScreen.selected == option) {
            // An option with a single hint always shows it; otherwise the hint for the current
            // value, at index value - 1, is shown.
            this.game.drawTooltip(Strings.settingHints[option].length == 1 ? Strings.settingHints[option][0] : Strings.settingHints[option][value - 1], GameScreen.screenWidth / 2, y);
         }

         String valueLabel = Strings.settingOptions[option][value];
         this.drawOptionRow(Strings.settingOptions[option][0], valueLabel, 25, y + 5, BaseScreen.selected == option);
         y += BaseScreen.rowHeight + 1;
      }

      // The down arrow under the list moves by one pixel every third frame.
      BaseScreen.drawIcon(BaseScreen.loadImage(24), GameScreen.screenWidth / 2, GameScreen.screenHeight - 40 + GameScreen.frameCount / 3 % 2, 16384);
      this.drawSoftKeys("Lưu", "Quay lại");
   }

   /**
    * Draws the reward storage page for the tab in tabIndex. Pages from 0 up to slotRows - 1 are
    * grid rows, page 3 is the row of three buttons and page 4 the single button below it. page
    * wraps between 0 and 4, and subIndex wraps within the focused row's column count.
    */
   public final void drawBonusStorage() {
      if (BaseScreen.page > 4) {
         BaseScreen.page = 0;
      } else if (BaseScreen.page < 0) {
         BaseScreen.page = 4;
      }

      // the explore buttons row has three columns, the slot grid has slotCols
      byte columns = BaseScreen.page == 3 ? (byte)3 : BaseScreen.slotCols;
      if (BaseScreen.subIndex >= columns) {
         BaseScreen.subIndex = 0;
      } else if (BaseScreen.subIndex < 0) {
         BaseScreen.subIndex = (byte)(columns - 1);
      }

      this.drawTabs(Strings.storageTabs, false);
      BaseScreen.category = MenuScreen.tabIndex;
      int y = BaseScreen.contentTop + 10;
      BaseScreen.drawText(new StringBuffer().append(Strings.storageTabs[BaseScreen.category]).append("Kho phần thưởng:").toString(), 20, y, BaseScreen.textColor, 0, 20);
      y += 20;
      // The grid panel is 30 px per slot row plus 10, so three rows make a 100 px panel.
      int panelHeight = 10 + 30 * BaseScreen.slotRows;
      this.drawPanel(20, y, GameScreen.screenWidth - 40, panelHeight);
      y += 8;

      for(byte row = 0; row < BaseScreen.slotRows; ++row) {
         for(byte col = 0; col < BaseScreen.slotCols; ++col) {
            int x = 30 + col * 30;
            int cellY = y + row * 30;
            int slot = row * BaseScreen.slotCols + col;
            // isIconHit is used here only to paint the cell background; the cell's own hit test
            // uses cellSize on the next line.
            this.isIconHit(x, cellY);
            if (GameScreen.hitTest(x, cellY, cellSize, cellSize)) {
               BaseScreen.page = row;
               BaseScreen.subIndex = col;
               GameScreen.playClick();
            }

            if (BaseScreen.page == row && BaseScreen.subIndex == col) {
               this.drawSelectFrame(x, cellY);
               GameScreen.selectedItem = Item.get(this.game.rewardLists[BaseScreen.category], slot);
            }

            Item item;
            if ((item = Item.get(this.game.rewardLists[BaseScreen.category], slot)) != null) {
               this.drawBadgedImage(x, cellY, item.icon, item.iconIndex, BaseScreen.paletteColor(item.rarity), item.isEquipped(), item.level, -1);
               if (BaseScreen.page == row && BaseScreen.subIndex == col) {
                  this.game.drawTooltip(item.label, x, cellY);
               }
            }
         }
      }

      int buttonY = y + panelHeight;
      if (this.drawButton("Thám hiểm 1 lần", 15, buttonY, 67, BaseScreen.page == 3 && BaseScreen.subIndex == 0)) {
         BaseScreen.page = 3;
         BaseScreen.subIndex = 0;
         GameScreen.pendingAction = 131072;
      }

      if (this.drawButton("Thám hiểm 10lần", 87, buttonY, 67, BaseScreen.page == 3 && BaseScreen.subIndex == 1)) {
         BaseScreen.page = 3;
         BaseScreen.subIndex = 1;
         GameScreen.pendingAction = 131072;
      }

      if (this.drawButton("Thám hiểm 30lần", 159, buttonY, 67, BaseScreen.page == 3 && BaseScreen.subIndex == 2)) {
         BaseScreen.page = 3;
         BaseScreen.subIndex = 2;
         GameScreen.pendingAction = 131072;
      }

      buttonY += BaseScreen.rowHeight;
      if (this.drawButton("Vào kho thưởng", 15, buttonY, 67, BaseScreen.page == 4)) {
         BaseScreen.page = 4;
         BaseScreen.subIndex = 0;
         GameScreen.pendingAction = 131072;
      }

      // Cost is read only while a page 3 button is focused, from trainCosts at category * 3 +
      // subIndex: tab 1 with the third button reads index 5. Other focus positions show 0.
      int cost = BaseScreen.page == 3 && BaseScreen.subIndex < 3 ? this.game.trainCosts[BaseScreen.category * 3 + BaseScreen.subIndex] : 0;
      BaseScreen.textMode = 0;
      BaseScreen.drawText(new StringBuffer("Chi phí thám hiểm:").append(cost).append(" ").append(BaseScreen.iconTag(0, 9)).toString(), 87, buttonY + 2, BaseScreen.textColor);
      BaseScreen.textMode = 1;
      this.drawBottomTabs();
      this.drawSoftKeys("Xác nhận", "Quay lại");
   }

   /**
    * Draws the shop as a paged list. A rank below 100 gives a single buy list (category 0);
    * otherwise tabs from Strings.shopActions pick the list. While the list for the category is
    * null the method calls game.loadShop and draws nothing more that frame, soft keys included.
    */
   public final void drawShop() {
      int y = BaseScreen.contentTop;
      boolean buyOnly = this.game.rank < 100;
      if (buyOnly) {
         this.showMessage("Mua", true);
         BaseScreen.category = 0;
      } else {
         this.drawTabs(Strings.shopActions, true);
         BaseScreen.category = MenuScreen.tabIndex;
      }

      // The page counter is drawn before pageCount and pageIndex are recomputed below, so it shows
      // the values from the previous frame.
      this.drawCountDisplay(GameScreen.screenWidth / 4, y + 4, GameScreen.screenWidth / 2, BaseScreen.pageIndex + 1, BaseScreen.pageCount);
      y += 22;
      int listWidth = GameScreen.screenWidth - 34;
      int listHeight = GameScreen.screenHeight - 116;
      this.drawListFrame(17, y - 2, listWidth, listHeight + 5);
      y += 3;
      Vector items;
      if ((items = this.game.shopLists[BaseScreen.category]) == null) {
         this.game.loadShop();
      } else {
         // pageCount is a ceiling division: 13 items at perPage 5 give 2 full pages plus 1, so 3.
         BaseScreen.pageCount = (byte)(items.size() / BaseScreen.perPage);
         if (items.size() % BaseScreen.perPage > 0) {
            ++BaseScreen.pageCount;
         }

         BaseScreen.pageIndex = ArrayUtil.clamp(BaseScreen.pageIndex, BaseScreen.pageCount - 1);
         // Only the last page can be short. With 13 items it has 13 % 5 = 3 rows, so selected is
         // clamped to 0..2 there and to 0..perPage-1 elsewhere.
         int rowsOnPage = BaseScreen.pageIndex == BaseScreen.pageCount - 1 && items.size() % BaseScreen.perPage != 0 ? items.size() % BaseScreen.perPage : (int)BaseScreen.perPage;
         BaseScreen.selected = ArrayUtil.clamp(BaseScreen.selected, rowsOnPage - 1);
         // gap spreads the spare list height evenly between rows after subtracting perPage rows of
         // rowHeight and one pixel per row.
         int gap = (listHeight - BaseScreen.rowHeight * BaseScreen.perPage - BaseScreen.perPage) / BaseScreen.perPage;

         for(int row = 0; row < BaseScreen.perPage; ++row) {
            int index = BaseScreen.pageIndex * BaseScreen.perPage + row;
            if (this.drawToggle(21, y, GameScreen.screenWidth - 46 + 4, BaseScreen.selected == row)) {
               BaseScreen.selected = row;
               GameScreen.playClick();
            }

            if (BaseScreen.selected == row) {
               GameScreen.selectedItem = Item.get(items, index);
            }

            Item item;
            if ((item = Item.get(items, index)) != null) {
               int rowY = y + 5;
               this.isIconHit(23, rowY);
               this.drawImageItem(23, rowY, item.icon, item.iconIndex, BaseScreen.paletteColor(item.rarity), item.isEquipped(), item.level);
               int textX = 23 + GameScreen.iconSize + 5;
               // drawText returns the width it drew, so textEnd lands right after the name, where
               // the count suffix goes. Category 0 rows show item.description() and other tabs
               // item.label.
               int textEnd = textX + BaseScreen.drawText(BaseScreen.category == 0 ? item.description() : item.label, textX, rowY, BaseScreen.paletteColor(item.rarity));
               if (BaseScreen.category != 0 && item.count > 0) {
                  BaseScreen.drawText(new StringBuffer(" * ").append(item.count).toString(), textEnd, rowY, 20, BaseScreen.textColor);
               }

               BaseScreen.drawText(new StringBuffer().append(item.price).toString(), GameScreen.screenWidth - 23 - GameScreen.iconSize - 3, rowY, 24, BaseScreen.textColor);
               // The currency icon depends on item.type only in category 0. Types 0 and 3 and any
               // unlisted type keep icon 10, type 1 uses 9, type 2 uses 8 and type 4 uses 32;
               // other tabs always show icon 10.
               int icon = 10;
               if (BaseScreen.category == 0) {
                  switch (item.type) {
                     case 0:
                     case 3:
                        icon = 10;
                        break;
                     case 1:
                        icon = 9;
                        break;
                     case 2:
                        icon = 8;
                        break;
                     case 4:
                        icon = 32;
                        break;
                     default:
                        break;
                  }
               }

               BaseScreen.drawIcon(GameScreen.screenWidth - 23 - GameScreen.iconSize / 2, rowY + GameScreen.lineHeight / 2, 0, icon, 3);
               if (BaseScreen.category == 0 && BaseScreen.selected == row) {
                  this.game.drawTooltip(item.label, GameScreen.screenWidth / 2, y);
               }
            }

            y += BaseScreen.rowHeight + gap;
         }

         this.drawBottomTabs();
         String leftKey = "Menu";
         // The left key becomes the tab's action name only for a selected item with id below
         // 10000; anything else, including no selection, shows "Menu".
         if (GameScreen.selectedItem != null && GameScreen.selectedItem.id < 10000) {
            leftKey = Strings.shopActions[BaseScreen.category];
         }

         this.drawSoftKeys(leftKey, "Quay lại");
      }
   }

   /**
    * Draws the three currency boxes 48 px above the bottom at x 18, 18 + step and 18 + 2 * step,
    * where step is 7/24 of the width. On a 240 px screen step is 70, giving x 18, 88 and 158. The
    * kinds go 1, 2, 0 from left to right.
    */
   public final void drawBottomTabs() {
      int y = GameScreen.screenHeight - 48;
      int step = GameScreen.screenWidth * 7 / 24;
      this.drawBottomTab(18, y, 1);
      this.drawBottomTab(step + 18, y, 2);
      this.drawBottomTab(18 + (step << 1), y, 0);
   }

   /**
    * Maps a kind to the game value it displays: 0 shows slotIconA, 1 slotIconB and 2 slotIconC;
    * other kinds draw nothing.
    */
   private void drawBottomTab(int x, int y, int kind) {
      switch(kind) {
         case 0:
            this.drawSlotIcon(x, y, kind, this.game.slotIconA, false);
            return;
         case 1:
            this.drawSlotIcon(x, y, kind, this.game.slotIconB, false);
            return;
         case 2:
            this.drawSlotIcon(x, y, kind, this.game.slotIconC, false);
            break;
         default:
            break;
      }

   }

   /**
    * Maps a kind to its icon from sheet 0 (10 for kind 0, 9 for kind 1, 8 for kind 2) and draws it
    * with the given value; unknown kinds draw nothing.
    */
   public final void drawSlotIcon(int x, int y, int kind, int value, boolean highlighted) {
      switch(kind) {
         case 0:
            this.drawFramedIcon(x, y, GameScreen.getIcon(0, 10), value, highlighted);
            return;
         case 1:
            this.drawFramedIcon(x, y, GameScreen.getIcon(0, 9), value, highlighted);
            return;
         case 2:
            this.drawFramedIcon(x, y, GameScreen.getIcon(0, 8), value, highlighted);
            break;
         default:
            break;
      }

   }

   /**
    * Draws an icon followed by a 54 px check-button frame that holds the value from digit strip
    * 36, centred at x + 40.
    */
   private void drawFramedIcon(int x, int y, Image icon, int value, boolean highlighted) {
      // image 36 is a strip of ten digit cells
      Image digits = BaseScreen.loadImage(36);
      int digitWidth = digits.getWidth() / 10;
      this.drawCheckButton(x + 13, y - 2, 54, highlighted);
      ImageDrawer.draw(GameScreen.graphics, icon, x, y, 20);
      // The strip is treated as ten equal cells, so the cell width passed is a tenth of the image
      // width; anchor 17 centres the value on the box.
      ImageDrawer.drawFrame(GameScreen.graphics, digits, value, x + 13 + 27, y + 2, digitWidth, 17);
   }

    /**
     * Colours of the four 25-point rank bands drawn by drawItemSlot; index b colours band b.
     */
    private static int[] colors;

    static {
        colors = new int[] { 16711680, 16101403, 16776960, 640000 };
    }
    /**
     * Draws the trade window with the partner found in GameScreen.actors under targetId. selected
     * covers eight positions: 0 and 1 are the partner's items (tradeItems 2 and 3), 2 and 3 the
     * player's own (tradeItems 0 and 1), 4 and 5 the player's two amount boxes, 6 the lock button
     * and 7 the trade button. The left soft key is chosen from the focused position.
     */
    public void drawTrade() {
        selected = ArrayUtil.wrapIndex(selected, 7);
        final Actor partner = (Player) GameScreen.actors.get(new StringBuffer().append(this.game.targetId).toString());
        // Without the partner the window cannot be drawn, so the method shows a message, leaves
        // the screen and draws nothing this frame.
        if (partner == null) {
            this.game.showMessage("Không tìm được đối tượng giao dịch.");
            this.game.goBack();
            return;
        }
        final byte top = contentTop, step = rowHeight;
        showMessage("Giao dịch", false);
        drawOutlinedRect(15, top - 3, GameScreen.screenWidth - 60 + 30, step << 2);
        drawLabeledRow(30, top + 5, "Đối tượng giao dịch:", partner.name, false);
        // modeCode carries two digits: the tens digit drives the partner's half and the units
        // digit the player's half, which also sets the lock button label. Each digit picks image
        // 38 when it is 1 and 37 otherwise, so modeCode 10 lights only the partner's image.
        ImageDrawer.draw(GameScreen.graphics, loadImage((game.modeCode / 10 == 1) ? 38 : 37), GameScreen.screenWidth - 30,
                         top + GameScreen.lineHeight / 2, 24);

        int y = top + step;
        for (int i = 0; i < 2; i++) {
            final Item item = Item.get(this.game.tradeItems, i + 2);
            if (drawSlotButton(item, "Chưa thêm", 30, y, textColor, selected == i, "NUM", null)) {
                selected = i;
            }
            if (selected == i) {
                GameScreen.selectedItem = item;
                // Focusing a partner slot clears the left soft key, so those slots offer no
                // action.
                leftSoftKey = null;
            }
            y += step;
        }
        // The partner's two amounts, tradeCounts 2 and 3, are shown but never highlighted.
        drawSlotIcon(25, y, 0, game.tradeCounts[2], false);
        drawSlotIcon(GameScreen.screenWidth / 2, y, 1, game.tradeCounts[3], false);
        y += step + 10;

        drawOutlinedRect(15, y - 5, GameScreen.screenWidth - 60 + 30, (step << 2) + 2);
        ImageDrawer.draw(GameScreen.graphics, loadImage((game.modeCode % 10 == 1) ? 38 : 37), GameScreen.screenWidth - 30,
                        y + GameScreen.lineHeight / 2, 24);

        for (int i = 0; i < 2; i++) {
            final Item item = Item.get(this.game.tradeItems, i);
            if (drawSlotButton(item, "Hãy nhập vật phẩm giao dịch", 30, y, textColor, selected == i + 2, "NUM", null)) {
                selected = i + 2;
            }
            if (selected == i + 2) {
                GameScreen.selectedItem = item;
                // On the player's own slots the left key offers one label for an empty slot and
                // another for a filled one.
                leftSoftKey = (item == null) ? "Cất" : "Lấy";
            }
            y += step;
        }
        drawSlotIcon(25, y, 0, game.tradeCounts[0], selected == 4);
        // The 80 by 20 hit areas of the amount boxes are tested after the boxes are drawn, so
        // their highlight follows one frame after a tap.
        if (GameScreen.hitTest(30, y, 80, 20)) {
            selected = 4;
        }
        if (selected == 4) {
            leftSoftKey = "Nhập";
        }
        drawSlotIcon(GameScreen.screenWidth / 2, y, 1, game.tradeCounts[1], selected == 5);
        if (GameScreen.hitTest(GameScreen.screenWidth / 2, y, 80, 20)) {
            selected = 5;
        }
        if (selected == 5) {
            leftSoftKey = "Nhập";
        }
        y += 22;

        final String lockLabel = (game.modeCode % 10 == 1) ? "Bỏ khoá" : "Khoá";

        if (this.drawButton(lockLabel, 30, y, 67, selected == 6)) {
            selected = 6;
            GameScreen.pendingAction = 131072;
        }
        // Positions 6 and 7 both show the confirm label on the left key.
        if (selected >= 6) {
            leftSoftKey = "Xác nhận";
        }

        if (this.drawButton("Giao dịch", GameScreen.screenWidth - 30 - 72, y, 67, selected == 7)) {
            selected = 7;
            GameScreen.pendingAction = 131072;
        }
        this.drawLeftLabel("Huỷ");
    }

    /**
     * Draws a setting row: the label at x, the value centred at three quarters of the width minus
     * 20, and left and right arrows that pulse while the row is highlighted. Returns whether the
     * stepper band from the middle of the screen rightwards was tapped. The arrows also post their
     * own codes through drawIconButton.
     */
    public final boolean drawOptionRow(final String label, final String value, final int x, final int y,
                    final boolean highlighted) {
        if (label != null) {
            drawText(label, x, y, 20,
                            highlighted ? highlightColor : textColor);
        }
        drawText(value, GameScreen.screenWidth * 3 / 4 - 20, y, 17,
                        highlighted ? highlightColor : textColor);
        return pressStepper(highlighted, GameScreen.screenWidth / 2 - 10, y + 3,
                        GameScreen.screenWidth / 2 - 15);
    }

    /**
     * Draws a pair of arrows width px apart and returns whether the band between them, as tall as
     * arrow sheet 24, was tapped. The hit test runs before drawing. While highlighted the arrows
     * move 2 px outward every third frame, because phase alternates between 0 and 2.
     */
    private boolean pressStepper(final boolean highlight, final int originX, final int originY, final int width) {
        final int phase = highlight ? ((GameScreen.frameCount / 3 % 2) << 1) : 0;
        final Image sheet = loadImage(24);
        final boolean hit = GameScreen.hitTest(originX, originY, width, sheet.getHeight());
        // Type 0 is the right arrow, anchored at its right edge (24), and type 2 the mirrored left
        // arrow, anchored at its left edge (20). drawIconButton posts 0x10000 for a tap on the
        // right one and 0x8000 for the left one.
        drawIconButton(originX + width + phase, originY, 24, 0, sheet, '0');
        drawIconButton(originX - phase, originY, 20, 2, sheet, '0');
        return hit;
    }

    /**
     * Draws "value / max" centred between two static arrows width px apart, used for page
     * counters; taps on its arrows post the same codes as in pressStepper.
     */
    private void drawCountDisplay(final int originX, final int originY, final int width, final int value,
                    final int max) {
        final Image sheet = loadImage(24);
        drawIconButton(originX + width, originY, 24, 0, sheet, '0');
        drawIconButton(originX, originY, 20, 2, sheet, '0');
        drawText(
                        new StringBuffer().append(value).append(" / ").append(max).toString(),
                        originX + width / 2, originY, 17, textColor);
    }

    /**
     * Draws a 75 px framed label centred on x and posts action when it is tapped, unless action is
     * 0. The hit area is 22 px tall from y. It always returns false, so callers cannot use the
     * result to detect a tap.
     */
    public final boolean drawHeaderText(final String text, final int x, final int y, final int action) {
        drawFrameTiles(x - 37, y, 75, loadImage(25), loadImage(26));
        if (action != 0 && GameScreen.hitTest(x - 37, y, 75, 22)) {
            GameScreen.pendingAction = action;
        }
        textMode = 0;
        drawText(text, x, y + 2, 17, 16777215);
        textMode = 1;
        return false;
    }

    /**
     * Draws the focused-row marker: a two-line rule 20 px below y, running from x 25 to 25 px
     * before the right edge, with an animated caret at the right end. A tap in the 22 px band
     * above the rule posts 131072, so tapping a focused row activates it.
     */
    private static void drawTitleBar(final int y) {
        final int ruleY = y + 20;
        final int edge = GameScreen.screenWidth - 25;
        drawLine(25, ruleY, edge, ruleY, 8784128);
        drawLine(25, ruleY + 1, edge, ruleY + 1, 0);
        final Image caret = loadImage(58);
        // The caret slides 0 to 7 px to the right (frameCount / 2 % 8) and drops a pixel on odd
        // frames.
        ImageDrawer.draw(GameScreen.graphics, caret, edge + (GameScreen.frameCount / 2 % 8),
                        ruleY + (GameScreen.frameCount % 2), 33);
        if (GameScreen.hitTest(25, ruleY - 20, edge - 25, 22, false)) {
            GameScreen.pendingAction = 131072;
        }
    }

    /**
     * Draws a highlight strip 5 px wider than w on each side; a tap on it posts 131072, so tapping
     * the current highlight activates it.
     */
    private void drawSmallButton(final int x, final int y, final int w) {
        if (drawFrameTiles(x - 5, y, w + 10, loadImage(15), loadImage(16))) {
            GameScreen.pendingAction = 131072;
        }
    }

    /**
     * Draws a corner frame from image 59 and posts 131072 when the area inside it is tapped.
     */
    private static void drawFrameButton(final int x, final int y, final int w, final int h) {
        // frame pulses outward every few frames
        final int off = GameScreen.frameCount / 3 % 2;
        drawCorners(loadImage(59), x - off, y - off, w + (off << 1), h + (off << 1));
        if (GameScreen.hitTest(x, y, w, h)) {
            GameScreen.pendingAction = 131072;
        }
    }

    /**
     * Frames an icon cell 4 px outside it. Because drawFrameButton posts 131072 on a tap, tapping
     * the already selected icon activates it, while tapping another icon only selects it through
     * the caller's own hit test.
     */
    public final void drawSelectFrame(final int x, final int y) {
        drawFrameButton(x - 4, y - 4, iconSize + 11, iconSize + 11);
    }

    /**
     * Draws a tiled bar with a fill proportional to value / max and optional numbers. value is
     * clamped to 0..max, and a max of 0 or less is treated as 1, so the fill never runs past the
     * frame or divides by zero. Style 1 uses fill image 24, style 3 image 55 and other styles 23.
     * Style 2 prints a percentage and the others print value/max.
     */
    public final void drawProgressBar(final int x, final int y, final int width, final int value, final int max,
                    final byte style, final boolean numeric) {
        int fill = value;
        int total = max > 0 ? max : 1;
        if (fill < 0) {
            fill = 0;
        }
        if (fill > total) {
            fill = total;
        }

        drawFrameTiles(x, y, width, loadImage(21), loadImage(22));

        int fillId = 23;
        switch (style) {
        case 1: {
            fillId = 24;
            break;
        }
        case 3: {
            fillId = 55;
            break;
        }
        default:
            break;
        }
        final Image bar = loadImage(fillId);
        // The fill spans the inner width (width - 6) scaled by fill / total: width 100, value 30
        // and max 120 fill 94 * 30 / 120 = 23 px.
        drawImageRow(bar, 0, x + 3, y + 3, (width - 6) * fill / total, true);
        if (numeric) {
            final int midX = x + width / 2;
            final int textY = y - 2;
            if (style == 2) {
                // percentage with two decimals, e.g. "12,05%"
                final int percent = (int) (fill * 10000L / total);
                final int digitY = textY - 6;
                int cursor = midX;
                final Image digits = loadImage(36);
                ImageDrawer.drawFrame(GameScreen.graphics, digits,
                                percent / 100, cursor, digitY, digits.getWidth() / 10, 24);
                drawGlyph(',', cursor, digitY, 20);
                cursor += 8;
                // The hundredths always take two digits, so a 0 is drawn first when percent % 100
                // is below 10. Each drawFrame call returns the width it used, which moves the
                // cursor.
                if (percent % 100 < 10) {
                    cursor += ImageDrawer.drawFrame(GameScreen.graphics, digits, 0, cursor,
                                    digitY, digits.getWidth() / 10, 20);
                }
                cursor += ImageDrawer.drawFrame(GameScreen.graphics, digits,
                                percent % 100, cursor, digitY, digits.getWidth() / 10, 20);
                drawGlyph('%', cursor, digitY - 1, 20);
            }
            else {
                final Image digits = loadImage(36);
                // The "/" glyph is bottom-centred on the bar's middle. value is right-aligned 3 px
                // left of it (anchor 40) and max is left-aligned 3 px right of it (anchor 36).
                drawGlyph('/', midX, textY, 33);
                ImageDrawer.drawFrame(GameScreen.graphics, digits, fill,
                                midX - 3, textY, digits.getWidth() / 10, 40);
                ImageDrawer.drawFrame(GameScreen.graphics, digits, total,
                                midX + 3, textY, digits.getWidth() / 10, 36);
            }
        }
    }

    /**
     * Shows the splash logo centred on white. From frame 4 onward it sets
     * GameScreen.instance.finished. After frame 30, or after frame 10 if either pointer coordinate
     * is non-zero, it switches to the loading screen.
     */
    public final void drawIntro() {
        fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight, 16777215);
        ImageDrawer.draw(GameScreen.graphics, loadImage(0), GameScreen.screenWidth / 2,
                        GameScreen.screenHeight / 2, 3);
        if (GameScreen.frameCount > 3) {
            GameScreen.instance.finished = true;
        }
        if (GameScreen.frameCount > 30
                        || (GameScreen.frameCount > 10 && (GameScreen.pointerX != 0 || GameScreen.pointerY != 0))) {
            this.game.setScreen(GameScreen.SCREEN_LOADING);
        }
    }

    public final void drawLoadingScreen() {
        // Draws image 200 centred on a black screen.
        fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight, 0);
        ImageDrawer.draw(GameScreen.graphics, loadImage(200), GameScreen.screenWidth / 2,
                        GameScreen.screenHeight / 2, 3);
        // This uses the same timing as drawIntro but moves to the main screen.
        if (GameScreen.frameCount > 30
                        || (GameScreen.frameCount > 10 && (GameScreen.pointerX != 0 || GameScreen.pointerY != 0))) {
            this.game.setScreen(GameScreen.SCREEN_MAIN);
        }
    }

    /**
     * Plays a three-star animation inside frame image 201. Once GameScreen.instance.finished is
     * set it shows only a progress bar of instance.progress out of 10. The animation sets finished
     * itself on frame 40, so from then on the bar replaces it.
     */
    public final void drawRollScreen() {
        final int cx = GameScreen.screenWidth / 2;
        fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight, 0);
        if (GameScreen.instance.finished) {
            drawProgressBar(GameScreen.screenWidth / 4, GameScreen.screenHeight * 3 / 4,
                            GameScreen.screenWidth / 2, GameScreen.instance.progress, 10, (byte) 3,
                            false);
            return;
        }
        final Image frame = loadImage(201);
        final int frameCy = GameScreen.screenHeight / 2;
        // borderW is the space left on each side of the frame image; the loop fills both sides
        // with 20 px strips cut from the image's left edge.
        final int borderW = (GameScreen.screenWidth - frame.getWidth()) / 2;
        final int frameH = frame.getHeight();
        // tile the left edge of the frame across both side borders
        for (int i = 0; i < borderW; i += 20) {
            ImageDrawer.drawRegion(GameScreen.graphics, frame, 0, 0, 20, frameH, 0, i,
                            GameScreen.screenHeight / 2 - frameH / 2, 20);
            ImageDrawer.drawRegion(GameScreen.graphics, frame, 0, 0, 20, frameH, 0, i +
                            GameScreen.screenWidth - borderW,
                            GameScreen.screenHeight / 2 - frameH / 2, 20);
        }
        ImageDrawer.draw(GameScreen.graphics, frame, cx, frameCy, 3);
        // For the first 10 frames the three stars show their starting images 202, 203 and 204.
        if (GameScreen.frameCount < 10) {
            final Image star1 = loadImage(202);
            ImageDrawer.draw(GameScreen.graphics, star1, cx - 53, frameCy, 3);
            final Image star2 = loadImage(203);
            ImageDrawer.draw(GameScreen.graphics, star2, cx - 1, frameCy, 3);
            final Image star3 = loadImage(204);
            ImageDrawer.draw(GameScreen.graphics, star3, cx + 52, frameCy, 3);
        }
        else {
            // After that each star cycles through images 205 to 207, one frame out of step with
            // its neighbour, until it settles. The left star settles on 208 after frame 28, the
            // middle one back on 202 after frame 20, and the right one on 209 after frame 36.
            final int phase1 = GameScreen.frameCount % 3;
            final Image star1 = (GameScreen.frameCount > 28) ? loadImage(208) : loadImage(phase1 + 205);
            ImageDrawer.draw(GameScreen.graphics, star1, cx - 53, frameCy, 3);
            final int phase2 = (GameScreen.frameCount + 1) % 3;
            final Image star2 = (GameScreen.frameCount > 20) ? loadImage(202) : loadImage(phase2 + 205);
            ImageDrawer.draw(GameScreen.graphics, star2, cx - 1, frameCy, 3);
            final int phase3 = (GameScreen.frameCount + 2) % 3;
            final Image star3 = (GameScreen.frameCount > 36) ? loadImage(209) : loadImage(phase3 + 205);
            ImageDrawer.draw(GameScreen.graphics, star3, cx + 51, frameCy, 3);
        }
        if (GameScreen.frameCount == 40) {
            GameScreen.instance.finished = true;
        }
    }

    /**
     * Draws the result screen: images 30 and 202 meeting at three fifths of the height and, after
     * frame 10, a bottom banner. A tap in the left part of the lower third then posts 262144 and
     * one in the right part 524288, the left and right soft-key codes. The 40 px strip in the
     * middle responds to neither.
     */
    public static void drawResultScreen() {
        final int cx = GameScreen.screenWidth / 2;
        final int yOff = GameScreen.screenHeight * 3 / 5;
        fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight, 0);
        final Image cup = loadImage(30);
        ImageDrawer.draw(GameScreen.graphics, cup, cx, yOff, 33);
        final Image star = loadImage(202);
        ImageDrawer.draw(GameScreen.graphics, star, cx, yOff, 17);
        if (GameScreen.frameCount > 10) {
            final Image banner = loadImage(210);
            ImageDrawer.draw(GameScreen.graphics, banner, cx, GameScreen.screenHeight, 33);
            if (GameScreen.hitTest(0, (GameScreen.screenHeight << 1) / 3,
                            GameScreen.screenWidth / 2 - 20, GameScreen.screenHeight / 3)) {
                GameScreen.pendingAction = 262144;
            }
            else if (GameScreen.hitTest(GameScreen.screenWidth / 2 + 20, (GameScreen.screenHeight << 1) / 3,
                            GameScreen.screenWidth / 2 - 20, GameScreen.screenHeight / 3)) {
                GameScreen.pendingAction = 524288;
            }
        }
    }

    public final void drawExitConfirm() {
        fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight, 0);
        if (GameScreen.instance.exitRequested) {
            drawText("Xác nhận thoát?",
                            GameScreen.screenWidth / 2, GameScreen.screenHeight / 2, 33, 16777215);
            drawSoftKeys("Sai", "Đúng");
        }
        else {
            final Image panel = loadImage(211);
            ImageDrawer.draw(GameScreen.graphics, panel, GameScreen.screenWidth / 2,
                            GameScreen.screenHeight / 2, 3);
            for (int i = 0; i < Strings.dialogLines.length; ++i) {
                drawText(Strings.dialogLines[i],
                                GameScreen.screenWidth / 2, GameScreen.screenHeight / 2 + (i - 1) * GameScreen.lineHeight,
                                33, 16777215);
            }
            drawSoftKeys("Xác nhận", "Thoát");
        }
    }

    /**
     * Draws the info card for what Selection points at: kind 1 is a player, 2 a monster, 4 an NPC
     * and 5 a quest; any other kind draws nothing. Each branch fills the name, count, icon and
     * rank, and drawItemSlot shows them. The soft key offers trade for players and talk for NPCs.
     */
    public final void drawSelectedInfo() {
        String name = null;
        int level = 0;
        // Defaults used where a branch sets nothing: rank 100, count 1, icon 0 and yellow text; a
        // quest uses all of them.
        byte mastery = 100;
        short count = 1;
        int color = 16776960;

        switch (Selection.kind) {
        case 2: {
            if (Monster.all != null && Selection.index < Monster.all.length
                            && Monster.all[Selection.index] != null) {
                final Monster monster = Monster.all[Selection.index];
                monster.setAnchor(38, 17, 33);
                name = monster.name;
                mastery = monster.rank;
                // level is passed to drawItemSlot as its icon index, so monsters get icon 14, NPCs
                // icon 13, and players the group of their first slot.
                level = 14;
                count = monster.count;
                color = 16711680;
                monster.drawAt(10, 38);
            }
            break;
        }
        case 4: {
            if (GameScreen.npcs != null && Selection.index < GameScreen.npcs.length
                            && GameScreen.npcs[Selection.index] != null) {
                final Character npc = GameScreen.npcs[Selection.index];
                npc.drawPreview(38, 17, 33, true);
                name = npc.name;
                level = 13;
            }
            break;
        }
        case 5: {
            final Quest quest = GameScreen.findQuest(Selection.index, false);
            if (quest != null && quest.isActive()) {
                name = quest.text;
            }
            break;
        }
        case 1: {
            final Player player = (Player) GameScreen.actors.get(new StringBuffer().append(Selection.index)
                            .toString());
            // A player no longer in GameScreen.actors clears the selection, and nothing is drawn.
            if (player == null) {
                Selection.clear();
                return;
            }
            name = player.name;
            mastery = player.rank;
            count = player.count;
            level = ItemIndex.group(player.slots[0]);
            player.drawAt(10, 38);
            break;
        }
        default:
            return;
        }
        if (name == null) {
            return;
        }
        // Monsters and NPCs draw their own preview, so the name line at y 20 is added only for
        // players and quests.
        if (Selection.kind != 4 && Selection.kind != 2) {
            drawText(name, 10, 20, 36, color);
        }
        this.drawItemSlot(0, 20, count, level, mastery);
        drawSoftKeys(Selection.kind == 1 ? "Giao dịch" : Selection.kind == 4 ? "Nói chuyện" : null, "Quay lại");
    }

    /**
     * Draws a slot card: image 37; the count as digits at x + 38, shifted 2 px right when it is a
     * single digit; the icon at x + 13; and a 28 px rank bar at x + 30 that fills in 25-point
     * bands.
     */
    private void drawItemSlot(final int x, final int y, final int qty, final int icon, final int mastery) {
        final int rank = (mastery < 0) ? 0 : mastery;
        final Image slot = loadImage(37);
        ImageDrawer.draw(GameScreen.graphics, slot, x, y, 20);
        int ty = y + 1;
        final int tx = x + 38;
        final Image nums = loadImage(36);
        if (qty < 10) {
            ImageDrawer.drawFrame(GameScreen.graphics, nums, qty, tx + 2, ty, nums.getWidth() / 10, 20);
        }
        else {
            ImageDrawer.drawFrame(GameScreen.graphics, nums, qty, tx, ty, nums.getWidth() / 10, 20);
        }
        final Image art = GameScreen.getIcon(0, icon);
        ImageDrawer.draw(GameScreen.graphics, art, x + 13, y + 10, 3);
        // rank bar: each band of 25 points gets its own colour, drawn over the previous band
        if (rank > 0 && rank <= 100) {
            final int bx = x + 30;
            final int by = y + 10;
            // band picks the colour and sub the filled part of that band. Rank 60 gives band 2 and
            // sub 10: a full 28 px bar in colors[1], then 10 * 28 / 25 = 11 px in colors[2] over
            // it. Rank 25 stays in band 0 with a full bar. Ranks of 0 or below, and above 100,
            // draw no bar.
            final int band = (rank - 1) / 25;
            final int sub = rank - band * 25;
            if (band > 0) {
                fillRect(bx, by, 28, 3, colors[band - 1]);
            }
            fillRect(bx, by, sub * 28 / 25, 3, colors[band]);
        }
    }

    /**
     * Draws a form with three adjustable rows and two derived totals. statLevels[0] picks an entry
     * of Strings.choices, which also selects a cost base and a unit. statLevels[1] is a multiplier
     * in tenths above 1.0, and statLevels[2] is a count. Each value is wrapped to its range first,
     * then both totals are recomputed from statBase.
     */
    public final void drawTradeSummary() {
        selected = ArrayUtil.wrapIndex(selected, 2);
        this.game.statLevels[0] = ArrayUtil.wrapIndex(this.game.statLevels[0], Strings.choices.length - 1);
        this.game.statLevels[1] = ArrayUtil.wrapIndex(this.game.statLevels[1], ArrayUtil.elementAt(this.game.statBase, 3));
        this.game.statLevels[2] = ArrayUtil.wrapIndex(this.game.statLevels[2], ArrayUtil.elementAt(this.game.statBase, 0));
        showMessage(Strings.labels[0], false);
        final byte top = contentTop;
        final int step = GameScreen.screenHeight / 10;
        textMode = 0;
        // The multiplier is (10 + statLevels[1]) / 10, shown as whole.fraction: statLevels[1] = 5
        // gives 15, shown as "1.5".
        final int wholePart = (10 + this.game.statLevels[1]) / 10,
                        fraction = (10 + this.game.statLevels[1]) % 10;
        int y = top;
        drawText(new StringBuffer().append(Strings.labels[1]).append(ArrayUtil.elementAt(this.game.statBase, 0)).append("/")
                        .append(ArrayUtil.elementAt(this.game.statBase, 1)).toString(), 25, y, textColor);
        y += step;
        drawText(new StringBuffer().append(Strings.labels[2]).append(ArrayUtil.elementAt(this.game.statBase, 2)).append(Strings.labels[3])
                        .toString(), 25, y, textColor);
        y += step;
        // The first total is statBase[2] * count * multiplier in integer tenths: base 20, count 3
        // and statLevels[1] = 5 give 20 * 3 * 15 / 10 = 90.
        final int stamina = ArrayUtil.elementAt(this.game.statBase, 2) * this.game.statLevels[2] * (10 + this.game.statLevels[1]) / 10;
        drawLabeledRow(25, y, Strings.labels[4], new StringBuffer().append(stamina).append(" \u03ba041").toString(), false);
        // The cost total uses statBase[4 + choice] as its base instead, so choice 1 reads
        // statBase[5]; its unit label comes from Strings.units at the same choice.
        final int cost = ArrayUtil.elementAt(this.game.statBase, 4 + ArrayUtil.elementAt(this.game.statLevels, 0))
                        * this.game.statLevels[2] * (10 + this.game.statLevels[1]) / 10;
        // Short screens put the cost on the same row at half width to save a row; taller screens
        // give it a row of its own.
        if (GameScreen.screenHeight < 300) {
            drawLabeledRow(GameScreen.screenWidth / 2, y, Strings.labels[5],
                            new StringBuffer().append(cost).append(" ").append(Strings.units[ArrayUtil.elementAt(this.game.statLevels, 0)])
                                            .toString(), false);
        }
        else {
            y += step;
            drawLabeledRow(25, y, Strings.labels[5],
                            new StringBuffer().append(cost).append(" ").append(Strings.units[ArrayUtil.elementAt(this.game.statLevels, 0)])
                                            .toString(), false);
        }
        y += step;
        final int height = GameScreen.screenHeight - y - bottomMargin;
        drawOutlinedRect(15, y, GameScreen.screenWidth - 50 + 20, height);
        y += 10;
        if (drawOptionRow(Strings.labels[6], Strings.choices[this.game.statLevels[0]],
                        25, y + 5, selected == 0)) {
            selected = 0;
        }
        y += step + 1;
        if (drawOptionRow(Strings.labels[7],
                        new StringBuffer().append(wholePart).append(".").append(fraction).toString(), 25, y + 5, selected == 1)) {
            selected = 1;
        }
        y += step + 1;
        if (drawOptionRow(Strings.labels[8], new StringBuffer().append(this.game.statLevels[2]).toString(), 25, y + 5,
                        selected == 2)) {
            selected = 2;
        }
        drawSoftKeys("Nhận", "Quay lại");
    }

    public final void drawHelpScreen() {
        // This counts the lines that fit between contentTop and a 30 px bottom margin.
        final int linesPerPage = (GameScreen.screenHeight - contentTop - 30) / GameScreen.lineHeight;
        showMessage("Giúp đỡ", true);
        drawWrappedText("Cộng hoà xã hội chủ nghĩa Việt Nam", 20, contentTop, linesPerPage,
                        paletteColor(11));
        drawLeftLabel("Quay lại");
    }

    /**
     * Uses the same layout as drawHelpScreen under a different title.
     */
    public final void drawAboutScreen() {
        final int linesPerPage = (GameScreen.screenHeight - contentTop - 30) / GameScreen.lineHeight;
        showMessage("Chúng tôi", true);
        drawWrappedText("Cộng hoà xã hội chủ nghĩa Việt Nam", 20, contentTop, linesPerPage,
                        paletteColor(11));
        drawLeftLabel("Quay lại");
    }

    /**
     * Draws the party down the left edge when flag 1 is set and there is at least one member. Each
     * member gets a name row and a slot card, 40 px apart starting at startY + 12. The card shows
     * the level as its count, the member's icon and the quality as its rank.
     */
    public final void drawPartyList(final int startX, final int startY) {
        if (!GameScreen.flags.hasFlag(1) || game.partySize <= 0) {
            return;
        }
        int y = startY + 12;
        final int gap = 40;
        for (int i = 0; i < game.partySize; ++i) {
            int nameX = 4;
            // The first member gets an extra leading icon and a 12 px name indent, unless flag 2
            // is set.
            if (i == 0 && !GameScreen.flags.hasFlag(2)) {
                ImageDrawer.draw(GameScreen.graphics, GameScreen.getIcon(0, 11), 4, y - Strings.partyIcon.getHeight(), 20);
                nameX += 12;
            }
            GameScreen.flush();
            drawText(game.partyNames[i], nameX, y, 16777215, 0, 36, true);
            GameScreen.flush();
            drawItemSlot(0, y, game.partyLevels[i], game.partyIcons[i], game.partyQuality[i]);
            y += gap;
        }
    }

    /**
     * Shades a cooldown wedge over an 18 px icon cell at (cx, cy). The arc starts at 90 degrees,
     * straight up, since MIDP measures angles counter-clockwise from 3 o'clock, and spans pct *
     * 360 / size degrees, so 5 of 20 covers a quarter. With radius 18 the arc box is centred at cx
     * + 9, the middle of the clipped cell. The clip is reset to the full screen afterwards.
     */
    private static void drawProgressCircle(final Graphics g, final int cx, final int cy, final int pct,
                    final int size) {
        final byte radius = (GameScreen.tileSize == 16) ? (byte) 18 : GameScreen.tileSize;
        final int dia = radius << 1;
        final int ox = cx - radius / 2;
        final int oy = cy - radius / 2;
        g.setClip(cx, cy, 18, 18);
        g.setColor(3355443);
        g.fillArc(ox, oy, dia, dia, 90, pct * 360 / size);
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
    }

    /**
     * Draws a floating number for a value, with images chosen by kind. A value of 0 always uses
     * kind 2, which draws only image 50 and no number. ticks is the age of the number and sets how
     * far it has risen.
     */
    public static void drawStatusIcon(final int x, final int y, final int value, final byte ticks,
                    final byte kind, final boolean player) {
        int mag = value;
        int glyph = 42;
        // text floats upward as ticks increase
        int floatY = y - (ticks * 10 - ticks * ticks / 3 + 10);
        int format = kind;
        if (mag == 0) {
            format = 2;
        }

        // Kind 1 draws image 47 for a player or 48 otherwise, uses strip 42 or 43 and negates the
        // magnitude. Kind 3 does the same with strip 42 or 44 and adds burst image 51. Kinds 4 and
        // 5 use strip 45, image 49 and the absolute value. Any other kind draws only the number
        // from strip 42.
        switch (format) {
        case 1: {
            final Image skull = loadImage(player ? 47 : 48);
            ImageDrawer.draw(GameScreen.graphics, skull, x - 10, floatY + 5, 24);
            glyph = (player ? 42 : 43);
            mag = -Math.abs(mag);
            break;
        }
        case 2: {
            final Image slash = loadImage(50);
            ImageDrawer.drawRegion(GameScreen.graphics, slash, 0, 0, slash.getWidth(), slash.getHeight(),
                            0, x, floatY, 17);
            return;
        }
        case 3: {
            glyph = (player ? 42 : 44);
            mag = -Math.abs(mag);
            final Image caret = loadImage(player ? 47 : 48);
            ImageDrawer.draw(GameScreen.graphics, caret, x - 10, floatY + 5, 24);
            final Image burst = loadImage(51);
            ImageDrawer.draw(GameScreen.graphics, burst, x - 30, floatY - 3, 24);
            break;
        }
        case 4:
        case 5: {
            glyph = 45;
            mag = Math.abs(mag);
            final Image bar = loadImage(49);
            ImageDrawer.draw(GameScreen.graphics, bar, x - 10, floatY, 24);
            break;
        }
        default:
            break;
        }

        final Image number = loadImage(glyph);
        final int digitW = number.getWidth() / 10;
        ImageDrawer.drawFrame(GameScreen.graphics, number, mag, x - 10, floatY, digitW, 20);
    }

	/**
	 * Cursor image built on first use by drawCursor and kept for later frames.
	 */
	private Image cursorImage;
	/**
	 * Draws the top-right HUD block: the minimap (only while SaveStore slot 2 is 0), a clock, the
	 * map name and the player's tile coordinates. On the game screen it adds quest counters, mail,
	 * crime points and a countdown. d tracks the y below the last part drawn, so each part lands
	 * under the previous one; it stays at 8 when the minimap is hidden.
	 */
	public final void drawMinimap() {
		if (GameScreen.currentMap.columns <= 0) {
			return;
		}
		int anchorX;
		if (GameScreen.player == null) {
			return;
		}
		int minimapH = GameScreen.minimapImage != null ? GameScreen.minimapImage.getHeight() : 40;
		// The window is 43 px wide, with its left edge 46 px from the right, and at most 40 px
		// tall, less if the minimap image is shorter.
		int winX = GameScreen.screenWidth - 43 - 3;
		int d = 8;
		int winY = 8;
		int winH = Math.min(40, minimapH);
		if (SaveStore.getSlot(2) == 0) {
			int tileX = GameScreen.player.posX / GameMIDlet.tileSize;
			int tileY = GameScreen.player.posY / GameMIDlet.tileSize;
			// The minimap image uses 3 px per map tile, so the map measures columns * 3 by rows *
			// 3 pixels.
			int mapW = GameScreen.currentMap.columns * 3;
			int mapH = GameScreen.currentMap.rows * 3;
			// Each tile is 3 minimap pixels, and the player is kept about 30 pixels into the
			// window. For example, tileX 12 gives startX = winX + 30 - 36 = winX - 6 before clamping.
			int startX = winX + 30 - tileX * 3;
			int startY = winY + 30 - tileY * 3;
			// The clamps run in this order so a map smaller than the 43x40 window ends up pinned
			// at the window's top-left. With 10 columns (mapW 30) and tileX 0, startX is first winX +
			// 30, passes the first check, and is then cut to winX.
			if (startX < winX + 43 - mapW)
				startX = winX + 43 - mapW;
			if (startY < winY + winH - mapH)
				startY = winY + winH - mapH;
			if (startY > winY)
				startY = winY;
			if (startX > winX)
				startX = winX;
			// Because startX and startY never exceed winX and winY after clamping, the source offset
			// is always at least 1.
			ImageDrawer.drawRegion(GameScreen.graphics, GameScreen.minimapImage, winX + 1 - startX, winY + 1 - startY, 41, winH - 1, 0, winX + 1, winY + 1, 20);
			if (GameScreen.hitTest(winX + 1, winY + 1, 41, winH - 1)) {
				GameScreen.clearPointer();
				// A tap on the window clears the pointer and sends a fixed request string through
				// GameScreen.connection.
				GameScreen.connection.send(GameScreen.connection, "S:13015&0&1");
			}
			for (int u = 0; u < GameScreen.currentMap.markerCount; u++) {
				// Marker cells are row-major tile indices: with 50 columns, cell 123 is column 23,
				// row 2, drawn at startX + 69, startY + 6. A dot is drawn only if it falls inside
				// the window, edges included, and it blinks between blue and white every three
				// frames.
				int dx = startX + GameScreen.currentMap.markerCells[u] % GameScreen.currentMap.columns * 3;
				int dy = startY + GameScreen.currentMap.markerCells[u] / GameScreen.currentMap.columns * 3;
				if (dx >= winX && dy >= winY && dx <= winX + 43 && dy <= winY + winH) {
					GameScreen.graphics.setColor(GameScreen.frameCount / 3 % 2 == 0 ? 0xff : 0xffffff);
					GameScreen.graphics.fillRect(dx, dy, 3, 3);
				}
			}
			if (GameScreen.mapIcons != null) {
				for (int u = 0; u < GameScreen.mapIcons.length; u++) {
					// Icons in state 1 are skipped. Kind 2 is drawn magenta and the others yellow,
					// and kinds 0 to 3 also get icon 3 + kind from sheet 0.
					if (GameScreen.mapIcons[u] == null || GameScreen.mapIcons[u].state == 1) {
						continue;
					}
					int dx = startX + GameScreen.mapIcons[u].cell % GameScreen.currentMap.columns * 3;
					int dy = startY + GameScreen.mapIcons[u].cell / GameScreen.currentMap.columns * 3;
					if (dx >= winX && dy >= winY && dx <= winX + 43 && dy <= winY + winH) {
						int color = 0xffff00;
						switch (GameScreen.mapIcons[u].kind) {
						case 0:
							color = 0xffff00;
							break;
						case 2:
							color = 0xff00ff;
							break;
						}
						BaseScreen.fillRect(dx, dy, 3, 3, color);
						if (GameScreen.mapIcons[u].kind >= 0 && GameScreen.mapIcons[u].kind <= 3) {
							ImageDrawer.draw(GameScreen.graphics, GameScreen.getIcon(0, 3 + GameScreen.mapIcons[u].kind), dx, dy, 3);
						}
					}
				}
			}
			if (Monster.all != null) {
				for (int u = 0; u < Monster.all.length; u++) {
					if (Monster.all[u] == null || !Monster.all[u].isAlive(false)) {
						continue;
					}
					// Monsters and actors carry pixel positions, so they are scaled by 3 /
					// tileSize onto the minimap; only living monsters and actors with hp above 0
					// are shown.
					int dx = startX + Monster.all[u].posX * 3 / GameMIDlet.tileSize;
					int dy = startY + Monster.all[u].posY * 3 / GameMIDlet.tileSize;
					if (dx >= winX && dy >= winY && dx <= winX + 43 && dy <= winY + winH) {
						BaseScreen.fillRect(dx, dy, 3, 3, 0xff0000);
					}
				}
			}
			for (Enumeration en = GameScreen.actors.elements(); en.hasMoreElements();) {
				Actor actor;
				if ((actor = (Actor) en.nextElement()).hp > 0) {
					int dx = startX + actor.posX * 3 / GameMIDlet.tileSize;
					int dy = startY + actor.posY * 3 / GameMIDlet.tileSize;
					if (dx >= winX && dy >= winY && dx <= winX + 43 && dy <= winY + winH) {
						GameScreen.graphics.setColor(Player.markerColor(actor));
						GameScreen.graphics.fillRect(dx, dy, 3, 3);
					}
				}
			}
			GameScreen.graphics.setColor(GameScreen.frameCount / 3 % 2 == 0 ? 0 : 0xffffff);
			// The player's own 4 px square is drawn last so it stays on top, blinking black and
			// white.
			GameScreen.graphics.fillRect(startX + tileX * 3, startY + tileY * 3, 4, 4);
			d = winY + winH;
			GameScreen.resetClip();
			anchorX = GameScreen.screenWidth - 50;
			Image cornerImage = BaseScreen.loadImage(38);
			ImageDrawer.draw(GameScreen.graphics, cornerImage, anchorX, 0, 20);
			// The corner image is drawn once normally and once mirrored (transform 2) to its
			// right, framing the window.
			ImageDrawer.drawTransformed(GameScreen.graphics, cornerImage, 2, anchorX + cornerImage.getWidth(), 0, 20);
		}
		int clockY = 4;
		// The clock sits 23 px left of the minimap when the minimap is shown, and 20 px from the
		// right edge otherwise.
		int rightX = SaveStore.getSlot(2) == 0 ? winX - 23 : GameScreen.screenWidth - 20;
		Image digits;
		if ((digits = BaseScreen.loadImage(36)) != null) {
			int digitW = digits.getWidth() / 10;
			// The part above 100 and the last two digits are drawn on either side of cell 7 of
			// image 21, which is ':' in symbols. For 1305 that is "13", the colon, then "0" and
			// "5".
			ImageDrawer.drawFrame(GameScreen.graphics, digits, GameScreen.clockTime / 100, rightX - digitW / 2, clockY, digitW, 24);
			Image symbolImage;
			int symbolW = (symbolImage = BaseScreen.loadImage(21)).getWidth() / symbols.length;
			ImageDrawer.drawRegion(GameScreen.graphics, symbolImage, symbolW * 7, 0, symbolW, symbolImage.getHeight(), 0, rightX - digitW / 2, clockY, 20);
			int minuteX = rightX + (symbolW - 2);
			// minutes are always shown with two digits
			if (GameScreen.clockTime % 100 < 10) {
				ImageDrawer.drawFrame(GameScreen.graphics, digits, 0, minuteX, clockY, digitW, 20);
				minuteX += digitW;
			}
			ImageDrawer.drawFrame(GameScreen.graphics, digits, GameScreen.clockTime % 100, minuteX, clockY, digitW, 20);
		}
		if (GameScreen.currentMap.nameImage != null) {
			// A map name image narrower than the window is centred under it; a wider one is
			// right-aligned at the screen edge.
			if (GameScreen.currentMap.nameImage.getWidth() < 43) {
				ImageDrawer.draw(GameScreen.graphics, GameScreen.currentMap.nameImage, GameScreen.screenWidth - 21 - 3, d + 3, 1 | 16);
			} else {
				ImageDrawer.draw(GameScreen.graphics, GameScreen.currentMap.nameImage, GameScreen.screenWidth, d + 3, 24);
			}
			d += GameScreen.lineHeight;
		}
		rightX = GameScreen.screenWidth - 20;
		d += 4;
		Image image;
		int coordDigitW = (image = BaseScreen.loadImage(36)).getWidth() / 10;
		// The x coordinate is shown as the tile index plus 1 and y as the tile index, separated by
		// a comma glyph.
		ImageDrawer.drawFrame(GameScreen.graphics, image, GameScreen.player.posX / GameMIDlet.tileSize + 1, rightX - (coordDigitW << 1), d, coordDigitW, 20);
		drawGlyph(',', 3 + rightX, d, 1 | 16);
		ImageDrawer.drawFrame(GameScreen.graphics, image, GameScreen.player.posY / GameMIDlet.tileSize, rightX + coordDigitW, d, coordDigitW, 20);
		d += 10;
		if (GameScreen.mode == GameScreen.SCREEN_GAME) {
			int y = d;
			int x = 10;
			if (GameScreen.instance.questInfo != null) {
				int rowY = y - 5;
				// The primary quest counter is drawn right-aligned 22 px from the edge using value
				// % 10000, with its label to the left of the digits. x then holds the label's left
				// edge, for the mail icon.
				if (game.questInfo.primaryValue > 0 && game.questInfo.primaryText != null) {
					int digitW = (digits = BaseScreen.loadImage(36)).getWidth() / 10;
					int labelX;
					rowY += (GameScreen.lineHeight - 10) / 2;
					anchorX = GameScreen.screenWidth - 22;
					x = ImageDrawer.drawFrame(GameScreen.graphics, digits, game.questInfo.primaryValue % 10000, labelX = anchorX, rowY + 2, digitW, 24);
					labelX -= x + 13;
					BaseScreen.drawText(game.questInfo.primaryText, labelX, rowY + 1 - (GameScreen.lineHeight - 10) / 2, BaseScreen.textColor);
					// When the label ends with icon tag 21 and a pointer is present, tapping that
					// icon clears the pointer and sends a fixed request string.
					if (GameScreen.hasPointer() && game.questInfo.primaryText.endsWith(BaseScreen.iconTag(0, 21))) {
						image = GameScreen.getIcon(0, 21);
						if (GameScreen.hitTest(labelX, rowY + 1, image.getWidth(), image.getHeight())) {
							GameScreen.pointerX = 0;
							GameScreen.pointerY = 0;
							GameScreen.connection.send(GameScreen.connection, "S:15917&1");
						}
					}
					// Values of 10000 or more get icon 51 at the right; smaller ones get icons 23
					// and 22 side by side.
					if (game.questInfo.primaryValue / 10000 > 0) {
						BaseScreen.drawIcon(GameScreen.screenWidth - 10, rowY, 0, 51, 24);
					} else {
						for (int i = 0; i < 2; i++) {
							BaseScreen.drawIcon((GameScreen.screenWidth - 2) - i * 10, rowY, 0, 23 - i, 24);
						}
					}
					x = labelX;
				} else {
					x = GameScreen.screenWidth - 10;
				}
			}
			// The mail icon shows on alternate five-frame spans and is placed left of whatever the
			// quest row left in x.
			if (game.hasMail) {
				image = GameScreen.getIcon(0, 7);
				if (GameScreen.frameCount / 5 % 2 == 0) {
					ImageDrawer.draw(GameScreen.graphics, image, x - 10, y, 24);
				}
				int mailX = x - 10 - image.getWidth();
				if (GameScreen.hitTest(mailX, y, image.getWidth(), image.getHeight())) {
					// Remote mail opens only above VIP level 1. Lower levels get a notice.
					if (GameScreen.player.vipLevel > 1) {
						GameScreen.clearPointer();
						GameScreen.connection.send(GameScreen.connection, "S:13211");
					} else {
						game.showNotice("Kiểm tra thư từ xa chỉ mở từ VIP2", false);
					}
				}
				// y moves down 12 px when the mail icon or a quest row took this line; x above 10
				// means the quest row set it.
				y += 12;
			} else if (x > 10) {
				y += 12;
			}
			if (GameScreen.instance.questInfo != null) {
				// drawTracker returns whether it drew, and only then is its 14 px row reserved.
				if (GameScreen.instance.questInfo.drawTracker(y + 2)) {
					y += 14;
				}
				int rowY = y - 2;
				boolean hasSecondary = false;
				if (game.questInfo.secondaryValue > 0 && game.questInfo.secondaryText != null) {
					hasSecondary = true;
					int digitW = (digits = BaseScreen.loadImage(36)).getWidth() / 10;
					int valueW;
					rowY += (GameScreen.lineHeight - 10) / 2;
					anchorX = GameScreen.screenWidth - 22;
					valueW = ImageDrawer.drawFrame(GameScreen.graphics, digits, game.questInfo.secondaryValue % 10000, anchorX, rowY + 2, digitW, 24);
					int labelX;
					// A label starting with the κ tag carries a three-digit icon code in
					// characters 1 to 3: code / 100 is the sheet and code % 100 the icon, so
					// "κ009" is sheet 0, icon 9. The label is placed so that icon and the digits
					// fit; other labels get a fixed 50 px.
					if (game.questInfo.secondaryText.startsWith("\u03ba")) {
						int iconCode = Integer.parseInt(game.questInfo.secondaryText.substring(1, 4));
						labelX = anchorX - (GameScreen.getIcon(iconCode / 100, iconCode % 100).getWidth() + 2 + valueW);
					} else {
						labelX = anchorX - (valueW + 50);
					}
					BaseScreen.drawText(game.questInfo.secondaryText, labelX, rowY - (GameScreen.lineHeight - 10) / 2, BaseScreen.textColor);
					if (game.questInfo.secondaryValue / 10000 > 0) {
						BaseScreen.drawIcon(GameScreen.screenWidth - 10, rowY, 0, 51, 24);
					} else {
						for (int i = 0; i < 2; i++) {
							BaseScreen.drawIcon((GameScreen.screenWidth - 2) - i * 10, rowY, 0, 23 - i, 24);
						}
					}
				}
				if (hasSecondary) {
					y += 14;
				}
			}
			if (GameScreen.player.isCriminal()) {
				BaseScreen.drawText("Điểm tội ác" + ":" + GameScreen.player.crimePoints, GameScreen.screenWidth - 5, y,
						BaseScreen.paletteColor(11), BaseScreen.paletteColor(8), 24, false);
				y += GameScreen.lineHeight;
			}
			if (GameScreen.countdownActive) {
				// Remaining seconds are the stored end time minus the current time in whole
				// seconds; once that reaches 0 or less, the flag is cleared after this last draw.
				int secondsLeft = game.countdownEnd - (int) (System.currentTimeMillis() / 1000);
				GameScreen.graphics.setColor(BaseScreen.textColor);
				TextUtil.drawString("Giờ đếm ngược" + secondsLeft + " s", GameScreen.screenWidth - 5, y, 24);
				if (secondsLeft <= 0) {
					GameScreen.countdownActive = false;
				}
				y += GameScreen.lineHeight;
			}
		}
	}

	/**
	 * Draws the equipment workshop for the tab in BaseScreen.tab. Tab 0 is the rate-and-stones
	 * page and tab 4 moves properties from a source item to a target item. Tabs 1 to 3 hand off to
	 * drawInlay, drawRefine and drawIdentify. Each tab wraps selection over its rows and forces it
	 * to 0 while no item is placed, so only the item slot can be focused then.
	 */
	public final void drawEquipMenu() {
		showMessage(Strings.forgeTitle, false);
		int y = BaseScreen.contentTop + 5;
		switch (BaseScreen.tab) {
		case 0: {
			// Tab 0 has rows 0 to 2, plus row 3 when maxProtection is positive.
			BaseScreen.selection = ArrayUtil.wrapIndex(BaseScreen.selection, game.maxProtection > 0 ? 3 : 2);
			if (game.forgeItem == null) {
				BaseScreen.selection = 0;
			}
			Item item = Item.get(game.forgeMaterials, 0);
			drawSlotButton(item, Strings.forgeSlotLabels[0], 25, y, BaseScreen.textColor, false,
					item != null ? new StringBuffer().append(item.count).append("/1").toString() : null, null);
			y += BaseScreen.rowHeight;
			if (drawSlotButton(game.forgeItem, "Thêm trang bị", 25, y, BaseScreen.textColor, BaseScreen.selection == 0, null, null)) {
				BaseScreen.selection = 0;
			}
			y += 10 + BaseScreen.rowHeight;
			if (drawButton("Cường hoá", 25, y, 67, BaseScreen.selection == 1)) {
				BaseScreen.selection = 1;
				GameScreen.pendingAction = 131072;
			}
			// Each stone adds 5 points to the base rate, capped at 100: base 40 with 3 stones
			// shows 55 %.
			int successRate = Math.min(100, 5 * game.stoneCount + game.baseSuccessRate);
			drawLabeledRow(97, y, "Tỉ lệ thành công:", new StringBuffer().append(successRate).append(" %").toString(), false);
			int rowShift = GameScreen.screenHeight < 300 ? -5 : 0;
			y += BaseScreen.rowHeight + rowShift;
			String stoneLabel = Strings.forgeSlotLabels[1];
			if ((item = Item.get(game.forgeMaterials, 1)) != null) {
				stoneLabel = new StringBuffer().append(item.getName()).append(" ").append(game.stoneCount).append("/4").toString();
			}
			// The stone button shows the stone's name with stoneCount/4 once a stone is placed;
			// tapping it opens the item picker.
			if (drawButton(stoneLabel, 25, y, 180, BaseScreen.selection == 2)) {
				BaseScreen.selection = 2;
				GameScreen.openItemPicker();
			}
			y += BaseScreen.rowHeight + rowShift;
			// The protection row is a hand-drawn checkbox: a framed 13 px square that gets a
			// coloured fill while protectionOn is set, followed by its label and the protection
			// amount. Focusing the row shows a long tooltip; tapping anywhere on it selects it and
			// opens the picker.
			if (game.maxProtection > 0) {
				if (BaseScreen.selection == 3) {
					drawSmallButton(20, y, GameScreen.screenWidth / 2 + 25);
					game.drawTooltip("Khi cường hoá trang bị cấp 7 trở lên, mỗi lần cường hoá có thể thêm biện pháp bảo vệ, trong trạng thái bảo vệ, nếu cường hoá thất bại, cấp trang bị sẽ không nhận tổn thất, bạn cần bỏ ra 1 số lượng Thuỷ tinh tím nhất định, số lượng sử dụng bảo vệ càng nhiều, giá càng cao!", GameScreen.screenWidth / 2, y);
				}
				if (GameScreen.hitTest(20, y, GameScreen.screenWidth / 2 + 25, 22)) {
					BaseScreen.selection = 3;
					GameScreen.openItemPicker();
				}
				BaseScreen.drawRect(20, y, 15, 15, 4999232);
				BaseScreen.drawLine(20, y + 15, 35, y + 15, 13355448);
				BaseScreen.fillRect(21, y + 1, 13, 13, BaseScreen.paletteColor(11));
				BaseScreen.drawRect(21, y + 1, 13, 13, 131328);
				if (game.protectionOn) {
					BaseScreen.fillRect(21, y + 3, 13, 13, BaseScreen.paletteColor(4));
				}
				BaseScreen.textMode = 0;
				BaseScreen.drawText("Bảo hộ tăng thêm", 45, y, BaseScreen.paletteColor(game.protectionOn ? 3 : 11));
				drawSlotIcon(55 + TextUtil.width("Bảo hộ tăng thêm"), y, 1, game.maxProtection, true);
				y += BaseScreen.rowHeight + rowShift;
			}
			drawLabeledRow(25, y, "Chi tiêuVàng:", new StringBuffer().append(game.forgeCost).toString(), false);
			y += BaseScreen.rowHeight - 5;
			String effectText = new StringBuffer().append("Hiệu quả:").append(game.forgeEffect).toString();
			// Tall screens show the effect text in a box below; short screens wrap it into the
			// right third of the page beside the rows.
			if (GameScreen.screenHeight > 300) {
				drawTitledBox(effectText, y, (GameScreen.screenHeight - y) - BaseScreen.bottomMargin);
			} else {
				int xL = (GameScreen.screenWidth << 1) / 3 - 10;
				BaseScreen.textMode = 0;
				BaseScreen.drawLines(TextUtil.wrap(effectText, (GameScreen.screenWidth - xL) - 15), xL, BaseScreen.contentTop + 10, 10,
						BaseScreen.textColor);
				BaseScreen.textMode = 1;
			}
			String leftLabel = "Xác nhận";
			if (BaseScreen.selection == 0) {
				leftLabel = game.forgeItem != null ? "Thay đổi" : "Thêm";
			}
			drawSoftKeys(leftLabel, "Quay lại");
			break;
		}
		case 1:
			drawInlay(25, y);
			break;
		case 2:
			drawRefine(25, y);
			break;
		case 3:
			drawIdentify(25, y);
			break;
		case 4: {
			BaseScreen.selection = ArrayUtil.wrapIndex(BaseScreen.selection, 2);
			if (game.forgeItem == null) {
				BaseScreen.selection = 0;
			}
			if (drawSlotButton(game.forgeItem, "Thêm trang bị gốc", 25, y, BaseScreen.textColor,
					BaseScreen.selection == 0, null, null)) {
				BaseScreen.selection = 0;
			}
			// On tab 4 the left key reads "Thêm" when the focused slot is empty by this check (the
			// source item on row 0, forgeMaterials entry 0 on row 1) and "Thay đổi" otherwise.
			BaseScreen.leftSoftKey = BaseScreen.selection == 0 && game.forgeItem == null || BaseScreen.selection == 1
					&& Item.get(game.forgeMaterials, 0) == null ? "Thêm" : "Thay đổi";
			y += BaseScreen.rowHeight;
			// The target row can be focused only after a source item is placed.
			if (drawSlotButton(game.targetItem, "Thêm trang bị mục tiêu", 25, y, BaseScreen.textColor,
					BaseScreen.selection == 1, null, null) && game.forgeItem != null) {
				BaseScreen.selection = 1;
			}
			y += BaseScreen.rowHeight;
			if (drawButton("Di hồn", 25, y, 67, BaseScreen.selection == 2)) {
				BaseScreen.selection = 2;
				GameScreen.pendingAction = 131072;
			}
			y += BaseScreen.rowHeight - 5;
			drawLabeledRow(25, y, Strings.costLabel, new StringBuffer().append(game.transferCost).toString(), false);
			y += BaseScreen.rowHeight - 5;
			int helpHeight = GameScreen.screenHeight - y - BaseScreen.bottomMargin;
			drawOutlinedRect(25, y, GameScreen.screenWidth - 50, helpHeight);
			BaseScreen.drawWrappedText("1:Di hồn có thể đem tất cả thuộc tính của trang bị cũ di chuyển đến trang bị mới, trừ thuộc tính giám định, bao gồm cấp cường hoá, thuộc tính bảo thạch và tinh luyện./n2:Chỉ có thể di hồn từ trang bị cấp thấp đến trang bị cấp cao./n3:Chỉ có trang bị cùng bộ phận mới có thể tiến hành di hồn./n4:Trang bị mục tiêu cuối cùng sẽ bị khoá.", 29, y + 4, helpHeight / GameScreen.lineHeight, BaseScreen.textColor);
			drawSoftKeys(BaseScreen.leftSoftKey, "Quay lại");
			break;
		}
		}
	}

	/**
	 * Draws the search form: a title row with the current search text in a box, then one stepper
	 * row per Strings.searchOptions entry. The rows are spaced by dividing the frame height by the
	 * number of rows that fit, so they spread to fill it.
	 */
	public void drawSearchMenu() {
		showMessage("Tìm hàng", true);
		int y = BaseScreen.contentTop + 3;
		int frameHeight = GameScreen.screenHeight - y - 30;
		int rowCount = countRowsInFrame(y, frameHeight);
		y += 5;
		// With a 257 px frame and rowHeight 30, 8 rows fit, and the step is (257 - 6) / 8 = 31 px.
		int rowStep = (frameHeight - 6) / rowCount;
		int rowY = y;
		int x = 25;
		BaseScreen.drawText(Strings.searchLabels[0], x, y, 20,
				BaseScreen.selection == 0 ? BaseScreen.highlightColor : BaseScreen.textColor);
		BaseScreen.drawBox(75, y, GameScreen.screenWidth / 2, rowStep / 2, BaseScreen.textColor, BaseScreen.textColor);
		BaseScreen.drawText(GameScreen.instance.searchTitle, 80, y, 20, BaseScreen.highlightColor);
		for (int i = 0; i < Strings.searchOptions.length; i++) {
			rowY += rowStep;
			// Entry 0 of each option row is its label, so a filter value is shifted by one. Filter
			// 0 shows entry 1, and filter 1 shows entry 2.
			int value = GameScreen.instance.searchIndices[i + 1] + 1;
			String text = Strings.searchOptions[i][value];
			drawOptionRow(Strings.searchOptions[i][0], text, x, rowY + 5, BaseScreen.selection == i + 1);
		}
		drawSoftKeys("Tìm", "Quay lại");
	}

	/**
	 * Gem socketing tab: the equipment slot followed by its three gem sockets.
	 */
	private void drawInlay(int x, int y) {
		// Selection covers the item slot (0) and the three sockets (1 to 3), wrapped, and is
		// forced to 0 until an item is placed.
		BaseScreen.selection = ArrayUtil.wrapIndex(BaseScreen.selection, 3);
		if (this.game.forgeItem == null) {
			BaseScreen.selection = 0;
		}
		if (drawSlotButton(this.game.forgeItem, "Thêm trang bị", 25, y, BaseScreen.textColor,
				BaseScreen.selection == 0, null, null)) {
			BaseScreen.selection = 0;
		}
		y += BaseScreen.rowHeight;
		for (int i = 0; i < 3; i++) {
			String socketLabel = "";
			// Each socket label names the gem type the socket accepts when socketTypes is known;
			// otherwise the label is empty.
			if (this.game.socketTypes != null) {
				socketLabel = new StringBuffer().append(socketLabel).append("Có thể khảm vào").append(Strings.gemTypeNames[this.game.socketTypes[i]]).toString();
			}
			Item item = Item.get(this.game.socketGems, i);
			// A socket opens the picker only once both the socket list and an item exist.
			if (drawSlotButton(item, socketLabel, 25, y, BaseScreen.textColor, BaseScreen.selection == 1 + i, null, null)
					&& this.game.socketGems != null && this.game.forgeItem != null) {
				BaseScreen.selection = 1 + i;
				GameScreen.openItemPicker();
			}
			if (BaseScreen.selection == 1 + i && item != null) {
				this.game.drawTooltip(item.description, GameScreen.screenWidth / 2, y);
			}
			y += BaseScreen.rowHeight;
		}
		drawLabeledRow(25, y + 5, "Chi tiêuVàng:", new StringBuffer().append(this.game.inlayCost).toString(), false);
		String leftLabel = "Thêm";
		// On a socket the left key offers removal when a gem is set and inlaying when the socket
		// is empty; on the item slot it offers adding, or changing once the slot is filled.
		if (BaseScreen.selection > 0) {
			leftLabel = Item.get(this.game.socketGems, -1 + BaseScreen.selection) != null ? "Bỏ" : "Khảm nạm";
		} else if (this.game.forgeItem != null) {
			leftLabel = "Thay đổi";
		}
		drawSoftKeys(leftLabel, "Quay lại");
	}

	/**
	 * Draws the identify tab: the card slot, the item slot and four effect rows. focusIndex 0 is
	 * the item slot and 1 to 4 are the effect rows; its upper bound is the placed item's imageId -
	 * 1, or 0 with no item.
	 */
	private void drawIdentify(int x, int y) {
		int maxIndex;
		if (game.equipSlot == null) {
			BaseScreen.focusIndex = 0;
			maxIndex = 0;
		} else {
			maxIndex = game.equipSlot.imageId - 1;
		}

		BaseScreen.focusIndex = ArrayUtil.clamp(BaseScreen.focusIndex, maxIndex);

		// The card shown is the entry at focusIndex - 1, so it changes with the focused effect
		// row.
		Item diagCard = Item.get(game.identifyCards, BaseScreen.focusIndex - 1);
		drawSlotButton(diagCard, "Thẻ giám định(Tự động)", 25, y, BaseScreen.textColor, false,
				((diagCard != null) ? (diagCard.level + "/" + 1) : null), null);
		y += BaseScreen.rowHeight;
		if (drawSlotButton(game.equipSlot, "Thêm trang bị", 25, y, BaseScreen.textColor,
				BaseScreen.focusIndex == 0, null, null)) {
			BaseScreen.focusIndex = 0;
		}
		BaseScreen.leftSoftKey = null;
		if (BaseScreen.focusIndex == 0) {
			BaseScreen.leftSoftKey = ((game.equipSlot == null) ? "Thêm" : "Thay đổi");
		}

		y += BaseScreen.rowHeight;
		int step = GameScreen.screenHeight / 10;
		for (int i = 0; i < 4; i++) {
			if (drawLabeledRow(25, y, "Hiệu quả:", (game.identifyEffects != null) ? game.identifyEffects[i] : null, false)) {
				BaseScreen.focusIndex = i + 1;
			}
			// Only rows up to identifiedCount + 1 can be focused: with 2 identified, focusing the
			// fourth row jumps back to the third. The identify key appears only on the row right
			// after the identified ones, where i equals identifiedCount.
			if (BaseScreen.focusIndex == i + 1) {
				if (i > game.identifiedCount) {
					BaseScreen.focusIndex = game.identifiedCount + 1;
				} else {
					drawTitleBar(y);
				}
				BaseScreen.leftSoftKey = ((i == game.identifiedCount) ? "Giám định" : null);
			} 
			y += step;

		}

		// Short screens move the cost line to the top of the right half so it fits.
		if (GameScreen.screenHeight < 300) {
			x = GameScreen.screenWidth / 2;
			y = BaseScreen.contentTop + 10;
		}

		drawLabeledRow(x, y + 5, "Chi tiêuVàng:", game.identifyCost + "", false);
		drawLeftLabel("Quay lại");

	}

	/**
	 * Draws the refine tab: the material slot, the item slot and three effect rows, focused as 1
	 * to 3. On the item slot the left key offers add or change. On an effect row it shows one
	 * label for an empty effect and another for one that already has a value.
	 */
	private void drawRefine(int x, int y) {

		BaseScreen.focusIndex = ArrayUtil.clamp(BaseScreen.focusIndex, 3);

		if (game.equipSlot == null) {
			BaseScreen.focusIndex = 0;
		}
		drawSlotButton(game.refineMaterial, Strings.texts[0], 25, y, BaseScreen.textColor, false,
				((game.refineMaterial != null) ? (game.refineMaterial.level + "/" + 1) : null), null);
		y += BaseScreen.rowHeight;
		if (drawSlotButton(game.equipSlot, "Thêm trang bị", 25, y, BaseScreen.textColor,
				BaseScreen.focusIndex == 0, "", null)) {
			BaseScreen.focusIndex = 0;
		}

		String labelText = ((game.equipSlot == null) ? "Thêm" : "Thay đổi");
		y += BaseScreen.rowHeight;
		int step = GameScreen.screenHeight / 10;

		for (int i = 0; i < 3; i++) {
			GameScreen.graphics.setColor(BaseScreen.textColor);
			String descText = null;
			if (game.refineEffects != null) {
				// An empty effect string shows Strings.texts[1] in its place.
				descText = (game.refineEffects[i].equals("") ? Strings.texts[1] : game.refineEffects[i]);
			}

			if (drawLabeledRow(25, y, Strings.texts[2], descText, false)) {
				BaseScreen.focusIndex = i + 1;
			}

			if (BaseScreen.focusIndex == i + 1) {
				drawTitleBar(y);
				labelText = ((game.refineEffects != null) && game.refineEffects[i].equals("") ? "Tinh luyện" : "Luyện lại");
			}

			y += step;
		}

		drawLabeledRow(25, y + 5, "Chi tiêuVàng:", game.refineCost + "", false);
		drawSoftKeys(labelText, "Quay lại");
	}

	/**
	 * Draws sprite 2208 centred on the screen.
	 */
	public static void showDialog() {
		Sprite frame = GameScreen.getSprite(2208);
		int x = GameScreen.screenWidth / 2;
		int y = GameScreen.screenHeight / 2;

		Painter.drawSprite(frame, x, y);
	}

	/**
	 * Draws an item slot: the icon cell, a framed label and, when selected, the selection frame. A
	 * null item or one of kind 0 shows nullLabel; kind -1 shows neither label nor icon; other
	 * items show their name and icon. Returns whether the 60 by 20 area at (x, y) was tapped,
	 * which covers the icon and the start of the label.
	 */
	public final boolean drawSlotButton(Item item, String nullLabel, int x, int y,
			int color, boolean selected, String countSuffix, String subText) {
		isIconHit(x, y);
		String label;
		if (item != null && item.kind != 0) {
			if (item.kind == -1) {
				label = null;
			} else {
				label = item.getName();
				short badgeIndex = -1;
				// countSuffix "NUM" puts item.level in the digit badge instead of adding text; any
				// other non-null suffix, such as "3/1", is appended to the name.
				if (countSuffix != null) {
					if (countSuffix.equals("NUM")) {
						badgeIndex = item.level;
					} else {
						label = label + countSuffix;
					}
				}

				drawBadgedImage(x, y, item.sheetX, item.sheetY,
						BaseScreen.paletteColor(item.imageId),
						item.isEquipped(), -1, badgeIndex);
			}
		} else {
			label = nullLabel;
		}

		drawCheckButton(x + 40 - 10, y + 2, TextUtil.width(label) + 20, selected);
		BaseScreen.drawText(label, x + 40, y + 2, color);
		if (selected) {
			drawSelectFrame(x, y);
		}

		return GameScreen.hitTest(x, y, 60, 20);
	}

	/**
	 * Draws the auto options page. Row 0 picks a group: 0 means all and k means groupNames[k - 1].
	 * Rows 1 onward step through Strings.optionValues. Each row's current choice lives in
	 * game.selectedRows at that row's focus index.
	 */
	public final void drawAutoOptions() {
		int slotCount = Strings.optionNames.length;
		BaseScreen.focusIndex = ArrayUtil.clamp(BaseScreen.focusIndex, slotCount);
		// Row 0 is bounded by tradeList.length, one past its last index, which leaves room for the
		// extra all choice; the other rows stop at their last value.
		int maxItem = BaseScreen.focusIndex == 0 ? game.tradeList.length
				: Strings.optionValues[BaseScreen.focusIndex - 1].length - 1;
		game.selectedRows[BaseScreen.focusIndex] = ArrayUtil.clamp(game.selectedRows[BaseScreen.focusIndex], maxItem);
		showMessage(Strings.headers[0], false);
		int rowY = BaseScreen.contentTop - 5;
		int rowHeight = GameScreen.screenHeight / 11;
		int contentWidth = GameScreen.screenWidth / 2 + 20;
		int contentX = (GameScreen.screenWidth - contentWidth) / 2 - 25;
		BaseScreen.textMode = 0;
		BaseScreen.drawText(Strings.headers[1], GameScreen.screenWidth / 2, rowY,
				17, BaseScreen.textColor);
		BaseScreen.textMode = 1;
		rowY += rowHeight;
		rowY -= 3;
		if (pressStepper(BaseScreen.focusIndex == 0, contentX, rowY, contentWidth + 50)) {
			BaseScreen.focusIndex = 0;
		}

		String value = "Không";
		// With no groups the row shows "Không" whatever the stored choice.
		if (game.groupNames.length > 0) {
			// A group choice above the number of groups is reset to 0, the all choice.
			if (game.selectedRows[0] > game.groupNames.length) {
				game.selectedRows[0] = 0;
			}

			value = game.selectedRows[0] == 0 ? "Toàn bộ" : game.groupNames[game.selectedRows[0] - 1];
		}

		if (drawCheckButton(GameScreen.screenWidth / 2 - contentWidth / 2, rowY + 1,
				contentWidth, BaseScreen.focusIndex == 0)) {
			BaseScreen.focusIndex = 0;
		}
		BaseScreen.drawText(value, GameScreen.screenWidth / 2, rowY + 1, 17,
				BaseScreen.textColor);
		rowY += rowHeight;
		drawOutlinedRect(15, rowY, GameScreen.screenWidth - 30,
				GameScreen.screenHeight - rowY - 25);
		rowY += 10;

		for (int i = 0; i < Strings.optionNames.length; ++i) {
			if (game.selectedRows[i + 1] >= Strings.optionValues[i].length) {
				game.selectedRows[i + 1] = 0;
			}

			drawOptionRow(Strings.optionNames[i],
					Strings.optionValues[i][game.selectedRows[i + 1]], 50,
					rowY, BaseScreen.focusIndex == i + 1);
			if (GameScreen.hitTest(contentX, rowY, GameScreen.screenWidth - 30,
					GameScreen.lineHeight)) {
				BaseScreen.focusIndex = i + 1;
			}

			rowY += rowHeight;
		}
		drawSoftKeys("Auto", "Thoát");
	}

	/**
	 * Draws a value px wide bar from a 32 px image: up to 32 px as is, anything beyond that
	 * mirrored after it. value 50 draws 32 px normally, then 18 px taken from x 14 of the image.
	 */
	private static void drawIconBar(int x, int y, int value, Image image) {
		int imageWidth = 32;
		int clipWidth = 0;
		if (value <= 32) {
			imageWidth = value;
		} else {
			clipWidth = value - 32;
		}

		if (imageWidth > 0) {
			ImageDrawer.drawRegion(GameScreen.graphics, image, 0, 0, imageWidth, image.getHeight(), 0, x, y, 20);
		}

		// the part beyond 32 pixels is drawn mirrored
		if (clipWidth > 0) {
			ImageDrawer.drawRegion(GameScreen.graphics, image, 32 - clipWidth, 0, clipWidth, image.getHeight(), 2,
					x + imageWidth, y, 20);
		}

	}

	/**
	 * Draws the bottom HUD: a symmetric base built from image 30 and its mirror, and a centre
	 * button that posts 1024 when tapped. It adds HP, MP and EXP bars, the eight quick slots with
	 * cooldown wedges and counts, and the player's own bars. Every scale value is out of 25.
	 */
	public final void drawScreen(Graphics g) {
		Image image = BaseScreen.loadImage(30);
		ImageDrawer.draw(GameScreen.graphics, image, GameScreen.screenWidth/2,GameScreen.screenHeight,40);
		ImageDrawer.drawTransformed(GameScreen.graphics, image,2,GameScreen.screenWidth/2,GameScreen.screenHeight,36);
		
		ImageDrawer.draw(GameScreen.graphics, BaseScreen.loadImage(31), GameScreen.screenWidth/2, GameScreen.screenHeight - 14, 33);
		if(GameScreen.hitTest(GameScreen.screenWidth/2 - 25, GameScreen.screenHeight - 36,50,36)){
			GameScreen.pendingAction = 1024;
		}
		if (GameScreen.player != null) {
			// The HP bar is 212 px at full scale, so hpScale 10 gives 84 px. MP and EXP are 64 px
			// at full and split by drawIconBar into two mirrored halves.
			int hpWidth = 212 * GameScreen.player.hpScale / 25;
			BaseScreen.drawImageRow(BaseScreen.loadImage(33), 0,
					GameScreen.screenWidth / 2 - 106, GameScreen.screenHeight - 3, hpWidth,
					true);
		}

		final Image frame = BaseScreen.loadImage(36);
		ImageDrawer.draw(GameScreen.graphics, BaseScreen.loadImage(32), GameScreen.screenWidth/2, GameScreen.screenHeight, 33);
		if (GameScreen.player != null) {
			ImageDrawer.drawFrame(g, frame, GameScreen.player.avatarFrame, GameScreen.screenWidth / 2 + 5, GameScreen.screenHeight,frame.getWidth()/10, 33);
		}
		int width;
		if (GameScreen.player != null) {
			width = 64 * GameScreen.player.mpScale / 25;
			drawIconBar(GameScreen.screenWidth / 2 - 99, GameScreen.screenHeight - 31, width,
					BaseScreen.loadImage(34));
			width = 64 * GameScreen.player.expScale / 25;
			drawIconBar(GameScreen.screenWidth / 2 + 35, GameScreen.screenHeight - 31, width,
					BaseScreen.loadImage(35));
		}

		// Quick slots start 104 px left of the centre, 19 px apart. After slot 3 an extra 58 px
		// skips over the centre button, so the last four slots sit on the right.
		width = GameScreen.screenWidth / 2 - 104;
		int height = GameScreen.screenHeight - 24;
		// second quick-slot page starts at index 8
		byte alt = (byte) (SaveStore.getSlot(13) == 0 ? 0 : 8);

		int i;
		for (i = 0; i < 8; ++i) {
			// A tap on a slot only sets its key action while the game screen is open.
			if (GameScreen.hitTest(width, height - 3, BaseScreen.iconSize + 3, BaseScreen.iconSize + 3)
					&& GameScreen.mode == GameScreen.SCREEN_GAME) {
				GameScreen.pendingAction = MenuController.keyCodes[i];
			}

			// Slot 7 draws a placeholder icon when it is empty and shows its cooldown wedge even
			// then; the other slots draw nothing when empty.
			if (i == 7) {
				if (game.quickSlotCounts[alt + i] <= 0) {
					BaseScreen.drawIcon(width, height, 4, 10, 20);
				}

				// A slot's own cooldown takes priority; otherwise the shared cooldown is shown
				// against the total from GameScreen.getCount(1).
				if (game.quickSlotCooldowns[alt + i] > 0 && game.quickSlotCooldownMax[alt + i] > 0) {
					drawProgressCircle(g, width - 1, height - 1, game.quickSlotCooldowns[alt + i], game.quickSlotCooldownMax[alt + i]);
				} else if (game.sharedCooldown > 0) {
					drawProgressCircle(g, width - 1, height - 1, game.sharedCooldown, GameScreen.getCount(1));
				}
			}

			if (game.quickSlotCounts[alt + i] > 0) {
				// Type -1 entries map their id through Strings.icons to an icon of sheet 0; other
				// types use the type as the sheet.
				if (game.quickSlotTypes[alt + i] == -1) {
					BaseScreen.drawIcon(width, height - 1, 0, Strings.icons[game.quickSlotIcons[alt + i]],
							20);
				} else {
					BaseScreen.drawIcon(width, height, game.quickSlotTypes[alt + i], game.quickSlotIcons[alt + i],
							20);
				}

				if (game.quickSlotCooldowns[alt + i] > 0 && game.quickSlotCooldownMax[alt + i] > 0) {
					drawProgressCircle(g, width - 1, height - 1, game.quickSlotCooldowns[alt + i],
							game.quickSlotCooldownMax[alt + i]);
				} else if (game.sharedCooldown > 0) {
					drawProgressCircle(g, width - 1, height - 1, game.sharedCooldown, GameScreen.getCount(1));
				}

				// The count digits appear at the slot's bottom-right for every type except 4 and
				// -1.
				if (game.quickSlotTypes[alt + i] != 4 && game.quickSlotTypes[alt + i] != -1) {
					ImageDrawer.drawFrame(g, frame, game.quickSlotDigits[alt + i],
							width + BaseScreen.iconSize - 2, height + BaseScreen.iconSize - 1, frame.getWidth()/10, 40);
				}
			}

			// Each slot is labelled 1 to 8 underneath.
			ImageDrawer.drawFrame(g, frame, i + 1, width + BaseScreen.iconSize / 2,
					GameScreen.screenHeight - 20, frame.getWidth()/10, 33);
			
			width += 19;
			if (i == 3) {
				width += 58;
			}
		}

		if (GameScreen.player != null) {
			GameScreen.player.drawBars(16, GameScreen.screenHeight - 44);
		}
	}

	/**
	 * Draws a text page that scrolls line by line: scrollOffset is the first visible line and
	 * pageCount the number of scroll positions. With 12 lines and room for 8, pageCount is 5, for
	 * offsets 0 to 4. Nothing is drawn while lines is null.
	 */
	public final void drawMissionText(ListMenu menu) {
		if (menu.lines == null) {
			return;
		}
		drawTabs((menu.wrappedText != null) ? menu.wrappedText : new String[] { menu.title },
				false);
		int y = BaseScreen.contentTop + 5;
		int areaHeight = GameScreen.screenHeight - y - BaseScreen.bottomMargin;
		int maxRow = areaHeight / (GameScreen.lineHeight + 2);
		int rows = menu.lines.length > maxRow ? maxRow : menu.lines.length;
		menu.pageCount = (byte) (menu.lines.length > maxRow ? menu.lines.length - maxRow + 1 : 1);
		int rowHeight = GameScreen.lineHeight + 2;
		// textColor is set to 0 for these lines and restored to defaultColor afterwards, because
		// other screens read the same field.
		BaseScreen.textColor = 0;
		for (int i = 0; i < rows; i++) {
			BaseScreen.drawText(menu.lines[menu.scrollOffset + i], 25, y
					+ i * rowHeight, BaseScreen.textColor);
		}
		BaseScreen.textColor = BaseScreen.defaultColor;
		menu.refresh();
	}
	/**
	 * Draws a centred dialog with an optional NPC, paged text and a list of choices. When withNpc
	 * is set but there are no NPCs, or there is no text, it closes the menu instead. A tap on a
	 * choice selects it and posts 131072; the close icon posts 524288, the right soft-key code.
	 */
	public final void drawItemList(ListMenu menu, boolean withNpc) {
		if (!withNpc || GameScreen.npcs != null) {
			if (menu.wrappedText == null) {
				game.closeMenu();
			} else {
				drawBackground();
				int rows = Math.min(6, menu.wrappedText.length);
				// The dialog grows with up to six text lines and 22 px per choice, and it is
				// centred 6 px above the middle.
				int height = 80 + rows * GameScreen.lineHeight
						+ menu.items.size() * 22;
				int y = (GameScreen.screenHeight - height) / 2 - 6;
				int x = drawHeader(y, height);
				int closeX = GameScreen.screenWidth - x - 20;
				Image closeIcon = BaseScreen.loadImage(54);
				ImageDrawer.draw(GameScreen.graphics, closeIcon, closeX, y,
						20);
				if (GameScreen.hitTest(closeX, y, 20, 20)) {
					GameScreen.pendingAction = 524288;
				}

				int itemWidth = GameScreen.screenWidth - 2 * x;
				if (menu.title != null) {
					BaseScreen.drawText(menu.title, GameScreen.screenWidth / 2, y + 13,
							1877247, 0, 17);
					y += 8;
				}

				if (withNpc && menu.lineOffset >= 0
						&& menu.lineOffset < GameScreen.npcs.length) {
					Npc npc = GameScreen.npcs[menu.lineOffset];
					npc.draw(x + 35, y + 15);
				}

				y += 6;
				int textX = x - 30;
				menu.pageCount = (byte) ((menu.wrappedText.length % rows > 0) ? (menu.wrappedText.length / rows + 1)
						: (menu.wrappedText.length / rows));

				for (int line = 0; line < rows; ++line) {
					if (menu.scrollOffset * rows + line >= 0
							&& menu.scrollOffset * rows + line < menu.wrappedText.length) {
						BaseScreen.drawText(
								menu.wrappedText[menu.scrollOffset * rows + line],
								textX + 45, y + 17 + line * GameScreen.lineHeight,
								BaseScreen.textColor);
					}
				}

				int itemLeft = (GameScreen.screenWidth - itemWidth) / 2;
				int itemY = y + (rows * GameScreen.lineHeight + 22);
				// The page counter sits 22 px below the text block, and the choices start 20 px
				// under it, inset 10 px on each side.
				drawCountDisplay(GameScreen.screenWidth / 4, itemY, GameScreen.screenWidth / 2,
						menu.scrollOffset + 1, menu.pageCount);
				itemY += 20;
				itemLeft += 10;
				itemWidth -= 20;
				if (menu.items.size() > 0) {
					for (byte i = 0; i < menu.items.size(); ++i) {
						String val = ((ItemInfo) menu.items.elementAt(i)).body;
						boolean pick = i == menu.selectedIndex;
						if (!pick) {
							drawPanel(itemLeft, itemY, itemWidth, 19);
						} else {
							drawFrameTiles(itemLeft, itemY, itemWidth,
									BaseScreen.loadImage(52), BaseScreen.loadImage(53));
						}

						BaseScreen.drawText(val, itemLeft + 10, itemY + 2, 20, BaseScreen.textColor);
						if (GameScreen.hitTest(itemLeft, itemY, itemWidth, 19)) {
							GameScreen.pendingAction = 131072;
							menu.selectedIndex = i;
						}
						itemY += 22;
					}
				}
			}
		} else {
			game.closeMenu();
		}
	}

	/**
	 * Draws a progress bar a third of the screen wide, centred and 75 px above the bottom margin;
	 * a max of 0 becomes 1.
	 */
	public final void drawBar(int current, int max) {
		int width = GameScreen.screenWidth / 3;
		if (max == 0) {
			max = 1;
		}
		this.drawProgressBar(GameScreen.screenWidth / 2 - width / 2, GameScreen.screenHeight -
				BaseScreen.bottomMargin - 75, width, current, max, (byte)3, false);
	}

	/**
	 * Draws a paged list of menu.entries under tabs, with an optional body text and up to three
	 * column labels above it. pageIndex picks the page and menu.scrollOffset the row within it;
	 * the focused entry becomes ListMenu.focusedItem.
	 */
	public final void drawMissionList(ListMenu menu) {
		drawTabs((menu.wrappedText != null) ? menu.wrappedText : new String[] { menu.title },
				true);
		int y = BaseScreen.contentTop;
		if (!"".equals(menu.body)) {
			// drawLines returns the number of lines drawn, so y moves past the wrapped body plus 4
			// px.
			y += BaseScreen.drawLines(
					TextUtil.wrap(menu.body, GameScreen.screenWidth - 44), 22, y + 2, GameScreen.lineHeight,
					10, BaseScreen.textColor) * GameScreen.lineHeight + 4;
		}

		if (menu.lines != null && menu.lines.length > 0 && !"".equals(menu.lines[0])) {
			int labelY = y + 2;
			String[] labels = menu.lines;
			// The first label is left-aligned and the last right-aligned; a middle label is
			// centred only when there are exactly three.
			if (labels != null && labels.length > 0) {
				drawLabel(labels[0], 22, labelY, 20);
				drawLabel(labels[labels.length - 1], GameScreen.screenWidth - 22, labelY, 24);
				if (labels.length == 3) {
					drawLabel(labels[1], GameScreen.screenWidth / 2, labelY, 17);
				}
			}

			y += 23;
		}

		// The bottom gap uses the previous frame's pageTotal: 50 px leaves room for the page
		// counter, 33 px is used when there is a single page.
		int bottomGap = BaseScreen.pageTotal > 1 ? 50 : 33;
		int areaHeight = GameScreen.screenHeight - bottomGap - y;
		int maxRows = countRowsInFrame(y, GameScreen.screenHeight - y - bottomGap);
		int rowGap = (areaHeight - BaseScreen.rowHeight * maxRows - maxRows) / maxRows;
		y += 3;
		BaseScreen.pageTotal = (byte) (menu.entries.size() / maxRows);
		if (menu.entries.size() % maxRows > 0) {
			BaseScreen.pageTotal++;
		}

		// A pending offset is an absolute entry index, converted to a page and row: 13 with 5 rows
		// per page gives page 2, row 3. It is then reset to -1 so it is applied once.
		if (menu.pendingOffset >= 0 && menu.pendingOffset < menu.entries.size()) {
			BaseScreen.pageIndex = (byte) (menu.pendingOffset / maxRows);
			menu.scrollOffset = (byte) (menu.pendingOffset % maxRows);
			menu.pendingOffset = -1;
		}

		BaseScreen.pageIndex = ArrayUtil.clamp(BaseScreen.pageIndex, BaseScreen.pageTotal - 1);
		if (menu.scrollOffset < 0) {
			menu.scrollOffset = 0;
		} else if (menu.scrollOffset >= maxRows) {
			menu.scrollOffset = (byte) (maxRows - 1);
		}

		if (menu.state == 1) {
			GameScreen.clearPointer();
		}

		byte row = 0;
		for (; row < maxRows; row++) {
			int index = BaseScreen.pageIndex * maxRows + row;
			ItemInfo item = null;
			if (menu.entries != null && index >= 0 && index < menu.entries.size()) {
				item = ((ItemInfo) menu.entries.elementAt(index));
			}

			if (item != null) {
				// Entries with an empty note cannot be focused by a tap, and an empty title
				// suppresses both the click sound and the tooltip.
				if (!"".equals(item.note) && drawToggle(23, y, GameScreen.screenWidth - 46,
						menu.scrollOffset == row)) {
					menu.scrollOffset = row;
					if (!"".equals(item.title)) {
						GameScreen.playClick();
					}
				}

				if (menu.scrollOffset == row) {
					ListMenu.focusedItem = item;
					if (!"".equals(item.title)) {
						game.drawTooltip(item.title, GameScreen.screenWidth / 2, 	y);
					}
				}

				if (menu.kindCode == 10) {
					GameScreen.graphics.setColor(BaseScreen.textColor);
					String body = item.body;
					int textY = y + 5;

					// columns are separated by '&'
					int first;
					// With no '&', first is -1, so the left cell is skipped and the whole body
					// goes to the right. "A&B" puts A left and B right; "A&B&C" also centres B and
					// puts C right.
					if ((first = body.indexOf(38)) != -1) {
						BaseScreen.drawText(body.substring(0, first), 28, textY, GameScreen.graphics.getColor());
					}

					int second;
					if ((second = body.indexOf(38, first + 1)) == -1) {
						BaseScreen.drawText(body.substring(first + 1, body.length()), GameScreen.screenWidth - 28, textY, 24, GameScreen.graphics.getColor());
					} else {
						BaseScreen.drawText(body.substring(first + 1, second), GameScreen.screenWidth / 2, textY, 17, GameScreen.graphics.getColor());
						BaseScreen.drawText(body.substring(second + 1, body.length()), GameScreen.screenWidth - 28, textY, 24, GameScreen.graphics.getColor());
					}
				} else {
					BaseScreen.drawText(item.body, 28, y + 5, BaseScreen.textColor);
				}

				y += BaseScreen.rowHeight + rowGap;
			} else {
				// The list stops at the first missing entry, and a focus on or beyond it is reset
				// to row 0.
				if (menu.scrollOffset >= row) {
					menu.scrollOffset = 0;
				}
				break;
			}
		}

		if (menu.state == 1) {
			GameScreen.clearPointer();
		}

		if (BaseScreen.pageTotal > 1) {
			drawCountDisplay(GameScreen.screenWidth / 4, GameScreen.screenHeight - 50,
					GameScreen.screenWidth / 2, BaseScreen.pageIndex + 1, BaseScreen.pageTotal);
		}

		menu.refresh();
	}

	/**
	 * Draws a task detail view. Kind 26 is a timed prompt: its count in menu.slotIndex drops once
	 * every 12 frames, and on reaching 1 while not busy it posts 131072; its title shows the
	 * remaining count. Other kinds show paged wrapped text with a counter, then the detail lines
	 * from lineOffset and the entries in the remaining space, with a scroll bar.
	 */
	public final void drawTaskDetail(ListMenu menu, int kind) {
		// The text section uses three rows on short screens and five on others.
		int rowCount = GameScreen.screenHeight < 300 ? 3 : 5;
		int y = BaseScreen.contentTop;
		int lineCount = 0;
		if (menu.lines != null) {
			lineCount = menu.lines.length;
		}
		showMessage("Nhiệm vụ cụ thể", false);
		BaseScreen.textColor = 0;

		if (kind == 26) {
			if (GameScreen.frameCount % 12 == 0) {
				if (menu.slotIndex == 1 && !GameScreen.busy) {
					GameScreen.pendingAction = 131072;
				}

				menu.slotIndex = menu.slotIndex <= 0 ? 0 : menu.slotIndex - 1;
			}

			showMessage(menu.title + (menu.slotIndex <= 0 ? "" : "(" + menu.slotIndex + "s)"), false);
			if (menu.lines != null) {
				BaseScreen.drawLines(menu.lines, 17, y, rowCount, BaseScreen.textColor);
			}

			if (!menu.leftAction.equals("")) {
				BaseScreen.drawText("Ấn phím “Xác nhận” trả lời", GameScreen.screenWidth / 2, GameScreen.screenHeight - BaseScreen.bottomMargin + 5,
						33, BaseScreen.textColor);
			}
		} else if (menu.wrappedText != null) {
			// pageCount is a ceiling division of the wrapped lines by rowCount, and scrollOffset
			// counts pages here.
			menu.pageCount = (byte) (menu.wrappedText.length % rowCount > 0 ? menu.wrappedText.length
					/ rowCount + 1 : menu.wrappedText.length / rowCount);
			GameScreen.graphics.setColor(BaseScreen.textColor);

			for (int i = 0; i < rowCount; ++i) {
				if (menu.scrollOffset * rowCount + i < menu.wrappedText.length) {
					BaseScreen.drawText(menu.wrappedText[menu.scrollOffset * rowCount + i],
							17, y + i * (GameScreen.lineHeight + 2), GameScreen.graphics.getColor());
				}
			}
		}

		int rowY = y + (rowCount * (GameScreen.lineHeight + 2) + 5);
		if (kind != 26) {
			drawCountDisplay(GameScreen.screenWidth / 4, rowY, GameScreen.screenWidth / 2, menu.scrollOffset + 1,
					menu.pageCount);
		}

		rowY += GameScreen.lineHeight;
		BaseScreen.drawLine(10, rowY, GameScreen.screenWidth - 21, 1, BaseScreen.textColor);
		rowY += 5;
		// visibleRows, a static field, becomes the number of rows that fit between here and 24 px
		// above the bottom; the lines and entries below share that budget.
		visibleRows = (byte) ((GameScreen.screenHeight - 24 - rowY)
				/ (GameScreen.lineHeight + 2));
		if (kind != 26 && menu.lines != null) {
			byte start = menu.lineOffset;
			// from here on counts the rows drawn
			rowCount = 0;
			int i = 0;
			GameScreen.graphics.setColor(BaseScreen.textColor);

			for (; i < lineCount && i < visibleRows && i + start < lineCount; i++) {
				BaseScreen.drawText(menu.lines[i + start], 17, rowY,
						GameScreen.graphics.getColor());
				rowY += GameScreen.lineHeight + 2;
				rowCount++;
			}
		} else {
			rowY += 10;
		}

		int size;
		if ((size = menu.entries.size()) > 0) {
			int first = 0;
			if (kind == 26) {
				// For kind 26 the start is capped at entries.size() - size, which is 0 here
				// because size is the entry count, so a non-negative lineOffset still lists every
				// entry from the first.
				if ((first = menu.lineOffset) > menu.entries.size() - size) {
					first = menu.entries.size() - size;
				}
				size += first;
			}

			for (int k = first; k < size && (kind == 26 || rowCount < visibleRows); k++) {
				ItemInfo item = (ItemInfo) menu.entries.elementAt(k);
				// Outside kind 26, when lines and entries do not fit together, the marked entry is
				// derived from the scroll offset and the line count. When everything fits, or on
				// kind 26, lineOffset is the marked entry's index directly.
				int marked = lineCount - menu.lineOffset - (visibleRows - 1);
				if (kind == 26 || lineCount + size <= visibleRows) {
					marked = menu.lineOffset;
				}

				if (k == marked) {
					drawTitleBar(rowY - 2);
				}

				BaseScreen.drawText(item.body, 17, rowY, BaseScreen.textColor);
				if (GameScreen.hitTest(5, rowY, GameScreen.screenWidth - 10, GameScreen.lineHeight + 2)) {
					// A tap sets lineOffset to k + 1 while scrolling and to k when everything
					// fits, the same two cases used for marked above, and posts 131072.
					if (kind != 26 && lineCount + size > visibleRows) {
						menu.lineOffset = (byte) (k + 1);
					} else {
						menu.lineOffset = (byte) k;
					}

					GameScreen.pendingAction = 131072;
				}

				if (kind != 26) {
					rowCount++;
				}

				rowY += GameScreen.lineHeight + 2;
			}
		}

		int barX = GameScreen.screenWidth - 15;
		int total;
		int maxOffset;
		// When all lines and entries fit, maxOffset is -1, so the scroll bar gets 0 positions and
		// drawScrollBar returns without drawing.
		if ((total = lineCount + size) > visibleRows) {
			maxOffset = total - visibleRows;
		} else {
			maxOffset = -1;
		}

		drawScrollBar(barX, 170, 110, menu.lineOffset, maxOffset + 1);
		BaseScreen.textColor = BaseScreen.defaultColor;
		menu.refresh();
		if (kind == 19 && menu.entries.size() > 0) {
			BaseScreen.drawText("Phím xác nhận kiểm tra vật phẩm",
					GameScreen.screenWidth / 2, GameScreen.screenHeight - 2, 33, BaseScreen.textColor);
		}
	}

    /**
     * Draws a popup list of list.visibleItems above sy. With no items it only shows the confirm
     * and back keys and collapses ListMenu.expanded. A tap on a row selects it and posts 131072.
     */
    public final void drawPopupMenu(ListMenu list, int x, int sy) {
        if (list.visibleItems.size() <= 0) {
            this.drawSoftKeys("Xác nhận", "Quay lại");
            ListMenu.expanded = false;
        } else {
            this.drawSoftKeys("Menu", "Quay lại");
            sy -= 40;
            int listH = list.visibleItems.size() * (GameScreen.lineHeight + 4) + 4;
            drawPanelFrame(0, sy, list.maxWidth + 10, listH);
            // Rows start so that the text block sits roughly centred in the box height.
            int rowY = sy + (listH + 6 - list.visibleItems.size() * GameScreen.lineHeight) / 2;

            for (int i = 0; i < list.visibleItems.size(); ++i) {
                int rowH = GameScreen.lineHeight + 2;
                if (i == list.selectedIndex) {
                    this.drawSmallButton(9, rowY, list.maxWidth - 8);
                }

                ItemInfo item = (ItemInfo) list.visibleItems.elementAt(i);
                drawText(item.body, 0 + list.maxWidth / 2 + 5, rowY, 17, i == list.selectedIndex ? highlightColor : textColor);
                if (GameScreen.hitTest(0, rowY, list.maxWidth, rowH, false)) {
                    list.selectedIndex = (byte) i;
                    GameScreen.pendingAction = 131072;
                }

                rowY += rowH;
            }
        }
    }

    /**
     * Draws the Channel entries of the tab in tabIndex, one row each, with the selected entry
     * expanded to up to three lines. Rows scroll so the selection stays visible. A tap on a
     * collapsed row selects it, and a tap on the selected one posts 131072. selectedChannel is
     * updated only when selectedIndex falls inside the tab.
     */
    public final void drawTabItems() {
        tabIndex = ArrayUtil.clamp(tabIndex, game.playerData.tabs.length - 1);
        if (selectedIndex < game.playerData.tabs[tabIndex].size()) {
            game.playerData.selectedChannel = (Channel) game.playerData.tabs[tabIndex].elementAt(selectedIndex);
        }

        int y = contentTop + 3;
        this.showMessage(Strings.TITLE, true);
        GameScreen.flush();
        int boxHeight = GameScreen.screenHeight - bottomMargin - y - 18;
        int maxItems = this.countRowsInFrame(y, boxHeight);
        int channelCount = game.playerData.tabs[tabIndex].size();
        int scrollOffset = 0;
        // When not all rows fit, the list scrolls so the selection is on the last visible row: 6
        // visible rows with selection 8 start at row 3.
        if (maxItems < channelCount) {
            if (selectedIndex > (maxItems - 1)) {
                scrollOffset = selectedIndex - (maxItems) + 1;
            }
        } else {
            maxItems = channelCount;
        }

        /* Compute any additional scroll adjustment if expanded item overflows */
        int extraLines = 0;
        // In the lower half the expanded selection can push rows out of the box, so the overflow
        // is turned into whole rows of extra scroll. Three 12 px lines with 6 rows of 30 px in a
        // 190 px box overflow by 30, which scrolls one more row. The scroll never passes the
        // selection itself.
        if (selectedIndex > maxItems / 2 && selectedIndex < channelCount) {
            Channel expandedCh = game.playerData.selectedChannel;
            extraLines = Math.min(3, expandedCh.lines.length);
            int overflow = GameScreen.lineHeight * extraLines + 4 + maxItems * rowHeight - boxHeight;
            if (overflow > 0) {
                scrollOffset += overflow / rowHeight;
            }
            if (scrollOffset > selectedIndex) {
                scrollOffset = selectedIndex;
            }
        }

        int panelWidth = GameScreen.screenWidth - 40;
        int rowY = y + 7;
        // The loop also stops once a row would start lower than 60 px above the bottom.
        for (int i = 0; i < maxItems && rowY <= GameScreen.screenHeight - 60 && i + scrollOffset < game.playerData.tabs[tabIndex].size(); ++i) {
            Channel ch = (Channel) game.playerData.tabs[tabIndex].elementAt(i + scrollOffset);
            if (i + scrollOffset == selectedIndex) {
                int visLines = Math.min(3, ch.lines.length);
                int textH = GameScreen.lineHeight * visLines;
                int expandPanelH = 4 + textH;
                drawPanel(20, rowY - 5, panelWidth, expandPanelH + 4);
                if (GameScreen.hitTest(20, rowY - 2, panelWidth + 10, expandPanelH)) {
                    GameScreen.pendingAction = 131072;
                }

                String[] text = ch.lines;
                int fontH = GameScreen.lineHeight;
                int color = textColor;
                int textY = rowY;
                int maxLines = visLines;
                String[] lines = text;
                if (lines != null) {
                    int linesToDraw = Math.min(lines.length, maxLines);
                    GameScreen.graphics.setColor(color);
                    for (int li = 0; li < linesToDraw; ++li) {
                        BaseScreen.drawText(lines[li], 25, textY + fontH * li, color);
                        color = GameScreen.graphics.getColor();
                    }
                }

                rowY += expandPanelH;
            } else {
                String label = ch.lines[0];
                // Collapsed rows show only their first line, with "..." added when the entry has
                // more lines.
                if (ch.lines.length > 1) {
                    label = label.substring(0, label.length()) + "...";
                }

                BaseScreen.drawText(label, 25, rowY, textColor);
                if (GameScreen.hitTest(20, rowY, panelWidth, rowHeight)) {
                    if (i + scrollOffset == selectedIndex) {
                        GameScreen.pendingAction = 131072;
                    } else {
                        selectedIndex = i + scrollOffset;
                    }
                }

                rowY += rowHeight;
            }
        }

        GameScreen.flush();
        String left = "Menu";
        if (game.playerData.selectedChannel == null) {
            left = "Kênh phát ngôn";
        } else if (TabConfig.kinds[tabIndex] == 2) {
            left = null;
            if (game.playerData.selectedChannel.options != null && game.playerData.selectedChannel.options.length > 0) {
                left = "Kiểm tra tư liệu";
            }
        }

        this.drawSoftKeys(left, "Quay lại");
    }

    /**
     * Draws a row entry: kind -1 is plain text at x 5; other kinds draw icon 41 for kind 1, or 10
     * otherwise, followed by the entry's number from the digit strip.
     */
    public static void drawEntry(Row entry, int rowY) {
        if (entry.kind != -1) {
            drawIcon(10, rowY + 2, 0, entry.kind == 1 ? 41 : 10, 33);
            Image img = loadImage(36);
            ImageDrawer.drawFrame(GameScreen.graphics, img, entry.iconId, 22, rowY, img.getWidth() / 10, 36);
        } else {
            GameScreen.graphics.setColor(textColor);
            drawText(5, rowY, entry.text, 20);
        }
    }

    /**
     * Draws the chat hint lines and, while the game screen is ready and not paused, a row of three
     * header buttons. The left one posts 262144, the middle one 2048 and the right one 524288.
     */
    public final void drawChatHints() {
        int gridBottom = GameScreen.screenHeight - 44;
        int labelY = game.playerData.computeRows(0, gridBottom);
        if (GameScreen.mode == GameScreen.SCREEN_GAME && GameScreen.isReady() && !GameScreen.paused) {
            // The key labels sit 25px above the grid bottom and are drawn only while the game
            // screen is ready and not paused.
            labelY -= 25;
            String rightLabel = "Phím tắt";
            String leftLabel = "Menu";
            if (leftLabel != null && !leftLabel.equals("")) {
                this.drawHeaderText(leftLabel, 40, labelY, 262144);
            }

            if (rightLabel != null && !rightLabel.equals("")) {
                this.drawHeaderText(rightLabel, GameScreen.screenWidth - 40, labelY, 524288);
            }

            this.drawHeaderText("Chat", GameScreen.screenWidth / 2, labelY, 2048);
        }

        int hintY = labelY - GameScreen.lineHeight;
        int hintX = 10;
        if (game.hints != null && game.hints.length > 0) {
            textMode = 0;
            if (game.hints.length > 1) {
                // hints[0] is always shown; the others take turns on the line above it, 30 frames
                // each. With four hints, frameCount / 30 % 3 cycles through hints 1, 2 and 3.
                int i = GameScreen.frameCount / 30 % (game.hints.length - 1);
                BaseScreen.drawText(game.hints[i + 1], hintX, hintY - 3 - GameScreen.lineHeight, 11);
            }

            BaseScreen.drawText(game.hints[0], hintX, hintY, 11);
            textMode = 1;
        }

        game.log("聊天后 ");
    }

    /**
     * Shows the status list near the bottom while statusLines exists and stores the returned
     * selection in statusScroll; without lines it clears GameScreen.showing.
     */
    public final void updateScroll() {
        if (game.statusLines == null) {
            GameScreen.showing = false;
        } else {
            // After drawOptionList raises the list by 8 px and adds 4 px of padding, its panel
            // ends 30 px above the screen bottom.
            game.statusScroll = this.drawOptionList(0, GameScreen.screenHeight - game.statusLines.length * (GameScreen.lineHeight + 2) - 26, game.statusScroll, game.statusLines, false);
        }
    }

    /**
     * Draws a picker grid of 21 icons from sheet 3 in 22 px cells, with as many columns as fit in
     * the width less 40, scrolled so the selected row stays visible.
     */
    public final void drawGrid() {
        // Cells are 22px; a screen narrower than 62px gives 0 columns, and the row count below
        // then divides by zero.
        game.playerData.columns = (byte) ((GameScreen.screenWidth - 40) / 22);
        // The leftover width centres the grid: on 240 px, 200 / 22 gives 9 columns with 2 px over,
        // so xOffset is 12 and column 0 starts at 15 + 6 = 21.
        int xOffset = (GameScreen.screenWidth - 40) % 22 + 10;
        int colCount = game.playerData.columns;
        int itemCount = 21;
        // Rows are a ceiling division: 21 icons in 9 columns need 3 rows.
        int totalItemRows = itemCount / colCount + (itemCount % colCount > 0 ? 1 : 0);
        int visibleRows = (GameScreen.screenHeight - 20 - 20) / 22;
        int topRow = 0;
        int scrollRow = game.playerData.selectedRow;
        // Once the selection passes the visible rows, topRow scrolls the grid so the selection is
        // on the last row shown, and scrollRow is where its frame is drawn.
        if (game.playerData.selectedRow >= Math.min(totalItemRows, visibleRows)) {
            topRow = game.playerData.selectedRow - Math.min(totalItemRows, visibleRows) + 1;
            scrollRow = Math.min(totalItemRows, visibleRows) - 1;
        }

        drawPanelFrame(20, 30, GameScreen.screenWidth - 40, 20 + totalItemRows * 22);
        drawFrameButton(15 + xOffset / 2 + game.playerData.selectedCol * 22, 42 + scrollRow * 22, 15, 15);

        for (int row = 0; row < Math.min(totalItemRows, visibleRows); ++row) {
            for (int col = 0; col < game.playerData.columns; ++col) {
                int idx = (topRow + row) * game.playerData.columns + col;
                if (idx < itemCount) {
                    drawIcon(15 + xOffset / 2 + col * 22, 42 + row * 22, 3, col + (topRow + row) * game.playerData.columns, 20);
                }

                if (GameScreen.hitTest(15 + xOffset / 2 + col * 22, 42 + row * 22, 15, 15)) {
                    game.playerData.selectedCol = (byte) col;
                    game.playerData.selectedRow = (byte) (topRow + row);
                }
            }
        }

        this.drawSoftKeys("Xác nhận", "Quay lại");
    }

    /**
     * Draws a scrollable list of formatted entries from list.scrollOffset, each advancing y by its
     * own height. When fewer entries are shown than exist, drawing is clipped to the visible rows'
     * height, and the clip is reset to the full screen afterwards.
     */
    public final void drawDetailList(ListMenu list) {
        textColor = 0;
        this.drawTabs(list.wrappedText != null ? list.wrappedText : new String[]{list.title}, false);
        int startY = contentTop;
        int visibleRows = (GameScreen.screenHeight - 40 - 40) / (GameScreen.lineHeight + 2);
        int totalEntries = list.entries.size();
        if (totalEntries < visibleRows) {
            visibleRows = totalEntries;
        }

        if (visibleRows != list.entries.size()) {
            GameScreen.graphics.setClip(0, startY, GameScreen.screenWidth, visibleRows * (GameScreen.lineHeight + 2));
        }

        for (int i = list.scrollOffset; i < visibleRows + list.scrollOffset && i < list.entries.size(); ++i) {
            ItemInfo entry = (ItemInfo) list.entries.elementAt(i);
            String body;
            int entryH;
            // Entries are either plain text or "<kind>:<data>"
            if ((body = entry.body).length() > 0) {
                char kind = body.charAt(0);
                // A one-character body is plain text.
                if (body.length() < 2 || body.charAt(1) != ':') {
                    String[] wrapped = TextUtil.wrap(body, GameScreen.screenWidth - 30);
                    drawLines(wrapped, 20, startY, (GameScreen.screenHeight - 60) / GameScreen.lineHeight, textColor);
                    entryH = wrapped.length * (GameScreen.lineHeight + 2);
                } else {
                    switch (kind) {
                        // 'A' draws the whole body, prefix included, as wrapped text and takes one
                        // row.
                        case 'A': {
                            drawWrappedText(body, 20, startY, (GameScreen.screenHeight - 60) / GameScreen.lineHeight, textColor);
                            entryH = rowHeight;
                            break;
                        }
                        case 'B': {
                            // "B:<value>/<max>"
                            int value = Integer.parseInt(body.substring(2, body.indexOf(47)));
                            int max = Integer.parseInt(body.substring(body.indexOf(47) + 1));
                            // "B:30/120" draws a full-width bar at 30 of 120 that takes 20 px.
                            this.drawProgressBar(20, startY, GameScreen.screenWidth - 40, value, max, (byte) 3, false);
                            entryH = 20;
                            break;
                        }
                        // 'C' draws the quality icon from sheet 2 in a box, with the text after
                        // the prefix beside it.
                        case 'C': {
                            drawBox(20, startY, this.iconSize, this.iconSize, textColor, textColor);
                            drawIcon(20, startY, 2, entry.quality, 20);
                            BaseScreen.drawText(body.substring(2), 20 + this.iconSize + 2, startY, textColor);
                            entryH = 22;
                            break;
                        }
                        case 'D': {
                            int boxW = GameScreen.screenWidth - 40;
                            // 'D' shrinks its box to the wrapped text plus 20 px when that is
                            // shorter than the space left, while 'E' always takes the full space;
                            // both set list.pageCount from drawScrollText.
                            int boxH = GameScreen.screenHeight - 30 - startY;
                            list.pageCount = (byte) TextUtil.wrap(body.substring(2), GameScreen.screenWidth - 40 - 16).length;
                            if (boxH > list.pageCount * GameScreen.lineHeight) {
                                boxH = list.pageCount * GameScreen.lineHeight + 20;
                            }
                            drawPanelFrame(20, startY, boxW, boxH);
                            list.pageCount = drawScrollText(28, startY + 8, boxH, TextUtil.wrap(body.substring(2), GameScreen.screenWidth - 40 - 16), list.scrollOffset, textColor);
                            entryH = boxH + 10;
                            break;
                        }
                        case 'E': {
                            int boxW = GameScreen.screenWidth - 40;
                            int boxH = GameScreen.screenHeight - 30 - startY;
                            list.pageCount = (byte) TextUtil.wrap(body.substring(2), GameScreen.screenWidth - 40 - 16).length;
                            drawPanelFrame(20, startY, boxW, boxH);
                            list.pageCount = drawScrollText(28, startY + 8, boxH, TextUtil.wrap(body.substring(2), GameScreen.screenWidth - 40 - 16), list.scrollOffset, textColor);
                            entryH = boxH + 10;
                            break;
                        }
                        default:
                            entryH = 0;
                            break;
                    }
                }
            } else {
                entryH = 0;
            }
            startY += entryH;
        }

        GameScreen.graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        // The scroll bar is shown only for lists whose title starts with one of the two soft-key
        // strings.
        if (list.title.startsWith(Strings.SOFT_KEYS[0]) || list.title.startsWith(Strings.SOFT_KEYS[1])) {
            drawScrollBar(GameScreen.screenWidth - 15, 40, GameScreen.screenHeight - 80, list.scrollOffset, totalEntries - visibleRows + 1);
        }

        textColor = defaultColor;
        list.refresh();
    }


// Inventory, equipment, skill, fashion, stat and shortcut screens and their drawing helpers.
    private static char[] symbols = { '+', '-', '*', '#', '/', ',', '%', ':' };

    // Column of each skill slot, per row of the skill tree, in eighths of the screen width
    private byte[][] slotLayout = { { 4 }, { 4 }, { 2, 6 }, { 1, 3, 5, 7 }, { 1, 3, 5, 7 }, { 1, 2, 3, 5, 6, 7 }, { 3, 6 } };

    // Links from each skill slot to slots of the next row, encoded as row * 10 + column
    private byte[][] itemGroups = { { 10 }, { 20, 21 }, { 30, 31 }, { 32, 33 }, { 40 }, { 41 }, { 42 }, { 43 }, { 50 }, { 52, 51 }, { 53, 54 }, { 55 },
            new byte[0], new byte[0], { 60 }, new byte[0], { 61 }, new byte[0], new byte[0], new byte[0] };
    /**
     * Draws the inventory page: the nine equipment slots above, the bag grid from itemLists[1]
     * below, the currency boxes and the soft keys. The player's slots are copied into game.slots
     * first.
     */
    public void drawInventory()
    {
        showMessage( "Hành trang(" + game.slotLimits[1] + "/" + game.itemLists[1].size() + ")", false );
        for( int i = 0; i < game.slots.length; i++ )
        {
            game.slots[i] = GameScreen.player.slots[i];
        }
        drawEquipSlots( game.itemLists[0] );
        drawItemGrid( game.itemLists[1], 15, 170, true );
        // In add mode the left key offers adding the selected item, or nothing when none is
        // selected. Otherwise an empty selection offers sorting and a selected item the menu.
        String left = "Menu";
        if( GameScreen.addMode )
        {
            left = GameScreen.selectedItem == null ? null : "Thêm";
        }
        else if( GameScreen.selectedItem == null )
        {
            left = "Sắp xếp";
        }
        drawBottomTabs();
        drawSoftKeys( left, "Quay lại" );
    }// drawInventory()
	
    /**
     * Draws a grid of items in 22 px cells inside a framed box at (nTop, nMarginTop), scrolled so
     * cursorRow stays visible. With bCheck the grid shares focus with the equipment slots through
     * focusState: 1 means the grid has it and 0 the slots. Only the focused part shows its
     * selection and tooltip.
     */
    protected final void drawItemGrid( Vector items, int nTop, int nMarginTop, boolean bCheck )
    {
        //////////////////////////////////////////////////////////////////////////
        // 绘制装备图标
        //////////////////////////////////////////////////////////////////////////
        int nRows = 1;
        if( items != null )
        {
            // nRows is a ceiling division by pageCols: 19 items in 8 columns need 3 rows. A null
            // list counts as one row.
            nRows = items.size() / pageCols;
            if( items.size() % pageCols > 0 )
                ++nRows;
        }

        // With bCheck, moving the cursor above the first row or below the last hands focus back to
        // the equipment slots (focusState 0) instead of wrapping.
        if( cursorRow < 0 )
        {
            cursorRow = 0;
            if( bCheck )
                focusState = 0;
        }
        else if( cursorRow > nRows - 1 )
        {
            cursorRow = (byte)( nRows - 1 );
            if( bCheck )
                focusState = 0;
        }

        cursorCol = ArrayUtil.clamp( cursorCol, pageCols - 1 );
        
        int nHeight = GameScreen.screenHeight - nMarginTop - 55;
        int nWidth = GameScreen.screenWidth - nTop - 10;
        drawOutlinedRect( nTop, nMarginTop, nWidth, nHeight );
        nHeight -= 10;
        if( nRows > pageRows )
            drawScrollBar( GameScreen.screenWidth - 30, nMarginTop + 5, nHeight, 
                    Math.max(0, cursorRow - pageRows + 1), nRows - pageRows + 1 );

        int firstRow = 0;
        if( cursorRow > pageRows - 1 )
        {
            firstRow = cursorRow - (pageRows - 1);
        }

        nMarginTop += 4;
        nTop += 7;
        // pageCols and pageRows are recomputed here from the box size, after the clamp and scroll
        // bar above have used them, so those used the previous frame's values. With nTop 15 and a
        // top of 170 on a 240 by 320 screen this gives 8 columns and 4 rows.
        pageCols = (byte)((nWidth - 20) / 22);
        pageRows = (byte)((nHeight + 5) / 22);

        int nSelX = 0;
        int nSelY = 0;

        for ( byte i = 0; i < pageRows; i++ )
        {
            for ( byte j = 0; j < pageCols; j++ )
            {   
                int tx = nTop + j * 22;
                int ty = nMarginTop + i * 22;
                int index = ( i + firstRow ) * pageCols + j;
                if ( isIconHit( tx, ty ) ){
                    if( bCheck )
                        focusState = 1;
                    cursorRow = (byte)(i + firstRow);
                    cursorCol = j;
                    GameScreen.playClick();
                }
                if( ( bCheck && focusState == 1 || !bCheck ) && cursorRow == i + firstRow && cursorCol == j )
                {
                    nSelX = tx;
                    nSelY = ty;
                    GameScreen.selectedItem = Item.get( items, index );
                }

                // Cells past the end of the list get the empty-button image and no item.
                if( items != null && index >= items.size() )
                {
                    isButtonHit( tx, ty );
                    continue;
                }

                Item cur;
                if( ( cur = Item.get( items, index ) ) != null )
                {
                    drawBadgedImage( tx, ty, cur.imageType, cur.imageIndex, MenuScreen.paletteColor(cur.iconId), cur.isEquipped(), cur.count,
                            cur.isStackable() ? -1 : cur.level );
                    if( focusState == 1 && cursorRow == i + firstRow && cursorCol == j ) 
                    {
                        game.drawTooltip( cur.description, tx + GameScreen.lineHeight / 2, ty - GameScreen.lineHeight / 2 );
                    }
                }
            }
        }
       // The selection frame is drawn after all cells so it sits on top of them. With the offsets
       // added above and the callers' positions, no cell starts at 0,0, so 0,0 means nothing was
       // focused.
       if( nSelX != 0 || nSelY != 0 )
       {
            drawSelectFrame( nSelX, nSelY );
        }
    }// drawItemGrid( Vector items, int nTop, int nMarginTop, boolean bCheck )


    /**
     * Draws the nine equipment slots around image 33 and, on tall screens, the character portrait.
     * focusIndex names the focused slot. Stepping it past 0 or 8 clamps it and gives focus to the
     * bag grid (focusState 1), and tapping a slot takes focus back (focusState 0).
     */
    final void drawEquipSlots( Vector items )
    {
        if( focusIndex > 8 )
        {
            focusIndex = 8;
            focusState = 1;
        }
        else if( focusIndex < 0 )
        {
            focusIndex = 0;
            focusState = 1;
        }
        // The site offsets add to (34, 60), so slot 1 sits at (71, 52).
        byte nOriginY = 60;
        byte nOriginX = 34;

        GameScreen.resetClip();
        ImageDrawer.draw( GameScreen.graphics, MenuScreen.loadImage(33), nOriginX, nOriginY, 20 );

        byte[][] site = {
            { 2, 4 },
            { 37, -8 },
            { 73, 4 },
            { -9, 36 },
            { 37, 37 },
            { 83, 36 },
            { 2, 67 },
            { 37, 79 },
            { 73, 67 }
        };

        for( int i = 0; i < site.length; i++ )
        {
            int mx = nOriginX + site[i][0];
            int my = nOriginY + site[i][1];

            isIconHit( mx, my );
            if( GameScreen.hitTest(mx, my, touchSize, touchSize) )
            {
                focusState = 0;
                focusIndex = i;
                GameScreen.playClick();
            }

            Item item = Item.get( items, i );
            if ( focusState == 0 && focusIndex == i )
            {
                drawSelectFrame( mx, my );
                GameScreen.selectedItem = item;
            }
            if( item != null )
            {
                drawBadgedImage( mx, my, item.imageType, item.imageIndex, MenuScreen.paletteColor(item.iconId), item.isEquipped(), item.count,
                        item.isStackable() ? -1 : item.level );
                if ( focusState == 0 && focusIndex == i )
                {
                    game.drawTooltip( item.description, mx + GameScreen.lineHeight / 2, my - GameScreen.lineHeight / 2 );
                }
            }
        }

        if( GameScreen.screenHeight > 300 )
        {
            game.drawPortrait( 180, 120, true );
        }

    }// drawEquipSlots( Vector items )

    //////////////////////////////////////////////////////////////////////////
    // 显示技能界面
    //////////////////////////////////////////////////////////////////////////
    public final void drawSkillPoints()
    {
        // Draws the skill tree: seven rows of slots from slotLayout, linked by lines from
        // itemGroups, with the points total and branch titles above. cursorRow wraps over the rows
        // and cursorCol over the slots of the current row.
        showMessage( "Kĩ năng thiên tư", false );

        int nTop = contentTop - 5;
        int cellWidth = GameScreen.screenWidth / 8;
        int cellHeight = GameScreen.screenHeight / 9;
 
        if( cursorRow < 0 )
        {
            cursorRow = (byte)( slotLayout.length - 1 );
        }
        else if( cursorRow > slotLayout.length - 1 ) 
        {
            cursorRow = 0;
        }
        if( cursorCol < 0 )
        {
            cursorCol = (byte)( slotLayout[cursorRow].length - 1 );
        }
        else if( cursorCol > slotLayout[cursorRow].length - 1 )
        {
            cursorCol = 0;
        }

        MenuScreen.drawText( "Điểm số: " + this.game.totalCost, 20, nTop, MenuScreen.textColor, 0, 20 ); 
        MenuScreen.drawText( Strings.skillBranches[ ItemIndex.group( GameScreen.player.slots[0] ) ][0], GameScreen.screenWidth / 4, nTop + 50, MenuScreen.textColor, 0, 33 );
        MenuScreen.drawText( Strings.skillBranches[ ItemIndex.group( GameScreen.player.slots[0] ) ][1], GameScreen.screenWidth * 3 / 4, nTop + 50, MenuScreen.textColor, 0, 33 );
        // index counts slots in row order across all rows, 20 in total, matching the 20 entries of
        // itemGroups and the positions read from itemsByGroup.
        int index = 0;
        for( byte i = 0; i < 7; i++ )
        {
            for( byte j = 0; j < slotLayout[i].length; j++ )
            {
                // slotLayout gives columns in eighths of the width: on 240 px cellWidth is 30, so
                // column 4 is at x 110 and column 1 at x 20.
                int sx = slotLayout[i][j] * cellWidth - 10;
                int sy = nTop + cellHeight * i;
                // Lines to the linked skills of the next row
                for( int k = 0; k < itemGroups[index].length; k++ )
                {
                    int mx = sx + 10;
                    // A link code splits into row code / 10 and column code % 10: link 31 points
                    // to slotLayout[3][1], which is column 3, so the line ends at x 90 one row
                    // lower.
                    int nEndX = slotLayout[ itemGroups[ index ][k] / 10 ][ itemGroups[index][k] % 10 ] * cellWidth - 10 + 10; 
                    int nEndY = sy + cellHeight + 10;
                    int nStartY = sy + 10;int nStartX = mx;
                    drawLine(mx, nStartY, nEndX, nEndY, 0);
                    if( nEndX > nStartX){
                    	nEndX -= 2;nStartX -= 2;
                    }
                    drawLine(nStartX + 1, nStartY + 1, nEndX + 1, nEndY + 1, 0);
                }

                ImageDrawer.draw( GameScreen.graphics, MenuScreen.loadImage(20), sx, sy, 20 );
                if ( GameScreen.hitTest( sx, sy, this.touchSize, this.touchSize ) )
                {
                    cursorRow = i;
                    cursorCol = j;
                    GameScreen.playClick();
                }
                
                //////////////////////////////////////////////////////////////////////////
                // 显示技能图标
                //////////////////////////////////////////////////////////////////////////
                Item item = Item.get( game.itemsByGroup, index );
                drawBadgedImage( sx + 1, sy + 1, item.imageType, item.imageIndex,
                        MenuScreen.paletteColor(item.iconId), false, item.count, item.level );

                if ( cursorRow == i && cursorCol == j )
                {// 选中了到该技能影像
                    drawSelectFrame( sx, sy );
                    GameScreen.selectedItem = item;
                    game.drawTooltip( item.description, sx + GameScreen.lineHeight / 2, sy - GameScreen.lineHeight / 2 );
                    // leftSoftKey is a field and only changes for a skill of level 0 or above under
                    // the cursor, so a negative level keeps an earlier frame's label.
                    if( item.level == 0 )
                    {
                        leftSoftKey = "Học";
                    }
                    else if( item.level > 0 ){
                        leftSoftKey = "Thăng cấp";
                    }
                }
                //////////////////////////////////////////////////////////////////////////

                ++index;
            }
        }// end for( byte i = 0; i < 7; i++ )

        drawSoftKeys( leftSoftKey, "Quay lại" );


    }// drawSkillPoints()



    //////////////////////////////////////////////////////////////////////////
    // 显示时装
    //////////////////////////////////////////////////////////////////////////
    public final void drawFashion()
    {
        // Draws the fashion screen: a preview of the character, three option rows and a top row.
        // focusIndex 3 is the top row and 0 to 2 are the options. Each option's chosen item is
        // written into game.slots, and totalCost sums the prices of options that differ from
        // baseSlots.
        focusIndex = ArrayUtil.clamp( focusIndex, 3 );
        cursorCol = ArrayUtil.clamp( cursorCol, game.itemLists[0].size() - 1 );
        cursorRow = ArrayUtil.clamp( cursorRow, game.itemLists[1].size() - 1  );
        pageIndex = ArrayUtil.clamp( pageIndex, 3 );
        game.slots[5] = ArrayUtil.clamp( game.slots[5], game.itemLists[2].size() - 1 );

        showMessage( "Thời trang", false );
        int nTopContent = contentTop;
      
        MenuScreen.drawBox( 15, nTopContent, GameScreen.screenWidth - 30, GameScreen.screenHeight < 300 ? 161 : 249, 
                MenuScreen.loadImage(42), MenuScreen.loadImage(43), MenuScreen.loadImage(44), MenuScreen.loadImage(45), MenuScreen.loadImage( 46 ), 0xc16 );
        GameScreen.resetClip();
        ImageDrawer.draw( GameScreen.graphics, MenuScreen.loadImage(16 + ItemIndex.group( game.slots[0] ) ),
                GameScreen.screenWidth - 19, nTopContent + 6, 24 );

        int nTop = GameScreen.screenHeight < 300 ? 100 : 130;

        if( drawCheckRow( focusIndex == 3, GameScreen.screenWidth / 6, nTop - 30, GameScreen.screenWidth * 2 / 3 ) )
        {
            focusIndex = 3;
        }
        GameScreen.resetClip();
        Painter.drawCentered( GameScreen.getString( 2210 ), GameScreen.screenWidth / 2, nTop );

        //////////////////////////////////////////////////////////////////////////
        // 显示角色影像
        //////////////////////////////////////////////////////////////////////////
        Painter.drawBody( Painter.frames[game.slots[1]], GameScreen.screenWidth / 2, nTop, game.pose, pageIndex == 1, game.slots );
        // The body and shadow here and the layers below are drawn before the loop further down
        // writes this frame's choices into game.slots, so the preview shows the choices as they
        // stood after the previous frame.
        Painter.drawShadow( Painter.frames[game.slots[1]], game.pose );
        // The effect layer is 0 or 3 depending on whether slots[5] is set, plus 2 for page 0, 1
        // for pages 1 and 3, and 0 for page 2: a non-zero slots[5] on page 3 gives 4.
        int nEffectIndex = game.slots[5] == 0 ? 0 : 3;
        switch( pageIndex )
        {
        case 0:
            nEffectIndex += 2;
            break;
        case 1:
        case 3:
            nEffectIndex += 1;
            break;
        }
        Painter.drawLayered( Painter.frames[ game.slots[1] ], game.pose, nEffectIndex );// 画时装

        //////////////////////////////////////////////////////////////////////////
        // 显示换装选项
        //////////////////////////////////////////////////////////////////////////
        int nH = GameScreen.screenHeight / 10;
        nTop += GameScreen.screenHeight < 300 ? 30 : 40;
        Item item = null;
        // totalCost is rebuilt from zero every frame from the three rows.
        game.totalCost = 0;
        for( int i = 0; i < 3; ++i )
        {
            if( drawCheckRow( focusIndex == i, GameScreen.screenWidth / 4, nTop, GameScreen.screenWidth / 2 ) ){
                focusIndex = i;
            }
            switch( i )
            {
            case 0:
                // An empty bag leaves its option without an item.
                item = Item.get( game.itemLists[i], cursorCol );
                if( item == null ) break;
                game.slots[7] = (byte)item.typeId;
                if( game.slots[7] != game.baseSlots[i] ){
                    game.totalCost += item.price;
                }
                break;
            case 1:
                item = Item.get( game.itemLists[i], cursorRow );
                if( item == null ) break;
                game.slots[3] = (byte)item.typeId;
                if( game.slots[3] != game.baseSlots[i] ){
                    game.totalCost += item.price;
                }
                break;
            case 2:
                item = Item.get( game.itemLists[i], game.slots[5] );
                if( item == null ) break;
                if( game.slots[5] != game.baseSlots[i] ){
                    game.totalCost += item.price;
                }
                break;
            }
            drawButton( item == null ? "" : item.description, GameScreen.screenWidth / 2 - 30, nTop - 2, 60, focusIndex == i );
            nTop += nH;
        }// end for
        drawLabeledRow( 25, contentTop + 7, "Chi phí:", this.game.totalCost + " κ009", false );
        drawSoftKeys( "Xác nhận", "Quay lại" );
    }// drawFashion()
    
    /**
     * Draws the list at itemLists[focusState] as a grid without shared focus, with the list's
     * limit and size at the top right; the soft keys are skipped while GameScreen.hideFooter is
     * set.
     */
    public final void drawItemList()
    {
        showMessage( Strings.itemListTitle, true );

        Vector items = game.itemLists[focusState];
        int nTop = contentTop + 10;
        drawItemGrid( items, 20, nTop, false );
        MenuScreen.drawText( "(" + game.slotLimits[focusState] + "/" + game.itemLists[focusState].size() + ")", GameScreen.screenWidth - 20, nTop, 40, 0xffffff );

        drawBottomTabs();
        if( !GameScreen.hideFooter )
            drawSoftKeys( GameScreen.selectedItem == null ? "Sắp xếp" : "Menu", "Quay lại" );
    }// drawItemList()

	/**
	 * Draws one list row: the item icon at x 28, its description in its rarity colour, and " *
	 * level" when the level is above 1.
	 */
	private void drawItemDetail( int baseX, int nCurTop, Item item )
	{
		    int nX = 28;
		    isIconHit( nX, nCurTop );
	        drawImageItem( nX, nCurTop, item.imageType, item.imageIndex, MenuScreen.paletteColor(item.iconId), item.isEquipped(), item.count );
	        nX += GameScreen.lineHeight + 5;
	        nX += MenuScreen.drawText( item.description, nX, nCurTop, 20, MenuScreen.paletteColor(item.iconId) );
	        if( item.level > 1 )
	        {
	            MenuScreen.drawText( " * " + item.level, nX, nCurTop, 20, MenuScreen.textColor );
	        }

	}
    
    /**
     * Draws the stat point page. It stays on this page only while focusState is 0: a value of 1
     * switches to the skills screen and any other value to the inventory. The rows show each base
     * stat with pending changes, and the remaining points are shown above.
     */
    public void drawStatPoints()
    {
        showMessage( Strings.statTitle, false );

        
        if( focusState != 0 ){
        	this.game.setScreen( focusState == 1 ? GameScreen.SCREEN_SKILLS : GameScreen.SCREEN_INVENTORY );
        }
        focusIndex = ArrayUtil.clamp( focusIndex, 3 );

        int nTop = contentTop + 4 + 1 ;
        // Remaining points are skillPoints[0] minus the pending entries statBonuses[4..7], after
        // negative entries are set to 0: 10 points with 2, 0, 3 and 0 pending leave 5.
        int total = ArrayUtil.elementAt( game.skillPoints, 0 );
        for( int i = 4; i < 8; ++i )
        {
			if( this.game.statBonuses[i] < 0 ){
				this.game.statBonuses[i] = 0;
			}
			total -= this.game.statBonuses[i];
        }
        drawLabeledRow( 25, nTop, "SP còn thừa:", total + "", false );
        nTop += 23;
        String statText = "";
        for( int i = 0; i < 4; ++i )
        {
            statText = ArrayUtil.elementAt( game.skillPoints, 15 + i ) + "";
			// A positive statBonuses[i] is appended after the base value in colour tag 3;
			// statBonuses[i + 4] fills the value box with a minus sign and is left empty when 0.
			if( this.game.statBonuses[i] > 0 ){
				statText += MenuScreen.colorTag( 3 ) + "+" + this.game.statBonuses[i];
			}
            if( this.drawSlotButton( 25, nTop, Strings.statNames[i], statText, this.game.statBonuses[i+4] > 0 ? "-" + this.game.statBonuses[i+4] : "", i == focusIndex ) ){
                focusIndex = i;
            }
            nTop += 23;
        }

        drawAttributePanel( nTop );


        drawSoftKeys( "Menu", "Quay lại" );
    }// drawStatPoints()


    /**
     * Draws the attribute panel: HP and MP bars whose maximums include their bonuses, then four
     * rows of two attributes. The first two left rows show ranges from bonus indices i + 5 and i +
     * 13, the other left rows bonus i + 5, and the right column bonus i + 9. Any positive bonus
     * switches its value to colour tag 3.
     */
    private void drawAttributePanel( int nTop )
    {
        drawOutlinedRect( 15, nTop, GameScreen.screenWidth - 30, GameScreen.screenHeight - nTop - MenuScreen.margin - 2 );
        nTop += 15;
        int halfWidth = GameScreen.screenWidth / 2;
        int leftX = 20;
        drawProgressBar( leftX , nTop, halfWidth - 20 * 2 + 5 * 2, GameScreen.player.hpCurrent, GameScreen.player.hpMax + GameScreen.player.getBonus( 0 ), (byte)0, true );
        String tag = "";
        drawProgressBar( halfWidth + 10, nTop, halfWidth - 20 * 2 + 5 * 2, GameScreen.player.mpCurrent, GameScreen.player.mpMax + GameScreen.player.getBonus( 1 ), (byte)1, true );
        nTop += 20;
        for( int i = 0; i < 4; ++i )
        {
            if( i <= 1 )
            {
                tag = GameScreen.player.getBonus( i + 5 ) > 0 || GameScreen.player.getBonus( i + 13 ) > 0 ? MenuScreen.colorTag( 3 ) : "";
                drawIconLabel( leftX, nTop, Strings.attrNames[i], tag + GameScreen.player.getBonusText(i + 5) + "-" + GameScreen.player.getBonusText( i + 13 ));
            }
            else
            {
                tag = GameScreen.player.getBonus( i + 5 ) > 0 ? MenuScreen.colorTag( 3 ) : "";
                drawIconLabel( leftX, nTop, Strings.attrNames[i], tag + GameScreen.player.getBonusText(i + 5) );
            }
            tag = GameScreen.player.getBonus( i + 9 ) > 0 ? MenuScreen.colorTag( 3 ) : "";
            drawIconLabel( halfWidth + leftX - 5, nTop, Strings.attrNames[i+4], tag + GameScreen.player.getBonusText(i + 9) );
            nTop += 20;
        }
    }// drawAttributePanel( int nTop )


    /**
     * Draws a numbered popup list and returns the selected index after taps are applied. The panel
     * is as wide as its longest label plus padding, right-aligned on baseX when right is set, and
     * raised so it stays 10 px above the bottom. An index of -1 selects the last entry, one past
     * the end wraps to 0, and any other negative index shows no highlight. A null or empty list
     * draws nothing and returns 4.
     */
    protected int drawOptionList( int baseX, int baseY, int selIndex, String[] labels, boolean right )
    {
        if( labels != null && labels.length > 0 ){
            int maxLen = TextUtil.width( "1." + labels[0] );
            maxLen += 20;
            int len = 0;
            for( int i = 0; i < labels.length; ++i ){
                len = TextUtil.width( labels[i] + 16 );
                if( len > maxLen ){
                    maxLen = len;
                }
            }
            int itemH = GameScreen.lineHeight + 2;
            int h = labels.length * itemH + 4;
            baseY -= 8;
    		byte nLeftMarge = 5;
            if( right ){
                baseX -= maxLen ;
            }
            if( baseY + h > GameScreen.screenHeight - 10 )
            {// 超出范围
                baseY = GameScreen.screenHeight - 10 - h;
            }

            drawPanelFrame( baseX - nLeftMarge, baseY - nLeftMarge, maxLen + (nLeftMarge << 1), h + 6 );
            if( selIndex == -1 ){
                selIndex = labels.length - 1;
            }
            
            if( selIndex >= 0 )
            {
                if( selIndex >= labels.length ) 
                {
                    selIndex = 0;
                }
                // The highlight is drawn before taps are read, so after a tap the text colour
                // changes at once but the strip follows a frame later. Tapping the strip itself
                // posts 131072 through drawSmallButton.
                drawSmallButton( baseX + nLeftMarge, baseY + selIndex * itemH, maxLen - (nLeftMarge << 1) );
            }
            for( byte n = 0; n < labels.length; ++n )
            {
                if( GameScreen.hitTest(baseX, baseY + n * itemH, maxLen, itemH, false ) )
                {
                    selIndex = n;
                }
                MenuScreen.drawText( (n + 1) + "." + labels[n], baseX + 8, baseY + n * itemH, n == selIndex ? MenuScreen.highlightColor : MenuScreen.textColor );
            }
            return selIndex;
        }
        return 4;
    }// drawOptionList


    /**
     * Builds a panel from four images: background 14 inside, edge 12 along the top and bottom,
     * edge 13 down the sides, and corner 11 drawn last so the corners cover the edge ends.
     */
    private static void drawPanelFrame( int x, int y, int w, int h )
    {
        Image imgCorner = MenuScreen.loadImage( 11 );
        Image imgHorizontal = MenuScreen.loadImage(12);
        Image imgVertical = MenuScreen.loadImage(13);
        Image imgBg = MenuScreen.loadImage( 14 );
        int dw = imgCorner.getWidth();
        int dh = imgCorner.getHeight();
        int hw = imgHorizontal.getWidth();
        int hh = imgHorizontal.getHeight();
        MenuScreen.drawImage( imgBg, x + hw, y + hh, w - ( hw << 1 ), h - ( hh << 1 ) );
        MenuScreen.drawImageRow( imgHorizontal, 0, x + dw, y, w - ( dw << 1 ), true );
        MenuScreen.drawImageRow( imgHorizontal, 1, x + dw, y + h - hh, w - ( dw << 1 ), true );
        MenuScreen.drawImageColumn( imgVertical, 2, x, y + dh, h - ( dh << 1 ), true );
        MenuScreen.drawImageColumn( imgVertical, 0, x + w - hw, y + dh, h - ( dh << 1 ), true );
        MenuScreen.drawCorners( imgCorner, x, y, w, h );
    }// drawPanelFrame()

    
	/**
	 * Draws the shortcut screen in one of two modes. Mode 1 lists the items of
	 * itemLists[focusState] page by page. Otherwise it shows the 16 shortcut cells as two rows of
	 * eight, with the name and description of the focused cell.
	 */
	public final void drawShortcutScreen()
	{
		if( this.game.shortcutMode == 1 )
		{
			this.showMessage( Strings.shortcutTitle, true );
			int top = contentTop + 3;
			int rows = this.countRowsInFrame( top, GameScreen.screenHeight - top - 50 );
			top += 4;
			Vector items;
			// With no list to show, the game state is reset and the main screen returns.
			if( (items = this.game.itemLists[this.focusState] ) == null )
			{
				this.game.reset();
				GameScreen.returnToMain();
				return;
			}
			pageTotal = (byte)( items.size() / rows );
			if( items.size() % rows > 0 )
			{
				pageTotal++;
			}
			this.pageIndex = ArrayUtil.clamp( this.pageIndex, pageTotal - 1 );
			// max is the row count of the current page: 13 items at 5 rows leave 3 on the last
			// page, and focusIndex is bounded by it.
			int max = this.pageIndex == pageTotal - 1 ? ( items.size() % rows != 0 ? items.size() % rows : rows ) : rows;
			this.focusIndex = ArrayUtil.clamp( this.focusIndex, max - 1 );
			Item item;
			int rowX = 23;
			int rowW = GameScreen.screenWidth - 46;
			int rowY = top;
			for( int i = 0; i < rows; i++ ) 
			{
				if( (item = Item.get( items, this.pageIndex * rows + i ) ) != null )
				{
					if( this.drawToggle( rowX, rowY, rowW + 4, this.focusIndex == i ) )
					{
						this.focusIndex = i;
						GameScreen.playClick();
					}
					drawItemDetail( 28, rowY + 5, item );
					if( this.focusIndex == i )
					{
						GameScreen.selectedItem = item;
						this.game.drawMark( item.marker, GameScreen.screenWidth / 2, rowY + 5 );
					}
				}
				rowY += this.rowHeight + 1;
			}// end for i
			
			drawCountDisplay( GameScreen.screenWidth /4, GameScreen.screenHeight - 48, GameScreen.screenWidth / 2, this.pageIndex + 1, this.pageTotal );
			this.drawSoftKeys( "Thiếp lập", "Quay lại" );
			return;
		}// if( this.game.shortcutMode == 1 )
		int top = contentTop - 6;
		this.showMessage( "Thiết lập phím tắt", false );
		// Top Lines
		drawOutlinedRect( 20, top, GameScreen.screenWidth - 40, 22 );
		// The cursor stays on the grid: columns 0 to 7 and rows 0 or 1.
		cursorCol = ArrayUtil.clamp( cursorCol, 7 );
		cursorRow = ArrayUtil.clamp( cursorRow, 1 );
		top += 25;// move to next line
		// Base rect
		drawOutlinedRect( 20, top, GameScreen.screenWidth - 40, 80 );
		top += 22;
		int hitSize = this.touchSize + 5;
		int cellWidth;
		// gridLeft is one cell plus 2 pixels and is the left edge of column 0: at 240 pixels wide
		// cellWidth is 24 and column 7 starts at 26 + 168 = 194.
		int gridLeft = ( cellWidth = ( GameScreen.screenWidth / 10 ) ) + 2;
		// Shortcut Box, Display each item
		String cellName = null, cellDesc = null;
		for( byte line = 0; line < 2; line++ )
		{
			for( byte col = 0; col < 8; col++ )
			{
				// Each cell's shortcut index is line * 8 + col, written (line << 3) + col below:
				// row 1, column 2 is index 10.
				int newCellLeft = gridLeft + col * cellWidth;
				int newCellTop = top + line * 24;
				if( line == 0 )
				{
					MenuScreen.drawText( ( col + 1 ) + "", newCellLeft + GameScreen.lineHeight / 2, newCellTop - 2, 0XFFFFFF, 0, 33 );
				}
				// Background card
				isIconHit( newCellLeft, newCellTop );
				if( this.cursorCol == col && this.cursorRow == line )
				{
					drawSelectFrame( newCellLeft, newCellTop );
				}
				// Check click
				if( GameScreen.hitTest( newCellLeft, newCellTop, hitSize, hitSize ) )
				{
					this.cursorCol = col;
					this.cursorRow = line;
					GameScreen.pointerX = 0;
					GameScreen.pointerY = 0;
				}
				// Column 7 with player.slots[5] of 0 or less shows a placeholder icon and a fixed
				// name and description.
				if( col == 7 && GameScreen.player.slots[5] <= 0 )
				{
					MenuScreen.drawIcon( newCellLeft + 3, newCellTop + 3, 4, 10, 20 );
					if( this.cursorCol == col && this.cursorRow == line )
					{
						cellName = "Bắt hồn phách";
						cellDesc = "Chỉ có thể sử dụng với quái vật, có thể hút 1 phần hồn phách của quái vật chuyển đến hồn khí bản thân.";
					}
				}
				// Icon
				if( this.game.hotkeyFilled[(line << 3 )+ col] > 0 )
				{
					// Type -1 entries take their icon from Strings.icons and their name and
					// text from pairs[id - 1], so their ids start at 1.
					if( this.game.hotkeyType[(line << 3 )+ col] == -1 )
					{
						MenuScreen.drawIcon( newCellLeft + 3, newCellTop + 3, 0, Strings.icons[this.game.hotkeyId[(line << 3 )+ col]], 20 );
					}
					else
					{
						MenuScreen.drawIcon( newCellLeft + 3, newCellTop + 3, this.game.hotkeyType[(line << 3 )+ col], this.game.hotkeyId[(line << 3 )+ col], 20 );
					}
					if( this.game.hotkeyType[(line << 3 )+ col] != 4 && this.game.hotkeyType[(line << 3 )+ col] != -1 )
					{
						Image group = MenuScreen.loadImage( 36 );
						ImageDrawer.drawFrame( GameScreen.graphics, group, this.game.hotkeyOffset[(line << 3 )+ col], newCellLeft + 24 - 5, newCellTop + 24 - 5, group.getWidth() / 10, 40 );
					}
					if( this.cursorCol == col && this.cursorRow == line )
					{
						cellName = this.game.hotkeyType[(this.cursorRow << 3 )+ this.cursorCol] == -1 ? Strings.pairs[this.game.hotkeyId[(this.cursorRow << 3 )+ this.cursorCol] - 1][0] : this.game.hotkeyName[(this.cursorRow << 3 )+ this.cursorCol];
						cellDesc = this.game.hotkeyType[(this.cursorRow << 3 )+ this.cursorCol] == -1 ? Strings.pairs[this.game.hotkeyId[(this.cursorRow << 3 )+ this.cursorCol] - 1][1] : this.game.hotkeyDesc[(this.cursorRow << 3 )+ this.cursorCol];
					}
				}
			}// end for( byte col = 0; col < 8; col++ )
		}// end for( byte line = 0; line < 2; line++ )
		// Bottom Lines
		top += 60;
		drawOutlinedRect( 20, top, GameScreen.screenWidth - 40, GameScreen.screenHeight - top - 30 );
		top += 5;
		if( cellName != null )
		{
			MenuScreen.drawText( cellName, GameScreen.screenWidth / 2, contentTop - 3, 17, MenuScreen.textColor );
		}
		if( cellDesc != null )
		{
			MenuScreen.drawWrappedText( cellDesc, 24, top, 7, MenuScreen.textColor );
		}
		// With column 7 focused the menu key is hidden.
		this.drawSoftKeys( this.cursorCol == 7 ? null : "Menu", "Huỷ" );

	}// drawShortcutScreen


/**
 * Shared drawing helpers for menu screens:
 *   - Tab/title bar (top)
 *   - Panels and frames
 *   - Soft keys and buttons
 *   - Confirm dialogs and list menus
 */
    public void initLayout() {
        // Each row is x, y and a third number from 10001 to 10014; drawPositionMenu reads only the
        // first two.
        nodePositions = new short[][] {
            {28, 178, 10001}, {27, 225, 10002}, {45, 278, 10003},
            {98, 208, 10004}, {106, 260, 10005}, {50, 125, 10006},
            {41, 66, 10007}, {103, 63, 10008}, {115, 26, 10009},
            {166, 63, 10010}, {187, 116, 10011}, {219, 83, 10012},
            {189, 170, 10013}, {180, 220, 10014}
        };
        // Each row holds four indices into nodePositions, with -1 where there is no neighbor.
        // Entries 0 and 2 point opposite ways, as do 1 and 3: row 0 reaches 1 through entry 2, and
        // row 1 returns through entry 0.
        nodeLinks = new short[][] {
            {-1, 3, 1, -1}, {0, 3, 2, -1}, {1, 3, -1, -1},
            {5, 13, 4, 1},  {3, -1, -1, -1}, {6, -1, 3, -1},
            {-1, 7, 5, -1}, {8, 9, -1, 6},   {-1, -1, 7, -1},
            {-1, -1, 10, 7}, {9, 11, 12, -1}, {-1, -1, 10, 10},
            {10, -1, 13, -1}, {12, -1, -1, 3}
        };
        // game has to be set before any draw method that reads it.
        game = GameScreen.instance;
        // Fixes the layout to 30 px rows on a 240 by 320 screen.
        MenuScreen.rowHeight = 30;
        GameScreen.screenWidth = 240;
        GameScreen.screenHeight = 320;
        GameScreen.screenWidth = 0xf0;
        GameScreen.screenHeight = 0x140;
        // contentWidth copies the width, so it has to follow the width assignment. panelWidth lands 50 px
        // from the right edge, which is 190 on a 240 screen.
        MenuScreen.contentWidth = GameScreen.screenWidth;
        panelWidth = (short)(GameScreen.screenWidth - 50);
    }

    /**
     * Reset UI state to defaults.
     */
    public static void resetState() {
        // Sets the tab, slot, spacing, scroll and mode fields back to 0.
        MenuScreen.tabIndex = 0;
        MenuScreen.slotX = 0;
        MenuScreen.slotY = 0;
        MenuScreen.slotWidth = 0;
        MenuScreen.lineSpacing = 0;
        MenuScreen.scrollX = 0;
        MenuScreen.scrollY = 0;
        MenuScreen.mode = 0;
    }

    /**
     * Show a single-line message.
     */
    public final void showMessage(String text, boolean isPending) {
        // A one-element array makes drawTabs draw a plain title bar instead of tabs; isPending
        // adds the inner content frame.
        drawTabs(new String[] {text}, isPending);
    }

    /**
     * Draw the game header bar.
     * @return x offset for content
     */
    private static int drawHeader(int yOff, int height) {
        // Draws a vertical header frame centred on the screen from end-cap image 18 and middle
        // image 19, and returns its left x so callers can place content inside it.
        Image imgEnd = MenuScreen.loadImage(18);
        Image imgMid = MenuScreen.loadImage(19);
        int endW = imgEnd.getWidth();
        int endH = imgEnd.getHeight();
        int startX = GameScreen.screenWidth / 2 - endW;
        // The middle columns leave room for an end cap at each end, so their length is height - 2 *
        // endH.
        MenuScreen.drawImageColumn(imgMid, 0, startX, yOff + endH, height - (endH << 1), true);
        MenuScreen.drawImageColumn(imgMid, 2, startX + endW, yOff + endH, height - (endH << 1), true);
        MenuScreen.drawCorners(imgEnd, startX, yOff, endW << 1, height);
        return startX;
    }

    /**
     * Draw a vertical scrollbar.
     */
    private static void drawScrollBar(int x, int y, int height, int index, int total) {
        // Draws a 14 px scroll track with arrows and a thumb. total is the number of scroll
        // positions and index the current one; 0 or fewer positions draw nothing. Taps in the top
        // third post 0x2000 and taps in the bottom third 0x4000.
        if (total <= 0) return;
        MenuScreen.fillRect(x, y, 14, height, 0x12100C);
        Image arrowUp = MenuScreen.loadImage(35);
        int arrowW = arrowUp.getWidth();
        int arrowH = arrowUp.getHeight();
        ImageDrawer.draw(GameScreen.graphics, arrowUp, x, y, 20);
        ImageDrawer.drawTransformed(GameScreen.graphics, arrowUp, 1, x, y + 2 + height, 36);
        if (GameScreen.hitTest(x, y, arrowW, height/3)) {
            GameScreen.pendingAction = 0x2000;
        } else if (GameScreen.hitTest(x, y + (height << 1) / 3, arrowW, height/3)) {
            GameScreen.pendingAction = 0x4000;
        }
        int thumbY = y + arrowH + 1;
        // The thumb travels height - 40 px across the positions: height 110, five positions and
        // index 2 put it 28 px down. The last position is pinned at height - 48.
        int thumbPos = index * (height - 40) / total;
        if (index == total - 1) {
            thumbPos = height - 0x30;
        }
        Image thumb = MenuScreen.loadImage(36);
        ImageDrawer.draw(GameScreen.graphics, thumb, x + 1, thumbY + thumbPos, 20);
        ImageDrawer.drawTransformed(GameScreen.graphics, thumb, 1, x + 1, thumbY + thumbPos + thumb.getHeight(), 20);
    }

    /**
     * Draw tab navigation bar.
     * @param tabs tab labels
     */
    public final void drawTabs(String[] tabs, boolean isPending) {
        // Clears the screen and draws the page chrome (side edges, bottom bar and logo), then
        // either a single centred title or a tab row. In tab mode the tab in tabIndex is wrapped
        // into range. A tap on a tab selects it and clears the pointer, and the result is written
        // back to tabIndex.
        MenuScreen.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight, 0x1D1915);
        int yOff = GameScreen.screenHeight - 53;
        Image imgEdge = MenuScreen.loadImage(4);
        MenuScreen.drawImageColumn(GameScreen.graphics, imgEdge, 0, 1, 28, yOff, true);
        MenuScreen.drawImageColumn(GameScreen.graphics, imgEdge, 2, GameScreen.screenWidth - imgEdge.getWidth() - 1, 28, yOff, true);
        MenuScreen.drawFrameTiles(1, GameScreen.screenHeight - 26, GameScreen.screenWidth, MenuScreen.loadImage(2), MenuScreen.loadImage(3));
        Image imgLogo = MenuScreen.loadImage(5);
        MenuScreen.drawCorners(imgLogo, 8, 30, (imgLogo.getWidth() << 1) - 4, imgLogo.getHeight() << 1);
        if (tabs.length == 1) {
            Image imgIcon = MenuScreen.loadImage(1);
            ImageDrawer.draw(GameScreen.graphics, imgIcon, 1, 1, 20);
            ImageDrawer.drawTransformed(GameScreen.graphics, imgIcon, 2, GameScreen.screenWidth - 1, 1, 24);
            MenuScreen.textMode = 0;
            MenuScreen.drawText(tabs[0],
                        ImageDrawer.anchorX(GameScreen.screenWidth / 2, TextUtil.width(tabs[0]), 17),
                        4, 0xffffff);
            MenuScreen.textMode = 1;
        } else {
            int idx = MenuScreen.tabIndex;
            String[] items = tabs;
            game.keyHint = "*/#Thay \u0111\u1ed5i tab";
            if (items != null && items.length >= 2) {
                if (idx >= items.length) {
                    idx = 0;
                } else if (idx < 0) {
                    idx = items.length - 1;
                }
                MenuScreen.drawFrameTiles(1, 1, GameScreen.screenWidth - 2,
                              MenuScreen.loadImage(85), MenuScreen.loadImage(86));
                int curX = 10;
                int tabW = TextUtil.width(items[0]) + 20;
                // At least four tab cells are drawn. With exactly four, each is a quarter of width
                // - 30, which is 52 px on 240. With more, the current tab keeps its natural width
                // and the rest share what is left.
                int tabCount = items.length > 4 ? items.length : 4;
                // When all tabs at the first label's width would not fit, every tab except the
                // current one is cut to its first character.
                boolean compact = (items.length * tabW + 10 - 10) > GameScreen.screenWidth;
                for (int i = 0; i < tabCount; i++) {
                    int w = tabW;
                    if (tabCount == 4) {
                        w = (GameScreen.screenWidth - 30) / 4;
                    } else if (i != idx || i >= items.length) {
                        w = (GameScreen.screenWidth - 30 - tabW) / (tabCount - 1);
                    }
                    MenuScreen.drawFrameTiles(curX, 4, w,
                                  MenuScreen.loadImage(idx == i ? 87 : 89),
                                  MenuScreen.loadImage(idx == i ? 88 : 90));
                    if (idx == i && tabCount == 4) {
                        ImageDrawer.drawTransformed(GameScreen.graphics, MenuScreen.loadImage(95), 2,
                                      curX + w / 2, 28, 20);
                        ImageDrawer.draw(GameScreen.graphics, MenuScreen.loadImage(95),
                                      curX + w / 2, 28, 24);
                    }
                    if (i < items.length) {
                        MenuScreen.textMode = 0;
                        String label = items[i];
                        if (compact && i != idx && label.length() > 0) {
                            label = label.substring(0, 1);
                        }
                        MenuScreen.drawText(label, curX + w / 2, 8, 17,
                                    idx == i ? 0xffffff : 0x999999);
                        MenuScreen.textMode = 1;
                    }
                    if (GameScreen.hitTest(curX, 4, w, MenuScreen.rowHeight + 4) && i < items.length) {
                        idx = i;
                        GameScreen.clearPointer();
                    }
                    curX += w + 3;
                }
            } else {
                idx = 0;
            }
            MenuScreen.tabIndex = idx;
        }
        if (isPending) {
            MenuScreen.drawFilledFrame(13, 40, GameScreen.screenWidth - 26,
                              GameScreen.screenHeight - 70, 0x1C1912,
                              MenuScreen.loadImage(96), MenuScreen.loadImage(97));
        }
    }

    /**
     * Draw mouse cursor.
     */
    public final void drawCursor(int x, int y) {
        // Draws a translucent ellipse under the pointer; the image is built once and kept in
        // cursorImage.
        GameScreen.prepareDraw();
        if (cursorImage == null) {
            // Create cursor image
            cursorImage = Image.createImage(30, 15);
            Graphics g = cursorImage.getGraphics();
            g.setColor(0x7F111111);
            g.fillArc(0, 0, 30, 15, 0, 360);
            cursorImage = ImageDrawer.scale(cursorImage, 0x78);
        }
        ImageDrawer.draw(GameScreen.graphics, cursorImage, x, y - 1, 3);
    }

    /**
     * Draw gradient background.
     */
    private static void drawBackground() {
        // The plain colour covers what is under the background where its art lets it through.
        MenuScreen.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight, 0x1D1915);
        MenuScreen.drawImage(MenuScreen.loadImage(102), 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
    }

    /**
     * Draw main panel frame.
     */
    private static void drawFrame(int x, int y, int w, int h) {
        // Draws a frame from images 100 (fill), 32 (sides) and 31 (corners); it reaches 5 px above
        // y and 5 px below y + h.
        y -= 5;
        h += 10;
        MenuScreen.drawImage(MenuScreen.loadImage(100), x + 5, y + 5, w - 10, h - 10);
        Image imgSide = MenuScreen.loadImage(32);
        MenuScreen.drawImageColumn(GameScreen.graphics, imgSide, 0, x + 1, y + 16, h - 32, true);
        MenuScreen.drawImageColumn(GameScreen.graphics, imgSide, 2, x + w - 5, y + 16, h - 32, true);
        MenuScreen.drawImageRow(GameScreen.graphics, imgSide, 5, x + 16, y + 1, w - 32, false);
        MenuScreen.drawImageRow(GameScreen.graphics, imgSide, 6, x + 16, y + h - 5, w - 32, false);
        Image imgFill = MenuScreen.loadImage(31);
        MenuScreen.drawCorners(imgFill, x, y, w, h);
    }

    /**
     * Draw framed panel.
     */
    public final void drawButton(int x, int y, int width, int height) {
        // Draws a framed box of the given size: a dark fill inset 3 px, frame tiles along the top,
        // side columns, a bottom strip and two bottom corners, the right one mirrored.
        MenuScreen.fillRect(x + 3, y + 3, width - 6, height - 6, 0x120F0A);
        MenuScreen.drawFrameTiles(x, y, width, MenuScreen.loadImage(98), MenuScreen.loadImage(99));
        Image imgSide = MenuScreen.loadImage(99);
        MenuScreen.drawImageColumn(GameScreen.graphics, imgSide, 6, x, y + 10, height - 20, false);
        MenuScreen.drawImageColumn(GameScreen.graphics, imgSide, 5, x + width - 4, y + 10, height - 20, false);
        Image imgFill = MenuScreen.loadImage(100);
        MenuScreen.drawImageRow(GameScreen.graphics, imgFill, 0, x + 10, y + height - 6, width - 20, true);
        Image imgCorner = MenuScreen.loadImage(101);
        ImageDrawer.draw(GameScreen.graphics, imgCorner, x, y + height, 36);
        ImageDrawer.drawTransformed(GameScreen.graphics, imgCorner, 2, x + width, y + height, 40);
    }

    /**
     * Draw smoke panel.
     */
    private void drawPanel(int x, int y, int width, int height) {
        // Draws a panel from a top strip and a bottom strip 9 px above its end. When the panel is
        // taller than 16 px, a dark fill with side columns goes between them.
        MenuScreen.drawFrameTiles(x, y, width, MenuScreen.loadImage(60), MenuScreen.loadImage(61));
        MenuScreen.drawFrameTiles(x, y + height - 9, width, MenuScreen.loadImage(62), MenuScreen.loadImage(63));
        int innerH = height - 16;
        if (innerH > 0) {
            MenuScreen.fillRect(x + 10, y + 7, width - 20, innerH, 0x080F13);
            Image imgSide = MenuScreen.loadImage(64);
            MenuScreen.drawImageColumn(GameScreen.graphics, imgSide, 0, x, y + 7, innerH, true);
            MenuScreen.drawImageColumn(GameScreen.graphics, imgSide, 2, x + width - 10, y + 7, innerH, true);
        }
    }

    /**
     * Draw rounded dialog box.
     */
    public static void drawDialogBox(int x, int y, int w, int h) {
        // Draws a dialog frame 120 px tall with its two lower corners, the right one mirrored.
        MenuScreen.drawFilledFrame(x, y, w, 120, 0x1B1812, MenuScreen.loadImage(39), MenuScreen.loadImage(40));
        Image imgCorner = MenuScreen.loadImage(41);
        ImageDrawer.draw(GameScreen.graphics, imgCorner, x + 7, y + 120 - 10, 36);
        ImageDrawer.drawTransformed(GameScreen.graphics, imgCorner, 2, x + w - 7, y + 120 - 10, 40);
    }

    /**
     * Draw outlined rectangle.
     */
    protected static void drawOutlinedRect(int x, int y, int w, int h) {
        // Draws a filled frame from images 69 and 70 over a dark colour.
        MenuScreen.drawFilledFrame(x, y, w, h, 0x24211A, MenuScreen.loadImage(69), MenuScreen.loadImage(70));
    }

    /**
     * Draw an icon and report whether it was touched.
     */
    public final boolean isIconHit(int x, int y) {
        // Draws the icon cell background (image 20) and returns whether a rowWidth square at (x,
        // y) was tapped; several callers use it only for the background.
        Image imgIcon = MenuScreen.loadImage(20);
        ImageDrawer.draw(GameScreen.graphics, imgIcon, x, y, 20);
        return GameScreen.hitTest(x, y, rowWidth, rowWidth);
    }

    /**
     * Draw a generic button and report whether it was touched.
     */
    public final boolean isButtonHit(int x, int y) {
        // Draws the empty-slot image 38 centred in the cell and returns whether the same rowWidth
        // square was tapped.
        Image imgBtn = MenuScreen.loadImage(38);
        ImageDrawer.draw(GameScreen.graphics, imgBtn, x + 10, y + 10, 3);
        return GameScreen.hitTest(x, y, rowWidth, rowWidth);
    }

    /**
     * Draw right soft key, keeping the current left label.
     */
    public final void drawLeftLabel(String text) {
        // Redraws the soft keys with the left label the screen already stored in leftSoftKey, so
        // screens that choose that label while drawing keep it.
        drawSoftKeys(MenuScreen.leftSoftKey, text);
    }

    /**
     * Draw both soft keys.
     */
    public final void drawSoftKeys(String leftLabel, String rightLabel) {
        // The left label is stored in leftSoftKey, and its key frame is drawn even when the label
        // is null; a null right label skips the right key entirely.
        MenuScreen.leftSoftKey = leftLabel;
        drawSoftKey(MenuScreen.leftSoftKey, 8, GameScreen.screenHeight - 23, 20);
        if (rightLabel != null) {
            drawSoftKey(rightLabel, GameScreen.screenWidth - 8,
                       GameScreen.screenHeight - 23, 24);
        }
    }

    /**
     * Draw single soft key button.
     * @return true if touched
     */
    private boolean drawSoftKey(String text, int x, int y, int anchor) {
        // Draws a 68 px soft key anchored left (20), right (24) or centre (17), and returns true
        // when tapped. A tap posts 0x40000 for a key left of centre, 0x80000 for one right of
        // centre and 0x20000 for one within the middle 40 px. Keys without text ignore taps.
        int w = 68;
        if (anchor == 24) x -= w;
        else if (anchor == 17) x -= w / 2;
        MenuScreen.drawFrameTiles(x, y, w, MenuScreen.loadImage(6), MenuScreen.loadImage(7));
        Image imgCap = MenuScreen.loadImage(8);
        for (int row = 0; row < 2; row++) {
            ImageDrawer.draw(GameScreen.graphics, imgCap, x + 5, y + row * 20, 20);
            ImageDrawer.drawTransformed(GameScreen.graphics, imgCap, 2, x - 5 + w, y + row * 20, 24);
        }
        if (text != null) {
            MenuScreen.drawText(text, x + w / 2, y + 2, 17, 0xCDB589);
            if (GameScreen.hitTest(x, y, w, 22, false)) {
                if (x < GameScreen.screenWidth / 2 - 20) {
                    GameScreen.pendingAction = 0x40000;
                } else if (x > GameScreen.screenWidth / 2 + 20) {
                    GameScreen.pendingAction = 0x80000;
                } else {
                    GameScreen.pendingAction = 0x20000;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Draw text label badge.
     */
    private void drawLabel(String text, int x, int y, int anchor) {
        // Draws a label badge sized to its text plus 20, anchored the same way as drawSoftKey.
        int w = TextUtil.width(text) + 20;
        if (anchor == 24) x -= w;
        else if (anchor == 17) x -= w / 2;
        MenuScreen.drawFrameTiles(x, y, w, MenuScreen.loadImage(91), MenuScreen.loadImage(92));
        MenuScreen.drawText(text, x + w / 2, y + 3, 17, 0xD6CDA4);
    }

    /**
     * Draw toggle switch.
     * @return true if touched
     */
    private boolean drawToggle(int x, int y, int width, boolean isOn) {
        // Draws a 27 px list row, lit with side marks when on; any tap on it posts 0x20000 and
        // returns true.
        MenuScreen.drawFrameTiles(x, y, width,
                      MenuScreen.loadImage(isOn ? 71 : 73),
                      MenuScreen.loadImage(isOn ? 72 : 74));
        if (isOn) {
            Image imgDot = MenuScreen.loadImage(75);
            ImageDrawer.draw(GameScreen.graphics, imgDot, x, y + 28, 36);
            ImageDrawer.drawTransformed(GameScreen.graphics, imgDot, 2, x + width, y + 28, 40);
        }
        if (GameScreen.hitTest(x, y, width, 27)) {
            GameScreen.pendingAction = 0x20000;
            return true;
        }
        return false;
    }

    /**
     * Draw checkbox button.
     */
    public final boolean drawCheckButton(int x, int y, int width, boolean isChecked) {
        // Draws a 15 px tall check button. A tap returns true but posts 0x20000 only if the button
        // was already checked, so the first tap selects and a second one activates.
        MenuScreen.drawFrameTiles(x, y, width,
                      MenuScreen.loadImage(isChecked ? 67 : 65),
                      MenuScreen.loadImage(isChecked ? 68 : 66));
        if (GameScreen.hitTest(x, y, width, 15)) {
            if (isChecked) {
                GameScreen.pendingAction = 0x20000;
            }
            return true;
        }
        return false;
    }

    /**
     * Check the wait timeout, then draw the header and the walking actors.
     */
    public final void updateScreen() {
        // Watches MemoryMonitor.waitTicks. After 60 seconds' worth of ticks it shows a message, or
        // asks whether to quit when an error is flagged, then resets the counter and requests a
        // collection. It then draws the header with the player's name and walks the figures in
        // GameScreen.movers into place. A new figure is added each time the last one arrives while
        // fewer than four exist.
        if (!GameScreen.instance.hasError && MemoryMonitor.waitTicks > GameScreen.secondsToTicks(0x3c)) {
            MemoryMonitor.reset();
            MemoryMonitor.waitTicks = 0;
            game.showMessage("M\u00e1y ch\u1ee7 \u0111ang b\u1ea3o tr\u00ec ho\u1eb7c m\u1ea1ng c\u00f3 v\u1ea5n \u0111\u1ec1");
            System.gc();
        } else if (GameScreen.instance.hasError && MemoryMonitor.waitTicks > GameScreen.secondsToTicks(0x3c)) {
            MemoryMonitor.reset();
            MemoryMonitor.waitTicks = 0;
            game.confirm("Th\u00f4ng tin ph\u00e1t sinh d\u1ecb th\u01b0\u1eddng, c\u00f3 tho\u00e1t kh\u00f4ng?",
                           (byte)1);
            System.gc();
        }

        int h = GameScreen.screenHeight / 2;
        int headerY = GameScreen.screenHeight / 8;
        int headerX = drawHeader(headerY, h);
        int nameX = headerX + 15;
        int nameY = headerY + 20;
        MenuScreen.drawText(GameScreen.player.name, nameX, nameY, 8, MenuScreen.palette[6]);

        for (int i = 0; i < GameScreen.movers.size(); i++) {
            PlayerStats mover = (PlayerStats) GameScreen.movers.elementAt(i);
            // Mover i walks right until targetX = 50 + width * (3 - i) / 5; on 240 px that is 194,
            // 146, 98 and 50 for movers 0 to 3.
            int targetX = 50 + GameScreen.screenWidth * (3 - i) / 5;
            boolean arrived = true;
            GameScreen.instance.follow(mover.posX, mover.posY);
            Painter.drawBody(Painter.frames[mover.values[1]],
                 mover.posX, mover.posY, mover.frameState, true, mover.values);
            int action = 2;
            if (mover.posX < targetX) {
                // Still walking toward target
                mover.posX += 4 * (GameMIDlet.frameTime / 16);
                action = 7;
                arrived = false;
            }
            Painter.setFrame(Painter.frames[mover.values[1]], mover.frameState, (short)action);
            Painter.update(Painter.frames[mover.values[1]], mover.frameState);
            // The loop breaks after adding because the Vector has just grown; the new mover is
            // drawn from the next frame on.
            if (arrived && i == GameScreen.movers.size() - 1 && i < 3) {
                GameScreen.movers.addElement(new PlayerStats());
                break;
            }
        }

        Image imgBar = MenuScreen.loadImage(0x2C);
        // The counter frame is 60 minus the elapsed seconds, so it counts down as the wait grows.
        int barFrame = 0x3C - GameScreen.ticksToSeconds(MemoryMonitor.waitTicks);
        ImageDrawer.drawFrame(GameScreen.graphics, imgBar, barFrame, 30, 23, imgBar.getWidth() / 10, 20);
    }

    /**
     * Draw loading/info screen.
     */
    public final void drawInfoScreen() {
        // Draws a centred info panel. The game message is wrapped, scrolled by
        // GameScreen.scrollOffset and clipped to the upper part of the panel. Below it a box shows
        // currentCount / totalCount with four animated arrows, and confirm and cancel buttons post
        // 0x40000 and 0x80000.
        drawBackground();
        int panelX = margin - 20;
        int panelW = GameScreen.screenWidth - (panelX << 1);
        int panelH = GameScreen.screenHeight / 2;
        int panelTop = GameScreen.screenHeight / 4;
        drawPanelFrame(panelX, panelTop, panelW, panelH);

        int x = panelX + 20;
        int w = panelW - 40;
        int y = panelTop + 20;
        // Draw message text
        String msg = game.message;
        int maxH = panelH / 2;
        int color = MenuScreen.textColor;

        // Wrap and draw text with clipping
        String[] lines = TextUtil.wrap(msg, w);
        if (lines != null && lines.length > 0) {
            GameScreen.graphics.setColor(color);
            GameScreen.graphics.setClip(x, y, GameScreen.screenWidth, maxH);
            
            for (int i = 0; i < lines.length; i++) {
                int lineY = y + GameScreen.scrollOffset + i * GameScreen.lineHeight;
                // A line is drawn only when at least half a line height of it lies inside the clip
                // window.
                if (lineY + GameScreen.lineHeight / 2 > y && lineY < y + maxH - GameScreen.lineHeight / 2) {
                    MenuScreen.drawText(lines[i], x, lineY, GameScreen.graphics.getColor());
                }
            }
            GameScreen.graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        }

        // Draw checkbox
        int checkW = GameScreen.screenWidth / 2 - 60;
        int checkY = y + panelH / 3;
        checkY -= 3;
        int checkX = GameScreen.screenWidth / 2;
        drawCheckButton(checkX - checkW / 2, checkY, checkW, false);
        if (GameScreen.hitTest(checkX - checkW / 2, checkY, checkW, 20, false)) {
            // A tap on the value box triggers action 31 on the game.
            game.triggerAction((byte)31);
        }

        // Draw pending count
        MenuScreen.drawText(new StringBuffer().append(game.currentCount).append(" / ").append(game.totalCount).toString(),
                   checkX, checkY, 17, MenuScreen.textColor);

        // Draw navigation arrows
        int arrowOffset = (GameScreen.frameCount / 3) % 2;
        Image imgArrow = MenuScreen.loadImage(24);
        // The codes passed here match what other helpers post for taps: 0x8000 left and 0x10000
        // right in drawIconButton, 0x2000 up and 0x4000 down in drawScrollBar.
        MenuScreen.drawIcon(imgArrow, checkX - checkW / 2 - 20 - arrowOffset,
                      checkY + 10, 32768);
        MenuScreen.drawIcon(imgArrow, checkX + checkW / 2 + 20 + arrowOffset,
                      checkY + 10, 65536);
        MenuScreen.drawIcon(imgArrow, checkX, checkY - 20 - arrowOffset, 8192);
        MenuScreen.drawIcon(imgArrow, checkX, checkY + 35 + arrowOffset, 16384);

        // Draw action buttons
        int btnY = GameScreen.screenHeight / 4 + panelH - 26;
        drawHeaderText("X\u00e1c nh\u1eadn",
                   GameScreen.screenWidth / 3 - 10, btnY, 0x40000);
        drawHeaderText("Hu\u1ef7",
                   (GameScreen.screenWidth << 1) / 3 + 10, btnY, 0x80000);
    }

    /**
     * Draw confirmation dialog.
     */
    public final void drawConfirmScreen() {
        // Draws a centred confirmation panel with game.menuItems as text and a confirm button.
        // Types other than 0 and 11 also get a cancel button, and the confirm button moves 60 px
        // left to make room. Type 10 adds a countdown.
        if (game.menuItems == null) return;
        int lines = game.menuItems.length;
        int h = lines * (GameScreen.lineHeight + 2) + 5 + 0x41;
        int y = GameScreen.screenHeight / 2 - h / 2;
        drawPanelFrame(10, y - 5, GameScreen.screenWidth - 20, h);
        MenuScreen.drawLines(game.menuItems, 20, y + 5, game.menuItems.length, MenuScreen.textColor);

        int btnX = GameScreen.screenWidth / 2 - (
            (game.menuType != 0 && game.menuType != 0xb) ? 60 : 0);
        int btnY = y + (h - MenuScreen.contentHeight - 5);
        drawHeaderText("X\u00e1c nh\u1eadn", btnX, btnY, 0x40000);

        // Handle timed confirmation (type 10)
        if (game.menuType == 10) {
            // Type 10 keeps the timer sound playing and shows timer * timeScale / 1000 seconds. At
            // timer 1 it clears hasError and returns before the cancel button is drawn.
            if (!GameScreen.instance.isPlaying()) {
                game.playTimerSound();
            }
            MenuScreen.drawText(new StringBuffer()
                .append(game.timer * GameScreen.timeScale / 1000)
                .append("s").toString(),
                GameScreen.screenWidth / 2, btnY, 17, MenuScreen.textColor);
            if (game.timer == 1) {
                GameScreen.instance.hasError = false;
                return;
            }
            if (!GameScreen.dirty) {
                GameScreen.busy = false;
            }
        }

        // Draw cancel button for certain types
        if (game.menuType != 0 && game.menuType != 0xb) {
            drawHeaderText("Hu\u1ef7",
                       GameScreen.screenWidth / 2 + 60, btnY, 0x80000);
        }
    }

    /**
     * Draw menu list.
     */
    public final void drawMenuList() {
        // Draws a 160 px wide centred menu: optional text lines, then game.options with the
        // selected one highlighted. A tap moves the selection, and tapping the highlight itself
        // posts 131072 through drawSmallButton.
        int h = 5;
        if (game.menuItems != null) {
            h += game.menuItems.length * (GameScreen.lineHeight + 2);
        }
        int optionHeight = GameScreen.lineHeight + 4;
        h += 20 + game.options.length * optionHeight;
        int x = (GameScreen.screenWidth - 160) >> 1;
        int y = (GameScreen.screenHeight - h) >> 1;
        drawPanelFrame(x, y, 160, h);
        
        if (game.menuItems != null) {
            MenuScreen.drawLines(game.menuItems,
                       x + 10, y + 8, game.menuItems.length, MenuScreen.textColor);
            y += game.menuItems.length * (GameScreen.lineHeight + 2);
        }

        y += 13;
        for (int i = 0; i < game.options.length; i++) {
            if (game.selected == i) {
                int selY = y + i * (GameScreen.lineHeight + 2) - 2;
                drawSmallButton(x + 4, selY, 0x98);
            }
            int color = (game.selected == i) ? MenuScreen.highlightColor : MenuScreen.textColor;
            MenuScreen.drawText(game.options[i],
                       x + 20, y + i * (GameScreen.lineHeight + 2), 20, color);
            
            // Handle input zones
            if (GameScreen.hitTest(x + 4, y + i * (GameScreen.lineHeight + 2) - 2, 0x98, GameScreen.lineHeight + 4, false)) {
                if (game.selected != i) {
                    game.selected = (byte)i;
                }
            }
        }
        drawSoftKeys("X\u00e1c nh\u1eadn", "Quay l\u1ea1i");
    }

    /**
     * Draw icon button.
     */
    private void drawIconButton(int x, int y, int anchor, int type, Image img, char icon) {
        // Draws an arrow image with the given transform and anchor, raised 2 px, and posts a code
        // when it is tapped. Type 2, the mirrored arrow, posts 0x8000, type 0 posts 0x10000 and
        // type 5 posts 0x4000.
        y -= 2;
        ImageDrawer.drawTransformed(GameScreen.graphics, img, type, x, y, anchor);
        int iconX = x + img.getWidth() / 2;
        int iconY = y + img.getHeight() / 2 + 1;
        if (anchor == 40 || anchor == 24) {
            iconX -= img.getWidth() + 2;
        }
        if (type == 2) {
            iconX += 2;
        }
        drawGlyph((char)48, iconX, iconY, 3);
        
        if (GameScreen.hitTest(ImageDrawer.anchorX(x, img.getWidth(), anchor),
                       ImageDrawer.anchorY(y, img.getHeight(), anchor),
                       img.getWidth(), img.getHeight())) {
            if (type == 2) {
                GameScreen.pendingAction = 0x8000;
            } else if (type == 0) {
                GameScreen.pendingAction = 0x10000;
            } else if (type == 5) {
                GameScreen.pendingAction = 0x4000;
            }
        }
    }

    /**
     * Draw labeled toggle option row.
     */
    public final boolean drawOptionRow(String label, int x, int y, int width,
                                    boolean canEdit) {
        // Draws a 180 px stepper row with a 130 px check box, lit while mode is 1, and the label
        // centred in it; returns whether the row was tapped.
        pressStepper(canEdit, x, y, 180);
        drawCheckButton(x + 25, y + 1, 130, MenuScreen.mode == 1);
        MenuScreen.drawText(label, x + 90, y + 1, 17, MenuScreen.textColor);
        return GameScreen.hitTest(x, y, 180, 22);
    }

    /**
     * Draw item image without a type badge.
     */
    public final int drawImageItem(int x, int y, int slot, int page,
                          int bgColor, boolean rounded, int subIcon) {
        // Same as drawBadgedImage without a badge.
        return drawBadgedImage(x, y, slot, page, bgColor, rounded, subIcon, -1);
    }

    /**
     * Draw a special character symbol.
     */
    public static void drawGlyph(char ch, int x, int y, int anchor) {
        // Draws ch from symbol strip 21 when it is one of symbols, using the cell at its index;
        // other characters draw nothing. ',' is cell 5 and ':' is cell 7.
        for (int i = 0; i < symbols.length; i++) {
            if (ch == symbols[i]) {
                Image img = MenuScreen.loadImage(0x15);
                int iconW = img.getWidth() / symbols.length;
                ImageDrawer.drawRegion(GameScreen.graphics, img, i * iconW, 0, iconW,
                             img.getHeight(), 0, x, y, anchor);
                return;
            }
        }
    }

    /**
     * Draw item with sub-icon and optional type badge.
     */
    public final int drawBadgedImage(int x, int y, int slot, int page,
                            int bgColor, boolean rounded,
                            int subIcon, int itemType) {
        // Draws an item icon 3 px inside (x, y) on a background colour unless bgColor is -1. It
        // adds a border when rounded is set (callers pass isEquipped()), sprite frame subIcon - 1
        // below the icon when subIcon is positive, and a digit badge at the bottom-right when
        // itemType is 0 or more. Returns the icon width plus 2, or 0 when the icon is missing, so
        // callers can advance x.
        x += 3;
        y += 3;
        Image itemImg = GameScreen.getIcon(slot, page);
        if (itemImg == null) return 0;
        int size = itemImg.getWidth();
        if (bgColor != -1) {
            GameScreen.graphics.setColor(bgColor);
            GameScreen.graphics.fillRect(x, y, itemImg.getWidth(), itemImg.getHeight());
        }
        ImageDrawer.draw(GameScreen.graphics, itemImg, x, y, 20);

        // Draw rounded border
        if (rounded) {
            Image border = GameScreen.getIcon(0, 0x28);
            ImageDrawer.draw(GameScreen.graphics, border, x, y + size, 36);
        }

        // Draw sub-icon below
        if (subIcon > 0) {
            Sprite sprite = GameScreen.getSprite(0x8A4);
            Painter.drawSprite(sprite, x + size / 2, y + size + 2,
                          subIcon - 1, 0);
        }

        // Draw item type badge
        if (itemType >= 0) {
            Image badge = MenuScreen.loadImage(0x24);
            int frameW = badge.getWidth() / 10;
            ImageDrawer.drawFrame(GameScreen.graphics, badge, itemType,
                          x + rowWidth - 2, y + rowWidth - 2, frameW, 0x28);
        }
        return itemImg.getWidth() + 2;
    }


/**
 * Draws the base, mail, figure, training, aptitude, list, text and merge screens
 * and the small widgets they share.
 */
    /** Draws the base panel with the caption box, portrait and progress bar. */
    public final void drawBasePanel() {
        int top = contentTop + 5;
        showMessage(Strings.messageTitle, false);
        // Phase 0 moves the game to the training screen and any phase other than 1 moves it to the
        // inventory screen. Phase 1 leaves it unchanged.
        if (phase != 1) {
            game.setScreen(phase == 0 ? GameScreen.SCREEN_TRAINING : GameScreen.SCREEN_INVENTORY);
        }
        textMode = 0;
        // drawFieldBox draws the caption box, and its result goes into game.listHeight, the same
        // field drawResultPanel tests.
        game.listHeight = drawFieldBox(25, top, GameScreen.screenHeight - top - bottomMargin,
                TextUtil.wrap(game.caption, GameScreen.screenWidth - 50), game.panelColor, textColor);
        // The player's slots are copied into game.slots before drawPortrait is called.
        for (int i = 0; i < game.slots.length; i++) {
            game.slots[i] = GameScreen.player.slots[i];
        }
        game.drawPortrait(GameScreen.screenWidth - 60, 110, false);
        drawText(game.headline, GameScreen.screenWidth - 65, 120, 17, textColor);
        if (game.baseProgress != null) {
            drawProgressBar(GameScreen.screenWidth - 100, 150, 80, game.baseProgress[0], game.baseProgress[1], (byte) 3, true);
        }
        textMode = 1;
        drawSoftKeys(null, "Quay lại");
    }

    /** Mail send/receive screen. */
    public final void drawMailScreen() {
        // Draws the mail page in read or write mode, taken from GameScreen.mode. selected covers
        // five rows: 0 the peer, 1 the attachment, 2 the gold amount and 3 the first button. Row 4
        // is the second button in read mode and the body text in write mode. Rows 0, 2 and 3 post
        // 131072 when tapped.
        selected = ArrayUtil.wrapIndex(selected, 4);
        int top = contentTop;
        String tab;
        if (GameScreen.mode == GameScreen.SCREEN_MAIL_READ) {
            tab = Strings.tabLabels[1];
        } else {
            tab = Strings.tabLabels[0];
        }
        showMessage(tab, false);
        int lineH = GameScreen.screenHeight / 10;
        int y = top;
        String peerName = game.labels[0];
        if (peerName == null || peerName.length() <= 0) {
            peerName = peerName + Strings.tabLabels[2];
        }
        if (drawLabeledRowWidth(18, y, GameScreen.screenWidth / 2, Strings.tabLabels[GameScreen.mode == GameScreen.SCREEN_MAIL_READ ? 4 : 3], peerName, selected == 0)) {
            selected = 0;
            GameScreen.pendingAction = 131072;
        }
        y += lineH;
        if (drawSlotButton(game.slotItem, 
                GameScreen.mode == GameScreen.SCREEN_MAIL_READ ? "Không" : "Hãy thêm phụ kiện",
                31, y, textColor, selected == 1, "NUM", null)) {
            selected = 1;
        }
        y += lineH;
        if (drawLabeledRowWidth(18, y, GameScreen.screenWidth / 2, "Vàng",
                "" + game.prices[2], selected == 2)) {
            selected = 2;
            GameScreen.pendingAction = 131072;
        }
        y += lineH;
        int buttonsX = 28;
        if (drawButton(GameScreen.mode == GameScreen.SCREEN_MAIL_READ ? "Thư trên" : "Gửi", buttonsX, y, 72, selected == 3)) {
            selected = 3;
            GameScreen.pendingAction = 131072;
        }
        // The second button exists only on SCREEN_MAIL_READ. In other modes row 4 is the text box.
        if (GameScreen.mode == GameScreen.SCREEN_MAIL_READ
                && drawButton("Thư dưới", GameScreen.screenWidth - 18 - 82, y, 72, selected == 4)) {
            selected = 4;
            GameScreen.pendingAction = 131072;
        }
        y += lineH;
        String bodyText;
        if ((bodyText = game.labels[1]) == null || bodyText.length() <= 0) bodyText = "";
        // While writing with row 4 focused, " |" is appended on alternate three-frame spans as a
        // cursor. Tapping the body box in write mode focuses it and posts 131072.
        if (drawTitledBox(bodyText
                        + (GameScreen.mode == GameScreen.SCREEN_MAIL_WRITE && selected == 4 && GameScreen.frameCount / 3 % 2 == 0 ? " |" : ""),
                y, GameScreen.screenHeight - y - bottomMargin)) {
            if (GameScreen.mode == GameScreen.SCREEN_MAIL_WRITE) {
                GameScreen.pendingAction = 131072;
                selected = 4;
            }
        }
        // The left key comes from a per-row label array for the mode. It is overridden by the
        // recipient label on row 0 in write mode and by the delete label on the button rows in
        // read mode.
        String leftSk = GameScreen.mode == GameScreen.SCREEN_MAIL_READ ? Strings.statLabelsB[selected] : Strings.sendLabels[selected];
        if (GameScreen.mode == GameScreen.SCREEN_MAIL_WRITE && selected == 0) {
            leftSk = "Người nhận";
        } else if (GameScreen.mode == GameScreen.SCREEN_MAIL_READ && selected > 2) {
            leftSk = "Xoá";
        }
        drawSoftKeys(leftSk, "Quay lại");
    }

    /** Figure info screen; phases 1 and 2 show the aptitude and training screens. */
    public void drawItemInfo() {
        // Draws the figure page in phase 0 and hands phases 1 and 2 to the aptitude and training
        // screens; other phases show only the title. Phase 0 shows the selected figure's sprite or
        // a placeholder, a 12-cell grid of figures, experience, level, power and four stats.
        showMessage(Strings.itemTitle, false);
        switch (phase) {
            case 1:
                drawAptitudeScreen();
                return;
            case 2:
                drawTrainingScreen();
                return;
            case 0:
                break;
            default:
                return;
        }
        // selected wraps over the figure list: past the end to 0, below 0 to the last.
        if (selected >= game.itemLists[0].size()) selected = 0;
        else if (selected < 0) selected = game.itemLists[0].size() - 1;
        GameScreen.selectedItem = Item.get(game.itemLists[0], selected);
        if (GameScreen.selectedItem.figureId <= 0) {
            drawIcon(GameScreen.screenWidth / 2 + 30, 70, 0, 4, 17);
        } else {
            // Figures are sprites 2720 + figureId; the one equal to player.slots[6] also gets a
            // label.
            Painter.draw(GameScreen.getSprite(2720 + GameScreen.selectedItem.figureId), GameScreen.screenWidth / 2 + 30, 100, 0);
            if (GameScreen.selectedItem.figureId == GameScreen.player.slots[6]) {
                drawText("SP còn thừa:", GameScreen.screenWidth / 2 + 25, 40, textColor, 0, 17);
            }
        }
        int y = contentTop + 15;
        drawText("Tên hình tượng", 30, y, textColor, 0, 20);
        y += GameScreen.lineHeight + 2;
        drawLabeledRow(25, y, "", GameScreen.selectedItem.name, false);
        int iconSize = rowHeight;
        int gridY = y + rowHeight + 5;
        for (byte i = 0; i < 12; i++) {
            // Six cells per row, rowHeight apart: cell 7 is column 1 of row 1.
            int x = 25 + (i % 6) * iconSize + 10;
            int yy = gridY + (i / 6) * rowHeight;
            if (isIconHit(x, yy)) selected = i;
            if (i < game.itemLists[0].size()) {
                Item it = Item.get(game.itemLists[0], i);
                drawImageItem(x, yy, it.iconIndex, it.iconSheet,
                        paletteColor(it.tint), it.isEquipped(), it.level);
            } else {
                isButtonHit(x, yy);
            }
            if (selected == i) drawSelectFrame(x, yy);
        }
        gridY += rowHeight << 1;
        drawText("Kinh nghiệm:", 25, gridY, textColor, 0, 20);
        drawProgressBar(65, gridY + 3, GameScreen.screenWidth - 50 - 50, game.exp, 100, (byte) 3, false);
        gridY += rowHeight;
        drawLabeledRowWidth(25, gridY, 50, "Cấp:", "" + game.level, false);
        drawLabeledRowWidth(25 + 100, gridY, 50, "Chiến lực:", "" + game.power, false);
        gridY += rowHeight;
        for (int k = 0; k < 4; k++) {
            drawLabeledRowWidth(25 + (k / 2) * 100, gridY + (k % 2) * rowHeight, 50,
                    Strings.statNames[k], "" + ArrayUtil.elementAt(game.stats, k), false);
        }
        // The left key offers transforming only for a real figure that is not already the current
        // one.
        leftSoftKey = GameScreen.selectedItem.figureId > 0 && GameScreen.selectedItem.figureId != GameScreen.player.slots[6] ? "Biến thân" : null;
        drawSoftKeys(leftSoftKey, "Quay lại");
    }

    /**
     * Labelled info box: caption + value framed inside the box. Returns true if tapped.
     */
    protected final boolean drawLabeledRow(int x, int y, String label, String value, boolean selected) {
        // The value box is the value's width plus 20.
        return drawLabeledRowWidth(x, y, TextUtil.width(value) + 20, label, value, selected);
    }

    /**
     * Draws the label, a boxWidth check-button box after it and the value inside that box. Returns
     * whether the row was tapped; the hit area spans the width less x on both sides, 190 px for x
     * 25 on a 240 px screen.
     */
    protected final boolean drawLabeledRowWidth(int x, int y, int boxWidth, String label, String value, boolean selected) {
        textMode = 0;
        drawText(label, x, y, textColor);
        drawCheckButton(x + TextUtil.width(label) + 5, y, boxWidth, selected);
        drawText(value, x + TextUtil.width(label) + 15, y, textColor);
        textMode = 1;
        return GameScreen.hitTest(x, y, GameScreen.screenWidth - 2 * x, 20);
    }

    public static boolean alwaysTrue() {
        return true;
    }

    /** Caption + icon value label. Returns true if tapped. */
    protected final boolean drawIconLabel(int x, int y, String label, String value) {
        // Like drawLabeledRowWidth, but the value sits in a box built from images 80, 81 and 82,
        // sized to the value plus 20.
        textMode = 0;
        drawText(label, x, y, textColor);
        int lx = x + TextUtil.width(label) + 5;
        int w = TextUtil.width(value) + 20;
        Image img = loadImage(81);
        drawImageRow(GameScreen.graphics, img, 0, lx + 10, y, w - 20, true);
        img = loadImage(80);
        ImageDrawer.draw(GameScreen.graphics, img, lx, y, 20);
        img = loadImage(82);
        ImageDrawer.draw(GameScreen.graphics, img, lx + w, y, 24);
        drawText(value, x + TextUtil.width(label) + 15, y, textColor);
        textMode = 1;
        return GameScreen.hitTest(x, y, GameScreen.screenWidth - 2 * x, 20);
    }

    /** Soft button drawn from sprite. Returns true if tapped. */
    public final boolean drawButton(String label, int x, int y, int w, boolean pressed) {
        // Draws a framed button with centred text, lit when pressed. A tap posts 131072 and
        // returns true, so every button tap is also an action.
        textMode = 0;
        drawFrameTiles(x, y - 1, w, pressed ? loadImage(93) : loadImage(91), pressed ? loadImage(94) : loadImage(92));
        drawText(label, x + w / 2, y, 17, pressed ? textColor : 14077348);
        textMode = 1;
        if (GameScreen.hitTest(x, y, w, 20)) {
            GameScreen.pendingAction = 131072;
            return true;
        }
        return false;
    }

    /** Label, button and value box in one row. Returns true if the row is tapped. */
    protected final boolean drawSlotButton(int x, int y, String label, String buttonLabel, String value, boolean selected) {
        // The row hit is taken before drawing and spans from x 20 to 20 px before the right edge,
        // whatever x is.
        boolean tapped = GameScreen.hitTest(20, y, GameScreen.screenWidth - 40, 20);
        textMode = 0;
        drawText(label, x, y, textColor);
        int lx = x + (TextUtil.width(label) + 15);
        textMode = 0;
        int w = 50;
        drawButton(buttonLabel, lx, y, w, selected);
        if (selected) {
            // A selected row also gets a 94 px check row framing its button.
            drawCheckRow(true, lx - 22, y, 94);
        }
        lx += w + 28;
        drawCheckButton(lx, y, 40, false);
        drawText(value, lx + 10, y, 17, 0xFCFF);
        textMode = 1;
        return tapped;
    }

    /** Training screen. */
    public void drawTrainingScreen() {
        // Draws the training page: four stats with their change, then one button per training
        // option with a label. The change is stats[i + 4] - stats[i], shown in colour tag 3 with a
        // plus sign when 0 or more and in tag 1 otherwise; stats 50, new 53 and cap 100 read
        // "50/100 +3".
        selected = ArrayUtil.wrapIndex(selected, game.trainingCount - 1);
        int y = contentTop + 10;
        int w = TextUtil.width("Tăng") + 20;
        for (int i = 0; i < 4; i++) {
            int d = ArrayUtil.elementAt(game.stats, i + 4) - ArrayUtil.elementAt(game.stats, i);
            String dStr = d >= 0 ? colorTag(3) + " +" : colorTag(1) + " ";
            dStr += d;
            String info = ArrayUtil.elementAt(game.stats, i) + "/" + ArrayUtil.elementAt(game.stats, 8) + dStr;
            drawLabeledRow(25, y, Strings.statNames[i], info, false);
            y += 23;
        }
        for (int i = 0; i < game.trainingCount; i++) {
            if (drawButton("Bồi dưỡng", 25, y, w, selected == i)) {
                selected = i;
                GameScreen.playClick();
            }
            // Option 0 shows game.ownerName with tag κ010; the others use Strings.trainingNames
            // with tag κ009.
            String s = " " + (i == 0 ? game.ownerName + "  κ010" : Strings.trainingNames[i - 1] + "  κ009");
            drawLabeledRow(w + 25 + 10, y, "", s, selected == i);
            if (selected == i) game.drawTooltip(Strings.trainHints[i], GameScreen.screenWidth * 3 / 4, y + 60);
            y += 26;
        }
        drawBottomTabs();
        drawSoftKeys("Lưu", "Quay lại");
    }

    /** Aptitude training screen. */
    public void drawAptitudeScreen() {
        // Draws the aptitude page: the current value, the material slot, the raise button with its
        // cost, the success rate, an optional item and a help box whose numbers come from
        // GameScreen.instance. selected switches between the raise button (0) and the item button
        // (1).
        selected = ArrayUtil.wrapIndex(selected, 1);

        int y = contentTop + 10;
        drawLabeledRow(25, y + 5, "Tư chất hiện tại:", game.currentTrait, false);
        y += rowHeight;
        Item traitItem = Item.get(game.sourceItems, 0);
        drawSlotButton(traitItem, "Phù tư chất (Tự động)", 25, y, textColor,
                false, traitItem != null ? traitItem.count + "/" + 1 : null, null);
        y += rowHeight;
        if (drawButton("Tăng", 25, y, 67, selected == 0)) {
            selected = 0;
        }
        drawLabeledRow(25 + 72, y, "Chi tiêu" + "Vàng:", game.goldCost + "", false);
        y += rowHeight;
        drawLabeledRow(25, y + 5, "Tỉ lệ thành công:", game.successRate + " %", false);
        y += rowHeight;
        String name = "Thêm An phủ quả thực";
        Item item;
        if ((item = Item.get(game.sourceItems, 1)) != null) {
            // The item count shown is capped at 1 and becomes 0 when none of the item is held.
            if (game.effectCount > 1) game.effectCount = 1;
            if (item.count <= 0) game.effectCount = 0;
            name = item.getName() + " " + game.effectCount + "/" + 1;
        }
        if (drawButton(name, 25, y, 180, selected == 1)) {
            selected = 1;
        }
        y += rowHeight;
        int h = GameScreen.screenHeight - y - bottomMargin;
        String detail = "Tư chất ảnh hưởng đến hiệu quả chuyển đổi thuộc tính vệ thần."
                + " Tăng thành công sẽ tăng tư chất" + GameScreen.instance.successMin + "-"
                + GameScreen.instance.successMax + "điểm, thất bại sẽ giảm" + GameScreen.instance.failMin + "-"
                + GameScreen.instance.failMax
                + "điểm. Dùng An phủ quả thực, tăng thất bại tư chất không đổi (Tư chất thấp nhất 100)";
        drawTitledBox(detail, y, h);
        drawSoftKeys("Tăng", "Quay lại");
    }

    /** Outlined box with wrapped text; returns true if tapped. */
    private boolean drawTitledBox(String text, int y, int h) {
        // Draws an outlined box with text wrapped into as many lines as fit in h - 8, and returns
        // whether the box was tapped.
        drawOutlinedRect(20, y, GameScreen.screenWidth - 40, h);
        int maxLines = (h - 8) / GameScreen.lineHeight;
        drawWrappedText(text, 25, y + 6, maxLines, textColor);
        return GameScreen.hitTest(20, y,
                GameScreen.screenWidth - 40, h);
    }

    /**
     * Draws the animated text box with the reward image.
     */
    public final void drawItemGrid() {
        // Shows an animated text box with a sprite while game.frames is set and game.frameCount is
        // not 0. The shown frame changes every tickDiv(5) frames, and the box height follows that
        // frame's line count. Otherwise game.frames is cleared.
        if (game.frames != null && game.frameCount != 0) {
            int n;
            int boxX = GameScreen.screenWidth / 4 + 30;
            int boxW = GameScreen.screenWidth / 2 + 10;
            n = (game.frames)[GameScreen.frameCount / GameScreen.tickDiv(5) % (game.frames).length].length;
            int h = GameScreen.lineHeight * n;
            int y = GameScreen.screenHeight - h - 80;
            fillBox(boxX, y, boxW, h);
            for (int i = 0; i < n; i++) {
                drawText(game.frames[GameScreen.frameCount / GameScreen.tickDiv(5) % game.frames.length][i],
                        5 + boxX, y + GameScreen.lineHeight * i, 0);
            }
            Sprite rewardItem;
            // The sprite is 2720 plus player.slots[6], using 1 when that slot is 0 or less.
            rewardItem = GameScreen.getSprite(Math.max(1,
                    GameScreen.player.slots[6]) + 2720);
            Painter.drawSprite(rewardItem, boxX + boxW + 5, y + 15);
            return;
        }
        game.frames = null;
    }

    /**
     * Draws the text result panel with its scroll arrow.
     */
    public final void drawResultPanel() {
        // Draws the text result page only once GameScreen.resultReady is set, with a moving arrow
        // when drawFieldBox reports more than 1.
        if (!GameScreen.resultReady) return;
        byte top;
        top = contentTop;
        showMessage(game.title, false);
        textColor = 0;
        game.listHeight = drawFieldBox(25, top, GameScreen.screenHeight - top - bottomMargin, game.lines, game.panelColor, textColor);
        if (game.listHeight > 1) {
            int y;
            y = GameScreen.screenHeight - 44 + GameScreen.frameCount / 3 % 2;
            drawIcon(loadImage(24), GameScreen.screenWidth / 2, y, 16384);
        }
        textColor = defaultColor;
        drawSoftKeys(null, "Quay lại");
    }

    /**
     * Draws the list frame and returns how many rows of rowHeight fit in h: 200 px at 30 px rows
     * gives 6.
     */
    final int countRowsInFrame(int y, int h) {
        int rowCount;
        rowCount = h / rowHeight;
        drawListFrame(17, y, GameScreen.screenWidth - 34, h);
        return rowCount;
    }

    /**
     * Draws the paged item list.
     */
    public final void drawPagedList() {
        // Draws a paged list of game.entries. GameScreen.listReady stays false until a page has
        // been drawn, and a null list asks the game to refresh it instead. pageIndex wraps over
        // the pages and game.cursor wraps within the rows of the current page.
        Vector entries;
        int h;
        Item item;
        GameScreen.listReady = false;
        showMessage(game.title, true);
        int top;
        top = contentTop + 3;
        h = GameScreen.screenHeight - top - 50;
        int rowY;
        int rowCount;
        rowCount = countRowsInFrame(top, h);
        rowY = ++top;
        rowY += 4;
        if ((entries = game.entries) != null) {
            pageCount = (byte) (entries.size() / rowCount);
            if (entries.size() % rowCount > 0) pageCount++;
            pageIndex = ArrayUtil.wrapIndex(pageIndex, pageCount - 1);
            int size;
            size = pageIndex == pageCount - 1 && entries.size() % rowCount != 0
                    ? entries.size() % rowCount : rowCount;
            if (game.cursor < 0) game.cursor = (byte) (size - 1);
            else if (game.cursor > size - 1) game.cursor = 0;
            for (byte i = 0; i < rowCount; i++) {
                if ((item = Item.get(entries, pageIndex * rowCount + i)) != null) {
                    if (drawToggle(23, rowY, GameScreen.screenWidth - 46, game.cursor == i)) {
                        game.cursor = i;
                    }
                    drawItemDetail(28, rowY + 5, item);
                    if (game.cursor == i) {
                        GameScreen.selectedItem = item;
                    }
                }
                rowY += rowHeight + 1;
            }
            if (pageCount > 0) {
                drawCountDisplay(GameScreen.screenWidth / 4, GameScreen.screenHeight - 50, GameScreen.screenWidth / 2,
                        pageIndex + 1, pageCount);
            }
            GameScreen.listReady = true;
            drawSoftKeys(game.title, "Quay lại");
        } else game.refreshList();
    }

    /**
     * Draws the scrolling text dialog with an optional portrait.
     */
    public final void drawScrollList() {
        int x = margin - 10;
        // Ten lines are shown at once; maxScroll is the number of lines beyond ten, and scrollPos
        // wraps between 0 and it.
        if (game.lines.length > 10) maxScroll = (byte) (game.lines.length - 10);
        else maxScroll = 0;
        if (scrollPos > maxScroll) scrollPos = 0;
        else if (scrollPos < 0) scrollPos = maxScroll;
        drawBackground();
        int h = 10 * GameScreen.lineHeight + 40;
        int y = (GameScreen.screenHeight - h) / 2;
        drawPanelFrame(x, y, GameScreen.screenWidth - (x << 1), h);
        y += 2;
        GameScreen.graphics.setColor(paletteColor(11));
        for (int i = 0; i < 10 && i + scrollPos < game.lines.length; i++) {
            drawText(game.lines[i + scrollPos], x + 10, y + 8 + GameScreen.lineHeight * i, GameScreen.graphics.getColor());
        }
        if (game.title != null && game.title.length() > 0) {
            drawHeaderText(game.title, 60, y + h - 30, 262144);
        }
        if (maxScroll > 0) {
            int y2 = y + h - 20 + GameScreen.frameCount / 4 % 2;
            drawIcon(loadImage(24), GameScreen.screenWidth / 2, y2, 16384);
        }
        drawHeaderText("Quay lại", GameScreen.screenWidth - 60, y + h - 30, 524288);
        if (game.bannerImage > 0) {
            drawDialogBox(GameScreen.screenWidth - x - 100, y - 20, 100, 120);
            if (game.bannerImage == 1) {
                drawIcon(GameScreen.screenWidth - x - 50, y + 50, 0, 4, 33);
            } else {
                Painter.draw(GameScreen.getSprite(game.bannerImage), GameScreen.screenWidth - x - 50, y + 70, 2);
            }
        }
    }

    /**
     * Draws the merge dialog for the selected item.
     */
    public final void drawMergeScreen() {
        String text;
        if (GameScreen.selectedItem == null) {
            GameScreen.mergeReady = false;
            return;
        }
        if (pageCount < 0) pageCount = 1;
        else if (pageCount > 1) pageCount = 0;
        int x;
        x = margin - 15;
        int h;
        h = 10 * GameScreen.lineHeight + 40;
        int y;
        y = (GameScreen.screenHeight - h) / 2;
        drawPanelFrame(x, y, GameScreen.screenWidth - (x << 1), h);
        x += 20;
        y += 15;
        text = "Số lượng nguyên liệu sử dụng mỗi lần:";
        drawText(text, x, y, 20, textColor);
        y += rowHeight;
        int w;
        w = GameScreen.screenWidth - (x << 1);
        if (drawCheckRow(pageCount == 0, x, y, w)) {
            pageCount = 0;
        }
        if (pageIndex < 2) pageIndex = 4;
        else if (pageIndex > 4) pageIndex = 2;
        drawCheckButton(x + 25, y + 1, w - 50, pageCount == 0);
        drawText(pageIndex + "/4", GameScreen.screenWidth / 2, y + 1, 17, textColor);
        y += rowHeight;
        text = "Tỉ lệ hợp thành thành công hiện tại:  " + pageIndex * 25 + " %";
        drawText(text, x, y, 20, textColor);
        y += rowHeight;
        text = "Số lượng để hợp thành 1 lần:";
        drawText(text, x, y, 20, textColor);
        y += rowHeight;
        if (drawCheckRow(pageCount == 1, x, y, w)) {
            pageCount = 1;
        }
        int total;
        total = GameScreen.selectedItem.count / pageIndex;
        if (scrollPos <= 0) scrollPos = (byte) total;
        else if (scrollPos > total) scrollPos = (byte) 1;
        if (total == 0) scrollPos = 0;
        drawCheckButton(x + 25, y + 1, w - 50, pageCount == 1);
        drawText(scrollPos + "/" + total, GameScreen.screenWidth / 2, y + 1, 17, textColor);
        y += rowHeight;
        text = "Hợp thành";
        drawHeaderText(text, 60, y, 262144);
        text = "Quay lại";
        drawHeaderText(text, GameScreen.screenWidth - 60, y, 524288);
    }

    /**
     * Draws a popup with the given lines near the given point.
     */
    public static void drawTextPopup(String[] lines, int x, int y) {
        if (lines == null) {
            return;
        }
        int w, h;
        w = TextUtil.width(lines[0]) + 10;
        for (int i = 0; i < lines.length; i++) {
            if (w < TextUtil.width(lines[i]) + 10) w = TextUtil.width(lines[i]) + 10;
        }
        h = lines.length * GameScreen.lineHeight + 6;
        int px;
        px = x - w / 2;
        if (px + w > GameScreen.screenWidth - 10) px = GameScreen.screenWidth - w - 10;
        else if (px < 10) px = 10;
        if (y > GameScreen.screenHeight / 2
                && h < GameScreen.screenHeight / 2) {
            y -= h + 5;
        } else y += 42;
        drawFrame(px - 6, y - 6, w + 12, h + 12);
        for (int i = 0; i < lines.length; i++) {
            drawText(lines[i], px + 5, y + 2 + GameScreen.lineHeight * i, GameScreen.graphics.getColor());
        }
    }
}
