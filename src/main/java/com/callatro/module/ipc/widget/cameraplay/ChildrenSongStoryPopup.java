/*
 * Bottom popup that lists songs or stories for one style, lets the user pick one, and sends play
 * or stop commands to the current camera. showPopup calls loadMusicList, which fills the shared
 * childrenList from a cached response in SettingsStore or from an ElinkApi query, through
 * handleListResult. The adapter renders that same list. Item taps and the status button both go
 * through sendPlayCommand, which does nothing until childrenSSPath holds a path. Device reports
 * come in through onCameraEvent, which updates the path, style and views and flips
 * childrenSSCommand between its two values; resetPlayState returns the views and the command to
 * the idle state.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.d.a.b.RxView;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.api.ElinkApi;
import com.callatro.lib.common.utils.ByteUtils;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.SettingsStore;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.lib.common.widget.popupWindow.OptionsPopup;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.adapter.ChildrenSongStoryAdapter;
import com.callatro.module.ipc.bean.ChildrenSSResp;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.f.a.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import b.c.Action1;

/**
 * Popup for in-camera children songs/stories.
 */
public class ChildrenSongStoryPopup implements SwipeRefreshLayout.OnRefreshListener {
    private Context context;
    private View anchorView;
    private OptionsPopup popupWindow;
    private SwipeRefreshLayout refreshLayout;
    private TextView songNameView;
    private ImageView statusView;
    private ImageView styleView;
    private View childrenView;
    private ChildrenSongStoryAdapter adapter;
    /**
     * Read once in initPopup and never refreshed; commands are skipped while it is null.
     */
    private Camera camera;
    private ObjectAnimator rotateAnimator;
    private ChildrenSongCallback callback;

    private List<ChildrenSSResp> childrenList = new ArrayList<>();
    private Snackbar snackbar = null;
    /**
     * Path sent with play and stop commands. It is set by an item tap, by a non-empty path in a
     * device report, or by the first list item when still empty.
     */
    private String childrenSSPath = "";
    /**
     * Last path reported by the device, trimmed; empty when the report carried no path.
     */
    private String playingPath = "";
    /**
     * Style from the last device report, or the list style when the first item became the default.
     * The status button sends this, not listStyle.
     */
    private int style;
    /**
     * Style of the loaded list; -1 before any load, so the first showPopup never takes the early
     * return in loadMusicList.
     */
    private int listStyle = -1;
    private byte childrenSSCommand = 1; //0x00-stop 0x01-play
    /**
     * Adapter row marked as selected, -1 for none; reset whenever a new list is loaded.
     */
    private int selectedPosition = -1;

    // List accessor for external callers.
    List<ChildrenSSResp> getChildrenList() {
        // Returns the live list the adapter renders, not a copy, so a change only shows after an
        // adapter notify.
        return childrenList;
    }

