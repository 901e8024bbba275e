/*
 * Loads a three-layer tile grid from a key=value text map file, draws the layers around a
 * scrolling camera, spawns game objects the first time their spawn tiles come near the view, and
 * answers collision lookups for points on layer 1. loadMap must run first. It fills the id
 * category lists, the static map size, tileLayers and the static tileUsed grid that the drawing,
 * lookup and reset methods read. Each frame, updateScroll moves cameraX and cameraY and shifts the
 * current level to match, then drawAllLayers or drawParallaxLayer walks the visible cells. Each
 * cell is either drawn through drawTile or handed to ObjectSpawner and flagged in tileUsed. Cells
 * are 48 pixels square, and the view tests use an 800 by 480 area.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Log2;
import com.taltavik.platform.TextFileLoader;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Per-map tile data and camera state live on the instance, while map size, frameDelta and the
 * used-tile grid are static and so shared by every TileMap.
 */
public class TileMap {

  /**
   * Width of the loaded map in tiles, set by loadMap and read by every bounds check; zero until a
   * map is loaded and after either static reset.
   */
  public static int mapWidthTiles = 0;
  public static int mapHeightTiles = 0;
  /**
   * Equal to mapHeightTiles times 48 after loadMap; resetStaticState clears it but
   * resetStaticSizes leaves it.
   */
  public static int mapPixelHeight; // Map dimensions in pixels
  public static int mapPixelWidth; // Map dimensions in pixels
  /**
   * drawTileLayer tests this list after the tileIndexMap check, so an id that is also a
   * tileIndexMap key only reaches this list when that first check fails.
   */
  public int[] spawnTileIds; // array of IDs of tiles that spawn objects and enemies
  public int[] groundTileIds;
  /**
   * drawTileLayer consults these so a push tile sitting just left of a used cell is still drawn.
   */
  public int[] pushTileIds;
  public int[] spriteTileIds;

  public int[] backgroundTileIds;

  /**
   * drawTileLayer only asks whether an id is a key here; the values, which count up from 0 to 150
   * in insertion order, are not read in this class.
   */
  private Hashtable<Integer, Integer> tileIndexMap;
  /**
   * Top-left of the view in map pixels; updateScroll clamps it against the map's right and left
   * edges, and the lookups add it to camera-relative points.
   */
  public float cameraX; // Offset of tileLayers inside the level
  /**
   * Vertical counterpart of cameraX, advanced by scrollSpeed and clamped between 0 and the map
   * pixel height minus 480.
   */
  public float cameraY;
  /**
   * Same value as mapPixelWidth but held per instance; loadMap and both reset methods set it
   * again.
   */
  public int levelPixelWidth;
  public int levelPixelHeight;
  // Actual tile data, stored in the following structure: first index selects the layer,
  // second index selects the row, third index selects the column.
  public int[][][] tileLayers;
  /**
   * Recomputed by updateParallax before every draw, so values written from elsewhere do not last
   * past the next draw.
   */
  public int parallaxSpanX; // Parallax bitmap draw bounds
  public int parallaxSpanY;
  public int parallaxOffsetX; // Parallax bitmap draw bounds offset
  public int parallaxOffsetY;
  /**
   * While below 125, drawTileLayer lets tileIndexMap ids spawn even when their cell is on screen;
   * loadMap and both reset methods set it back to 0.
   */
  public int spawnCounter;
  /**
   * Read through isNoneTile; 17 and 18 also appear in breakableTileIds, so the categories are not
   * exclusive.
   */
  public int[] noneTileIds;
  /**
   * These lists are rebuilt by initTileIdLists on each loadMap and queried with
   * MathTables.contains.
   */
  public int[] solidTileIds; // Collision values of different tile types
  public int[] hazardTileIds;
  public int[] specialSolidTileIds;
  public int[] keyTileIds;
  public int[] itemTileIds;
  public int[] pickupTileIds;
  public int[] breakableTileIds;
  public int[] platformTileIds;
  /**
   * Pixels added to cameraY on each updateScroll; updateScroll zeroes it at the top edge and trims
   * it at the bottom edge.
   */
  public float scrollSpeed = 0.0f;

  /**
   * Clears all static map state including tileUsed, so no TileMap can draw or look up cells until
   * loadMap runs again; resetStaticSizes clears less.
   */
  public static void resetStaticState() {
    frameDelta = 0;
    mapPixelHeight = 0;
    mapPixelWidth = 0;
    tileUsed = null;
    mapWidthTiles = 0;
    mapHeightTiles = 0;
  }

  /**
   * Map size comes from the file read by loadMap, not from these arguments; only the index table
   * is built here.
   */
  public TileMap(int width, int height) {

    this.initTileIndexMap();
  }

