/*
 * Turns one map tile entry into a game object: the type code picks the class to build, the row and
 * column indices become pixel positions, and the new object goes into one of ObjectManager's lists
 * activeObjects, foregroundObjects or mapObjects. Most branches follow the same order: construct,
 * initialize with the type and position, record the source tile with setOrigin, then add to a
 * list. Codes 41 to 43 build nothing and instead write shared camera and tile state in
 * GamePlayView and Player, and code 150 also stores its object in GamePlayView.bonusController and
 * marks its tile in TileMap.tileUsed. Codes with no case do nothing, and any exception during
 * creation is logged with the type and not rethrown.
 */
package com.taltavik.AdventureIsland;

import com.taltavik.enemies.ChaserEnemy;
import com.taltavik.enemies.ChasingEnemy;
import com.taltavik.enemies.DevilEnemy;
import com.taltavik.enemies.EnemyBunbun;
import com.taltavik.enemies.EnemyFlyer;
import com.taltavik.enemies.EnemyLavitation;
import com.taltavik.enemies.EnemyPatrol;
import com.taltavik.enemies.FlyingEnemy;
import com.taltavik.enemies.FireBall;
import com.taltavik.enemies.FlyingEnemy2;
import com.taltavik.enemies.JumpingEnemy;
import com.taltavik.enemies.PatrolEnemy2;
import com.taltavik.enemies.PatrolEnemy3;
import com.taltavik.enemies.RollerEnemy;
import com.taltavik.enemies.ShooterEnemy;
import com.taltavik.enemies.SimpleEnemy;
import com.taltavik.enemies.SnakeEnemy;
import com.taltavik.enemies.StaticEnemy;
import com.taltavik.enemies.TurtleEnemy;
import com.taltavik.enemies.WalkingEnemy;
import com.taltavik.enemies.WalkingEnemy2;
import com.taltavik.engine.ObjectManager;
import com.taltavik.platform.Log2;

