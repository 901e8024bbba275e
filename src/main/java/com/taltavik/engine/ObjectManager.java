/*
 * Owns the game's actor lists and runs their per-tick update, removal, drawing and point lookups.
 * The lists are static, so every caller shares them, and each constructor call replaces all three
 * with empty lists. An actor asks to be removed by setting objectRemoved during its own update().
 * The loops then drop it and, in most cases, clear TileMap.tileUsed at its originZ, originY and
 * originX. Lookups return the first actor whose sprite box strictly contains a point, wrapped in a
 * TileInfo.
 */
package com.taltavik.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.AdventureIsland.FlowerPickup;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.AdventureIsland.MathTables;
import com.taltavik.AdventureIsland.Player;
import com.taltavik.AdventureIsland.StageObject;
import com.taltavik.AdventureIsland.TileInfo;
import com.taltavik.AdventureIsland.TileMap;
import com.taltavik.platform.ObjectList;

public class ObjectManager {

	public static ObjectList mapObjects;
	public static ObjectList activeObjects;
	public static ObjectList foregroundObjects;
	/**
	 * This flag is global, so each loop must clear it just before an actor's update and read it
	 * just after.
	 */
	public static boolean objectRemoved = false;

    static float cullMarginX = -160;
    static float cullMarginY = -40;

    public ObjectManager(){
        mapObjects = new ObjectList();
        activeObjects = new ObjectList();
        foregroundObjects = new ObjectList();
    }

	/**
	 * Per-tick order: active actors update, collisions with the player are tested against their
	 * new boxes, then map actors, foreground actors and timelines update.
	 */
	public void updateAll() {
        updateActiveObjects();

        checkCollisions();
        updateMapObjects();

		updateEnemies();
        TimelineManager.updateAll();
	}

	private void updateMapObjects() {
		for (int i = 0; i < mapObjects.size(); i++) {
			ActorBase obj = (ActorBase) mapObjects.get(i);
			// Clearing the flag here keeps a request left by an earlier actor from removing this
			// one.
			objectRemoved = false;
			obj.update();
			if (objectRemoved) {
				mapObjects.remove(obj);
				TileMap.tileUsed[obj.originZ][obj.originY][obj.originX] = false;
				// The next actor has moved into index i, so stepping back makes the loop visit it
				// instead of skipping it.
				i--;
			}
		}
	}

	private void updateActiveObjects() {
		for (int i = 0; i < activeObjects.size(); i++) {
			ActorBase obj = (ActorBase) activeObjects.get(i);
			objectRemoved = false;
			obj.update();

			if (objectRemoved){
                // The view's focus object stays in the list even when it asks to be removed.
                if ((obj != GamePlayView.currentView.focusObject)) {
                    activeObjects.remove(obj);
                    i--;
                }
			} else {
				// An actor is culled only if all of these hold: its normalFrame is outside the
				// bounds box, its origin tile is off screen, its slot id is not 150, 1500, 3000,
				// 37, 36 or 312, the view state is not 202, and it is not the focus object.
				if ((isOutOfBounds(obj)) && (obj.slotIndex != 150) && (obj.slotIndex != 1500) && (obj.slotIndex != 3000)
                        && (obj.slotIndex != 37) && (obj.slotIndex != 36) && (obj.slotIndex != 312) && !isOnScreen(obj)
                        && GamePlayView.viewState != 202 && (obj != GamePlayView.currentView.focusObject)) {
					TileMap.tileUsed[obj.originZ][obj.originY][obj.originX] = false;
                    activeObjects.remove(obj);
                    i--;

				}


			}

		}
	}
    /**
     * Tests the actor's origin tile, not its current position. For originX 10 and cameraX 400, x
     * is 80, and the test passes for x between -68 and 820 and for y between -48 and 480.
     */
    private boolean isOnScreen(ActorBase obj) {
        float x = (obj.originX*48)-GamePlayView.tileMap.cameraX; //X where the ___TILE___ is drawn
        float y = (obj.originY*48)-GamePlayView.tileMap.cameraY; //Y where the ___TILE___ is drawn

        float playerWidth = 20;

        if (x+48+playerWidth > 0   && x-playerWidth < 800
                && y+48 > 0   && y < 480) {
            return true;
        } else {
            return false;
        }
    }

