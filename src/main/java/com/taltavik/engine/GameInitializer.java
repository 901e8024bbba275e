/*
 * Resets static state across the platform, engine and game layers by calling each class's own
 * reset method in one fixed sequence, so a new session does not start with values left over from
 * an earlier one. Platform classes come first, then the engine GameManager, then the hook, then
 * the game classes, with the screen classes and LevelChanger at the end.
 */
package com.taltavik.engine;

import com.taltavik.AdventureIsland.Assets;
import com.taltavik.AdventureIsland.BossSequence;
import com.taltavik.AdventureIsland.CheckpointEntity;
import com.taltavik.AdventureIsland.ColorTextItem;
import com.taltavik.AdventureIsland.Disposer;
import com.taltavik.AdventureIsland.HorsyBoss;
import com.taltavik.AdventureIsland.Player;
import com.taltavik.AdventureIsland.FollowerEnemy;
import com.taltavik.AdventureIsland.ScreenFader;
import com.taltavik.AdventureIsland.TextItem;
import com.taltavik.AdventureIsland.VerticalPlatform;
import com.taltavik.AdventureIsland.Magnet;
import com.taltavik.AdventureIsland.MusicManager;
import com.taltavik.AdventureIsland.Wallet;
import com.taltavik.AdventureIsland.PlayerProgress;
import com.taltavik.AdventureIsland.SpineActor;
import com.taltavik.AdventureIsland.FlowerPickup;
import com.taltavik.AdventureIsland.SaveMeNpc;
import com.taltavik.AdventureIsland.SoundManager;
import com.taltavik.AdventureIsland.StoreManager;
import com.taltavik.AdventureIsland.TileMap;
import com.taltavik.AdventureIsland.TreasureChest;
import com.taltavik.AdventureIsland.MathTables;
import com.taltavik.AdventureIsland.MainMenuScreen;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.AdventureIsland.WorldSelectScreen;
import com.taltavik.AdventureIsland.StoryView;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameApp;
import com.taltavik.platform.MusicPlayer;
import com.taltavik.platform.SoundClip;
import com.taltavik.platform.Storage;

public class GameInitializer {

    /**
     * Resets the static state of the platform, engine and game classes.
     */
    public static void initializeAll() {

        // Platform-layer resets run first, ahead of the engine and game layers that are built on
        // them.
        GameApp.resetFlags();
        Bitmap.initStatics();
        MusicPlayer.resetCount();
        SoundClip.resetLiveCount();
        Storage.initStorage();

        // This is the engine package's own GameManager; the game class with the same name is
        // reached below through its full package name.
        GameManager.reset();

        initHooks();

        // Fully qualified because the bare name GameManager in this package already means the
        // engine class reset above.
        com.taltavik.AdventureIsland.GameManager.resetState();
        com.taltavik.AdventureIsland.SpriteBox.reset();
        Player.resetStatics();

        TileMap.resetStaticSizes();
        MathTables.resetStringTable();
        GamePlayView.resetLevelState();
        Assets.reset();
        HorsyBoss.resetState();
        BossSequence.reset();
        CheckpointEntity.resetState();
        TextItem.reset();
        ColorTextItem.reset();
        Disposer.reset();
        ScreenFader.reset();

        // The game GameManager gets a second call here, resetAll, after resetState above, and the
        // two calls keep this order.
        com.taltavik.AdventureIsland.GameManager.resetAll();
        FollowerEnemy.resetFlags();
        VerticalPlatform.resetLastY();
        Magnet.resetState();
        MusicManager.resetAll();
        Player.resetStatics();
        Wallet.reset();
        PlayerProgress.resetState();
        SpineActor.resetStatics();
        FlowerPickup.reset();
        SaveMeNpc.resetCount();
        SoundManager.resetSounds();
        StoreManager.reset();
        TileMap.resetStaticState();
        TreasureChest.reset();
        MathTables.resetStringTable();

        // Screen classes are reset after the game objects, and LevelChanger after the screens,
        // which closes the sequence.
        GamePlayView.resetStatics();
        MainMenuScreen.resetMenuState();
        WorldSelectScreen.resetStatics();
        StoryView.resetStatics();

        LevelChanger.reset();
    }

    public static void initHooks() {
    }


}
