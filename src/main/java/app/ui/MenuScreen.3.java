package app.ui;

import java.util.Enumeration;
import javax.microedition.lcdui.Image;

/**
 * Menu screen drawing: the minimap HUD, the equipment forging tabs and the
 * item search form.
 */
public class MenuScreen extends BaseScreen {

	protected GameScreen game;

	private Image cursorImage;

	/** Glyph order of the symbol strip image. */
	private static char[] symbols = { '+', '-', '*', '#', '/', ',', '%', ':' };
	private byte[][] slotLayout = { { 4 }, { 4 }, { 2, 6 }, { 1, 3, 5, 7 }, { 1, 3, 5, 7 }, { 1, 2, 3, 5, 6, 7 },
			{ 3, 6 }, };
	private byte[][] itemGroups = { { 10 }, { 20, 21 }, { 30, 31 }, { 32, 33 }, { 40 }, { 41 }, { 42 }, { 43 },
			{ 50 }, { 52, 51 }, { 53, 54 }, { 55 }, {}, {}, { 60 }, {}, { 61 }, {}, {}, {}, };
	public byte margin = 25;

	public final void drawMinimap() {
		// A map without columns or a missing player draws nothing at all.
		if (GameScreen.currentMap.columns <= 0) {
			return;
		}
		int lm = GameScreen.screenWidth;
		int mapX = 0, mapY = 0;
		if (GameScreen.player == null) {
			return;
		}
		int mH = GameScreen.minimapImage != null ? GameScreen.minimapImage.getHeight() : 40;
		int aX = GameScreen.screenWidth - 43 - 3;
		int d = 8;
		int aY = 8;
		int mapWin = Math.min(40, mH);
		// Slot 2 equal to 0 enables the minimap; otherwise the clock moves to the screen's right
		// edge.
		if (SaveStore.getSlot(2) == 0) {
			int selX = GameScreen.player.posX / GameMIDlet.tileSize;
			int selY = GameScreen.player.posY / GameMIDlet.tileSize;
			int mapCols = GameScreen.currentMap.columns;
			int mapW = GameScreen.currentMap.columns * 3;
			int mapH = GameScreen.currentMap.rows * 3;
			// Each tile is 3 minimap pixels, and the player is kept about 30 pixels into the
			// window. For example, selX 12 gives startX = aX + 30 - 36 = aX - 6 before clamping.
			int startX = aX + 30 - selX * 3;
			int startY = aY + 30 - selY * 3;
			// The clamps run in this order so a map smaller than the 43x40 window ends up pinned
			// at the window's top-left. With 10 columns (mapW 30) and selX 0, startX is first aX +
			// 30, passes the first check, and is then cut to aX.
			if (startX < aX + 43 - mapW)
				startX = aX + 43 - mapW;
			if (startY < aY + mapWin - mapH)
				startY = aY + mapWin - mapH;
			if (startY > aY)
				startY = aY;
			if (startX > aX)
				startX = aX;
			// Because startX and startY never exceed aX and aY after clamping, the source offset
			// is always at least 1.
			ImageDrawer.drawRegion(GameScreen.graphics, GameScreen.minimapImage, aX + 1 - startX, aY + 1 - startY, 41, mapWin - 1, 0, aX + 1, aY + 1, 20);
			if (GameScreen.isTapped(aX + 1, aY + 1, 41, mapWin - 1)) {
				GameScreen.clearPointer();
				GameScreen.commandSender.send(GameScreen.commandSender, "S:13015&0&1");
			}
			for (int u = 0; u < GameScreen.currentMap.markerCount; u++) {
				int dx = startX + GameScreen.currentMap.markerCells[u] % GameScreen.currentMap.columns * 3;
				int dy = startY + (GameScreen.currentMap.markerCells[u] / GameScreen.currentMap.columns + 1) * 3;
				// Only dots whose top-left corner lies inside the window, edges included, are
				// drawn; the same test repeats for every layer below.
				if (dx >= aX && dy >= aY && dx <= aX + 43 && dy <= aY + mapWin) {
					// The colour alternates every 3 ticks so markers blink.
					GameScreen.graphics.setColor(GameScreen.tick / 3 % 2 == 0 ? 0xff : 0xffffff);
					GameScreen.graphics.fillRect(dx, dy, 3, 3);
				}
			}
			if (GameScreen.mapIcons != null) {
				for (int u = 0; u < GameScreen.mapIcons.length; u++) {
					if (GameScreen.mapIcons[u] == null || GameScreen.mapIcons[u].state == 1) {
						continue;
					}
					int dx = startX + GameScreen.mapIcons[u].cell % GameScreen.currentMap.columns * 3;
					int dy = startY + GameScreen.mapIcons[u].cell / GameScreen.currentMap.columns * 3;
					if (dx >= aX && dy >= aY && dx <= aX + 43 && dy <= aY + mapWin) {
						int c2 = 0xffff00;
						switch (GameScreen.mapIcons[u].kind) {
						case 0:
							c2 = 0xffff00;
							break;
						case 2:
							c2 = 0xff00ff;
							break;
						}
						BaseScreen.fillRect(dx, dy, 3, 3, c2);
						if (GameScreen.mapIcons[u].kind >= 0 && GameScreen.mapIcons[u].kind <= 3) {
							Image iS = GameScreen.getIcon(0, 3 + GameScreen.mapIcons[u].kind);
							ImageDrawer.drawImage(GameScreen.graphics, iS, dx, dy, 3);
						}
					}
				}
			}
			if (Monster.all != null) {
				for (int u = 0; u < Monster.all.length; u++) {
					if (Monster.all[u] == null || !Monster.all[u].isAlive(false)) {
						continue;
					}
					// Pixel positions scale to minimap pixels as pos * 3 / tileSize. Multiplying
					// first keeps the fraction: with tileSize 16, posX 40 gives 7, where 40 / 16 *
					// 3 would give 6.
					int dx = startX + Monster.all[u].posX * 3 / GameMIDlet.tileSize;
					int dy = startY + Monster.all[u].posY * 3 / GameMIDlet.tileSize;
					if (dx >= aX && dy >= aY && dx <= aX + 43 && dy <= aY + mapWin) {
						BaseScreen.fillRect(dx, dy, 3, 3, 0xff0000);
					}
				}
			}
			for (Enumeration b = GameScreen.actors.elements(); b.hasMoreElements();) {
				Actor a;
				if ((a = (Actor) b.nextElement()).hp > 0) {
					int dx = startX + a.posX * 3 / GameMIDlet.tileSize;
					int dy = startY + a.posY * 3 / GameMIDlet.tileSize;
					if (dx >= aX && dy >= aY && dx <= aX + 43 && dy <= aY + mapWin) {
						int c2 = Player.markerColor(a);
						GameScreen.graphics.setColor(c2);
						GameScreen.graphics.fillRect(dx, dy, 3, 3);
					}
				}
			}
			GameScreen.graphics.setColor(GameScreen.tick / 3 % 2 == 0 ? 0 : 0xffffff);
			GameScreen.graphics.fillRect(startX + selX * 3, startY + selY * 3, 4, 4);
			// The text below starts under the minimap only when the minimap is enabled; otherwise
			// d stays 8.
			d = aY + mapWin;
			GameScreen.resetClip();
			lm = GameScreen.screenWidth - 50;
			Image iETruc = BaseScreen.getImage(38);
			ImageDrawer.drawImage(GameScreen.graphics, iETruc, lm, 0, 20);
			ImageDrawer.drawTransformed(GameScreen.graphics, iETruc, 2, lm + iETruc.getWidth(), 0, 20);
		}
		int rY = 4;
		int rX = 0;
		if (SaveStore.getSlot(2) == 0) {
			lm = aX - 23;
		} else {
			lm = GameScreen.screenWidth - 20;
		}
		rX = lm;
		Image nGioiI;
		if ((nGioiI = BaseScreen.getImage(36)) != null) {
			int wN = nGioiI.getWidth() / 10;
			// clockTime packs hours times 100 plus minutes, so 930 draws 9, a colon and 30.
			ImageDrawer.drawNumber(GameScreen.graphics, nGioiI, GameScreen.clockTime / 100, rX - wN / 2, rY, wN, 24);
			Image symbolImage;
			int wS = (symbolImage = BaseScreen.getImage(21)).getWidth() / symbols.length;
			// Index 7 of symbols is ':', and the strip is cut into symbols.length equal glyph
			// widths.
			ImageDrawer.drawRegion(GameScreen.graphics, symbolImage, wS * 7, 0, wS, symbolImage.getHeight(), 0, rX - wN / 2, rY, 20);
			int xN = rX + (wS - 2);
			// minutes are always shown with two digits
			if (GameScreen.clockTime % 100 < 10) {
				ImageDrawer.drawNumber(GameScreen.graphics, nGioiI, 0, xN, rY, wN, 20);
				xN += wN;
			}
			ImageDrawer.drawNumber(GameScreen.graphics, nGioiI, GameScreen.clockTime % 100, xN, rY, wN, 20);
		}
		if (GameScreen.currentMap.nameImage != null) {
			// Names narrower than the minimap are centred under it; wider ones are right-aligned
			// to the screen edge.
			if (GameScreen.currentMap.nameImage.getWidth() < 43) {
				ImageDrawer.drawImage(GameScreen.graphics, GameScreen.currentMap.nameImage, GameScreen.screenWidth - 21 - 3, d + 3, 1 | 16);
			} else {
				ImageDrawer.drawImage(GameScreen.graphics, GameScreen.currentMap.nameImage, GameScreen.screenWidth, d + 3, 24);
			}
			d += GameScreen.lineHeight;
		}
		rX = GameScreen.screenWidth - 20;
		d += 4;
		Image qZ;
		int wZ = (qZ = BaseScreen.getImage(36)).getWidth() / 10;
		ImageDrawer.drawNumber(GameScreen.graphics, qZ, GameScreen.player.posX / GameMIDlet.tileSize + 1, rX - (wZ << 1), d, wZ, 20);
		drawGlyph(',', 3 + rX, d, 1 | 16);
		ImageDrawer.drawNumber(GameScreen.graphics, qZ, GameScreen.player.posY / GameMIDlet.tileSize, rX + wZ, d, wZ, 20);
		d += 10;
		if (GameScreen.mode == 4) {
			int y = d;
			int x = 10;
			if (GameScreen.instance.questInfo != null) {
				int j_2 = y - 5;
				if (game.questInfo.primaryValue > 0 && game.questInfo.primaryText != null) {
					int wB = (nGioiI = BaseScreen.getImage(36)).getWidth() / 10;
					int cX;
					j_2 += (GameScreen.lineHeight - 10) / 2;
					lm = GameScreen.screenWidth - 22;
					x = ImageDrawer.drawNumber(GameScreen.graphics, nGioiI, game.questInfo.primaryValue % 10000, cX = lm, j_2 + 2, wB, 24);
					// The label sits left of the number, shifted by the value drawNumber returned
					// plus a 13-pixel gap.
					cX -= x + 13;
					BaseScreen.drawText(game.questInfo.primaryText, cX, j_2 + 1 - (GameScreen.lineHeight - 10) / 2, BaseScreen.textColor);
					if (GameScreen.hasPointer() && game.questInfo.primaryText.endsWith(BaseScreen.iconTag(0, 21))) {
						qZ = GameScreen.getIcon(0, 21);
						if (GameScreen.isTapped(cX, j_2 + 1, qZ.getWidth(), qZ.getHeight())) {
							GameScreen.pointerX = 0;
							GameScreen.pointerY = 0;
							GameScreen.commandSender.send(GameScreen.commandSender, "S:15917&1");
						}
					}
					// A value of 10000 or more carries a flag: the low four digits are drawn as
					// the number, and the flag swaps the two icons 23 and 22 for icon 51. For
					// example, 10250 shows 250 with icon 51.
					if (game.questInfo.primaryValue / 10000 > 0) {
						BaseScreen.drawIcon(GameScreen.screenWidth - 10, j_2, 0, 51, 24);
					} else {
						for (int P = 0; P < 2; P++) {
							BaseScreen.drawIcon((GameScreen.screenWidth - 2) - P * 10, j_2, 0, 23 - P, 24);
						}
					}
					x = cX;
				} else {
					x = GameScreen.screenWidth - 10;
				}
			}
			if (game.hasMail) {
				qZ = GameScreen.getIcon(0, 7);
				if (GameScreen.tick / 5 % 2 == 0) {
					ImageDrawer.drawImage(GameScreen.graphics, qZ, x - 10, y, 24);
				}
				int oldX = x - 10 - qZ.getWidth();
				if (GameScreen.isTapped(oldX, y, qZ.getWidth(), qZ.getHeight())) {
					// Remote mail opens only above VIP level 1. Lower levels get a notice, and the
					// pointer is left set.
					if (GameScreen.player.vipLevel > 1) {
						GameScreen.clearPointer();
						GameScreen.commandSender.send(GameScreen.commandSender, "S:13211");
					} else {
						game.showNotice("Kiểm tra thư từ xa chỉ mở từ VIP2", false);
					}
				}
				y += 12;
			} else if (x > 10) {
				y += 12;
			}
			if (GameScreen.instance.questInfo != null) {
				if (GameScreen.instance.questInfo.drawTracker(y + 2)) {
					y += 14;
				}
				int j_2 = y - 2;
				boolean sX = false;
				if (game.questInfo.secondaryValue > 0 && game.questInfo.secondaryText != null) {
					sX = true;
					int wB = (nGioiI = BaseScreen.getImage(36)).getWidth() / 10;
					int wOmiVip;
					j_2 += (GameScreen.lineHeight - 10) / 2;
					lm = GameScreen.screenWidth - 22;
					wOmiVip = ImageDrawer.drawNumber(GameScreen.graphics, nGioiI, game.questInfo.secondaryValue % 10000, lm, j_2 + 2, wB, 24);
					int cX;
					if (game.questInfo.secondaryText.startsWith("\u03ba")) {
						// A secondary text starting with this marker carries a three-digit icon
						// code in characters 1 to 3: hundreds pick the icon group, the rest the
						// index, so "κ021…" measures getIcon(0, 21). Non-digits there throw
						// NumberFormatException, and text shorter than four characters throws from
						// substring.
						int maOmiVip = Integer.parseInt(game.questInfo.secondaryText.substring(1, 4));
						cX = lm - (GameScreen.getIcon(maOmiVip / 100, maOmiVip % 100).getWidth() + 2 + wOmiVip);
					} else {
						cX = lm - (wOmiVip + 50);
					}
					BaseScreen.drawText(game.questInfo.secondaryText, cX, j_2 - (GameScreen.lineHeight - 10) / 2, BaseScreen.textColor);
					if (game.questInfo.secondaryValue / 10000 > 0) {
						BaseScreen.drawIcon(GameScreen.screenWidth - 10, j_2, 0, 51, 24);
					} else {
						for (int P = 0; P < 2; P++) {
							BaseScreen.drawIcon((GameScreen.screenWidth - 2) - P * 10, j_2, 0, 23 - P, 24);
						}
					}
				}
				if (sX) {
					y += 14;
				}
			}
			if (GameScreen.player.isCriminal()) {
				BaseScreen.drawOutlinedText("Điểm tội ác" + ":" + GameScreen.player.crimePoints, GameScreen.screenWidth - 5, y,
						BaseScreen.paletteColor(11), BaseScreen.paletteColor(8), 24, false);
				y += GameScreen.lineHeight;
			}
			if (GameScreen.countdownActive) {
				int L = game.countdownEnd - GameScreen.toSeconds(GameScreen.tick);
				int tC = BaseScreen.textColor;
				GameScreen.graphics.setColor(tC);
				TextUtil.drawString("Giờ đếm ngược" + L + " s", GameScreen.screenWidth - 5, y, 24);
				// The countdown is drawn one last time at zero or below before it switches itself
				// off.
				if (L <= 0) {
					GameScreen.countdownActive = false;
				}
				y += GameScreen.lineHeight;
			}
		}
	}