  /**
   * The null check keeps the first table, so repeated calls build nothing new; each key is a map
   * tile id and each value a running index.
   */
  private void initTileIndexMap() {
    if (this.tileIndexMap == null) {
      this.tileIndexMap = new Hashtable<Integer, Integer>();
      this.tileIndexMap.put(167, 0);
      this.tileIndexMap.put(168, 1);
      this.tileIndexMap.put(192, 2);
      this.tileIndexMap.put(309, 3);
      this.tileIndexMap.put(191, 4);
      this.tileIndexMap.put(308, 5);
      this.tileIndexMap.put(215, 6);
      this.tileIndexMap.put(216, 7);
      this.tileIndexMap.put(150, 8);
      this.tileIndexMap.put(159, 9);
      this.tileIndexMap.put(160, 10);

      this.tileIndexMap.put(352, 11);

      this.tileIndexMap.put(136, 12);
      this.tileIndexMap.put(144, 13);
      this.tileIndexMap.put(176, 14);
      this.tileIndexMap.put(175, 15);
      this.tileIndexMap.put(222, 16);
      this.tileIndexMap.put(223, 17);
      this.tileIndexMap.put(224, 18);
      this.tileIndexMap.put(360, 19);
      this.tileIndexMap.put(183, 20);
      this.tileIndexMap.put(184, 21);
      this.tileIndexMap.put(344, 22);
      this.tileIndexMap.put(320, 23);
      this.tileIndexMap.put(359, 24);
      this.tileIndexMap.put(351, 25);

      this.tileIndexMap.put(190, 26);

      this.tileIndexMap.put(151, 27);
      this.tileIndexMap.put(152, 28);
      this.tileIndexMap.put(306, 29);
      this.tileIndexMap.put(305, 30);
      this.tileIndexMap.put(158, 31);
      this.tileIndexMap.put(45, 32);

      this.tileIndexMap.put(44, 33);

      this.tileIndexMap.put(166, 34);
      this.tileIndexMap.put(311, 35);
      this.tileIndexMap.put(310, 36);

      this.tileIndexMap.put(12, 37);
      this.tileIndexMap.put(206, 38);
      this.tileIndexMap.put(207, 39);
      this.tileIndexMap.put(208, 40);

      this.tileIndexMap.put(1, 41);
      this.tileIndexMap.put(10, 42);
      this.tileIndexMap.put(29, 43);
      this.tileIndexMap.put(28, 44);
      this.tileIndexMap.put(30, 45);
      this.tileIndexMap.put(33, 46);
      this.tileIndexMap.put(26, 47);
      this.tileIndexMap.put(27, 48);
      this.tileIndexMap.put(31, 49);
      this.tileIndexMap.put(32, 50);
      this.tileIndexMap.put(25, 51);
      this.tileIndexMap.put(2, 52);
      this.tileIndexMap.put(4, 53);
      this.tileIndexMap.put(5, 54);
      this.tileIndexMap.put(6, 55);
      this.tileIndexMap.put(9, 56);
      this.tileIndexMap.put(13, 57);
      this.tileIndexMap.put(7, 58);

      this.tileIndexMap.put(46, 59);
      this.tileIndexMap.put(47, 60);
      this.tileIndexMap.put(51, 61);
      this.tileIndexMap.put(52, 62);

      this.tileIndexMap.put(58, 63);
      this.tileIndexMap.put(59, 64);
      this.tileIndexMap.put(60, 65);
      this.tileIndexMap.put(61, 66);
      this.tileIndexMap.put(63, 67);
      this.tileIndexMap.put(65, 68);

      this.tileIndexMap.put(15, 69);

      this.tileIndexMap.put(16, 70);
      this.tileIndexMap.put(62, 71);

      this.tileIndexMap.put(318, 72);
      this.tileIndexMap.put(319, 73);

      this.tileIndexMap.put(174, 74);
      this.tileIndexMap.put(182, 75);
      this.tileIndexMap.put(8, 76);
      this.tileIndexMap.put(34, 77);
      this.tileIndexMap.put(17, 78);
      this.tileIndexMap.put(18, 79);
      this.tileIndexMap.put(307, 80);
      this.tileIndexMap.put(120, 81);

      this.tileIndexMap.put(112, 82);
      this.tileIndexMap.put(37, 83);
      this.tileIndexMap.put(36, 84);

      this.tileIndexMap.put(198, 85);

      this.tileIndexMap.put(200, 86);

      this.tileIndexMap.put(199, 87);

      this.tileIndexMap.put(53, 88);

      this.tileIndexMap.put(54, 89);
      this.tileIndexMap.put(55, 90);
      this.tileIndexMap.put(56, 91);

      this.tileIndexMap.put(273, 92);

      this.tileIndexMap.put(70, 93);

      this.tileIndexMap.put(38, 94);
      this.tileIndexMap.put(49, 95);
      this.tileIndexMap.put(50, 96);
      this.tileIndexMap.put(41, 97);
      this.tileIndexMap.put(42, 98);
      this.tileIndexMap.put(43, 99);

      this.tileIndexMap.put(80, 100);
      this.tileIndexMap.put(88, 101);
      this.tileIndexMap.put(96, 102);
      this.tileIndexMap.put(104, 103);

      this.tileIndexMap.put(275, 104);
      this.tileIndexMap.put(276, 105);
      this.tileIndexMap.put(278, 106);
      this.tileIndexMap.put(270, 107);
      this.tileIndexMap.put(251, 108);
      this.tileIndexMap.put(277, 109);
      this.tileIndexMap.put(253, 110);

      this.tileIndexMap.put(66, 111);
      this.tileIndexMap.put(73, 112);
      this.tileIndexMap.put(69, 113);
      this.tileIndexMap.put(67, 114);
      this.tileIndexMap.put(75, 115);
      this.tileIndexMap.put(76, 116);
      this.tileIndexMap.put(77, 117);

      this.tileIndexMap.put(68, 118);
      this.tileIndexMap.put(71, 119);
      this.tileIndexMap.put(78, 120);
      this.tileIndexMap.put(72, 121);

      this.tileIndexMap.put(327, 122);
      this.tileIndexMap.put(326, 123);
      this.tileIndexMap.put(325, 124);

      this.tileIndexMap.put(332, 125);

      this.tileIndexMap.put(333, 126);

      this.tileIndexMap.put(335, 127);
      this.tileIndexMap.put(334, 128);

      this.tileIndexMap.put(64, 129);
      this.tileIndexMap.put(79, 130);
      this.tileIndexMap.put(74, 131);

      this.tileIndexMap.put(312, 132);

      this.tileIndexMap.put(11, 133);
      this.tileIndexMap.put(328, 134);
      this.tileIndexMap.put(336, 135);
      this.tileIndexMap.put(368, 136);

      this.tileIndexMap.put(321, 137);
      this.tileIndexMap.put(19, 138);
      this.tileIndexMap.put(20, 139);
      this.tileIndexMap.put(21, 140);

      this.tileIndexMap.put(22, 141);
      this.tileIndexMap.put(23, 142);

      this.tileIndexMap.put(24, 143);

      this.tileIndexMap.put(322, 144);
      this.tileIndexMap.put(330, 145);
      this.tileIndexMap.put(331, 146);
      this.tileIndexMap.put(323, 147);
      this.tileIndexMap.put(329, 148);
      this.tileIndexMap.put(40, 149);
      this.tileIndexMap.put(39, 150);
    }
  }

