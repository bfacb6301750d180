package com.callatro.module.ipc.cloudstorage;

import com.callatro.module.ipc.bean.CloudStorageFileModel;

import java.util.List;

/**
 * Callbacks for a cloud storage file load: results, loading, empty and failure states.
 */
public interface CloudStorageCallback {

    void onFilesLoaded(List<CloudStorageFileModel> fileModels, int countPerPage);

    void showLoading();

    void hideLoading();

    void showEmpty();

    /** The screenshot button was pressed: the player saves its current frame. */
    void onFailure();
}
