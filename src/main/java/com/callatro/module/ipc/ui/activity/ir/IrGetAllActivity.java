/*
 * Shows a screen with a toolbar and a start control. The start control triggers three IrRepository
 * calls whose results are only written to the log. Two are getBrandList calls with the strings
 * "zh" and "en", and one is a getRemoteList call with the int 104; each passes the current
 * username and login token from UserConfig. Each call gets two callbacks: one logs the returned
 * string at debug level and one logs the throwable at error level. Nothing is parsed, stored or
 * shown. On creation the activity pushes itself onto AppManager and reads the current camera from
 * AppContext; back presses finish it through AppManager. The screen is kept awake from initViews
 * until onDestroy.
 */
package com.callatro.module.ipc.ui.activity.ir;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import b.c.b_2;

import butterknife.BindView;

import com.d.a.b.a_2;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.bean.IrBrand;
import com.callatro.module.ipc.ir.IrRepository;

import java.util.ArrayList;
import java.util.List;

public class IrGetAllActivity extends BaseActivity {
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R2.id.ir_start)
    TextView startBtn;

    private List<IrBrand> brands = new ArrayList<>();
    private int currentIndex = 0;

    /**
     * Assigned only in onCreate, from whatever camera AppContext reports as current at that
     * moment.
     */
    private Camera camera;

    private int retryCount = 0;

    private int maxCount = 155;

    private int offset = 0;
    private int total = 0;
    private int selectedIndex = -1;


    /**
     * Used by every success and failure line in loadBrandsAndRemotes, so filtering the log on this
     * tag shows all three responses together.
     */
    private static final String TAG = "IrGetAllActivity";

    /**
     * A fixed static list of code strings, each twelve hexadecimal characters long; being static,
     * it is created once with the class and shared by all instances.
     */
    private static final String[] remoteCodes = new String[]{


        "D0D0D000044C",
        "D0D0D000044D",
        "D0D0D000044E",
        "D0D0D000044F",
        "D0D0D0000450",
        "D0D0D0000451",
        "D0D0D0000452",
        "D0D0D0000453",
        "D0D0D0000454",
        "D0D0D0000455",
        "D0D0D0000456",
        "D0D0D0000457",
        "D0D0D0000458",
        "D0D0D0000459",
        "D0D0D000045A",
        "D0D0D000045B",
        "D0D0D000045C",
        "D0D0D000045D",
        "D0D0D000045E",
        "D0D0D000045F",

        "D0D0D0000460",

        "D0D0D0000461",

        "D0D0D0000462",

        "D0D0D0000463",

        "D0D0D0000464",

        "D0D0D0000465",

        "D0D0D0000466",
        "D0D0D0000467",
        "D0D0D0000468",
        "D0D0D0000469",
        "D0D0D000046A",
        "D0D0D000046B",
        "D0D0D000046C",
        "D0D0D000046D",
        "D0D0D000046E",
        "D0D0D000046F",
        "D0D0D0000470",
        "D0D0D0000471",
        "D0D0D0000472",
        "D0D0D0000473",
        "D0D0D0000474",
        "D0D0D0000475",
        "D0D0D0000476",
        "D0D0D0000477",
        "D0D0D0000478",
        "D0D0D0000479",
        "D0D0D000047A",
        "D0D0D000047B",
        "D0D0D000047C",
        "D0D0D000047D",
        "D0D0D000047E",
        "D0D0D000047F",
        "D0D0D0000480",
        "D0D0D0000481",
        "D0D0D0000482",
        "D0D0D0000483",
        "D0D0D0000484",
        "D0D0D0000485",
        "D0D0D0000486",
        "D0D0D0000487",
        "D0D0D0000488",
        "D0D0D0000489",
        "D0D0D000048A",
        "D0D0D000048B",
        "D0D0D000048C",
        "D0D0D000048D",
        "D0D0D000048E",
        "D0D0D000048F",
        "D0D0D0000490",
        "D0D0D0000491",
        "D0D0D0000492",
        "D0D0D0000493",
        "D0D0D0000494",
        "D0D0D0000495",
        "D0D0D0000496",
        "D0D0D0000497",
        "D0D0D0000498",
        "D0D0D0000499",
        "D0D0D000049A",
        "D0D0D000049B",
        "D0D0D000049C",
        "D0D0D000049D",
        "D0D0D000049E",
        "D0D0D000049F",
        "D0D0D00004A0",
        "D0D0D00004A1",
        "D0D0D00004A2",
        "D0D0D00004A3",
        "D0D0D00004A4",
        "D0D0D00004A5",
        "D0D0D00004A6",
        "D0D0D00004A7",
        "D0D0D00004A8",
        "D0D0D00004A9",
        "D0D0D00004AA",
        "D0D0D00004AB",
        "D0D0D00004AC",
        "D0D0D00004AD",
        "D0D0D00004AE",
        "D0D0D00004AF",
        "D0D0D00004B0",
        "D0D0D00004B1",
        "D0D0D00004B2",
        "D0D0D00004B3",
        "D0D0D00004B4",
        "D0D0D00004B5",
        "D0D0D00004B6",
        "D0D0D00004B7",
        "D0D0D00004B8",
        "D0D0D00004B9",
        "D0D0D00004BA",
        "D0D0D00004BB",
        "D0D0D00004BC",
        "D0D0D00004BD",
        "D0D0D00004BE",
        "D0D0D00004BF",
        "D0D0D00004C0",
        "D0D0D00004C1",
        "D0D0D00004C2",
        "D0D0D00004C3",
        "D0D0D00004C4",
        "D0D0D00004C5",
        "D0D0D00004C6",
        "D0D0D00004C7",
        "D0D0D00004C8",
        "D0D0D00004C9",
        "D0D0D00004CA",
        "D0D0D00004CB",
        "D0D0D00004CC",
        "D0D0D00004CD",
        "D0D0D00004CE",
        "D0D0D00004CF",
        "D0D0D00004D0",
        "D0D0D00004D1",
        "D0D0D00004D2",
        "D0D0D00004D3",
        "D0D0D00004D4",
        "D0D0D00004D5",
        "D0D0D00004D6",
        "D0D0D00004D7",
        "D0D0D00004D8",
        "D0D0D00004D9",
        "D0D0D00004DA",
        "D0D0D00004DB",
        "D0D0D00004DC",
        "D0D0D00004DD",
        "D0D0D00004DE",
        "D0D0D00004DF",
        "D0D0D00004E0",
        "D0D0D00004E1",
        "D0D0D00004E2",
        "D0D0D00004E3",
        "D0D0D00004E4",
        "D0D0D00004E5",
        "D0D0D00004E6",
        "D0D0D00004E7",
        "D0D0D00004E8",
        "D0D0D00004E9",
        "D0D0D00004EA",
        "D0D0D00004EB",
        "D0D0D00004EC",
        "D0D0D00004ED",
        "D0D0D00004EE",
        "D0D0D00004EF",
        "D0D0D00004F0",
        "D0D0D00004F1",
        "D0D0D00004F2",
        "D0D0D00004F3",
        "D0D0D00004F4",
        "D0D0D00004F5",
        "D0D0D00004F6",
        "D0D0D00004F7",
        "D0D0D00004F8",
        "D0D0D00004F9",
        "D0D0D00004FA",
        "D0D0D00004FB",
        "D0D0D00004FC",
        "D0D0D00004FD",
        "D0D0D00004FE",
        "D0D0D00004FF",
        "D0D0D0000500",
        "D0D0D0000501",
        "D0D0D0000502",
        "D0D0D0000503",
        "D0D0D0000504",
        "D0D0D0000505",
        "D0D0D0000506",
        "D0D0D0000507",
        "D0D0D0000508",
        "D0D0D0000509",
        "D0D0D000050A",
        "D0D0D000050B",
        "D0D0D000050C",
        "D0D0D000050D",
        "D0D0D000050E",
        "D0D0D000050F",
        "D0D0D0000510",
        "D0D0D0000511",
        "D0D0D0000512",
      "D0D0D0000513",
      "D0D0D000052E",
      "D0D0D000052F",
      "D0D0D0000530",
      "D0D0D0000531",
      "D0D0D0000532",
      "D0D0D0000533",
      "D0D0D0000534",
      "D0D0D0000535",
      "D0D0D0000536",
      "D0D0D0000537",
      "D0D0D0000538",
      "D0D0D0000539",
      "D0D0D000053A",
      "D0D0D000053B",
      "D0D0D000053C",
      "D0D0D000053D",
      "D0D0D000053E",
      "D0D0D000053F",
      "D0D0D0000540",
      "D0D0D0000541",
      "D0D0D0000542",
      "D0D0D0000543",
      "D0D0D0000544",
      "D0D0D0000545",
      "D0D0D0000546",
      "D0D0D0000547",

      "D0D0D0000548",
      "D0D0D0000549",
      "D0D0D000054A",
      "D0D0D000054B",
      "D0D0D000054C",
      "D0D0D000054D",

      "D0D0D000054E",
      "D0D0D000054F",
      "D0D0D0000550",
      "D0D0D0000551",
      "D0D0D0000552",
      "D0D0D0000553",
      "D0D0D0000554",
      "D0D0D0000555",
      "D0D0D0000556",
      "D0D0D0000557",
      "D0D0D0000558",
      "D0D0D0000559",
      "D0D0D000055A",
      "D0D0D000055B",
      "D0D0D000055C",
      "D0D0D000055D",
      "D0D0D000055E",
      "D0D0D000055F"
    };


    /**
     * Returns this screen's layout resource. It must contain the toolbar_back, toolbar_title and
     * ir_start IDs that the binding class requires, or binding throws.
     */
    @Override
    protected int getLayoutId2() {
        return R.layout.activity_camera_ir_get_all;
    }


    /**
     * Left empty: nothing is loaded when the screen opens, and requests are made only from the
     * start control's callback.
     */
    @Override
    protected void initData() {

    }

    /**
     * Writes to toolbarTitle, so it needs the bound views to be in place. The keep-screen-on flag
     * added here stays set until onDestroy clears it.
     */
    @Override
    protected void initViews() {
        toolbarTitle.setText("抓取IR数据");
        //set keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        bindClickListeners();
    }

    /**
     * Passes each view to a_2.a and gives the result a b_2 callback. The callback for toolbarBack
     * calls onBackPressed and the one for startBtn calls loadBrandsAndRemotes. Both take a Void
     * argument and ignore it.
     */
    private void bindClickListeners() {
      a_2.a(toolbarBack).b(new b_2<Void>() {
        @Override
        public void call(Void v) {
          onBackPressed();
        }
      });
      // Each time this callback runs, all three repository calls are made again; there is no flag
      // or counter that stops repeats.
      a_2.a(startBtn).b(new b_2<Void>() {
        @Override
        public void call(Void v) {
          loadBrandsAndRemotes();
        }
      });
    }

    /**
     * Makes three separate calls on the IrRepository singleton, each with its own pair of
     * callbacks. None uses another's result, and each is made unconditionally, so an error
     * reported for one does not stop the others. The username and token are read from UserConfig
     * afresh for every call.
     */
    private void loadBrandsAndRemotes() {
            // The first callback logs the raw response string at debug level. The second logs the
            // throwable at error level together with its stack trace.
            IrRepository.getInstance().getBrandList("zh", UserConfig.getCurrentUsername(), UserConfig.getLoginToken()).a(new b_2<String>() {
                @Override
                public void call(String s) {
                    Log.d(TAG, "-getBrandList--zh-s = " + s);
                }
            }, new b_2<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Log.e(TAG, "-getBrandList--zh- failed", throwable);
                }
            });

            // Same call with "en"; its log lines carry the "--en-" marker so they can be told
            // apart from the "zh" ones.
            IrRepository.getInstance().getBrandList("en", UserConfig.getCurrentUsername(), UserConfig.getLoginToken()).a(new b_2<String>() {
                @Override
                public void call(String s) {
                    Log.d(TAG, "-getBrandList--en-s = " + s);
                }
            }, new b_2<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Log.e(TAG, "-getBrandList--en- failed", throwable);
                }
            });

            // getRemoteList takes the fixed int 104 where the brand calls take a language string.
            // Its result and error go to their own log messages.
            IrRepository.getInstance().getRemoteList(104,
                UserConfig.getCurrentUsername(), UserConfig.getLoginToken()).a(new b_2<String>() {
                @Override
                public void call(String s) {
                    Log.d(TAG, "-getRemoteList--en-s = " + s);
                }
            }, new b_2<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Log.e(TAG, "-getRemoteList- failed", throwable);
                }
            });

    }

    /**
     * super.onCreate runs first, so everything BaseActivity does there happens before this
     * activity is pushed onto AppManager and before camera is read.
     */
    @Override
  protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        camera = AppContext.getInstance().getCurrentCamera();
    }

    /**
     * Asks AppManager to finish this activity before the default back handling runs. The toolbar
     * back callback also routes here, so both ways out behave the same.
     */
    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);

        super.onBackPressed();
    }

    /**
     * Pairs with initViews: the window flag added there is removed here, so the screen may sleep
     * again once this activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //clear keep screen on
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }



}
