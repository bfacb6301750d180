/*
 * Shows the photo files in the app's photo directory as a four-column grid grouped under date
 * headers, and lets the user select and delete them. On each start, loadPhotos lists the directory
 * and hands the files to onPhotosLoaded, which posts a has-photo or no-photo bus event and calls
 * buildPhotoList to refill the shared photos list and selectedItems map. The adapter, the sticky
 * header decoration and the span lookup all read that same photos list. selectedItems is keyed by
 * row position in it. Presenter events turn edit mode on or off, select all rows or ask for
 * deletion, which confirms in a dialog, deletes the selected picture files and reloads.
 */
package com.callatro.module.user.photo;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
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
import com.callatro.module.user.R;
import com.callatro.module.user.adapter.PhotoAdapter;
import com.callatro.module.user.util.FileModifiedComparator;
import com.callatro.module.user.helper.PhotoViewer;
import com.callatro.module.user.util.StickyHeaderDecoration;
import com.f.a.f;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 相册类
 */
public class PhotoFragment extends BaseMvpFragment implements RecyclerView.RecyclerListener {
    @BindView(com.callatro.smartcam.R.layout.activity_camera_nv_sensitivity)
    TextView alarmItemDate;
    /**
     * Filled by PhotoFragment_ViewBinding and set to null in onDestroyView.
     */
    @BindView(com.callatro.smartcam.R.layout.user_fragment_video)
    RecyclerView photoGridView;
    @BindView(com.callatro.smartcam.R.layout.user_smartlock_temp_pwd_view)
    RelativeLayout photo_title_bar;

    /**
     * Set to null in onDestroyView; onPhotosLoaded checks it so a listing that completes after
     * teardown is dropped.
     */
    private PhotoAdapter photoAdapter;
    /**
     * Flat row list: header rows (item type 1, index -1), each followed by its picture rows (item
     * type 2, index = position in the sorted file list). It is passed to the adapter and the
     * decoration, and buildPhotoList clears and refills this same instance.
     */
    private List<PhotoInfo> photos = new ArrayList<PhotoInfo>();

