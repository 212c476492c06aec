package app.ui;

import app.core.config.AppConfig;
import java.util.Vector;
import javax.microedition.lcdui.Image;

//menu - phương thức liên quan đến menu
public class MenuScreen extends BaseScreen {
   public boolean active = false;
   protected GameScreen game;
   public byte margin = 25;

   /**
    * Each call uses up one tick of messageTimer, so the message stays up for that many draws.
    */
   public final void drawMessage() {
      if (GameScreen.messageTimer > 0) {
         --GameScreen.messageTimer;
         int top = GameScreen.screenHeight / 2 - 40;
         // Message mode frames the text; a single line is centred and several lines are
         // left-aligned at x 20.
         if (this.game.messageMode) {
            drawFrame(10, top - 5, GameScreen.screenWidth - 21, (GameScreen.lineHeight + 2) * this.game.messageLines.length + 20);
            if (this.game.messageLines.length == 1) {
               BaseScreen.drawText(this.game.messageLines[0], GameScreen.screenWidth / 2, top + 5, 17, BaseScreen.textColor);
            } else {
               BaseScreen.drawText(this.game.messageLines, 20, top + 5, 10, BaseScreen.textColor);
            }
         } else if (this.game.messageLines.length == 1) {
            BaseScreen.drawText(GameScreen.screenWidth >> 1, GameScreen.screenHeight >> 1, this.game.messageLines[0], 17);
         } else {
            BaseScreen.drawText(this.game.messageLines, 20, top + 5, 10, BaseScreen.textColor);
         }

      }
   }

   public final void drawMainMenu() {
      int compact = AppConfig.compact ? 1 : 0;
      // The bound is count - 1, the last row index, with three rows normally and four in compact
      // mode.
      BaseScreen.selected = ArrayUtil.clamp(BaseScreen.selected, 2 + compact);
      Image background = BaseScreen.loadImage(29);
      ImageDrawer.draw(GameScreen.graphics, background, 0, 0, 20);
      int y = 140 - compact * 10;
      int count = 3 + compact;

      for(int index = 0; index < count; ++index) {
         int width = index == BaseScreen.selected ? 120 : 100;
         if (BaseScreen.drawImageButton(GameScreen.screenWidth / 2 - width / 2, y, width, BaseScreen.loadImage(index == BaseScreen.selected ? 102 : 104), BaseScreen.loadImage(index == BaseScreen.selected ? 103 : 105))) {
            // The check comes before the assignment so that a first tap only selects and a second
            // tap on the same entry sets clickAction.
            if (BaseScreen.selected == index) {
               GameScreen.clickAction = 131072;
            }

            BaseScreen.selected = index;
         }

         // Compact mode skips label 0 and shows labels 1 to 4; normal mode shows labels 0 to 2.
         BaseScreen.drawText(Strings.mainMenuLabels[index + compact], GameScreen.screenWidth / 2, y + 2, BaseScreen.paletteColor(index == BaseScreen.selected ? 6 : 11), 0, 17);
         y += GameScreen.screenHeight / 9;
      }

      this.game.setStatus("选项.....");
   }