    /**
     * Row tap: moves the highlight to the tapped row, makes that row's path current, and always
     * sends a play command using the list's style.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            // A second tap on the highlighted row sends nothing, so it cannot resend play.
            if (selectedPosition == position) {
                return;
            }
            if (ListUtils.isEmpty(childrenList)) {
                popupWindow.dismiss();
                return;
            }
            adapter.setSelectedPosition(position);
            // The old row is redrawn only when one was selected; -1 means no row to clear.
            if (selectedPosition >= 0) {
                adapter.notifyItemChanged(selectedPosition);
            }
            selectedPosition = position;
            adapter.notifyItemChanged(position);
            childrenSSPath = childrenList.get(position).getPath();
            // Forces play even if the device last reported playing, where the command had been set
            // to stop.
            childrenSSCommand = 1;
            sendPlayCommand(listStyle);

            if (callback != null) {
                callback.onPlayRequested();
            }
        }
    };

    public OptionsPopup getPopupWindow() {
        return popupWindow;
    }

    ChildrenSongStoryPopup(Context context, View anchorView, ChildrenSongCallback callback) {
        this.context = context;
        this.anchorView = anchorView;
        this.callback = callback;
        initPopup(anchorView);
    }

    private void initPopup(View parent) {
        // Captured at build time, so a camera chosen later is not seen by this popup.
        camera = AppContext.getInstance().getCurrentCamera();
        View contentView;
        contentView = LayoutInflater.from(context).inflate(
                R.layout.pop_camrea_list,
                null);
        contentView.setBackgroundColor(ContextCompat.getColor(context, R.color.common_white));
        initListView(context, contentView);
        popupWindow = new OptionsPopup.Builder(context)
                .setContentView(contentView)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .build();

        // Must follow initListView, which assigns styleView; built earlier, the animator would
        // have no target. Each turn takes 2000 ms.
        rotateAnimator = ObjectAnimator.ofFloat(styleView, "rotation", 0, 359);
        // -1 is ValueAnimator.INFINITE: it spins until resetPlayState cancels it.
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setDuration(2000);
    }

    private void initListView(Context context, View contentView) {
        // The stub has to be inflated before its children can be found on childrenView.
        childrenView = ((ViewStub) contentView.findViewById(R.id.pop_vs_childrenss)).inflate();
        songNameView = childrenView.findViewById(R.id.pop_tv_children_song_name);
        styleView = childrenView.findViewById(R.id.pop_iv_children_song_style);
        statusView = childrenView.findViewById(R.id.pop_iv_children_song_status);
        refreshLayout = contentView.findViewById(R.id.pop_srl);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.common_tool_bar));
        RecyclerView recyclerView = contentView.findViewById(R.id.pop_rv_camera);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context, LinearLayout.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChildrenSongStoryAdapter(R.layout.item_pop_children_song, childrenList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(itemClickListener);
        // The status button sends whatever childrenSSCommand holds now, play or stop, with the
        // style field.
        RxView.a(statusView).d(2L, TimeUnit.SECONDS).b(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                sendPlayCommand(style);
            }
        });
        // Shown by the adapter only while isUseEmpty is true. Loading turns it off so a blank list
        // does not flash "no data".
        View emptyView = LayoutInflater.from(this.context).inflate(R.layout.common_empty_view, recyclerView, false);
        TextView emptyTextView = emptyView.findViewById(R.id.empty_view_tv);
        emptyTextView.setText(this.context.getString(R.string.no_data_2));
        RxView.g(emptyTextView).call(true);
        adapter.setEmptyView(emptyView);
        Logger.d((Object) ("ChildrenMusicAndStory--handleListView mChildrenMusicHandle = " + callback));
        // Runs inside the constructor, so onLoadStart fires once, when the popup is built.
        if (callback != null) {
            callback.onLoadStart();
        }
    }

    private void requestDeviceStatus() {
        // With a last sync time below 9 no status request is sent, so the popup waits for device
        // events alone.
        if (AppHelper.getLastSyncTime() < 9) {
            return;
        }

        if (camera != null) {
            camera.sendIOCtrl(33890, null);
        }
    }

    private void sendPlayCommand(int style) {
        Logger.d((Object) ("--ChildrenMusicAndStory-- childrenSSCommand = " + childrenSSCommand + " ;playingPath =  " + playingPath +
                " ;childrenSSPath =  " + childrenSSPath + " ; style = " + style));
        // Nothing is selected yet, so there is no path to send.
        if (TextUtils.isEmpty(childrenSSPath)) return;
        if (camera != null) {
            // The int style is cast to a byte, keeping only its low 8 bits.
            byte[] setChildrenSSCmd = AVIOCTRLDEFs.parseSMsgAVIoctrlChildrenSong(childrenSSPath, childrenSSCommand, (byte) style);
            camera.sendIOCtrl(33888, setChildrenSSCmd);
        }
    }


    void onCameraEvent(byte[] data) {
        // Report layout read here: bytes 0 to 63 are the path, byte 64 is the status and byte 65
        // the style, so data needs at least 66 bytes. The & 0xFF reads them unsigned, so byte -1
        // becomes 255.
        byte[] byteAVChildrenSong = new byte[64];
        int status = data[64] & 0xFF;
        style = data[65] & 0xFF;
        System.arraycopy(data, 0, byteAVChildrenSong, 0, 64);
        playingPath = ByteUtils.bytesToString(byteAVChildrenSong, 0, byteAVChildrenSong.length).trim();
        Logger.d((Object) ("--ChildrenMusicAndStory-- EVENT_BYTE_ARRAY_$_CAMERA_CHILDREN_SONG path=" + playingPath + " ; status =" + status + " ; style = " + style));
        // A report with an empty path leaves the current selection and labels as they were.
        if (!TextUtils.isEmpty(playingPath)) {
            childrenSSPath = playingPath;
            songNameView.setText(StringUtils.getSafeFileName(playingPath));
            styleView.setImageResource(getStyleIcon(style));
        }

        // Status 0 restores the idle views. For example, data[64] = 1 instead takes the next
        // branch: it shows a snackbar, spins the icon, shows the stop drawable and sets the
        // command to 0.
        if (status == 0) {
            resetPlayState();
        } else if (status == 1) {
            // Built once and then reused for every status-1 report; resetPlayState only hides it.
            if (snackbar == null) {
                snackbar = SnackbarHelper.makeIndefinite(anchorView, "").getSnackbar();
            }

            snackbar.setText(String.format(this.context.getString(R.string.play_song_now), StringUtils.getSafeFileName(playingPath)))
                    .setAction(R.string.know, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .show();
            if (rotateAnimator != null) {
                rotateAnimator.start();
            }
            statusView.setImageResource(R.drawable.children_stop_nor);
            // From here on the status button sends the stop value until resetPlayState sets it
            // back to 1.
            childrenSSCommand = 0;
        } else if (status == 2) {
            // no state change
        } else if (status == 3) {
            // Status 3 flags the matching row as needing download. Statuses 4 and 5 clear that
            // flag.
            updateItemNeedDownload(playingPath, true);
            resetPlayState();
        } else if (status == 5) {
            // Only status 5 also hands the file name of the path to onSongSelected.
            updateItemNeedDownload(playingPath, false);
            if (callback != null) {
                callback.onSongSelected(StringUtils.getSafeFileName(playingPath));
            }
            resetPlayState();
        } else if (status == 4) {
            updateItemNeedDownload(playingPath, false);
            resetPlayState();
        } else {//播放失败
            SnackbarHelper.makeShort(this.anchorView, this.context.getString(R.string.play_song_failed)).setErrorBackground().show2();
            resetPlayState();
        }
    }

    /**
     * Safe to call at any time: each view and animator step is skipped when absent or idle.
     */
    public void resetPlayState() {
        if (statusView != null) {
            statusView.setImageResource(R.drawable.children_play_nor);
        }
        if (snackbar != null && snackbar.isShownOrQueued()) {
            snackbar.dismiss();
        }
        if (rotateAnimator != null && (rotateAnimator.isStarted() || rotateAnimator.isRunning())) {
            rotateAnimator.cancel();
        }
        // Leaves the status button ready to send play next time.
        childrenSSCommand = 1;
    }

