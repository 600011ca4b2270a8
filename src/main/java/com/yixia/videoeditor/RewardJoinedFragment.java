package com.yixia.videoeditor;

import com.yixia.videoeditor.reward.RewardDefaultFragment;

/**
 * The rewards the signed-in user joined.
 */
public class RewardJoinedFragment extends RewardDefaultFragment {

    @Override
    protected boolean joinedOnly() {
        return true;
    }
}
