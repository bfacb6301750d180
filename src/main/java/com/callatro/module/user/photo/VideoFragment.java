/*
 * Lists video files from the configured root and video directories, sorted by
 * FileModifiedComparator, and lets the user play one or select and delete several. videoFiles
 * backs the adapter, and selectedMap holds one selection flag per list position, rebuilt to all
 * false on each load. Both are changed in place and then followed by a notify call. The fragment
 * reacts to edit, cancel, pick-all and delete events from the host activity through mPresenter,
 * and posts has/no video events on RxBus after each load. A row click reads AppHelper's display
 * mode: 1 plays the video and 2 toggles its selection.
 */
package com.callatro.module.user.photo;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.c.b_2;
import b.c.e;
import b.e_2;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.BaseMvpFragment;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.image.loader.ImageLoader;
import com.callatro.lib.common.image.loader.ImageLoaderManager;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.module.user.R;
import com.callatro.module.user.R2;
import com.callatro.module.user.adapter.VideoAdapter;
import com.callatro.module.user.util.FileModifiedComparator;
import com.callatro.module.user.util.VideoPlayUtil;
import com.f.a.f;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements RecyclerListener so thumbnail loads on recycled rows can be cleared in
 * onViewRecycled.
 */
public class VideoFragment extends BaseMvpFragment implements RecyclerView.RecyclerListener {
    @BindView(R2.id.video_scale_listView)
    RecyclerView videoScaleRV;
    @BindView(R2.id.video_title_bar)
    RelativeLayout video_title_bar;
    private List<File> videoFiles = new ArrayList<>();

    /**
     * Keyed by position in videoFiles; a position with no key reads as false.
     */
    private SparseBooleanArray selectedMap = new SparseBooleanArray();

    /**
     * Bound to this fragment. Row images are cleared through it on recycle, and it is recycled in
     * onDestroyView.
     */
    private ImageLoader subscription;

