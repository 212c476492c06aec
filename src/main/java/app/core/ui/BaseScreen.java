package app.core.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shared drawing helpers for menu screens:
 *   - Tab/title bar (top)
 *   - Panels and frames
 *   - Soft keys and buttons
 *   - Confirm dialogs and list menus
 */
public class BaseScreen extends MenuScreen {
    public boolean active = false;

    /** Game state reference */
    protected GameState game;

    /** Cached translucent ellipse drawn by drawCursor */
    private Image cursorImage;

    /** Symbol lookup table for special characters */
    private static char[] symbols = {'+', '-', '*', '#', '/', ',', '%', ':'};

    /** Layout slot table */
    private byte[][] slotLayout = {
        {4}, {4}, {2, 6}, {1, 3, 5, 7}, {1, 3, 5, 7}, {1, 2, 3, 5, 6, 7}, {3, 6}
    };

    /** Item id groups */
    private byte[][] itemGroups = {
        {10}, {20, 21}, {30, 31}, {32, 33}, {40}, {41},
        {42}, {43}, {50}, {52, 51}, {53, 54}, {55},
        {}, {}, {60}, {}, {61}, {}, {}, {}
    };

    /** Horizontal margin of the info panel */
    public byte margin = 25;

    /** Color table */
    private static int[] colors = {0x00ff0000, 0x00f5b01b, 0x00ffff00, 0x0009C400};

    public void initLayout() {
        buttonRects = new short[][] {
            {28, 178, 10001}, {27, 225, 10002}, {45, 278, 10003},
            {98, 208, 10004}, {106, 260, 10005}, {50, 125, 10006},
            {41, 66, 10007}, {103, 63, 10008}, {115, 26, 10009},
            {166, 63, 10010}, {187, 116, 10011}, {219, 83, 10012},
            {189, 170, 10013}, {180, 220, 10014}
        };
        // Each row holds four indices into buttonRects, with -1 where there is no neighbor.
        // Entries 0 and 2 point opposite ways, as do 1 and 3: row 0 reaches 1 through entry 2, and
        // row 1 returns through entry 0.
        buttonLinks = new short[][] {
            {-1, 3, 1, -1}, {0, 3, 2, -1}, {1, 3, -1, -1},
            {5, 13, 4, 1},  {3, -1, -1, -1}, {6, -1, 3, -1},
            {-1, 7, 5, -1}, {8, 9, -1, 6},   {-1, -1, 7, -1},
            {-1, -1, 10, 7}, {9, 11, 12, -1}, {-1, -1, 10, 10},
            {10, -1, 13, -1}, {12, -1, -1, 3}
        };
        // Every method that reads game relies on this assignment, so initLayout must run first.
        game = GameState.current;
        MenuScreen.tabHeight = 30;
        GameState.screenWidth = 240;
        GameState.screenHeight = 320;
        GameState.screenWidth = 0xf0;
        GameState.screenHeight = 0x140;
        // clipWidth copies the width, so it has to follow the width assignment. rightX lands 50 px
        // from the right edge, which is 190 on a 240 screen.
        MenuScreen.clipWidth = GameState.screenWidth;
        rightX = (short)(GameState.screenWidth - 50);
    }

    /**
     * Reset UI state to defaults.
     */
    public static void resetState() {
        // These are shared statics, so the reset affects every screen.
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
        // A single label selects the title-bar branch of drawTabs.
        drawTabs(new String[] {text}, isPending);
    }

    /**
     * Draw the game header bar.
     * @return x offset for content
     */
    private static int drawHeader(int yOff, int width) {
        Image imgEnd = MenuScreen.loadSprite(18);
        Image imgMid = MenuScreen.loadSprite(19);
        int endW = imgEnd.getWidth();
        int endH = imgEnd.getHeight();
        // The header is centered on a pair of end caps: startX is the screen center minus one cap
        // width.
        int startX = GameState.screenWidth / 2 - endW;
        // The middle columns leave room for an end cap at each end, so their length is width - 2 *
        // endH.
        MenuScreen.drawImageColumn(imgMid, 0, startX, yOff + endH, width - (endH << 1), true);
        MenuScreen.drawImageColumn(imgMid, 2, startX + endW, yOff + endH, width - (endH << 1), true);
        MenuScreen.drawCorners(imgEnd, startX, yOff, endW << 1, width);
        return startX;
    }

