/*
 * Holds game sound clips in a static map keyed by sound id. Loading adds a SoundClip only when the
 * platform is supported, clickSoundId is at least 1 and the key is new, so an existing key keeps
 * its first clip. Play, stop, query and unload do nothing before the game has started or while the
 * map is null. Gameplay and menu sets are loaded separately, and unloadSounds stops and removes
 * the menu set.
 */
package com.taltavik.AdventureIsland;

import com.taltavik.platform.Log2;
import com.taltavik.platform.PackageMap;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SoundClip;

public class SoundManager {
    /**
     * Null until resetSounds or loadGameplaySounds creates it; loadSound reads it without a null
     * check, so one of those must run first.
     */
    public static PackageMap sounds;

    public static void resetSounds() {
        // Replaces the map, dropping its references to any loaded clips.
        sounds = new PackageMap<>();
    }

    /**
     * The map is emptied even when the game has not started; in that case nothing is loaded.
     */
    public static void loadGameplaySounds() {
        sounds = new PackageMap<>();
        if (!GameManager.gameStarted) {
            return;
        }
        // The fourth argument is the loop count, -1 for the pink dino roll and flying clips and 1
        // otherwise; the fifth, given for four clips, is the fade time, -1 by default.
        loadSound(AnimationIds.SOUND_ONE_UP, 100, "/audio/1up.ogg", 1);
        loadSound(AnimationIds.SOUND_BOSS_CLEAR, 100, "/audio/bossClear.ogg", 1);
        loadSound(AnimationIds.SOUND_CHECKPOINT, 100, "/audio/checkpoint.ogg", 1);
        loadSound(AnimationIds.SOUND_KITZU_DIE, 100, "/audio/kitzuDie.ogg", 1);
        loadSound(AnimationIds.SOUND_FLOWER_TAKEN, 100, "/audio/flowerTaken.ogg", 1);
        loadSound(AnimationIds.SOUND_GAME_OVER, 100, "/audio/gameOver.ogg", 1, 3380);
        loadSound(AnimationIds.SOUND_HEALTH_DRINK, 100, "/audio/healthDrink.ogg", 1, 1776);
        loadSound(AnimationIds.SOUND_KITZU_JUMP, 100, "/audio/kitzuJump.ogg", 1);
        loadSound(AnimationIds.SOUND_LEVEL_CLEAR, 100, "/audio/levelClear.ogg", 1);
        loadSound(AnimationIds.SOUND_BOUNCY_ELEMENT, 100, "/audio/bouncyElement.ogg", 1);
        loadSound(AnimationIds.SOUND_BOSS_HURT, 100, "/audio/bossHurt.ogg", 1);
        loadSound(AnimationIds.SOUND_DIRECTION, 100, "/audio/direction.ogg", 1);
        loadSound(AnimationIds.SOUND_BUG_JUMP, 100, "/audio/bugJump.ogg", 1);
        loadSound(AnimationIds.SOUND_FROG_JUMP, 100, "/audio/frogJump.ogg", 1);
        loadSound(AnimationIds.SOUND_KITZU_HURT, 100, "/audio/kitzuHurt.ogg", 1);
        loadSound(AnimationIds.SOUND_EGG_CRACK, 100, "/audio/eggCrack.ogg", 1);
        loadSound(AnimationIds.SOUND_ANIMAL_DIE, 100, "/audio/animalDie.ogg", 1);
        loadSound(AnimationIds.SOUND_GREEN_DINO_PUNCH, 100, "/audio/greenDinoPunch.ogg", 1);
        loadSound(AnimationIds.SOUND_PINK_DINO_ROLL, 100, "/audio/pinkDinoRoll.ogg", -1);
        loadSound(AnimationIds.SOUND_DINO_JUMP, 100, "/audio/dinoJump.ogg", 1);
        loadSound(AnimationIds.SOUND_DINO_HURT, 100, "/audio/dinoHurt.ogg", 1);
        loadSound(AnimationIds.SOUND_GLOG_SPIT, 100, "/audio/glogSpit.ogg", 1);
        loadSound(AnimationIds.SOUND_KITZU_FLYING, 100, "/audio/kitzuFlying.ogg", -1, 527);
        loadSound(AnimationIds.SOUND_POWER_UP, 100, "/audio/powerUp.ogg", 1);
        loadSound(AnimationIds.SOUND_POWER_DOWN, 100, "/audio/powerDown.ogg", 1);
        loadSound(AnimationIds.SOUND_KITZU_SLEEPING, 100, "/audio/kitzuSleeping.ogg", 1, 3625);
        loadSound(AnimationIds.SOUND_GRASS_MONSTER_VOMIT, 100, "/audio/grassMonsterVomit.ogg", 1);
        loadSound(AnimationIds.SOUND_THUNDER, 100, "/audio/thunder.ogg", 1);
        loadSound(AnimationIds.SOUND_RABBIT_JUMP, 100, "/audio/rabbitJump.ogg", 1);
        // Blocks the caller for 80 ms after all clips are created.
        try {
            Thread.sleep(80L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes -1 as the fade time.
     */
    public static void loadSound(Object soundKey, int volume, String filePath, int loopCount) {
        loadSound(soundKey, volume, filePath, loopCount, -1);
    }

    public static void loadSound(Object soundKey, int volume, String filePath, int loopCount, int fadeTime) {
        // A key that is already present keeps its first clip. Loading again with another file does
        // nothing until unloadSound removes it.
        if (!sounds.containsKey(soundKey) && PlatformService.isSupported() && com.taltavik.engine.GameManager.clickSoundId >= 1) {
            sounds.put(soundKey, new SoundClip(volume, filePath, loopCount, fadeTime));
        }
    }

    /**
     * Removes the clip before unloading it, so a later loadSound with the same key can load a new
     * file.
     */
    public static void unloadSound(Object soundKey) {
        if (!GameManager.gameStarted || sounds == null) {
            return;
        }
        SoundClip clip = (SoundClip) sounds.remove(soundKey);
        if (clip != null) {
            clip.unload();
        }
    }

    /**
     * Starts playback of the clip.
     */
    public static void playSound(Object soundKey) {
        if (!GameManager.gameStarted || sounds == null) {
            return;
        }
        SoundClip clip = (SoundClip) sounds.get(soundKey);
        if (clip != null) {
            clip.play();
        }
    }

    /**
     * Stops the clip and keeps it loaded.
     */
    public static void stopSound(Object soundKey) {
        if (!GameManager.gameStarted || sounds == null) {
            return;
        }
        SoundClip clip = (SoundClip) sounds.get(soundKey);
        if (clip != null) {
            clip.stop();
        }
    }

    public static void stopAllSounds() {
        if (sounds == null) {
            return;
        }
        // Unlike the other calls this does not check gameStarted; it stops every clip in the map.
        Object[] clips = sounds.valuesArray();
        for (int i = 0; i < clips.length; i++) {
            ((SoundClip) clips[i]).stop();
        }
    }

    /**
     * False when the game has not started, the map is null or the key is unknown.
     */
    public static boolean isSoundPlaying(Object soundKey) {
        if (!GameManager.gameStarted || sounds == null) {
            return false;
        }
        SoundClip clip = (SoundClip) sounds.get(soundKey);
        if (clip == null) {
            return false;
        }
        return clip.isPlaying();
    }

    /**
     * Adds to the current map without recreating it, so the map must already exist.
     */
    public static void loadMenuSounds() {
        if (!GameManager.gameStarted) {
            return;
        }

        loadSound(AnimationIds.SOUND_LEVEL_COMPLETE_CIRCLE, 100, "/audio/level_complete_circle" + ".ogg", -1);
        loadSound(AnimationIds.SOUND_GOOD, 100, "/audio/good" + ".ogg", 1);
        loadSound(AnimationIds.SOUND_NICE, 100, "/audio/nice" + ".ogg", 1);
        loadSound(AnimationIds.SOUND_GREAT, 100, "/audio/great" + ".ogg", 1);
        loadSound(AnimationIds.SOUND_PERFECT, 100, "/audio/perfect" + ".ogg", 1);

        Log2.info("Sound loaded");
    }

    /**
     * Each menu clip is stopped before it is unloaded; gameplay clips stay loaded.
     */
    public static void unloadSounds() {
        Log2.info("Removing sounds");
        stopSound(AnimationIds.SOUND_LEVEL_COMPLETE_CIRCLE);
        unloadSound(AnimationIds.SOUND_LEVEL_COMPLETE_CIRCLE);
        stopSound(AnimationIds.SOUND_GOOD);
        unloadSound(AnimationIds.SOUND_GOOD);
        stopSound(AnimationIds.SOUND_GREAT);
        unloadSound(AnimationIds.SOUND_GREAT);
        stopSound(AnimationIds.SOUND_NICE);
        unloadSound(AnimationIds.SOUND_NICE);
        stopSound(AnimationIds.SOUND_PERFECT);
        unloadSound(AnimationIds.SOUND_PERFECT);
        MusicManager.unloadPerfectMusic();
    }

    /**
     * Music is switched at once on the calling thread; the sound plays on a new thread after
     * delayMs. If that thread is interrupted, the sound plays early. Each call starts its own
     * thread.
     */
    public static void playSoundAfterDelay(final int delayMs, final Integer sound) {
        MusicManager.stopAll2();
        MusicManager.resumeGamePlayMusic2();

        Log2.info("Sound " + sound + " started for " + delayMs);
        Thread timerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delayMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                SoundManager.playSound(sound);
            }
        });
        timerThread.start();
    }