  /**
   * Reads the map text, takes the size from the first width= and height= entries, counts [layer]
   * headers, then parses that many comma-separated grids row by row into tileLayers. Each parsed
   * id is also passed to Assets.loadTile. Its tileUsed flag starts false.
   */
  public void loadMap(String path) {
    this.spawnCounter = 0;

    // The category lists exist only after this call, so isSolidTile and the other tests need a
    // loadMap first.
    this.initTileIdLists();
    String jsonString = null;
    try {
      // On IOException the trace is printed and jsonString stays null, so the indexOf below throws
      // NullPointerException.
      jsonString = TextFileLoader.readText(path);
    } catch (IOException e) {
      e.printStackTrace();
    }

    // ----locate and store map width
    int loc = jsonString.indexOf("width=") + 6;
    // The value runs from just after width= up to one character before the next newline; for a
    // line ending in a carriage return and newline, width=40 gives 40.
    TileMap.mapWidthTiles =
        Integer.parseInt(jsonString.substring(loc, jsonString.indexOf("\n", loc) - 1));
    // ----locate and store map height

    loc = jsonString.indexOf("height=") + 7;
    TileMap.mapHeightTiles =
        Integer.parseInt(jsonString.substring(loc, jsonString.indexOf("\n", loc) - 1));
    // Pixel sizes use 48 pixels per tile, so a 20-row map is 960 pixels tall.
    TileMap.mapPixelHeight = TileMap.mapHeightTiles * 48;
    TileMap.mapPixelWidth = TileMap.mapWidthTiles * 48;

    // ----allocate appropriate data array size based on number of layers in the map file
    int layerCount = 0;
    int position = -1;
    // Searching from position + 1 moves past the previous match, so each [layer] header is counted
    // exactly once.
    while ((position = jsonString.indexOf("[layer]", position + 1)) != -1) {
      layerCount++;
    }
    // checkLayerCount only prints a trace when the count is not 3, so loading goes on with
    // whatever count was found.
    this.checkLayerCount(layerCount);
    this.tileLayers = new int[layerCount][TileMap.mapHeightTiles][TileMap.mapWidthTiles];
    // Keeps track of used tiles so one tile does not create multiple objects
    TileMap.tileUsed =
        new boolean[layerCount][TileMap.mapHeightTiles][TileMap.mapWidthTiles];

    // ----store tile ids in the map, locate data= string and convert values after it to integer
    // data
    int seek = 0;
    // seek carries across layers and rows, so each data= search starts after the previous layer's
    // values.
    for (int i = 0; i < layerCount; i++) {
      // skip the "data=" key plus two more characters
      seek = jsonString.indexOf("data=", seek) + 5 + 2;
      for (int j = 0; j < TileMap.mapHeightTiles; j++) {
        for (int k = 0; k < TileMap.mapWidthTiles; k++) {
          // When the next comma is missing or more than 9 characters away, the value instead ends
          // one character before the next newline, the same cut used for width= and height=.
          int index = jsonString.indexOf(",", seek);
          if (index == -1 || index - seek > 9) {
            // identify next comma, if jump is too far, use enter symbol instead
            index = jsonString.indexOf("\n", seek) - 1;
          }

          // trim drops the line break that sits at seek when the previous value ended its line
          // with a comma.
          String id = jsonString.substring(seek, index).trim();
          this.tileLayers[i][j][k] = Integer.parseInt(id);
          TileMap.tileUsed[i][j][k] = false;
          // Steps past the comma, or onto the newline in the fallback case, so the next search
          // starts after this value.
          index++;
          // --------Assets loading
          Assets.loadTile(this.tileLayers[i][j][k]);

          seek = index;
        }
      }
    }

    // A freshly loaded map starts with the view at its top-left corner.
    this.cameraX = 0;
    this.cameraY = 0;
    this.levelPixelWidth = TileMap.mapWidthTiles * 48;
    this.levelPixelHeight = TileMap.mapHeightTiles * 48;
  }