    /**
     * Draw a vertical scrollbar.
     */
    private static void drawProgressBar(int x, int y, int height, int index, int total) {
        // Returning on a non-positive total keeps the thumb division below from dividing by zero.
        if (total <= 0) return;
        MenuScreen.fillRect(x, y, 14, height, 0x12100C);
        Image arrowUp = MenuScreen.loadImage(35);
        int arrowW = arrowUp.getWidth();
        int arrowH = arrowUp.getHeight();
        ImageDrawer.draw(GameState.graphics, arrowUp, x, y, 20);
        ImageDrawer.drawTransformed(GameState.graphics, arrowUp, 1, x, y + 2 + height, 36);
        // Only the top and bottom thirds of the bar respond: the top sets 0x2000, the bottom sets
        // 0x4000, and the middle third sets nothing.
        if (GameState.hit(x, y, arrowW, height/3)) {
            GameState.touchResult = 0x2000;
        } else if (GameState.hit(x, y + (height << 1) / 3, arrowW, height/3)) {
            GameState.touchResult = 0x4000;
        }
        int thumbY = y + arrowH + 1;
        // Thumb offset scales index over height - 40 with integer division, and the last index is
        // pinned to height - 48 so it sits at the bottom. With height 200 and total 10, index 9
        // gives 144 but is pinned to 152.
        int thumbPos = index * (height - 40) / total;
        if (index == total - 1) {
            thumbPos = height - 0x30;
        }
        Image thumb = MenuScreen.loadImage(36);
        ImageDrawer.draw(GameState.graphics, thumb, x + 1, thumbY + thumbPos, 20);
        ImageDrawer.drawTransformed(GameState.graphics, thumb, 1, x + 1, thumbY + thumbPos + thumb.getHeight(), 20);
    }

