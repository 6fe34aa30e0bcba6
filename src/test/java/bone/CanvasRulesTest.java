/*
 * Tests BoneCanvas's collision, enemy and platform rules and its wrapText by calling each one
 * directly on a canvas built with a null argument. Any running MIDlet is first moved to its title
 * menu so that its thread leaves levels alone. Each test sets the player's position and state by
 * hand and fills the obstacles, enemies or platforms arrays. It then calls one update and checks
 * counters, modes and positions.
 */
package bone;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * BoneCanvas's rules on a canvas that is not shown, so no game thread moves it: pickups and
 * rewards, enemies, platforms and text wrapping.
 */
public class CanvasRulesTest
{
    BoneCanvas c;
    Player p;

    @BeforeClass
    public static void quietGame() throws Exception
    {
        // toMenu launches the MIDlet if none runs and parks it on the menu, where its thread
        // touches no level.
        Emulator.toMenu();
    }

    @Before
    public void canvas()
    {
        // poweredUp is static, so it is reset before each test; otherwise a power-up from one test
        // would carry into the next.
        BoneCanvas.poweredUp = false;
        c = new BoneCanvas(null);
        p = c.player;
        p.posX = 100;
        p.posY = 100;
        // Empty arrays mean each update sees only what the test itself adds.
        c.obstacles = new int[0];
        c.enemies = new AnimationPlayer[0];
    }

    /** A thing of the given kind where the player stands. */
    void thing(int kind)
    {
        // Obstacles come in groups of four ints. The kind is second and 92, 86 sits on the player
        // at 100, 100. The first int turns from 0 to 1 once the thing is taken.
        c.obstacles = new int[] { 0, kind, 92, 86 };
    }

    @Test
    public void thingsAreTakenOnceAndCounted()
    {
        thing(0);
        c.checkCollisions();
        // The second call finds the thing marked as taken, so counters[1] stays at 1.
        c.checkCollisions();
        assertEquals(1, c.counters[1]);
        assertEquals(1, c.obstacles[0]);
        // Two kind-5 things at one spot, taken in one call, are still expected to leave
        // counters[6] at 1.
        c.obstacles = new int[] { 0, 5, 92, 86, 0, 5, 92, 86 };
        c.checkCollisions();
        assertEquals(1, c.counters[6]);
    }

    @Test
    public void powerUpsChangeTheLookForFifteenSeconds()
    {
        thing(1);
        c.checkCollisions();
        c.checkCollisions();
        assertTrue(BoneCanvas.poweredUp);
        assertEquals(1, p.variant);
        // 150 countdown ticks at the game's 10 frames a second make the fifteen seconds in the
        // test name.
        assertEquals(150, c.powerUpCountdown);
        // A kind-2 thing is expected to turn the player back to variant 0.
        thing(2);
        c.checkCollisions();
        c.checkCollisions();
        assertEquals(0, p.variant);
    }

    @Test
    public void theRewardThingPaysCoinsOnEvenTicksAndPowerUpsOnOdd()
    {
        thing(3);
        c.checkCollisions();
        // With counters[4] at 2, tick 0 pays 5 into counters[6]; tick 1 then grants a power-up.
        c.counters[4] = 2;
        c.checkCollisions();
        assertEquals(5, c.counters[6]);
        c.tick = 1;
        c.checkCollisions();
        assertTrue(BoneCanvas.poweredUp);
    }

    @Test
    public void aGroundDiveTakesOnlyWhatIsLevelWithIt()
    {
        // At y 76 the thing sits 10 px higher than the usual 86. A ground dive misses it, while a
        // standing player takes it.
        c.obstacles = new int[] { 0, 5, 92, 76 };
        p.state = p.stateGroundDive;
        c.checkCollisions();
        assertEquals(0, c.counters[6]);
        p.state = p.stateIdle;
        c.checkCollisions();
        assertEquals(1, c.counters[6]);
    }

    /** One enemy of the given kind standing still with its feet at 200, 100 px across. */
    AnimationPlayer enemy(int variant)
    {
        AnimationPlayer enemy = new AnimationPlayer(variant);
        enemy.position = 100;
        enemy.offset = 200;
        enemy.lowerBound = 0;
        enemy.upperBound = 300;
        enemy.loopCount = 3;
        c.enemies = new AnimationPlayer[] { enemy };
        return enemy;
    }

