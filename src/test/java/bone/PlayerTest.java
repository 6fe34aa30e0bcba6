/*
 * Runs Player against a small map built before each test in the static BoneCanvas.mapData, with
 * ladderTile and poweredUp also set. The running game is first parked on the menu so its thread
 * reads none of these fields. Cells are 12 px: the floor in row 33 puts the feet at 396, and x 30
 * lies in column 2. Tests set a state, advance frame by frame and check positions and states.
 */
package bone;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Player's rules on a small map of its own: ground, walls, jumps, ladders and the kill rules. */
public class PlayerTest
{
    /**
     * LADDER is also stored as BoneCanvas.ladderTile, so Player recognises it through that field.
     */
    static final byte OPEN = 1, WALL = -2, LADDER = 10;

    Player p;

    @BeforeClass
    public static void quietGame() throws Exception
    {
        Emulator.quiet();
    }

    /** Eight columns of open cells over a floor at row 33 (feet at 396), walled at both edges. */
    @Before
    public void map()
    {
        byte[][] map = new byte[35][8];
        for (int r = 0; r < 35; r++) {
            for (int c = 0; c < 8; c++) {
                // Rows 33 and 34 and columns 0 and 7 are wall cells.
                map[r][c] = r >= 33 || c == 0 || c == 7 ? WALL : OPEN;
            }
        }
        BoneCanvas.mapData = map;
        BoneCanvas.ladderTile = LADDER;
        BoneCanvas.poweredUp = false;
        p = new Player();
        p.posX = 30;
        p.posY = 396;
    }

    /** Advances until the state is no longer the given one; returns the smallest posY seen. */
    int advanceWhile(int state)
    {
        int top = p.posY;
        // The limit of 100 advances keeps a state that never ends from hanging the test.
        for (int i = 0; i < 100 && p.state == state; i++) {
            p.advance();
            top = Math.min(top, p.posY);
        }
        return top;
    }

    @Test
    public void walkingStopsBesideAWall()
    {
        // Column 4 starts at x 48, and walking right from 30 is expected to stop at 42, 6 px short
        // of it.
        BoneCanvas.mapData[32][4] = WALL;
        BoneCanvas.mapData[31][4] = WALL;
        p.setState(p.stateRight);
        for (int i = 0; i < 5; i++) {
            p.advance();
        }
        assertEquals(42, p.posX);
    }

    @Test
    public void jumpRisesSixtyAndLandsAsADive()
    {
        p.setState(p.stateJump);
        // 336 is 60 above the 396 floor, and the jump ends as a dive back at 396.
        assertEquals(336, advanceWhile(p.stateJump));
        assertEquals(p.stateDive, p.state);
        assertEquals(396, p.posY);
        advanceWhile(p.stateDive);
        assertEquals(p.stateIdle, p.state);
    }

    @Test
    public void aCeilingCutsTheJumpShort()
    {
        BoneCanvas.mapData[30][2] = WALL;
        p.setState(p.stateJump);
        // A wall in row 30 over the player's column cuts the peak to 386, only 10 px up.
        assertEquals(386, advanceWhile(p.stateJump));
        assertEquals(396, p.posY);
        // With a ladder cell under that ceiling and a wall beside it, a jump must still end as a
        // dive and then idle.
        BoneCanvas.mapData[31][2] = LADDER;
        BoneCanvas.mapData[31][3] = WALL;
        advanceWhile(p.stateDive);
        p.setState(p.stateJump);
        advanceWhile(p.stateJump);
        assertEquals(p.stateDive, p.state);
        advanceWhile(p.stateDive);
        assertEquals(p.stateIdle, p.state);
    }

    @Test
    public void steeringInTheAirSlips()
    {
        p.setState(p.stateJump);
        p.slipping = true;
        p.advance();
        p.advance();
        // Two frames of a slipping jump carry the player from 30 to 38.
        assertEquals(38, p.posX);
    }

    @Test
    public void groundDiveDashesThenSettles()
    {
        p.setState(p.stateGroundDive);
        advanceWhile(p.stateGroundDive);
        // The ground dive dashes 40 px, from 30 to 70, then falls and settles on the floor as a
        // dive.
        assertEquals(70, p.posX);
        assertEquals(p.stateFall, p.state);
        p.advance();
        p.advance();
        assertEquals(p.stateDive, p.state);
        assertEquals(396, p.posY);
    }

    @Test
    public void withoutGroundThePlayerFallsAndDiesBelowTheMap()
    {
        // Opening both floor rows in column 2 leaves no ground. The fall ends in death at 408, one
        // cell below the floor, and finished is set within ten more frames.
        BoneCanvas.mapData[33][2] = OPEN;
        BoneCanvas.mapData[34][2] = OPEN;
        p.checkGround();
        assertEquals(p.stateFall, p.state);
        advanceWhile(p.stateFall);
        assertEquals(p.stateDeath, p.state);
        assertEquals(408, p.posY);
        assertFalse(p.finished);
        for (int i = 0; i < 10; i++) {
            p.advance();
        }
        assertTrue(p.finished);
    }

    @Test
    public void standingUnderASolidCellKills()
    {
        // Row 31 spans 372 to 383, just above a player standing at 396, so that solid cell kills
        // on the next frame.
        BoneCanvas.mapData[31][2] = WALL;
        p.advance();
        assertEquals(p.stateDeath, p.state);
    }

    @Test
    public void laddersClimbUpAboveTheTopAndDownToTheFloor()
    {
        for (int r = 25; r <= 32; r++) {
            BoneCanvas.mapData[r][2] = LADDER;
        }
        p.setState(p.stateClimbUp);
        advanceWhile(p.stateClimbUp);
        assertEquals(p.stateIdle, p.state);
        // The ladder's top row 25 starts at 300, and climbing up ends 6 px above it at 294.
        assertEquals(294, p.posY);
        p.checkGround();
        assertEquals(p.stateIdle, p.state);
        // Standing on the ladder top counts as ground unless powered up, in which case the player
        // falls.
        BoneCanvas.poweredUp = true;
        p.checkGround();
        assertEquals(p.stateFall, p.state);
        BoneCanvas.poweredUp = false;
        p.posY = 300;
        // remaining is cleared so that setState is not refused while the previous state is
        // unfinished.
        p.remaining = 0;
        p.setState(p.stateClimbDown);
        advanceWhile(p.stateClimbDown);
        assertEquals(p.stateIdle, p.state);
        assertEquals(396, p.posY);
    }

    @Test
    public void busyStatesDropRequestsAndOthersGiveWay()
    {
        p.setState(p.stateLand);
        p.advance();
        p.setState(p.stateRun);
        // Landing is busy, so a run request made during it is dropped.
        assertEquals(p.stateLand, p.state);
        p.remaining = 0;
        p.setState(p.stateRun);
        p.advance();
        p.setState(p.stateIdle);
        assertEquals(p.stateIdle, p.state);
        // Once remaining is 0, a running player gives way to idle, and frameIndex starts again at
        // 0.
        assertEquals(0, p.frameIndex);
    }
}
