/*
 * Starts the game in the constructor by creating a BoneCanvas and making it the current display,
 * and keeps the instance in a static field so quit can end the MIDlet from any code.
 */
package bone;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class BoneMIDlet extends MIDlet
{
    static BoneMIDlet instance;

    BoneCanvas level;

    boolean started = false;

    public BoneMIDlet()
    {
        if(!started)
        {
            instance = this;
            level = new BoneCanvas(this);
            Display.getDisplay(this).setCurrent(level);
            started = true;
        }
    }

    public void startApp() {
    }

    public void pauseApp(){
    }

    public void destroyApp(boolean unconditional)
    {
    }

    public static void quit()
    {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
}