    /**
     * Draw tab navigation bar.
     * @param tabs tab labels
     */
    public final void drawTabs(String[] tabs, boolean isPending) {
        // The whole screen is cleared here, so this must be drawn before anything else in the
        // frame.
        MenuScreen.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0x1D1915);
        int yOff = GameState.screenHeight - 53;
        Image imgEdge = MenuScreen.loadImage(4);
        MenuScreen.drawColumn(GameState.graphics, imgEdge, 0, 1, 28, yOff, true);
        MenuScreen.drawColumn(GameState.graphics, imgEdge, 2, GameState.screenWidth - imgEdge.getWidth() - 1, 28, yOff, true);
        MenuScreen.drawFrameTiles(1, GameState.screenHeight - 26, GameState.screenWidth, MenuScreen.loadImage(2), MenuScreen.loadImage(3));
        Image imgLogo = MenuScreen.loadImage(5);
        MenuScreen.drawCorners(imgLogo, 8, 30, (imgLogo.getWidth() << 1) - 4, imgLogo.getHeight() << 1);
        // A single label draws a centered title with side icons and no tab row.
        if (tabs.length == 1) {
            Image imgIcon = MenuScreen.loadImage(1);
            ImageDrawer.draw(GameState.graphics, imgIcon, 1, 1, 20);
            ImageDrawer.drawTransformed(GameState.graphics, imgIcon, 2, GameState.screenWidth - 1, 1, 24);
            MenuScreen.textColorMode = 0;
            MenuScreen.drawString(tabs[0],
                        ImageDrawer.anchorX(GameState.screenWidth / 2, TextUtil.width(tabs[0]), 17),
                        4, 0xffffff);
            MenuScreen.textColorMode = 1;
        } else {
            // An out-of-range tab index wraps: past the end goes to the first tab, below zero goes
            // to the last.
            int idx = MenuScreen.tabIndex;
            String[] items = tabs;
            game.keyHint = "*/#Thay \u0111\u1ed5i tab";
            if (items != null && items.length >= 2) {
                if (idx >= items.length) {
                    idx = 0;
                } else if (idx < 0) {
                    idx = items.length - 1;
                }
                MenuScreen.drawFrameTiles(1, 1, GameState.screenWidth - 2,
                              MenuScreen.loadImage(85), MenuScreen.loadImage(86));
                int curX = 10;
                int tabW = TextUtil.width(items[0]) + 20;
                // At least four slots are drawn. With fewer labels, the extra slots appear as
                // empty tabs with no text and no hit.
                int tabCount = items.length > 4 ? items.length : 4;
                // Compact mode uses the first label's width for every tab. When the row would
                // exceed the screen, unselected labels shrink to their first character.
                boolean compact = (items.length * tabW + 10 - 10) > GameState.screenWidth;
                for (int i = 0; i < tabCount; i++) {
                    int w = tabW;
                    // With four slots all widths are equal: (240 - 30) / 4 = 52 on a 240 screen.
                    // Otherwise the selected tab keeps tabW and the rest share what is left, so 6
                    // tabs with tabW 60 give (240 - 30 - 60) / 5 = 30.
                    if (tabCount == 4) {
                        w = (GameState.screenWidth - 30) / 4;
                    } else if (i != idx || i >= items.length) {
                        w = (GameState.screenWidth - 30 - tabW) / (tabCount - 1);
                    }
                    MenuScreen.drawFrameTiles(curX, 4, w,
                                  MenuScreen.loadImage(idx == i ? 87 : 89),
                                  MenuScreen.loadImage(idx == i ? 88 : 90));
                    if (idx == i && tabCount == 4) {
                        ImageDrawer.drawTransformed(GameState.graphics, MenuScreen.loadImage(95), 2,
                                      curX + w / 2, 28, 20);
                        ImageDrawer.draw(GameState.graphics, MenuScreen.loadImage(95),
                                      curX + w / 2, 28, 24);
                    }
                    if (i < items.length) {
                        MenuScreen.textColorMode = 0;
                        String label = items[i];
                        if (compact && i != idx && label.length() > 0) {
                            label = label.substring(0, 1);
                        }
                        MenuScreen.drawText(label, curX + w / 2, 8, 17,
                                    idx == i ? 0xffffff : 0x999999);
                        MenuScreen.textColorMode = 1;
                    }
                    // A tapped tab takes the index at once, so the slots after it in this loop
                    // already draw against the new selection.
                    if (GameState.hit(curX, 4, w, MenuScreen.tabHeight + 4) && i < items.length) {
                        idx = i;
                        GameState.clearPointer();
                    }
                    curX += w + 3;
                }
            } else {
                idx = 0;
            }
            // Storing the normalized index keeps the next frame from starting out of range.
            MenuScreen.tabIndex = idx;
        }
        if (isPending) {
            // The pending frame covers the content area between the tab bar and the bottom strip.
            MenuScreen.drawFilledFrame(13, 40, GameState.screenWidth - 26,
                              GameState.screenHeight - 70, 0x1C1912,
                              MenuScreen.loadImage(96), MenuScreen.loadImage(97));
        }
    }

    /**
     * Draw mouse cursor.
     */
    public final void drawCursor(int x, int y) {
        GameState.prepareDraw();
        // The cursor image is built once on first use and reused afterward.
        if (cursorImage == null) {
            // Create cursor image
            cursorImage = Image.createImage(30, 15);
            Graphics g = cursorImage.getGraphics();
            g.setColor(0x7F111111);
            g.fillArc(0, 0, 30, 15, 0, 360);
            cursorImage = ImageDrawer.scale(cursorImage, 0x78);
        }
        ImageDrawer.draw(GameState.graphics, cursorImage, x, y - 1, 3);
    }

    /**
     * Draw gradient background.
     */
    private static void drawBackground() {
        MenuScreen.drawScaled(MenuScreen.loadSprite(102), 0, 0, GameState.screenWidth, GameState.screenHeight);
    }

    /**
     * Draw main panel frame.
     */
    private static void drawFrame(int x, int y, int w, int h) {
        // The frame reaches 5 px above y and 5 px below y + h.
        y -= 5;
        h += 10;
        MenuScreen.drawScaled(MenuScreen.loadSprite(100), x + 5, y + 5, w - 10, h - 10);
        Image imgSide = MenuScreen.loadImage(32);
        MenuScreen.drawColumn(GameState.graphics, imgSide, 0, x + 1, y + 16, h - 32, true);
        MenuScreen.drawColumn(GameState.graphics, imgSide, 2, x + w - 5, y + 16, h - 32, true);
        MenuScreen.drawStrip(GameState.graphics, imgSide, 5, x + 16, y + 1, w - 32, false);
        MenuScreen.drawStrip(GameState.graphics, imgSide, 6, x + 16, y + h - 5, w - 32, false);
        Image imgFill = MenuScreen.loadImage(31);
        MenuScreen.drawCorners(imgFill, x, y, w, h);
    }

    /**
     * Draw framed panel.
     */
    public final void drawButton(int x, int y, int width, int height) {
        MenuScreen.fillRect(x + 3, y + 3, width - 6, height - 6, 0x120F0A);
        MenuScreen.drawFrameTiles(x, y, width, MenuScreen.loadImage(98), MenuScreen.loadImage(99));
        Image imgSide = MenuScreen.loadImage(99);
        MenuScreen.drawColumn(GameState.graphics, imgSide, 6, x, y + 10, height - 20, false);
        MenuScreen.drawColumn(GameState.graphics, imgSide, 5, x + width - 4, y + 10, height - 20, false);
        Image imgFill = MenuScreen.loadImage(100);
        MenuScreen.drawStrip(GameState.graphics, imgFill, 0, x + 10, y + height - 6, width - 20, true);
        Image imgCorner = MenuScreen.loadImage(101);
        ImageDrawer.draw(GameState.graphics, imgCorner, x, y + height, 36);
        ImageDrawer.drawTransformed(GameState.graphics, imgCorner, 2, x + width, y + height, 40);
    }

    /**
     * Draw smoke panel.
     */
    private void drawPanel(int x, int y, int width, int height) {
        MenuScreen.drawFrameTiles(x, y, width, MenuScreen.loadImage(60), MenuScreen.loadImage(61));
        MenuScreen.drawFrameTiles(x, y + height - 9, width, MenuScreen.loadImage(62), MenuScreen.loadImage(63));
        int innerH = height - 16;
        // Panels under 17 px tall get only the top and bottom strips.
        if (innerH > 0) {
            MenuScreen.fillRect(x + 10, y + 7, width - 20, innerH, 0x080F13);
            Image imgSide = MenuScreen.loadImage(64);
            MenuScreen.drawColumn(GameState.graphics, imgSide, 0, x, y + 7, innerH, true);
            MenuScreen.drawColumn(GameState.graphics, imgSide, 2, x + width - 10, y + 7, innerH, true);
        }
    }

    /**
     * Draw rounded dialog box.
     */
    public static void drawDialogBox(int x, int y, int w, int h) {
        // The box is always 120 px tall, and the corner caps sit 10 px above its bottom.
        MenuScreen.drawFilledFrame(x, y, w, 120, 0x1B1812, MenuScreen.loadImage(39), MenuScreen.loadImage(40));
        Image imgCorner = MenuScreen.loadImage(41);
        ImageDrawer.draw(GameState.graphics, imgCorner, x + 7, y + 120 - 10, 36);
        ImageDrawer.drawTransformed(GameState.graphics, imgCorner, 2, x + w - 7, y + 120 - 10, 40);
    }

    /**
     * Draw outlined rectangle.
     */
    protected static void drawOutlinedRect(int x, int y, int w, int h) {
        MenuScreen.drawFilledFrame(x, y, w, h, 0x24211A, MenuScreen.loadImage(69), MenuScreen.loadImage(70));
    }

    /**
     * Draw an icon and report whether it was touched.
     */
    public final boolean isIconHit(int x, int y) {
        Image imgIcon = MenuScreen.loadSprite(20);
        ImageDrawer.draw(GameState.graphics, imgIcon, x, y, 20);
        // The hit area is a rowWidth square from x, y, not the icon's own size.
        return GameState.hit(x, y, rowWidth, rowWidth);
    }

    /**
     * Draw a generic button and report whether it was touched.
     */
    public final boolean isButtonHit(int x, int y) {
        Image imgBtn = MenuScreen.loadImage(38);
        // The image is centered 10 px in (anchor 3), while the hit square still starts at x, y.
        ImageDrawer.draw(GameState.graphics, imgBtn, x + 10, y + 10, 3);
        return GameState.hit(x, y, rowWidth, rowWidth);
    }

    /**
     * Draw right soft key, keeping the current left label.
     */
    public final void drawLeftLabel(String text) {
        drawSoftKeys(MenuScreen.softKeyLeft, text);
    }

    /**
     * Draw both soft keys.
     */
    public final void drawSoftKeys(String leftLabel, String rightLabel) {
        // The left label is stored first so drawLeftLabel can redraw it. A null right label leaves
        // the right key undrawn.
        MenuScreen.softKeyLeft = leftLabel;
        drawSoftKey(MenuScreen.softKeyLeft, 8, GameState.screenHeight - 23, 20);
        if (rightLabel != null) {
            drawSoftKey(rightLabel, GameState.screenWidth - 8,
                       GameState.screenHeight - 23, 24);
        }
    }

    /**
     * Draw single soft key button.
     * @return true if touched
     */
    private boolean drawSoftKey(String text, int x, int y, int anchor) {
        int w = 68;
        // Anchor 24 (TOP|RIGHT) treats x as the right edge and 17 (TOP|HCENTER) treats it as the
        // center. The key is always 68 px wide.
        if (anchor == 24) x -= w;
        else if (anchor == 17) x -= w / 2;
        MenuScreen.drawFrameTiles(x, y, w, MenuScreen.loadImage(6), MenuScreen.loadImage(7));
        Image imgCap = MenuScreen.loadImage(8);
        for (int row = 0; row < 2; row++) {
            ImageDrawer.draw(GameState.graphics, imgCap, x + 5, y + row * 20, 20);
            ImageDrawer.drawTransformed(GameState.graphics, imgCap, 2, x - 5 + w, y + row * 20, 24);
        }
        // A null label draws the empty key frame with no text and no touch.
        if (text != null) {
            MenuScreen.drawLabelText(text, x + w / 2, y + 2, 17, 0xCDB589);
            if (GameState.hitTest(x, y, w, 22, false)) {
                // The touch code depends on which side the key sits: more than 20 px left of
                // center gives 0x40000, more than 20 px right gives 0x80000, and anything else
                // gives 0x20000. These match the codes passed to drawKeyButton for confirm and
                // cancel.
                if (x < GameState.screenWidth / 2 - 20) {
                    GameState.touchResult = 0x40000;
                } else if (x > GameState.screenWidth / 2 + 20) {
                    GameState.touchResult = 0x80000;
                } else {
                    GameState.touchResult = 0x20000;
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
        int textWidth = TextUtil.width(text);
        int w = textWidth + 20;
        if (anchor == 24) x -= w;
        else if (anchor == 17) x -= w / 2;
        MenuScreen.drawFrameTiles(x, y, w, MenuScreen.loadImage(91), MenuScreen.loadImage(92));
        MenuScreen.drawLabelText(text, x + w / 2, y + 3, 17, 0xD6CDA4);
    }

    /**
     * Draw toggle switch.
     * @return true if touched
     */
    private boolean drawToggle(int x, int y, int width, boolean isOn) {
        MenuScreen.drawFrameTiles(x, y, width,
                      MenuScreen.loadImage(isOn ? 71 : 73),
                      MenuScreen.loadImage(isOn ? 72 : 74));
        if (isOn) {
            Image imgDot = MenuScreen.loadImage(75);
            ImageDrawer.draw(GameState.graphics, imgDot, x, y + 28, 36);
            ImageDrawer.drawTransformed(GameState.graphics, imgDot, 2, x + width, y + 28, 40);
        }
        if (GameState.hit(x, y, width, 27)) {
            GameState.touchResult = 0x20000;
            return true;
        }
        return false;
    }

    /**
     * Draw checkbox button.
     */
    public final boolean drawCheckButton(int x, int y, int width, boolean isChecked) {
        MenuScreen.drawFrameTiles(x, y, width,
                      MenuScreen.loadImage(isChecked ? 67 : 65),
                      MenuScreen.loadImage(isChecked ? 68 : 66));
        if (GameState.hit(x, y, width, 15)) {
            // Any hit returns true, but the touch code is set only when the box was already
            // checked.
            if (isChecked) {
                GameState.touchResult = 0x20000;
            }
            return true;
        }
        return false;
    }

    /**
     * Check the wait timeout, then draw the header and the walking actors.
     */
    public final void updateScreen() {
        // After 60 seconds of waiting the counter is reset, so the alert or the exit prompt shows
        // at most once per 60 s. Which one shows depends on platform.hasError.
        if (!GameState.platform.hasError && MemoryMonitor.waitTicks > GameState.secondsToTicks(0x3c)) {
            MemoryMonitor.reset();
            MemoryMonitor.waitTicks = 0;
            game.showAlert("M\u00e1y ch\u1ee7 \u0111ang b\u1ea3o tr\u00ec ho\u1eb7c m\u1ea1ng c\u00f3 v\u1ea5n \u0111\u1ec1");
            System.gc();
        } else if (GameState.platform.hasError && MemoryMonitor.waitTicks > GameState.secondsToTicks(0x3c)) {
            MemoryMonitor.reset();
            MemoryMonitor.waitTicks = 0;
            game.confirm("Th\u00f4ng tin ph\u00e1t sinh d\u1ecb th\u01b0\u1eddng, c\u00f3 tho\u00e1t kh\u00f4ng?",
                           (byte)1);
            System.gc();
        }

        int h = GameState.screenHeight / 2;
        int headerY = GameState.screenHeight / 8;
        int headerX = drawHeader(headerY, h);
        int nameX = headerX + 15;
        int nameY = headerY + 20;
        MenuScreen.drawAnchored(GameState.player.name, nameX, nameY, 8, MenuScreen.palette[6]);

        for (int i = 0; i < GameState.actors.size(); i++) {
            Mover mover = (Mover) GameState.actors.elementAt(i);
            // Each mover walks right until it reaches its own stop. On a 240-wide screen, i = 0..3
            // give 194, 146, 98 and 50.
            int targetX = 50 + GameState.screenWidth * (3 - i) / 5;
            Mover m = mover;
            boolean isNew = true;
            GameState.camera.follow(m.x, m.y);
            Painter.drawActor(Painter.frames[m.info[1]],
                 m.x, m.y, m.frame, true, m.info);
            int action = 2;
            // The step is 4 px per 16 ms of frame time with integer division, so a frame shorter
            // than 16 ms moves nothing.
            if (m.x < targetX) {
                // Still walking toward target
                m.x += 4 * (GameMIDlet.frameTime / 16);
                action = 7;
                isNew = false;
            }
            Painter.setFrame(Painter.frames[m.info[1]], m.frame, (short)action);
            Painter.update(Painter.frames[m.info[1]], m.frame);
            // Once the last mover has stopped and fewer than four exist, one more is appended. The
            // break keeps it from being drawn until the next frame.
            if (isNew && i == GameState.actors.size() - 1 && i < 3) {
                Mover newMover = new Mover();
                GameState.actors.addElement(newMover);
                break;
            }
        }

        Image imgBar = MenuScreen.loadSprite(0x2C);
        // The frame index counts down from 60 by one per whole second of waitTicks.
        int barFrame = 0x3C - GameState.ticksToSeconds(MemoryMonitor.waitTicks);
        ImageDrawer.drawFrame(GameState.graphics, imgBar, barFrame, 30, 23, imgBar.getWidth() / 10, 20);
    }

    /**
     * Draw loading/info screen.
     */
    public final void drawInfoScreen() {
        drawBackground();
        // With margin 25 the panel starts 5 px in and is 230 px wide on a 240 screen. It is half
        // the screen tall and starts a quarter of the way down.
        int panelX = margin - 20;
        int panelW = GameState.screenWidth - (panelX << 1);
        int panelY = GameState.screenHeight / 2;
        int panelYPos = GameState.screenHeight / 4;
        drawPanelFrame(panelX, panelYPos, panelW, panelY);

        int x = panelX + 20;
        int w = panelW - 40;
        int y = panelYPos + 20;
        // Draw message text
        String msg = game.message;
        int maxH = panelY / 2;
        int color = MenuScreen.textColor;

        // Wrap and draw text with clipping
        String[] lines = TextUtil.wrap(msg, w);
        if (lines != null && lines.length > 0) {
            GameState.graphics.setColor(color);
            GameState.graphics.setClip(x, y, GameState.screenWidth, maxH);
            
            for (int i = 0; i < lines.length; i++) {
                int lineY = y + GameState.scrollOffset + i * GameState.lineHeight;
                // A line is drawn only when more than half of it lies inside the box; the clip
                // trims the rest.
                if (lineY + GameState.lineHeight / 2 > y && lineY < y + maxH - GameState.lineHeight / 2) {
                    MenuScreen.drawString(lines[i], x, lineY, GameState.graphics.getColor());
                }
            }
            // The clip is restored to the full screen so later drawing is not cut off.
            GameState.graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        }

        // Draw checkbox
        int checkW = GameState.screenWidth / 2 - 60;
        // The checkbox sits a third of the way down the panel, 3 px higher.
        int checkY = y + panelY / 3;
        checkY -= 3;
        int checkX = GameState.screenWidth / 2;
        drawCheckButton(checkX - checkW / 2, checkY, checkW, false);
        if (GameState.hitTest(checkX - checkW / 2, checkY, checkW, 20, false)) {
            game.triggerAction((byte)31);
        }

        // Draw pending count
        MenuScreen.drawText(new StringBuffer().append(game.currentCount).append(" / ").append(game.totalCount).toString(),
                   checkX, checkY, 17, MenuScreen.textColor);

        // Draw navigation arrows
        int arrowOffset = (GameState.frameCount / 3) % 2;
        // The arrows nudge one pixel outward every three frames, alternating 0 and 1 from
        // frameCount / 3.
        Image imgArrow = MenuScreen.loadSprite(24);
        MenuScreen.drawIcon(imgArrow, checkX - checkW / 2 - 20 - arrowOffset,
                      checkY + 10, 32768);
        MenuScreen.drawIcon(imgArrow, checkX + checkW / 2 + 20 + arrowOffset,
                      checkY + 10, 65536);
        MenuScreen.drawIcon(imgArrow, checkX, checkY - 20 - arrowOffset, 8192);
        MenuScreen.drawIcon(imgArrow, checkX, checkY + 35 + arrowOffset, 16384);

        // Draw action buttons
        int btnY = GameState.screenHeight / 4 + panelY - 26;
        drawKeyButton("X\u00e1c nh\u1eadn",
                   GameState.screenWidth / 3 - 10, btnY, 0x40000);
        drawKeyButton("Hu\u1ef7",
                   (GameState.screenWidth << 1) / 3 + 10, btnY, 0x80000);
    }

    /**
     * Draw confirmation dialog.
     */
    public final void drawConfirmScreen() {
        if (game.menuItems == null) return;
        int lines = game.menuItems.length;
        // Height is the text lines plus 70 px for padding and the button row, so 3 lines at
        // lineHeight 14 give 48 + 70 = 118.
        int h = lines * (GameState.lineHeight + 2) + 5 + 0x41;
        int y = GameState.screenHeight / 2 - h / 2;
        drawPanelFrame(10, y - 5, GameState.screenWidth - 20, h);
        MenuScreen.drawLines(game.menuItems, 20, y + 5, game.menuItems.length, MenuScreen.textColor);

        // Types other than 0 and 11 get a confirm and a cancel, 60 px left and right of center.
        // Types 0 and 11 get only a centered confirm.
        int btnX = GameState.screenWidth / 2 - (
            (game.menuType != 0 && game.menuType != 0xb) ? 60 : 0);
        int btnY = y + (h - MenuScreen.contentHeight - 5);
        drawKeyButton("X\u00e1c nh\u1eadn", btnX, btnY, 0x40000);

        // Handle timed confirmation (type 10)
        if (game.menuType == 10) {
            // The timer sound is restarted whenever it has stopped, so it keeps playing while the
            // dialog is open.
            if (!GameState.sound.isPlaying()) {
                game.playTimerSound();
            }
            // Shown seconds are timer * timeScale / 1000, truncated.
            MenuScreen.drawLabelText(new StringBuffer()
                .append(game.timer * GameState.timeScale / 1000)
                .append("s").toString(),
                GameState.screenWidth / 2, btnY, 17, MenuScreen.textColor);
            // When the timer reaches 1, the platform state is set to 0 and the cancel button is
            // skipped for this frame.
            if (game.timer == 1) {
                GameState.platform.setState(0);
                return;
            }
            if (!GameState.dirty) {
                GameState.busy = false;
            }
        }

        // Draw cancel button for certain types
        if (game.menuType != 0 && game.menuType != 0xb) {
            drawKeyButton("Hu\u1ef7",
                       GameState.screenWidth / 2 + 60, btnY, 0x80000);
        }
    }

    /**
     * Draw menu list.
     */
    public final void drawMenuList() {
        int h = 5;
        if (game.menuItems != null) {
            h += game.menuItems.length * (GameState.lineHeight + 2);
        }
        int optionHeight = GameState.lineHeight + 4;
        // options must be non-null here. menuItems may be null and then adds no height.
        h += 20 + game.options.length * optionHeight;
        int x = (GameState.screenWidth - 160) >> 1;
        int y = (GameState.screenHeight - h) >> 1;
        drawPanelFrame(x, y, 160, h);
        
        if (game.menuItems != null) {
            MenuScreen.drawLines(game.menuItems,
                       x + 10, y + 8, game.menuItems.length, MenuScreen.textColor);
            y += game.menuItems.length * (GameState.lineHeight + 2);
        }

        y += 13;
        for (int i = 0; i < game.options.length; i++) {
            if (game.selected == i) {
                // The highlight and the hit zone share one rectangle, 152 px wide, leaving 4 px on
                // each side of the 160 px panel.
                int selY = y + i * (GameState.lineHeight + 2) - 2;
                drawSmallButton(x + 4, selY, 0x98);
            }
            int color = (game.selected == i) ? MenuScreen.highlightColor : MenuScreen.textColor;
            MenuScreen.drawLabelText(game.options[i],
                       x + 20, y + i * (GameState.lineHeight + 2), 20, color);
            
            // Handle input zones
            if (GameState.hitTest(x + 4, y + i * (GameState.lineHeight + 2) - 2, 0x98, GameState.lineHeight + 4, false)) {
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
        y -= 2;
        ImageDrawer.drawTransformed(GameState.graphics, img, type, x, y, anchor);
        int iconX = x + img.getWidth() / 2;
        int iconY = y + img.getHeight() / 2 + 1;
        // Right-anchored images (40 and 24) shift the icon left by the image width plus 2.
        if (anchor == 40 || anchor == 24) {
            iconX -= img.getWidth() + 2;
        }
        if (type == 2) {
            iconX += 2;
        }
        drawGlyph((char)48, iconX, iconY, 3);
        
        if (GameState.hit(ImageDrawer.anchorX(x, img.getWidth(), anchor),
                       ImageDrawer.anchorY(y, img.getHeight(), anchor),
                       img.getWidth(), img.getHeight())) {
            // Type 2 sets 0x8000, type 0 sets 0x10000, and type 5 sets 0x4000, the same code as
            // the scrollbar's lower third. Other types set nothing.
            if (type == 2) {
                GameState.touchResult = 0x8000;
            } else if (type == 0) {
                GameState.touchResult = 0x10000;
            } else if (type == 5) {
                GameState.touchResult = 0x4000;
            }
        }
    }

    /**
     * Draw labeled toggle option row.
     */
    public final boolean drawOptionRow(String label, int x, int y, int width,
                                    boolean canEdit) {
        pressStepper(canEdit, x, y, 180);
        // The checkbox shows as checked only when MenuScreen.mode is 1. The returned hit covers a
        // fixed 180 by 22 area.
        drawCheckButton(x + 25, y + 1, 130, MenuScreen.mode == 1);
        MenuScreen.drawText(label, x + 90, y + 1, 17, MenuScreen.textColor);
        return GameState.hit(x, y, 180, 22);
    }

    /**
     * Draw item image without a type badge.
     */
    public final int drawImageItem(int x, int y, int slot, int page,
                          int bgColor, boolean rounded, int subIcon) {
        return drawBadgedImage(x, y, slot, page, bgColor, rounded, subIcon, -1);
    }

    /**
     * Draw a special character symbol.
     */
    public static void drawGlyph(char ch, int x, int y, int anchor) {
        // Sprite 0x15 is split into one equal cell per entry of symbols, in table order. A
        // character not in the table draws nothing. A 64 px sprite gives 8 px cells, with '*' at x
        // = 16.
        for (int i = 0; i < symbols.length; i++) {
            if (ch == symbols[i]) {
                Image img = MenuScreen.loadSprite(0x15);
                int iconW = img.getWidth() / symbols.length;
                ImageDrawer.drawRegion(GameState.graphics, img, i * iconW, 0, iconW,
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
        x += 3;
        y += 3;
        Image itemImg = GameState.imageAt(slot, page);
        // A missing image returns 0, so a caller advancing by the returned width stays put.
        // Otherwise the method returns the width plus 2 px of spacing.
        if (itemImg == null) return 0;
        int size = itemImg.getWidth();
        if (bgColor != -1) {
            GameState.graphics.setColor(bgColor);
            GameState.graphics.fillRect(x, y, itemImg.getWidth(), itemImg.getHeight());
        }
        ImageDrawer.draw(GameState.graphics, itemImg, x, y, 20);

        // Draw rounded border
        if (rounded) {
            Image border = GameState.imageAt(0, 0x28);
            ImageDrawer.draw(GameState.graphics, border, x, y + size, 36);
        }

        // Draw sub-icon below
        if (subIcon > 0) {
            // subIcon is 1-based; zero or less draws none.
            SpriteSheet sprite = GameState.spriteAt(0x8A4);
            Painter.drawSprite(sprite, x + size / 2, y + size + 2,
                          subIcon - 1, 0);
        }

        // Draw item type badge
        if (itemType >= 0) {
            // drawImageItem passes -1, so no badge is drawn there. The badge sheet is cut into ten
            // frames across.
            Image badge = MenuScreen.loadSprite(0x24);
            int frameW = badge.getWidth() / 10;
            ImageDrawer.drawFrame(GameState.graphics, badge, itemType,
                          x + rowWidth - 2, y + rowWidth - 2, frameW, 0x28);
        }
        return itemImg.getWidth() + 2;
    }

}