  /**
   * Warns through a printed stack trace when the layer count is not 3; it neither throws to the
   * caller nor changes the count.
   */
  private void checkLayerCount(int layerCount) {


    if (layerCount != 3) {
      try {
        throw new Exception("MAP NEEDS 3 LAYERS");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  }

  /**
   * Last delta passed to updateScroll, shared statically; both static reset methods set it to 0.
   */
  public static float frameDelta = 0;

  /**
   * Moves the camera right by delta and down by scrollSpeed, clamps it to the map, then shifts
   * GamePlayView.currentLevel. Horizontal level scrolling happens only when cameraX needed no
   * clamp, while the vertical level scroll uses scrollSpeed as adjusted by the clamps.
   */
  public void updateScroll(float delta) {
    TileMap.frameDelta = delta;
    this.cameraX += delta;
    // prevCameraY lets the bottom clamp turn scrollSpeed into the distance actually moved this
    // frame.
    float prevCameraY = this.cameraY;
    this.cameraY += this.scrollSpeed;
      // Hitting the top stops vertical scrolling; scrollSpeed stays 0 until something else sets
      // it.
      if (this.cameraY < 0) {
        this.scrollSpeed = 0;
        this.cameraY = 0;
      }

      // With a 960-pixel-tall map the lowest cameraY is 480. From 470 with scrollSpeed 20 the
      // camera reaches 490, is set back to 480, and scrollSpeed becomes 10, so the level moves 10.
      // The next call reaches 490 again and scrollSpeed drops to 0.
      if (this.cameraY + 480 > TileMap.mapHeightTiles * 48) {
        this.cameraY = TileMap.mapHeightTiles * 48 - 480;
        this.scrollSpeed = this.cameraY - prevCameraY;

      }

      // When a clamp applies, the level is not scrolled horizontally this frame, even if the
      // camera moved part of delta before reaching the edge.
      if (this.cameraX + 800 > TileMap.mapWidthTiles * 48) {
        this.cameraX = TileMap.mapWidthTiles * 48 - 800;
      } else if (this.cameraX < 0) {
        this.cameraX = 0;
      } else {
        GamePlayView.currentLevel.scrollBy(delta, 0.0f);
      }


    // Runs every call, after the clamps above have adjusted scrollSpeed.
    GamePlayView.currentLevel.scrollBy(0.0f, this.scrollSpeed);


  }

  /**
   * Draws layer 2 first and layer 0 last; the batch draws in call order, so layer 0 lands on top.
   */
  public void drawAllLayers(PolygonSpriteBatch polygonSpriteBatch) {
    this.updateParallax();
    this.drawTileLayer(polygonSpriteBatch, this.parallaxOffsetX, this.parallaxOffsetY,
        this.parallaxSpanX, this.parallaxSpanY, 2);

    this.drawTileLayer(polygonSpriteBatch, this.parallaxOffsetX, this.parallaxOffsetY,
        this.parallaxSpanX, this.parallaxSpanY, 1);
    this.drawTileLayer(polygonSpriteBatch, this.parallaxOffsetX, this.parallaxOffsetY,
        this.parallaxSpanX, this.parallaxSpanY, 0);
  }

  /**
   * Sets a draw area starting 240 pixels left of and 144 pixels above the view, spanning 1280 by
   * 768 pixels at gameSpeed 1; a gameSpeed of 2 halves the spans to 640 by 384. The offsets are
   * whole tiles, minus 5 and minus 3, so drawTileLayer's offset / 48 * 48 keeps them exact.
   */
  private void updateParallax() {
    this.parallaxOffsetX = -(int) (800 * 0.3f);
    this.parallaxOffsetY = -(int) (480 * 0.3f);
    this.parallaxSpanX =
        (int) ((800 + 800 * 0.6f) / GamePlayView.gameSpeed);
    this.parallaxSpanY =
        (int) ((480 + 480 * 0.6f) / GamePlayView.gameSpeed);
  }

  /**
   * Draws a single layer using the same parallax area that drawAllLayers uses.
   */
  public void drawParallaxLayer(PolygonSpriteBatch batch, int layer) {
    this.updateParallax();
    this.drawTileLayer(batch, this.parallaxOffsetX, this.parallaxOffsetY, this.parallaxSpanX,
        this.parallaxSpanY, layer);
  }


  /**
   * Walks the cells covering the area given by the offsets and spans, left to right and top to
   * bottom. Each in-map cell is either spawned, triggered or drawn via drawTile. Cells that spawn
   * or trigger are not drawn, and the tileUsed flags they set stop them acting twice.
   */
  public void drawTileLayer(PolygonSpriteBatch polygonSpriteBatch, int offsetX, int offsetY,
      int spanX, int spanY, int layer) {
    // Calculate draw bounds on-screen (from coordinates X and width to coordinates selections)
    int drawBoundX = (int) this.cameraX % 48 * -1 + offsetX / 48 * 48;
    // One extra column is added when the first is partly hidden; with spanX 1280 the row runs from
    // -244 up to but not including 1084.
    int drawBoundWidth = drawBoundX + spanX + (drawBoundX == 0 ? 0 : 48);
    int tileIdX = (int) this.cameraX / 48 + offsetX / 48;
    int drawBoundY = (int) this.cameraY % 48 * -1 + offsetY / 48 * 48;
    int drawBoundHeight = drawBoundY + spanY + (drawBoundY == 0 ? 0 : 48);
    // tileIdY starts at row cameraY / 48 plus the offset in rows and grows by one for each 48
    // pixels of positionY.
    int tileIdY = (int) this.cameraY / 48 + offsetY / 48;

    int positionY = drawBoundY;
    while (positionY < drawBoundHeight) {

      int positionX = drawBoundX;
      // The column index restarts for every row, while tileIdY keeps counting down the rows.
      tileIdX = (int) this.cameraX / 48 + offsetX / 48;

      while (positionX < drawBoundWidth) {

        // Cells outside the map in either direction are skipped without drawing, but positionX
        // still advances so later columns keep their screen place.
        if (tileIdX < 0) { // array index smaller than zero coming from negative camera
          // position
          tileIdX += 1;
        } else if (tileIdX >= TileMap.mapWidthTiles) {
          tileIdX += 1;
        } else if (tileIdY >= TileMap.mapHeightTiles) {
          tileIdX += 1;
        } else if (tileIdY < 0) {
          tileIdX += 1;
        }

        else if (TileMap.tileUsed[layer][tileIdY][tileIdX]) {


          // Redraw a push tile lying left of a used tile
          if (tileIdX != 0
              && MathTables.contains(
              this.pushTileIds,
              this.tileLayers[layer][tileIdY][tileIdX - 1])) {
            // The left neighbour's image is drawn at this used cell's screen position, because
            // positionX belongs to the current column.
            this.drawTile(polygonSpriteBatch, positionX, positionY, layer, tileIdX - 1, tileIdY);
          }
          tileIdX += 1;
        } else {
          // tileIndexMap ids act when not yet used and either off the view or while spawnCounter
          // is below 125. An on-screen id after that falls through to the branches below and, if
          // none matches, to drawTile.
          if (this.tileIndexMap.containsKey(this.tileLayers[layer][tileIdY][tileIdX])
              && !TileMap.tileUsed[layer][tileIdY][tileIdX]
              && (this.isOffscreen(offsetX, offsetY, tileIdX, tileIdY)
                || this.spawnCounter < 125)) {
             // Tiles 39 and 40 act only while the cell's bottom-right corner lies strictly inside
             // the 800 by 480 view. Only 39 has a case, so 40 never gets its flag set here and is
             // checked again on later passes.
             if (this.tileLayers[layer][tileIdY][tileIdX] == 40
                  || this.tileLayers[layer][tileIdY][tileIdX] == 39) {
                if (positionX + 48 > 0
                    && positionX + 48 < 800
                    && positionY + 48 > 0
                    && positionY + 48 < 480) {
                  switch (this.tileLayers[layer][tileIdY][tileIdX]) {
                    case 39:
                      Player.triggerTileVisible = true;
                      TileMap.tileUsed[layer][tileIdY][tileIdX] = true;
                      break;
                  }
                }
              } else {
                // Tile 150 is handed to ObjectSpawner without setting its tileUsed flag, so it is
                // passed again on every pass that reaches this branch.
                if(this.tileLayers[layer][tileIdY][tileIdX] == 150) {
                  ObjectSpawner.createObject(this.tileLayers[layer][tileIdY][tileIdX], tileIdY, tileIdX, layer);
                } else {
                  // Other tileIndexMap ids are logged, flagged used first and then created once.
                  Log2.info("IDD         " + this.tileLayers[layer][tileIdY][tileIdX]);
                  TileMap.tileUsed[layer][tileIdY][tileIdX] = true; // Mark this tile used
                  ObjectSpawner.createObject(this.tileLayers[layer][tileIdY][tileIdX], tileIdY, tileIdX, layer);
                }
              }
          } else if (MathTables.contains(this.spawnTileIds,
              this.tileLayers[layer][tileIdY][tileIdX])
              && !TileMap.tileUsed[layer][tileIdY][tileIdX]) {
            // spawnTileIds cells that get this far act only once they are inside the view, the
            // opposite of the off-screen rule above.
            if (!this.isOffscreen(offsetX, offsetY, tileIdX, tileIdY)) {
              TileMap.tileUsed[layer][tileIdY][tileIdX] = true; // Mark this tile used
              ObjectSpawner.createObject(this.tileLayers[layer][tileIdY][tileIdX], tileIdY, tileIdX, layer);
            }
          } else if (this.tileLayers[layer][tileIdY][tileIdX] == 274
              && !TileMap.tileUsed[layer][tileIdY][tileIdX]) {
            // Tile 274 fires once when it enters the view. The view is told the boss is reached,
            // genie music is paused if playing, and boss music replaces the second gameplay track.
            if (!this.isOffscreen(offsetX, offsetY, tileIdX, tileIdY)) {
              TileMap.tileUsed[layer][tileIdY][tileIdX] = true; // Mark this tile used
              GamePlayView.currentView.onBossTileReached();
              if (MusicManager.isGenieOn)
                MusicManager.pauseGenieMusic();
              MusicManager.loadBossMusic();
              MusicManager.stopGamePlayMusic2();
              MusicManager.playBossMusic();
            }

          } else {
            // Plain cells, including 0 and ids with no drawTile range, go to drawTile, which draws
            // nothing for ids it does not know.
            this.drawTile(polygonSpriteBatch, positionX, positionY, layer, tileIdX, tileIdY);
          }
          tileIdX += 1;
        }

        positionX += 48;
      }

      tileIdY += 1;
      positionY += 48;
    }
  }

  /**
   * Compares the cell's top-left pixel with the view rectangle, edges counting as on screen. With
   * cameraX 100, column 2 at x 96 is off screen even though it is partly visible, and column 3 at
   * 144 is on.
   */
  private boolean isOffscreen(int offsetX, int offsetY, int tileIdX, int tileIdY) {
    return (tileIdX * 48 < this.cameraX - 0)
        || (tileIdX * 48 > this.cameraX + 800)
        || (tileIdY * 48 < this.cameraY - 0)
        || (tileIdY * 48 > this.cameraY + 480);
  }

  /**
   * Picks an image array from the cell's id and subtracts an offset that skips the gaps between id
   * runs, so each array is indexed without holes. Ids 81-87 map to entries 0-6 and 89-95 to 7-13,
   * so 97 gives 97 - 83 = 14. Ids that match no branch draw nothing.
   */
  private void drawTile(PolygonSpriteBatch polygonSpriteBatch, int positionX, int positionY,
      int layer, int tileIdX, int tileIdY) {

    if (this.tileLayers[layer][tileIdY][tileIdX] >= 81
        && this.tileLayers[layer][tileIdY][tileIdX] <= 87) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles81To111[this.tileLayers[layer][tileIdY][tileIdX] - 81],
          positionX, positionY + 0);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 89
        && this.tileLayers[layer][tileIdY][tileIdX] <= 95) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles81To111[this.tileLayers[layer][tileIdY][tileIdX] - 82],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 97
        && this.tileLayers[layer][tileIdY][tileIdX] <= 103) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles81To111[this.tileLayers[layer][tileIdY][tileIdX] - 83],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 105
        && this.tileLayers[layer][tileIdY][tileIdX] <= 111) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles81To111[this.tileLayers[layer][tileIdY][tileIdX] - 84],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] == 271) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles271To280[0], positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] == 272) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles271To280[1], positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] == 279) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles271To280[2], positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] == 280) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles271To280[3], positionX, positionY);
    }
    else if (this.tileLayers[layer][tileIdY][tileIdX] >= 113
        && this.tileLayers[layer][tileIdY][tileIdX] <= 119) {
      // The 113 group works the same way: 113-119 are 0-6, 121-127 are 7-13, 129-135 are 14-20 and
      // 137-143 are 21-27.
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles113To143[this.tileLayers[layer][tileIdY][tileIdX] - 113],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 121
        && this.tileLayers[layer][tileIdY][tileIdX] <= 127) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles113To143[this.tileLayers[layer][tileIdY][tileIdX] - 114],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 129
        && this.tileLayers[layer][tileIdY][tileIdX] <= 135) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles113To143[this.tileLayers[layer][tileIdY][tileIdX] - 115],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 137
        && this.tileLayers[layer][tileIdY][tileIdX] <= 143) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles113To143[this.tileLayers[layer][tileIdY][tileIdX] - 116],
          positionX, positionY);
    }
    else if (this.tileLayers[layer][tileIdY][tileIdX] >= 145
        && this.tileLayers[layer][tileIdY][tileIdX] <= 149) {
      // Runs of five here: 145-149 are entries 0-4, 153-157 are 5-9, 161-165 are 10-14 and 169-173
      // are 15-19.
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles145To173[this.tileLayers[layer][tileIdY][tileIdX] - 145],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 153
        && this.tileLayers[layer][tileIdY][tileIdX] <= 157) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles145To173[this.tileLayers[layer][tileIdY][tileIdX] - 148],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 161
        && this.tileLayers[layer][tileIdY][tileIdX] <= 165) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles145To173[this.tileLayers[layer][tileIdY][tileIdX] - 151],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 169
        && this.tileLayers[layer][tileIdY][tileIdX] <= 173) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles145To173[this.tileLayers[layer][tileIdY][tileIdX] - 154],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 177
        && this.tileLayers[layer][tileIdY][tileIdX] <= 181) {
      // 177-181 are entries 0-4, 185-189 are 5-9, 193-197 are 10-14 and 201-205 are 15-19.
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles177To205[this.tileLayers[layer][tileIdY][tileIdX] - 177],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 185
        && this.tileLayers[layer][tileIdY][tileIdX] <= 189) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles177To205[this.tileLayers[layer][tileIdY][tileIdX] - 180],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 193
        && this.tileLayers[layer][tileIdY][tileIdX] <= 197) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles177To205[this.tileLayers[layer][tileIdY][tileIdX] - 183],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 201
        && this.tileLayers[layer][tileIdY][tileIdX] <= 205) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles177To205[this.tileLayers[layer][tileIdY][tileIdX] - 186],
          positionX, positionY);
    }
    else if (this.tileLayers[layer][tileIdY][tileIdX] >= 209
        && this.tileLayers[layer][tileIdY][tileIdX] <= 213) {
      // 209-213 are entries 0-4, 217-221 are 5-9, 225-229 are 10-14, 233-237 are 15-19 and 241-245
      // are 20-24.
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles209To245[this.tileLayers[layer][tileIdY][tileIdX] - 209],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 217
        && this.tileLayers[layer][tileIdY][tileIdX] <= 221) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles209To245[this.tileLayers[layer][tileIdY][tileIdX] - 212],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 225
        && this.tileLayers[layer][tileIdY][tileIdX] <= 229) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles209To245[this.tileLayers[layer][tileIdY][tileIdX] - 215],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 233
        && this.tileLayers[layer][tileIdY][tileIdX] <= 237) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles209To245[this.tileLayers[layer][tileIdY][tileIdX] - 218],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 241
        && this.tileLayers[layer][tileIdY][tileIdX] <= 245) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles209To245[this.tileLayers[layer][tileIdY][tileIdX] - 221],
          positionX, positionY);
    }
    else if (this.tileLayers[layer][tileIdY][tileIdX] >= 230
        && this.tileLayers[layer][tileIdY][tileIdX] <= 231) {
      // 230 and 231 fall between the 225 and 233 runs, so no earlier branch catches them.
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles230To231[this.tileLayers[layer][tileIdY][tileIdX] - 230],
          positionX, positionY);
    }
    else if (this.tileLayers[layer][tileIdY][tileIdX] >= 337
        && this.tileLayers[layer][tileIdY][tileIdX] <= 342) {
      // 337-342 are entries 0-5, 345-350 are 6-11 and 353-358 are 12-17.
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles337To358[this.tileLayers[layer][tileIdY][tileIdX] - 337],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 345
        && this.tileLayers[layer][tileIdY][tileIdX] <= 350) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles337To358[this.tileLayers[layer][tileIdY][tileIdX] - 339],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 353
        && this.tileLayers[layer][tileIdY][tileIdX] <= 358) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles337To358[this.tileLayers[layer][tileIdY][tileIdX] - 341],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 315
        && this.tileLayers[layer][tileIdY][tileIdX] <= 317) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles315To317[this.tileLayers[layer][tileIdY][tileIdX] - 315],
          positionX, positionY);
    }
    else if (this.tileLayers[layer][tileIdY][tileIdX] == 324) {
      // Only id 324 reaches here, so the index is always 0.
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles324[this.tileLayers[layer][tileIdY][tileIdX] - 324],
          positionX, positionY);
    }

    else if (this.tileLayers[layer][tileIdY][tileIdX] >= 249
        && this.tileLayers[layer][tileIdY][tileIdX] <= 250) {
      // 249-250 are entries 0-1 and 257-269 are 2-14.
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles249To269[this.tileLayers[layer][tileIdY][tileIdX] - 249],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 257
        && this.tileLayers[layer][tileIdY][tileIdX] <= 269) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles249To269[this.tileLayers[layer][tileIdY][tileIdX] - 255],
          positionX, positionY);

    }
    else if (this.tileLayers[layer][tileIdY][tileIdX] >= 361
        && this.tileLayers[layer][tileIdY][tileIdX] <= 367) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles361To367[this.tileLayers[layer][tileIdY][tileIdX] - 361],
          positionX, positionY);
    }

    else if (this.tileLayers[layer][tileIdY][tileIdX] >= 238
        && this.tileLayers[layer][tileIdY][tileIdX] <= 240) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles238To240[this.tileLayers[layer][tileIdY][tileIdX] - 238],
          positionX, positionY);
    }
    else if (this.tileLayers[layer][tileIdY][tileIdX] >= 246
        && this.tileLayers[layer][tileIdY][tileIdX] <= 248) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles246To248[this.tileLayers[layer][tileIdY][tileIdX] - 246],
          positionX, positionY);
    }
    else if (this.tileLayers[layer][tileIdY][tileIdX] >= 254
        && this.tileLayers[layer][tileIdY][tileIdX] <= 256) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles254To256[this.tileLayers[layer][tileIdY][tileIdX] - 254],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 281
        && this.tileLayers[layer][tileIdY][tileIdX] <= 296) {
      // The remaining ranges are contiguous, so each offset is simply the range's first id.
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles281To296[this.tileLayers[layer][tileIdY][tileIdX] - 281],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 297
        && this.tileLayers[layer][tileIdY][tileIdX] <= 298) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles297To298[this.tileLayers[layer][tileIdY][tileIdX] - 297],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 299
        && this.tileLayers[layer][tileIdY][tileIdX] <= 300) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles299To300[this.tileLayers[layer][tileIdY][tileIdX] - 299],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 301
        && this.tileLayers[layer][tileIdY][tileIdX] <= 302) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles301To302[this.tileLayers[layer][tileIdY][tileIdX] - 301],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 303
        && this.tileLayers[layer][tileIdY][tileIdX] <= 304) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles303To304[this.tileLayers[layer][tileIdY][tileIdX] - 303],
          positionX, positionY);
    } else if (this.tileLayers[layer][tileIdY][tileIdX] >= 313
        && this.tileLayers[layer][tileIdY][tileIdX] <= 314) {
      Bitmap.drawBitmap(polygonSpriteBatch, Assets.tiles313To314[this.tileLayers[layer][tileIdY][tileIdX] - 313],
          positionX, positionY);
    }
  }

  /**
   * Scans layer 1 from the cell containing (startX, startY) across spanX by spanY pixels. It
   * returns the first cell holding tileId as an offset from that start point, or null if none
   * matches. For startX 100 the first column sits at -4, so a match in column 3 returns x 44,
   * which is 3 * 48 - 100.
   */
  public Vector32 findTilePosition(int startX, int startY, int spanX, int spanY, int tileId) {
    // Calculate draw bounds on-screen (from coordinates X and width to coordinates selections)
    int drawBoundX = startX / 48;
    drawBoundX = (startX % 48) * -1;
    int drawBoundWidth = drawBoundX + spanX + (drawBoundX == 0 ? 0 : 48);
    int tileIdY = startY / 48;
    int drawBoundY = startY % 48 * -1;
    int drawBoundHeight = drawBoundY + spanY + (drawBoundY == 0 ? 0 : 48);

    // Rows go top to bottom and columns left to right, so the topmost, then leftmost, match wins.
    while (drawBoundY < drawBoundHeight) {
      int tileIdX = startX / 48;
      int positionX = drawBoundX;
      while (positionX < drawBoundWidth) {
        if (this.tileLayers[1][tileIdY][tileIdX] == tileId) {
          return new Vector32(positionX, drawBoundY);
        }

        tileIdX += 1;
        positionX += 48;
      }
      tileIdY += 1;
      drawBoundY += 48;
    }

    return null;
  }

  /**
   * One flag per cell, shared statically by drawing and the reset methods. It is set once a cell
   * has spawned or triggered and cleared by loadMap and the layer resets. releaseLayers and
   * resetStaticState set it to null.
   */
  public static boolean[][][] tileUsed;

  /**
   * Clears every used flag on one layer, so all its spawns can fire again, and returns the camera
   * and spawnCounter to their start state; tileUsed must already be allocated by loadMap.
   */
  public void resetLayer(int layer) {
    for (int j = 0; j < TileMap.mapHeightTiles; j++) {
      for (int k = 0; k < TileMap.mapWidthTiles; k++) {
        TileMap.tileUsed[layer][j][k] = false;
      }
    }
    this.cameraX = 0;
    this.cameraY = 0;
    this.levelPixelWidth = TileMap.mapWidthTiles * 48;
    this.levelPixelHeight = TileMap.mapHeightTiles * 48;
    this.spawnCounter = 0;
  }

  /**
   * Same as resetLayer, except that cells whose id is in pickupTileIds, read through
   * GamePlayView.tileMap, keep whatever flag they had.
   */
  public void resetLayerExceptItems(int layer) {
    for (int j = 0; j < TileMap.mapHeightTiles; j++) {
      for (int k = 0; k < TileMap.mapWidthTiles; k++) {
        if (MathTables.contains(
            GamePlayView.tileMap.pickupTileIds,
            this.tileLayers[layer][j][k])) {

        } else {
          TileMap.tileUsed[layer][j][k] = false;
        }
      }
    }
    this.cameraX = 0;
    this.cameraY = 0;
    this.levelPixelWidth = TileMap.mapWidthTiles * 48;
    this.levelPixelHeight = TileMap.mapHeightTiles * 48;
    this.spawnCounter = 0;
  }

  /**
   * Looks up the tile with id 3 on layer 1 at a position relative to the camera.
   *
   * @param x X coordinate relative to the camera.
   * @param y Y coordinate relative to the camera.
   */
  public TileInfo2 getCellAt(int x, int y) {
    TileInfo2 tileAt = null;
    int xc = (int) this.cameraX + x;
    int yc = (int) this.cameraY + y;
    if (yc >= 0
        && yc < TileMap.mapHeightTiles * 48
        && xc >= 0
        && xc < TileMap.mapWidthTiles * 48
        && this.tileLayers[1][yc / 48][xc / 48] > 0
        && this.tileLayers[1][yc / 48][xc / 48] == 3) {
      tileAt = new TileInfo2();
      tileAt.tileId = this.tileLayers[1][yc / 48][xc / 48];
      // The position is returned relative to the camera: the cell's left edge minus cameraX.
      tileAt.position.x = (xc / 48) * 48 - this.cameraX;
      tileAt.position.y = (yc / 48) * 48 - this.cameraY;
    }
    return tileAt;
  }

  /**
   * Tries each position in order with getInteractableCell and returns the first hit; an empty
   * array or no hit gives null.
   */
  public TileInfo2 getFirstCellAlong(Vector32[] positions, boolean isAbsolute) {
    TileInfo2 tileAt = null;
    for (int i = 0; i < positions.length; i++) {
      tileAt = this.getInteractableCell((int) positions[i].x, (int) positions[i].y, isAbsolute);
      if (tileAt != null) {
        break;
      }
    }
    return tileAt;
  }

  /**
   * Looks up a solid, hazard or key tile on layer 1.
   *
   * @param x X coordinate of the position.
   * @param y Y coordinate of the position.
   */
  public TileInfo2 getCellAtFloat(float x, float y, boolean isAbsolute) {
    // Casting truncates toward zero, so -0.5 becomes 0 and passes the in-map check as column 0.
    return this.getInteractableCell((int) x, (int) y, isAbsolute);
  }

  /**
   * Looks up a solid, hazard or key tile on layer 1.
   *
   * @param x X coordinate, relative to the camera unless isAbsolute is set.
   * @param y Y coordinate, relative to the camera unless isAbsolute is set.
   */
  public TileInfo2 getInteractableCell(int x, int y, boolean isAbsolute) {
    TileInfo2 tileAt = null;
    // Relative points are shifted into map pixels first; the returned position is camera-relative
    // either way.
    if (!isAbsolute) {
      x += (int) this.cameraX;
      y += (int) this.cameraY;
    }
    if (y >= 0
        && y < TileMap.mapHeightTiles * 48
        && x >= 0
        && x < TileMap.mapWidthTiles * 48) {
      // Key tiles match without the > 0 test, while solid or hazard ids need a positive id. With
      // cameraX 100, x 10 becomes 110, which is column 2, and position.x is 96 - 100 = -4.
      if ((this.tileLayers[1][y / 48][x / 48] > 0
          && (this.isSolidTile(this.tileLayers[1][y / 48][x / 48])
          || this.isHazardTile(this.tileLayers[1][y / 48][x / 48])))
          || this.isKeyTile(this.tileLayers[1][y / 48][x / 48])) {

        tileAt = new TileInfo2();
        tileAt.tileId = this.tileLayers[1][y / 48][x / 48];
        tileAt.position.x = (x / 48) * 48 - this.cameraX;
        tileAt.position.y = (y / 48) * 48 - this.cameraY;
      }
    }
    return tileAt;
  }


  /**
   * Looks up a hazard or special solid tile on layer 1.
   *
   * @param point      Position, relative to the camera unless isAbsolute is set.
   * @param isAbsolute Whether the position is already in map coordinates.
   */
  public TileInfo2 getHazardCell(Vector32 point, boolean isAbsolute) {
    TileInfo2 tileAt = null;
    int x = (int) point.x;
    int y = (int) point.y;
    if (!isAbsolute) {
      x += (int) this.cameraX;
      y += (int) this.cameraY;
    }
    if (y >= 0
        && y < TileMap.mapHeightTiles * 48
        && x >= 0
        && x < TileMap.mapWidthTiles * 48) {
      // Only hazard or special-solid ids match, so a solid id such as 82 that is not in
      // specialSolidTileIds returns null here.
      if (this.tileLayers[1][y / 48][x / 48] > 0
          && (this.isHazardTile(this.tileLayers[1][y / 48][x / 48])
          || this.isSpecialSolidTile(this.tileLayers[1][y / 48][x / 48]))) {
        tileAt = new TileInfo2();
        tileAt.tileId = this.tileLayers[1][y / 48][x / 48];
        tileAt.position.x = (x / 48) * 48 - this.cameraX;
        tileAt.position.y = (y / 48) * 48 - this.cameraY;
      }
    }
    return tileAt;
  }

  /**
   * Same lookup pattern as getHazardCell with a wider set: key, hazard and special-solid ids plus
   * 17 and 18.
   */
  public TileInfo2 getTriggerCell(float xD, float yD, boolean isAbsolute) {
    TileInfo2 tileAt = null;
    int x = (int) xD;
    int y = (int) yD;
    if (!isAbsolute) {
      x += (int) this.cameraX;
      y += (int) this.cameraY;
    }
    if (y >= 0
        && y < TileMap.mapHeightTiles * 48
        && x >= 0
        && x < TileMap.mapWidthTiles * 48) {
      if (this.tileLayers[1][y / 48][x / 48] > 0
          && (this.isKeyTile(this.tileLayers[1][y / 48][x / 48])
          || this.isHazardTile(this.tileLayers[1][y / 48][x / 48])
          || this.tileLayers[1][y / 48][x / 48] == 17
          || this.tileLayers[1][y / 48][x / 48] == 18
          || this.isSpecialSolidTile(this.tileLayers[1][y / 48][x / 48]))) {
        tileAt = new TileInfo2();
        tileAt.tileId = this.tileLayers[1][y / 48][x / 48];
        tileAt.position.x = (x / 48) * 48 - this.cameraX;
        tileAt.position.y = (y / 48) * 48 - this.cameraY;
      }
    }
    return tileAt;
  }

  /**
   * Drops both grids, so every draw, lookup and reset method needs another loadMap before use.
   */
  public void releaseLayers() {
    TileMap.tileUsed = null;
    this.tileLayers = null;
  }

  /**
   * An id may sit in several lists, since each is tested on its own. For example, 345 is solid,
   * hazard and special solid, and 17 is both none and breakable.
   */
  private void initTileIdLists() {
    this.groundTileIds =
        new int[]{
            36,37,
            44,45,
            53,54,55,56,
            112,
            120,
            136,144,
            150,151,152,
            158,159,160,
            166,167,168,174,175,176,182,183,184,190,191,192,
            198,199,200,
            215,216,222,223,224,
            305,306,307,308,309,310,311,
            352,
            320,
            344,
            351,359, 360,
            30007,
            12,312,
        };

    this.noneTileIds =
        new int[]{
            1, 10, 17, 18, 206, 207, 208
        };

    this.itemTileIds =
        new int[]{
            25, 26, 27, 28, 29, 30,31,32,33
        };

    // A subset of itemTileIds; resetLayerExceptItems leaves these cells' flags as they are.
    this.pickupTileIds =
        new int[]{
            26, 27, 31,32
        };


    this.breakableTileIds =
        new int[]{
            2, 4, 5, 7, 9, 13, 17, 18,
            34, 46, 47,
            51, 52,
            58, 59, 60, 61, 63, 65,
            15, 16, 62,
            318, 319,
        };

    // getInteractableCell tests this list; ids 257-269 and 345-350 are also hazards.
    this.solidTileIds =
        new int[]{
            81, 82, 83, 84, 85, 86, 87,
            89, 95,
            113, 114, 115, 116, 117, 118, 119, 121,127,
            145, 146, 147, 148, 149, 153, 157,
            177, 178, 179, 180, 181, 185, 189,
            209, 210, 211, 212, 213,
            217, 218, 220, 225, 229,
            233, 237,
            230, 231, 345, 346, 347, 348, 349, 350,
            257, 258, 259, 260, 261, 262, 263, 264, 265, 266, 267, 268, 269,
            315, 316, 317,
            281, 282, 283, 284,285, 286, 287, 288,
            297, 298, 299, 300,301, 302, 303, 304,
            313, 314,
            271,
        };


    this.platformTileIds =
        new int[]{
            8,11,
            328, 336,
            273, 49,50,
            80, 88, 96, 104,
            20,21,22,23,24,19,
            275,276,278,277,
            270,
            251, 253,
            329,

            39,40,

        };

    this.spawnTileIds =
        new int[]{
            41, 42, 43
        };

    this.keyTileIds =
        new int[]{
            35
        };

    this.hazardTileIds =
        new int[]{
            218, 249, 250,
            257, 258, 259, 260, 261, 262, 263, 264,
            265, 266, 267, 268, 269, 90, 122, 154, 186,
            324,
            333, 334,
            335,
            345, 346, 347, 348, 349, 350,
        };

    // getHazardCell and getTriggerCell accept these. All but 241 and 221 are also in solidTileIds.
    this.specialSolidTileIds =
        new int[]{
            81, 89, 87,
            95, 113, 119,
            121,127, 145,
            149, 153, 157,
            177, 181, 185,
            189, 209, 217,
            225, 233,  230,
            231, 241, 213,
            221, 229,  237,
            297,298,299,300,301,302,303,304,
            313,314,
            315,316,317,
            350, 345

        };


    // drawTileLayer redraws these when they sit just left of a used cell.
    this.pushTileIds =
        new int[]{
            105, 106, 107, 108, 109, 110,
            137, 138, 139, 140, 141, 142,
            169, 170, 171, 172,
            201, 202, 203, 204,
            280,

        };

    this.spriteTileIds =
        new int[]{
            35,
            64,
            74,
            66, 67, 68, 69, 71, 78, 73, 75, 76, 77,
            6,
            72,
            79,
            50, 49,
            332,

            325, 326, 327, 333,  335, 334,
            321, 322, 330, 331, 323,

        };

    this.backgroundTileIds =
        new int[]{
            332, 333, 334,
        };


  }

  /**
   * Lighter than resetStaticState: leaves mapPixelWidth, mapPixelHeight and tileUsed as they were.
   */
  public static void resetStaticSizes() {
    TileMap.frameDelta = 0;
    TileMap.mapWidthTiles = 0;
    TileMap.mapHeightTiles = 0;
  }

  public boolean isNoneTile(int tileId) {
    return MathTables.contains(this.noneTileIds, tileId);
  }

  public boolean isSolidTile(int tileId) {
    return MathTables.contains(this.solidTileIds, tileId);
  }

  public boolean isHazardTile(int tileId) {
    return MathTables.contains(this.hazardTileIds, tileId);
  }

  public boolean isKeyTile(int tileId) {
    return MathTables.contains(this.keyTileIds, tileId);
  }

  /**
   * Private, unlike the other tests, and used only by the hazard and trigger lookups.
   */
  private boolean isSpecialSolidTile(int tileId) {
    return MathTables.contains(this.specialSolidTileIds, tileId);
  }

  /**
   * Counts the id over every layer and cell, duplicates included; tileLayers must have been
   * loaded.
   */
  public int countTileId(int id) {
    int count = 0;
    for (int i = 0; i < this.tileLayers.length; i++) {
      for (int j = 0; j < TileMap.mapHeightTiles; j++) {
        for (int k = 0; k < TileMap.mapWidthTiles; k++) {
          if (this.tileLayers[i][j][k] == id) {
            count++;
          }
        }
      }
    }
    return count;
  }

}
