/*
 * Runs the real MIDlet for the key-driven tests. launch starts MicroEmulator's headless host and
 * takes the canvas from the static BoneMIDlet.instance. game, toMenu and quiet read that same
 * field, so one running game is reused across tests. Waits are counted in 100 ms frames, and
 * waitFor polls a condition instead of relying on exact thread timing. toMenu, choose and newGame
 * build on one another to bring the game to a known screen before a test presses keys.
 */
package bone;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.microemu.app.Headless;

/**
 * Runs bone.BoneMIDlet in MicroEmulator's headless host and plays it the way a player does: keys
 * go to the canvas's keyPressed and keyReleased while the game's own thread runs at 10 frames a
 * second.
 */
class Emulator
{
    /**
     * Fixed key codes for the soft keys and the centre key. Arrow and fire codes come from the
     * canvas through getKeyCode instead.
     */
    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, CENTRE = -5;

    /** Starts a new run of the MIDlet and returns its canvas. */
    static BoneCanvas launch() throws Exception
    {
        // The next line reads instance straight after Headless.main. Clearing it first makes a
        // failed start show up as an error rather than returning a previous run's canvas.
        BoneMIDlet.instance = null;
        Headless.main(new String[] { "--appclassloader", "system", "bone.BoneMIDlet" });
        return BoneMIDlet.instance.level;
    }

    /** The running game's canvas, launching the MIDlet if none runs. */
    static BoneCanvas game() throws Exception
    {
        return BoneMIDlet.instance == null ? launch() : BoneMIDlet.instance.level;
    }

    interface Condition
    {
        boolean holds();
    }

    /** Waits up to the given number of frames for the condition; false if it never held. */
    static boolean waitFor(Condition condition, int frames) throws Exception
    {
        // The deadline is the frame count at 100 ms each plus 500 ms of slack, so waitFor(c, 20)
        // gives up after 2.5 s.
        long end = System.currentTimeMillis() + frames * 100L + 500;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Polls every 5 ms, well within one frame.
            Thread.sleep(5);
        }
        return true;
    }

    static void frames(int count) throws Exception
    {
        Thread.sleep(count * 100L);
    }

    static int key(BoneCanvas canvas, int gameAction)
    {
        return canvas.getKeyCode(gameAction);
    }

    static void press(BoneCanvas canvas, int keyCode)
    {
        // Calls the handlers directly on the test thread rather than through the emulator's event
        // queue.
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
    }

    /** Holds a key until the condition holds (or the frames run out), then releases it. */
    static boolean hold(BoneCanvas canvas, int keyCode, Condition until, int frames) throws Exception
    {
        canvas.keyPressed(keyCode);
        boolean held = waitFor(until, frames);
        // The key is released even when the wait times out, so a failed hold leaves no key stuck
        // down.
        canvas.keyReleased(keyCode);
        return held;
    }

    /** Shows another screen over the game and then the game again, as an incoming call does. */
    static void interrupt(final BoneCanvas canvas) throws Exception
    {
        Display display = Display.getDisplay(BoneMIDlet.instance);
        // Showing a Form hides the canvas, and the game is expected to enter statePause in
        // response.
        display.setCurrent(new Form("call"));
        waitFor(() -> canvas.screenState == canvas.statePause, 20);
        display.setCurrent(canvas);
        waitFor(() -> canvas.isShown(), 20);
    }

    /** Brings the running game to the title menu, through the pause screen's soft-right. */
    static BoneCanvas toMenu() throws Exception
    {
        final BoneCanvas canvas = game();
        // A negative screenState means the game is not ready yet, so this waits up to 60 frames
        // for it to change.
        waitFor(() -> canvas.screenState >= 0, 60);
        if (canvas.screenState != canvas.stateMenu) {
            // Any screen other than the menu is left by forcing the pause screen, whose soft-right
            // leads to the menu.
            interrupt(canvas);
            press(canvas, SOFT_RIGHT);
        }
        waitFor(() -> canvas.screenState == canvas.stateMenu, 20);
        return canvas;
    }

    /** Leaves the running game, if any, on the title menu, where its thread touches no level. */
    static void quiet() throws Exception
    {
        if (BoneMIDlet.instance != null) {
            toMenu();
        }
    }

    /** Chooses a title-menu item by stepping down to it and pressing soft-left. */
    static void choose(BoneCanvas canvas, int item)
    {
        // Relies on DOWN wrapping from the last item back to 0, so any item can be reached from
        // any start.
        while (canvas.menuIndex != item) {
            press(canvas, key(canvas, Canvas.DOWN));
        }
        press(canvas, SOFT_LEFT);
    }

    /** Starts a new game from the title menu, skips the story and waits for stage 0's map. */
    static BoneCanvas newGame() throws Exception
    {
        final BoneCanvas canvas = toMenu();
        choose(canvas, 0);
        // Each FIRE during the story skips ahead, and a frame between presses lets the game thread
        // act on it.
        while (canvas.screenState == canvas.stateIntro) {
            press(canvas, key(canvas, Canvas.FIRE));
            frames(1);
        }
        waitFor(() -> inPlay(canvas), 60);
        return canvas;
    }

    /** In the map view with the player standing, ready for keys. */
    static boolean inPlay(BoneCanvas canvas)
    {
        // tick > 1 requires the map view to have run more than its first frame, not just to have
        // been switched to.
        return canvas.screenState == canvas.stateMapView && canvas.tick > 1
            && canvas.player.state == canvas.player.stateIdle;
    }
}
