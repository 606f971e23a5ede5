/*
 * Collects playback constants: fixed rate values, an ordered rate table read by position, the
 * action string used when binding the audio service, and a few integer counts.
 */
package com.dravitro.famspo.dollyrun.airpang.MusicEqulizer;

public class MusicEqDefine {
    public static final float DEF_PLAY_RATE_0_3 = 0.3f;
    public static final float DEF_PLAY_RATE_0_5 = 0.5f;
    public static final float DEF_PLAY_RATE_0_7 = 0.7f;
    public static final float DEF_PLAY_RATE_0_8 = 0.8f;
    public static final float DEF_PLAY_RATE_0_9 = 0.9f;
    public static final float DEF_PLAY_RATE_1_2 = 1.2f;
    public static final float DEF_PLAY_RATE_1_4 = 1.4f;
    public static final float DEF_PLAY_RATE_1_5 = 1.5f;
    public static final float DEF_PLAY_RATE_2_0 = 2.0f;
    public static final float DEF_PLAY_RATE_2_5 = 2.5f;
    public static final float DEF_PLAY_RATE_DEFAULT = 1.0f;

    /**
     * Order matters here: index 3, DEF_INDEX_PLAY_RATE_NORMAL, holds 1.0f. The 0.3, 0.9, 1.4 and
     * 2.5 values are defined above but are not in the table.
     */
    public static final float[] DEF_PLAYBACK_RATE = {
        DEF_PLAY_RATE_0_5, DEF_PLAY_RATE_0_7, DEF_PLAY_RATE_0_8, DEF_PLAY_RATE_DEFAULT, DEF_PLAY_RATE_1_2, DEF_PLAY_RATE_1_5, DEF_PLAY_RATE_2_0
    };

    public static final String DEF_AIRPANG_AUDIO_SERVICE_NAME = "AirPangMusicPlayer";

    public static final int DEF_RATE_JUMP_START_COUNT = 20;

    public static final int DEF_NORMAR_COUNT_PER_3SEC = 6;
    public static final int DEF_NORMAR_COUNT_PER_1SEC = 2;

    public static final int DEF_INDEX_PLAY_RATE_NORMAL = 3;
}