    private void updateItemNeedDownload(String path, boolean needDownload) {
        if (!ListUtils.isEmpty(childrenList)) {
            int pos = -1;
            // Stops at the first row with an equal path. When none matches, pos stays -1 and no
            // row is redrawn.
            for (int i = 0, j = childrenList.size(); i < j; i++) {
                if (path.equals(childrenList.get(i).getPath())) {
                    pos = i;
                    childrenList.get(i).setNeedDownload(needDownload);
                    break;
                }
            }
            Logger.c("--ChildrenMusicAndStory--  changePositionWithPath pos = " + pos);
            if (pos >= 0 && adapter != null) {
                adapter.notifyItemChanged(pos);
            }
        }
    }

    private void loadMusicList(int style, boolean isRefresh) {
        // Reopening with the same style and a loaded list keeps the list and the selection; a
        // refresh always reloads.
        if (listStyle == style && !ListUtils.isEmpty(childrenList) && !isRefresh) {
            return;
        }
        // Every reload clears the selection and hides the now-playing bar until handleListResult
        // shows it again.
        adapter.setSelectedPosition(-1);
        selectedPosition = -1;
        listStyle = style;
        childrenView.setVisibility(View.GONE);
        childrenList.clear();
        adapter.notifyDataSetChanged();

        // Language comes from the display locale on API 26 and above. Country always comes from
        // the default locale.
        Locale displayLocale = Build.VERSION.SDK_INT >= 26
                ? Locale.getDefault(Locale.Category.DISPLAY)
                : Locale.getDefault();
        // Cache key per locale and style. For example, language en, country US and style 1 give
        // childrenSSen-us1.
        String key = "childrenSS"
                .concat(displayLocale.getLanguage().concat("-").concat(Locale.getDefault().getCountry()).toLowerCase())
                .concat(String.valueOf(style));
        // A refresh deletes the cached entry first, so the empty-cache path below always queries
        // the server.
        if (isRefresh) SettingsStore.getInstance().remove(key);
        final String listCache = SettingsStore.getInstance().getString(key);

        Logger.d((Object) ("--ChildrenMusicAndStory-- getMusicList cacheKey = " + key + " ;listCache= " + listCache));
        if (TextUtils.isEmpty(listCache)) {
            if (callback != null) {
                callback.onLoadRequested();
            }
            adapter.isUseEmpty(false);

            String languageCode = DeviceUtil.getLanguageFallback();
            if (languageCode != null) {
                // Requests page "1" with size "500" as strings, so a list longer than 500 entries
                // is cut short.
                ElinkApi.getInstance().queryChildrenSongs(
                        UserConfig.getCurrentUsername(),
                        UserConfig.getLoginToken(),
                        String.valueOf(1),
                        String.valueOf(500),
                        style,
                        languageCode).a(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        Logger.d((Object) ("--ChildrenMusicAndStory---getMusicList--result = " + result));
                        if (callback != null) {
                            callback.onLoadEnd();
                        }
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }

                        // Drops a reply for a style the user has since left. For example, a style
                        // 0 reply that arrives after a switch to style 1 is ignored.
                        if (style != listStyle) {
                            return;
                        }
                        // Clears again because rows may have been added since the request went
                        // out.
                        childrenList.clear();
                        handleListResult(result, style, key);

                        // The raw response is cached only after handleListResult returns and has
                        // filled the list. A parse exception there skips the write.
                        if (!ListUtils.isEmpty(childrenList)) {
                            SettingsStore.getInstance().putString(key, result, 86400);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the empty view is shown, the error is reported and the popup
                        // closes.
                        adapter.isUseEmpty(true);
                        adapter.notifyDataSetChanged();
                        if (callback != null) {
                            callback.onLoadEnd();
                            callback.showError(context.getString(R.string.get_failed));
                        }

                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        Logger.e(throwable, "--ChildrenMusicAndStory---getMusicList--throwable = " + throwable);
                        popupWindow.dismiss();
                    }
                });
            } else {
                // Without a language code no request is made; the load ends with an error and the
                // popup closes.
                if (callback != null) {
                    callback.onLoadEnd();
                    callback.showError(context.getString(R.string.get_failed));
                }
                popupWindow.dismiss();

            }
        } else {
            try {
                // Only a JSONException is caught here; the cached text is not removed, so the same
                // entry is parsed again on the next load.
                handleListResult(listCache, style, key);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.e(e, "--ChildrenMusicAndStory---listCache--throwable: ");
            }
        }

    }

    @Override
    public void onRefresh() {
        loadMusicList(listStyle, true);
    }

    /**
     * Appends parsed rows to childrenList, which the caller has already cleared, and updates the
     * now-playing bar.
     */
    private void handleListResult(String result, int style, String key) {
        Logger.d((Object) "--ChildrenMusicAndStory-- getMusicList handleListResult ");
        List<ChildrenSSResp> list = IpcJsonCodec.parseChildrenSSList(result);
        if (!ListUtils.isEmpty(list)) {
            childrenList.addAll(list);
            adapter.notifyDataSetChanged();
            if (!ListUtils.isEmpty(childrenList)) {
                // With no current path, the first row becomes the default. Its name is shown and
                // the icon comes from the requested style.
                if (TextUtils.isEmpty(childrenSSPath)) {
                    this.style = listStyle;
                    childrenSSPath = childrenList.get(0).getPath();
                    songNameView.setText(childrenList.get(0).getName());
                    styleView.setImageResource(getStyleIcon(style));

                } else {
                    songNameView.setText(StringUtils.getSafeFileName(childrenSSPath));
                }
                childrenView.setVisibility(View.VISIBLE);
            } else {
                if (callback != null) {
                    callback.showError(context.getString(R.string.no_data_2));
                }
                popupWindow.dismiss();
                adapter.isUseEmpty(true);
                adapter.notifyDataSetChanged();
            }
        } else {
            // An empty or unparsable result shows the empty view.
            adapter.isUseEmpty(true);
            adapter.notifyDataSetChanged();
            // An empty string is stored, which TextUtils.isEmpty treats as no cache, so the next
            // load queries the server again.
            SettingsStore.getInstance().putString(key, "", 86400);
            if (callback != null) {
                callback.showError(context.getString(R.string.no_data_2));
            }
        }
    }

    /**
     * Maps style 0, 1 and 2 to their drawables; any other value, such as 7, keeps the default set
     * before the switch.
     */
    private int getStyleIcon(int style) {
        int styleRes = R.drawable.children_song_common;
        switch (style) {
            case 0:
                styleRes = R.drawable.children_song_common;
                break;
            case 1:
                styleRes = R.drawable.children_story_common;
                break;
            case 2:
                styleRes = R.drawable.ic_pet_music_common;
                break;
            default:
                break;
        }
        return styleRes;
    }

    /**
     * Loads or reuses the list before showing, then asks the device for its status, so a later
     * onCameraEvent can update the bar.
     */
    void showPopup(int style) {
        loadMusicList(style, false);
        this.adapter.setStyleType(style);
        Logger.d((Object) ("--ChildrenMusicAndStory-- showChildrenSSPop style = " + style + " ;childrenSSCommand = " + childrenSSCommand));
        requestDeviceStatus();
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Only context and snackbar are cleared. Call this when the popup is done, because
     * onCameraEvent and loading still read context.
     */
    public void release() {
        context = null;
        snackbar = null;
    }
}
