/*
 * Dialog listing saved workspaces taken from workspaceService; tapping a row starts loading it and
 * the delete icon starts a deletion after a ConfirmDialog. Both actions show the progress overlay
 * and wait for sticky EventBus responses: DownloadResponse hides it and dismisses the dialog,
 * DeleteResponse hides it and drops the deleted row from the shown list. The dialog listens only
 * between onStart and onStop, and each handler removes the sticky event it handled.
 * deletedWorkspace carries the chosen row from the confirmation to the delete response.
 */
package com.soltevia.ui.workspace;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.workspace.Workspace;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.fragments.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the saved workspaces, newest first. Tapping one loads it (the activity then restarts with
 * its settings); the delete icon removes it after confirmation.
 */
public class WorkspaceListDialog extends BaseDialogFragment {

    @BindView(R.id.workspace_list_view)
    ListView workspacesListView;

    @BindView(R.id.progress_bar_layout)
    LinearLayout progressBar;

    /**
     * The dialog's own list, so a row can be removed from the display without touching the
     * service's list.
     */
    private ArrayList<Workspace> workspaces = new ArrayList<>();
    /**
     * Set only when a deletion is confirmed; a second confirmation before the response replaces
     * it.
     */
    private Workspace deletedWorkspace;

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers any DownloadResponse or DeleteResponse already posted as sticky
        // right away.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.workspace_list_dialog, container, false);
        ButterKnife.bind(this, view);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A download answered before this list was opened (the restore at start) is not this
        // dialog's; a dialog restored after its own download's restart still gets that one.
        if (savedInstanceState == null) EventBus.getDefault().removeStickyEvent(DownloadResponse.class);
        // Filled once here; the adapter below shows this same list.
        workspaces.addAll(workspaceService.getWorkspacesList());
        workspacesListView.setAdapter(new WorkspacesAdapter(getActivity(), workspaces));
        // The position indexes workspaces directly because the list shows exactly that list with
        // no header rows.
        workspacesListView.setOnItemClickListener((parent, row, position, id) -> openWorkspace(workspaces.get(position)));
        return view;
    }

    @OnClick(R.id.workspace_list_close_image)
    public void setCancelButton() {
        dismiss();
    }

    private void openWorkspace(Workspace workspace) {
        // Hidden again in onDownloadResponse.
        progressBar.setVisibility(View.VISIBLE);
        // The progress overlay stays until onDownloadResponse.
        workspaceService.loadWorkspace(workspace);
        userTrackingService.execute("workspace-list-dialog", "open-workspace", null);
    }

    private void deleteWorkspace(Workspace workspace) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setConfirmDialogCb(new ConfirmDialog.ConfirmDialogCb() {
            @Override
            public void onYes() {
                // Recorded only on Yes, so cancelling the confirmation leaves the pending row
                // unchanged.
                deletedWorkspace = workspace;
                progressBar.setVisibility(View.VISIBLE);
                workspaceService.deleteWorkSpace(workspace);
                userTrackingService.execute("workspace-list-dialog", "delete-workspace", null);
            }

            @Override
            public void onNo() {
            }
        });
        // For a workspace named Daily the message is the localized question followed by " Daily?".
        String message = getResources().getString(R.string.sure_delete_workspace) + " " + workspace.getName() + "?";
        // The text event is posted before the dialog is shown, so it is already waiting as a
        // sticky event when the ConfirmDialog comes up.
        EventBus.getDefault().postSticky(new ConfirmDialog.ConfirmDialogEvent(null, message));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(confirmDialog));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDownloadResponse(DownloadResponse response) {
        progressBar.setVisibility(View.GONE);
        dismiss();
        // Removing the sticky event stops a later registration from dismissing a new list again.
        EventBus.getDefault().removeStickyEvent(response);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeleteResponse(DeleteResponse response) {
        progressBar.setVisibility(View.GONE);
        // The service reloads its list in the background; the shown copy drops the row now.
        workspaces.remove(deletedWorkspace);
        ((ArrayAdapter) workspacesListView.getAdapter()).notifyDataSetChanged();
        EventBus.getDefault().removeStickyEvent(response);
    }

    /**
     * Posted when a workspace was loaded and applied.
     */
    public static class DownloadResponse {
    }

    /**
     * Posted when a workspace was deleted on the server.
     */
    public static class DeleteResponse {
    }

    /**
     * Row: name (the current workspace marked), last update, delete icon.
     */
    private class WorkspacesAdapter extends ArrayAdapter<Workspace> {

        WorkspacesAdapter(Context context, List<Workspace> values) {
            super(context, R.layout.workspace_list_row, values);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; all three child views are reset below, so no state from a
            // previous workspace remains.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.workspace_list_row, parent, false);
            Workspace workspace = getItem(position);
            TextView nameTextView = row.findViewById(R.id.workspace_row_name);
            nameTextView.setText(workspace.getName());
            // Selected marks the current workspace, matched by name against the stored current
            // workspace.
            nameTextView.setSelected(workspace.getName().equals(SharedPreferencesUtils.getCurrentWorkspace()));
            ((TextView) row.findViewById(R.id.workspace_row_date)).setText(workspace.getLastUpdate());
            // The listener is replaced on each bind so a recycled row deletes the workspace it now
            // shows.
            row.findViewById(R.id.workspace_row_delete).setOnClickListener(v -> deleteWorkspace(workspace));
            return row;
        }
    }
}
