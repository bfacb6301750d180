/*
 * Declares the view and presenter contract for the alarm message list: paging, camera and
 * motion-type filtering, edit mode with selection and deletion, and saving pictures.
 */
package com.callatro.module.message;

import android.content.Context;

import com.callatro.lib.common.base.ListView2;
import com.callatro.lib.common.base.Presenter;

import java.util.List;

public interface MsgContract {

    /**
     * The view is typed to MsgPresenter through ListView2. It adds callbacks for alarms, the
     * camera name, page counts, empty and error states, and the edit-mode lifecycle.
     */
    interface MsgView extends ListView2<MsgPresenter> {
        void showAlarms(List<?> datas);
        void showCameraName(String name);
        void showPageCount(int pageCount);
        void showEmptyTip(int pageCount);
        void hideEmptyView();
        void showEmptyState();
        void showErrorMessage(String message);
        void showLoadingState(int state);
        void showSelectedCount(int count);
        void onDeleteDone();
        void onEditStarted();
        void onEditEnded();
        boolean isEditMode();
    }

    /**
     * Loads pages by number or incrementally, keeps the selected camera and motion-type filter,
     * and toggles edit mode.
     */
    interface MsgPresenter extends Presenter {
        void loadAlarmPage(int page);
        void refreshList();
        void loadMore();
        String getSelectedCameraId();
        void setMotionTypeFilter(String filter);
        void setCameraId(String cameraId);
        int getCurrentPage();
        void clearAll();
        void toggleEditMode();
        void saveToAlbum(Context ctx);
        void downloadAlarmPic(Context ctx, String url, int position);
    }
}
