/*
 * Wraps a libGDX texture and sprite for 2D drawing, and manages texture atlases, called packages
 * here, that images are looked up in. A Bitmap built from a path searches the loaded packages for
 * a matching region first and loads a standalone image file only when none matches, so packages
 * must be loaded before the bitmaps that live in them. GL work requested from a thread other than
 * GameApp.mainThreadId is posted with Gdx.app.postRunnable, and the caller sleeps in 5 ms steps
 * until a static flag is set. Every draw helper funnels into drawBitmapFull, which uses the shared
 * tintColor and tempSprite, so initStatics must run before any drawing.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.taltavik.engine.BitmapFont;
import com.taltavik.engine.Color2;

import java.io.IOException;

public class Bitmap {
    /**
     * Drawn stretched by drawColorRect, drawColorRectAt and drawLine, which pass the rectangle
     * size or line length as scale.
     */
    static Bitmap pixelBitmap;
    public static BitmapFont font;
    static GameApp config;
    /**
     * Scratch colour reused by every drawBitmapFull call; all four channels are overwritten before
     * each use.
     */
    static Color tintColor;
    /**
     * Loaded atlases keyed by normalized file name such as ui/menu.atlas; created on the first
     * loadPackage, so lookups before that find nothing.
     */
    static PackageMap packages;


    /**
     * Hands the atlas built on the render thread back to loadAtlasFile.
     */
    static TextureAtlas loadedAtlas;

    /**
     * Must run before any drawing: drawBitmapFull relies on tintColor and tempSprite, and the rect
     * and line helpers on pixelBitmap. Packages loaded earlier let the pixel image come from an
     * atlas.
     */
    public static void initStatics() {
        tintColor = new Color(Color.WHITE);
        try {
            pixelBitmap = new Bitmap("donotdelete/pixel");
            font = new BitmapFont("/donotdelete/font");
            config = GameApp.instance;
            tempSprite = new Sprite();
        } catch (IOException e) {
            Log2.logException("Bitmap->static initializer", e);
            PlatformService.reportError("Bitmap->static initializer", e);
        }
    }

    /**
     * Completion flag shared by loadPackage, loadAtlasFile, setLinearFilter and the off-thread
     * texture load; each resets it, posts its work and polls until the render thread sets it.
     */
    static boolean loadDone;

    public String path;
    public Texture texture;
    public Sprite sprite;
    /**
     * Set by the posted loader; the constructor polls it before touching texture.
     */
    boolean textureLoaded = false;

    /**
     * Leaves every field null; createSubBitmap fills path, texture and sprite itself.
     */
    public Bitmap() {

    }

    public Bitmap(String _path) {
        Log2.log("Loading..." + _path, (short) (Log2.INFO));
        // Normalizes the path, e.g. /donotdelete/pixel becomes donotdelete/pixel.png and
        // Content/ui/a becomes ui/a.png.
        if (!_path.endsWith(".png")) _path = _path + ".png";
        if (_path.startsWith("Content/")) _path = _path.replace("Content/", "");
        if (_path.startsWith("/")) _path = _path.substring(1);
        path = _path;
        path.replace('/', '\\');
        // An atlas region wins over a standalone file; the sprite then shares the package's
        // texture.
        TextureAtlas.AtlasRegion region = findRegion(_path);
        if (region != null) {
            sprite = new Sprite(region);
            texture = sprite.getTexture();
        } else {
            // Textures can only be created on the thread that owns the GL context, so other
            // threads post the load and poll every 5 ms until it finishes.
            if (Thread.currentThread().getId() != GameApp.mainThreadId) {

                final String localPath = _path;
                textureLoaded = false;
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        texture = new Texture(Gdx.files.internal(localPath));
                        textureLoaded = true;
                    }
                });
                while (!textureLoaded) PlatformService.sleepThread(5);
            } else {
                texture = new Texture(Gdx.files.internal(_path));
            }
            this.sprite = new Sprite(texture, 0, 0, texture.getWidth(), texture.getHeight());
        }
        // Every Bitmap sprite carries this vertical flip; createSubBitmap and the region path of
        // drawBitmapFull build their sprites to match it.
        sprite.flip(false, true);
        setLinearFilter();
    }

    /**
     * Sprite size, truncated to int.
     */
    public int getWidth() {
        return (int) this.sprite.getWidth();
    }

    public int getHeight() {
        return (int) this.sprite.getHeight();
    }

    public static void setClearColor(Color2 color) {
        // Channels given as 0-255 become 0-1, e.g. 128 gives about 0.502.
        Gdx.gl.glClearColor(color.red / 255f, color.green / 255f, color.blue / 255f, color.alpha / 255f);
    }

    public static void clearBuffer() {
        Gdx.gl.glClear(16384);
    }

    public static void drawBitmap(PolygonSpriteBatch grPtr, Bitmap bitmap, int x, int y) {
        drawBitmapFull(grPtr, bitmap, x, y, -1, -1, -1, -1, 255, 255, 255, 255, 0, 0, 0, 1, 1);
    }

    public static void drawBitmapAt(PolygonSpriteBatch grPtr, Bitmap bitmap, float x, float y) {
        drawBitmapFull(grPtr, bitmap, (int) x, (int) y, -1, -1, -1, -1, 255, 255, 255, 255, 0, 0, 0, 1, 1);
    }

    public static void drawBitmapTinted(PolygonSpriteBatch grPtr, Bitmap bitmap, int x, int y, int r, int g, int b, int a) {
        drawBitmapFull(grPtr, bitmap, x, y, -1, -1, -1, -1, r, g, b, a, 0, 0, 0, 1, 1);
    }

    public static void drawBitmapScaled(PolygonSpriteBatch grPtr, Bitmap bitmap, int x, int y, float pivotX, float pivotY, float angle, float scaleX, float scaleY) {
        drawBitmapFull(grPtr, bitmap, x, y, -1, -1, -1, -1, 255, 255, 255, 255, pivotX, pivotY, angle, scaleX, scaleY);
    }

    public static void drawBitmapScaledAt(PolygonSpriteBatch grPtr, Bitmap bitmap, float x, float y, float pivotX, float pivotY, float angle, float scaleX, float scaleY) {
        drawBitmapFull(grPtr, bitmap, (int) x, (int) y, -1, -1, -1, -1, 255, 255, 255, 255, pivotX, pivotY, angle, scaleX, scaleY);
    }

    static Sprite tempSprite;

    /**
     * All draw helpers end here. Colour channels are 0-255, angle is in degrees and negated before
     * use, and any region argument other than -1 switches to drawing a sub-rectangle of the bitmap
     * through the shared tempSprite. Pivot, rotation and scale stay on the sprite between calls,
     * so each call sets them again; the setters run only when a value differs, which spares
     * recomputing the vertices.
     */
    public static void drawBitmapFull(PolygonSpriteBatch grPtr, Bitmap bitmap, int x, int y, int regionX, int regionY, int regionWidth, int regionHeight, int r, int g, int b, int a, float pivotX, float pivotY, float angle, float scaleX, float scaleY) {// angle in degrees
        angle = -angle;
        tintColor.r = (r) / 255f;
        tintColor.g = (g) / 255f;
        tintColor.b = (b) / 255f;
        tintColor.a = (a) / 255f;
        if (regionX != -1 || regionY != -1 || regionWidth != -1 || regionHeight != -1) {
            // Flipping swaps the region's texture coordinates, so flip is cleared while getRegionX
            // and getRegionY are read to get the unflipped top-left corner, then restored.
            boolean flipX = (bitmap.sprite.isFlipX());
            boolean flipY = (bitmap.sprite.isFlipY());

            bitmap.sprite.setFlip(false, false);

            // Setting the texture first makes the pixel region below resolve against that
            // texture's size. Region x and y are offsets inside the bitmap's own region, e.g. a
            // bitmap at 256,128 in its atlas with regionX 10 samples from x 266.
            tempSprite.setRegion(bitmap.texture);
            tempSprite.setRegion(bitmap.sprite.getRegionX() + regionX, bitmap.sprite.getRegionY() + regionY, regionWidth, regionHeight);

            // setRegion accepts a negative width or height, which reverses the texture
            // coordinates; the sprite size takes the absolute values.
            tempSprite.setSize(Math.abs(regionWidth), Math.abs(regionHeight));
            // Matches the vertical flip every Bitmap sprite carries.
            tempSprite.flip(false, true);

            bitmap.sprite.setFlip(flipX, flipY);//restore flip
            tempSprite.setColor(tintColor);
            tempSprite.setPosition(x, y);
            if (tempSprite.getOriginX() != pivotX || tempSprite.getOriginY() != pivotY)
                tempSprite.setOrigin(pivotX, pivotY);
            if (tempSprite.getRotation() != angle) tempSprite.setRotation(angle);
            if (tempSprite.getScaleX() != scaleX || tempSprite.getScaleY() != scaleY)
                tempSprite.setScale(scaleX, scaleY);
            tempSprite.draw(grPtr);
            return;
        }

        // The bitmap's own sprite is drawn, so colour, position, pivot, rotation and scale remain
        // on it after the call.
        bitmap.sprite.setColor(tintColor);
        bitmap.sprite.setPosition(x, y);
        if (bitmap.sprite.getOriginX() != pivotX || bitmap.sprite.getOriginY() != pivotY)
            bitmap.sprite.setOrigin(pivotX, pivotY);
        if (bitmap.sprite.getRotation() != angle) bitmap.sprite.setRotation(angle);
        if (bitmap.sprite.getScaleX() != scaleX || bitmap.sprite.getScaleY() != scaleY)
            bitmap.sprite.setScale(scaleX, scaleY);
        bitmap.sprite.draw(grPtr);
    }

    public static void drawColorRect(PolygonSpriteBatch grPtr, int x, int y, int width, int height, int r, int g, int b, int a) {
        // pixelBitmap is scaled by width and height around pivot 0,0, so the rectangle grows from
        // x,y along both axes.
        drawBitmapFull(grPtr, pixelBitmap, x, y, -1, -1, -1, -1, r, g, b, a, 0, 0, 0, width, height);
    }

    public static void drawColorRectAt(PolygonSpriteBatch grPtr, float x, float y, float width, float height, int r, int g, int b, int a) {
        drawBitmapFull(grPtr, pixelBitmap, (int) x, (int) y, -1, -1, -1, -1, r, g, b, a, 0, 0, 0, width, height);
    }

    public static void drawLine(PolygonSpriteBatch grPtr, float startX, float startY, float endX, float endY, int thickness, int r, int g, int b, int a) {
        // Degrees, negated here and again in drawBitmapFull, so the sprite rotation equals the
        // atan2 angle; e.g. 0,0 to 10,10 gives rotation 45 and length about 14.14, used as scaleX
        // with thickness as scaleY around pivot 0,0.
        float angle = (float) (-(Math.atan2(endY - startY, endX - startX) * 180.0 / Math.PI));
        float length = (float) Math.sqrt(Math.pow(endX - startX, 2) + Math.pow(endY - startY, 2));
        drawBitmapFull(grPtr, pixelBitmap, (int) startX, (int) startY, -1, -1, -1, -1, r, g, b, a, 0, 0, angle, length, thickness);
    }

    public static void drawRectOutline(PolygonSpriteBatch grPtr, float x, float y, float width, float height, byte r, byte g, byte b, byte a) {
        // Masking with 0xFF reads signed bytes as 0-255, e.g. (byte) -1 becomes 255. Borders are 2
        // px thick; the right and bottom ones lie just outside width and height, and the bottom is
        // width + 2 long to cover the corner below the right border.
        drawColorRect(grPtr, (int) x, (int) y, (int) width, 2, r & 0xFF, g & 0xFF, b & 0xFF, a & 0xFF);//top border
        drawColorRectAt(grPtr, (int) x + width, (int) y, 2, (int) height, r & 0xFF, g & 0xFF, b & 0xFF, a & 0xFF);//right border
        drawColorRectAt(grPtr, (int) x, (int) y + height, (int) width + 2, 2, r & 0xFF, g & 0xFF, b & 0xFF, a & 0xFF);//bottom border
        drawColorRect(grPtr, (int) x, (int) y, 2, (int) height, r & 0xFF, g & 0xFF, b & 0xFF, a & 0xFF);//left border
    }

    public static void drawBitmapFlip(PolygonSpriteBatch grPtr, Bitmap bitmap, float x, float y, boolean flip) {
        // With pivot 0,0 a scaleX of -1 mirrors the image about x, so it covers x - width to x
        // rather than x to x + width.
        if (flip) //custom method to flip
            drawBitmapFull(grPtr, bitmap, (int) x, (int) y, -1, -1, -1, -1, 255, 255, 255, 255, 0, 0, 0, -1, 1);
        else
            drawBitmapAt(grPtr, bitmap, x, y);
    }

    public static void drawBitmapFlip(PolygonSpriteBatch grPtr, SpriteFrame frame, float x, float y, boolean flip) {
        // Adding the region width before mirroring keeps the flipped frame on the same span as the
        // unflipped one, from x + offsetX to x + offsetX + width.
        if (flip) {
            drawBitmapFull(grPtr, frame.region, (int) ((frame.offsetX + x) + frame.region.getWidth()), (int) (frame.offsetY + y), -1, -1, -1, -1, 255, 255, 255, 255, 0, 0, 0, -1, 1);
        } else
            drawBitmapAt(grPtr, frame, x, y);
    }

    /**
     * Atlas-backed bitmaps and those from createSubBitmap share textures, so disposing one affects
     * every Bitmap using the same texture.
     */
    public void dispose() {
        texture.dispose();
    }

    /**
     * Normalizes the name, e.g. /ui/menu.png becomes ui/menu.atlas, and stores the atlas under
     * that key; bitmaps constructed afterwards can resolve to its regions. Off the render thread
     * the load is posted and polled as in the constructor.
     */
    public static void loadPackage(String _name) {
        if (packages == null) packages = new PackageMap();
        if (_name.endsWith(".png")) _name = _name.replace(".png", "");
        if (!_name.endsWith(".atlas")) _name = _name + ".atlas";
        if (_name.startsWith("/")) _name = _name.substring(1);
        Log2.log("***Loading Package..." + _name, (short) (Log2.INFO));



        if (Thread.currentThread().getId() != GameApp.mainThreadId) {

            loadDone = false;
            final String localName = _name;
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    packages.put(localName, new TextureAtlas(localName));
                    loadDone = true;
                }
            });
            while (!loadDone) PlatformService.sleepThread(5);
        } else {
            packages.put(_name, new TextureAtlas(_name));
        }
    }

    public static void unloadPackage(String _name) {
        // Same normalization as loadPackage so the key matches; an unknown name is logged as a
        // warning and ignored.
        if (_name.endsWith(".png")) _name = _name.replace(".png", "");
        if (!_name.endsWith(".atlas")) _name = _name + ".atlas";
        if (_name.startsWith("/")) _name = _name.substring(1);

        if (!packages.containsKey(_name)) {
            Log2.log("Package not found: " + _name, (short) (Log2.WARNING));
            return;
        }

        // Removal and dispose run on the render thread while this thread polls unloadDone.
        if (Thread.currentThread().getId() != GameApp.mainThreadId) {

            final String localName = _name;
            unloadDone = false;
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    ((TextureAtlas) packages.remove(localName)).dispose();
                    unloadDone = true;
                }
            });
            while (!unloadDone) PlatformService.sleepThread(5);
        }
    }

    /**
     * Completion flag polled by unloadPackage.
     */
    static boolean unloadDone;

    public static void unloadAllPackages() {

        if (packages != null) {
            // Keys are copied first because unloadPackage removes entries while the loop runs.
            Object[] keys = packages.keysArray();

            for (int i = 0; i < keys.length; i++) {
                unloadPackage((String) keys[i]);
            }

        }
    }

    /**
     * Same lookup as findRegion, reporting only whether some package has the region.
     */
    public static boolean hasRegion(String _path) {
        boolean found = false;
        if (packages != null) {
            String path = _path.replace('\\', '/');
            path = path.replace(".png", "");
            Object[] keys = packages.keysArray();
            for (int i = 0; i < keys.length; i++) {
                TextureAtlas atlas = (TextureAtlas) packages.get(keys[i]);
                String newPath = path.replace(((String) keys[i]).substring(0, ((String) keys[i]).lastIndexOf("/") + 1), "");
                if (atlas.findRegion(newPath) != null) {
                    return true;
                }

            }
        }
        return found;
    }

    public static TextureAtlas.AtlasRegion findRegion(String _path) {
        if (packages != null) {
            // Backslashes become slashes and .png is dropped. Each package's directory, up to its
            // last slash, is removed from the path, so regions are named relative to the atlas
            // folder: with key levels/world1.atlas, levels/enemies/bat.png looks up enemies/bat. A
            // key without a slash leaves the path unchanged.
            String path = _path.replace('\\', '/');
            path = path.replace(".png", "");
            // Packages are searched in HashMap order, so when two hold the same name, which one
            // matches is not fixed.
            Object[] keys = packages.keysArray();
            for (int i = 0; i < keys.length; i++) {
                TextureAtlas atlas = (TextureAtlas) packages.get(keys[i]);
                String newPath = path.replace(((String) keys[i]).substring(0, ((String) keys[i]).lastIndexOf("/") + 1), "");
                if (atlas.findRegion(newPath) != null) {

                    Log2.log("***Found in package: Bitmap: " + path + ", Package:" + keys[i], (short) Log2.INFO);

                    return atlas.findRegion(newPath);
                }
            }
        }
        return null;
    }

    /**
     * Loads a standalone atlas file; when its image, the path minus .atlas, is itself a region of
     * a loaded package, each region is moved onto the package texture.
     */
    public static TextureAtlas loadAtlas(final String path) {
        // if the atlas image is itself packed in a loaded package, move its regions onto the package texture
        TextureAtlas atlas = loadAtlasFile(path);
        if (hasRegion(path.replace(".atlas", ""))) {
            TextureAtlas.AtlasRegion ptr = findRegion(path.replace(".atlas", ""));

            Array<TextureAtlas.AtlasRegion> regions = atlas.getRegions();

            for (int i = 0; i < regions.size; i++) {
                TextureAtlas.AtlasRegion region = regions.get(i);
                // Offsets add the package region's corner, e.g. package region at 256,128 plus
                // atlas region at 10,20 gives 266,148.
                int offsetX = ptr.getRegionX() + region.getRegionX();
                int offsetY = ptr.getRegionY() + region.getRegionY();
                int width = region.getRegionWidth();
                int height = region.getRegionHeight();

                // The texture must change first, since the pixel setRegion below converts to
                // texture coordinates using the current texture's size.
                region.setRegion(ptr.getTexture());

                region.setRegion(offsetX, offsetY, width, height);

            }
        }

        return atlas;
    }

    static private TextureAtlas loadAtlasFile(final String _path) {
        // Cleared first; the posted runnable fills it, and the caller reads it once the flag is
        // set.
        loadedAtlas = null;
        if (Thread.currentThread().getId() != GameApp.mainThreadId) {

            loadDone = false;
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    loadedAtlas = new TextureAtlas(Gdx.files.internal(_path));
                    loadDone = true;
                }
            });
            while (!loadDone) PlatformService.sleepThread(5);
        } else {
            loadedAtlas = new TextureAtlas(Gdx.files.internal(_path));
        }
        return loadedAtlas;
    }

    public void setLinearFilter() {
        // Filter changes are GL calls and must run on the render thread.
        if (Thread.currentThread().getId() != GameApp.mainThreadId) {
            loadDone = false;
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    loadDone = true;
                }
            });
            while (!loadDone) PlatformService.sleepThread(5);
        } else {
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

    }

    public static void drawBitmap(PolygonSpriteBatch grPtr, SpriteFrame frame, int x, int y) {
        // Frames draw their region bitmap shifted by the frame's own offset.
        drawBitmapFull(grPtr, frame.region, x + frame.offsetX, y + frame.offsetY, -1, -1, -1, -1, 255, 255, 255, 255, 0, 0, 0, 1, 1);
    }

    public static void drawBitmapTinted(PolygonSpriteBatch grPtr, SpriteFrame frame, int x, int y, float pivotX, float pivotY, float angle, float scaleX, float scaleY, int r, int g, int b, int a) {
        drawBitmapFull(grPtr, frame.region, x + frame.offsetX, y + frame.offsetY, -1, -1, -1, -1, r, g, b, a, pivotX, pivotY, angle, scaleX, scaleY);
    }

    public static void drawBitmapAt(PolygonSpriteBatch grPtr, SpriteFrame frame, float x, float y) {
        drawBitmapFull(grPtr, frame.region, frame.offsetX + (int) x, frame.offsetY + (int) y, -1, -1, -1, -1, 255, 255, 255, 255, 0, 0, 0, 1, 1);
    }

    public static void drawFontText(PolygonSpriteBatch grPtr, String text, int x, int y, int r, int g, int b, int a) {
        font.drawTinted(text, grPtr, x, y, r, g, b, a);
    }

    public static void drawFontTextAt(PolygonSpriteBatch grPtr, String text, float x, float y, int r, int g, int b, int a) {
        font.drawTextColored(text, grPtr, x, y, r, g, b, a);
    }

    public static int getFontWidth(final String text) {
        return font.measureWidth(text);
    }

    public static int getFontHeight() {
        return font.getLineHeight();
    }

    /**
     * Shares the source texture rather than copying it. Because the source sprite is flipped
     * vertically, getRegionY returns its bottom edge, so subtracting the height finds the top: a
     * region at y 100 and 50 tall reports 150, and y then counts from 100. Assumes the source
     * carries only the vertical flip.
     */
    public static Bitmap createSubBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        Bitmap subBitmap = new Bitmap();
        subBitmap.path = bitmap.path;
        subBitmap.texture = bitmap.texture;
        subBitmap.sprite = new Sprite(subBitmap.texture, bitmap.sprite.getRegionX() + x, bitmap.sprite.getRegionY() - bitmap.getHeight() + y, width, height);
        // Re-applies the vertical flip every Bitmap sprite carries.
        subBitmap.sprite.flip(false, true);
        return subBitmap;
    }

    /**
     * Cell size uses integer division, e.g. 100 px across 3 columns gives 33 px cells with the
     * last pixel unused. Frames are stored row by row at index y * columns + x, and offsetX and
     * offsetY shift the whole grid.
     */
    public static Bitmap[] splitBitmap(Bitmap bitmap, int offsetX, int offsetY, int columns, int rows) {
        Bitmap[] frames = new Bitmap[columns * rows];
        int basicWidth = bitmap.getWidth() / columns;
        int basicHeight = bitmap.getHeight() / rows;
        int index = 0;
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                Bitmap subBitmap = createSubBitmap(bitmap, (int) (x * basicWidth) + offsetX, (int) (y * basicHeight) + offsetY, basicWidth, basicHeight);
                frames[index++] = subBitmap;
            }
        }
        return frames;
    }
}