class ObjectSpawner {
    /**
     * setOrigin always receives (layerIndex, colIndex, rowIndex), in that order, so objects can be
     * traced back to the tile that produced them.
     */
    public static void createObject(int type, int rowIndex, int colIndex, int layerIndex){
        // Typed as Object so one variable serves every branch; each cast matches the class
        // constructed just above it.
        Object toAdd = null;
        // tile indices to pixel coordinates (48px tiles)
        float x = rowIndex * 48;
        // With rowIndex 3 and colIndex 5, x is 144 and y is 240; the branches pass y before x, so
        // for example initialize receives (type, 240, 144).
        float y = colIndex * 48;
        // An exception thrown after an add leaves that object in its list; one thrown earlier
        // leaves nothing added for the tile.
        try {
            // Several codes often share a branch, and the type is still passed to the init call so
            // the class can tell those codes apart.
            switch (type) {
                case 44:
                case 45:
                case 158: {
                    toAdd = new EnemyFlyer();
                    ((EnemyFlyer) toAdd).initialize(type, y, x);
                    ((EnemyFlyer) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((EnemyFlyer) toAdd);
                    break;
                }
                case 159:
                case 160: {
                    // Same steps as the other branches, but through a local of the concrete type
                    // instead of toAdd.
                    JumpingEnemy temp = new JumpingEnemy();
                    temp.init(type,y,x);
                    temp.setOrigin(layerIndex,colIndex,rowIndex);
                    ObjectManager.activeObjects.add(temp);
                    break;
                }
                case 112:
                case 120:
                case 36:
                case 37: {
                    toAdd = new FlyingEnemy2();
                    ((FlyingEnemy2) toAdd).init(type, y, x);
                    ((FlyingEnemy2) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((FlyingEnemy2) toAdd);
                    break;
                }
                case 174:
                case 182: {
                    toAdd = new EnemyBunbun();
                    ((EnemyBunbun) toAdd).initialize(type, y, x);
                    ((EnemyBunbun) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((EnemyBunbun) toAdd);
                    break;
                }
                case 151:
                case 152:
                case 305:
                case 306: {
                    toAdd = new SnakeEnemy();
                    ((SnakeEnemy) toAdd).initialize(type, y, x);
                    ((SnakeEnemy) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((SnakeEnemy) toAdd);
                    break;
                }
                case 183:
                case 344:
                case 359:
                case 320:
                case 351:
                case 184: {
                    toAdd = new PatrolEnemy2();
                    ((PatrolEnemy2) toAdd).setup(type, y, x);
                    ((PatrolEnemy2) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((PatrolEnemy2) toAdd);
                    break;
                }
                case 198:
                case 200:
                case 199: {
                    toAdd = new ChaserEnemy();
                    ((ChaserEnemy) toAdd).initialize(type, y, x);
                    ((ChaserEnemy) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((ChaserEnemy) toAdd);
                    break;
                }
                case 49: {
                    // PatrolEnemy resolves to the class in this package, not the one in
                    // com.taltavik.enemies used for codes 53 to 56.
                    toAdd = new PatrolEnemy();
                    ((PatrolEnemy) toAdd).init(type, y, x);
                    ((PatrolEnemy) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((PatrolEnemy) toAdd);
                    // One tile produces two objects: the enemy in activeObjects and a StageObject
                    // with the same type and position in foregroundObjects; reusing toAdd does not
                    // remove the enemy, which is already listed.
                    toAdd = new StageObject(type, y, x);
                    ((StageObject) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.foregroundObjects.add((StageObject) toAdd);
                    break;
                }
                case 50: {
                    toAdd = new FollowerEnemy();
                    ((FollowerEnemy) toAdd).init(type, y, x);
                    ((FollowerEnemy) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((FollowerEnemy) toAdd);
                    // Same pairing as code 49: the enemy goes to activeObjects and a matching
                    // StageObject goes to foregroundObjects.
                    toAdd = new StageObject(type, y, x);
                    ((StageObject) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.foregroundObjects.add((StageObject) toAdd);
                    break;
                }
                case 136:
                case 144: {
                    toAdd = new PatrolEnemy3();
                    ((PatrolEnemy3) toAdd).initialize(type, y, x);
                    ((PatrolEnemy3) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((PatrolEnemy3) toAdd);
                    break;
                }
                case 66:
                case 67:
                case 68:
                case 69:
                case 332:
                case 333:
                case 334:
                case 325:
                case 326:
                case 327:
                case 73:
                case 335:
                case 71:
                case 72:
                case 75:
                case 76:
                case 77:
                case 78: {
                    // These StageObjects enter foregroundObjects with disabled already set to
                    // true, before they are added.
                    toAdd = new StageObject(type, y, x);
                    ((StageObject) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ((StageObject) toAdd).disabled = true;
                    ObjectManager.foregroundObjects.add((StageObject) toAdd);
                    break;
                }
                case 79:
                case 64:
                case 74: {
                    // Unlike the group above, these go to mapObjects and disabled is not set here.
                    toAdd = new StageObject(type, y, x);
                    ((StageObject) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.mapObjects.add((StageObject) toAdd);
                    break;
                }
                case 96:
                case 80:
                case 88:
                case 104: {
                    // Spine-backed actors for these four codes, placed with the active objects.
                    toAdd = new OrientedSpineActor();
                    ((OrientedSpineActor) toAdd).init(type, y, x);
                    ((OrientedSpineActor) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((OrientedSpineActor) toAdd);
                    break;
                }
                case 7:
                case 13:
                case 5:
                case 2:
                case 6:
                case 9:
                case 16:
                case 46:
                case 65:
                case 52:
                case 51:
                case 58:
                case 15:
                case 47:
                case 59:
                case 60:
                case 61:
                case 62:
                case 63:
                case 318:
                case 319:
                case 4: {
                    // The largest group: every one of these codes becomes a Hazard set up with its
                    // own type.
                    toAdd = new Hazard();
                    ((Hazard) toAdd).setup(type, y, x);
                    ((Hazard) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((Hazard) toAdd);
                    break;
                }
                case 33:
                case 32:
                case 31:
                case 30:
                case 29:
                case 28:
                case 27:
                case 26:
                    // Codes 26 to 33 all build a FlowerPickup; this branch has no braces, which is
                    // legal because it declares no local variables.
                    toAdd = new FlowerPickup();
                    ((FlowerPickup) toAdd).initialize(type, y, x);
                    ((FlowerPickup) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((FlowerPickup) toAdd);
                    break;
                case 25: {
                    toAdd = new PickupItem();
                    ((PickupItem) toAdd).init(type, y, x);
                    ((PickupItem) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((PickupItem) toAdd);
                    break;
                }
                case 208:
                case 207:
                case 206: {
                    toAdd = new MovingPlatform();
                    ((MovingPlatform) toAdd).setup(type, y, x);
                    ((MovingPlatform) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((MovingPlatform) toAdd);
                    break;
                }
                case 329: {
                    // EdgeTracker and Pickup take their position in the constructor (Pickup then
                    // calls reset), rather than an init with the type.
                    toAdd = new EdgeTracker(type, y, x);
                    ((EdgeTracker) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.mapObjects.add((EdgeTracker) toAdd);
                    break;
                }
                case 330:
                case 323:
                case 331:
                case 322: {
                    // Goes to mapObjects like the other constructor-positioned objects in this
                    // switch.
                    toAdd = new Pickup(type, y, x);
                    ((Pickup) toAdd).reset();
                    ((Pickup) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.mapObjects.add((Pickup) toAdd);
                    break;
                }
                case 253:
                case 251:
                case 270:
                case 275:
                case 276:
                case 277:
                case 278: {
                    // The same fixed log text is written for every code in this group.
                    Log2.info("object created251");
                    toAdd = new MessageObject();
                    ((MessageObject) toAdd).spawn(type, y, x);
                    ((MessageObject) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((MessageObject) toAdd);
                    break;
                }
                case 191:
                case 192:
                case 308:
                case 309: {
                    toAdd = new DevilEnemy();
                    ((DevilEnemy) toAdd).setup(type, y, x);
                    ((DevilEnemy) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((DevilEnemy) toAdd);
                    break;
                }
                case 311:
                case 310:
                case 166:
                case 12: {
                    toAdd = new RollerEnemy();
                    ((RollerEnemy) toAdd).setup(type, y, x);
                    ((RollerEnemy) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((RollerEnemy) toAdd);
                    break;
                }
                case 273: {
                    // The constructor takes false; what that flag controls is decided inside
                    // CheckpointEntity.
                    toAdd = new CheckpointEntity(false);
                    ((CheckpointEntity) toAdd).init(type, y, x);
                    ((CheckpointEntity) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                            Log2.info("Leyer INDex   :" + layerIndex);

                    ObjectManager.activeObjects.add((CheckpointEntity) toAdd);
                    break;
                }
                case 34:
                {
                    // The player gets only a position; no type is passed, and it joins
                    // activeObjects like the enemies.
                    toAdd = new PlayerEntity();
                    ((PlayerEntity) toAdd).setPosition(y, x);
                    ((PlayerEntity) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((PlayerEntity) toAdd);
                    break;
                }
                case 215: {
                     toAdd = new WalkingEnemy();
                     ((WalkingEnemy) toAdd).init(type, y, x,1);
                     ((WalkingEnemy) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                     ObjectManager.activeObjects.add((WalkingEnemy) toAdd);
                     break;
                }
                case 216: {
                    toAdd = new WalkingEnemy();
                    ((WalkingEnemy) toAdd).init(type, y, x,2);
                    ((WalkingEnemy) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((WalkingEnemy) toAdd);
                    break;
                }
                case 11:
                case 328:
                case 336:
                case 368:{
                    // Both fixed messages are logged for every code in this group.
                    Log2.info("spike added 368");
                    Log2.info("spike added 336");
                    toAdd = new StaticEnemy();
                    ((StaticEnemy) toAdd).initialize(type, y, x);
                    ((StaticEnemy) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((StaticEnemy) toAdd);
                    break;

                }
                case 167:
                case 168: {
                    toAdd = new WalkingEnemy2();
                    ((WalkingEnemy2) toAdd).setup(type, y, x);
                    ((WalkingEnemy2) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((WalkingEnemy2) toAdd);
                    break;
                }
                case 360: {
                    toAdd = new EnemyPatrol();
                    ((EnemyPatrol) toAdd).initialize(type, y, x);
                    ((EnemyPatrol) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((EnemyPatrol) toAdd);
                    break;
                }
                case 190: {
                    toAdd = new TurtleEnemy();
                    ((TurtleEnemy) toAdd).initialize(type, y, x);
                    ((TurtleEnemy) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((TurtleEnemy) toAdd);
                    break;
                }
                case 307: {
                    // origin is set before initialization for this type
                    toAdd = new EnemyLavitation();
                    ((EnemyLavitation) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ((EnemyLavitation) toAdd).initialize(type, y, x);
                    // Goes to foregroundObjects rather than activeObjects.
                    ObjectManager.foregroundObjects.add((EnemyLavitation) toAdd);
                    break;
                }
                case 175:
                case 176: {
                    toAdd = new ShooterEnemy();
                    ((ShooterEnemy) toAdd).init(type, y, x);
                    ((ShooterEnemy) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((ShooterEnemy) toAdd);
                    break;
                }
                case 150: //HorsyBonus
                {
                    toAdd = new HorsyBoss();
                    ((HorsyBoss) toAdd).spawn(type, y, x);
                    ((HorsyBoss) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    // Overwrites any earlier bonusController, so the last code 150 processed is
                    // the one GamePlayView keeps.
                    GamePlayView.bonusController = (HorsyBoss) toAdd;
                    ObjectManager.activeObjects.add((HorsyBoss) toAdd);
                    // tileUsed is indexed [layer][row][col], an order different from setOrigin's
                    // (layer, col, row).
                    TileMap.tileUsed[layerIndex][rowIndex][colIndex] = true;
                    break;
                }
                case 312: {
                    toAdd = new SimpleEnemy();
                    ((SimpleEnemy) toAdd).setup(type, y, x);
                    ((SimpleEnemy) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((SimpleEnemy) toAdd);
                    break;
                }
                case 222:
                case 223:
                case 224: {
                    toAdd = new FlyingEnemy();
                    ((FlyingEnemy) toAdd).setup(type, y, x);
                    ((FlyingEnemy) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((FlyingEnemy) toAdd);
                    break;
                }
                case 321: {
                    // The constructor takes only the position; no type is passed for this code.
                    toAdd = new FallingLava(y, x);
                    ((FallingLava) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.mapObjects.add((FallingLava) toAdd);
                    break;
                }
                case 56:
                case 54:
                case 53:
                case 55: {
                    // Fully qualified to pick the com.taltavik.enemies class over this package's
                    // PatrolEnemy; the fourth init argument is 1 for all four codes.
                    toAdd = new com.taltavik.enemies.PatrolEnemy();
                    ((com.taltavik.enemies.PatrolEnemy) toAdd).init(type, y, x, 1);
                    ((com.taltavik.enemies.PatrolEnemy) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((com.taltavik.enemies.PatrolEnemy) toAdd);
                    break;
                }
                case 1:
                case 10: {
                    // Codes 1 and 10 both build a VerticalPlatform.
                    toAdd = new VerticalPlatform();
                    ((VerticalPlatform) toAdd).init(type, y, x);
                    ((VerticalPlatform) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((VerticalPlatform) toAdd);
                    break;
                }
                case 8: {
                    toAdd = new FireBall();
                    ((FireBall) toAdd).initialize(type, y, x);
                    ((FireBall) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((FireBall) toAdd);
                    break;
                }
                case 17:
                case 18: {
                    // Codes 17 and 18 place a Projectile directly from the map.
                    toAdd = new Projectile();
                    ((Projectile) toAdd).spawn(type, y, x);
                    ((Projectile) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((Projectile) toAdd);
                    break;
                }
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24: {
                    toAdd = new BoneActor();
                    ((BoneActor) toAdd).spawn(type, y, x);
                    ((BoneActor) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    // Unlike most spawned actors, BoneActor goes to mapObjects.
                    ObjectManager.mapObjects.add((BoneActor) toAdd);
                    break;
                }
                case 38: {
                    toAdd = new SpineActor();
                    ((SpineActor) toAdd).init(type, y, x);
                    ((SpineActor) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    Log2.info("Leyer INDex   :" + layerIndex);
                    ObjectManager.activeObjects.add((SpineActor) toAdd);
                    break;
                }
                case 41: {
                    // Codes 41, 42 and 43 are marker tiles that create no object; they set the up
                    // and down tile flags and the camera target, 384 for up, 144 for down and 336
                    // for normal. These are shared static fields, so the marker processed last
                    // decides the state.
                    GamePlayView.tileState.downTile = false;
                    GamePlayView.tileState.upTile = true;
                    Log2.info("up tile");
                    Player.cameraTargetY = 384.0f;
                    break;
                }
                case 42: {
                    GamePlayView.tileState.downTile = true;
                    GamePlayView.tileState.upTile = false;
                    Log2.info("down tile");
                    Player.cameraTargetY = 144.0f;
                    break;
                }
                case 43: {
                    Player.cameraTargetY = 336.0f;
                    GamePlayView.tileState.downTile = false;
                    GamePlayView.tileState.upTile = false;
                    Log2.info("normal tile");
                    break;
                }
                case 70: {
                    // spawn takes the same (type, y, x) arguments as the init and setup calls in
                    // other branches.
                    toAdd = new Magnet();
                    ((Magnet) toAdd).spawn(type, y, x);
                    ((Magnet) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    Log2.info("Leyer INDex   :" + layerIndex);
                    ObjectManager.activeObjects.add((Magnet) toAdd);
                    break;
                }
                case 352: {
                    // A different class from ChaserEnemy, which codes 198 to 200 build.
                    toAdd = new ChasingEnemy();
                    ((ChasingEnemy) toAdd).init(type, y, x);
                    ((ChasingEnemy) toAdd).setOrigin(layerIndex, colIndex, rowIndex);
                    ObjectManager.activeObjects.add((ChasingEnemy) toAdd);
                    break;
                }
            }

        }catch (Exception e){
            // Only the type is logged with the message; the stack trace is printed separately, and
            // the method then returns normally.
            Log2.info("problem creating object " + type);
            e.printStackTrace();

        }
    }

}
