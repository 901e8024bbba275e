/*
 * Holds one static player for each music track and switches between them: menu, level, perfect,
 * genie, boss and victory. The menu and level play methods reuse an existing player or create one
 * after unloadAll2, so creating one of these two unloads the other first. The perfect, genie and
 * boss methods pause or stop the level music before playing, and record their state in public
 * flags that other code can read. Most play methods act only while GameManager.gameStarted is
 * true. Many calls sit in try/catch blocks, so a missing player ends in a logged message or
 * nothing instead of a thrown exception.
 */
package com.taltavik.AdventureIsland;

import com.taltavik.platform.Log2;
import com.taltavik.platform.MusicPlayer;

public class MusicManager {

    /**
     * isGenieOn, bossPlaying and perfectPlaying are each set when their track starts and cleared
     * when it is paused or unloaded.
     */
    public static boolean isGenieOn = false;
    public static boolean bossPlaying = false;
    public static boolean perfectPlaying = false;
    /**
     * Set by the menu and level play methods; cleared when they fail and by stopAll2 and
     * unloadAll2.
     */
    private static boolean playing = false;
    private static MusicPlayer menuMusic = null;
    private static MusicPlayer gamePlayMusic = null;
    private static MusicPlayer perfectMusic = null;
    private static MusicPlayer genieMusic = null;
    private static MusicPlayer bossMusic = null;
    private static MusicPlayer stingerMusic = null;

    /**
     * Drops every player reference and clears the flags without pausing or unloading any player.
     */
    public static void resetAll() {
        playing = false;
        menuMusic = null;
        gamePlayMusic = null;
        perfectMusic = null;
        genieMusic = null;
        bossMusic = null;
        stingerMusic = null;
        isGenieOn = false;
        bossPlaying = false;
        perfectPlaying = false;
    }

    public static void playMenuMusic() {
        if (GameManager.gameStarted) {
            // An existing menu player is resumed; otherwise the menu and level players are
            // unloaded before a new menu player is created.
            if (menuMusic != null) {
                try {
                    menuMusic.playIfStopped();
                    playing = true;
                } catch (Exception e) {
                    playing = false;
                }
            } else {
                try {
                    unloadAll2();
                    menuMusic = new MusicPlayer(70, "/audio/menu.ogg", -1);
                    menuMusic.playIfStopped();
                    playing = true;
                } catch (Exception e) {
                    playing = false;
                    Log2.info("Exception in MusicManager.java : playGamePlayMusic()");
                }
            }
        }
    }

    public static void playGamePlayMusic2() {

        if (GameManager.gameStarted) {
            if (gamePlayMusic != null) {
                try {
                    gamePlayMusic.playIfStopped();
                    playing = true;
                } catch (Exception e) {
                    Log2.info("Exception in MusicManager.java : playGamePlayMusic()");
                }
            } else {
                try {
                    unloadAll2();
                    // Levels 1 to 5 each have a track, and any other level number falls back to
                    // the castle track; level 7, for example, plays castle.ogg.
                    switch (GamePlayView.levelNumber) {
                        case 1:
                            gamePlayMusic = new MusicPlayer(100, "audio/background/jungle.ogg", -1);
                            break;
                        case 2:
                            gamePlayMusic = new MusicPlayer(100, "audio/background/beach.ogg", -1);
                            break;
                        case 3:
                            gamePlayMusic = new MusicPlayer(100, "audio/background/cloud.ogg", -1);
                            break;
                        case 4:
                            gamePlayMusic = new MusicPlayer(100, "audio/background/castle.ogg", -1);
                            break;
                        case 5:
                            gamePlayMusic = new MusicPlayer(100, "audio/background/lava.ogg", -1);
                            break;
                        default:
                            gamePlayMusic = new MusicPlayer(100, "audio/background/castle.ogg", -1);
                    }
                    gamePlayMusic.playIfStopped();
                    playing = true;
                } catch (Exception e) {
                    Log2.info("Exception in MusicManager.java : playGamePlayMusic()");
                    playing = false;
                }
            }
        }
    }

    public static void resumeGamePlayMusicIfSet() {
        if (gamePlayMusic != null) {
            gamePlayMusic.playIfStopped();
        }
    }

    public static void stopAll2() {
        try {
            // A null menu player throws here and is ignored, so the rest of stopAll2 still runs.
            menuMusic.pause();
        } catch (Exception e) {

        }

        // Shares one try block, so an exception from any step skips the steps after it.
        try {
            pauseGamePlayMusic2();
            pauseGenieMusic();
            unloadGenieMusic();
            stopPerfectMusic();
            unloadPerfectMusic();
            unloadPerfectMusic();
            unloadBossMusic();
        } catch (Exception e) {
            Log2.info("Exception in MusicManager.java : stopAll()");
        }
        playing = false;
    }

