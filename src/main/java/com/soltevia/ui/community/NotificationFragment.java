/*
 * Shows the notification settings layout under a toolbar whose navigation button posts a sticky
 * HideFragment event to close the screen. The ButterKnife binding is stored in the inherited
 * unbinder field.
 */
package com.soltevia.ui.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.fragments.BaseFragment;

import org.greenrobot.eventbus.EventBus;

public class NotificationFragment extends BaseFragment {

  @BindView(R.id.settings_toolbar) Toolbar toolbar;

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
  ) {
    View root = inflater.inflate(R.layout.notification_settings_fragment, container,false);
    // Binding has to come before the toolbar is used, because it is what fills the toolbar field.
    unbinder = ButterKnife.bind(this, root);
    toolbar.setNavigationOnClickListener((v) -> {
      EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    });

    return root;
  }
}