	/**
	 * The edges count as inside: x from -400 to 1200 and y from -240 to 720.
	 */
	private static boolean isOutOfBounds(ActorBase obj) {
		if ((obj.normalFrame.x < -400) || (obj.normalFrame.x > 1200)
				|| (obj.normalFrame.y < -240) || (obj.normalFrame.y > 720)) {
			return true;
		}
		return false;
	}

	public void render(PolygonSpriteBatch g) {
		renderActiveObjects(g);
	}

    public static void renderMapObjects(PolygonSpriteBatch g) {
        for (int i = 0; i < mapObjects.size(); i++) {
            ActorBase obj = (ActorBase)mapObjects.get(i);
            obj.draw(g);
        }
    }

    public static void renderActiveObjects(PolygonSpriteBatch g){
        // Actors with slot id 150 or 12000 are skipped in the loop, and focus keeps only the last
        // such actor met.
        ActorBase focus = null;
        for (int i=0; i < activeObjects.size(); i++){
            ActorBase obj = (ActorBase)activeObjects.get(i);
            if (obj.slotIndex==150 || obj.slotIndex == 12000) {
                focus = obj;
            } else {
                obj.draw(g);
            }
        }

        // the last object with id 150 or 12000 is drawn after the others, unless it has id 150
        if (focus!=null && focus.slotIndex!=150) {
            focus.draw(g);
        }

    }

    public static void renderForeground(PolygonSpriteBatch g) {
        for (int i = 0 ; i < foregroundObjects.size(); i++) {
            ActorBase obj = (ActorBase) foregroundObjects.get(i);
            obj.draw(g);
        }
    }

	/**
	 * Boxes overlap only when all four strict comparisons hold, with top above bottom, so boxes
	 * that merely touch do not collide. If an actor's collidesWith reports a hit, that actor
	 * leaves the active list. The player's collidesWith is called for its own effects, and its
	 * result is not used.
	 */
	public void checkCollisions(){
		ActorBase playerObj = GamePlayView.player;
		for (int i = 0; i < activeObjects.size(); i++) {
			ActorBase obj = (ActorBase)activeObjects.get(i);
			if (playerObj != obj && playerObj.sprite != null && obj.sprite != null &&
				playerObj.sprite.right > obj.sprite.left && playerObj.sprite.top > obj.sprite.bottom &&
				obj.sprite.right > playerObj.sprite.left && obj.sprite.top > playerObj.sprite.bottom){
                if (obj.collidesWith(playerObj)) {
                    activeObjects.remove(obj);
                }
                if (playerObj.collidesWith(obj)) {
                }
			}
		}

	}

	public void clearActive() {
		activeObjects.clear();
        TimelineManager.clearAll();
	}

	/**
	 * Before the lists are cleared, each uncollected FlowerPickup has its tileUsed flag cleared;
	 * collected flowers keep theirs.
	 */
	public void clearAll() {
		for (int i = 0; i < activeObjects.size(); i++) {
			ActorBase obj = (ActorBase) activeObjects.get(i);
			if (obj instanceof FlowerPickup) {
				FlowerPickup fp = (FlowerPickup)obj;
				if (TileMap.tileUsed[obj.originZ][fp.originY][fp.originX] && !fp.collected) {
					TileMap.tileUsed[obj.originZ][fp.originY][fp.originX] = false;
				}
			}
		}

		activeObjects.clear();
		mapObjects.clear();
		foregroundObjects.clear();
        TimelineManager.clearAll();

	}

