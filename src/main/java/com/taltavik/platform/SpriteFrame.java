package com.taltavik.platform;

import java.io.IOException;

/**
 * SpriteFrame class holds data about a sprite.
 */
public class SpriteFrame {

    public int originalWidth, originalHeight;
    public int offsetX, offsetY;
    public Bitmap region;

    /**
     * Load the Sprite Sheet and create an array of SpriteFrame(s) out of it.
     * @param path Path of the Sprite Sheet.
     * @return An array of SpriteFrame(s).
     */
    public static SpriteFrame[] loadSprites(String path) throws IOException {

        // The sheet is a text file of sprite tags next to a same-named .png image.
        String xmlData = TextFileLoader.readText(path + ".sprites");

        int count = 0;
        int index = 0;
        while (true) {
            // Search starts at index + 1, so a tag at offset 0 is never counted; the second pass
            // below does find it, and the array then runs short by one.
            index = xmlData.indexOf("<spr", index + 1);
            if (index == -1) {
                break;
            }
            count++;
        }

        SpriteFrame[] array = new SpriteFrame[count];

        Bitmap bg = new Bitmap(path + ".png");

        index = 0;
        for (int i = 0; i < count; i++) {
            array[i] = new SpriteFrame();

            // get '<sprite'.
            index = xmlData.indexOf("<spr", index);

            // get 'x'.
            int start = xmlData.indexOf("x=\"", index) + 3;
            // A missing attribute makes indexOf return -1, giving start 2 or 3 and a parse of
            // unrelated text that usually fails with NumberFormatException.
            int x = Integer.parseInt(xmlData.substring(start, xmlData.indexOf("\"", start)));

            // get 'y'.
            start = xmlData.indexOf("y=\"", start) + 3;
            int y = Integer.parseInt(xmlData.substring(start, xmlData.indexOf("\"", start)));

            // get 'w'.
            start = xmlData.indexOf("w=\"", start) + 3;
            int w = Integer.parseInt(xmlData.substring(start, xmlData.indexOf("\"", start)));

            // get 'h'.
            start = xmlData.indexOf("h=\"", start) + 3;
            int h = Integer.parseInt(xmlData.substring(start, xmlData.indexOf("\"", start)));

            // get 'fx'.
            start = xmlData.indexOf("fx=\"", start) + 4;
            array[i].offsetX = Integer.parseInt(xmlData.substring(start, xmlData.indexOf("\"", start)));

            // get 'fy'.
            start = xmlData.indexOf("fy=\"", start) + 4;
            array[i].offsetY = Integer.parseInt(xmlData.substring(start, xmlData.indexOf("\"", start)));

            // get 'fw'.
            start = xmlData.indexOf("fw=\"", start) + 4;
            array[i].originalWidth = Integer.parseInt(xmlData.substring(start, xmlData.indexOf("\"", start)));

            // get 'fh'.
            start = xmlData.indexOf("fh=\"", start) + 4;
            array[i].originalHeight = Integer.parseInt(xmlData.substring(start, xmlData.indexOf("\"", start)));

            array[i].region = Bitmap.createSubBitmap(bg, x, y, w, h);

            index = xmlData.indexOf("<spr", start);
        }

        return array;
    }
}