   public final void drawAppearancePicker() {
      int top = GameScreen.screenHeight - 220;
      this.drawHeaderText("Xác nhận", 50, GameScreen.screenHeight - 60, 262144);
      this.drawHeaderText("Huỷ", GameScreen.screenWidth - 50, GameScreen.screenHeight - 60, 524288);
      if (GameScreen.listMode) {
         int rowOffset = 2 * GameScreen.fontWidth + 36;
         int right = GameScreen.screenWidth - 5;
         // colIndex wraps at both ends and must be fixed before colSets and rowSets are indexed
         // with it. rowSets needs at least as many entries as colSets.
         if (this.game.picker.colIndex >= this.game.picker.colSets.length) {
            this.game.picker.colIndex = 0;
         } else if (this.game.picker.colIndex < 0) {
            this.game.picker.colIndex = this.game.picker.colSets.length - 1;
         }

         // A column with a single set has no row choice, so it is marked dirty straight away.
         if (this.game.picker.colSets[this.game.picker.colIndex].length == 1) {
            this.game.picker.dirty = true;
         }

         int picked = this.pressStepper(right, top, this.game.picker.colIndex, this.game.picker.colLabels, true);
         if (picked >= 0 && this.game.picker.colIndex != picked) {
            this.game.picker.colIndex = picked;
            this.game.picker.dirty = true;
         }

         if (this.game.picker.rowSets[this.game.picker.colIndex].length > 1) {
            // While dirty, -10 is passed instead of rowIndex. Choosing a row clears dirty. The
            // stepper sits beside the chosen column, one line height plus 2 per column down.
            picked = this.pressStepper(right - rowOffset, top + this.game.picker.colIndex * (GameScreen.lineHeight + 2), this.game.picker.dirty ? -10 : this.game.picker.rowIndex, this.game.picker.rowSets[this.game.picker.colIndex], true);
            if (picked >= 0 && this.game.picker.rowIndex != picked) {
               this.game.picker.rowIndex = picked;
               this.game.picker.dirty = false;
            }
         }
      } else {
         // Outside list mode the slot stepper runs alone and the picker is marked dirty on every
         // draw.
         this.game.picker.slotIndex = this.pressStepper(5, top, this.game.picker.slotIndex, this.game.picker.slotLabels, false);
         this.game.picker.dirty = true;
      }

   }

