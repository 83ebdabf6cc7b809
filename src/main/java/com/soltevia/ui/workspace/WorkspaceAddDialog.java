/*
 * Dialog that asks for a workspace name, prefilled with the current workspace from
 * SharedPreferencesUtils. Save rejects an empty name with a toast and an error border. Otherwise
 * it looks up the workspace by that name, shows the progress layout and asks the workspace service
 * to save it. A sticky SaveResponse event then hides the progress layout and dismisses the dialog.
 * The progress layout's visibility also serves as the flag for a save in flight, which onStart
 * uses to decide whether a pending SaveResponse belongs to this dialog.
 */
package com.soltevia.ui.workspace;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.workspace.Workspace;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.fragments.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkspaceAddDialog extends BaseDialogFragment {


    @BindView(R.id.add_work_space_name_text)
    MyEditText workspaceNameEditText;

    @BindView(R.id.progress_bar_layout)
    LinearLayout progressBar;
    @BindDrawable(R.drawable.alert_textview_shape_error_border)
    Drawable alertTextViewShapeErrorBorder;

    @Override
    public void onStart() {
        super.onStart();
        // A response of an earlier save (e.g. the default workspace made at start) is not this dialog's.
        if (progressBar.getVisibility() != View.VISIBLE) {
            // A visible progress layout means this dialog's own save is pending, so its response
            // must be kept.
            EventBus.getDefault().removeStickyEvent(SaveResponse.class);
        }
        // Registering after the clean-up keeps a stale sticky response from dismissing the dialog
        // as soon as it opens.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.workspace_add_dialog, container, false);
        ButterKnife.bind(this, view);
        // The transparent window background and missing title leave only the layout's own shape on
        // screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        workspaceNameEditText.setText(SharedPreferencesUtils.getCurrentWorkspace());
        return view;
    }

    @OnClick(R.id.add_workspace_close_image)
    public void setCancelButton() {
        dismiss();
    }

    @OnClick(R.id.add_workspace_save_button)
    public void saveWatchList() {
        String name = workspaceNameEditText.getText().toString();
        if(workspaceNameEditText.getText() == null || name.isEmpty()){
            Toast.makeText(getActivity(), getResources().getString(R.string.fill_name_field), Toast.LENGTH_LONG).show();
            // An empty name never reaches the service; the field is marked with the error border
            // instead.
            workspaceNameEditText.setBackground(alertTextViewShapeErrorBorder);
        } else {
            Workspace workspace = workspaceService.getWorkspaceByName(name);
            // The progress layout is made visible before the save call, so onStart keeps the
            // response if the dialog stops and restarts meanwhile.
            progressBar.setVisibility(View.VISIBLE);
            workspaceService.saveWorkspace(workspace);
        }


    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSaveResponse(SaveResponse response){
        // Any SaveResponse ends the wait: the progress layout is hidden, the dialog closes and the
        // sticky event is removed so it is not delivered again.
        progressBar.setVisibility(View.GONE);
        dismiss();
        EventBus.getDefault().removeStickyEvent(response);
    }
    /**
     * Empty marker event whose arrival alone signals that the save finished.
     */
    public static class SaveResponse{

    }
}