	public final void drawEquipMenu() {
		showMessage(Strings.forgeTitle, false);
		int y = BaseScreen.headerHeight + 5;
		switch (BaseScreen.tab) {
		case 0: {
			// The option count depends on whether protection is offered. Without a forged item,
			// focus is held on the item slot.
			BaseScreen.selection = ArrayUtil.wrapIndex(BaseScreen.selection, game.maxProtection > 0 ? 3 : 2);
			if (game.forgeItem == null) {
				BaseScreen.selection = 0;
			}
			Item item = Item.getAt(game.forgeMaterials, 0);
			drawSlotButton(item, Strings.forgeSlotLabels[0], 25, y, BaseScreen.textColor, false,
					item != null ? new StringBuffer().append(item.count).append("/1").toString() : null, null);
			y += BaseScreen.rowHeight;
			if (drawSlotButton(game.forgeItem, "Thêm trang bị", 25, y, BaseScreen.textColor, BaseScreen.selection == 0, null, null)) {
				BaseScreen.selection = 0;
			}
			y += 10 + BaseScreen.rowHeight;
			if (drawButton("Cường hoá", 25, y, 67, BaseScreen.selection == 1)) {
				BaseScreen.selection = 1;
				GameScreen.pendingKey = 131072;
			}
			// Each stone adds 5 percent to the base rate, capped at 100. Base 70 with 3 stones
			// gives 85, and base 90 with 4 gives 100, not 110.
			int ti = 5 * game.stoneCount + game.baseSuccessRate;
			ti = Math.min(100, ti);
			drawLabeledRow(97, y, "Tỉ lệ thành công:", new StringBuffer().append(ti).append(" %").toString(), false);
			// Screens under 300 pixels tall pull each following row up by 5.
			int yO = GameScreen.screenHeight < 300 ? -5 : 0;
			y += BaseScreen.rowHeight + yO;
			String th = Strings.forgeSlotLabels[1];
			if ((item = Item.getAt(game.forgeMaterials, 1)) != null) {
				th = new StringBuffer().append(item.getName()).append(" ").append(game.stoneCount).append("/4").toString();
			}
			if (drawItemButton(th, 25, y, 180, BaseScreen.selection == 2)) {
				BaseScreen.selection = 2;
				GameScreen.openItemPicker();
			}
			y += BaseScreen.rowHeight + yO;
			if (game.maxProtection > 0) {
				if (BaseScreen.selection == 3) {
					drawSmallButton(20, y, GameScreen.screenWidth / 2 + 25);
					game.showTooltip("Khi cường hoá trang bị cấp 7 trở lên, mỗi lần cường hoá có thể thêm biện pháp bảo vệ, trong trạng thái bảo vệ, nếu cường hoá thất bại, cấp trang bị sẽ không nhận tổn thất, bạn cần bỏ ra 1 số lượng Thuỷ tinh tím nhất định, số lượng sử dụng bảo vệ càng nhiều, giá càng cao!", GameScreen.screenWidth / 2, y);
				}
				if (GameScreen.isTapped(20, y, GameScreen.screenWidth / 2 + 25, 22)) {
					BaseScreen.selection = 3;
					GameScreen.openItemPicker();
				}
				int c1 = BaseScreen.paletteColor(11);
				BaseScreen.drawRect(20, y, 15, 15, 4999232);
				BaseScreen.drawLine(20, y + 15, 35, y + 15, 13355448);
				BaseScreen.fillRect(21, y + 1, 13, 13, c1);
				BaseScreen.drawRect(21, y + 1, 13, 13, 131328);
				if (game.protectionOn) {
					BaseScreen.fillRect(21, y + 3, 13, 13, BaseScreen.paletteColor(4));
				}
				BaseScreen.textAlign = 0;
				BaseScreen.drawText("Bảo hộ tăng thêm", 45, y, BaseScreen.paletteColor(game.protectionOn ? 3 : 11));
				drawCheckButton(55 + TextUtil.stringWidth("Bảo hộ tăng thêm"), y, 1, game.maxProtection, true);
				y += BaseScreen.rowHeight + yO;
			}
			drawLabeledRow(25, y, "Chi tiêuVàng:", new StringBuffer().append(game.forgeCost).toString(), false);
			y += BaseScreen.rowHeight - 5;
			String q = new StringBuffer().append("Hiệu quả:").append(game.forgeEffect).toString();
			// Tall screens box the effect text below the rows. Short screens wrap it into the
			// right third next to the header instead; a 240-wide screen gives xL 150 and a wrap
			// width of 75.
			if (GameScreen.screenHeight > 300) {
				drawTitledBox(q, y, (GameScreen.screenHeight - y) - BaseScreen.footerHeight);
			} else {
				int xL = (GameScreen.screenWidth << 1) / 3 - 10;
				BaseScreen.textAlign = 0;
				BaseScreen.drawLines(TextUtil.wrap(q, (GameScreen.screenWidth - xL) - 15), xL, BaseScreen.headerHeight + 10, 10,
						BaseScreen.textColor);
				// Centre alignment is restored because the following drawing expects textAlign 1.
				BaseScreen.textAlign = 1;
			}
			String th2 = "Xác nhận";
			if (BaseScreen.selection == 0) {
				th2 = game.forgeItem != null ? "Thay đổi" : "Thêm";
			}
			drawSoftKeys(th2, "Quay lại");
			break;
		}
		case 1:
			drawAddEquipMenu(25, y);
			break;
		case 2:
			drawRefine(25, y);
			break;
		case 3:
			drawEnhance(25, y);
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
			BaseScreen.leftSoftKey = BaseScreen.selection == 0 && game.forgeItem == null || BaseScreen.selection == 1
					&& Item.getAt(game.forgeMaterials, 0) == null ? "Thêm" : "Thay đổi";
			y += BaseScreen.rowHeight;
			// The target slot takes focus only once a source item is set.
			if (drawSlotButton(game.targetItem, "Thêm trang bị mục tiêu", 25, y, BaseScreen.textColor,
					BaseScreen.selection == 1, null, null) && game.forgeItem != null) {
				BaseScreen.selection = 1;
			}
			y += BaseScreen.rowHeight;
			if (drawButton("Di hồn", 25, y, 67, BaseScreen.selection == 2)) {
				BaseScreen.selection = 2;
				GameScreen.pendingKey = 131072;
			}
			y += BaseScreen.rowHeight - 5;
			drawLabeledRow(25, y, Strings.costLabel, new StringBuffer().append(game.transferCost).toString(), false);
			y += BaseScreen.rowHeight - 5;
			// The help box fills the space left above the footer and shows as many lines as whole
			// lineHeight rows fit.
			int L = GameScreen.screenHeight - y - BaseScreen.footerHeight;
			drawOutlinedRect(25, y, GameScreen.screenWidth - 50, L);
			BaseScreen.drawWrappedText("1:Di hồn có thể đem tất cả thuộc tính của trang bị cũ di chuyển đến trang bị mới, trừ thuộc tính giám định, bao gồm cấp cường hoá, thuộc tính bảo thạch và tinh luyện./n2:Chỉ có thể di hồn từ trang bị cấp thấp đến trang bị cấp cao./n3:Chỉ có trang bị cùng bộ phận mới có thể tiến hành di hồn./n4:Trang bị mục tiêu cuối cùng sẽ bị khoá.", 29, y + 4, L / GameScreen.lineHeight, BaseScreen.textColor);
			drawSoftKeys(BaseScreen.leftSoftKey, "Quay lại");
			break;
		}
		}
	}

	public void drawSearchMenu() {
		showMessage("Tìm hàng", true);
		int y = BaseScreen.headerHeight + 3;
		int L = GameScreen.screenHeight - y - 30;
		int L2 = countRowsInFrame(y, L);
		y += 5;
		// Option rows share the frame height equally after a 6-pixel margin.
		int Y3 = (L - 6) / L2;
		int Y2 = y;
		int x = 25;
		BaseScreen.drawAnchoredText(Strings.searchLabels[0], x, y, 20,
				BaseScreen.selection == 0 ? BaseScreen.highlightColor : BaseScreen.textColor);
		BaseScreen.drawInputBox(75, y, GameScreen.screenWidth / 2, Y3 / 2, BaseScreen.textColor, BaseScreen.textColor);
		BaseScreen.drawAnchoredText(GameScreen.instance.searchText, 80, y, 20, BaseScreen.highlightColor);
		for (int i = 0; i < Strings.searchOptions.length; i++) {
			Y2 += Y3;
			// Entry 0 of each option row is its label, so a filter value is shifted by one. Filter
			// -1 shows entry 1, and filter 0 shows entry 2.
			int value = GameScreen.instance.searchFilters[i + 1] + 1;
			String text = Strings.searchOptions[i][value];
			drawOptionRow(Strings.searchOptions[i][0], text, x, Y2 + 5, BaseScreen.selection == i + 1);
		}
		drawSoftKeys("Tìm", "Quay lại");
	}

	/**
	 * Gem socketing tab: the equipment slot followed by its three gem sockets.
	 */
	private void drawAddEquipMenu(int x, int y) {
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
			String to = "";
			// Without socketTypes the socket rows get an empty label.
			if (this.game.socketTypes != null) {
				to = new StringBuffer().append(to).append("Có thể khảm vào").append(Strings.gemTypeNames[this.game.socketTypes[i]]).toString();
			}
			Item item = Item.getAt(this.game.socketGems, i);
			// The gem picker opens only when both the socket list and the item exist.
			if (drawSlotButton(item, to, 25, y, BaseScreen.textColor, BaseScreen.selection == 1 + i, null, null)
					&& this.game.socketGems != null && this.game.forgeItem != null) {
				BaseScreen.selection = 1 + i;
				GameScreen.openItemPicker();
			}
			if (BaseScreen.selection == 1 + i && item != null) {
				this.game.showTooltip(item.description, GameScreen.screenWidth / 2, y);
			}
			y += BaseScreen.rowHeight;
		}
		drawLabeledRow(25, y + 5, "Chi tiêuVàng:", new StringBuffer().append(this.game.inlayCost).toString(), false);
		String th2 = "Thêm";
		if (BaseScreen.selection > 0) {
			// Selections 1 to 3 map to sockets 0 to 2. A filled socket offers removal, and an
			// empty one offers inlaying.
			th2 = Item.getAt(this.game.socketGems, -1 + BaseScreen.selection) != null ? "Bỏ" : "Khảm nạm";
		} else if (this.game.forgeItem != null) {
			th2 = "Thay đổi";
		}
		drawSoftKeys(th2, "Quay lại");
	}
}
