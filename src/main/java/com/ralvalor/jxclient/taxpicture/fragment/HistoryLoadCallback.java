/*
 * Callback for a history page request that stops the loading indicators and then either toasts the
 * error or appends the returned records and refreshes the list.
 */
package com.ralvalor.jxclient.taxpicture.fragment;

import com.ralvalor.jxclient.taxpicture.model.TaxPictureModel;
import com.ralvalor.woxin.utils.ToastUtil;

import java.util.List;

class HistoryLoadCallback implements TaxPictureModel.GetHistoryTaxPictureCallback {

    HistoryAndCheckFragment historyAndCheckFragment;

    HistoryLoadCallback(HistoryAndCheckFragment historyAndCheckFragment) {
        this.historyAndCheckFragment=historyAndCheckFragment;
    }

    @Override
    public void requestEnd(int errorCode, String errorMsg, List<TaxPictureModel.TaxPictureInfo> lists) {

        // Dialog and pull-to-refresh are stopped first so they end on success, error and empty
        // results alike.
        historyAndCheckFragment.dismissDialog();
        historyAndCheckFragment.lv_my_attestation_check.stopRefresh();
        if (errorCode != 0) {

            // A null or empty error message fails silently.
            if (errorMsg != null && errorMsg.length() > 0) {
                ToastUtil.showToast(historyAndCheckFragment.getActivity(), errorMsg);
            }
        } else {
            // A successful but null or empty result changes neither the list nor the load-more
            // state.
            if (lists != null && lists.size() > 0) {

                // Fewer than 10 records is taken as the last page: 7 records disable
                // pull-to-load-more, while 10 or more keep it enabled.
                if (lists.size() < 10) {
                    historyAndCheckFragment.lv_my_attestation_check.setPullLoadEnable(false);
                } else {
                    historyAndCheckFragment.lv_my_attestation_check.setPullLoadEnable(true);
                }

                // Records are appended, not replaced, so earlier pages stay in the list.
                historyAndCheckFragment.result_list.addAll(lists);
                historyAndCheckFragment.notifyAdapter(false);
                historyAndCheckFragment.mTaxPictureAdapter.notifyDataSetChanged();

            }
        }
    }
}