	/**
	 * Skips actors with no sprite, actors with slot ids 273, 3, 1500, 150 or 25, and any id in the
	 * tile map's item, ground or platform id lists. The reported position is the sprite's
	 * left-bottom corner, and null means no actor matched.
	 */
	public TileInfo findHitAt(int x, int y){
		for (int i=0; i < activeObjects.size(); i++){
			ActorBase obj = (ActorBase)activeObjects.get(i);
			if (obj.sprite != null && obj.slotIndex != 273 && !(MathTables.contains(GamePlayView.tileMap.itemTileIds, obj.slotIndex)) &&
					  !(MathTables.contains(GamePlayView.tileMap.groundTileIds, obj.slotIndex)) && !(MathTables.contains(GamePlayView.tileMap.platformTileIds, obj.slotIndex))) {
				if (obj.slotIndex != 3 && obj.slotIndex != 1500 && obj.slotIndex != 150 && obj.slotIndex != 25 &&
						obj.sprite.left < x && obj.sprite.right > x && obj.sprite.bottom < y && obj.sprite.top > y) {
					TileInfo tileInfo = new TileInfo();
					tileInfo.tileId = obj.slotIndex;
					tileInfo.position.x = obj.sprite.left;
					tileInfo.position.y = obj.sprite.bottom;

					tileInfo.occupant = obj;

					return tileInfo;
				}
			}
		}
		return null;
	}

	/**
	 * Works like findHitAt, except that ground tile ids can match and slot id 38 is also skipped.
	 */
	public TileInfo  findTargetAt(int x, int y) {
		for (int i=0; i < activeObjects.size(); i++){
			ActorBase obj = (ActorBase)activeObjects.get(i);

			if (  obj.sprite != null && obj.slotIndex != 273 &&
				  !(MathTables.contains(GamePlayView.tileMap.itemTileIds, obj.slotIndex)) &&
				  !(MathTables.contains(GamePlayView.tileMap.platformTileIds, obj.slotIndex))) {

					if (obj.slotIndex != 3 && obj.slotIndex != 1500 && obj.slotIndex != 150 && obj.slotIndex != 25 && obj.slotIndex != 38
							&& obj.sprite.left < x && obj.sprite.right > x && obj.sprite.bottom < y && obj.sprite.top > y) {
					TileInfo tileInfo = new TileInfo();
					tileInfo.tileId = obj.slotIndex;
					tileInfo.position.x = obj.sprite.left;
					tileInfo.position.y = obj.sprite.bottom;

					tileInfo.occupant = obj;

					return tileInfo;
				}
			}
		}
		return null;
	}

	/**
	 * Searches the map objects, not the active ones, and matches only slot id 329.
	 */
	public TileInfo findMarkerAt(int x, int y) {
		for (int i=0; i < mapObjects.size(); i++){
			ActorBase obj = (ActorBase)mapObjects.get(i);
			if (obj.sprite != null && obj.slotIndex == 329 &&
				obj.sprite.left < x && obj.sprite.right > x && obj.sprite.bottom < y && obj.sprite.top > y)
			{
				TileInfo tileInfo = new TileInfo();
				tileInfo.tileId = obj.slotIndex;
				tileInfo.position.x = obj.sprite.left;
				tileInfo.position.y = obj.sprite.bottom;

				tileInfo.occupant = obj;

				return tileInfo;
			}
		}
		return null;
	}

	/**
	 * Matches slot ids 1 and 10. The position comes from normalFrame rather than from the sprite
	 * corner.
	 */
	public static TileInfo findPickupAt(int x, int y) {
		for (int i = 0; i < activeObjects.size(); i++) {
			ActorBase obj = (ActorBase) activeObjects.get(i);
			if (obj.sprite != null && (obj.slotIndex == 1 || obj.slotIndex == 10) &&
					obj.sprite.left < x && obj.sprite.right > x && obj.sprite.bottom < y && obj.sprite.top > y)
			{
				TileInfo tileInfo = new TileInfo();
				tileInfo.tileId = obj.slotIndex;
				tileInfo.position.x = obj.normalFrame.x;
				tileInfo.position.y = obj.normalFrame.y;

				tileInfo.occupant = obj;

				return tileInfo;
			}
		}
		return null;
	}

