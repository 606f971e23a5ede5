/*
 * Holds one constant, PREPARED, an action string for broadcasts.
 */
package com.dravitro.famspo.dollyrun.airpang.MusicEqulizer;

public class BroadcastActions {

	public static final String PREPARED			= "PREPARED";
}
