/*
 * Runs a 128x128 side-scrolling platform game on a full-screen canvas. A thread started in
 * showNotify loops through run() at about 100 ms per frame. Each frame advances whichever screen
 * state is current and then calls repaint, and paint draws that same state. setScreen is the
 * single place where states change: it frees the images of the screen being left, loads those of
 * the screen being entered, resets tick and records where pause returns. During play, run calls
 * camera, enemy, player, platform, collision and input updates in a fixed order. Levels are built
 * from AnimationTables and map files by loadLevel, and counters plus stage persist in a record
 * store.
 */
package bone;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/*************类描述**************
*该类为主要实现程序功能的实现类。
*/

public class BoneCanvas extends FullCanvas implements Runnable{
    /**
     * Opens the resource again on every call, skips offset bytes and makes one read into a new
     * buffer of chars bytes. Any exception is printed and the buffer is returned as it stands.
     */
    public byte[] readResource(String filename, int offset, int chars) {
        byte[] buf = new byte[chars];
        try {
            InputStream ist = getClass().getResourceAsStream(filename);
            ist.skip(offset);
            ist.read(buf);
            ist.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buf;
    }
    /**
     * Row i is read from byte offset + cols * i, so the file is stored row after row with cols
     * bytes per row. For example, row 2 of map0 starts at byte 252. Each read replaces the row
     * array allocated above.
     */
    public byte[][] readResourceGrid(String filename, int offset, int cols, int rows) {
        byte[][] buf = new byte[rows][cols];
        for (byte i = 0; i < rows; i++) {
            buf[i] = readResource(filename, offset + cols * i, cols);
        }
        return buf;
    }
    /**
     * Instance field initialisers, including font and textPages, run before this body, so font can
     * be used here. Page 0 is help, 1 is contact, 2 is the scrolling intro, and 3 and 4 are the
     * stage pages that drawPage picks by stage.
     */
    public BoneCanvas(BoneMIDlet midlet) {
        this.midlet = midlet;
        player = new Player();
        // Each underscore in these strings becomes a forced line break in wrapText, so "__" leaves
        // an empty line.
        String introStory = "    吸血鬼伯爵德拉克拉进入了神奇的魔幻世界，开始了一段不同寻常的冒险。虽然德拉克拉伯爵是吸血鬼家族的成员，但是他从不吸血，而是个素食主义者。他这次冒险的目的就是为了找到他身份的象征，证明他是吸血鬼伯爵家族的继承人。游戏中玩家需要找齐散落在城堡各处的德拉克拉家族的家徽,从而证明他自己的血统.但是城堡中的怪物可不想给他这个机会你能帮助他吗?__按键说明：_方向左键或数字4键：向左移动_方向右键或数字6键：向右移动_方向上键或数字2键：跳/上爬_方向下键或数字8键：下爬_攻击方式：跳踩";
        String contactInfo = "客服电话_010-00000000_客服信箱_help@support.example" ;
        String gameIntroText = "      吸血鬼伯爵德拉克拉进入了神奇的魔幻世界，开始了一段不同寻常的冒险。虽然德拉克拉伯爵是吸血鬼家族的成员，但是他从不吸血，而是个素食主义者。他这次冒险的目的就是为了找到他身份的象征，证明他是吸血鬼伯爵家族的继承人。游戏中玩家需要找齐散落在城堡各处的德拉克拉家族的家徽,从而证明他自己的血统.但是城堡中的怪物可不想给他这个机会你能帮助他吗?";  
        String textOne = "吸血?别开玩笑了,我可是素食主义者。可是长老会的人却在怀疑的我的身份，看来去城堡里把家徽都找到是势在必行了。我可爱的小怪物们，你们的主人回来啦。哈哈哈哈。";
        String textTwo = "家徽被我搞的这么分散，真是失算了，早就应该做一次大扫除了。只是在那之前嘛，还是把家徽找到先比较重要。家徽，家徽，一片家徽一片情，哦。";
        textPages[0] = wrapText(font, introStory, textWidth);
        textPages[1] = wrapText(font, contactInfo , textWidth);
        textPages[2] = wrapText(font, gameIntroText, textWidth);
        textPages[3] = wrapText(font, textOne, textWidth);
        textPages[4] = wrapText(font, textTwo, textWidth);
        // Release the source strings once they are wrapped.
        introStory = null;
        contactInfo = null;
        gameIntroText = null;
        textOne = null;
        textTwo = null;
        reloadPending = false;
    }
    /**
     * The thread is created only once; after that, run keeps looping as long as it is still
     * gameThread. lastKey is cleared so a key that was held while the canvas was hidden does not
     * act as still held.
     */
    protected void showNotify() {
        if (gameThread == null) {
            gameThread = new Thread(this);
            gameThread.start();
        }
        lastKey = 0;
    }
    /**
     * setScreen stores the current state in lastScreenState, which lets the pause screen's left
     * soft key return to it.
     */
    protected void hideNotify() {
        lastKey = 0;
        if (screenState != statePause) {
            setScreen(statePause);
        }
    }
    /**
     * Dimensions are columns by rows: 126x35, 125x35 and 100x30. Any other stage gives null.
     * drawMap turns each byte into the tile index abs(value) - 1, and handleInput compares bytes
     * with ladderTile.
     */
    public byte[][] loadMap(int stage) {
        byte[][] result = null;
        switch (stage) {
            case 0: result = readResourceGrid("/res/map0.bin", 0, 126, 35); break;
            case 1: result = readResourceGrid("/res/map1.bin", 0, 125, 35); break;
            case 2: result = readResourceGrid("/res/map2.bin", 0, 100, 30); break;
        }
        return result;
    }
    protected void paint(Graphics g) {
        // The DirectGraphics wrapper is fetched again on each paint because it is tied to the
        // Graphics passed in. The draw methods below use it for flipped and rotated images.
        directGraphics = DirectUtils.getDirectGraphics(g);
        // Background for every screen.
        g.setColor(0x000000);
        g.fillRect(0, 0, 128, 128);
        switch (screenState) {
            case stateSplash: drawSplash(g, splashImage); break;
            case stateSplashBox: drawSplash(g, boxImage); break;
            case stateMenu: drawTitleMenu(g); break;
            // Two pages of text
            case stateHelp: drawHelpText(g, 5, textPages[0]); break;
            case stateHelpTwo: drawHelpText(g, 5, textPages[1]); break;
            // Scrolling story
            case stateIntro: drawScrollText(g, 10, textPages[2]); break;
            // In-game menu
            case stateGameMenu: drawMenu(g); break;
            // drawMap moves the origin 16 px down and drawHud moves it back, so drawHud must come
            // last. Its black bands then cover whatever tiles spill into the top and bottom 16 px.
            case stateMapView: {
                drawMap(g);
                drawEnemies(g);
                // Normal play draws the plain sprite. While a power-up is running, drawPlayer
                // draws the powered-up form instead.
                if (BoneCanvas.poweredUp == false) {
                    drawPlayerSimple(g);
                }
                else {
                    drawPlayer(g);
                }
                // Eight white copies, each one pixel out, are drawn under a black copy so the
                // message appears outlined against the map.
                if (player.state == player.stateDeath) {
                    g.setFont(font);
                    g.setColor(0xFFFFFF);
                    g.drawString(anyKeyLabel, 63, 32, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(anyKeyLabel, 65, 32, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(anyKeyLabel, 64, 31, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(anyKeyLabel, 64, 33, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(anyKeyLabel, 63, 31, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(anyKeyLabel, 65, 33, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(anyKeyLabel, 63, 33, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(anyKeyLabel, 65, 31, Graphics.BOTTOM | Graphics.HCENTER);
                    g.setColor(0x000000);
                    g.drawString(anyKeyLabel, 64, 32, Graphics.BOTTOM | Graphics.HCENTER);
                }
                drawHud(g);
                break;
            }
            // Win and lose
            case stateLoseScreen: drawImageScreen(g, messageImage); g.setFont(font); g.setColor(0xFFFFFF); g.drawString(continueLabel, 128, 128, Graphics.BOTTOM | Graphics.RIGHT); break;
            case stateWinScreen: drawImageScreen(g, messageImage); break;
            // Loading bar and stage story
            case stateLevelStart: drawLoading(g); break;
            // Shows the story page for the stage about to start: textPages[3] for stage 0 and
            // textPages[4] for stage 1.
            case stateLevelEnd: drawPage(g, stage); break;
            // The question goes in the centre. "Yes" sits over the left soft key, which resumes,
            // and "No" over the right soft key, which quits to the menu in keyPressed.
            case statePause: {
                g.setColor(0xFFFFFF);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString(pauseLabels[0], 64, 64, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(pauseLabels[2], 128, 124, Graphics.BOTTOM | Graphics.RIGHT);        
                g.drawString(pauseLabels[1], 0, 124, Graphics.BOTTOM | Graphics.LEFT);
            }
            break;
        }
    }
    /**
     * The white fill lets splash images with transparent parts show on white instead of on paint's
     * black background.
     */
    public void drawSplash(Graphics g, Image splash) {
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, 128, 128);
            g.drawImage(splash, 64, 64, Graphics.VCENTER | Graphics.HCENTER);
    }
    /**
     * Only the selected item is drawn, and the arrow keys cycle it. The logo overlay repeats every
     * 30 ticks; steps not listed draw no overlay, so the animation has gaps.
     */
    public void drawTitleMenu(Graphics g) {
        // Draw logo background.
        drawSplash(g, logoImage);
        // Draw menu labels.
        g.setFont(font);
        g.setColor(0xFFFF00);
        g.drawString(menuItems[menuIndex], 64, 74, Graphics.BOTTOM | Graphics.HCENTER);
        // Animate the logo in strips.
        int step = tick % 30;
        switch (step) {
            case 0:
            case 1:
            case 2:
            case 5:
            case 7:
            case 28:
                g.drawImage(logoImages[0][0], 1, 0, Graphics.LEFT | Graphics.TOP);
                break;
            case 9:
            case 11:
            case 13:
            case 15:
            case 17:
            case 19:
                // (step - 8) / 2 strips, 13 px wide and 26 px apart, are drawn. Step 13 gives 2
                // strips at x 1 and 27, and step 14 gives 3 strips at x 14, 40 and 66, so the
                // image fills in stripe by stripe.
                for (int i = 0; i < (step - 8) / 2; i++) {
                    g.setClip(26 * i + 1, 0, 13, 46);
                    g.drawImage(logoImages[0][0], 1, 0, Graphics.LEFT | Graphics.TOP);
                }
                break;
            case 10:
            case 12:
            case 14:
            case 16:
            case 18:
            case 20:
                for (int i = 0; i < (step - 8) / 2; i++) {
                    g.setClip(26 * i + 14, 0, 13, 46);
                    g.drawImage(logoImages[0][0], 1, 0, Graphics.LEFT | Graphics.TOP);
                }
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
                for (int i = 0; i < 6; i++) {
                    // Six strips flip between the odd and even offsets on each tick, making the
                    // whole logo flicker between its two halves.
                    g.setClip(26 * i + (step % 2 != 0 ? 1 : 14), 0, 13, 46);
                    g.drawImage(logoImages[0][0], 1, 0, Graphics.LEFT | Graphics.TOP);
                }
                break;
        }
    }
    /**
     * lineCount is how many lines fit above the label band at the bottom. scrollLimit is the
     * negative offset that brings the last line into view. With a 12 px font and 20 lines:
     * (128-5-12-2)/12 = 9 lines fit and scrollLimit = -132. keyPressed reads scrollLimit to clamp
     * scrolling. When the text fits, scrollLimit is not negative and down is ignored.
     */
    public void drawHelpText(Graphics g, int offset, Vector story) {
        int height = g.getFont().getHeight();
        int lineCount = (128 - offset - lineHeight - 2) / height;
        scrollLimit = -(story.size() - lineCount) * height;
        g.setClip(2, offset, 124, 128 - offset - lineHeight - 3);
        g.setFont(font);
        g.setColor(0xFFFFFF);
        for (int i = 0; i < story.size(); i++) {
            // The baseline of line i sits at offset + scrollOffset + height * (i + 1) - 2.
            // scrollOffset is 0 or negative, so scrolling moves the text up.
            g.drawString((String) story.elementAt(i), 2, -2 + offset + scrollOffset + height * (i + 1), Graphics.BASELINE | Graphics.LEFT);
        }
        g.setClip(0, 0, 128, 128);
        g.drawString(backLabel, 128, 128, Graphics.BOTTOM | Graphics.RIGHT);
    }
    /**
     * Lines rise one pixel per tick: the bottom of line i is at 128 - tick + height * i. run
     * leaves the intro once tick passes size * 20 + 30, and any key adds 40 to tick to skip ahead.
     */
    public void drawScrollText(Graphics g, int offset, Vector story) {
        int height = g.getFont().getHeight();
        int lineCount = (128 - offset) / height;
        scrollLimit = -(story.size() - lineCount) * height;
        g.setClip(2, offset, 124, 128 - offset * 2);
        g.setFont(font);
        g.setColor(0xFFFFFF);
        for (int i = 0; i < story.size(); i++) {
            g.drawString((String) story.elementAt(i), 4, 128 - tick + height * i, Graphics.BOTTOM | Graphics.LEFT);
        }
        g.setClip(0, 0, 128, 128);
    }
    public void drawLoading(Graphics g) {
        g.setFont(font);
        g.setColor(0xFFFFFF);
        g.drawString(loadingLabel, 64, 64, Graphics.BOTTOM | Graphics.HCENTER);
        // A yellow copy is revealed from the left over the white one. The reveal widens by a fifth
        // of the width of the first five characters per tick. If those characters measure 60 px,
        // the clip starts at x 34 and is 36 px wide at tick 3. It covers them fully at tick 5,
        // just before run switches to the map.
        g.setClip(64 - font.substringWidth(loadingLabel, 0, 5) / 2, 0, (font.substringWidth(loadingLabel, 0, 5) / 5) * tick, 128);
        g.setColor(0xFFFF00);
        g.drawString(loadingLabel, 64, 64, Graphics.BOTTOM | Graphics.HCENTER);
        g.setClip(0, 0, 128, 128);
    }
    /**
     * The clip keeps the text in the top 100 rows. Lines are laid out from y = 2 with no
     * scrolling, so longer pages are cut off.
     */
    public void drawPage(Graphics g, int stage) {
        int height = g.getFont().getHeight();
        g.setFont(font);
        g.setColor(0xFFFFFF);
        g.setClip(0, 0, 128, 100);
        for (int i = 0; i < textPages[3 + stage].size(); i++) {
            g.drawString((String) textPages[3 + stage].elementAt(i), 4, 2 + height * i, Graphics.TOP | Graphics.LEFT);
        }
    }
    // wrapText() splits a string into lines that fit maxLineWidth; "_" forces a line break.
    public Vector wrapText(Font font, String inputText,int maxLineWidth){   
        // A worked example with a wide limit on "AB_CD": at index 2 the underscore adds "AB" and
        // firstChar becomes 3. At index 4, the last character adds "CD". If a width break happens
        // instead, the overflowing character starts the next line. Empty input returns an empty
        // Vector.
        Vector responseContents = new Vector();
        String splitChar = "_";
        responseContents.removeAllElements();
        int firstChar = 0;
        int lineWidth = 0;
        int numChars = 0;
        for (int lineBreak = 0; lineBreak < inputText.length(); lineBreak++) {
            numChars++;
            // A line ends at the last character, at an underscore, or when the current run of
            // numChars characters becomes wider than the limit.
            if (lineBreak >= inputText.length() - 1 ||
                inputText.substring(lineBreak, lineBreak + 1).equals(splitChar) ||
                font.substringWidth(inputText, firstChar, numChars) > maxLineWidth) {
                int endOfLine;
                // Only at the end of the text is the character at lineBreak included. Otherwise it
                // is either the underscore, which is dropped, or the character that did not fit.
                if (lineBreak >= inputText.length() - 1) {
                    endOfLine = lineBreak + 1;
                }
                else {
                    endOfLine = lineBreak;
                }
                responseContents.addElement(inputText.substring(firstChar, endOfLine));
                if (inputText.substring(lineBreak, lineBreak + 1).equals(splitChar)) {
                    firstChar = lineBreak + 1;
                }
                else {
                    firstChar = lineBreak;
                }
                // This is 1 after a width break, because the character at lineBreak already
                // belongs to the new line, and 0 after an underscore, which is dropped.
                numChars = lineBreak + 1 - firstChar;
            }
        }
        return responseContents;
    }
    /**
     * All five items are stacked at y = (lineHeight + 2) * (i + 1), with the selected one in red.
     * The left soft key confirms, and in keyPressed the right soft key returns to play.
     */
    public void drawMenu(Graphics g) {
        for (int i = 0; i < menuItemsAlt.length; i++) {
            if (menuIndex == i) {
                g.setFont(font);
                g.setColor(0xFF0000);
                g.drawString(menuItemsAlt[i], 64, (lineHeight + 2) * (i + 1), Graphics.TOP | Graphics.HCENTER);
            } else {
                g.setFont(font);
                g.setColor(0xFFFFFF);
                g.drawString(menuItemsAlt[i], 64, (lineHeight + 2) * (i + 1), Graphics.TOP | Graphics.HCENTER);
            }
        }
        g.setColor(0xFFFFFF);
        g.drawString(okLabel, 0, 128, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString(backLabel, 128, 128, Graphics.BOTTOM | Graphics.RIGHT);
    }
    public void drawMap(Graphics g) {
        // The map view starts below the 16 px HUD band. drawHud undoes this translate.
        g.translate(0, 16);
        // cameraX and cameraY are 0 or negative. oX is the first visible column, and dX is the
        // pixel shift of that column. For example, cameraX = -30 gives oX = 2 and dX = -6, so
        // column 2 is drawn at x = -6.
        int oX = -cameraX / tileSize;
        int oY = -cameraY / tileSize;
        int dX = cameraX % tileSize;
        int dY = cameraY % tileSize;
        int anti = (tick / 4) % 2;
        if (stage == 0) {
            // Nine rows of twelve 12 px tiles cover the 96x128 view, plus a partial tile that the
            // HUD bands hide.
            for (int r = 0; r < 9; r++) {
                for (int c = 0; c < 12; c++) {
                    g.drawImage(mapTiles[Math.abs(mapData[r + oY][c + oX]) - 1], c * tileSize + dX, r * tileSize + dY, Graphics.TOP | Graphics.LEFT);
                }
            }
        } else if (stage == 1) {
            for (int r = 0; r < 9; r++) {
                for (int c = 0; c < 12; c++) {
                    g.drawImage(mapTiles[Math.abs(mapData[r + oY][c + oX]) - 1], c * tileSize + dX, r * tileSize + dY, Graphics.TOP | Graphics.LEFT);
                }
            }
        } else if (stage == 2) {
            // Stage 2 draws one column fewer and skips rows beyond the end of mapData, for when
            // the view reaches past the last map row.
            for (int r = 0; r < 9; r++) {
                for (int c = 0; c < 11; c++) {
                    int x = c * tileSize + dX;
                    int y = r * tileSize + dY;
                    if (r + oY < mapData.length) {
                        g.drawImage(mapTiles[Math.abs(mapData[r + oY][c + oX]) - 1], x, y, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
        // Draw map objects.
        for (int i = 0; i < obstacles.length; i += 4) {
            if (obstacles[i] < 1 && Math.abs(obstacles[i + 2] - player.posX) < 128 + 48 && Math.abs(Math.abs(obstacles[i + 3]) - player.posY) < 96 + 64) {
                if (obstacles[i + 3] > 0) {
                    // Types below 5 use thingTiles[type + 1]. Type 5 cycles through a five-tick
                    // ping-pong of tiles 6, 7, 8, 7, 6.
                    if (obstacles[i + 1] < 5) {
                        g.drawImage(thingTiles[obstacles[i + 1] + 1], cameraX + obstacles[i + 2], cameraY + obstacles[i + 3], Graphics.TOP | Graphics.LEFT);
                    } else if (obstacles[i + 1] == 5) {
                        int index = tick % 5;
                        switch (index) {
                            case 0: g.drawImage(thingTiles[6 + index], cameraX + obstacles[i + 2], cameraY + obstacles[i + 3], Graphics.TOP | Graphics.LEFT); break;
                            case 1: g.drawImage(thingTiles[6 + index], cameraX + obstacles[i + 2], cameraY + obstacles[i + 3], Graphics.TOP | Graphics.LEFT); break;
                            case 2 : g.drawImage(thingTiles[6 + index], cameraX + obstacles[i + 2], cameraY + obstacles[i + 3], Graphics.TOP | Graphics.LEFT); break;
                            case 3: g.drawImage(thingTiles[6 + 1 - (index - 3)], cameraX + obstacles[i + 2], cameraY + obstacles[i + 3], Graphics.TOP | Graphics.LEFT); break;
                            case 4: g.drawImage(thingTiles[6 + 1 - (index - 3)], cameraX + obstacles[i + 2], cameraY + obstacles[i + 3], Graphics.TOP | Graphics.LEFT); break;
                        }
                    }
                } else if (obstacles[i + 3] < 0) {
                    // The rotated form uses thingTiles[type] for types below 5, and tiles 5 to 10
                    // cycling with tick for the rest.
                    directGraphics.drawImage(thingTiles[obstacles[i + 1] < 5 ? obstacles[i + 1] : 5 + (tick % 6)], cameraX + obstacles[i + 2], cameraY - obstacles[i + 3], Graphics.TOP | Graphics.LEFT, DirectGraphics.ROTATE_180);
                }
            }
        }
        // Each platform takes six ints: kind, x, y, two bounds and a speed. Every platform is
        // drawn at its camera-shifted position, with no distance check.
        for (int i = 0; i < platforms.length; i += 6) {
            g.drawImage(platTiles[0], cameraX + platforms[i + 1], cameraY + platforms[i + 2], Graphics.TOP | Graphics.LEFT);
        }
    }
    public void drawHud(Graphics g) {
        // This restores the origin that drawMap moved, so the HUD is laid out in full-screen
        // coordinates.
        g.translate(0, -16);
        g.setFont(font);
        g.setColor(0x000000);
        g.fillRect(0, 0, 128, 16);
        g.fillRect(0, 128 - 16, 128, 16);
        g.setColor(0xFFFFFF);
        g.drawImage(thingTiles[0], 0, 0, Graphics.TOP | Graphics.LEFT);
        // counters[0] is the lives count.
        g.drawString("" + counters[0], 12, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(thingTiles[1], 115, 0, Graphics.TOP | Graphics.RIGHT);
        // Crest count shown is the running total for the game. Each completed stage resets
        // counters[1] and added exactly 3 crests, so stage * 3 restores the earlier ones.
        g.drawString("" + (counters[1] + stage * 3), 116, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(thingTiles[6], 116, 128, Graphics.BOTTOM | Graphics.RIGHT);
        // counters[6] counts coins. checkCollisions turns every 50 into an extra life, so this
        // stays below 50 after that check.
        g.drawString("" + counters[6], 116, 128, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString(menuLabel, 0, 128, Graphics.BOTTOM | Graphics.LEFT);
    }
    public void drawPlayerSimple(Graphics g) {
    	// The facing-right frame is drawn as is. The facing-left frame is mirrored, and so is its
    	// frameTable shift. checkCollisions and updateEnemies use the same shift, posX - direction
    	// * frameTable, for their probe. A direction of 0 draws nothing.
    	if(player.direction == 1) {
        g.drawImage(spriteImages[0][player.frameValue], player.prevX - player.frameTable[player.frameValue], player.prevY, Graphics.BOTTOM | Graphics.HCENTER);
    	}
    	
		else if(player.direction == -1) {
            directGraphics.drawImage(spriteImages[0][player.frameValue], player.prevX + player.frameTable[player.frameValue], player.prevY, Graphics.BOTTOM | Graphics.HCENTER, DirectGraphics.FLIP_HORIZONTAL);
		}
}
   
    /**
     * Variant 0 uses row 3, and variant 1 uses row 6 raised 10 px. These rows are flipped for
     * direction 1, unlike row 0. powerUpCountdown starts at 150 and drops by one per frame, so the
     * row 7 overlays play on the first five frames of the power-up (149 to 145) and the last five
     * (5 to 1).
     */
    public void drawPlayer(Graphics g) {
        // Unlike drawPlayerSimple, no frameTable shift is applied here.
        if (player.variant == 0) {
            if (player.direction == 1) {
                directGraphics.drawImage(spriteImages[3][player.frameValue], player.prevX, player.prevY, Graphics.BOTTOM | Graphics.HCENTER, DirectGraphics.FLIP_HORIZONTAL);
            }
		else if(player.direction == -1) {
                g.drawImage(spriteImages[3][player.frameValue], player.prevX, player.prevY, Graphics.BOTTOM | Graphics.HCENTER);
            }
            // Transformation frames at the start and the end of the power-up.
            if(powerUpCountdown == 149 || powerUpCountdown == 5) {
                g.drawImage(spriteImages[7][0], player.prevX, player.prevY, Graphics.BOTTOM | Graphics.HCENTER);
            }
            else if(powerUpCountdown == 148 || powerUpCountdown == 4) {
                g.drawImage(spriteImages[7][1], player.prevX, player.prevY, Graphics.BOTTOM | Graphics.HCENTER);
            }
            else if(powerUpCountdown == 147 || powerUpCountdown == 3) {
                 // For these three frames the overlay is split in two: an upper piece placed 30,
                 // 44 or 50 px above the feet, and a lower piece at the feet. The pieces are drawn
                 // unflipped whatever the direction.
                 g.drawImage(spriteImages[7][2], player.prevX, player.prevY - 30, Graphics.BOTTOM | Graphics.HCENTER);
                 g.drawImage(spriteImages[7][3], player.prevX, player.prevY, Graphics.BOTTOM | Graphics.HCENTER);
            }
            else if(powerUpCountdown == 146 || powerUpCountdown == 2) {
                 g.drawImage(spriteImages[7][4], player.prevX, player.prevY - 44, Graphics.BOTTOM | Graphics.HCENTER);
                 g.drawImage(spriteImages[7][5], player.prevX, player.prevY, Graphics.BOTTOM | Graphics.HCENTER);
            }
            else if(powerUpCountdown == 145 || powerUpCountdown == 1) {
                 g.drawImage(spriteImages[7][6], player.prevX, player.prevY - 50, Graphics.BOTTOM | Graphics.HCENTER);
                 g.drawImage(spriteImages[7][7], player.prevX, player.prevY, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
        else if(player.variant ==1) {
            if (player.direction == 1) {
                directGraphics.drawImage(spriteImages[6][player.frameValue], player.prevX, player.prevY-10, Graphics.BOTTOM | Graphics.HCENTER, DirectGraphics.FLIP_HORIZONTAL);
            }
        	
            else if(player.direction == -1)
            {
                g.drawImage(spriteImages[6][player.frameValue], player.prevX, player.prevY-10, Graphics.BOTTOM | Graphics.HCENTER);

            }
           if(powerUpCountdown == 149 || powerUpCountdown == 5) {
                g.drawImage(spriteImages[7][0], player.prevX, player.prevY, Graphics.BOTTOM | Graphics.HCENTER);
            }
            else if(powerUpCountdown == 148 || powerUpCountdown == 4) {
                g.drawImage(spriteImages[7][1], player.prevX, player.prevY, Graphics.BOTTOM | Graphics.HCENTER);
            }
            else if(powerUpCountdown == 147 || powerUpCountdown == 3) {
                 g.drawImage(spriteImages[7][2], player.prevX, player.prevY - 30, Graphics.BOTTOM | Graphics.HCENTER);
                 g.drawImage(spriteImages[7][3], player.prevX, player.prevY, Graphics.BOTTOM | Graphics.HCENTER);
            }
            else if(powerUpCountdown == 146 || powerUpCountdown == 2) {
                 g.drawImage(spriteImages[7][4], player.prevX, player.prevY - 44, Graphics.BOTTOM | Graphics.HCENTER);
                 g.drawImage(spriteImages[7][5], player.prevX, player.prevY, Graphics.BOTTOM | Graphics.HCENTER);
            }
            else if(powerUpCountdown == 145 || powerUpCountdown == 1) {
                 g.drawImage(spriteImages[7][6], player.prevX, player.prevY - 50, Graphics.BOTTOM | Graphics.HCENTER);
                 g.drawImage(spriteImages[7][7], player.prevX, player.prevY, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
    }
  
    /**
     * position and offset are the enemy's map coordinates; screenX and screenY are its
     * screen coordinates from updateCamera. Enemies more than 128 px across or 96 px up or down
     * from the player are not drawn.
     */
    public void drawEnemies(Graphics g) {
        for (int i = 0; i < enemies.length; i++) {
            if (Math.abs(enemies[i].position - player.posX) < 128 && Math.abs(enemies[i].offset - player.posY) < 96) {
                // For enemies, direction 1 is the mirrored frame, the reverse of the plain player
                // sprite. The row comes from the enemy's variant.
                if (enemies[i].direction == 1) {
                    directGraphics.drawImage(spriteImages[enemies[i].variant][enemies[i].currentValue], enemies[i].screenX, enemies[i].screenY, Graphics.BOTTOM | Graphics.HCENTER, DirectGraphics.FLIP_HORIZONTAL);
                }
		else if(enemies[i].direction == -1) {
                    g.drawImage(spriteImages[enemies[i].variant][enemies[i].currentValue],enemies[i].screenX,enemies[i].screenY, Graphics.BOTTOM | Graphics.HCENTER);  
                }
                // While cycleCount is above 0, a four-frame row 4 animation plays on top of the
                // sprite's height, cycling with tick. updateEnemies sets cycleCount when an enemy
                // is killed and counts it down.
                if (enemies[i].cycleCount > 0) {
                    g.drawImage(spriteImages[4][tick % 4], enemies[i].screenX, enemies[i].screenY - spriteImages[enemies[i].variant][enemies[i].currentValue].getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
                }
            }
        }
    }
    /**
     * The menu label sits over the left soft key, which keyPressed uses to return to the title
     * menu from both the win and lose screens.
     */
    public void drawImageScreen(Graphics g, Image message) {
        g.drawImage(message, 64, 64, Graphics.VCENTER | Graphics.HCENTER);
        g.setFont(font);
        g.setColor(0xFFFFFF);
        g.drawString(menuLabel, 0, 128, Graphics.BOTTOM | Graphics.LEFT);
    }
	
    // Game loop
    public void run() {
        try {
        // The loop ends as soon as gameThread refers to another thread. Any exception escaping a
        // frame ends the loop for good.
        while (Thread.currentThread() == gameThread) {
            frameStartTime = System.currentTimeMillis();
            switch(screenState) {
                // screenState starts at stateNone, so the first frame goes to the splash screen.
                case stateNone:
                    setScreen(stateSplash);
                    break;
                case stateSplash:
                    // Each splash lasts 21 frames, about 2.1 seconds at 100 ms a frame. setScreen
                    // resets tick for the next one.
                    tick++;
                    if (tick > 20) {
                        setScreen(stateSplashBox);
                    }
                    break;
                case stateSplashBox:
                    tick++;
                    if (tick > 20) {
                        setScreen(stateMenu);
                    }
                    break;
                case stateMenu:
                    idleTicks++;
                    tick++;
                    break;
                // The MIDlet is asked to quit on each frame spent in this state.
                case stateExit:
                    BoneMIDlet.quit();
                    break;
                case stateIntro:
                    tick++;
                    // The story scrolls one pixel per tick. The extra 20 ticks per line and 30
                    // more give the text time to pass before the first stage page appears.
                    if (tick > textPages[2].size() * 20 + 30) {
                        setScreen(stateLevelEnd);
                    }
                    break;
                case stateMapView:
                    // checkCollisions sets reloadPending after saving a finished stage. Here the
                    // next stage page is shown and the level is unloaded.
                    if (reloadPending) {
                        player.frameIndex = 0;
                        counters[1] = 0;
                        setScreen(stateLevelEnd);
                        unloadLevel();
                        reloadPending = false;
                        break;
                    }
                    else {
                        // The camera is updated first so enemy screen coordinates match before
                        // enemies move. updatePlatforms sets platformHit, and ground checking is
                        // skipped when a platform already holds the player. The camera runs again
                        // so drawing and collisions use the final positions.
                        updateCamera();
                        updateEnemies();
                        player.advance();
                        updatePlatforms();
                        // Platform subroutine sets platformHit flag.
                        if (platformHit == 0) {
                            player.checkGround();
                        }
                        updateCamera();
                        checkCollisions();
                        // When powerUpCountdown reaches 0 the power-up ends. powerUpTimer runs
                        // alongside it but is held at 0, so checkCollisions sees the value 1
                        // exactly once.
                        if(player.finished == false && BoneCanvas.poweredUp) {
                            powerUpCountdown--;
                            powerUpTimer--;
                                if(powerUpTimer < 0){ 
                                    powerUpTimer=0;
                                }
                                if(powerUpCountdown <= 0) {
                                    player.state = player.stateIdle;
                                    BoneCanvas.poweredUp = false;
                                    powerUpCountdown=0;
                                }
                        }
                        // Once the player is finished, any held key takes a life, because lastKey
                        // is cleared on release. The stage then restarts or the game ends, and
                        // dead enemies revive either way. The last crest of stage 1 unloads the
                        // map in checkCollisions, and handleInput reads it, so it is skipped then.
                        if (player.finished == false && mapData != null){ 
                            handleInput();
                        } else if (player.finished == true && lastKey != 0){ 
                            counters[0]--; // lose life
                            if (counters[0] > 0){ // player still alive
                                resetLevel();    
                            }
                            else if (counters[0] <= 0){ 
                                setScreen(stateLoseScreen);// game over
                            } 
                            if (enemies != null) {
                                for (int i = 0; i < enemies.length; i++) {
                                    if (enemies[i].mode == enemies[i].MODE_DEAD) {
                                        enemies[i].cycleCount = 0;
                                        enemies[i].mode = enemies[i].MODE_WALK;
                                    }
                                }
                            }
                        }
                        tick++;
                    }
                    break;
                case stateLevelStart:
                    // loadLevel runs on tick 3, after a few frames of the loading bar, and play
                    // starts on tick 6 once the bar has filled.
                    tick++;
                    if (tick > 5) {
                        setScreen(stateMapView);
                    }
                    if (tick == 3) {
                        loadLevel();
                    }
                    break;
                case stateLevelEnd:
                    // The stage page stays up for 36 frames, about 3.6 seconds, before the loading
                    // screen.
                    tick++;
                    if (tick == 20) {
                        cameraX = 0;
                    }
                    cameraY = -312;
                    if (tick > 35) {
                        setScreen(stateLevelStart);
                    }
                    break;
            }
            // Each frame is padded to frameMillis: if the work took 30 ms, the thread sleeps 70
            // ms. A frame over 100 ms gets no sleep and nothing is made up later. repaint comes
            // after the sleep.
            lastFrameTime = System.currentTimeMillis() - frameStartTime;
            if (lastFrameTime < frameMillis) {
                gameThread.sleep(frameMillis - lastFrameTime);
            }
            repaint();
        }
        } catch (Exception e) { e.printStackTrace(); }
    }
    /**
     * The player stays at screen x 64 until within 64 px of either map edge. After that the camera
     * is pinned at 0, or at 128 - mapRight so the map's right edge meets the screen edge. If
     * mapRight were 1512 and posX 1480, then cameraX = -1384 and prevX = 96. Vertically the same
     * rule applies with the 96 px view and a 48 px centre.
     */
    public void updateCamera() {
        if (player.posX > 128 / 2 && mapRight - player.posX > 128 / 2) {
            player.prevX = 128 / 2;
            cameraX = player.prevX - player.posX;
        }
        else if (player.posX <= 128 / 2) {
            cameraX = 0;
            player.prevX = player.posX;
        }
        else if (mapRight - player.posX <= 128 / 2) {
            cameraX = 128 - mapRight;
            player.prevX = cameraX + player.posX;
        }
        
        if (player.posY > (96 / 2) && mapBottom - player.posY > (96 / 2)) {
            player.prevY = (96 / 2);
            cameraY = player.prevY - player.posY;
        }
        else if (player.posY <= (96 / 2)) {
            cameraY = 0;
            player.prevY = player.posY;
        }
        else if (mapBottom - player.posY <= (96 / 2)) {
            cameraY = 96 - mapBottom;
            player.prevY = cameraY + player.posY;
        }
        // Adjust enemy coordinates.
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i] != null) {
                enemies[i].screenX = enemies[i].position + cameraX;
                enemies[i].screenY = enemies[i].offset + cameraY;
            }
        }
    }
    /**
     * The probe point is the frame-adjusted x, mirrored when facing left as in drawing, 6 px
     * above the feet. It is tested against each object's centre, 8 px in from x and |y|. A hit
     * needs 12 px across and, vertically, 24 px normally or 6 px while powered up or
     * ground-diving. Only the first hit is handled before returning, so stage advance, rewards
     * and extra lives wait for a frame without a hit.
     */
    public void checkCollisions() {
        // The probe is 6 px above the feet, so a hit needs |x - (objX + 8)| < 12 and, while
        // normal, |y - (|objY| + 8)| < 24.
        int x = player.posX - player.direction * player.frameTable[player.frameValue];
        int y = player.posY - 6;
        for (int i = 0; i < obstacles.length; i += 4) {
            if (obstacles[i] != 1 && Math.abs(x - (obstacles[i + 2] + 8)) < 12 && ((!poweredUp && player.state != player.stateGroundDive && Math.abs(y - (Math.abs(obstacles[i + 3]) + 8)) < 24) || 
                ((poweredUp || player.state == player.stateGroundDive) && Math.abs(y - (Math.abs(obstacles[i + 3]) + 8)) < 6))) {
                // Any type except 4 is marked collected and increments counters[type + 1]: crests,
                // the two power-up kinds, rewards, or coins for type 5. Touching type 4 kills the
                // player instead.
                if (obstacles[i + 1] != 4) {
                    obstacles[i] = 1;
                    counters[obstacles[i + 1] + 1]++;
                }
                else if (obstacles[i + 1] == 4) {
                    if (player.state != player.stateDeath) {
                        player.setState(player.stateDeath);
                    }
                }
                return;
            }
            else {
                // powerUpTimer is 1 on just one frame near the end of a power-up. On that frame,
                // objects of type 1 or 2 checked before any hit are set back to 0, so they are
                // drawn and can be picked up again.
                if (powerUpTimer == 1) {
                    if ((obstacles[i + 1] == 1 || obstacles[i + 1] == 2)) {
                        obstacles[i] = 0;
                    }
                }
            }
        }
        // Proceed to next level or end the game.
        if (counters[1] >= 3) {
            stage++;
            counters[1] = 0;
            // Finishing the second stage deletes the save and shows the win screen.
            // setScreen(stateWinScreen) then saves reset counters with stage 0, so loading
            // afterwards starts a fresh game.
            if (stage >= 2) {
                try {
		   RecordStore.deleteRecordStore("Bone");
                } catch(Exception e) {
                    e.printStackTrace();
                }			
                counters[1] = 0;
              	setScreen(stateWinScreen);
            } else {
                counters[1] = 0;
                // The save is made after stage++ and the crest reset, so loading resumes at the
                // start of the next stage.
                saveProgress();
                reloadPending = true;
            }
        }
        // Pending rewards are spent one per frame. On odd ticks a reward becomes a variant 1
        // power-up; otherwise it gives 5 coins.
        if (counters[4] > 0) {
            counters[4]--;   
            if (tick%2==1) {
                counters[2]++; 
            }
            else {
                counters[6]+=5; 
            }
        }
        // A power-up lasts powerUpSeconds * 1000 / 100 = 150 frames. counters[2] gives variant 1
        // and counters[3] variant 0. If both are pending in one frame, variant 0 is set last and
        // wins.
        if (counters[2] > 0) {
            counters[2]--;
            player.frameValue=0; 
            player.state=player.stateIdle; 
            poweredUp=true;
            player.frameIndex=0; 
            player.variant=1; 
            powerUpCountdown = powerUpSeconds * 1000 / 100;
            powerUpTimer=powerUpCountdown;
        }
        if (counters[3] > 0) {
            counters[3]--;
            player.frameValue = 0;
            player.state=player.stateIdle;
            poweredUp=true;
            player.frameIndex = 0;
            player.variant=0;
            powerUpCountdown = powerUpSeconds * 1000 / 100;
            powerUpTimer = powerUpCountdown;
        }
        // Every 50 coins give an extra life.
        if (counters[6] >= 50) {
            counters[0]++;
            counters[6]-=50; 
        }
    }
    /**
     * Each enemy moves first and is then tested against the player's probe (x shifted by the frame
     * offset in the facing direction, y at the feet). Dead enemies count cycleCount down and
     * revive at 0. While powered up, enemies neither hurt nor get hurt.
     */
    public void updateEnemies() {
        // Unlike checkCollisions, the probe here is at the feet (posY). It is fixed before any
        // enemy moves on this frame.
        int x = player.posX - player.direction * player.frameTable[player.frameValue];
        int y = player.posY;
        for (int i = 0; i < enemies.length; i++) {
            enemies[i].advance();
            // Dead enemies neither hurt nor can be hurt until cycleCount reaches 0.
            if (enemies[i].mode == enemies[i].MODE_DEAD) {
                enemies[i].cycleCount--;
                if (enemies[i].cycleCount == 0) {
                    enemies[i].mode = enemies[i].MODE_WALK;
                }
            } else if (BoneCanvas.poweredUp == false && enemies[i].mode == enemies[i].MODE_WALK &&  Math.abs(x - enemies[i].position) < 13 && Math.abs(y - enemies[i].offset) < 12) {
                if (player.state == player.stateDive) {
                    enemies[i].position += player.direction * 12; 
                    enemies[i].setMode(enemies[i].MODE_DEAD);
                    // Dead time is loopCount * 1000 / 100 frames. A loopCount of 3 gives 30
                    // frames, about 3 seconds at 100 ms a frame.
                    enemies[i].cycleCount = enemies[i].loopCount * 1000 / 100;
                }
                else if (player.state != player.stateDeath) {
                    player.setState(player.stateDeath);
                }
            }
             else {
                int height = 0;
                // For variant 1 the stomp zone is raised by 12 px. Other variants keep 0.
                switch (enemies[i].variant) {
                    case 1: height = 12; break;
                    case 2: height = 0; break;
                }
                // Stomping an enemy from above.
                if (BoneCanvas.poweredUp == false && enemies[i].mode == enemies[i].MODE_WALK && 
                    Math.abs(x - enemies[i].position + 6) < 20 && (enemies[i].offset - y) > (9 + height) && enemies[i].offset - y < height + 25){
                    if (player.state == player.stateJump && player.deltaY > 0) {
                        enemies[i].position += player.direction * 16;
                        enemies[i].setMode(enemies[i].MODE_DEAD);
                        enemies[i].cycleCount = enemies[i].loopCount * 1000 / 100; 
                        // Setting frameIndex to 3 after a stomp changes the player's jump
                        // animation position.
                        player.frameIndex = 3;  
                    }
                    else if (player.state != player.stateDeath) {
                        player.setState(player.stateDeath);
                    }
                }
        
            }
        }
    }
    public void updatePlatforms() {
        // platformHit starts at 0 each frame. run calls player.checkGround only if no platform
        // caught the player.
        platformHit = 0;
        for(int i = 0; i < platforms.length; i += 6) {
            // Kinds up to 13 are solid. Kind 23, a dropped timed platform, is not. A landing needs
            // posX within the 36 px width and the feet to have crossed the top this frame: posY at
            // or below it, and posY - deltaY at or above it.
            if(platforms[i] <= 13 && player.posX <= platforms[i+1]+platformWidth && player.posX >= platforms[i+1] &&
            player.posY>=platforms[i+2] && player.posY - player.deltaY<=platforms[i+2]) {
                if(player.state == player.stateDive || player.state == player.stateFall || 
                    player.state == player.stateRun || player.state == player.stateRight ||
                    player.state == player.stateLeft || player.state == player.stateStop ||
                    player.state == player.stateIdle || player.state == player.stateLand ||
                    player.state == player.stateGroundDive || player.state == player.stateJump) {
                    // The feet are snapped to the top. A jump or fall becomes a landing, with the
                    // remaining jump value cleared.
                    player.posY = platforms[i + 2];
                    if(player.state == player.stateJump || player.state == player.stateFall) {
                        player.remaining = 0;
                        player.setState(player.stateLand);
                    }
                    platformCarrying = true;
                }
                platformHit = 1;
            }
            else {
                // platformCarrying is recomputed for each platform just before that platform
                // moves. It only ever describes the platform handled in this iteration.
                platformCarrying = false;
            }
        
            // Kind 0 moves sideways by the speed and carries the player with it. The speed flips
            // once x leaves the open range between the bounds. With bounds 100 and 200 and speed
            // 2, it turns back at x = 200.
            if(platforms[i] == 0) {
                platforms[i+1]+=platforms[i+5];
                if(platformCarrying) {
                    player.posX+= platforms[i+5];
                }
                if(platforms[i+1]>platforms[i+3] && platforms[i+1]<platforms[i+4]) {
                    //No direction change
                }
                else {
                    platforms[i+5]=-platforms[i+5];
                }
                
            }
            else if(platforms[i] == 1) {
                platforms[i+2]+=platforms[i+5];
                if(platformCarrying) {
                    player.posY+= platforms[i+5];
                }
                if(platforms[i+2]>platforms[i+3] && platforms[i+2]<platforms[i+4]) {
                    //No direction change
                }
                else {
                    platforms[i+5]=-platforms[i+5];
                }
            }
            else if(platforms[i] == 2) {
                if(platformCarrying && platforms[i+2] <=platforms[i+4]) {
                    platforms[i+2]+=platforms[i+5];
                    player.posY+= platforms[i+5];
                }
                if(!platformCarrying && platforms[i+2] >=platforms[i+3]) {
                    platforms[i+2]-=platforms[i+5];
                }
            }
            else if(platforms[i] % 10 == 3) {
                // Timed platforms: 3 idle, 13 counting down under the player, 23 dropped.
                if(platforms[i+5]!=0 && (platforms[i] > 3)) {
                    platforms[i+5]--;
                    if(platforms[i]== 13 && platforms[i+5]==1) {
                        platforms[i+5]=((platforms[i+4])*1000/100);
                        platforms[i]=23;
                        player.setState(player.stateFall);
                    }
                    else if((platforms[i] > 3) && (platforms[i]==23) && platforms[i+5]==0) {
                        platforms[i] = 3;
                    }
                }
                // Landing on an idle timed platform starts a countdown of bound a * 10 frames.
                // With a = 2 the timer is set to 20 and the drop comes 19 frames later. Stepping
                // off before then resets it to idle.
                if(platformCarrying && platforms[i]==3 && platforms[i+5]==0) {
                    platforms[i+5]=((platforms[i+3])*1000/100);
                    platforms[i]=13;
                }
                else if(!platformCarrying && platforms[i]==13 && platforms[i+5]!=0) {
                    platforms[i+5]=0;
                    platforms[i] = 3;
                }
            }
        }
    }
    public void setScreen(int screen) {
        // Clearing lastKey and scrollOffset stops a held key or a scroll position from carrying
        // over into the new screen.
        lastKey = 0;
        scrollOffset = 0;
        // The first switch frees images owned by the screen being left. Leaving the lose screen
        // for pause keeps messageImage, because resuming redraws it without reloading. Leaving the
        // title menu also unloads any level.
        switch (screenState) {
            case stateSplash: splashImage = null; break;
            case stateSplashBox: boxImage = null; break;
            case stateMenu:
                unloadLevel();
                logoImage = null;
                logoImages[0] = null;
                break;
            case stateHelp:
                screenImage = null;
                break;
            case stateHelpTwo:
                screenImage = null;
                break;
            case stateIntro:
                screenImage = null;
                break;
            case stateGameMenu:
                screenImage = null;
                break;
            case stateLoseScreen: 
                if(screen == statePause) {
                    break;
                }
                messageImage = null; break;
            case stateWinScreen: messageImage = null; break;
            case stateLevelStart: screenImage = null; break;
            case stateLevelEnd: screenImage = null; break;
            case statePause:{
                screenImage = null;
            }
        }
        switch (screen) {
            case stateSplash: splashImage = ImageLoader.loadImage("first"); break;
            case stateSplashBox: boxImage = ImageLoader.loadImage("box"); break;
            // Each logo frame is cut from /res/logo_i.png into its own transparent image (ARGB
            // fill 0) using the rectangles in AnimationTables.
            case stateMenu:
                logoImage = ImageLoader.loadImage("logo");    
                // Cut the logo frames out of their source images.
                AnimationTables tables = new AnimationTables();
                for (int i = 0; i < logoImages.length; i++) {
                    Image temp = null; try { temp = Image.createImage("/res/logo_" + i + ".png"); } catch (Exception e) {}
                    logoImages[i] = new Image[tables.logoFrameX[i].length];
                    for (int j = 0; j < tables.logoFrameX[i].length; j++) {
                        logoImages[i][j] = DirectUtils.createImage(tables.logoFrameWidth[i][j], tables.logoFrameHeight[i][j], 0);
                        logoImages[i][j].getGraphics().drawImage(temp, -tables.logoFrameX[i][j], -tables.logoFrameY[i][j], Graphics.TOP | Graphics.LEFT);
                    }
                    temp = null;
                }
                break;
            // Win and lose screens unload the level. The win screen also resets stage and every
            // counter to a new-game state and saves it.
            case stateLoseScreen: 
                unloadLevel(); 
                messageImage = ImageLoader.loadImage("lost");
                
                break;
            case stateWinScreen: 
                unloadLevel();
                stage = 0;
                counters[0] = 3;
                counters[1] = 0;
                counters[2] = 0;
                counters[3] = 0;
                counters[4] = 0;
                counters[5] = 0;
                counters[6] = 0;
                saveProgress();
                messageImage = ImageLoader.loadImage("win");
                break;
        }
        // tick is kept when moving between pause and the intro, so the scrolling story resumes
        // where it stopped. Every other change starts the new screen at tick 0.
        if (!(screenState == statePause && screen == stateIntro) && !(screenState == stateIntro && screen == statePause)) {
            tick = 0;
        }
        // lastScreenState is where the pause screen returns. If the previous screen was the menu
        // or the in-game menu, that menu stays the target, so resume skips the screen on top; the
        // intro is the exception.
        if (screen != statePause || (lastScreenState != stateGameMenu && lastScreenState != stateMenu) || screenState == stateIntro) {
            lastScreenState = screenState;
        }
        screenState = screen;
        System.gc();
    }
    /**
     * This must run before stateMapView is drawn. Everything it loads is released by unloadLevel,
     * and run and setScreen call the two in pairs around each stage.
     */
    public void loadLevel() {
        player.state = player.stateIdle;
        player.finished = false;
        // Stage 2 starts facing left and every other stage facing right.
        if (stage == 2) {
             player.direction = dirLeft;
        }
        else {
            player.direction = dirRight;
        }
        poweredUp = false;
        mapData = loadMap(stage);
        AnimationTables tables = new AnimationTables();
        player.prevY = tables.viewStartY[stage];
        player.posY = tables.startY[stage];
        player.prevX = tables.viewStartX[stage];
        player.posX = tables.startX[stage];
        mapRight = tables.mapSizes[stage][0];
        mapBottom = tables.mapSizes[stage][1];
        // Each of the eight sprite rows is cut from /res/i.png into separate transparent frames,
        // using the per-frame rectangles in AnimationTables.
        for (int i = 0; i < spriteImages.length; i++) {
            Image temp = null; 
            try { 
                temp = Image.createImage("/res/" + i + ".png"); 
            } catch (IOException e) {}
            spriteImages[i] = new Image[tables.spriteFrameX[i].length];
            for (int j = 0; j < tables.spriteFrameX[i].length; j++) {
                spriteImages[i][j] = DirectUtils.createImage(tables.spriteFrameWidth[i][j], tables.spriteFrameHeight[i][j], 0);
                spriteImages[i][j].getGraphics().drawImage(temp, -tables.spriteFrameX[i][j], -tables.spriteFrameY[i][j], Graphics.TOP | Graphics.LEFT);
            }
            temp = null;
        }
        // Map and object tiles are 12x12, and platform images are three tiles wide, matching
        // platformWidth.
        mapTiles = ImageLoader.loadTiles("map" + stage, tileSize, tileSize);
        thingTiles = ImageLoader.loadTiles("thing", tileSize, tileSize);
        platTiles = ImageLoader.loadTiles("plat", 3 * tileSize, tileSize);
        ladderTile = tables.ladderTiles[stage];
        // obstacles and platforms are the arrays that updatePlatforms and checkCollisions change
        // during play, to move platforms and mark items collected.
        obstacles = tables.obstacleTable[stage];
        platforms = tables.platformTable[stage];
        enemyData = tables.enemyTable[stage];
        // enemyTable holds seven ints per enemy: cycleCount, the AnimationPlayer argument, y, x,
        // the two bounds, loopCount and stepSize. Its length must be a multiple of 7. Screen
        // coordinates start equal to map coordinates until updateCamera recomputes them.
        enemies = new AnimationPlayer[enemyData.length / 7];
        for (int i = 0; i < enemyData.length; i += 7) {
            enemies[i / 7] = new AnimationPlayer(enemyData[i + 1]);
            enemies[i / 7].cycleCount = enemyData[i];
            enemies[i / 7].screenX = enemyData[i + 3];
            enemies[i / 7].position = enemyData[i + 3];
            enemies[i / 7].screenY = enemyData[i + 2];
            enemies[i / 7].offset = enemyData[i + 2];
            enemies[i / 7].lowerBound = enemyData[i + 3];
            enemies[i / 7].upperBound = enemyData[i + 4];
            enemies[i / 7].loopCount = enemyData[i + 5];
            enemies[i / 7].stepSize = enemyData[i + 6];
        }
        tables = null;
        System.gc();
    }
    public void unloadLevel() {
        // The spriteImages array is kept and only its rows are dropped, so loadLevel can refill
        // it.
        spriteImages[0] = null;
        spriteImages[1] = null;
        spriteImages[2] = null;
        spriteImages[3] = null;
        spriteImages[4] = null;
        spriteImages[5] = null;
        spriteImages[6] = null;
        spriteImages[7] = null;
        mapTiles = null;
        thingTiles = null;
        platTiles = null;
        // This may run when no level is loaded. enemies is checked for null, and the other fields
        // are simply set to null again.
        if (enemies != null) {
            for (int i = 0; i < enemies.length; i++) {
                enemies[i] = null;
            }
        }
        // A null mapData is what makes run skip handleInput after checkCollisions has unloaded the
        // level.
        mapData = null;
        enemies = null;
        obstacles = null;
        platforms = null;
        enemyData = null;
    }
    // Puts the player back at the start of the current stage after losing a life.
    public void resetLevel() {
        // Objects, platforms, enemies and counters are left as they are, so collected items stay
        // collected. run revives dead enemies right after this call.
        player.finished = false;
        player.state = player.stateIdle;
        player.direction = dirRight;
        AnimationTables tables = new AnimationTables();
        player.prevY = tables.startY[stage];
        player.posY = tables.startY[stage];
        player.prevX = tables.startX[stage];
        player.posX = tables.startX[stage];
        poweredUp = false;
        powerUpCountdown = 0;
        powerUpTimer = 0;
        lastKey = 0;
    }
    public void keyPressed(int keyCode) {
        // lastKey and gameAction stay set until keyReleased, and handleInput reads them every
        // frame, so holding a key repeats its action. Soft keys are compared by absolute value,
        // and KEY_NUM5 is the '5' key.
        lastKey = keyCode;
        gameAction = getGameAction(keyCode);
        switch (screenState) {
            // The arrow keys wrap around the five items. Left, centre soft key and 5 confirm.
            case stateMenu:
                idleTicks = 0;
                if (gameAction == UP || gameAction == LEFT) {
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = menuItems.length - 1;
                    }
                }
                else if (gameAction == DOWN || gameAction == RIGHT) {
                    menuIndex++;
                    if (menuIndex > menuItems.length - 1) {
                        menuIndex = 0;
                    }
                }
                else if (Math.abs(keyCode) == keySoftLeft || Math.abs(keyCode) == keySoftCenter || Math.abs(keyCode) == KEY_NUM5) {
                    switch (menuIndex) {
                        // New game sets lives, coins and crests, then goes through the intro, the
                        // stage page and loading.
                        case 0: 
                            stage = 0;
                            counters[0] = 3;
                            counters[6] = 0;
                            counters[1] = 0;
                            setScreen(stateIntro);
                            break;
                        case 1:
                            // Load unloads any level, reads the save, and goes to the stage page.
                            // loadLevel then builds the saved stage.
                            unloadLevel();
                            loadProgress();
                            setScreen(stateLevelEnd);
                            break;
                        case 2: 
                            setScreen(stateHelp);
                            break;
                        case 3: 
                            setScreen(stateHelpTwo);
                            break; 
                        case 4: 
                            setScreen(stateExit);
                            break;
                    }
                }
                break;
            case stateLoading:
                if (Math.abs(keyCode) == keySoftLeft) {
                    loadProgress();
                    setScreen(stateMapView);
                }
                else if (Math.abs(keyCode) == keySoftRight) {
                    setScreen(lastScreenState);
                }
                break;
            case stateHelp:
                // Each press scrolls two lines. Up stops at 0, and down stops 40 px past
                // scrollLimit, which drawHelpText computed on the last paint.
                if (gameAction == UP) {
                    scrollOffset = Math.min(0, scrollOffset + 2 * lineHeight);
                }
                if (gameAction == DOWN && scrollLimit < 0) {
                    scrollOffset = Math.max(scrollLimit - 40, scrollOffset - 2 * lineHeight);
                }
                // Going back returns to the title menu or the in-game menu, whichever opened the
                // help.
                if (Math.abs(keyCode) == keySoftRight) {
                    scrollOffset = 0;
                    setScreen(lastScreenState);
                }
                break;
            case stateHelpTwo:
                if (gameAction == UP) {
                    scrollOffset = Math.min(0, scrollOffset + 2 * lineHeight);
                }
                if (gameAction == DOWN && scrollLimit < 0) {
                    scrollOffset = Math.max(scrollLimit - 40, scrollOffset - 2 * lineHeight);
                }
                if (Math.abs(keyCode) == keySoftRight) {
                    scrollOffset = 0;
                    setScreen(lastScreenState);
                }
                break;
            case stateExit:
                setScreen(stateExit);
                break;
            case stateIntro:
                // Any key jumps the story 40 px ahead.
                tick += 40;
                break;
            case stateGameMenu:
                if (gameAction == UP || gameAction == LEFT) {
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = menuItemsAlt.length - 1;
                    }
                }
                else if (gameAction == DOWN || gameAction == RIGHT) {
                    menuIndex++;
                    if (menuIndex > menuItemsAlt.length - 1) {
                        menuIndex = 0;
                    }
                }
                else if (Math.abs(keyCode) == keySoftRight) {
                    setScreen(stateMapView);
                }
                else if (Math.abs(keyCode) == keySoftLeft || Math.abs(keyCode) == keySoftCenter || Math.abs(keyCode) == KEY_NUM5) {
                    switch(menuIndex) {
                        case 0: 
                            unloadLevel();
                            stage = 0;
                            counters[0] = 3;
                            counters[6] = 0;
                            counters[1] = 0;
                            setScreen(stateIntro);
                            break;
                        case 1: 
                            unloadLevel();
                            loadProgress();
                            setScreen(stateLevelEnd);
                            break;
                        case 2: setScreen(stateHelp); break;
                        case 3: 
                            setScreen(stateHelpTwo);
                            break; 
                        case 4: 
                            setScreen(stateExit);
                            break;
			}
                    }
                break;
            case stateMapView:
                // During play only the left soft key acts here. Every other key is left in lastKey
                // and gameAction for handleInput.
                if (Math.abs(keyCode) == keySoftLeft) {
                    setScreen(stateGameMenu);
                }
                break;
            case stateLoseScreen:
                if (Math.abs(keyCode) == keySoftLeft) {
                    setScreen(stateMenu);
                }
                else 
                if (Math.abs(keyCode) == keySoftRight) {
                    counters[0] = 3;
                    counters[6] = 0;
                    counters[1] = 0;
                    setScreen(stateLevelEnd);
                }
                break;
            case stateWinScreen:
                if(Math.abs(keyCode) == keySoftLeft) {
                    setScreen(stateMenu);
                }
                break;
            case statePause: 
                // Resume restores the state stored when pause was entered. For the lose screen,
                // messageImage was kept for this.
                if (Math.abs(keyCode) == keySoftLeft) {
                    setScreen(lastScreenState);
                }        		
                else if (Math.abs(keyCode) == keySoftRight) {
                    if(lastScreenState == stateMapView) {
                        unloadLevel(); 
                    }
                    // Negative states are the start-up and splash states. For those, "No" goes
                    // back to the interrupted screen instead of the menu.
                    if (lastScreenState < 0) {
                        setScreen(lastScreenState);
                    }
                    else {
                        unloadLevel();
                        setScreen(stateMenu);
                    }
                }
            break;
        }
    }
    public void keyReleased(int keyCode) {
        // Releasing any key stops the repeated action handleInput was doing, and ends air control.
        lastKey = 0;
        gameAction = 0;
        player.slipping = false;
    }
    public void handleInput() {
        switch(gameAction) {
            case UP:
                // Up compares the tile one row above the feet with ladderTile: posY 120 and posX 50
                // give row 9, column 4. Down compares the tile at the feet.
                if(!poweredUp) {
                    // Climb when standing in front of a ladder tile, otherwise jump.
                    if (mapData[player.posY / tileSize - 1][player.posX / tileSize] == ladderTile){
                        player.setState(player.stateClimbUp);
                        break;
                    }
                    if (player.state != player.stateJump) {
                        player.setState(player.stateJump);
                    }
                    break;
                }
                // While powered up, up only jumps, and ladders are ignored.
                if(player.variant==0) {
                    if(player.state != player.stateJump) {
                        player.setState(player.stateJump);
                    }
                }
                if(player.variant==1) {
                    if(player.state != player.stateJump) {
                        player.setState(player.stateJump);
                        break;
                    }
                    // If up is held during a variant 1 jump, frameIndex is set back to 0 each time
                    // it passes 3.
                    if(player.frameIndex > 3) {
                        player.frameIndex = 0;
                    }
                }
            break;
            case LEFT:
                player.direction = -1;
                // In the air, left and right only set slipping, which keyReleased clears. On the
                // ground, a turn does not interrupt climbing or the first ground-dive frame.
                if (player.state != player.stateJump && player.state != player.stateFall) {
                    if (player.frameValue != player.groundDiveFrames[0] && 
                        player.state != player.stateClimbStop && player.state != player.stateClimbDown
                        && player.state != player.stateClimbUp) {
                            player.setState(player.stateLeft);
                    }
                    break;
                }
                player.slipping = true;
            break;
            case RIGHT:
                player.direction = 1;
                if (player.state != player.stateJump && player.state != player.stateFall) {
                    if (player.frameValue != player.groundDiveFrames[0] && 
                        player.state != player.stateClimbStop && player.state != player.stateClimbDown
                        && player.state != player.stateClimbUp) {
                            player.setState(player.stateRight);
                    }
                    break;
                }
                player.slipping = true;
            break;
            case DOWN:
                // Going down a ladder needs the tile at the feet to be a ladder tile.
                if (!poweredUp && mapData[player.posY / tileSize][player.posX / tileSize] == ladderTile) {
                    player.setState(player.stateClimbDown);
                }
            break;
            default:
                // Keys 7 and 9 turn left or right and start a ground dive.
                if (!poweredUp && (lastKey == KEY_NUM7 || lastKey == KEY_NUM9)){
                    if (player.state != player.stateJump) {
                        if(lastKey == KEY_NUM7){
                        	player.setState(player.stateLeft);
                        }
                        if(lastKey == KEY_NUM9){
                        	player.setState(player.stateRight);
                        }
                        // lastKey is cleared so the dive starts once per press, not on every frame
                        // while the key is held. The left or right state is set first, before the
                        // dive.
                        lastKey = 0;
                        player.setState(player.stateGroundDive);
                        break;
                    }
                }
                // With no direction held, running stops: a stop state normally, idle while powered
                // up. Climbing freezes into the climb-stop state.
                if (player.state == player.stateRun || player.state == player.stateLeft || player.state == player.stateRight) { 
                    if (poweredUp == false) {
                        player.setState(player.stateStop);
                    }
                    else {
                        player.setState(player.stateIdle);
                    }
                }
                if (((poweredUp==false)&&player.state == player.stateClimbDown)||player.state == player.stateClimbUp) {
                    player.setState(player.stateClimbStop);
                }
                break;
        }
    }
    /**
     * Record 1 holds seven counters and then the stage, each as an int. If reading fails, for
     * instance because no save exists, lives, coins and crests take new-game values and stage
     * keeps its current value.
     */
    public void loadProgress(){
    	try{
          recordStore = RecordStore.openRecordStore("Bone", false);
	  byte[] byteArray = recordStore.getRecord(1);
	  ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
	  DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
	  for(int i = 0; i < counters.length; i++){
	  	counters[i] = dataInputStream.readInt();
	  	}
	  	stage = dataInputStream.readInt();
	  	recordStore.closeRecordStore();
    	}	
        catch(Exception e){
        	e.printStackTrace();
    		counters[0] = 3;
    		counters[6] = 0;
    		counters[1] = 0;
    		return;
		    } finally {
          recordStore = null;
       }
    }
    /**
     * Writes the same 32-byte layout loadProgress reads: seven counters and then the stage. Record
     * 1 is overwritten if the store already has a record; otherwise it is added.
     */
    public void saveProgress(){
    	try{
          recordStore = RecordStore.openRecordStore("Bone", true);
		      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		      DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
		      for(int i = 0; i < counters.length; i++){
		    	dataOutputStream.writeInt(counters[i]);
		      }
           dataOutputStream.writeInt(stage);
           byte[] byteArray = byteArrayOutputStream.toByteArray();
           if (recordStore.getNumRecords() != 0) {
               recordStore.setRecord(1, byteArray, 0, byteArray.length);
       	    } else {
           		recordStore.addRecord(byteArray, 0, byteArray.length);
       	    }	
           	dataOutputStream.close();
           	byteArrayOutputStream.close();
           	recordStore.closeRecordStore();
        }
        catch (Exception e) {
        	e.printStackTrace();
        	return;
       	} finally {
           recordStore = null;
        }
    }
    /**
     * Refreshed at the start of every paint, so it always wraps the Graphics currently being
     * drawn.
     */
    DirectGraphics directGraphics;
    BoneMIDlet midlet;
    Thread gameThread;
    private RecordStore recordStore = null;
    /**
     * Wrapped pages, as filled in the constructor: 0 help, 1 contact, 2 intro, 3 and 4 stage story
     * pages.
     */
    Vector[] textPages = new Vector[5];
    Player player;
    AnimationPlayer[] enemies;
    /**
     * Set by drawHelpText during paint and read by keyPressed to clamp help scrolling.
     */
    int scrollLimit;
    final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN , Font.SIZE_SMALL);
    int lineHeight = font.getHeight();
    /**
     * Set by checkCollisions after a finished stage is saved. run then unloads the level and shows
     * the next stage page.
     */
    boolean reloadPending = false;
    int retryCount = 0;
    int stage = 0;
    /**
     * Frame counter for the current screen. setScreen resets it except between pause and the
     * intro. Splash, intro, loading and stage-page timings count it.
     */
    int tick = 0;
    long frameStartTime;
    /**
     * Frame length in ms. Values of seconds * 1000 / 100 elsewhere turn seconds into frames at
     * this rate.
     */
    final long frameMillis = 100L;
    int scrollOffset = 0;
    // Facing directions.
    final int dirLeft = -1, dirRight = 1;
    static final int SCREEN_WIDTH = 128, SCREEN_HEIGHT = 128, VIEW_WIDTH = 128, VIEW_HEIGHT = 96, VIEW_LEFT = 0, VIEW_TOP = 16;
    final int textWidth = 124;
    /**
     * Map coordinates divide by this to get tile indices. posX 50 lies in column 4.
     */
    final int tileSize = 12;
    final int platformWidth = 3 * tileSize;
    // Absolute values of the soft key codes.
    final int keySoftCenter = 5, keySoftLeft = 6, keySoftRight = 7;
    final int menuItemCount = 5;
    /**
     * Starts at stateNone so the first frame of run moves to the splash screen.
     */
    int screenState = -100;
    int lastScreenState = -100;
    /**
     * Only the start-up states are negative. The pause handler in keyPressed relies on that to
     * tell them apart.
     */
    final int stateNone = -100, stateSplash = -2, stateSplashBox = -1, stateMenu = 0,
        stateLoading = 1, stateHelp = 3, stateHelpTwo = 4, stateExit = 5, stateIntro = 6, stateGameMenu = 7,
        stateLevelStart = 11, stateLevelEnd = 12, stateMapView = 8, stateLoseScreen = 9, stateWinScreen = 10, statePause = 13;
    /**
     * Order must match the menuIndex cases in keyPressed. menuItemsAlt has the same length, which
     * lets both menus share menuIndex.
     */
    final String[] menuItems = new String[] { "开始游戏", "读取游戏", "游戏帮助", "客服信息", "退出游戏" };
    final String[] menuItemsAlt = new String[] { "重新游戏", "读取游戏", "游戏帮助", "客服信息","退出游戏" };
    final String menuLabel = "菜单";
    final String okLabel = "确定";
    final String backLabel = "返回";
    final String continueLabel = "继续";
    final String anyKeyLabel = "按任意键继续";
    final String loadingLabel = "游戏读取中";
    final String[] pauseLabels = new String[] { "游戏暂停是否继续？", "是", "否" };
    Image splashImage;
    Image boxImage;
    Image logoImage;
    Image screenImage;
    Image messageImage;
    Image[][] logoImages = new Image[1][];
    /**
     * Rows are filled by loadLevel. Row 0 is the normal player, rows 3 and 6 the two powered
     * forms, row 4 the dead-enemy overlay and row 7 the transformation. Enemies draw the row given
     * by their variant.
     */
    Image[][] spriteImages = new Image[8][];
    Image[] mapTiles;
    Image[] thingTiles;
    Image[] platTiles;
    /**
     * Map width and height in pixels. updateCamera uses them to pin the camera at the map's far
     * edges.
     */
    static int mapRight;
    static int mapBottom;
    /**
     * Indexed [row][column], that is [y / tileSize][x / tileSize]. It is null between levels.
     */
    static byte[][] mapData;
    /**
     * Both camera offsets are 0 or negative and are added to map coordinates to get screen
     * coordinates.
     */
    int cameraX;
    int cameraY;
    /**
     * The map byte that marks a climbable tile in the current stage.
     */
    static int ladderTile;
    int lastKey;
    int gameAction;
    int[] obstacles;
    int[] platforms;
    boolean platformCarrying;
    boolean flagUnused = false;
    /**
     * 0 lives, 1 crests this stage, 2 and 3 pending power-ups of variants 1 and 0, 4 pending
     * rewards, 6 coins. An object of type t adds to counters[t + 1]. All seven are saved.
     */
    int[] counters = new int[] { 3, 0, 0, 0, 0, 0, 0 };
    /**
     * True while a power-up runs. It is cleared when powerUpCountdown reaches 0, on level load
     * and on reset.
     */
    static boolean poweredUp = false;
    /**
     * At 100 ms a frame this gives 15 * 1000 / 100 = 150 frames of power-up.
     */
    int powerUpSeconds = 15;
    /**
     * Counts down from 150 while powered up. drawPlayer keys its transformation frames to its
     * values.
     */
    int powerUpCountdown;
    int[] enemyData;
    /**
     * Shared by the title menu and the in-game menu. It is not reset when moving from one to the
     * other.
     */
    int menuIndex = 0;
    /**
     * Counts title-menu frames since the last key press.
     */
    int idleTicks = 0;
    /**
     * 1 if any platform caught the player this frame, otherwise 0.
     */
    int platformHit;
    /**
     * This runs down with powerUpCountdown but stops at 0; checkCollisions acts when it is 1.
     */
    private int powerUpTimer;
    long lastFrameTime;
}