    private VideoAdapter videoAdapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.user_fragment_video, container, false);
    }

    @Override
    protected void initViews() {
        // Passes true for any launch mode other than 153 and false for 153.
        com.d.a.b.a_2.g(video_title_bar).call(UserConfig.getLaunchMode() != 153 ? true : false);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        videoScaleRV.setHasFixedSize(true);
        videoScaleRV.setLayoutManager(linearLayoutManager);
        // videoFiles and selectedMap are only ever mutated in place after this, never replaced,
        // and each change is followed by a notify call.
        videoAdapter = new VideoAdapter(this,R.layout.user_video_item,videoFiles,selectedMap);
        videoScaleRV.setAdapter(videoAdapter);
        subscription = ImageLoaderManager.getInstance().with(this);
        videoScaleRV.setRecyclerListener(this);
        videoScaleRV.addOnItemTouchListener(itemClickListener);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.common_empty_view, videoScaleRV, false);
        TextView emptyTv = (TextView) emptyView.findViewById(R.id.empty_view_tv);
        emptyTv.setText(R.string.no_data_2);
        emptyTv.setVisibility(View.VISIBLE);
        // The empty view is attached but switched off, so nothing appears as empty until a load
        // actually finds no videos.
        videoAdapter.setEmptyView(emptyView);
        videoAdapter.isUseEmpty(false);
    }

    @Override
    public void onDestroyView() {
        //清空
        if (videoScaleRV != null) {
            videoScaleRV.getRecycledViewPool().clear();
            videoScaleRV.setAdapter(null);
            videoScaleRV = null;
            videoAdapter = null;
            subscription.recycle();
        }
        super.onDestroyView();
        videoFiles.clear();
        selectedMap.clear();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Clears the pending thumbnail and the tag so a reused row can't show the previous video's
        // image.
        BaseViewHolder holder1 = (BaseViewHolder) holder;
        ImageView photo = (ImageView) holder1.getView(R.id.video_scale_image);
        f.a((Object) ("VideoFragment--onViewRecycled photo= " + photo));
        if (photo != null) {
            subscription.clearView(photo);
            photo.setTag(null);
        }
    }

    private void registerEvents() {
        b_2 action = new b_2() {
            @Override
            public void call(Object s) {
                if (VideoFragment.this.isActivityFinished()) {
                    return;
                }
                // Delete needs at least one selected row. Keys 0 to size-1 are checked, which
                // matches how each load fills the map with consecutive positions.
                boolean havePhotoSelect = false;
                if (!ListUtils.isEmpty(videoFiles)) {
                    int size = selectedMap.size();
                    for (int i = 0; i < size; i++) {
                        if (selectedMap.get(i)) {
                            havePhotoSelect = true;
                            break;
                        }

                    }
                }
                if (havePhotoSelect) {
                    showDeleteConfirmDialog();
                } else {
                    showErrorToast(R.string.choose_one_please);
                }

            }
        };
        mPresenter.on("EVENT_STRING_$_USER_DELETE_VIDEO", action);

        b_2 action2 = new b_2() {
            @Override
            public void call(Object s) {
                if (VideoFragment.this.isActivityFinished()) {
                    return;
                }
                // Every row takes the show-guide value the activity set just before posting: true
                // selects all, false clears all.
                int size = videoFiles.size();
                for (int i = 0; i < size; i++) {

                    selectedMap.put(i, AppHelper.isShowGuide());
                }

                videoAdapter.notifyDataSetChanged();
            }
        };
        mPresenter.on("EVENT_STRING_$_USER_VIDEO_PICK_ALL", action2);

        b_2 action3 = new b_2() {
            @Override
            public void call(Object s) {
                if (VideoFragment.this.isActivityFinished()) {
                    return;
                }
                // Entering edit mode only switches the adapter to selectable; existing selections
                // are left as they are.
                videoAdapter.setSelectable(true);

                videoAdapter.notifyDataSetChanged();
            }
        };
        mPresenter.on("EVENT_STRING_$_USER_VIDEO_EDIT", action3);

        b_2 action4 = new b_2() {
            @Override
            public void call(Object s) {
                if (VideoFragment.this.isActivityFinished()) {
                    return;
                }
                // Cancelling clears every selection and turns selectable mode off.
                int size = videoFiles.size();
                for (int i = 0; i < size; i++) {

                    selectedMap.put(i, false);
                }
                videoAdapter.setSelectable(false);

                videoAdapter.notifyDataSetChanged();
            }
        };
        mPresenter.on("EVENT_STRING_$_USER_VIDEO_EDIT_CANCEL", action4);
    }


    /**
     * Runs only when at least one row is selected. On confirm, it deletes each selected file and
     * reloads from disk, so the list, the selection map and the has/no video event all reflect the
     * files that remain.
     */
    private void showDeleteConfirmDialog() {
        if (getActivity() == null) return;
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        MaterialDialog materialDialog = builder.title(R.string.device_info).content(R.string.is_delete_video)
                .positiveText(R.string.confirm).negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        if (!ListUtils.isEmpty(videoFiles)) {
                            // i counts positions in step with the for-each so selectedMap keys
                            // line up with videoFiles.
                            int i = 0;
                            for(File file : videoFiles) {
                                if (selectedMap.get(i)) {
                                    file.delete();
                                }
                                i++;
                            }
                            loadVideos();
                        }
                    }
                }).build();
        // The dialog is always built but shown only while the activity is not finishing.
        if (!getActivity().isFinishing()) {
            materialDialog.show();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen rescans the directory.
        registerEvents();
        loadVideos();
    }

    private void loadVideos() {
        // The scan path is separator, root directory, separator, video directory; with root "app"
        // and video folder "videos" it is "/app/videos".
        e_2.a("getMp4Video").a(b.g.a_2.b()).d(new e() {
            @Override
            public Object call(Object s) {
                return FileLogger.loadVideoFiles(new StringBuffer().append(File.separator).append(AppContext.getInstance().getConfig().getRootDirectory()).append(File.separator).append(AppContext.getInstance().getConfig().getVideoDirectory()).toString(),AppContext.getAppContext());
            }
        }).a(b.a.b.a_2.a()).a(new b_2() {
            @Override
            public void call(Object o) {
                if (VideoFragment.this.isActivityFinished()) {
                    return;
                }
                // A result that arrives after the fragment is detached, has lost its view, or has
                // had its adapter cleared in onDestroyView is dropped.
                if (!VideoFragment.this.isAdded() || VideoFragment.this.getView() == null) {
                    return;
                }
                if (videoAdapter == null) return;
                // A non-empty result resets the selection for the new size before it is shown. For
                // example, 3 files give keys 0, 1 and 2, all false.
                if (!ListUtils.isEmpty((List) o)) {
                    List<File> files = (List<File>)o;
                    selectedMap.clear();
                    int size = files.size();
                    for (int i = 0; i < size; i++) {
                        selectedMap.put(i, false);
                    }
                    RxBus.getInstance().post("EVENT_STRING_$_USER_HAS_VIDEO", "");
                    showVideos(files);
                } else {
                    // An empty result turns the empty view on and posts the no-video event, which
                    // makes the activity hide the edit icon and leave edit mode.
                    videoAdapter.isUseEmpty(true);
                    RxBus.getInstance().post("EVENT_STRING_$_USER_NO_VIDEO", "");
                    clearVideos();
                }

            }
        }, new b_2() {
            @Override
            public void call(Object throwable) {
                // On failure the list and the selection map keep their previous contents.
                f.a((Throwable)throwable,"video--get error:");
            }
        });

    }


    private void showVideos(List<File> files) {
        // Sorts the given list in place and then copies it into videoFiles, which the adapter
        // reads.
        videoFiles.clear();
        Collections.sort(files, new FileModifiedComparator());
        videoFiles.addAll(files);
        videoAdapter.notifyDataSetChanged();

    }

    private void clearVideos() {
        videoFiles.clear();
        videoAdapter.notifyDataSetChanged();
    }

    @Override
	protected void initData() {
	}

    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View v, int position) {
            // 1 = normal (browse) mode, 2 = edit (selection) mode
            int displayMode = AppHelper.getDisplayMode();
            if (displayMode == 1) {
                if (!ListUtils.isEmpty(videoFiles)) {
                    // position is used directly as an index into videoFiles. A display mode other
                    // than 1 or 2 ignores the click.
                    String filesPath = videoFiles.get(position).getPath();
                    f.a((Object) ("VideoFragment-->onSimpleItemClick-->filesPath-->" + filesPath));
                    VideoPlayUtil.playVideo(filesPath,VideoFragment.this);
                }
            } else if (displayMode == 2) {
                // Flips one row's flag and redraws only that row.
                boolean selected = selectedMap.get(position);
                selectedMap.put(position, !selected);
                videoAdapter.notifyItemChanged(position);
            }

        }
    };
}