    public static void setGamePlayVolume(int level) {
        Log2.info("setGamePlayVolume");
        if (gamePlayMusic != null)
            gamePlayMusic.setVolume(level);
    }

    /**
     * Separate try blocks let the level player unload even when the menu player is null.
     */
    public static void unloadAll2() {
        try {
            menuMusic.pause();
            menuMusic.unload();
            menuMusic = null;
        } catch (Exception e) {
        }

        try {
            gamePlayMusic.pause();
            gamePlayMusic.unload();
            gamePlayMusic = null;
        } catch (Exception e) {
            Log2.info("Exception in MusicManager.java : unloadAll()");
        }
        playing = false;
    }

    public static boolean isPlaying() {
        return playing;
    }

    /**
     * Calls pause; playGenieMusic and playBossMusic both call this before starting their own
     * track.
     */
    public static void stopGamePlayMusic2() {
        try {
            gamePlayMusic.pause();
        } catch (Exception e) {
            Log2.info("Exception in MusicManager.java : stopGamePlayMusic()");
        }
    }

    /**
     * Calls stop on the level player, which playPerfectBackground and stopAll2 use.
     */
    public static void pauseGamePlayMusic2() {
        try {
            gamePlayMusic.stop();
        } catch (Exception e) {
            Log2.info("Exception in MusicManager.java : pauseGamePlayMusic()");
        }
    }

    public static void resumeGamePlayMusic2() {

        if (GameManager.gameStarted) {
            try {
                gamePlayMusic.play();
            } catch (Exception e) {
                Log2.info("Exception in MusicManager.java : resumeGamePlayMusic()");
            }
        }
    }

    public static void loadPerfectMusic() {
        perfectMusic = new MusicPlayer(100, "/audio/perfectBGSound.ogg", -1);
    }

    /**
     * perfectPlaying blocks a restart while the track runs; each start loads a new player.
     */
    public static void playPerfectBackground() {
        if (GameManager.gameStarted && !perfectPlaying) {
            perfectPlaying = true;
            pauseGamePlayMusic2();
            loadPerfectMusic();
            perfectMusic.playIfStopped();

        }
    }

    /**
     * Always unloads as well, so the next playPerfectBackground has to load the track again.
     */
    public static void stopPerfectMusic() {
        if (perfectMusic != null) {
            perfectMusic.pause();
            perfectPlaying = false;
        }
        unloadPerfectMusic();
    }

    public static void unloadPerfectMusic() {
        if (perfectMusic != null) {
            perfectMusic.pause();
            perfectMusic.unload();
            perfectMusic = null;
            perfectPlaying = false;
        }
    }

    public static void loadGenieMusic() {
        if (genieMusic == null) {
            genieMusic = new MusicPlayer(100, "/audio/genie.ogg", -1);
        }
    }

    /**
     * The level music is paused even when the game hasn't started, because that call comes before
     * the gameStarted check.
     */
    public static void playGenieMusic() {
        stopGamePlayMusic2();
        if (GameManager.gameStarted) {
            if (genieMusic == null) {
                loadGenieMusic();
            }
            isGenieOn = true;
            genieMusic.playIfStopped();
        }

    }

    public static void pauseGenieMusic() {
        if (genieMusic != null) {
            isGenieOn = false;
            genieMusic.pause();
        }
    }

    public static void unloadGenieMusic() {
        if (genieMusic != null) {
            genieMusic.pause();
            genieMusic.unload();
            genieMusic = null;
        }
    }

    public static void loadBossMusic() {
        bossMusic = new MusicPlayer(100, "/audio/bossClose.ogg", -1);
    }

    /**
     * Plays only if loadBossMusic has run first; with no boss player, only the level music is
     * paused.
     */
    public static void playBossMusic() {
        stopGamePlayMusic2();
        if (GameManager.gameStarted && bossMusic != null && !bossPlaying) {
            Log2.info("Boss music started");
            bossPlaying = true;
            bossMusic.playIfStopped();
        }

    }

    public static void pauseBossMusic() {
        if (bossMusic != null) {
            bossPlaying = false;
            bossMusic.pause();
        }
    }

    public static void unloadBossMusic() {
        if (bossMusic != null) {
            bossMusic.pause();
            bossMusic.unload();
            bossMusic = null;
            bossPlaying = false;
        }
    }

    /**
     * The isMusicON argument is ignored; every call stops everything through stopAll2.
     */
    public static void onMusicChange(boolean isMusicON) {
        stopAll2();
    }

    /**
     * Calls stop rather than pause, and does nothing when no victory player exists.
     */
    public static void pauseVictoryMusic() {
        if (stingerMusic != null) {
            stingerMusic.stop();
        }
    }

    public static void unloadVictoryMusic() {
        if (stingerMusic != null) {
            stingerMusic.pause();
            stingerMusic.unload();
            stingerMusic = null;
        }
    }


}
