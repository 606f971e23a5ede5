/*
 * Wraps one string that names which music-player occurrence took place, so a single event type can
 * stand for many occurrences; a receiver matches getM_strOccurenceEvent against the constants
 * declared here.
 */
package com.dravitro.famspo.dollyrun.airpang.OttoEventBus;

public class OttoEventMusicPlayerEvent {
    public static final String LIST_VIEW_MUSIC_SELECTED = "com.dravitro.famspo.dollyrun.airpang.MUSIC_SELECTED";
    public static final String LIST_VIEW_MUSIC_SERVICE_CONNECTED = "com.dravitro.famspo.dollyrun.airpang.MUSIC_SERVICE_CONNECTED";
    public static final String LIST_VIEW_ATTACHED = "com.dravitro.famspo.dollyrun.airpang.LIST_VIEW_ATTACHED";

    public static final String PREPARED = "com.dravitro.famspo.dollyrun.airpang.MUSIC_PREPARED";
    public static final String PLAY_STATE_CHANGED = "com.dravitro.famspo.dollyrun.airpang.MUSIC_PLAY_STATE_CHANGED";
    public static final String PLAY_COMPLETION = "com.dravitro.famspo.dollyrun.airpang.MUSIC_PLAY_COMPLETION";
    public static final String AUDIO_FOCUS = "com.dravitro.famspo.dollyrun.airpang.MUSIC_PLAY_AUDIO_FOCUS";
    public static final String FORWARD_10_SEC = "com.dravitro.famspo.dollyrun.airpang.MUSIC_FORWARD_10_SEC";
    public static final String REWIND_10_SEC = "com.dravitro.famspo.dollyrun.airpang.MUSIC_REWIND_10_SEC";

    /**
     * These three values use a different prefix from the constants above; matching works on the
     * full string, so each constant must differ from every other.
     */
    public static final String NOTIFICATION_BAR_EVENT_FORWARD = "kr.dravitro.musicequlizerprototype.NOTIFICATION_BAR_EVENT__FORWARD_10_SEC";
    public static final String NOTIFICATION_BAR_EVENT_REWIND = "kr.dravitro.musicequlizerprototype.NOTIFICATION_BAR_EVENT__REWIND_10_SEC";
    public static final String NOTIFICATION_BAR_EVENT_TOGGLE_PLAY = "kr.dravitro.musicequlizerprototype.NOTIFICATION_BAR_EVENT__TOGGLE_PLAY";

    /**
     * The empty default never survives, because the constructor always overwrites it, so a null
     * argument leaves the field null.
     */
    private String m_strOccurenceEvent = "";

    public OttoEventMusicPlayerEvent(String strOccurenceEvent) {
        m_strOccurenceEvent = strOccurenceEvent;
    }

    public String getM_strOccurenceEvent() {
            return m_strOccurenceEvent;
    }

    /**
     * The setter lets one instance be reused for a different occurrence after it is constructed.
     */
    public void setM_strOccurenceEvent(String m_strOccurenceEvent) {
        this.m_strOccurenceEvent = m_strOccurenceEvent;
    }
}
