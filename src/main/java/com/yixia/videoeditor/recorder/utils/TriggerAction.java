package com.yixia.videoeditor.recorder.utils;

/**
 * The recorder's face-material trigger actions (the record module's
 * {@code mprecord.record.utils.TriggerAction} table under the names this side calls).
 */
public class TriggerAction {

    private static final TriggerAction INSTANCE = new TriggerAction();

    public static TriggerAction getInstance() {
        return INSTANCE;
    }

    /** The action of a material's trigger id; an unknown id is the face. */
    public TriggerActionImage getTriggerActionImage(int actionId) {
        for (TriggerActionImage a : TriggerActionImage.values()) {
            if (a.action == actionId) {
                return a;
            }
        }
        return TriggerActionImage.TRIGGER_ACTION_FACE;
    }

    /** Shows or hides the screen's hint of the action the material waits for. */
    public interface TriggerCallback {
        void showTip(boolean show);
    }

    public enum TriggerActionImage {
        TRIGGER_ACTION_FACE(0), TRIGGER_ACTION_MOUTH(1), TRIGGER_ACTION_BLINK(2), TRIGGER_ACTION_NOD(3),
        TRIGGER_ACTION_SHAKE(4), TRIGGER_ACTION_FROWN(5), TRIGGER_ACTION_PALM(6), TRIGGER_ACTION_THUMB(7),
        TRIGGER_ACTION_PALM_UP(8), TRIGGER_ACTION_HEART_HAND(9), TRIGGER_ACTION_CONGRATULATE(10),
        TRIGGER_ACTION_PISTOL(11), TRIGGER_ACTION_OK(12);

        private final int action;

        TriggerActionImage(int action) {
            this.action = action;
        }
    }
}
