package com.soltevia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltevia.R;
import com.soltevia.ui.fragments.BaseFragment;

/**
 * Splash shown above the app's fragments while logging in and loading market data. It is declared
 * in activity_main; MainActivity shows and hides it on ShowSplashScreen / HideSplashScreen.
 */
public class LoadingSplashFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loading_splash, container, false);
    }
}
