/*
 * Lists users matching a search key, reusing the list, rows and behaviour of
 * FansActivity.FragmentFans and replacing only its data source and titles. onViewCreated() reads
 * the key from the fragment arguments under "query". onPaged() sends it encoded to
 * UserAPI.searchUser() with the base class's page and page size.
 */
package com.yixia.vine.ui.square;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.vine.api.UserAPI;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.vine.ui.my.FansActivity;
import com.yixia.vine.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchUserResultActivity extends SingleFragmentActivity {

    @Override
    protected Fragment onCreatePane() {
        return new FragmentSearchUserResult();
    }

    public static final class FragmentSearchUserResult extends FansActivity.FragmentFans {
        private DataResult<POUser> mDataResult;
        private String mQuery;

        @Override
        public void onViewCreated(View v, Bundle savedInstanceState) {
            super.onViewCreated(v, savedInstanceState);

            mQuery = getArguments().getString("query");
            titleText.setText(R.string.square_search_result_user);
            mNothing.setText(R.string.load_failed);
        }

        /**
         * A null response yields an empty list instead of null.
         */
        @Override
        protected List<POUser> onPaged(int index, int pageSize) throws Exception {
            mDataResult = UserAPI.searchUser(StringUtils.encode(mQuery), mToken, mPage,
                    mPageCount);
            return mDataResult != null ? mDataResult.result
                    : new ArrayList<POUser>(0);
        }

    }
}
