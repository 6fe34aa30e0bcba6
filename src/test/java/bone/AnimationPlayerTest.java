/*
 * Drives AnimationPlayer directly, with no canvas. walker builds an enemy that walks between 100
 * and 130 in steps of 3. The first test checks the walk and its frames. The second checks that
 * dead mode freezes the enemy and turns away requests until it ends, and that switching modes puts
 * the offset back to 200.
 */
package bone;

import static org.junit.Assert.*;

import org.junit.Test;

/** AnimationPlayer, the enemies' walk and modes. */
public class AnimationPlayerTest
{
    static AnimationPlayer walker(int variant)
    {
        AnimationPlayer enemy = new AnimationPlayer(variant);
        enemy.position = enemy.lowerBound = 100;
        enemy.upperBound = 130;
        enemy.stepSize = 3;
        enemy.offset = 200;
        return enemy;
    }

    @Test
    public void theWalkTurnsAtBothBoundsAndStepsThroughItsFrames()
    {
        AnimationPlayer enemy = walker(1);
        int turns = 0;
        boolean[] frames = new boolean[9];
        for (int i = 0; i < 60; i++) {
            int direction = enemy.direction;
            enemy.advance();
            frames[enemy.currentValue] = true;
            turns += direction != enemy.direction ? 1 : 0;
            // 97 and 133 are the bounds widened by one stepSize of 3, which allows one overshoot
            // before a turn.
            assertTrue(enemy.position >= 97 && enemy.position <= 133);
        }
        // Sixty steps of 3 cover 180 px, six crossings of the 30 px range, so at least four turns
        // are expected.
        assertTrue(turns >= 4);
        for (int f = 1; f <= 8; f++) {
            assertTrue(frames[f]);
        }
    }

    @Test
    public void theDeadModeHoldsStillAndIgnoresRequestsUntilDoneAndModesRestoreTheBob()
    {
        AnimationPlayer enemy = walker(3);
        for (int i = 0; i < 4; i++) {
            enemy.advance();
        }
        // Four walking frames move the offset from its starting 200 to 192. Dead mode is then
        // expected to restore 200.
        assertEquals(192, enemy.offset);
        enemy.setMode(enemy.MODE_DEAD);
        // This request arrives while the enemy is dead, so it is expected to be ignored.
        enemy.setMode(enemy.MODE_WALK);
        assertEquals(enemy.MODE_DEAD, enemy.mode);
        int position = enemy.position;
        enemy.advance();
        enemy.advance();
        assertEquals(200, enemy.offset);
        assertEquals(position, enemy.position);
        assertEquals(7, enemy.currentValue);
        // After two dead frames the dead mode has ended, so a walk request is accepted.
        enemy.setMode(enemy.MODE_WALK);
        assertEquals(enemy.MODE_WALK, enemy.mode);
        for (int i = 0; i < 4; i++) {
            enemy.advance();
        }
        enemy.setMode(enemy.MODE_STAND);
        enemy.advance();
        assertEquals(200, enemy.offset);
    }
}
