package com.norletra.blocksbreaker;

import com.norletra.core.SoundManager;

/**
 * Sounds and music of the game. SoundManager numbers sounds from 1 in load order, so the ids given
 * to playSound are: 1 tap, 2 whoosh, 3 click, 4 level done, 5 level failed, 6-8 block breaks,
 * 9 coins, 10 double coins. Music ids: 1 menu, 2 play.
 */
public final class Resources {
    private Resources() {
    }

    /**
     * Must run once, after SoundManager.init; the load order fixes the sound ids.
     */
    public static void loadSounds() {
        SoundManager.loadSound(R.raw.sfx_tap);
        SoundManager.loadSound(R.raw.sfx_whoosh);
        SoundManager.loadSound(R.raw.sfx_click);
        SoundManager.loadSound(R.raw.sfx_level_done);
        SoundManager.loadSound(R.raw.sfx_level_failed);
        SoundManager.loadSound(R.raw.sfx_break_1);
        SoundManager.loadSound(R.raw.sfx_break_2);
        SoundManager.loadSound(R.raw.sfx_break_3);
        SoundManager.loadSound(R.raw.sfx_coins);
        SoundManager.loadSound(R.raw.sfx_double_coins);
    }

    public static int playSound(int id, int loop) {
        return SoundManager.playSound(id, loop);
    }

    /**
     * Id 1 plays the menu track, any other the play track.
     */
    public static void playMusic(int id, boolean loop) {
        SoundManager.playMusic(id == 1 ? R.raw.music_menu : R.raw.music_play, loop);
    }

    public static void stopMusic() {
        SoundManager.stopMusic();
    }
}
