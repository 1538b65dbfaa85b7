/*
 * Binds a StalkerState window's views into the target's fields and sends clicks from ten views to
 * the target's onViewClicked method. The constructor looks up each view by resource id under a
 * root view and checks it against the expected widget type. It then stores the result directly in
 * the target's field. The binding keeps its own references to the target and to the ten clickable
 * views, so unbind can later detach the listeners and null everything. unbind works once per
 * binding; a second call throws, and after it the target's bound fields are all null.
 */
package com.velvolin.ssstalker.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolin.R;

/**
 * Implements Unbinder so the owner can keep this object and release every binding later with one
 * call; the click-view fields below exist only to support that release.
 */
public class StalkerState_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and uses that to reject a second unbind.
     */
    private StalkerState target;
    /**
     * Each of these ten fields holds a view that got a click listener, because the target has no
     * field for it and unbind needs it to remove the listener.
     */
    private View selectPortalMainView;
    private View editPortalView;
    private View iptvView;
    private View settingView;
    private View selectPortalMain1View;
    private View selectPortalMain2View;
    private View selectPortalMain3View;
    private View selectPortalMain4View;
    private View settingsView;
    private View logoutView;

    @UiThread
    public StalkerState_ViewBinding(StalkerState target) {
        // Uses the window's decor view as the search root, so every id is looked up across the
        // whole window hierarchy. The layout must already be set on the window, or the required
        // lookups find nothing.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StalkerState_ViewBinding(StalkerState target, View source) {
        // Stored before any lookup so the anonymous click listeners and unbind can reach the same
        // target.
        this.target = target;

        // Reused for each of the ten click views in turn; only the matching field keeps each
        // reference.
        View view;
        // findRequiredViewAsType fails if the id is absent or the view is not the given class; the
        // quoted text only names the field in that error message.
        target.BlomcBG = Utils.findRequiredViewAsType(source, R.id.BlomcBG, "field 'BlomcBG'", ImageView.class);
        target.BootStartSpinner = Utils.findRequiredViewAsType(source, R.id.BootStartSpinner, "field 'BootStartSpinner'", Spinner.class);
        // The field name differs from the id here (BootStartTxT from BootStart), so renaming the
        // field must not change the id it is read from.
        target.BootStartTxT = Utils.findRequiredViewAsType(source, R.id.BootStart, "field 'BootStartTxT'", TextView.class);
        target.Change_Password = Utils.findRequiredViewAsType(source, R.id.Change_Password, "field 'Change_Password'", TextView.class);
        target.CommonBG = Utils.findRequiredViewAsType(source, R.id.CommonBG, "field 'CommonBG'", ImageView.class);
        target.Iptv_Type = Utils.findRequiredViewAsType(source, R.id.Iptv_Type, "field 'Iptv_Type'", RadioButton.class);
        target.Load_Portals = Utils.findRequiredViewAsType(source, R.id.Load_Portals, "field 'Load_Portals'", TextView.class);
        target.MediaPlayerSpinner = Utils.findRequiredViewAsType(source, R.id.MediaPlayerSpinner, "field 'MediaPlayerSpinner'", Spinner.class);
        // The id's casing (TXT) differs from the field's (TxT); the layout id is what must match.
        target.allowlivesubtitleTxT = Utils.findRequiredViewAsType(source, R.id.allowlivesubtitleTXT, "field 'allowlivesubtitleTxT'", TextView.class);
        target.allowlivesubtitle = Utils.findRequiredViewAsType(source, R.id.allowlivesubtitle, "field 'allowlivesubtitle'", Switch.class);
        target.MediaPlayerTxT = Utils.findRequiredViewAsType(source, R.id.MediaPlayerTxT, "field 'MediaPlayerTxT'", TextView.class);
        target.Password = Utils.findRequiredViewAsType(source, R.id.Password, "field 'Password'", TextView.class);
        target.Portal1 = Utils.findRequiredViewAsType(source, R.id.Portal1, "field 'Portal1'", TextView.class);
        target.Portal2 = Utils.findRequiredViewAsType(source, R.id.Portal2, "field 'Portal2'", TextView.class);
        target.Portal3 = Utils.findRequiredViewAsType(source, R.id.Portal3, "field 'Portal3'", TextView.class);
        target.Portal4 = Utils.findRequiredViewAsType(source, R.id.Portal4, "field 'Portal4'", TextView.class);
        target.Portal5 = Utils.findRequiredViewAsType(source, R.id.Portal5, "field 'Portal5'", TextView.class);
        target.Portal6 = Utils.findRequiredViewAsType(source, R.id.Portal6, "field 'Portal6'", TextView.class);
        target.PowerskyBG = Utils.findRequiredViewAsType(source, R.id.PowerskyBG, "field 'PowerskyBG'", ImageView.class);
        target.SabBG = Utils.findRequiredViewAsType(source, R.id.SabBG, "field 'SabBG'", ImageView.class);
        target.Series_Type = Utils.findRequiredViewAsType(source, R.id.Series_Type, "field 'Series_Type'", RadioButton.class);
        target.Stalker_Portals_Login = Utils.findRequiredViewAsType(source, R.id.Stalker_Portals_Login, "field 'Stalker_Portals_Login'", RelativeLayout.class);
        target.Stalker_Portals_Menu = Utils.findRequiredViewAsType(source, R.id.Stalker_Portals_Menu, "field 'Stalker_Portals_Menu'", RelativeLayout.class);
        // These two fields do not take their names from their ids: settingoptions1 reads
        // settingopts and settingoptions reads selectportals. Swapping them would break any code
        // that shows or hides either section.
        target.settingoptions1 = Utils.findRequiredViewAsType(source, R.id.settingopts, "field 'settingoptions1'", LinearLayout.class);
        target.settingoptions = Utils.findRequiredViewAsType(source, R.id.selectportals, "field 'settingoptions'", LinearLayout.class);
        target.layouteditportal = Utils.findRequiredViewAsType(source, R.id.layouteditportal, "field 'layouteditportal'", LinearLayout.class);
        target.SwitchGroup = Utils.findRequiredViewAsType(source, R.id.SwitchGroup, "field 'SwitchGroup'", RadioGroup.class);
        target.SystemSetting = Utils.findRequiredViewAsType(source, R.id.SystemSetting, "field 'SystemSetting'", RelativeLayout.class);
        target.TimeZoneSpinner = Utils.findRequiredViewAsType(source, R.id.TimeZoneSpinner, "field 'TimeZoneSpinner'", Spinner.class);
        target.TimeZoneTxT = Utils.findRequiredViewAsType(source, R.id.TimeZone, "field 'TimeZoneTxT'", TextView.class);
        target.UserName = Utils.findRequiredViewAsType(source, R.id.UserName, "field 'UserName'", TextView.class);
        target.Vod_Type = Utils.findRequiredViewAsType(source, R.id.Vod_Type, "field 'Vod_Type'", RadioButton.class);
        target.Yellow_txt = Utils.findRequiredViewAsType(source, R.id.Yellow_txt, "field 'Yellow_txt'", TextView.class);
        target.Red_txt = Utils.findRequiredViewAsType(source, R.id.Red_txt, "field 'Red_txt'", TextView.class);
        // The field is lower-case red_icon but the id is Red_icon, next to Red_txt above.
        target.red_icon = Utils.findRequiredViewAsType(source, R.id.Red_icon, "field 'red_icon'", ImageView.class);
        target.edit_password = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'edit_password'", EditText.class);
        target.edit_portal1 = Utils.findRequiredViewAsType(source, R.id.edit_portal1, "field 'edit_portal1'", EditText.class);
        target.edit_portal2 = Utils.findRequiredViewAsType(source, R.id.edit_portal2, "field 'edit_portal2'", EditText.class);
        target.edit_portal3 = Utils.findRequiredViewAsType(source, R.id.edit_portal3, "field 'edit_portal3'", EditText.class);
        target.edit_portal4 = Utils.findRequiredViewAsType(source, R.id.edit_portal4, "field 'edit_portal4'", EditText.class);
        target.edit_portal5 = Utils.findRequiredViewAsType(source, R.id.edit_portal5, "field 'edit_portal5'", EditText.class);
        target.edit_portal6 = Utils.findRequiredViewAsType(source, R.id.edit_portal6, "field 'edit_portal6'", EditText.class);
        target.edit_username = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'edit_username'", EditText.class);
        target.load_var = Utils.findRequiredViewAsType(source, R.id.load_var, "field 'load_var'", TextView.class);
        target.stalker_info = Utils.findRequiredViewAsType(source, R.id.stalker_info, "field 'stalker_info'", TextView.class);
        target.stalker_load_bar = Utils.findRequiredViewAsType(source, R.id.stalker_load_bar, "field 'stalker_load_bar'", ProgressBar.class);
        target.stalker_load_menu = Utils.findRequiredViewAsType(source, R.id.stalker_load_menu, "field 'stalker_load_menu'", RelativeLayout.class);
        target.stalker_version = Utils.findRequiredViewAsType(source, R.id.stalker_version, "field 'stalker_version'", TextView.class);
        // Found with findRequiredView and no type check, because only setOnClickListener from View
        // is used; the message names the handler method, not a field.
        view = Utils.findRequiredView(source, R.id.selectportalmain, "method 'onViewClicked'");
        selectPortalMainView = view;
        // The debouncing listener filters out rapid repeat clicks before calling doClick, so a
        // quick double tap triggers one handler call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Passes the clicked view itself, so the single onViewClicked can tell the ten
                // views apart, most likely by their ids.
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.editportal, "method 'onViewClicked'");
        editPortalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iptv, "method 'onViewClicked'");
        iptvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // R.id.setting here and R.id.settings further down are separate views, and each has its
        // own listener and field.
        view = Utils.findRequiredView(source, R.id.setting, "method 'onViewClicked'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The four numbered selectportalmain views use the same wiring as the unnumbered one;
        // nothing here maps a number to a portal.
        view = Utils.findRequiredView(source, R.id.selectportalmain1, "method 'onViewClicked'");
        selectPortalMain1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.selectportalmain2, "method 'onViewClicked'");
        selectPortalMain2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.selectportalmain3, "method 'onViewClicked'");
        selectPortalMain3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.selectportalmain4, "method 'onViewClicked'");
        selectPortalMain4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Same wiring as the others; because one handler receives every view, changing an id
        // requires updating how onViewClicked branches.
        view = Utils.findRequiredView(source, R.id.settings, "method 'onViewClicked'");
        settingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.logout, "method 'onViewClicked'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is taken so the field can be nulled right away, while the target's fields
        // are still reachable through the local copy.
        StalkerState target = this.target;
        // A second call, or a call after a failed clear, ends here because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the field clearing, so this binding no longer holds the target even if a
        // later step throws.
        this.target = null;

        // After this block, target code that reads any of these fields gets null, so such code
        // must not run after unbind.
        target.BlomcBG = null;
        target.BootStartSpinner = null;
        target.BootStartTxT = null;
        target.Change_Password = null;
        target.CommonBG = null;
        target.Iptv_Type = null;
        target.Load_Portals = null;
        target.MediaPlayerSpinner = null;
        target.allowlivesubtitleTxT = null;
        target.allowlivesubtitle = null;
        target.MediaPlayerTxT = null;
        target.Password = null;
        target.Portal1 = null;
        target.Portal2 = null;
        target.Portal3 = null;
        target.Portal4 = null;
        target.Portal5 = null;
        target.Portal6 = null;
        target.PowerskyBG = null;
        target.SabBG = null;
        target.Series_Type = null;
        target.Stalker_Portals_Login = null;
        target.Stalker_Portals_Menu = null;
        target.settingoptions1 = null;
        target.settingoptions = null;
        target.layouteditportal = null;
        target.SwitchGroup = null;
        target.SystemSetting = null;
        target.TimeZoneSpinner = null;
        target.TimeZoneTxT = null;
        target.UserName = null;
        target.Vod_Type = null;
        target.Yellow_txt = null;
        target.Red_txt = null;
        target.red_icon = null;
        target.edit_password = null;
        target.edit_portal1 = null;
        target.edit_portal2 = null;
        target.edit_portal3 = null;
        target.edit_portal4 = null;
        target.edit_portal5 = null;
        target.edit_portal6 = null;
        target.edit_username = null;
        target.load_var = null;
        target.stalker_info = null;
        target.stalker_load_bar = null;
        target.stalker_load_menu = null;
        target.stalker_version = null;

        // Removing the listener drops the anonymous DebouncingOnClickListener, which holds the
        // target. Without this, each view would keep the target reachable; the view field is then
        // nulled too.
        selectPortalMainView.setOnClickListener(null);
        selectPortalMainView = null;
        editPortalView.setOnClickListener(null);
        editPortalView = null;
        iptvView.setOnClickListener(null);
        iptvView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        selectPortalMain1View.setOnClickListener(null);
        selectPortalMain1View = null;
        selectPortalMain2View.setOnClickListener(null);
        selectPortalMain2View = null;
        selectPortalMain3View.setOnClickListener(null);
        selectPortalMain3View = null;
        selectPortalMain4View.setOnClickListener(null);
        selectPortalMain4View = null;
        settingsView.setOnClickListener(null);
        settingsView = null;
        // logout is the last of the ten click views; adding a new clicked view needs a matching
        // field, a listener in the constructor and a pair of lines here.
        logoutView.setOnClickListener(null);
        logoutView = null;
    }
}
