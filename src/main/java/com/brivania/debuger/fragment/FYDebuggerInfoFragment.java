/*
 * Shows a modal debug menu inside the host activity. onCreateView inflates the layout. initView
 * wires every control and fills a list from the registered-module manager. initData shows one
 * button per fixed module key, only when that module is registered, labelled with its version.
 * Clicks reach onClick, which asks to confirm leaving debug mode, finishes the activity, or swaps
 * a new FYDebuggerCombineFragement into the activity's "content" container with the module key and
 * name as arguments. List rows take the same path through SdkItemClickListener, which also writes
 * the shared mCombineFragement field.
 */
package com.brivania.debuger.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.listview.XListView;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.widget.FYDebugerSwtichAccountTip;

/**
 * Debug menu dialog that lists the registered SDK modules. Every module button opens a new
 * detail fragment, passing that module's key and display name.
 */
public class FYDebuggerInfoFragment extends DialogFragment implements View.OnClickListener{

    //聚合渠道
    private Button mCombineButton;
    //广告系统
    private Button mAdReportButton;
    //客服系统
    private Button mServiceButton;
    //游戏采集
    private Button mGameReportButton;
    //防沉迷系统
    private Button mAntiButton;
    //退出调试模式
    private Button mExit;

    /**
     * Header text; tapping it finishes the host activity directly, without the confirmation the
     * exit button asks for.
     */
    private TextView mTv;
    private TextView mTitle;
    /**
     * Package-visible so SdkItemClickListener can set it too. Every click makes a new page, since
     * replacing a fragment with itself would keep the page that is shown.
     */
    FYDebuggerCombineFragement mCombineFragement;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are wired and filled before the root is returned, so the dialog first appears with
        // its buttons already hidden or labelled.
        View inflate = inflater.inflate(FYResUtils.getLayoutId("fydebuger_log_sdk_view_layout"), container,false);
        initView(inflate);
        initData();
        return inflate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState); //隐藏标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches do not close the menu.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key's ACTION_DOWN before the dialog's own key
                // handling; every other key and event returns false and is left to the default
                // handling.
                return keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN;
            }
        });
        return dialog;
    }

    private void initView(View inflate){
        // Each lookup result is dereferenced at once to attach this fragment as the click
        // listener, so every id here must exist in the inflated layout.
        mExit = inflate.findViewById(FYResUtils.getId("fydebugerexit"));
        mExit.setOnClickListener(this);
        mCombineButton = inflate.findViewById(FYResUtils.getId("fydebuger_combine_sure"));
        mCombineButton.setOnClickListener(this);
        mGameReportButton = inflate.findViewById(FYResUtils.getId("fydebuger_gamereport_sure"));
        mGameReportButton.setOnClickListener(this);
        mAdReportButton = inflate.findViewById(FYResUtils.getId("fydebuger_adreport_sure"));
        mAdReportButton.setOnClickListener(this);
        mServiceButton = inflate.findViewById(FYResUtils.getId("fydebuger_service_sure"));
        mServiceButton.setOnClickListener(this);
        mAntiButton = inflate.findViewById(FYResUtils.getId("fydebuger_anit_sure"));
        mAntiButton.setOnClickListener(this);
        mTv = inflate.findViewById(FYResUtils.getId("fydebugerHeaderViewText2"));
        mTv.setOnClickListener(this);
        mTitle = inflate.findViewById(FYResUtils.getId("mTitle"));
        // When the game-debug config value is exactly "1", the exit button is hidden and the title
        // asks the user to choose the SDK to debug; any other value, including null, shows the
        // internal-debug title.
        if ("1".equals(FYCoreConfigManager.getInstance().FY_GAME_DEBUG)){
            mExit.setVisibility(View.GONE);
            mTitle.setText("请选择需要对接调试的SDK");
        }else {
            mTitle.setText("内部调试");
        }

        XListView listView = inflate.findViewById(FYResUtils.getId("fydebuger_sdk_list"));
        // SimpleAdapter copies each map's "name" and "module" values into the row's two TextViews;
        // SdkItemClickListener later reads those same TextViews back, so these keys and view ids
        // must stay in step with it.
        listView.setAdapter(new SimpleAdapter(getActivity(), FYDRegisteMoudleManager.getInstance().moudleList(),
                FYResUtils.getLayoutId("fydebuger_sdk_item"), new String[]{"name", "module"},
                new int[]{FYResUtils.getId("fydebuger_sdk_name"), FYResUtils.getId("fydebuger_sdk_module")}));
        // The listener holds this fragment so it can set mCombineFragement and reach the
        // activity's fragment manager.
        listView.setOnItemClickListener(new SdkItemClickListener(this));
    }

    private void initData(){
        // Each button is tied to a fixed module key; a registered module gets a visible button,
        // and an unregistered one is set to GONE, so it takes no space in the layout.
        boolean combine = FYDRegisteMoudleManager.getInstance().isRegisteMoudle("combine");
        boolean gamereport = FYDRegisteMoudleManager.getInstance().isRegisteMoudle("gamereport");
        boolean antiaddiction = FYDRegisteMoudleManager.getInstance().isRegisteMoudle("antiaddiction");
        boolean adreport = FYDRegisteMoudleManager.getInstance().isRegisteMoudle("adreport");
        boolean aService = FYDRegisteMoudleManager.getInstance().isRegisteMoudle("service");
        if (combine){
            mCombineButton.setVisibility(View.VISIBLE);
            String version = FYDRegisteMoudleManager.getInstance().version("combine");
            // For example, a registered "combine" module whose version call returns "2.0" gets the
            // label 聚合渠道模块(2.0).
            mCombineButton.setText("聚合渠道模块("+version+")");
        }else {
            mCombineButton.setVisibility(View.GONE);
        }

        if (gamereport){
            mGameReportButton.setVisibility(View.VISIBLE);
            String version = FYDRegisteMoudleManager.getInstance().version("gamereport");
            mGameReportButton.setText("游戏采集模块("+version+")");
        }else {
            mGameReportButton.setVisibility(View.GONE);
        }
        if (adreport){
            String version = FYDRegisteMoudleManager.getInstance().version("adreport");
            mAdReportButton.setText("广告系统模块("+version+")");
            mAdReportButton.setVisibility(View.VISIBLE);
        }else {
            mAdReportButton.setVisibility(View.GONE);
        }
        if (antiaddiction){
            mAntiButton.setVisibility(View.VISIBLE);
            String version = FYDRegisteMoudleManager.getInstance().version("antiaddiction");
            mAntiButton.setText("健康系统模块("+version+")");

        }else {
            mAntiButton.setVisibility(View.GONE);
        }
        if (aService){
            mServiceButton.setVisibility(View.VISIBLE);
            String version = FYDRegisteMoudleManager.getInstance().version("service");
            mServiceButton.setText("客服系统模块("+version+")");
        }else {
            mServiceButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at runtime, so they are not compile-time constants and cannot
        // be switch labels; hence the if/else chain.
        int id = v.getId();
        if (id == FYResUtils.getId("fydebugerexit")){
            // Title and content reach the tip dialog as arguments; here they ask the user to
            // confirm leaving debug mode.
            Bundle bundle = new Bundle();
            bundle.putString("title","提示消息");
            bundle.putString("content","确定退出调试模式？");
            FYDebugerSwtichAccountTip fyDebugerSwtichAccountTip = new FYDebugerSwtichAccountTip();
            fyDebugerSwtichAccountTip.setOnContinueCancelClick(new FYDebugerSwtichAccountTip.OnContinueCancelClick() {
                @Override
                public void onContinueClicked() {
                    // getActivity can be null if this fragment is detached by the time the
                    // confirmation arrives, so finishing is guarded, but the debug button is
                    // hidden in either case.
                    if (getActivity() != null){
                        getActivity().finish();
                    }
                    FYDebugger.getInstance().hideDebugButton();
                }

                @Override
                public void onCancelClicked() {

                }
            });
            // show commits a transaction, which throws IllegalStateException once the fragment
            // manager has saved its state; the catch drops it, and in that case no tip appears.
            try {
                if (!fyDebugerSwtichAccountTip.isAdded()){
                    fyDebugerSwtichAccountTip.setArguments(bundle);
                    fyDebugerSwtichAccountTip.show(getFragmentManager(), "");
                }
            }catch (IllegalStateException illegalStateException){

            }
        }else if(id == FYResUtils.getId("fydebuger_combine_sure")){
            //聚合渠道模块
            mCombineFragement = new FYDebuggerCombineFragement();
            // FYDebuggerCombineFragement receives the module key and display name under these two
            // argument keys; the other module branches and SdkItemClickListener use the same keys.
            Bundle bundle = new Bundle();
            bundle.putString("modelkeyString","combine");
            bundle.putString("modelName","聚合渠道模块");
            mCombineFragement.setArguments(bundle);
            // The transaction uses the activity's fragment manager and its "content" container,
            // not this dialog's own manager. Each click adds a back-stack entry named after the
            // application class. commitAllowingStateLoss lets the commit proceed even after state
            // is saved, but the change can then be lost if the activity is recreated.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(FYResUtils.getId("content"),
                            mCombineFragement)
                    .addToBackStack(FYAPP.getInstance().getApplication().getClass().getName())
                    .commitAllowingStateLoss();
        }else if(id == FYResUtils.getId("fydebuger_adreport_sure")){
            //广告系统模块
            mCombineFragement = new FYDebuggerCombineFragement();
            Bundle bundle = new Bundle();
            bundle.putString("modelkeyString","adreport");
            bundle.putString("modelName","广告系统模块");
            mCombineFragement.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(FYResUtils.getId("content"),
                            mCombineFragement)
                    .addToBackStack(FYAPP.getInstance().getApplication().getClass().getName())
                    .commitAllowingStateLoss();

        }else if(id == FYResUtils.getId("fydebuger_service_sure")){
            //客服系统模块
            mCombineFragement = new FYDebuggerCombineFragement();
            Bundle bundle = new Bundle();
            bundle.putString("modelName","客服系统模块");
            bundle.putString("modelkeyString","service");
            mCombineFragement.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(FYResUtils.getId("content"),
                            mCombineFragement)
                    .addToBackStack(FYAPP.getInstance().getApplication().getClass().getName())
                    .commitAllowingStateLoss();

        }else if(id == FYResUtils.getId("fydebuger_anit_sure")){
            //健康系统模块
            mCombineFragement = new FYDebuggerCombineFragement();
            Bundle bundle = new Bundle();
            bundle.putString("modelName","健康系统模块");
            bundle.putString("modelkeyString","antiaddiction");
            mCombineFragement.setArguments(bundle);
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(FYResUtils.getId("content"),mCombineFragement)
                    .addToBackStack(FYAPP.getInstance().getApplication().getClass().getName())
                    .commitAllowingStateLoss();

        }else if (id == FYResUtils.getId("fydebuger_gamereport_sure")){
            //游戏采集模块
            mCombineFragement = new FYDebuggerCombineFragement();
            Bundle bundle = new Bundle();
            bundle.putString("modelkeyString","gamereport");
            bundle.putString("modelName","游戏采集模块");
            mCombineFragement.setArguments(bundle);
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(FYResUtils.getId("content"),mCombineFragement)
                    .addToBackStack(FYAPP.getInstance().getApplication().getClass().getName())
                    .commitAllowingStateLoss();

        }else if (id == FYResUtils.getId("fydebugerHeaderViewText2")){
            // Same guard as in the exit confirmation: the activity is finished only while this
            // fragment is still attached.
            if (getActivity() != null){
                getActivity().finish();
            }
        }

    }
}
