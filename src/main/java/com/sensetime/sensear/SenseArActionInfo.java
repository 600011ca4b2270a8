/*
 * Holds face and hand action results: ten-slot arrays for face actions and face ids, face and hand
 * counts, and a single hand-action slot.
 */
package com.sensetime.sensear;

public class SenseArActionInfo {
	public int[] faceAction;
	public int faceCount;
	public int[] faceIds;
	public int handCount;
	public int[] handAction;

	public SenseArActionInfo() {
		this.faceAction = new int[10];
		this.faceIds = new int[10];
		this.handAction = new int[1];
	}
}