    /**
     * Every boss uses the SOUND_BOSS key. Since loadSound ignores keys already present, a second
     * boss gets the first boss's clip unless unloadSound ran in between.
     */
    public static void playBossSound(int bossId) {
        // Boss ids without a case, such as 104, load nothing; 108 also loads SOUND_BOSS_SECOND.
        switch (bossId) {
            case 101:
                loadSound(AnimationIds.SOUND_BOSS, 100, "/audio/catBossRollAttack.ogg", -1);
                break;
            case 102:
                loadSound(AnimationIds.SOUND_BOSS, 100, "/audio/bossElephantPunch.ogg", 1);
                break;
            case 103:
                loadSound(AnimationIds.SOUND_BOSS, 100, "/audio/bossPigRun.ogg", -1);
                break;
            case 105:
                loadSound(AnimationIds.SOUND_BOSS, 100, "/audio/bossHippoBounce.ogg", 1);
                break;
            case 106:
                loadSound(AnimationIds.SOUND_BOSS, 100, "/audio/bossHippoBounce.ogg", 1);
                break;
            case 107:
                loadSound(AnimationIds.SOUND_BOSS, 100, "/audio/bossHippoBounce.ogg", 1);
                break;
            case 108:
                loadSound(AnimationIds.SOUND_BOSS, 100, "/audio/bossPigRun.ogg", 1);
                loadSound(AnimationIds.SOUND_BOSS_SECOND, 100, "/audio/bossElephantPunch.ogg", 1);
                break;
            case 109:
                loadSound(AnimationIds.SOUND_BOSS, 100, "/audio/bossHippoBounce.ogg", 1);
                break;
        }
    }
}