    /**
     * Selection flag per row position in photos, header rows included. buildPhotoList seeds false
     * for every position from 0 to photos.size()-1.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * Grouping key has no year, so files modified on 03/07 of different years share one header.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");

    /**
     * Assigned in initViews; onViewRecycled and onDestroyView use it.
     */
    private ImageLoader imageLoader = null;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.user_fragment_photo, container, false);
    }

    @Override
    protected void initViews() {
        // 启动模式不为153时显示标题栏
        if (UserConfig.getLaunchMode() != 153) {
            com.d.a.b.a_2.g(photo_title_bar).call(true);
        } else {
            com.d.a.b.a_2.g(photo_title_bar).call(false);
        }
        // Four columns; the span lookup set below widens header rows and the empty view to the
        // full row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        photoGridView.setHasFixedSize(true);
        // 设置布局管理器
        photoGridView.setLayoutManager(layoutManager);

        // The adapter reads the same list and selection map that the event handlers and
        // buildPhotoList change.
        photoAdapter = new PhotoAdapter(this, photos, selectedItems);
        // The header key is the row's MM/dd text, so consecutive rows with the same date share a
        // sticky header. Positions outside 0..size-1 and rows with no date get empty text and key
        // -1.
        RecyclerView.ItemDecoration headersDecor = new StickyHeaderDecoration(photos, getActivity(), new StickyHeaderDecoration.HeaderProvider() {
            @Override
            public String getHeaderText(int position) {
                if (position >= photos.size() || position < 0) {
                    return "";
                } else if (photos.get(position).getDate() != null) {
                    return photos.get(position).getDate();
                } else {
                    return "";
                }
            }

            @Override
            public String getHeaderKey(int position) {
                if (position >= photos.size() || position < 0) {
                    return "-1";
                } else if (photos.get(position).getDate() != null) {
                    return photos.get(position).getDate();
                } else {
                    return "-1";
                }
            }
        });
        photoGridView.addItemDecoration(headersDecor);
        photoGridView.setAdapter(photoAdapter);

        // Must be set before any cell is recycled, because onViewRecycled calls it directly.
        imageLoader = ImageLoaderManager.getInstance().with(this);
        // 设置ViewHolder被回收的监听器
        photoGridView.setRecyclerListener(this);

        // 设置RecyclerView单击监听器
        photoGridView.addOnItemTouchListener(itemClickListener);
        // The empty view is installed but stays hidden through isUseEmpty(false) until
        // onPhotosLoaded gets an empty listing.
        View empty_view = LayoutInflater.from(getActivity()).inflate(R.layout.common_empty_view, photoGridView, false);
        photoAdapter.setEmptyView(empty_view);
        ((TextView) (empty_view.findViewById(R.id.empty_view_tv))).setText(R.string.no_data_2);
        ((TextView) (empty_view.findViewById(R.id.empty_view_tv))).setVisibility(View.VISIBLE);
        photoAdapter.setEmptyView(empty_view);
        photoAdapter.isUseEmpty(false);
        // 头部和空列表时占满整行
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Header rows take all 4 spans, and while photos is empty so does every position
                // (the empty view). Picture rows take 1 span.
                return photoAdapter.isHeader(position) ? layoutManager.getSpanCount() : (ListUtils.isNullOrEmpty(photos) ? layoutManager.getSpanCount() : 1);
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the screen rescans the directory and rebuilds all
        // rows.
        loadPhotos();
        registerEventListeners();
    }


    /**
     * Each handler returns early once the activity is finished, then works on the shared photos
     * and selectedItems state.
     */
    private void registerEventListeners() {
        // 删除photo
        mPresenter.on("EVENT_STRING_$_USER_DELETE_PHOTO", new b_2<String>() {

            @Override
            public void call(String msg) {
                if (isActivityFinished()) {
                    return;
                }
                // Deletion is offered only if some selected position holds a picture row (index >=
                // 0); a selection of headers alone gets the "choose one" toast.
                boolean hasPic = false;

                if (!ListUtils.isNullOrEmpty(photos)) {
                    int size = selectedItems.size();
                    for (int i = 0; i < size; i++) {
                        if (selectedItems.get(i)) {
                            if (photos.get(i).getIndex() >= 0) {
                                hasPic = true;
                                break;
                            }
                        }
                    }
                }

                if (hasPic) {
                    showDeleteDialog();
                } else {
                    showErrorToast(R.string.choose_one_please);
                }
            }
        });

        // 全选
        mPresenter.on("EVENT_STRING_$_USER_PHOTO_PICK_ALL", new b_2<String>() {

            @Override
            public void call(String msg) {
                if (isActivityFinished()) {
                    return;
                }
                // Writes the same flag for every row position, header rows included, then redraws
                // the grid.
                int size = photos.size();
                for (int i = 0; i < size; i++) {
                    selectedItems.put(i, AppHelper.isShowGuide());
                }
                photoAdapter.notifyDataSetChanged();
            }
        });


        // 打开编辑
        mPresenter.on("EVENT_STRING_$_USER_PHOTO_EDIT", new b_2<String>() {
            @Override
            public void call(String s) {
                if (isActivityFinished()) {
                    return;
                }
                // Only switches the adapter into selectable mode; existing selection flags are
                // left unchanged.
                photoAdapter.setSelectable(true);
                photoAdapter.notifyDataSetChanged();
            }
        });

        // 关闭编辑
        mPresenter.on("EVENT_STRING_$_USER_PHOTO_EDIT_CANCEL", new b_2<String>() {
            @Override
            public void call(String s) {
                if (isActivityFinished()) {
                    return;
                }
                // Clears every flag before leaving selectable mode, so the next edit session
                // starts with nothing selected.
                int size = photos.size();
                for (int i = 0; i < size; i++) {
                    selectedItems.put(i, false);
                }
                photoAdapter.setSelectable(false);
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载图片目录中的所有图片
     */
    private void loadPhotos() {
        // The first callback builds the directory path and lists its files. The second receives
        // that list, and the third receives any error raised along the chain.
        e_2.a("getPhoto")
                .a(b.g.a_2.b())
                .d(new e<String, List<File>>() {
                    @Override
                    public List<File> call(String id) {
                        // 从默认图片目录获取图片
                        String path = File.separator
                                + AppContext.getInstance().getConfig().getRootDirectory()
                                + File.separator + AppContext.getInstance().getConfig().getPhotoDirectory();
                        return FileLogger.listFiles(path, getContext());
                    }
                })
                .a(b.a.b.a_2.a())
                .a(new b_2<List<File>>() {
                    @Override
                    public void call(List<File> photoFiles) {
                        onPhotosLoaded(photoFiles);
                    }

                    void onPhotosLoaded(List<File> photoFiles) {
                        // Drops results that arrive after the activity finished or after
                        // onDestroyView set the adapter to null.
                        if (isActivityFinished()) {
                            return;
                        }

                        if (isAdded() || isVisible()) {

                            if (photoAdapter == null) {
                                return;
                            }

                            // 发送/取消 相册空的通知
                            if (!ListUtils.isNullOrEmpty(photoFiles)) {
                                RxBus.getInstance().post("EVENT_STRING_$_USER_HAS_PHOTO", "");
                            } else {
                                // Only an empty listing turns on the empty view that initViews
                                // kept hidden.
                                photoAdapter.isUseEmpty(true);
                                RxBus.getInstance().post("EVENT_STRING_$_USER_NO_PHOTO", "");
                            }

                            // buildPhotoList sorts this list in place before building rows.
                            buildPhotoList(photoFiles);
                        }
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadError(throwable);
                    }

                    void onLoadError(Throwable error) {
                        f.a(error, "photoFragment--getImg error:");
                    }
                });
    }

    /**
     * Rebuilds every row from scratch. For example, sorted files dated 03/07, 03/07 and 03/05 give
     * rows [header 03/07, picture index 0, picture index 1, header 03/05, picture index 2] at
     * positions 0..4, each seeded false.
     */
    private void buildPhotoList(List<File> files) {
        photos.clear();
        selectedItems.clear();

        // 文件排序
        Collections.sort(files, new FileModifiedComparator());


        int sizeTmp = files.size();
        int position = 0;
        String previousTime = "";

        for (int i = 0; i < sizeTmp; i++) {
            File file = files.get(i);
            Date date = new Date(file.lastModified());
            String curTime = dateFormat.format(date);

            if (!curTime.equals(previousTime)) {
                // 创建头部分类信息
                PhotoInfo headerPhotoInfo = new PhotoInfo();
                // A header carries the first file of its group, but it is not deleted or opened
                // because its index is -1.
                headerPhotoInfo.setFile(file);
                headerPhotoInfo.setDate(curTime);
                headerPhotoInfo.setItemType(1);
                headerPhotoInfo.setIndex(-1);
                photos.add(headerPhotoInfo);
                selectedItems.put(position, false);
                position++;

                previousTime = curTime;
            }

            // 相册头部出现的时候，紧跟的总是包含相同时间的图片
            // 创建图片信息

            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.setFile(file);
            photoInfo.setDate(curTime);
            // i is the file's position in the sorted list, not its row position, which also counts
            // headers.
            photoInfo.setIndex(i);
            photoInfo.setItemType(2);
            photos.add(photoInfo);
            selectedItems.put(position, false);

            position++;
        }

        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Item点击事件
     */
    OnItemClickListener itemClickListener = new OnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            // Mode 1 opens the tapped picture, mode 2 toggles that row's flag, and any other value
            // does nothing.
            int displayMode = AppHelper.getDisplayMode();

            if (displayMode == 1) { // 打开图片预览
                PhotoInfo photoInfo = (PhotoInfo) adapter.getItem(position);
                int index = photoInfo != null ? photoInfo.getIndex() : position;
                // Header rows have index -1 and do not open the viewer.
                if (index >= 0) {
                    f.a((Object) ("PhotoFragment-->onSimpleItemClick-photoInfo.getFile().getPath()->" + photoInfo.getFile().getPath()));
                    PhotoViewer.open(photoInfo.getFile().getPath(), PhotoFragment.this);
                }

            } else if (displayMode == 2) { // 切换选中状态
                // Header rows can be toggled too; the delete handlers act only on picture rows.
                boolean result = selectedItems.get(position);
                selectedItems.put(position, !result);
                photoAdapter.notifyDataSetChanged();
            }
        }
    };

    private void showDeleteDialog() {
        if (getActivity() == null) {
            return;
        }
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.device_info)
                .content(R.string.is_delete_pic)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                        if (!ListUtils.isNullOrEmpty(photos)) {
                            // Only picture rows with their flag set are deleted. Calling
                            // loadPhotos afterwards rescans the directory, which rebuilds rows and
                            // resets selectedItems.
                            for (int i = 0; i < photos.size(); i++) {
                                // Only selected picture rows are deleted. Header rows (index -1)
                                // are skipped even though they carry a file.
                                if (selectedItems.get(i) && photos.get(i).getIndex() >= 0) {
                                    FileLogger.deleteFile(photos.get(i).getFile());
                                }
                            }
                            loadPhotos();
                        }
                    }
                }).build();

        // The dialog is built but not shown if the activity is already finishing.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onDestroyView() {

        // View teardown runs whenever the list view is still bound. The data lists are cleared in
        // every case.
        if (photoGridView != null) {
            // The recycled pool is emptied and the adapter detached before the references are set
            // to null. A late listing then finds photoAdapter null and stops.
            photoGridView.getRecycledViewPool().clear();
            photoGridView.setAdapter(null);
            photoGridView = null;
            photoAdapter = null;
            imageLoader.recycle();
        }
        super.onDestroyView();
        // Cleared after the view is torn down, so the next createContentView and onStart begin
        // with empty data.
        photos.clear();
        selectedItems.clear();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Passes the recycled cell's image view to imageLoader.clearView and resets its tag before
        // the cell is reused for another row.
        final ImageView image = ((BaseViewHolder) holder).getView(R.id.photo_item_image);
        if (image != null) {
            imageLoader.clearView(image);
            image.setTag(null);
        }
    }
}
