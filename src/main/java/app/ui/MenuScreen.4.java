package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen extends BaseScreen {
	protected GameScreen game;
	private Image cursorImage;
	private static char[] symbols = { '+', '-', '*', '#', '/',
			',', '%', ':' };
	public byte margin = 25;
	private void drawEnhance(int x, int y) {
		int maxIndex;
		if (game.equipSlot == null) {
			BaseScreen.focusIndex = 0;
			maxIndex = 0;
		} else {
			maxIndex = game.equipSlot.imageId - 1;
		}

		BaseScreen.focusIndex = ArrayUtil.clamp(BaseScreen.focusIndex, maxIndex);

		Item diagCard = Item.getAt(game.identifyCards, BaseScreen.focusIndex - 1);
		drawSlotButton(diagCard, "Thẻ giám định(Tự động)", 25, y, BaseScreen.color, false,
				((diagCard != null) ? (diagCard.level + "/" + 1) : null), null);
		y += BaseScreen.rowGap;
		boolean hit = drawSlotButton(game.equipSlot, "Thêm trang bị", 25, y, BaseScreen.color,
				BaseScreen.focusIndex == 0, null, null);
		if (hit) {
			BaseScreen.focusIndex = 0;
		}
		BaseScreen.actionLabel = null;
		if (BaseScreen.focusIndex == 0) {
			BaseScreen.actionLabel = ((game.equipSlot == null) ? "Thêm" : "Thay đổi");
		}

		y += BaseScreen.rowGap;
		int step = GameScreen.screenHeight / 10;
		for (int i = 0; i < 4; i++) {
			// Focus index 0 is the equipment slot and 1..4 are the effect rows. The card shown is
			// identifyCards[focusIndex - 1].
			if (drawLabeledRow(25, y, "Hiệu quả:", (game.identifyEffects != null) ? game.identifyEffects[i] : null, false)) {
				BaseScreen.focusIndex = i + 1;
			}
			if (BaseScreen.focusIndex == i + 1) {
				// Focus cannot go past the first unidentified effect. Only the row at
				// identifiedCount offers the identify action.
				if (i > game.identifiedCount) {
					BaseScreen.focusIndex = game.identifiedCount + 1;
				} else {
					drawTitleBar(y);
				}
				BaseScreen.actionLabel = ((i == game.identifiedCount) ? "Giám định" : null);
			} 
			y += step;

		}

		// On screens shorter than 300 pixels, the cost moves to the top of the right half.
		if (GameScreen.screenHeight < 300) {
			x = GameScreen.screenWidth / 2;
			y = BaseScreen.topY + 10;
		}

		drawLabeledRow(x, y + 5, "Chi tiêuVàng:", game.identifyCost + "", false);
		drawLeftLabel("Quay lại");

	}

	private void drawRefine(int x, int y) {

		BaseScreen.focusIndex = ArrayUtil.clamp(BaseScreen.focusIndex, 3);

		if (game.equipSlot == null) {
			BaseScreen.focusIndex = 0;
		}
		drawSlotButton(game.refineMaterial, GameData.texts[0], 25, y, BaseScreen.color, false,
				((game.refineMaterial != null) ? (game.refineMaterial.level + "/" + 1) : null), null);
		y += BaseScreen.rowGap;
		boolean hit = drawSlotButton(game.equipSlot, "Thêm trang bị", 25, y, BaseScreen.color,
				BaseScreen.focusIndex == 0, "", null);
		if (hit) {
			BaseScreen.focusIndex = 0;
		}

		String labelText = ((game.equipSlot == null) ? "Thêm" : "Thay đổi");
		y += BaseScreen.rowGap;
		int step = GameScreen.screenHeight / 10;

		for (int i1 = 0; i1 < 3; i1++) {
			GameScreen.screenGraphics.setColor(BaseScreen.color);
			String descText = null;
			if (game.refineEffects != null) {
				// An empty effect string shows texts[1] and offers "Tinh luyện". Any other text
				// offers "Luyện lại". When refineEffects is present, all three entries must be
				// non-null.
				descText = (game.refineEffects[i1].equals("") ? GameData.texts[1] : game.refineEffects[i1]);
			}

			if (drawLabeledRow(25, y, GameData.texts[2], descText, false)) {
				BaseScreen.focusIndex = i1 + 1;
			}

			if (BaseScreen.focusIndex == i1 + 1) {
				drawTitleBar(y);
				labelText = ((game.refineEffects != null) && game.refineEffects[i1].equals("") ? "Tinh luyện" : "Luyện lại");
			}

			y += step;
		}

		drawLabeledRow(25, y + 5, "Chi tiêuVàng:", game.refineCost + "", false);
		byte gap = BaseScreen.rowGap;
		drawSoftKeys(labelText, "Quay lại");
	}

	public static void showDialog() {
		Sprite frame = GameScreen.getSprite(2208);
		int x = GameScreen.screenWidth / 2;
		int y = GameScreen.screenHeight / 2;

		Painter.drawSprite(frame, x, y);
	}

	public final boolean drawSlotButton(Item item, String nullLabel, int x, int y,
			int color, boolean selected, String countSuffix, String subText) {
		isIconHit(x, y);
		String label;
		// Kind 0 counts as an empty slot and shows nullLabel. Kind -1 draws neither an icon nor a
		// label.
		if (item != null && item.kind != 0) {
			if (item.kind == -1) {
				label = null;
			} else {
				label = item.getName();
				short deployGap = -1;
				if (countSuffix != null) {
					// "NUM" passes the item level to the icon as a number instead of appending
					// text to the name.
					if (countSuffix.equals("NUM")) {
						deployGap = item.level;
					} else {
						label = label + countSuffix;
					}
				}

				drawItemIcon(x, y, item.sheetX, item.sheetY,
						BaseScreen.getItemImage(item.imageId),
						item.isEquipped(), -1, deployGap);
			}
		} else {
			label = nullLabel;
		}

		drawCheckButton(x + 40 - 10, y + 2, TextUtil.width(label) + 20, selected);
		BaseScreen.drawText(label, x + 40, y + 2, color);
		if (selected) {
			drawSelectFrame(x, y);
		}

		// The hit area is a fixed 60x20 box at the slot's origin, whatever the label width.
		return GameScreen.isHit(x, y, 60, 20);
	}

	public final void drawAutoOptions() {
		int slotCount = GameData.optionNames.length;
		BaseScreen.focusIndex = ArrayUtil.clamp(BaseScreen.focusIndex, slotCount);
		// Focus 0 is the group row and 1..n are the option rows. selectedRows needs
		// optionNames.length + 1 entries.
		int maxItem = BaseScreen.focusIndex == 0 ? game.tradeList.length
				: GameData.optionValues[BaseScreen.focusIndex - 1].length - 1;
		game.selectedRows[BaseScreen.focusIndex] = ArrayUtil.clamp(game.selectedRows[BaseScreen.focusIndex], maxItem);
		showMessage(GameData.headers[0], false);
		int topMargin = BaseScreen.topY - 5;
		int rowHeight = GameScreen.screenHeight / 11;
		int contentWidth = GameScreen.screenWidth / 2 + 20;
		int contentX = (GameScreen.screenWidth - contentWidth) / 2 - 25;
		// Shadowing is off only for the header text.
		BaseScreen.shadowMode = 0;
		BaseScreen.drawTextAligned(GameData.headers[1], GameScreen.screenWidth / 2, topMargin,
				17, BaseScreen.color);
		BaseScreen.shadowMode = 1;
		topMargin += rowHeight;
		topMargin -= 3;
		if (pressStepper(BaseScreen.focusIndex == 0, contentX, topMargin, contentWidth + 50)) {
			BaseScreen.focusIndex = 0;
		}

		String value = "Không";
		if (game.groupNames.length > 0) {
			if (game.selectedRows[0] > game.groupNames.length) {
				game.selectedRows[0] = 0;
			}

			// Selection 0 means every group, and k means groupNames[k - 1]. That is why values up
			// to groupNames.length are kept.
			value = game.selectedRows[0] == 0 ? "Toàn bộ" : game.groupNames[game.selectedRows[0] - 1];
		}

		if (drawCheckButton(GameScreen.screenWidth / 2 - contentWidth / 2, topMargin + 1,
				contentWidth, BaseScreen.focusIndex == 0)) {
			BaseScreen.focusIndex = 0;
		}
		BaseScreen.drawTextAligned(value, GameScreen.screenWidth / 2, topMargin + 1, 17,
				BaseScreen.color);
		topMargin += rowHeight;
		drawOutlinedRect(15, topMargin, GameScreen.screenWidth - 30,
				GameScreen.screenHeight - topMargin - 25);
		topMargin += 10;

		for (int i = 0; i < GameData.optionNames.length; ++i) {
			// A stale selection past the end of this option's values goes back to its first value.
			if (game.selectedRows[i + 1] >= GameData.optionValues[i].length) {
				game.selectedRows[i + 1] = 0;
			}

			drawOptionRow(GameData.optionNames[i],
					GameData.optionValues[i][game.selectedRows[i + 1]], 50,
					topMargin, BaseScreen.focusIndex == i + 1);
			if (GameScreen.isHit(contentX, topMargin, GameScreen.screenWidth - 30,
					GameScreen.lineHeight)) {
				BaseScreen.focusIndex = i + 1;
			}

			topMargin += rowHeight;
		}
		drawSoftKeys("Auto", "Thoát");
	}

	/**
	 * Draws a bar up to 64 pixels wide from a 32-pixel-wide image. Up to 32 the left part of the
	 * image is shown. Beyond 32 the extra width comes from the image's right end, drawn flipped.
	 * For example, value 50 shows all 32 columns, then columns 14..31 flipped at x+32.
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
			ImageDrawer.drawPart(GameScreen.screenGraphics, image, 0, 0, imageWidth, image.getHeight(), 0, x, y, 20);
		}

		// the part beyond 32 pixels is drawn mirrored
		if (clipWidth > 0) {
			ImageDrawer.drawPart(GameScreen.screenGraphics, image, 32 - clipWidth, 0, clipWidth, image.getHeight(), 2,
					x + imageWidth, y, 20);
		}

	}

	public final void drawScreen(Graphics g) {
		Image image = BaseScreen.getImage(30);
		// Anchors are Graphics flag sums: 20 is top-left, 17 top-centre, 24 top-right, 33
		// bottom-centre, 36 bottom-left and 40 bottom-right.
		ImageDrawer.drawImage(GameScreen.screenGraphics, image, GameScreen.screenWidth/2,GameScreen.screenHeight,40);
		ImageDrawer.drawImageAt(GameScreen.screenGraphics, image,2,GameScreen.screenWidth/2,GameScreen.screenHeight,36);
		
		ImageDrawer.drawImage(GameScreen.screenGraphics, BaseScreen.getImage(31), GameScreen.screenWidth/2, GameScreen.screenHeight - 14, 33);
		if(GameScreen.isHit(GameScreen.screenWidth/2 - 25, GameScreen.screenHeight - 36,50,36)){
			GameScreen.pendingAction = 1024;
		}
		if (GameScreen.hero != null) {
			// A scale of 25 gives the full 212 pixels. The bar starts 106 left of centre, so it is
			// centred when full.
			int hpWidth = 212 * GameScreen.hero.hpScale / 25;
			BaseScreen.drawBarImage(BaseScreen.getImage(33), 0,
					GameScreen.screenWidth / 2 - 106, GameScreen.screenHeight - 3, hpWidth,
					true);
		}

		final Image frame = BaseScreen.getImage(36);
		ImageDrawer.drawImage(GameScreen.screenGraphics, BaseScreen.getImage(32), GameScreen.screenWidth/2, GameScreen.screenHeight, 33);
		// The frame image is a strip of 10 equal cells. The width divided by 10 selects one cell
		// for the avatar, the slot digits and the slot numbers.
		ImageDrawer.drawFrameAt(g, frame, GameScreen.hero.avatarFrame, GameScreen.screenWidth / 2 + 5, GameScreen.screenHeight,frame.getWidth()/10, 33);
		int width;
		if (GameScreen.hero != null) {
			// A scale of 25 gives 64 pixels, which fills both halves of drawIconBar. A scale of 10
			// gives 25 pixels, so only the unflipped part is drawn.
			width = 64 * GameScreen.hero.mpScale / 25;
			drawIconBar(GameScreen.screenWidth / 2 - 99, GameScreen.screenHeight - 31, width,
					BaseScreen.getImage(34));
			width = 64 * GameScreen.hero.expScale / 25;
			drawIconBar(GameScreen.screenWidth / 2 + 35, GameScreen.screenHeight - 31, width,
					BaseScreen.getImage(35));
		}

		width = GameScreen.screenWidth / 2 - 104;
		int height = GameScreen.screenHeight - 24;
		// second quick-slot page starts at index 8
		byte alt = (byte) (SaveStore.getSlot(13) == 0 ? 0 : 8);

		int i;
		for (i = 0; i < 8; ++i) {
			// A tap on a slot only sets its key action while inputState is 4.
			if (GameScreen.isHit(width, height - 3, BaseScreen.iconSize + 3, BaseScreen.iconSize + 3)
					&& GameScreen.inputState == 4) {
				GameScreen.pendingAction = MenuController.keyCodes[i];
			}

			if (i == 7) {
				if (game.quickSlotCounts[alt + i] <= 0) {
					BaseScreen.drawIcon(width, height, 4, 10, 20);
				}

				if (game.quickSlotCooldowns[i] > 0 && game.quickSlotCooldownMax[i] > 0) {
					drawProgressCircle(g, width - 1, height - 1, game.quickSlotCooldowns[i], game.quickSlotCooldownMax[i]);
				} else if (game.sharedCooldown > 0) {
					drawProgressCircle(g, width - 1, height - 1, game.sharedCooldown, GameScreen.getCount(1));
				}
			}

			if (game.quickSlotCounts[alt + i] > 0) {
				if (game.quickSlotTypes[alt + i] == -1) {
					BaseScreen.drawIcon(width, height - 1, 0, GameData.icons[game.quickSlotIcons[alt + i]],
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

				if (game.quickSlotTypes[alt + i] != 4 && game.quickSlotTypes[alt + i] != -1) {
					ImageDrawer.drawFrameAt(g, frame, game.quickSlotDigits[alt + i],
							width + BaseScreen.iconSize - 2, height + BaseScreen.iconSize - 1, frame.getWidth()/10, 40);
				}
			}

			ImageDrawer.drawFrameAt(g, frame, i + 1, width + BaseScreen.iconSize / 2,
					GameScreen.screenHeight - 20, frame.getWidth()/10, 33);
			
			// Slots are 19 pixels apart. After the fourth slot there is an extra 58-pixel gap,
			// which leaves the middle of the bar free for the avatar.
			width += 19;
			if (i == 3) {
				width += 58;
			}
		}

		GameScreen.hero.drawBars(16, GameScreen.screenHeight - 44);
	}

	public final void drawMissionText(ListMenu menu) {
		if (menu.lines == null) {
			return;
		}
		drawTabs((menu.wrappedText != null) ? menu.wrappedText : new String[] { menu.title },
				false);
		int y = BaseScreen.topY + 5;
		int homeScreenHeight = GameScreen.screenHeight - y - BaseScreen.bottomBarHeight;
		int maxRow = homeScreenHeight / (GameScreen.lineHeight + 2);
		int rows = menu.lines.length > maxRow ? maxRow : menu.lines.length;
		// The text scrolls one line at a time, so the number of positions is overflow + 1. For
		// example, 12 lines in 8 rows gives offsets 0..4. scrollOffset must stay below pageCount
		// for the line index to stay in range.
		menu.pageCount = (byte) (menu.lines.length > maxRow ? menu.lines.length - maxRow + 1 : 1);
		int rowHeight = GameScreen.lineHeight + 2;
		BaseScreen.color = 0;
		for (int i = 0; i < rows; i++) {
			BaseScreen.drawText(menu.lines[menu.scrollOffset + i], 25, y
					+ i * rowHeight, BaseScreen.color);
		}
		BaseScreen.color = BaseScreen.defaultColor;
		menu.refresh();
	}
	public final void drawItemList(ListMenu menu, boolean withNpc) {
		if (!withNpc || GameScreen.npcs != null) {
			if (menu.wrappedText == null) {
				game.closeMenu();
			} else {
				drawBackground();
				int rows = Math.min(6, menu.wrappedText.length);
				// Each item takes 22 pixels: a 19-pixel panel plus a 3-pixel gap.
				int height = 80 + rows * GameScreen.lineHeight
						+ menu.items.size() * 22;
				int y = (GameScreen.screenHeight - height) / 2 - 6;
				int x = drawHeader(y, height);
				int closeX = GameScreen.screenWidth - x - 20;
				Image closeIcon = BaseScreen.getFrame(54);
				ImageDrawer.drawImage(GameScreen.screenGraphics, closeIcon, closeX, y,
						20);
				if (GameScreen.isHit(closeX, y, 20, 20)) {
					GameScreen.pendingAction = 524288;
				}

				int itemWidth = GameScreen.screenWidth - 2 * x;
				if (menu.title != null) {
					BaseScreen.drawBorderedText(menu.title, GameScreen.screenWidth / 2, y + 13,
							1877247, 0, 17);
					y += 8;
				}

				if (withNpc && menu.offset >= 0
						&& menu.offset < GameScreen.npcs.length) {
					Npc npc = GameScreen.npcs[menu.offset];
					npc.draw(x + 35, y + 15);
				}

				y += 6;
				int textX = x - 30;
				// Rounds up to whole pages. For example, 14 lines at 6 per page gives 3 pages.
				// Here scrollOffset is a page number.
				menu.pageCount = (byte) ((menu.wrappedText.length % rows > 0) ? (menu.wrappedText.length / rows + 1)
						: (menu.wrappedText.length / rows));

				for (int line = 0; line < rows; ++line) {
					if (menu.scrollOffset * rows + line >= 0
							&& menu.scrollOffset * rows + line < menu.wrappedText.length) {
						BaseScreen.drawText(
								menu.wrappedText[menu.scrollOffset * rows + line],
								textX + 45, y + 17 + line * GameScreen.lineHeight,
								BaseScreen.color);
					}
				}

				int itemLeft = (GameScreen.screenWidth - itemWidth) / 2;
				int step = y + (rows * GameScreen.lineHeight + 22);
				drawCountDisplay(GameScreen.screenWidth / 4, step, GameScreen.screenWidth / 2,
						menu.scrollOffset + 1, menu.pageCount);
				step += 20;
				itemLeft += 10;
				itemWidth -= 20;
				if (menu.items.size() > 0) {
					for (byte i = 0; i < menu.items.size(); ++i) {
						String val = ((ItemInfo) menu.items.elementAt(i)).body;
						boolean pick = i == menu.selectedIndex;
						if (!pick) {
							drawPanel(itemLeft, step, itemWidth, 19);
						} else {
							drawFramedBox(itemLeft, step, itemWidth,
									BaseScreen.getFrame(52), BaseScreen.getFrame(53));
						}

						BaseScreen.drawTextAligned(val, itemLeft + 10, step + 2, 20, BaseScreen.color);
						if (GameScreen.isHit(itemLeft, step, itemWidth, 19)) {
							GameScreen.pendingAction = 131072;
							menu.selectedIndex = i;
						}
						step += 22;
					}
				}
			}
		} else {
			game.closeMenu();
		}
	}

	public final void drawBar(int current, int max) {
		int width = GameScreen.screenWidth / 3;
		// A zero maximum is drawn as a maximum of 1.
		if (max == 0) {
			max = 1;
		}
		this.drawProgressBar(GameScreen.screenWidth / 2 - width / 2, GameScreen.screenHeight -
				BaseScreen.bottomBarHeight - 75, width, current, max, (byte)3, false);
	}

	public final void drawMissionList(ListMenu menu) {
		drawTabs((menu.wrappedText != null) ? menu.wrappedText : new String[] { menu.title },
				true);
		int y = BaseScreen.topY;
		if (!"".equals(menu.caption)) {
			y += BaseScreen.drawWrappedText(
					TextUtil.wrap(menu.caption, GameScreen.screenWidth - 44), 22, y + 2, GameScreen.lineHeight,
					10, BaseScreen.color) * GameScreen.lineHeight + 4;
		}

		if (menu.lines != null && menu.lines.length > 0 && !"".equals(menu.lines[0])) {
			int labelY = y + 2;
			String[] labels = menu.lines;
			if (labels != null && labels.length > 0) {
				drawLabel(labels[0], 22, labelY, 20);
				drawLabel(labels[labels.length - 1], GameScreen.screenWidth - 22, labelY, 24);
				if (labels.length == 3) {
					drawLabel(labels[1], GameScreen.screenWidth / 2, labelY, 17);
				}

				byte fontSize = BaseScreen.fontSize;
			}

			y += 23;
		}

		// This reads pageTotal from the previous frame. When there are several pages it reserves
		// room for the page counter drawn at screenHeight - 50.
		int bottomGap = BaseScreen.pageTotal > 1 ? 50 : 33;
		int areaHeight = GameScreen.screenHeight - bottomGap - y;
		int maxRows = countRowsInFrame(y, GameScreen.screenHeight - y - bottomGap);
		// The height left over after the rows is spread evenly between them.
		int rowGap = (areaHeight - BaseScreen.rowGap * maxRows - maxRows) / maxRows;
		y += 3;
		BaseScreen.pageTotal = (byte) (menu.entries.size() / maxRows);
		if (menu.entries.size() % maxRows > 0) {
			BaseScreen.pageTotal++;
		}

		// pendingOffset is an absolute entry index. It is split into a page and a row, then set to
		// -1 so it is applied only once. For example, 13 with 5 rows per page gives page 2, row 3.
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

		// In state 1, touch is reset both before and after the rows, so no row reacts to a touch
		// in that frame.
		if (menu.state == 1) {
			GameScreen.resetTouch();
		}

		byte row = 0;
		for (; row < maxRows; row++) {
			int index = BaseScreen.pageIndex * maxRows + row;
			ItemInfo item = null;
			if (menu.entries != null && index >= 0 && index < menu.entries.size()) {
				item = ((ItemInfo) menu.entries.elementAt(index));
			}

			if (item != null) {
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
						game.showNote(item.title, GameScreen.screenWidth / 2, 	y);
					}
				}

				if (menu.kind == 10) {
					GameScreen.screenGraphics.setColor(BaseScreen.color);
					String body = item.body;
					int textY = y + 5;

					// columns are separated by '&'
					int first;
					// Entries of kind 10 hold '&'-separated columns. With two parts they are drawn
					// left and right; with three, left, centre and right. With no '&', first is
					// -1, so the whole body is drawn right-aligned.
					if ((first = body.indexOf(38)) != -1) {
						BaseScreen.drawText(body.substring(0, first), 28, textY, GameScreen.screenGraphics.getColor());
					}

					int second;
					if ((second = body.indexOf(38, first + 1)) == -1) {
						BaseScreen.drawTextAligned(body.substring(first + 1, body.length()), GameScreen.screenWidth - 28, textY, 24, GameScreen.screenGraphics.getColor());
					} else {
						BaseScreen.drawTextAligned(body.substring(first + 1, second), GameScreen.screenWidth / 2, textY, 17, GameScreen.screenGraphics.getColor());
						BaseScreen.drawTextAligned(body.substring(second + 1, body.length()), GameScreen.screenWidth - 28, textY, 24, GameScreen.screenGraphics.getColor());
					}
				} else {
					BaseScreen.drawText(item.body, 28, y + 5, BaseScreen.color);
				}

				y += BaseScreen.rowGap + rowGap;
			} else {
				// Past the last entry, a row focus that now points at an empty row goes back to
				// the first row.
				if (menu.scrollOffset >= row) {
					menu.scrollOffset = 0;
				}
				break;
			}
		}

		if (menu.state == 1) {
			GameScreen.resetTouch();
		}

		if (BaseScreen.pageTotal > 1) {
			drawCountDisplay(GameScreen.screenWidth / 4, GameScreen.screenHeight - 50,
					GameScreen.screenWidth / 2, BaseScreen.pageIndex + 1, BaseScreen.pageTotal);
		}

		menu.refresh();
	}

	public final void drawTaskDetail(ListMenu menu, int kind) {
		int visibleHint = GameScreen.screenHeight < 300 ? 3 : 5;
		int y = BaseScreen.topY;
		int lineCount = 0;
		if (menu.lines != null) {
			lineCount = menu.lines.length;
		}
		showMessage("Nhiệm vụ cụ thể", false);
		BaseScreen.color = 0;

		if (kind == 26) {
			// For kind 26, slotIndex is a countdown that drops by one every 12 frames. When it
			// reaches the tick at 1 and nothing is busy, the confirm action is sent automatically.
			if (GameScreen.frameCount % 12 == 0) {
				if (menu.slotIndex == 1 && !GameScreen.busy) {
					GameScreen.pendingAction = 131072;
				}

				menu.slotIndex = menu.slotIndex <= 0 ? 0 : menu.slotIndex - 1;
			}

			showMessage(menu.title + (menu.slotIndex <= 0 ? "" : "(" + menu.slotIndex + "s)"), false);
			if (menu.lines != null) {
				BaseScreen.drawLines(menu.lines, 17, y, visibleHint, BaseScreen.color);
			}

			if (!menu.leftAction.equals("")) {
				BaseScreen.drawTextMiddle("Ấn phím “Xác nhận” trả lời", GameScreen.screenWidth / 2, GameScreen.screenHeight - BaseScreen.bottomBarHeight + 5,
						33, BaseScreen.color);
			}
		} else if (menu.wrappedText != null) {
			menu.pageCount = (byte) (menu.wrappedText.length % visibleHint > 0 ? menu.wrappedText.length
					/ visibleHint + 1 : menu.wrappedText.length / visibleHint);
			GameScreen.screenGraphics.setColor(BaseScreen.color);

			for (int i = 0; i < visibleHint; ++i) {
				if (menu.scrollOffset * visibleHint + i < menu.wrappedText.length) {
					BaseScreen.drawText(menu.wrappedText[menu.scrollOffset * visibleHint + i],
							17, y + i * (GameScreen.lineHeight + 2), GameScreen.screenGraphics.getColor());
				}
			}
		}

		int rowY = y + (visibleHint * (GameScreen.lineHeight + 2) + 5);
		if (kind != 26) {
			drawCountDisplay(GameScreen.screenWidth / 4, rowY, GameScreen.screenWidth / 2, menu.scrollOffset + 1,
					menu.pageCount);
		}

		rowY += GameScreen.lineHeight;
		BaseScreen.drawLine(10, rowY, GameScreen.screenWidth - 21, 1, BaseScreen.color);
		rowY += 5;
		visibleRows = (byte) ((GameScreen.screenHeight - 24 - rowY)
				/ (GameScreen.lineHeight + 2));
		if (kind != 26 && menu.lines != null) {
			byte start = menu.offset;
			// from here on counts the rows drawn
			visibleHint = 0;
			int i = 0;
			GameScreen.screenGraphics.setColor(BaseScreen.color);

			for (; i < lineCount && i + start < lineCount; i++) {
				BaseScreen.drawText(menu.lines[i + start], 17, rowY,
						GameScreen.screenGraphics.getColor());
				rowY += GameScreen.lineHeight + 2;
				visibleHint++;
			}
		} else {
			rowY += 10;
		}

		int size;
		if ((size = menu.entries.size()) > 0) {
			int first = 0;
			if (kind == 26) {
				if ((first = menu.offset) > menu.entries.size() - size) {
					first = menu.entries.size() - size;
				}
				size += first;
			}

			for (int k = first; k < size && (kind == 26 || visibleHint < visibleRows); k++) {
				ItemInfo item = (ItemInfo) menu.entries.elementAt(k);
				// When lines and entries overflow the area, the highlighted entry is offset from
				// the scroll position. In that case a tap stores k + 1 rather than k.
				int marked = lineCount - menu.offset - (visibleRows - 1);
				if (kind == 26 || lineCount + size <= visibleRows) {
					marked = menu.offset;
				}

				if (k == marked) {
					drawTitleBar(rowY - 2);
				}

				BaseScreen.drawText(item.body, 17, rowY, BaseScreen.color);
				if (GameScreen.isHit(5, rowY, GameScreen.screenWidth - 10, GameScreen.lineHeight + 2)) {
					if (kind != 26 && lineCount + size > visibleRows) {
						menu.offset = (byte) (k + 1);
					} else {
						menu.offset = (byte) k;
					}

					GameScreen.pendingAction = 131072;
				}

				if (kind != 26) {
					visibleHint++;
				}

				rowY += GameScreen.lineHeight + 2;
			}
		}

		int barX = GameScreen.screenWidth - 15;
		int total;
		int maxOffset;
		if ((total = lineCount + size) > visibleRows) {
			maxOffset = total - visibleRows;
		} else {
			// When everything fits, this gives the scroll bar a range of 0.
			maxOffset = -1;
		}

		drawScrollBar(barX, 170, 110, menu.offset, maxOffset + 1);
		BaseScreen.color = BaseScreen.defaultColor;
		menu.refresh();
		if (kind == 19 && menu.entries.size() > 0) {
			BaseScreen.drawTextMiddle("Phím xác nhận kiểm tra vật phẩm",
					GameScreen.screenWidth / 2, GameScreen.screenHeight - 2, 33, BaseScreen.color);
		}
	}
}