    @Test
    public void touchingAnEnemyKillsAndADiveStunsIt()
    {
        AnimationPlayer enemy = enemy(2);
        // Feet at posY 200 match the enemy's offset of 200, so plain contact kills.
        p.posY = 200;
        c.updateEnemies();
        assertEquals(p.stateDeath, p.state);
        p.state = p.stateDive;
        c.updateEnemies();
        assertEquals(enemy.MODE_DEAD, enemy.mode);
        // The dive stun sets cycleCount to 30 and shifts the enemy from 100 to 112.
        assertEquals(30, enemy.cycleCount);
        assertEquals(112, enemy.position);
        // With one cycle left, the next update ends the stun and the enemy walks again.
        enemy.cycleCount = 1;
        c.updateEnemies();
        assertEquals(enemy.MODE_WALK, enemy.mode);
    }

    @Test
    public void comingDownOnAnEnemyStunsItAndRisingPastItKills()
    {
        AnimationPlayer enemy = enemy(1);
        // Standing 30 px above the enemy's feet: rising at deltaY -10 kills, while falling at
        // deltaY 6 stuns the enemy and sets the player's frameIndex to 3.
        p.posY = 170;
        p.state = p.stateJump;
        p.deltaY = -10;
        c.updateEnemies();
        assertEquals(p.stateDeath, p.state);
        p.state = p.stateJump;
        p.deltaY = 6;
        c.updateEnemies();
        assertEquals(enemy.MODE_DEAD, enemy.mode);
        assertEquals(3, p.frameIndex);
    }

    @Test
    public void aPoweredUpPlayerPassesEnemies()
    {
        enemy(2);
        p.posY = 200;
        BoneCanvas.poweredUp = true;
        c.updateEnemies();
        assertEquals(p.stateIdle, p.state);
    }

    @Test
    public void platformsCatchAFallAndCarryAcrossOrUp()
    {
        // The test treats the first int as the direction (0 across, 1 vertical), 100 and 200 as
        // the platform's x and top, and the last int as its step per update.
        c.platforms = new int[] { 0, 100, 200, 50, 300, 2 };
        p.posX = 110;
        // At 204 with deltaY 6, the falling player has passed the top at 200 within one step. It
        // is pulled back to 200, lands, and is carried 2 px from 110 to 112.
        p.posY = 204;
        p.deltaY = 6;
        p.state = p.stateFall;
        c.updatePlatforms();
        assertEquals(200, p.posY);
        assertEquals(p.stateLand, p.state);
        assertEquals(112, p.posX);
        assertEquals(1, c.platformHit);
        c.platforms = new int[] { 1, 100, 200, 50, 300, -2 };
        c.updatePlatforms();
        assertEquals(198, p.posY);
        // x 150 lies off the platform, so platformHit goes to 0 and the player keeps y 198.
        p.posX = 150;
        c.updatePlatforms();
        assertEquals(0, c.platformHit);
        assertEquals(198, p.posY);
    }

    @Test
    public void wrapTextBreaksAtUnderscoresAndAtTheWidth()
    {
        // Each underscore breaks the line, so two underscores in a row give an empty line, and
        // empty text gives no lines.
        assertEquals("[a, b]", c.wrapText(c.font, "a_b", 124).toString());
        assertEquals("[x, , y]", c.wrapText(c.font, "x__y", 124).toString());
        assertTrue(c.wrapText(c.font, "", 124).isEmpty());
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 40; i++) {
            // Eighty characters with no spaces or underscores force breaks by width alone. Each
            // line must fit in 124 px, and joining the lines must give back the text, so a break
            // neither drops nor adds a character.
            text.append("家徽");
        }
        Vector lines = c.wrapText(c.font, text.toString(), 124);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            assertTrue(c.font.stringWidth((String) lines.elementAt(i)) <= 124);
            joined.append(lines.elementAt(i));
        }
        assertTrue(lines.size() > 1);
        assertEquals(text.toString(), joined.toString());
    }
}
