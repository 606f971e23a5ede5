/*
 * Keeps one lazily created Otto Bus that every getInstance caller shares until resetInstance
 * clears it, after which the next call builds a new bus; a static blocking flag is stored
 * alongside.
 */
package com.dravitro.famspo.dollyrun.airpang.OttoEventBus;

import com.squareup.otto.Bus;

public final class OttoEventBusProvider {
    private static Bus m_objOttoBus;

    private static boolean m_bBlocking = false;

    public static Bus getInstance() {
        if(m_objOttoBus == null){
            m_objOttoBus = new Bus();
        }

        return m_objOttoBus;
    }

    private OttoEventBusProvider() { }

    public static void resetInstance() {
        m_objOttoBus = null;
    }

    public static boolean isM_bBlocking() {
        return m_bBlocking;
    }

    public static void setM_bBlocking(boolean m_bBlocking) {
        OttoEventBusProvider.m_bBlocking = m_bBlocking;
    }
}
