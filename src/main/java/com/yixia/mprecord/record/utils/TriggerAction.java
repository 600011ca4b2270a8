/*
 * Maps the numeric trigger action ids of SenseAR materials to drawable resources that picture the
 * face or hand gesture starting an effect. A lazily created singleton offers lookups that scan the
 * TriggerActionImage enum linearly; getTriggerImageById yields -1 for an unknown id while
 * getTrigger falls back to the face entry.
 */
package com.yixia.mprecord.record.utils;

import com.sensetime.sensear.SenseArMaterial;
import com.yixia.mprecord.R;

public class TriggerAction {

    private static TriggerAction mTriggerAction;

    /**
     * Double-checked locking: the synchronized block is entered only while the instance is null,
     * and the second check keeps two racing threads from both constructing it.
     */
    public static TriggerAction getInstance() {
        if (mTriggerAction == null) {
            synchronized (TriggerAction.class) {
                if (mTriggerAction == null) {
                    mTriggerAction = new TriggerAction();
                }
            }
        }
        return mTriggerAction;
    }

    private TriggerAction() {
    }

    /**
     * Example: id 2 returns the blink drawable; an id with no entry, such as 13, returns -1, so
     * callers must check before using it as a resource.
     */
    public int getTriggerImageById(int itemActionId) {
        int resId = -1;
        TriggerActionImage[] acs = TriggerActionImage.values();
        for (TriggerActionImage a : acs) {
            if (a.getAction() == itemActionId) {
                resId = a.getResId();
                break;
            }
        }
        return resId;
    }


    /**
     * 提示相关动作的图片
     */
    public int showTriggerActionTip(SenseArMaterial senseArMaterial) {
        // Requires a non-null material, since its triggerActionId is read directly.
        return getTriggerImageById(senseArMaterial.triggerActionId);
    }

    /**
     * 获取轮询动作的轮询动作预览图片
     */
    public TriggerActionImage getTrigger(int currentActid) {
        // Unlike getTriggerImageById this never signals a miss: an unknown id returns the face
        // entry.
        for (TriggerActionImage a : TriggerActionImage.values()) {
            if (a.getAction() == currentActid) {
                return a;
            }
        }
        return TriggerActionImage.TRIGGER_ACTION_FACE;
    }

    /**
     * Lets a listener be told whether a tip should be shown or hidden.
     */
    public interface ITipShowCallBack {
        void showOrHide(boolean isShow);
    }

    /**
     * Each constant pairs the action id compared by the lookups with its drawable; ids run from 0
     * to 12 in declaration order.
     */
    public enum TriggerActionImage {
        TRIGGER_ACTION_FACE(0, R.drawable.ic_trigger_face),
        TRIGGER_ACTION_MOUTH(1, R.drawable.ic_trigger_mouth),
        TRIGGER_ACTION_BLINK(2, R.drawable.ic_trigger_blink),
        TRIGGER_ACTION_NOD(3, R.drawable.ic_trigger_nod),
        TRIGGER_ACTION_SHAKE(4, R.drawable.ic_trigger_shake),
        TRIGGER_ACTION_FROWN(5, R.drawable.ic_trigger_frown),
        TRIGGER_ACTION_PALM(6, R.drawable.ic_trigger_palm),
        TRIGGER_ACTION_THUMB(7, R.drawable.ic_trigger_thumb),
        TRIGGER_ACTION_PALM_UP(8, R.drawable.ic_trigger_palm_up),
        TRIGGER_ACTION_HEART_HAND(9, R.drawable.ic_trigger_heart_hand),
        TRIGGER_ACTION_CONGRATULATE(10, R.drawable.ic_trigger_congratulate),
        TRIGGER_ACTION_PISTOL(11, R.drawable.ic_trigger_pistol),
        TRIGGER_ACTION_OK(12, R.drawable.ic_trigger_ok);

        private int action;
        private int resId;

        TriggerActionImage(int action, int resId) {
            this.action = action;
            this.resId = resId;

        }

        public int getAction() {
            return action;
        }

        public int getResId() {
            return resId;
        }
    }

}
