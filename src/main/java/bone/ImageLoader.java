/*
 * Loads PNG images from the /res folder of the application and cuts a sheet into equal tiles, each
 * copied into its own transparent image so it can be drawn on its own.
 */
package bone;

import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageLoader
{
    static Graphics graphics;

    public static Image loadImage(String fileName)
    {
        Image image = null;
        try
        {
            // On an IOException the error is only printed and null is returned.
            image = Image.createImage("/res/" + fileName + ".png");
        }
        catch(IOException e)
        {
            System.out.println("create image error in " + fileName);
            e.printStackTrace();
        }
        return image;
    }

    public static Image[] loadTiles(String fileName, int tileWidth, int tileHeight)
    {
        Image srcImage = loadImage(fileName);

        int srcImageWidth = srcImage.getWidth();
        int srcImageHeight = srcImage.getHeight();

        Image[] destImages = new Image[(srcImageWidth * srcImageHeight) / tileWidth / tileHeight];

        for(int j = 0; j < srcImageHeight; j += tileHeight)
        {
            for(int i = 0; i < srcImageWidth; i += tileWidth)
            {
                // Tiles are stored row by row: in a 48-pixel-wide sheet of 12x12 tiles, the tile
                // at i=12, j=12 goes to slot 48*12/12/12 + 1 = 5.
                destImages[(j * srcImageWidth) / tileWidth / tileHeight + i / tileWidth] = DirectUtils.createImage(tileWidth, tileHeight, 0x00000000);
                graphics = destImages[(j * srcImageWidth) / tileWidth / tileHeight + i / tileWidth].getGraphics();
                // Drawing the whole sheet shifted by -i, -j puts this tile's area at the origin,
                // and the rest falls outside the tile image.
                graphics.drawImage(srcImage, -i, -j, Graphics.LEFT | Graphics.TOP);
            }
        }
        graphics = null;
        srcImage = null;
        System.gc();
        return destImages;
    }
}
