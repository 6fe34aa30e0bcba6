/*
 * Stand-in for the Nokia UI API's DirectUtils on MicroEmulator, which does not ship that API.
 * Only what the game uses: the DirectGraphics of a Graphics, and a mutable image filled with one
 * ARGB colour. MicroEmulator's own mutable images are opaque RGB, so this one is backed by an ARGB
 * image that MicroEmulator's Graphics draws into and from.
 */
package com.nokia.mid.ui;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

public class DirectUtils
{
    public static DirectGraphics getDirectGraphics(Graphics graphics)
    {
        return new DirectGraphics(graphics);
    }

    public static Image createImage(int width, int height, int argb)
    {
        final BufferedImage pixels = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels.setRGB(x, y, argb);
            }
        }
        return new J2SEMutableImage(1, 1) {
            public java.awt.Image getImage()
            {
                return pixels;
            }

            public int getWidth()
            {
                return pixels.getWidth();
            }

            public int getHeight()
            {
                return pixels.getHeight();
            }

            public Graphics getGraphics()
            {
                Graphics2D g = pixels.createGraphics();
                g.setClip(0, 0, pixels.getWidth(), pixels.getHeight());
                return new J2SEDisplayGraphics(g, this);
            }
        };
    }
}
