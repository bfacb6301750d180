/*
 * Lists IR brands for the user to pick from and opens IrMatchingActivity for the chosen one.
 * initData shows a progress indicator and requests the brand list as a string from IrRepository;
 * that string is parsed into Brand objects, turned by sortBrands into IrBrand entries with a sort
 * letter, sorted, and copied into irBrandList, the same list instance the adapter was given in
 * initViews. The side bar jumps the list to a chosen letter, and an item click reads the brand id
 * and name from irBrandList by position. Every outcome of the request dismisses the progress
 * indicator, and each failure shows the same toast.
 */
package com.callatro.module.ipc.ui.activity.ir;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.e_2;
import b.c.b_2;
import b.c.e;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.widget.WaveSideBar;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.lib.common.widget.decoration.DividerDecoration;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.IrBrandAdapter;
import com.callatro.module.ipc.bean.IrBrand;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.callatro.module.ipc.cloudutil.sort.PinyinComparator;
import com.callatro.module.ipc.cloudutil.sort.PinyinHelper;
import com.callatro.module.ipc.ir.IrRepository;
import com.callatro.module.ipc.ir.sdk.ir.model.Brand;
import com.f.a.f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IrSelectBrandActivity extends BaseActivity {

  @BindView(R2.id.toolbar_back)
  ImageView toolbarBack;
  @BindView(R2.id.toolbar_title)
  TextView toolbarTitle;
  @BindView(R2.id.toolbar)
  RelativeLayout toolbar;
  @BindView(R2.id.ir_brand_rv)
  RecyclerView irBrandRv;
  @BindView(R2.id.ir_brand_side_bar)
  WaveSideBar irBrandSideBar;

  /**
   * The adapter holds this exact instance, so it is changed in place with clear and addAll rather
   * than replaced; positions in the adapter and in openMatchingActivity then refer to the same
   * entries.
   */
  private List<IrBrand> irBrandList = new ArrayList<>();
  private IrBrandAdapter irBrandAdapter;

  private WaveSideBar.OnSelectIndexItemListener sideBarListener
      = new WaveSideBar.OnSelectIndexItemListener() {
    @Override
    public void onSelectIndexItem(String index) {
      // Only the first character of the selected index is passed to the adapter; a result of -1
      // means no row matches and the list is left where it is.
      char indexChar = index.charAt(0);
      int position = irBrandAdapter.getPositionForSection(indexChar);
      if (position != -1) {
        irBrandRv.scrollToPosition(position);
      }
    }
  };

  private BaseQuickAdapter.OnItemClickListener itemClickListener
      = new BaseQuickAdapter.OnItemClickListener() {
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      openMatchingActivity(position);
    }
  };


  @Override
  protected int getLayoutId2() {
    return R.layout.acitivity_ir_select_brand;
  }

  @Override
  protected void initViews() {
    toolbarTitle.setText(getString(R.string.select_air_brand));

    irBrandRv.setLayoutManager(new LinearLayoutManager(this));

    irBrandSideBar.setOnSelectIndexItemListener(sideBarListener);

    WrapContentLinearLayoutManager linearlayoutManager
        = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    irBrandRv.setLayoutManager(linearlayoutManager);


    irBrandRv.addItemDecoration(new DividerDecoration.Builder(this)
        .color(ContextCompat.getColor(this, R.color.common_light_gray))
        .sizeResId(R.dimen._1px)
        .marginResId(R.dimen._20dip, R.dimen._20dip)
        .build());

    // The adapter starts on the empty irBrandList; rows appear only after requestBrandList fills
    // the list and calls notifyDataSetChanged.
    irBrandAdapter  = new IrBrandAdapter(irBrandList);
    irBrandRv.setAdapter(irBrandAdapter);

    irBrandAdapter.setOnItemClickListener(itemClickListener);

    bindToolbarBack();
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // To store all the activities in stack
    AppManager.getInstance().pushActivity(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  public void onBackPressed() {
    AppManager.getInstance().finishActivity(this);
    super.onBackPressed();
  }

  /**
   * The callback registered on toolbarBack calls onBackPressed, so the toolbar icon goes through
   * the same AppManager step as the system back key.
   */
  private void bindToolbarBack() {
    com.d.a.b.a_2.a(toolbarBack).b(new b_2<Void>() {
      @Override
      public void call(Void aVoid) {
        onBackPressed();
      }
    });
  }

  @Override
  protected void initData() {
    // The progress shown here is dismissed on each path in requestBrandList: success, empty
    // result, and both error callbacks.
    showProgress();
    requestBrandList();
  }


  private void requestBrandList() {

    // "zh" is sent when DeviceUtil.isLanguageUnsupported() returns true, and "en" otherwise.
    String loaclStr = DeviceUtil.isLanguageUnsupported() ? "zh" : "en";
    IrRepository.getInstance().getBrandList(
        loaclStr,
        UserConfig.getCurrentUsername(),
        UserConfig.getLoginToken())
        .a(new b_2<String>() {
          @Override
          public void call(String strBrands) {
            f.a("-getBrandList---s = " + strBrands);

            e_2.a(strBrands)
                .a(b.g.a_2.d())
                .d(new e<String, List<IrBrand>>() {
                  @Override
                  public List<IrBrand> call(String s) {
                    List<Brand> brandList = IpcJsonCodec.parseBrands(s);

                    // This local shadows the field, so parsing never touches the list the adapter
                    // shows; it stays null when nothing was parsed, which the next step treats as
                    // a failure.
                    List<IrBrand> irBrandList = null;
                    if (!ListUtils.isEmpty(brandList)) {
                      irBrandList = sortBrands(brandList);
                    }
                    return irBrandList;
                  }
                })
              .a(b.a.b.a_2.a())
              .a(new b_2<List<IrBrand>>() {
                @Override
                public void call(List<IrBrand> sortBrands) {
                  dismissProgress();

                  // A null or empty result shows the failure toast and leaves any brands already
                  // shown in place.
                  if (!ListUtils.isEmpty(sortBrands)) {
                    irBrandList.clear();
                    irBrandList.addAll(sortBrands);
                    irBrandAdapter.notifyDataSetChanged();
                    f.a("IrSelectBrandActivity---irBrandList = " + irBrandList.toString());

                  } else {
                    showIconToast(R.string.get_failed, R.drawable.common_ic_toast_failed);
                  }
                }
              }, new b_2<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                  dismissProgress();
                  showIconToast(R.string.get_failed, R.drawable.common_ic_toast_failed);
                }
              });
          }
        }, new b_2<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            dismissProgress();
            showIconToast(R.string.get_failed, R.drawable.common_ic_toast_failed);
          }
        });
  }


  /**
   * Copies name, bid and common into each IrBrand and assigns a sort letter before sorting with
   * PinyinComparator. For example, a brand with common 1 gets "@" whatever its name, one with
   * common 0 whose pinyin starts with "s" gets "S", and one whose first upper-cased character
   * falls outside A to Z, such as a digit, gets "#".
   */
  private List<IrBrand> sortBrands(List<Brand> brands) {
    f.a("IrSelectBrandActivity---sortIrBrandData size = " + brands.size());

    List<IrBrand> sortList = new ArrayList<>();
    IrBrand irBrand;

    for (Brand brand : brands) {
      irBrand = new IrBrand();
      irBrand.setName(brand.getName());
      irBrand.setBid(brand.getBid());
      irBrand.setCommon(brand.getCommon());
      String pinyin = PinyinHelper.getInstance().getPinyin(brand.getName());
      // Needs a non-empty pinyin string, since substring(0, 1) throws on an empty one.
      String sortString = pinyin.substring(0, 1).toUpperCase();

      if (brand.getCommon() == 1) {
        irBrand.setSortLetters("@");
      } else {
        // 正则表达式，判断首字母是否是英文字母
        if (sortString.matches("[A-Z]")) {
          irBrand.setSortLetters(sortString.toUpperCase());
        } else {
          irBrand.setSortLetters("#");
        }
      }

      sortList.add(irBrand);
    }

    Collections.sort(sortList, new PinyinComparator());

    return sortList;
  }


  /**
   * position indexes irBrandList directly, which matches the adapter rows because both use the
   * same list; "ir_brand_id" and "ir_brand_name" are the extra keys IrMatchingActivity has to
   * read.
   */
  private void openMatchingActivity(int position) {
    Intent intent = new Intent();
    intent.putExtra("ir_brand_id", irBrandList.get(position).getBid());
    intent.putExtra("ir_brand_name", irBrandList.get(position).getName());
    intent.setClass(this, IrMatchingActivity.class);
    startActivity(intent);
  }


}
