/*
 * Looks up MainActivity's navigation views in its layout, stores them in the activity's fields,
 * and clears those fields again on unbind. The one-argument constructor searches from the window's
 * decor view. If a view's id is missing or the view has the wrong type, the lookup fails with an
 * error that names the field. unbind may run only once.
 */
package com.soltevia.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.soltevia.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup must succeed, so the layout has to contain all four ids before this binding is
    // built.
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigationBar'", BottomNavigationBar.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.navDrawerImageView = Utils.findRequiredViewAsType(source, R.id.nav_drawer, "field 'navDrawerImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A null target means unbind already ran; a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to its views.
    target.bottomNavigationBar = null;
    target.drawerLayout = null;
    target.navigationView = null;
    target.navDrawerImageView = null;
  }
}
