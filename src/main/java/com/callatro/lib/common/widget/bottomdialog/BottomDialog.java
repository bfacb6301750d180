/*
 * Builds a full-width dialog anchored to the bottom of the screen, listing entries from a menu
 * resource in a RecyclerView. BottomDialog is a chaining front for the inner DialogView: addMenu
 * inflates the menu into DialogItems, and populate wraps them in an ItemAdapter with either a list
 * or a five-column grid layout manager. Layout type and orientation are read when addMenu runs, so
 * set them before calling it; later changes reach only the adapter's holder choice. Taps on items
 * go to the ItemClickListener, and the cancel view dismisses the dialog.
 */
package com.callatro.lib.common.widget.bottomdialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callatro.lib.common.R;
import com.callatro.lib.common.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BottomDialog {

  /**
   * Created in the constructor, so every builder call has a dialog to act on.
   */
  private DialogView dialog;

  public BottomDialog(Context context) {
    dialog = new DialogView(context);
  }

  /**
   * 从menu文件加载数据
   *
   * @return dialog本身
   */
  public BottomDialog addMenu(int menuRes, ItemClickListener listener) {
    // Each call appends another RecyclerView to the container, so calling it twice shows two lists
    // stacked.
    dialog.loadMenu(menuRes, listener);
    return this;
  }

  /**
   * 设置dialog中布局类型
   *
   * @param type， 其值为 0（列表布局）或 1（网格布局）
   * @return dialog本身
   */
  public BottomDialog setLayoutType(int type) {
    // Must come before addMenu to pick the layout manager; after that it only switches the holders
    // inside the existing adapter.
    dialog.setLayoutType(type);
    return this;
  }

  /**
   * 设置dialog内容方向
   *
   * @param orientation， 其值为 0（水平）或 1（垂直）
   * @return dialog本身
   */
  public BottomDialog setOrientation(int orientation) {
    // 0 equals LinearLayoutManager.HORIZONTAL and 1 equals VERTICAL; left unset it stays 0, so the
    // default is a horizontal list with icons above labels.
    dialog.setOrientation(orientation);
    return this;
  }

  /**
   * 显示dialog
   */
  public void show() {
    dialog.show();
  }

  public void dismiss() {
    dialog.dismiss();
  }

  private final class DialogView extends Dialog {

    /**
     * Both default to 0; populate reads them to build the layout manager and passes them to each
     * new adapter.
     */
    private int orientation;
    private int layoutType;
    /**
     * Pixel sizes read once in setupDialog and shared by the holders for padding and icon scaling.
     */
    private int normalMargin;
    private int tinyMargin;
    private int iconPadding;
    private int topIconSize;
    private int leftIconSize;

    private LinearLayout background;
    private TextView title;
    private ItemAdapter adapter;
    private LinearLayout container;

    DialogView(Context context) {
      super(context, R.style.BottomDialog);
      setupDialog();
    }

    private void setupDialog() {
      // Dimensions come back already converted to whole pixels; iconPadding reuses the normal
      // margin value.
      normalMargin = getContext().getResources()
          .getDimensionPixelSize(R.dimen.app_normal_margin);
      tinyMargin = getContext().getResources()
          .getDimensionPixelSize(R.dimen.app_tiny_margin);
      iconPadding = getContext().getResources()
          .getDimensionPixelSize(R.dimen.app_normal_margin);
      topIconSize = getContext().getResources()
          .getDimensionPixelSize(R.dimen.bottom_dialog_top_icon);
                    leftIconSize = getContext().getResources()
                            .getDimensionPixelSize(R.dimen.bottom_dialog_left_icon);
      setContentView(R.layout.common_bottom_dialog);
      setCancelable(true);
      setCanceledOnTouchOutside(true);
      // Anchors the window to the bottom edge and stretches it to full screen width, while its
      // height follows the content.
      getWindow().setGravity(Gravity.BOTTOM);
      getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

      background = (LinearLayout) this.findViewById(R.id.share_dialog_background);
      title = (TextView) this.findViewById(R.id.share_dialog_title);
      // populate appends its RecyclerView to this container, after any views the layout already
      // holds.
      container = (LinearLayout) this.findViewById(R.id.share_dialog_container);

      this.findViewById(R.id.share_dialog_cancel).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          DialogView.this.dismiss();
        }
      });
    }

    void populate(List<DialogItem> items, ItemClickListener listener) {
      LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
          LayoutParams.WRAP_CONTENT);
      // The adapter takes a snapshot of the current layout type and orientation; later changes
      // reach it through its own setters.
      adapter = new ItemAdapter(items, this.layoutType, this.orientation);
      adapter.setListener(listener);
      RecyclerView.LayoutManager lm;
      // 0: 列表布局，1: 网格布局，其他值按列表布局处理
      switch (this.layoutType) {
        case 0:
          lm = new LinearLayoutManager(getContext(), this.orientation, false);
          break;
        case 1:
          // Five columns match TopIconHolder, which sizes each label to one fifth of the screen
          // width, e.g. 216 px on a 1080 px wide screen.
          lm = new GridLayoutManager(getContext(), 5, this.orientation, false);
          break;
        default:
          lm = new LinearLayoutManager(getContext(), this.orientation, false);
          break;
      }

      // A new RecyclerView is built on each call, filling the container's width and wrapping its
      // content height.
      RecyclerView recyclerView = new RecyclerView(getContext());
      recyclerView.setLayoutParams(params);
      recyclerView.setLayoutManager(lm);
      recyclerView.setAdapter(adapter);
      container.addView(recyclerView);
    }

    public void setLayoutType(int type) {
      this.layoutType = type;
      // Before addMenu there is no adapter, so only the field is stored and populate picks it up
      // later.
      if (adapter != null) {
        adapter.setLayoutType(type);
      }
    }

    public void setOrientation(int orientation) {
      this.orientation = orientation;
      if (adapter != null) {
        adapter.setOrientation(orientation);
      }
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

      private List<DialogItem> items = Collections.emptyList();
      private ItemClickListener listener;
      private int layoutType;
      private int orientation;

      ItemAdapter(List<DialogItem> items, int layoutType, int orientation) {
        setItems(items);
        this.layoutType = layoutType;
        this.orientation = orientation;
      }

      private void setItems(List<DialogItem> items) {
        // A null list becomes an empty one, so getItemCount and binding never see null.
        this.items = items == null ? new ArrayList<DialogItem>() : items;
      }

      void setListener(ItemClickListener listener) {
        this.listener = listener;
      }

      public void setOrientation(int orientation) {
        this.orientation = orientation;
        // Rebinds all rows so that the holder type from getItemViewType follows the new value.
        notifyDataSetChanged();
      }

      public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        notifyDataSetChanged();
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder class depends on layoutType and orientation, which getItemViewType mirrors.
        // onBindViewHolder must test the same conditions in the same order, or its cast fails.
        if (this.layoutType == 1) {
          return new TopIconHolder(new LinearLayout(parent.getContext()));
        }
        if (this.orientation == LinearLayoutManager.HORIZONTAL) {
          return new TopIconHolder(new LinearLayout(parent.getContext()));
        }
        return new LeftIconHolder(new LinearLayout(parent.getContext()));
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is final so each click listener captures the entry it was bound to; the
        // listener field is read at click time, so a listener set later still applies.
        final DialogItem item = items.get(position);
        if (this.layoutType == 1) {
          TopIconHolder h = (TopIconHolder) holder;
          h.label.setText(item.getTitle());
          h.label
              .setCompoundDrawablesWithIntrinsicBounds(null, h.scaleIcon(item.getIcon()), null,
                  null);
          h.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (ItemAdapter.this.listener != null) {
                ItemAdapter.this.listener.onItemClick(item);
              }
            }
          });
        } else if (this.orientation == LinearLayoutManager.HORIZONTAL) {
          TopIconHolder h = (TopIconHolder) holder;
          h.label.setText(item.getTitle());
          h.label
              .setCompoundDrawablesWithIntrinsicBounds(null, h.scaleIcon(item.getIcon()), null,
                  null);
          h.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (ItemAdapter.this.listener != null) {
                ItemAdapter.this.listener.onItemClick(item);
              }
            }
          });
        } else {
          LeftIconHolder h = (LeftIconHolder) holder;
          h.label.setText(item.getTitle());
          h.label
              .setCompoundDrawablesWithIntrinsicBounds(h.scaleIcon(item.getIcon()), null, null,
                  null);
          h.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (ItemAdapter.this.listener != null) {
                ItemAdapter.this.listener.onItemClick(item);
              }
            }
          });
        }
      }

      @Override
      public int getItemCount() {
        return items.size();
      }

      @Override
      public int getItemViewType(int position) {
        // 1 for top-icon holders, 0 for left-icon ones; e.g. layoutType 0 with orientation 1
        // (vertical) gives 0. When the type changes, RecyclerView creates holders of the other
        // class.
        return (this.layoutType == 1 || this.orientation == LinearLayoutManager.HORIZONTAL) ? 1 : 0;
      }

      class LeftIconHolder extends RecyclerView.ViewHolder {

        private TextView label;

        LeftIconHolder(View itemView) {
          super(itemView);
          LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
              LayoutParams.WRAP_CONTENT);
          // Here the row item itself stretches to the parent width, unlike the item in
          // TopIconHolder.
          itemView.setLayoutParams(params);

          label = new TextView(itemView.getContext());
          label.setLayoutParams(params);
          label.setMaxLines(1);
          label.setEllipsize(TextUtils.TruncateAt.END);
          label.setGravity(Gravity.CENTER_VERTICAL);
          label.setTextColor(
              ContextCompat.getColor(itemView.getContext(), R.color.common_black));
          // getDimension already returns pixels, so COMPLEX_UNIT_PX stops the size from being
          // scaled a second time as sp.
          label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
              DialogView.this.getContext().getResources().getDimension(R.dimen.font_normal));
          label.setCompoundDrawablePadding(DialogView.this.iconPadding);
          label.setPadding(DialogView.this.normalMargin, DialogView.this.normalMargin,
              DialogView.this.normalMargin, DialogView.this.normalMargin);
          TypedValue outValue = new TypedValue();
          // Resolves the theme's selectable background to a resource id, giving the label touch
          // feedback.
          itemView.getContext().getTheme()
              .resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
          label.setBackgroundResource(outValue.resourceId);

          ((LinearLayout) itemView).addView(label);
        }

        private Drawable scaleIcon(Drawable icon) {
          if (icon != null) {
            // The icon must be a BitmapDrawable; any other Drawable type makes this cast throw
            // ClassCastException.
            BitmapDrawable bd = (BitmapDrawable) icon;
            Bitmap bitmap = bd.getBitmap();
            // Scales to a filtered square of leftIconSize and ignores aspect ratio; a 96x48 bitmap
            // and a 48x48 one both end up leftIconSize by leftIconSize.
            bd = new BitmapDrawable(DialogView.this.getContext().getResources(), Bitmap
                .createScaledBitmap(bitmap, DialogView.this.leftIconSize,
                    DialogView.this.leftIconSize, true));
            Drawable.ConstantState state = bd.getConstantState();
            // A mutated copy from the constant state keeps later changes from reaching other
            // drawables that share that state; wrap readies it for DrawableCompat tinting.
            return DrawableCompat.wrap((state != null ? state.newDrawable().mutate() : bd));
          }
          return null;
        }

      }

      class TopIconHolder extends RecyclerView.ViewHolder {

        private TextView label;

        TopIconHolder(View itemView) {
          super(itemView);
          LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
              LayoutParams.WRAP_CONTENT);
          // A fixed width of one fifth of the screen replaces MATCH_PARENT, giving five cells
          // across in both the grid and the horizontal list.
          params.width = DeviceUtil.getScreenWidth() / 5;
          label = new TextView(itemView.getContext());
          label.setLayoutParams(params);
          label.setMaxLines(1);
          label.setEllipsize(TextUtils.TruncateAt.END);
          label.setGravity(Gravity.CENTER);
          label.setTextColor(ContextCompat.getColor(itemView.getContext(),
              R.color.common_text_color));
          label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
              DialogView.this.getContext().getResources().getDimension(R.dimen.font_small));
          label.setCompoundDrawablePadding(DialogView.this.tinyMargin);
          // Only vertical padding is set; horizontal spacing comes from the fixed width and
          // centered gravity.
          label.setPadding(0, DialogView.this.normalMargin, 0, DialogView.this.normalMargin);
          TypedValue outValue = new TypedValue();
          itemView.getContext().getTheme()
              .resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
          label.setBackgroundResource(outValue.resourceId);

          ((LinearLayout) itemView).addView(label);
        }

        private Drawable scaleIcon(Drawable icon) {
          if (icon != null) {
            BitmapDrawable bd = (BitmapDrawable) icon;
            Bitmap bitmap = bd.getBitmap();
            // Same square scaling as LeftIconHolder, but to topIconSize, for icons drawn above the
            // label.
            bd = new BitmapDrawable(DialogView.this.getContext().getResources(), Bitmap
                .createScaledBitmap(bitmap, DialogView.this.topIconSize,
                    DialogView.this.topIconSize, true));
            Drawable.ConstantState state = bd.getConstantState();
            return DrawableCompat.wrap((state != null ? state.newDrawable().mutate() : bd));
          }
          return null;
        }
      }
    }

    /**
     * SupportMenuInflater and MenuBuilder are restricted support-library classes, so the lint
     * check is suppressed.
     */
    @SuppressLint("RestrictedApi")
    void loadMenu(int menuRes, ItemClickListener listener) {
      MenuInflater inflater = new SupportMenuInflater(getContext());
      MenuBuilder menuBuilder = new MenuBuilder(getContext());
      // Inflates into a detached MenuBuilder only to read its items; this menu is never shown.
      inflater.inflate(menuRes, menuBuilder);
      List<DialogItem> source = new ArrayList<>();
      for (int i = 0; i < menuBuilder.size(); i++) {
        MenuItem mi = menuBuilder.getItem(i);
        // Every menu item needs a title, since toString is called on it; the icon may be missing,
        // because scaleIcon returns null for null.
        source.add(new DialogItem(mi.getItemId(), mi.getTitle().toString(), mi.getIcon()));
      }
      // Menu order becomes list order; an empty menu still adds an empty RecyclerView.
      populate(source, listener);
    }

  }


}
