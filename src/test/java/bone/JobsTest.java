/*
 * Plays the game through its own thread using Emulator to launch it, reach the menu or start stage
 * 0. Each test then presses keys, moves the player by hand and waits for screens, counters and
 * positions. All tests share one running MIDlet and the "Bone" record store. So each test starts
 * from toMenu or newGame instead of assuming where the last one stopped. If a test such as exit
 * has cleared the instance, game launches the MIDlet again.
 */
package bone;

import static bone.Emulator.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.Test;

/** One test for each job in JOBS.md, played by keys in the running MIDlet. */
public class JobsTest
{
    @AfterClass
    public static void leave() throws Exception
    {
        // Leaves the game on the menu so that later test classes can change static state without
        // its thread interfering.
        quiet();
    }

    /** The saved counters and stage, as record 1 of store "Bone" holds them. */
    static int[] saved() throws Exception
    {
        // Opening without create throws if nothing has been saved yet.
        RecordStore store = RecordStore.openRecordStore("Bone", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        // Seven counters followed by the stage, which is why index 7 is compared with stage
        // numbers.
        int[] values = new int[8];
        for (int i = 0; i < values.length; i++) {
            values[i] = in.readInt();
        }
        store.closeRecordStore();
        return values;
    }

    /** Puts the player on the floor beside a ground enemy of stage 0 and waits for the death. */
    static void dieOnEnemy(BoneCanvas c) throws Exception
    {
        Player p = c.player;
        // Feet at 384 and x on enemy 5's position put the player on that enemy. The touch is
        // expected to kill, and finished is set within 20 frames.
        p.posY = 384;
        p.posX = c.enemies[5].position;
        assertTrue(waitFor(() -> p.finished, 20));
        assertEquals(p.stateDeath, p.state);
    }

    @Test
    public void start() throws Exception
    {
        BoneCanvas c = launch();
        assertTrue(waitFor(() -> c.screenState == c.stateSplash, 10));
        assertNotNull(c.splashImage);
        long shown = System.currentTimeMillis();
        assertTrue(waitFor(() -> c.screenState == c.stateSplashBox, 30));
        // Each splash screen is expected to stay for more than 1.5 s before the next one appears.
        assertTrue(System.currentTimeMillis() - shown > 1500);
        assertNotNull(c.boxImage);
        shown = System.currentTimeMillis();
        assertTrue(waitFor(() -> c.screenState == c.stateMenu, 30));
        assertTrue(System.currentTimeMillis() - shown > 1500);
        assertNotNull(c.logoImage);
        assertEquals(120, c.logoImages[0][0].getWidth());
        assertEquals(35, c.logoImages[0][0].getHeight());
        int tick = c.tick;
        frames(3);
        // A rising tick shows that the game thread keeps running on the menu.
        assertTrue(c.tick > tick);
        assertEquals(0, c.menuIndex);
    }

    @Test
    public void titleMenu() throws Exception
    {
        BoneCanvas c = toMenu();
        while (c.menuIndex != 0) {
            press(c, key(c, Canvas.UP));
        }
        // UP from item 0 wraps to 4 and LEFT acts as UP. DOWN then RIGHT from 3 goes through 4 and
        // wraps to 0.
        press(c, key(c, Canvas.UP));
        assertEquals(4, c.menuIndex);
        press(c, key(c, Canvas.LEFT));
        assertEquals(3, c.menuIndex);
        press(c, key(c, Canvas.DOWN));
        press(c, key(c, Canvas.RIGHT));
        assertEquals(0, c.menuIndex);
        press(c, key(c, Canvas.DOWN));
        press(c, key(c, Canvas.DOWN));
        // The centre key selects like soft-left; item 2 opens help.
        press(c, CENTRE);
        assertEquals(c.stateHelp, c.screenState);
        press(c, SOFT_RIGHT);
        assertEquals(c.stateMenu, c.screenState);
        press(c, key(c, Canvas.DOWN));
        // 53 is Canvas.KEY_NUM5, which also selects; item 3 opens the second help screen.
        press(c, 53);
        assertEquals(c.stateHelpTwo, c.screenState);
        press(c, SOFT_RIGHT);
        // Soft-right returns to the menu with menuIndex still at 3, so soft-left reopens the same
        // screen.
        press(c, SOFT_LEFT);
        assertEquals(c.stateHelpTwo, c.screenState);
    }

    @Test
    public void newGame() throws Exception
    {
        BoneCanvas c = toMenu();
        // Leftover values are set so the test can check that a new game resets counters[0] to 3,
        // counters[6] to 0 and stage to 0.
        c.counters[0] = 1;
        c.counters[6] = 9;
        c.stage = 1;
        choose(c, 0);
        assertEquals(c.stateIntro, c.screenState);
        assertEquals(3, c.counters[0]);
        assertEquals(0, c.counters[6]);
        frames(2);
        int tick = c.tick;
        press(c, key(c, Canvas.FIRE));
        // One FIRE during the story is expected to advance tick by at least 40.
        assertTrue(c.tick >= tick + 40);
        // The wait scales with the third text page at 20 frames per line.
        assertTrue(waitFor(() -> c.screenState == c.stateLevelEnd, c.textPages[2].size() * 20));
        assertEquals(0, c.stage);
        assertTrue(waitFor(() -> c.screenState == c.stateLevelStart, 40));
        assertTrue(waitFor(() -> c.screenState == c.stateMapView, 10));
        // Stage 0 starts at 24, 396, with a map 126 columns wide and 10 enemies.
        assertEquals(24, c.player.posX);
        assertEquals(396, c.player.posY);
        assertEquals(126, c.mapData[0].length);
        assertEquals(10, c.enemies.length);
        assertNotNull(c.thingTiles);
    }

    @Test
    public void moving() throws Exception
    {
        BoneCanvas c = Emulator.newGame();
        Player p = c.player;
        assertTrue(hold(c, key(c, Canvas.RIGHT), () -> p.posX >= 120, 30));
        frames(3);
        int stopped = p.posX;
        // After the key is released the player stays put.
        frames(3);
        assertEquals(stopped, p.posX);
        // The camera keeps the player 64 px from the left edge: for posX 120, cameraX is -56.
        assertEquals(64 - p.posX, c.cameraX);
        hold(c, key(c, Canvas.LEFT), () -> false, 20);
        // Holding left for 20 frames stops at posX 18.
        assertEquals(18, p.posX);
        assertTrue(hold(c, key(c, Canvas.UP), () -> p.posY < 396, 5));
        // The peak of 336 is 60 above the 396 floor.
        assertTrue(waitFor(() -> p.posY == 336, 10));
        assertTrue(waitFor(() -> p.posY == 396 && p.state == p.stateIdle, 30));
        // At x 306 UP climbs a ladder, and the climb is expected to reach a thing that raises
        // counters[1] to 1.
        p.posX = 306;
        c.keyPressed(key(c, Canvas.UP));
        assertTrue(waitFor(() -> p.state == p.stateClimbUp, 3));
        assertTrue(waitFor(() -> c.counters[1] == 1, 30));
        c.keyReleased(key(c, Canvas.UP));
        // Moving to x 100 takes the player off the ladder column, so the player comes back down to
        // the floor.
        p.posX = 100;
        assertTrue(waitFor(() -> p.posY == 396 && p.state == p.stateIdle, 40));
        // KEY_NUM9 starts a ground dive, which carries the player from 100 to at least 130.
        hold(c, Canvas.KEY_NUM9, () -> p.state == p.stateGroundDive, 5);
        assertTrue(waitFor(() -> p.posY == 396 && p.state == p.stateIdle, 20));
        assertTrue(p.posX >= 130);
    }

    @Test
    public void pickingThingsUp() throws Exception
    {
        BoneCanvas c = Emulator.newGame();
        // Taking the thing at x 600 pushes counters[6] past 49. This is expected to add 1 to
        // counters[0] and leave counters[6] below 50.
        c.counters[6] = 48;
        c.player.posX = 600;
        assertTrue(waitFor(() -> c.counters[0] == 4, 10));
        assertTrue(c.counters[6] < 50);
        c.player.posX = 1328;
        c.player.posY = 324;
        // The thing at 1328, 324 is a power-up that switches the player to variant 1.
        assertTrue(waitFor(() -> BoneCanvas.poweredUp && c.player.variant == 1, 10));
    }

    @Test
    public void enemies() throws Exception
    {
        BoneCanvas c = Emulator.newGame();
        dieOnEnemy(c);
        // The death alone takes no life. The FIRE after it drops counters[0] from 3 to 2 and
        // restarts at 24, 396 with finished cleared.
        assertEquals(3, c.counters[0]);
        assertTrue(hold(c, key(c, Canvas.FIRE), () -> c.counters[0] == 2, 5));
        assertEquals(24, c.player.posX);
        assertEquals(396, c.player.posY);
        assertFalse(c.player.finished);
    }

    @Test
    public void platforms() throws Exception
    {
        BoneCanvas c = Emulator.newGame();
        Player p = c.player;
        // platforms[1] is the platform's x. Dropped from 330, 18 px in from that x, the player
        // lands at 345.
        p.posX = c.platforms[1] + 18;
        p.posY = 330;
        assertTrue(waitFor(() -> p.posY == 345 && c.platformHit == 1, 10));
        int offset = p.posX - c.platforms[1];
        int x = p.posX;
        frames(5);
        assertEquals(345, p.posY);
        assertNotEquals(x, p.posX);
        // The player rides the platform: x changes while the offset from the platform's x stays
        // the same.
        assertEquals(offset, p.posX - c.platforms[1]);
    }

    @Test
    public void finishingStages() throws Exception
    {
        BoneCanvas c = Emulator.newGame();
        // With counters[1] at 2 and the player at the exit cell, the stage ends and the save
        // records stage 1.
        c.counters[1] = 2;
        c.player.posX = 306;
        c.player.posY = 294;
        assertTrue(waitFor(() -> c.screenState == c.stateLevelEnd, 10));
        assertEquals(1, c.stage);
        assertEquals(1, saved()[7]);
        assertTrue(waitFor(() -> inPlay(c), 60));
        // Stage 1's map is 125 columns wide.
        assertEquals(125, c.mapData[0].length);
        c.counters[1] = 2;
        c.player.posX = 472;
        c.player.posY = 384;
        // Climbing at 472, 384 on the last stage leads to the win screen. That screen saves stage
        // 0 and counters[0] of 3, so a later load starts over.
        assertTrue(hold(c, key(c, Canvas.UP), () -> c.screenState == c.stateWinScreen, 60));
        assertEquals(0, saved()[7]);
        assertEquals(3, saved()[0]);
        press(c, SOFT_LEFT);
        assertEquals(c.stateMenu, c.screenState);
        int tick = c.tick;
        frames(3);
        assertTrue(c.tick > tick);
    }

    @Test
    public void loseScreen() throws Exception
    {
        BoneCanvas c = Emulator.newGame();
        // With one life left, FIRE after the death leads to the lose screen.
        c.counters[0] = 1;
        dieOnEnemy(c);
        assertTrue(hold(c, key(c, Canvas.FIRE), () -> c.screenState == c.stateLoseScreen, 5));
        assertNotNull(c.messageImage);
        // Soft-right retries through stateLevelEnd with counters[0] back at 3, while soft-left on
        // the second try quits to the menu.
        press(c, SOFT_RIGHT);
        assertEquals(c.stateLevelEnd, c.screenState);
        assertEquals(3, c.counters[0]);
        assertTrue(waitFor(() -> inPlay(c), 60));
        assertEquals(0, c.stage);
        c.counters[0] = 1;
        dieOnEnemy(c);
        assertTrue(hold(c, key(c, Canvas.FIRE), () -> c.screenState == c.stateLoseScreen, 5));
        press(c, SOFT_LEFT);
        assertEquals(c.stateMenu, c.screenState);
    }

    @Test
    public void loadGame() throws Exception
    {
        BoneCanvas c = toMenu();
        c.counters = new int[] { 2, 1, 0, 0, 0, 0, 17 };
        c.stage = 1;
        c.saveProgress();
        // The values in memory are overwritten after saving, so the load has to come from the
        // store.
        c.counters = new int[] { 3, 0, 0, 0, 0, 0, 0 };
        c.stage = 0;
        choose(c, 1);
        assertEquals(1, c.stage);
        assertEquals(2, c.counters[0]);
        assertEquals(17, c.counters[6]);
        assertTrue(waitFor(() -> inPlay(c), 60));
        assertEquals(125, c.mapData[0].length);
        // Creating the store before deleting it means deleteRecordStore always has a store to
        // remove. The next load then finds no save; stage 1 is kept and the counters reset to 3
        // and 0.
        RecordStore.openRecordStore("Bone", true).closeRecordStore();
        RecordStore.deleteRecordStore("Bone");
        press(c, SOFT_LEFT);
        assertEquals(c.stateGameMenu, c.screenState);
        choose(c, 1);
        assertEquals(c.stateLevelEnd, c.screenState);
        assertEquals(1, c.stage);
        assertEquals(3, c.counters[0]);
        assertEquals(0, c.counters[6]);
    }

    @Test
    public void helpAndContact() throws Exception
    {
        BoneCanvas c = toMenu();
        choose(c, 2);
        // A negative scrollLimit shows that the help text has been laid out and is taller than the
        // screen.
        assertTrue(waitFor(() -> c.scrollLimit < 0, 5));
        // Each DOWN scrolls two lines, and UP stops at 0.
        int step = 2 * c.lineHeight;
        press(c, key(c, Canvas.DOWN));
        press(c, key(c, Canvas.DOWN));
        assertEquals(-2 * step, c.scrollOffset);
        press(c, key(c, Canvas.UP));
        assertEquals(-step, c.scrollOffset);
        press(c, key(c, Canvas.UP));
        press(c, key(c, Canvas.UP));
        assertEquals(0, c.scrollOffset);
        for (int i = 0; i < 40; i++) {
            press(c, key(c, Canvas.DOWN));
        }
        // Forty DOWNs must stop near the limit: the offset may pass scrollLimit by at most 40 px.
        assertTrue(c.scrollOffset >= c.scrollLimit - 40);
        press(c, SOFT_RIGHT);
        assertEquals(c.stateMenu, c.screenState);
        choose(c, 3);
        frames(3);
        press(c, key(c, Canvas.DOWN));
        // The contact text is expected to fit on screen, so DOWN leaves the offset at 0.
        assertEquals(0, c.scrollOffset);
        press(c, SOFT_RIGHT);
        assertEquals(c.stateMenu, c.screenState);
    }

    @Test
    public void inGameMenu() throws Exception
    {
        BoneCanvas c = Emulator.newGame();
        int x = c.player.posX;
        press(c, SOFT_LEFT);
        assertEquals(c.stateGameMenu, c.screenState);
        c.menuIndex = 0;
        press(c, key(c, Canvas.UP));
        // The in-game menu wraps from 0 to 4 like the title menu.
        assertEquals(4, c.menuIndex);
        press(c, SOFT_RIGHT);
        assertEquals(c.stateMapView, c.screenState);
        assertNotNull(c.mapData);
        // Soft-right resumes the same map with the player where it was.
        assertEquals(x, c.player.posX);
        press(c, SOFT_LEFT);
        choose(c, 2);
        assertEquals(c.stateHelp, c.screenState);
        press(c, SOFT_RIGHT);
        // Help opened from the in-game menu returns to the in-game menu, not the title.
        assertEquals(c.stateGameMenu, c.screenState);
        c.stage = 1;
        choose(c, 0);
        assertEquals(c.stateIntro, c.screenState);
        // A new game from play resets stage to 0 and drops mapData while the story shows.
        assertEquals(0, c.stage);
        assertNull(c.mapData);
    }

    @Test
    public void pause() throws Exception
    {
        BoneCanvas c = Emulator.newGame();
        int x = c.player.posX;
        interrupt(c);
        assertEquals(c.statePause, c.screenState);
        press(c, SOFT_LEFT);
        // Soft-left on the pause screen resumes play; the ticks rise and the player has not moved.
        assertEquals(c.stateMapView, c.screenState);
        int tick = c.tick;
        frames(3);
        assertTrue(c.tick > tick);
        assertEquals(x, c.player.posX);
        interrupt(c);
        press(c, SOFT_RIGHT);
        assertEquals(c.stateMenu, c.screenState);
        // Soft-right on the pause screen quits to the menu and drops the map.
        assertNull(c.mapData);
    }

    @Test
    public void exit() throws Exception
    {
        BoneCanvas c = toMenu();
        choose(c, 4);
        // Item 4 exits, and instance is cleared so that later Emulator calls relaunch.
        assertTrue(waitFor(() -> BoneMIDlet.instance == null, 10));
    }
}