   public final void drawCreateCharacter() {
      BaseScreen.selected = ArrayUtil.clamp(BaseScreen.selected, 2);
      BaseScreen.page = ArrayUtil.clamp(BaseScreen.page, 1);
      BaseScreen.subIndex = ArrayUtil.clamp(BaseScreen.subIndex, 2);
      this.showMessage("Tạo nhân vật", false);
      int boxTop = BaseScreen.topY - 2;
      BaseScreen.drawBox(15, boxTop, GameScreen.screenWidth - 30, GameScreen.screenHeight < 300 ? 161 : 249, BaseScreen.loadImage(42), BaseScreen.loadImage(43), BaseScreen.loadImage(44), BaseScreen.loadImage(45), BaseScreen.loadImage(46), 3094);
      GameScreen.resetGraphics();
      ImageDrawer.draw(GameScreen.graphics, BaseScreen.loadImage(16 + BaseScreen.subIndex), GameScreen.screenWidth - 19, boxTop + 6, 24);
      int previewX = GameScreen.screenWidth / 2;
      int y = 130;
      // Screens shorter than 300 px move the preview to the left fifth and lay the rows out from
      // the top third.
      if (GameScreen.screenHeight < 300) {
         previewX = GameScreen.screenWidth / 5;
         y = (GameScreen.screenHeight << 1) / 3;
      }

      // Style and gender come from the screen's selection state, and the other appearance slots
      // are zeroed so the preview shows only those two.
      this.game.appearance[0] = BaseScreen.subIndex;
      this.game.appearance[1] = BaseScreen.page;
      this.game.appearance[2] = 0;
      this.game.appearance[3] = 0;
      this.game.appearance[7] = 0;
      this.game.appearance[5] = 0;
      GameScreen.resetGraphics();
      Animator.drawTitle(GameScreen.getString(2210), previewX, y);
      Animator.drawSprite(Animator.sprites[BaseScreen.page], previewX, y, this.game.frameSet, false, this.game.appearance);
      if (Animator.canAnimate(Animator.sprites[BaseScreen.page], this.game.frameSet)) {
         Sprite sprite = Animator.sprites[BaseScreen.page];
         short[] frames = this.game.frameSet;
         int frame;
         // The preview alternates frames per style: style 2 shows frame 21, then moves to 24. From
         // any other frame it picks 21 or 0 at random.
         if (this.game.frameSet[0] == 9 + this.game.appearance[0] * 6) {
            frame = 12 + this.game.appearance[0] * 6;
         } else {
            frame = RandomUtil.range(0, 1) == 0 ? 9 + this.game.appearance[0] * 6 : 0;
         }

         Animator.setFrame(sprite, frames, (short)frame);
      }

      y += 40;
      int rowStep = 35;
      int left = GameScreen.screenWidth / 4;
      if (GameScreen.screenHeight < 300) {
         left = GameScreen.screenWidth / 3 - 10;
         y = GameScreen.screenHeight / 3 - 10;
         rowStep = GameScreen.screenHeight / 5;
      }

      for(int row = 0; row < 3; ++row) {
         if (BaseScreen.selected == row) {
            this.drawHighlight(true, left, y, GameScreen.screenWidth / 2);
         }

         // A tap both selects the row and sets clickAction, so one tap acts at once.
         if (GameScreen.isTapped(left, y, GameScreen.screenWidth / 2, rowStep)) {
            BaseScreen.selected = row;
            GameScreen.clickAction = 131072;
         }

         String label = Strings.styleNames[this.game.appearance[0]];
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
               label = this.game.playerName != null && this.game.playerName.length() > 0 ? this.game.playerName : "Nhập tên";
            }

            this.drawButton(label, left + GameScreen.screenWidth / 4 - 30, y - 2, 60, BaseScreen.selected == row);
            y += rowStep;
         }
      }

      this.drawSoftKeys("Tạo mới", "Quay lại");
   }

   public void drawCharacterSelect() {
      BaseScreen.selected = ArrayUtil.clamp(BaseScreen.selected, 2);
      this.showMessage("Chọn nhân vật", false);
      int y = BaseScreen.topY - 1;

      for(int slot = 0; slot < 3; ++slot) {
         // Three slots are always drawn. Slots past the saved characters get class -1, so they
         // show no class icon and no text.
         if (this.drawToggleButton(y, slot < this.game.characterNames.length ? (int)this.game.characterClasses[slot] : -1, BaseScreen.selected == slot)) {
            GameScreen.clickAction = 131072;
            BaseScreen.selected = slot;
         }

         if (slot < this.game.characterNames.length) {
            BaseScreen.drawColoredText(this.game.characterNames[slot], 50, y + 6, 20, BaseScreen.selected == slot ? 16777215 : 7039091);
            BaseScreen.drawColoredText(new StringBuffer("LV:").append(this.game.characterLevels[slot]).toString(), 50, y + 6 + 21, 20, BaseScreen.selected == slot ? 16777215 : 7039091);
            BaseScreen.drawColoredText(Strings.classNames[this.game.characterClasses[slot]], 50, y + 6 + 42, 20, BaseScreen.selected == slot ? 16777215 : 7039091);
         }

         // Each slot steps 82 px: the 80 px box plus a 2 px gap.
         y += 82;
      }

      // An empty selected slot offers creation instead of the menu.
      this.drawSoftKeys(BaseScreen.selected < this.game.characterNames.length ? "Menu" : "Tạo mới", "Quay lại");
   }

   public boolean drawToggleButton(int y, int classId, boolean highlighted) {
      BaseScreen.drawBox(17, y, GameScreen.screenWidth - 34, 80, BaseScreen.loadImage(highlighted ? 42 : 47), BaseScreen.loadImage(highlighted ? 43 : 48), BaseScreen.loadImage(highlighted ? 44 : 49), BaseScreen.loadImage(highlighted ? 45 : 50), BaseScreen.loadImage(highlighted ? 46 : 51), highlighted ? 3094 : 722181);
      if (classId != -1) {
         GameScreen.resetGraphics();
         // For class ids 0 to 2 the highlighted images are 10 to 12 and the plain ones 13 to 15.
         ImageDrawer.draw(GameScreen.graphics, BaseScreen.loadImage(highlighted ? classId + 10 : classId + 13), GameScreen.screenWidth - 36, y + 6, 24);
      }

      // The tap area is the whole box, not just the icon.
      return GameScreen.isTapped(17, y, GameScreen.screenWidth - 34, 80);
   }

   public void drawCharacterDetail() {
      // Pages 0 and 1 are the two buttons, page 2 the skill row, and pages 3 up to itemRows + 2
      // the item grid rows.
      BaseScreen.page = ArrayUtil.clamp(BaseScreen.page, BaseScreen.itemRows + 2);
      this.drawTabs(this.game.titles, false);
      int y = BaseScreen.topY + 10;
      int nextY;
      // The detail block needs a positive save time for the category; otherwise the same four rows
      // of space are left blank.
      if (this.game.saveTimes != null && BaseScreen.category < this.game.saveTimes.length && this.game.saveTimes[BaseScreen.category] > 0L) {
         int maxSub = 1;
         if (BaseScreen.page == 2) {
            maxSub = this.game.skills[BaseScreen.category].length - 1;
         } else if (BaseScreen.page > 2) {
            maxSub = BaseScreen.itemCols - 1;
         }

         BaseScreen.subIndex = ArrayUtil.clamp(BaseScreen.subIndex, maxSub);
         BaseScreen.drawText(new StringBuffer().append(this.game.titles[BaseScreen.category]).append("Chi hồn").toString(), 20, y, BaseScreen.textColor, 0, 20);
         if (this.drawButton(this.game.unbindable[BaseScreen.category] ? "Huỷ bỏ" : "Hợp thể", GameScreen.screenWidth - 120, y, 72, BaseScreen.page == 0)) {
            BaseScreen.page = 0;
            GameScreen.clickAction = 131072;
         }

         int rowY = y + BaseScreen.rowHeight;
         BaseScreen.drawText(new StringBuffer("Chủng tộc:").append(Strings.raceNames[this.game.races[BaseScreen.category]]).append("Hệ").toString(), 20, rowY, BaseScreen.textColor, 0, 20);
         if (this.drawButton("Vứt bỏ", GameScreen.screenWidth - 120, rowY, 72, BaseScreen.page == 1)) {
            BaseScreen.page = 1;
         }

         rowY += BaseScreen.rowHeight;
         // textMode is switched to 0 only for this line and put back to 1 afterwards.
         BaseScreen.textMode = 0;
         BaseScreen.drawTextLine(new StringBuffer("Thuộc tính:").append(this.game.stats[BaseScreen.category]).toString(), 20, rowY, BaseScreen.textColor);
         BaseScreen.textMode = 1;
         rowY += BaseScreen.rowHeight;
         BaseScreen.drawText("Kĩ năng:", 20, rowY + 2, BaseScreen.textColor, 0, 20);

         for(byte skill = 0; skill < this.game.skills[BaseScreen.category].length; ++skill) {
            int x = 60 + skill * 25;
            if (this.isIconHit(x, rowY)) {
               BaseScreen.page = 2;
               BaseScreen.subIndex = skill;
               GameScreen.onSelect();
            }

            Item item = this.game.skills[BaseScreen.category][skill];
            if (BaseScreen.page == 2 && BaseScreen.subIndex == skill) {
               this.drawSelectFrame(x, rowY);
               GameScreen.hoverItem = item;
               if (item != null) {
                  this.game.drawTip(item.label, x + GameScreen.iconSize / 2, rowY - GameScreen.iconSize / 2);
               }
            }

            if (item != null) {
               this.drawBadgedImage(x, rowY, item.icon, item.iconIndex, BaseScreen.rarityColor(item.rarity), item.isLocked(), item.level, item.count);
            }
         }

         nextY = rowY + BaseScreen.rowHeight;
      } else {
         nextY = y + (BaseScreen.rowHeight << 2);
      }

      nextY += 5;
      BaseScreen.drawText("Hồn phách: ", 20, nextY, BaseScreen.textColor, 0, 20);
      this.drawProgressBar(60, nextY + 3, GameScreen.screenWidth - 40 - 50, this.game.curExp, this.game.maxExp, (byte)3, true);
      int gridY = nextY + BaseScreen.rowHeight;

      for(int row = 0; row < BaseScreen.itemRows; ++row) {
         for(byte col = 0; col < BaseScreen.itemCols; ++col) {
            int x = 20 + col * 25;
            int cellY = gridY + row * 25;
            if (this.isIconHit(x, cellY)) {
               BaseScreen.page = (byte)(row + 3);
               BaseScreen.subIndex = col;
               GameScreen.onSelect();
            }

            // Cells are filled row by row; slots at or past itemCount draw as empty cells.
            int slot = row * BaseScreen.itemCols + col;
            if (slot >= this.game.itemCount) {
               this.drawEmptyCell(x, cellY);
            } else {
               Item item = Item.get(this.game.itemLists[0], slot);
               if (BaseScreen.page == row + 3 && BaseScreen.subIndex == col) {
                  this.drawSelectFrame(x, cellY);
                  GameScreen.hoverItem = item;
                  if (item != null) {
                     this.game.drawTip(item.label, x + GameScreen.iconSize / 2, cellY - GameScreen.iconSize / 2);
                  }
               }

               if (item != null) {
                  this.drawBadgedImage(x, cellY, item.icon, item.iconIndex, BaseScreen.rarityColor(item.rarity), item.isLocked(), item.level, item.count);
               }
            }
         }
      }

      // From page 2 on, the left key appears only with a hovered item, and never for the first
      // skill slot.
      BaseScreen.softKeyLeft = BaseScreen.page < 2 ? "Xác nhận" : (GameScreen.hoverItem != null && (BaseScreen.page != 2 || BaseScreen.subIndex != 0) ? "Menu" : null);
      this.drawSoftKeys("Quay lại");
   }

   public void drawPositionMenu() {
      Image background = BaseScreen.loadImage(9);
      ImageDrawer.draw(GameScreen.graphics, background, 0, 0, 20);

      for(int index = 0; index < menuPositions.length && GameScreen.selectedId != menuPositions[index][2]; ++index) {
      }

      for(int index = 0; index < menuPositions.length; ++index) {
         if (GameScreen.isTapped(menuPositions[index][0] - 10, menuPositions[index][1] - 10, 30, 30)) {
            if (BaseScreen.selected == index) {
               GameScreen.clickAction = 131072;
            } else {
               BaseScreen.selected = index;
            }
         }
      }

      Image marker = BaseScreen.loadImage(58);
      // The marker bobs between 0 and 3 px, switching every 3 ticks.
      ImageDrawer.draw(GameScreen.graphics, marker, menuPositions[BaseScreen.selected][0] + 15, menuPositions[BaseScreen.selected][1] + GameScreen.tick / 3 % 2 * 3, 33);
      this.drawSoftKeys("Menu", "Quay lại");
   }

   public final void drawListPanel() {
      this.drawTabs(this.game.menuLabels, false);
      BaseScreen.category = 0;
      if (BaseScreen.selected < 0) {
         // Nine cells, 0 to 8, wrap around at both ends.
         BaseScreen.selected = 8;
      } else if (BaseScreen.selected > 8) {
         BaseScreen.selected = 0;
      }

      this.drawInventory(this.game.itemLists[0]);
      // Active mode centres the drop list at the top; otherwise it starts at x 25, y 170.
      int x = this.active ? GameScreen.screenWidth / 2 : 25;
      int y = this.active ? (int)BaseScreen.topY : 170;
      BaseScreen.textMode = 0;
      GameScreen screen = this.game;
      screen.dropResult = BaseScreen.drawDropList(x, y, GameScreen.screenHeight - y - BaseScreen.bottomMargin, TextUtil.measureHeight(this.game.infoText, GameScreen.screenWidth - 50), this.game.dropOptions, BaseScreen.textColor);
      this.drawSoftKeys("Menu", "Quay lại");
   }

   public final void drawSetupList() {
      this.showMessage("Thiết lập", true);
      int y = BaseScreen.topY + 3;
      int visibleRows = this.countRowsInFrame(y, GameScreen.screenHeight - y - 50);
      // The list scrolls only once the selection passes the last visible row, keeping it at the
      // bottom. With 5 visible rows and selected at 7, firstRow is 3 and rows 3 to 7 are drawn.
      int firstRow = Math.max(0, BaseScreen.selected - visibleRows + 1);
      y += 4;

      for(int row = 0; row < visibleRows; ++row) {
         int option = row + firstRow;
         if (this.drawToggle(23, y, GameScreen.screenWidth - 46, BaseScreen.selected == option)) {
            BaseScreen.selected = option;
            GameScreen.clickAction = 0;
            GameScreen.onSelect();
         }

         // The stored slot is zero-based but entry 0 of each settingOptions row is the setting's
         // name, so values start at index 1. A stored value past the last option is reset to 0 and
         // shown as the first value.
         int value = SaveStore.getSlot(option) + 1;
         if (value >= Strings.settingOptions[option].length) {
            SaveStore.setSlot(option, 0L);
            value = 1;
         }

         if (BaseScreen.selected == option) {
            // A setting with one hint shows it for every value; otherwise hints line up with
            // values, hence value - 1.
            this.game.drawTip(Strings.settingHints[option].length == 1 ? Strings.settingHints[option][0] : Strings.settingHints[option][value - 1], GameScreen.screenWidth / 2, y);
         }

         String valueLabel = Strings.settingOptions[option][value];
         this.drawOptionRow(Strings.settingOptions[option][0], valueLabel, 25, y + 5, BaseScreen.selected == option);
         y += BaseScreen.rowHeight + 1;
      }

      // The arrow bobs by one pixel, switching every 3 ticks.
      BaseScreen.drawImage(BaseScreen.getImage(24), GameScreen.screenWidth / 2, GameScreen.screenHeight - 40 + GameScreen.tick / 3 % 2, 16384);
      this.drawSoftKeys("Lưu", "Quay lại");
   }

   public final void drawBonusStorage() {
      // Pages 0 to 4 wrap around, so stepping past either end lands on the other.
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
      int y = BaseScreen.topY + 10;
      BaseScreen.drawText(new StringBuffer().append(Strings.storageTabs[BaseScreen.category]).append("Kho phần thưởng:").toString(), 20, y, BaseScreen.textColor, 0, 20);
      y += 20;
      int panelHeight = 10 + 30 * BaseScreen.slotRows;
      this.drawPanel(20, y, GameScreen.screenWidth - 40, panelHeight);
      y += 8;

      for(byte row = 0; row < BaseScreen.slotRows; ++row) {
         for(byte col = 0; col < BaseScreen.slotCols; ++col) {
            int x = 30 + col * 30;
            int cellY = y + row * 30;
            int slot = row * BaseScreen.slotCols + col;
            this.isIconHit(x, cellY);
            if (GameScreen.isTapped(x, cellY, cellSize, cellSize)) {
               // Grid cells use their row number as the page, while pages 3 and 4 are the button
               // rows. The grid must therefore stay under three rows for focus to stay distinct.
               BaseScreen.page = row;
               BaseScreen.subIndex = col;
               GameScreen.onSelect();
            }

            if (BaseScreen.page == row && BaseScreen.subIndex == col) {
               this.drawSelectFrame(x, cellY);
               GameScreen.hoverItem = Item.get(this.game.itemLists[BaseScreen.category], slot);
            }

            Item item;
            if ((item = Item.get(this.game.itemLists[BaseScreen.category], slot)) != null) {
               this.drawBadgedImage(x, cellY, item.icon, item.iconIndex, BaseScreen.rarityColor(item.rarity), item.isLocked(), item.level, -1);
               if (BaseScreen.page == row && BaseScreen.subIndex == col) {
                  this.game.drawTip(item.label, x, cellY);
               }
            }
         }
      }

      int buttonY = y + panelHeight;
      // The three explore buttons are 67 px wide and start 72 px apart, at x 15, 87 and 159.
      if (this.drawButton("Thám hiểm 1 lần", 15, buttonY, 67, BaseScreen.page == 3 && BaseScreen.subIndex == 0)) {
         BaseScreen.page = 3;
         BaseScreen.subIndex = 0;
         GameScreen.clickAction = 131072;
      }

      if (this.drawButton("Thám hiểm 10lần", 87, buttonY, 67, BaseScreen.page == 3 && BaseScreen.subIndex == 1)) {
         BaseScreen.page = 3;
         BaseScreen.subIndex = 1;
         GameScreen.clickAction = 131072;
      }

      if (this.drawButton("Thám hiểm 30lần", 159, buttonY, 67, BaseScreen.page == 3 && BaseScreen.subIndex == 2)) {
         BaseScreen.page = 3;
         BaseScreen.subIndex = 2;
         GameScreen.clickAction = 131072;
      }

      buttonY += BaseScreen.rowHeight;
      if (this.drawButton("Vào kho thưởng", 15, buttonY, 67, BaseScreen.page == 4)) {
         BaseScreen.page = 4;
         BaseScreen.subIndex = 0;
         GameScreen.clickAction = 131072;
      }

      // Each category owns three consecutive costs, one per explore button. Category 1 with the
      // 10-run button (subIndex 1) reads trainCosts[4]. Away from the explore row the cost shown
      // is 0.
      int cost = BaseScreen.page == 3 && BaseScreen.subIndex < 3 ? this.game.trainCosts[BaseScreen.category * 3 + BaseScreen.subIndex] : 0;
      BaseScreen.textMode = 0;
      BaseScreen.drawTextLine(new StringBuffer("Chi phí thám hiểm:").append(cost).append(" ").append(BaseScreen.iconText(0, 9)).toString(), 87, buttonY + 2, BaseScreen.textColor);
      BaseScreen.textMode = 1;
      this.drawBottomTabs();
      this.drawSoftKeys("Xác nhận", "Quay lại");
   }

   public final void drawShop() {
      int y = BaseScreen.topY;
      // Below rank 100 only the buy tab exists, so the category is forced to 0 instead of drawing
      // tabs.
      boolean buyOnly = this.game.rank < 100;
      if (buyOnly) {
         this.showMessage("Mua", true);
         BaseScreen.category = 0;
      } else {
         this.drawTabs(Strings.shopActions, true);
      }

      this.drawCountDisplay(GameScreen.screenWidth / 4, y + 4, GameScreen.screenWidth / 2, BaseScreen.pageIndex + 1, BaseScreen.pageCount);
      y += 22;
      int listWidth = GameScreen.screenWidth - 34;
      int listHeight = GameScreen.screenHeight - 116;
      this.drawListFrame(17, y - 2, listWidth, listHeight + 5);
      y += 3;
      Vector items;
      // With no list yet, the shop load is requested and nothing is listed this frame; the rows
      // appear on a later draw once the list is set.
      if ((items = this.game.itemLists[BaseScreen.category]) == null) {
         this.game.loadShop();
      } else {
         // pageCount is items divided by perPage, rounded up. With 23 items and 5 per page that
         // gives 4 + 1 = 5 pages, and the last page holds 3 rows.
         BaseScreen.pageCount = (byte)(items.size() / BaseScreen.perPage);
         if (items.size() % BaseScreen.perPage > 0) {
            ++BaseScreen.pageCount;
         }

         BaseScreen.pageIndex = ArrayUtil.clamp(BaseScreen.pageIndex, BaseScreen.pageCount - 1);
         // Only a partly filled last page is shorter than perPage, so the selection is clamped to
         // the rows that actually exist.
         int rowsOnPage = BaseScreen.pageIndex == BaseScreen.pageCount - 1 && items.size() % BaseScreen.perPage != 0 ? items.size() % BaseScreen.perPage : (int)BaseScreen.perPage;
         BaseScreen.selected = ArrayUtil.clamp(BaseScreen.selected, rowsOnPage - 1);
         // Height left after the rows, minus one pixel per row, is split evenly into the gap
         // between rows.
         int gap = (listHeight - BaseScreen.rowHeight * BaseScreen.perPage - BaseScreen.perPage) / BaseScreen.perPage;

         for(int row = 0; row < BaseScreen.perPage; ++row) {
            int index = BaseScreen.pageIndex * BaseScreen.perPage + row;
            if (this.drawToggle(21, y, GameScreen.screenWidth - 46 + 4, BaseScreen.selected == row)) {
               BaseScreen.selected = row;
               GameScreen.onSelect();
            }

            if (BaseScreen.selected == row) {
               GameScreen.hoverItem = Item.get(items, index);
            }

            Item item;
            if ((item = Item.get(items, index)) != null) {
               int rowY = y + 5;
               this.isIconHit(23, rowY);
               this.drawImageItem(23, rowY, item.icon, item.iconIndex, BaseScreen.rarityColor(item.rarity), item.isLocked(), item.level);
               int textX = 23 + GameScreen.iconSize + 5;
               int textEnd = textX + BaseScreen.drawTextLine(BaseScreen.category == 0 ? item.description() : item.label, textX, rowY, BaseScreen.rarityColor(item.rarity));
               if (BaseScreen.category != 0 && item.count > 0) {
                  BaseScreen.drawColoredText(new StringBuffer(" * ").append(item.count).toString(), textEnd, rowY, 20, BaseScreen.textColor);
               }

               BaseScreen.drawColoredText(new StringBuffer().append(item.price).toString(), GameScreen.screenWidth - 23 - GameScreen.iconSize - 3, rowY, 24, BaseScreen.textColor);
               int icon = 10;
               // Only the buy tab picks the price icon from the item type; the other tabs always
               // use icon 10.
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
                  this.game.drawTip(item.label, GameScreen.screenWidth / 2, y);
               }
            }

            y += BaseScreen.rowHeight + gap;
         }

         this.drawBottomTabs();
         String leftKey = "Menu";
         // The tab action is offered only for hovered items with an id under 10000; anything else
         // falls back to "Menu".
         if (GameScreen.hoverItem != null && GameScreen.hoverItem.id < 10000) {
            leftKey = Strings.shopActions[BaseScreen.category];
         }

         this.drawSoftKeys(leftKey, "Quay lại");
      }
   }

   public final void drawBottomTabs() {
      int y = GameScreen.screenHeight - 48;
      // Tabs start at 18 and step by 7/24 of the width; a 240 px screen puts them at 18, 88 and
      // 158.
      int step = GameScreen.screenWidth * 7 / 24;
      // Left to right the tabs show kinds 1, 2 and 0.
      this.drawBottomTab(18, y, 1);
      this.drawBottomTab(step + 18, y, 2);
      this.drawBottomTab(18 + (step << 1), y, 0);
   }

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
    * Kinds 0, 1 and 2 map to frames 10, 9 and 8; any other kind draws nothing.
    */
   public final void drawSlotIcon(int x, int y, int kind, int value, boolean highlighted) {
      switch(kind) {
         case 0:
            this.drawFramedIcon(x, y, GameScreen.frameIndex(0, 10), value, highlighted);
            return;
         case 1:
            this.drawFramedIcon(x, y, GameScreen.frameIndex(0, 9), value, highlighted);
            return;
         case 2:
            this.drawFramedIcon(x, y, GameScreen.frameIndex(0, 8), value, highlighted);
            break;
         default:
            break;
      }

   }

   private void drawFramedIcon(int x, int y, Image icon, int value, boolean highlighted) {
      // image 36 is a strip of ten digit cells
      Image digits = BaseScreen.getImage(36);
      // A digit cell is one tenth of the strip width; a 120 px strip gives 12 px cells.
      int digitWidth = digits.getWidth() / 10;
      this.drawCheckButton(x + 13, y - 2, 54, highlighted);
      ImageDrawer.draw(GameScreen.graphics, icon, x, y, 20);
      // value is passed as the cell selector together with that cell width.
      ImageDrawer.drawClipped(GameScreen.graphics, digits, value, x + 13 + 27, y + 2, digitWidth, 17);
   }
}
