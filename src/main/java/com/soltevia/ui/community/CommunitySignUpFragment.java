/*
 * Shows a form for creating or editing a community profile and sends the filled-in profile to
 * communityService. A sticky ShowSignUp event, delivered while the fragment is registered between
 * onStart and onStop, supplies the profile to edit and fills the fields. While the user types a
 * nick name, a debounced lookup through communityService sets namExist and picks a success or
 * error animation. Tapping the picture runs a storage-permission check and an image chooser, and
 * onActivityResult stores the picked picture as JPEG bytes in the same profile. The sign-up button
 * copies every field into that profile, calls updateProfile and posts HideFragment.
 */
package com.soltevia.ui.community;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.community.CommunityProfile;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.CircleImageView;
import com.soltevia.ui.fragments.BaseFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunitySignUpFragment extends BaseFragment {

    /**
     * Event that carries the profile to prefill; the handler removes it once applied, because it
     * is delivered as a sticky event.
     */
    public static class ShowSignUp {

        public final CommunityProfile communityProfile;

        public ShowSignUp(CommunityProfile communityProfile) {
            this.communityProfile = communityProfile;
        }
    }

    @BindView(R.id.publish_chart_image)
    CircleImageView imageView;
    @BindView(R.id.publisher_nick_name)
    EditText nickNameEditText;
    @BindView(R.id.lav_actionBar)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.publisher_sure_name)
    EditText sureNameEditText;
    @BindView(R.id.publisher_website)
    EditText websiteEditText;
    @BindView(R.id.publisher_email)
    EditText emailEditText;
    @BindView(R.id.publisher_phone)
    EditText phoneEditText;
    @BindView(R.id.publisher_twitter)
    EditText twitterEditText;
    @BindView(R.id.publisher_facebook)
    EditText facebookEditText;
    @BindView(R.id.publisher_youtube)
    EditText youtubeEditText;
    @BindView(R.id.publisher_snapchat)
    EditText snapchatEditText;
    @BindView(R.id.publisher_desc)
    android.widget.EditText descEditText;
    @BindView(R.id.add_pic_text)
    TextView addPictureProfileText;
    /**
     * Last picture decoded in onActivityResult; the profile receives its JPEG bytes, not this
     * object.
     */
    private Bitmap bitmap;

    /**
     * Result of the latest nick name lookup; while true, registerCommunityAccount returns without
     * doing anything.
     */
    private boolean namExist;

    /**
     * Subscription of the nick name lookup, disposed in onDestroyView.
     */
    private Disposable nickNameDisposable;

    /**
     * Request code that onActivityResult matches against to recognise the chooser's answer.
     */
    private int PICK_IMAGE_REQUEST = 1;
    //a Uri object to store file path
    private Uri filePath;
    /**
     * Profile being edited; stays null until a ShowSignUp event arrives, a picture is picked or
     * sign-up is pressed, each of which creates or replaces it.
     */
    private CommunityProfile communityProfile;

    @OnClick(R.id.publish_chart_image)
    public void choosePicture() {
        requestStoragePermission();
    }

    @OnClick(R.id.close_publish)
    public void closeFragment() {
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }

    @OnClick(R.id.btn_signUp)
    public void registerCommunityAccount() {
        // A taken nick name blocks sign-up silently, with no message shown.
        if (namExist) {
            return;
        }
        if (this.communityProfile == null) {
            this.communityProfile = new CommunityProfile();
        }

        final String nickName = nickNameEditText.getText().toString();
        final String sureName = sureNameEditText.getText().toString();
        final String email = emailEditText.getText().toString();
        final String desc = descEditText.getText().toString();
        final String twitter = twitterEditText.getText().toString();
        final String facebook = facebookEditText.getText().toString();
        final String youtube = youtubeEditText.getText().toString();
        final String snapchat = snapchatEditText.getText().toString();
        final String phone = phoneEditText.getText().toString();
        final String website = websiteEditText.getText().toString();

        // An empty nick name shows the community dialog instead, and no field is copied into the
        // profile.
        if (nickName.isEmpty()) {
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowCommunityDialog());
            return;
        }
        // Every field is copied as typed, so a cleared field replaces the earlier value with an
        // empty string.
        this.communityProfile.setEmail(email);
        this.communityProfile.setNickName(nickName);
        this.communityProfile.setName(sureName);
        this.communityProfile.setBio(desc);
        this.communityProfile.setTwitter(twitter);
        this.communityProfile.setFacebook(facebook);
        this.communityProfile.setSnapchat(snapchat);
        this.communityProfile.setYoutube(youtube);
        this.communityProfile.setPhone(phone);
        this.communityProfile.setWebsite(website);

        // Any avatar bytes set in onActivityResult travel in this same profile object.
        communityService.updateProfile(this.communityProfile);

        // The form is hidden straight after the call, without checking any result from
        // updateProfile.
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }

    @OnClick({R.id.sign_up_fields_layout, R.id.community_sign_up_layout})
    public void onHideKeyboard() {
        hideInputKeyBoard();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers a pending sticky ShowSignUp at once; onStop unregisters, so
        // events posted while stopped wait as sticky ones.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Ends the lookup so its callback no longer touches the edit text and animation view once
        // the views are gone.
        if (nickNameDisposable != null) {
            nickNameDisposable.dispose();
            nickNameDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.publish_chart_sign_up, container, false);
        // Must run before anything reads the @BindView fields, which stay null until bound.
        ButterKnife.bind(this, view);
        TcServices.inject(this);

        // The nick name check is set up only when the image view reports a border overlay;
        // otherwise namExist stays false and sign-up is never blocked.
        if (imageView.isBorderOverlay()) {

            setNickNameObservable();
        }
        return view;
    }

    private void setNickNameObservable() {
        // Typing "abc" quickly yields one lookup for "abc", 300 ms after the last keystroke;
        // switchMap drops a still-running lookup for older text, retry resubscribes after an
        // error, and results arrive on the main thread.
        Observable<String> observable = RxSearchObservable.fromView(nickNameEditText, false);
        nickNameDisposable = observable.debounce(300, TimeUnit.MILLISECONDS)
                  .switchMap(this::dataFromNetwork)
                  .retry()
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(result -> {

                      // Reads the text as it is when the result arrives, which may differ from the
                      // queried name if the user kept typing.
                      String nickName = nickNameEditText.getText().toString();

                      // The lookup emits untyped items, so each one is cast to boolean here.
                      namExist = (boolean) result;
                      if (namExist) {
                          lottieAnimationView.setAnimation("sign_for_error_flat_style.json");
                      } else {
                          lottieAnimationView.setAnimation("sign_for_success_alert.json");
                      }

                      // the user's own current nick name is never reported as taken
                      if (communityProfile != null && nickName.equals(communityProfile.getNickName())) {
                          // No animation is shown for the user's own name, and sign-up stays
                          // allowed.
                          namExist = false;
                          lottieAnimationView.cancelAnimation();
                          lottieAnimationView.clearAnimation();
                          return;
                      }
                      lottieAnimationView.playAnimation();

                  });
    }

    /**
     * Returns a raw Observable, which is why the subscriber casts each result.
     */
    private Observable dataFromNetwork(String nickName) {
        return communityService.isNickNameExist(nickName);
    }

    /**
     * Copies the stored profile into the views; it does nothing when no profile is set.
     */
    private void fillData() {

        if (this.communityProfile == null) {
            return;
        }

        // Only an avatar equal to the empty string skips loading the picture.
        if (!"".equals(this.communityProfile.getAvatar())) {

            // Clears the "add picture" hint once an avatar is shown.
            addPictureProfileText.setText("");

            // Disk and memory caches are both bypassed, so the avatar is fetched fresh on each
            // fill.
            Glide.with(imageView.getContext())
                 .load(this.communityProfile.getAvatar())
                 .diskCacheStrategy(DiskCacheStrategy.NONE)
                 .skipMemoryCache(true)
                 .into(imageView);
        }

        this.nickNameEditText.setText(this.communityProfile.getNickName());
        this.sureNameEditText.setText(this.communityProfile.getName());
        this.emailEditText.setText(this.communityProfile.getEmail());
        this.websiteEditText.setText(this.communityProfile.getWebsite());
        this.twitterEditText.setText(this.communityProfile.getTwitter());
        this.facebookEditText.setText(this.communityProfile.getFacebook());
        this.youtubeEditText.setText(this.communityProfile.getYoutube());
        this.snapchatEditText.setText(this.communityProfile.getSnapchat());
        this.descEditText.setText(this.communityProfile.getBio());
        this.phoneEditText.setText(this.communityProfile.getPhone());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful answer to the chooser request with a content URI is handled;
        // cancellations and other requests are ignored.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            //the image URI
            this.filePath = data.getData();

            try {
                // A null decode is turned into an IOException so it reaches the same toast as a
                // read failure.
                this.bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), this.filePath);
                if (this.bitmap == null) {
                    throw new IOException("Picture could not be decoded");
                }
                imageView.setImageBitmap(this.bitmap);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Encodes at JPEG quality 100 into memory; these bytes, not the URI, are what the
                // profile sends.
                this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] imageBytes = stream.toByteArray();

                // A picture can be picked before any profile arrived, so one is created to hold
                // the bytes.
                if (this.communityProfile == null) {
                    this.communityProfile = new CommunityProfile();
                }
                this.communityProfile.setAvatarBinary(imageBytes);

            } catch (IOException e) {
                // On failure the profile's avatar bytes are left as they were.
                Toast.makeText(getActivity(), "Could not load the picture", Toast.LENGTH_LONG)
                     .show();
            }
        }
    }


    /**
     * Request code that onRequestPermissionsResult matches to recognise the storage request.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;

    //this method lets the user pick an image
    private void showFileChooser() {
        // Asks for any image through a chooser; the answer returns to onActivityResult under
        // PICK_IMAGE_REQUEST.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    /**
     * Opens the chooser at once when read access is already granted; otherwise requests it, and
     * onRequestPermissionsResult opens the chooser if it is granted.
     */
    private void requestStoragePermission() {

        //first checking if permission is available or not
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //if permission already granted then we will call this method
            showFileChooser();
            return;
        }

        shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);

        requestPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, STORAGE_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == STORAGE_PERMISSION_CODE) {

            // An empty result array, as when the request is cancelled, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //displaying a toast
                showFileChooser();
                Toast.makeText(getActivity(), "Permission granted now you can read the storage", Toast.LENGTH_LONG)
                     .show();

            } else {
                //displaying another toast if permission is not granted
                Toast.makeText(getActivity(), "Oops you just denied the permission", Toast.LENGTH_LONG)
                     .show();
            }
        }
    }

    /**
     * Sticky delivery on the main thread lets an event posted before onStart still reach the
     * views; removing it stops a later onStart from refilling the form over the user's edits.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showSignUpFragment(ShowSignUp event) {
        this.communityProfile = event.communityProfile;
        fillData();
        EventBus.getDefault().removeStickyEvent(event);
    }
}
