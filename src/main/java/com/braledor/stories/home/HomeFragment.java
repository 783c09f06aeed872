package com.braledor.stories.home;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;

import com.braledor.stories.R;
import com.braledor.stories.glide.ImageLoader;
import com.braledor.stories.listeners.ViewClickListener;
import com.braledor.stories.utils.PermissionUtils;
import com.braledor.stories.utils.VersionCheck;

import java.util.ArrayList;

public class HomeFragment extends Fragment {
    private CardView plusCard;
    private HomeCallbacks callbacks;

    /**
     * This is callback from Matisse
     */
    private void handleMatisseResult(Intent data) {
        // A null result is dropped and no preview opens.
        if (data == null) return;

        // Copied into ArrayLists because the intent extras in openMediaPreview require ArrayList.
        ArrayList<String> pathList = new ArrayList<>(Matisse.obtainPathResult(data));
        ArrayList<Uri> uriArrayList = new ArrayList<>(Matisse.obtainResult(data));

        // callbacks is set to null in onDetach(), so a result that arrives after that is dropped.
        if (callbacks != null) {
            callbacks.openMediaPreview(pathList, uriArrayList);
        }
    }

    private void showPermissionRationale(String[] permissions, int requestCode) {
        if (callbacks == null) return;

        // The retry reuses request code 100, so a grant reaches the permission-result handler and
        // opens the picker.
        callbacks.showMessage("storage permission is not enabled", "allow", new ViewClickListener() {
            @Override
            public void onViewClicked(View view) {
                PermissionUtils.requestPermissions(HomeFragment.this, permissions, requestCode);
            }
        });
    }

    private void bindViews(View view) {
        plusCard = view.findViewById(R.id.card_view_plus);
    }

    private void openMediaPicker() {
        SelectionCreator matisseRequest = Matisse.from(this)
                .choose(MimeType.ofVideo(), true);
        matisseRequest.theme(R.style.MatisseTheme);
        matisseRequest.maxSelectable(1);
        matisseRequest.countable(false);
        matisseRequest.showSingleMediaType(true);
        matisseRequest.imageEngine(new ImageLoader());
        // 200 must equal the request code checked in onActivityResult. Change both together.
        matisseRequest.forResult(200);
    }

    private void setupClickListeners() {
        plusCard.setOnClickListener(v -> onPlusClicked());
    }

    static Fragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    private void openPlayStore() {
        if (getActivity() == null) {
            return;
        }

        // Tries the market scheme first. An ActivityNotFoundException from this launch triggers
        // the web URL fallback below.
        String uri = "market://details?id=" + getActivity().getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            uri = "http://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }
    }

    private void onPlusClicked() {
        // Below that version the permission check is skipped and the picker opens at once.
        if (VersionCheck.isAtLeastMinSdk()) {
            String[] storagePermission = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
            if (!PermissionUtils.hasPermissions(getActivity(), storagePermission)) {
                if (PermissionUtils.shouldShowRationale(this, storagePermission[0])) {
                    showPermissionRationale(storagePermission, 100);
                } else {
                    PermissionUtils.requestPermissions(this, storagePermission, 100);
                }

                // The picker does not open here. It opens from the permission result, and only if
                // every permission was granted.
                return;
            }
        }

        openMediaPicker();
    }

    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey! I am using Story Splitter for Instagram, WhatsApp, Facebook and Snapchat Stories.\nThis app makes it easy to upload long videos to your stories, download it now.\nhttps://play.google.com/store/apps/details?id=com.braledor.stories");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_rate_us:
                openPlayStore();
                return true;
            case R.id.action_share:
                shareApp();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        callbacks = null;
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement HomeCallbacks.
        callbacks = (HomeCallbacks) context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupClickListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            handleMatisseResult(data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 covers both the direct request and the request from the rationale action.
        if (requestCode == 100 && PermissionUtils.allGranted(grantResults)) {
            openMediaPicker();
        }
    }
}