	/**
	 * Matches slot ids 206, 207 and 208 and, like findPickupAt, reports the normalFrame position.
	 */
	public static TileInfo  findSpawnerAt(int x, int y) {
		for (int i = 0; i < activeObjects.size(); i++) {
			ActorBase obj = (ActorBase) activeObjects.get(i);
			if (obj.sprite != null && (obj.slotIndex == 206 || obj.slotIndex == 207 || obj.slotIndex == 208) &&
					obj.sprite.left < x && obj.sprite.right > x && obj.sprite.bottom < y && obj.sprite.top > y)
			{
				TileInfo tileInfo = new TileInfo();
				tileInfo.tileId = obj.slotIndex;
				tileInfo.position.x = obj.normalFrame.x;
				tileInfo.position.y = obj.normalFrame.y;

				tileInfo.occupant = obj;

				return tileInfo;
			}
		}
		return null;
	}

	/**
	 * Points are tried in array order, and each is truncated toward zero. With points (10.9, 5)
	 * and (30, 5), the actor containing (10, 5) wins if there is one.
	 */
	public TileInfo  findHitAmong(Vector32[] points){
		for (int i=0; i < points.length; i++){
			Vector32 vector = points[i];
			TileInfo tileInfo = findHitAt((int)vector.x, (int)vector.y);
			if (tileInfo != null){
				return tileInfo;
			}
		}
		return null;
	}

	public TileInfo  findTargetAmong(Vector32[] points) {
		for (int i=0; i < points.length; i++){
			Vector32 vector = points[i];
			TileInfo tileInfo = findTargetAt((int)vector.x, (int)vector.y);
			if (tileInfo != null){
				return tileInfo;
			}
		}
		return null;
	}
    /**
     * playerNearby starts each tick as false and becomes true if any centerVertically foreground
     * actor reports that it is on screen.
     */
    public void updateEnemies() {
        Player.playerNearby = false;

        for (int i = 0; i < foregroundObjects.size(); i++) {
            ActorBase obj = (ActorBase) foregroundObjects.get(i);
            objectRemoved = false;
            obj.update();
            // Pickup ids and slot id 307 skip the enemy logic. Every other foreground actor must
            // be a StageObject, or the cast throws ClassCastException.
            if (isPickupId(obj.slotIndex) || obj.slotIndex==307) {
				if (objectRemoved) {
                    foregroundObjects.remove(obj);
                    i--;
                    TileMap.tileUsed[obj.originZ][obj.originY][obj.originX] = false;
                }
                continue;
            }
            StageObject enemy = (StageObject) obj;
            if (enemy.centerVertically) {
                if (tickEnemy(enemy)) {
                    Player.playerNearby = true;
                }
            }
			if (objectRemoved) {
                foregroundObjects.remove(obj);
                i--;
				// A removed actor with slot id 50 keeps its tileUsed flag set.
				if (obj.slotIndex!=50) {
	                TileMap.tileUsed[obj.originZ][obj.originY][obj.originX] = false;
	            }
            }
        }
    }

	private static boolean tickEnemy(StageObject enemy) {
		return enemy.isOnScreen();
	}
    public static boolean isSpecialId(int id) {
        if ((id == 275) || (id == 276) || (id == 278)
                || (id == 277) || (id == 270)
                || (id == 253)
                || (id == 251)) {
            return true;
        }
        return false;
    }

    public static boolean isPickupId(int id) {
        if (id == 19 || id == 24 || id == 20 || id == 23
				|| id == 22 || id == 21) {
            return true;
        }
        return false;
    }

}
