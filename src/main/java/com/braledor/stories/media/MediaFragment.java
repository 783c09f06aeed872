/*
 * Shows a thumbnail of one video, lets the user preview it in another app, and offers per-platform
 * exports in a bottom sheet. When its view is created it binds views, loads the thumbnail with
 * Glide and works out from the video's length how many clips each platform needs. Pressing export
 * checks storage permission where VersionCheck calls for it, then opens the sheet. Choosing a card
 * builds a target whose id comes from the path and the platform name, and hands it to the host
 * activity through MediaEventListener, which is set in onAttach and cleared in onDetach.
 */
package com.braledor.stories.media;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.braledor.stories.R;
import com.braledor.stories.split.FacebookTarget;
import com.braledor.stories.split.InstagramPostTarget;
import com.braledor.stories.split.InstagramStoryTarget;
import com.braledor.stories.split.SnapchatTarget;
import com.braledor.stories.split.WhatsAppTarget;
import com.braledor.stories.slices.Slices;
import com.braledor.stories.utils.MediaDuration;
import com.braledor.stories.utils.PermissionUtils;
import com.braledor.stories.utils.TimeUtils;
import com.braledor.stories.utils.VersionCheck;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class MediaFragment extends Fragment
{

    private ImageView previewImage;
    private Button exportButton;
    private BottomSheetDialog bottomSheet;
    private ImageView playButton;
    /**
     * Read from the arguments on first creation and from saved state afterwards; it stays null
     * when neither bundle exists.
     */
    private String mediaPath;
    private Uri mediaUri;
    private MediaEventListener listener;
    /**
     * Set by computeSlices in onViewCreated and read when the export sheet is bound, which can
     * only happen after the view exists.
     */
    private Slices sliceCounts;

    private void openPreview()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(mediaUri, "video/*");
        // createChooser makes the system ask which app should play the video rather than going
        // straight to a default.
        startActivity(Intent.createChooser(intent, "Preview Video"));
    }

    static Fragment newInstance(String mediaPath, Uri mediaUri)
    {
        Fragment fragment = new MediaFragment();
        Bundle args = new Bundle();
        args.putString("media_path", mediaPath);
        args.putParcelable("media_uri", mediaUri);
        fragment.setArguments(args);
        return fragment;
    }

    // Id derived from the media path and the target, used as the notification id
    private Integer buildId(String tag, String path)
    {
        // The same path and tag always give the same hash, so exporting one video to one platform
        // twice reuses the id. For example, "/v.mp4" with "Snapchat" hashes the string
        // "/v.mp4-Snapchat". The result can be negative.
        int id = path.concat("-").concat(tag).hashCode();
        return Integer.valueOf(id);
    }

    private void showPermissionRationale(final String[] permissions, final int requestCode)
    {
        // After onDetach there is no host to show the snackbar, so the rationale is skipped.
        if (listener == null) {
            return;
        }

        // The snackbar's Allow action issues the permission request, using the same request code
        // that the result handler checks.
        listener.showSnackbar(getString(R.string.storage_permission_message), getString(R.string.button_title_allow), v -> PermissionUtils.requestPermissions(this, permissions, requestCode));
    }

    private void bindViews(View view)
    {
        previewImage = (ImageView) view.findViewById(R.id.image_view_media);
        playButton = (ImageView) view.findViewById(R.id.video_play_button);
        exportButton = (Button) view.findViewById(R.id.button_export);
    }

    private void showBottomSheet(View contentView)
    {
        FragmentActivity activity = getActivity();
        // A detached fragment has no activity to build the dialog on, so nothing is shown.
        if (activity == null) {
            return;
        }
        bottomSheet = new BottomSheetDialog(activity);
        bottomSheet.setContentView(contentView);
        bottomSheet.show();
    }

    private void bindShareOptions(View view)
    {
        TextView instagramSlicesText = (TextView) view.findViewById(R.id.text_view_instagram_slices);
        TextView instagramPostSlicesText = (TextView) view.findViewById(R.id.text_view_instagram_post_slices);
        TextView whatsAppSlicesText = (TextView) view.findViewById(R.id.text_view_whatsapp_slices);
        TextView facebookSlicesText = (TextView) view.findViewById(R.id.text_view_facebook_slices);
        TextView snapchatSlicesText = (TextView) view.findViewById(R.id.text_view_snapchat_slices);

        // Each count is passed twice: once to choose the plural form and once to fill the number
        // into the text.
        instagramSlicesText.setText(
                getResources().getQuantityString(R.plurals.instagram_story_slices, sliceCounts.getInstagramStory(), sliceCounts.getInstagramStory())
        );
        instagramPostSlicesText.setText(
                getResources().getQuantityString(R.plurals.instagram_post_slices, sliceCounts.getInstagramPost(), sliceCounts.getInstagramPost())
        );
        whatsAppSlicesText.setText(
                getResources().getQuantityString(R.plurals.whatsapp_story_slices, sliceCounts.getWhatsAppStory(), sliceCounts.getWhatsAppStory())
        );
        facebookSlicesText.setText(
                getResources().getQuantityString(R.plurals.facebook_story_slices, sliceCounts.getFacebookStory(), sliceCounts.getFacebookStory())
        );
        snapchatSlicesText.setText(
                getResources().getQuantityString(R.plurals.snapchat_story_slices, sliceCounts.getSnapchatStory(), sliceCounts.getSnapchatStory())
        );

        CardView instagramCard = (CardView) view.findViewById(R.id.card_view_instagram);
        instagramCard.setOnClickListener(v -> {
            exportInstagramStory();
            dismissBottomSheet();
        });
        CardView whatsAppCard = (CardView) view.findViewById(R.id.card_view_whatsapp);
        whatsAppCard.setOnClickListener(v -> {
            exportWhatsApp();
            dismissBottomSheet();
        });
        CardView instagramPostCard = (CardView) view.findViewById(R.id.card_view_instagram_post);
        instagramPostCard.setOnClickListener(v -> {
            exportInstagramPost();
            dismissBottomSheet();
        });
        CardView facebookCard = (CardView) view.findViewById(R.id.card_view_facebook);
        facebookCard.setOnClickListener(v -> {
            exportFacebook();
            dismissBottomSheet();
        });
        CardView snapchatCard = (CardView) view.findViewById(R.id.card_view_snapchat);
        snapchatCard.setOnClickListener(v -> {
            exportSnapchat();
            dismissBottomSheet();
        });

    }

    private void dismissBottomSheet()
    {
        // Does nothing when no sheet has been created yet or the sheet is already closed.
        if (bottomSheet != null && bottomSheet.isShowing()) {
            bottomSheet.dismiss();
        }

    }

    private void setupListeners()
    {
        playButton.setOnClickListener(v -> openPreview());
        exportButton.setOnClickListener(view -> onExportClicked());
    }

    private void computeSlices()
    {
        // The duration is cut to whole seconds before dividing. For a 47-second video: Instagram
        // story ceil(47/15f) = ceil(3.13) = 4, Instagram post 1, WhatsApp ceil(47/30f) = 2,
        // Facebook ceil(47/20f) = 3, Snapchat ceil(47/10f) = 5. Lengths at or under a limit,
        // including zero, give one clip.
        final long millis = MediaDuration.getDurationMillis(mediaPath);
        final long seconds = TimeUtils.millisToSeconds(millis);

        // Number of clips needed when each clip is limited to the given number of seconds
        final int instagramStory = (seconds <= 15) ? 1 : (int) Math.ceil(seconds / 15f);
        final int instagramPost = (seconds <= 60) ? 1 : (int) Math.ceil(seconds / 60f);
        final int whatsApp = (seconds <= 30) ? 1 : (int) Math.ceil(seconds / 30f);
        final int facebook = (seconds <= 20) ? 1 : (int) Math.ceil(seconds / 20f);
        final int facebookMessenger = (seconds <= 20) ? 1 : (int) Math.ceil(seconds / 20f);
        final int snapchat = (seconds <= 10) ? 1 : (int) Math.ceil(seconds / 10f);

        // Slices receives the length followed by each count in this argument order, and
        // bindShareOptions reads the counts back from it.
        sliceCounts = new Slices(seconds, instagramStory, instagramPost, whatsApp, facebook, facebookMessenger, snapchat);
    }

    private void loadThumbnail()
    {
        // Glide loads a frame from the video Uri into the preview at high priority, scaled to fit
        // inside the view.
        Glide.with(this)
                .load(mediaUri)
                .apply(new RequestOptions().priority(Priority.HIGH).fitCenter())
                .into(previewImage);
    }

    private void exportFacebook()
    {
        // While detached the export stops without any message, because splitting goes through the
        // host activity.
        if (listener == null) {
            return;
        }
        // This tag string is used only to seed the id, and combined with the path it keeps the ids
        // for different platforms apart.
        int id = buildId("Facebook", mediaPath);
        listener.splitVideo(new FacebookTarget(id, mediaPath));
    }

    private void exportInstagramPost()
    {
        if (listener == null) {
            return;
        }
        int id = buildId("InstagramPost", mediaPath);
        listener.splitVideo(new InstagramPostTarget(id, mediaPath));
    }

    private void exportInstagramStory()
    {
        if (listener == null) {
            return;
        }
        int id = buildId("InstagramStory", mediaPath);
        listener.splitVideo(new InstagramStoryTarget(id, mediaPath));
    }

    private void exportSnapchat()
    {
        if (listener == null) {
            return;
        }
        int id = buildId("Snapchat", mediaPath);
        listener.splitVideo(new SnapchatTarget(id, mediaPath));
    }

    private void exportWhatsApp()
    {
        if (listener == null) {
            return;
        }
        int id = buildId("WhatsApp", mediaPath);
        listener.splitVideo(new WhatsAppTarget(id, mediaPath));
    }

    private void onExportClicked()
    {
        // When VersionCheck.isAtLeastMinSdk() is false, the sheet opens with no storage permission
        // check.
        if (VersionCheck.isAtLeastMinSdk()) {
            final String[] requiredPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!PermissionUtils.hasPermissions(getActivity(), requiredPermissions)) {
                // When shouldShowRationale is true, a snackbar explains first and its action makes
                // the request; otherwise the request is made directly. Both paths use request code
                // 100, which onRequestPermissionsResult matches.
                if (PermissionUtils.shouldShowRationale(this, requiredPermissions[0])) {
                    showPermissionRationale(requiredPermissions, 100);
                }
                else {
                    PermissionUtils.requestPermissions(this, requiredPermissions, 100);
                }
            }
            else {
                showExportSheet();
            }
        }
        else {

            showExportSheet();
        }
    }

    private void showExportSheet()
    {
        // Closing any open sheet first keeps at most one export sheet on screen.
        dismissBottomSheet();
        // The dialog becomes the parent when setContentView is called, so no container root is
        // passed here.
        @SuppressLint("InflateParams")
        View contentView = getLayoutInflater().inflate(R.layout.bottom_sheet_export, null, false);
        if (contentView != null) {
            bindShareOptions(contentView);
            showBottomSheet(contentView);
        }
    }

    @Override
    public void onDetach()
    {
        // Clearing the listener makes each export method and the permission rationale return early
        // instead of calling an activity that is gone.
        listener = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_media, container, false);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 100 with every permission granted opens the sheet; a denial leaves the
        // screen without one.
        if (requestCode != 100 || !PermissionUtils.allGranted(grantResults)) {
            return;
        }

        showExportSheet();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // MediaEventListener.
        listener = (MediaEventListener) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before the listeners and Glide use them, and computeSlices runs here
        // so that the counts exist before export can be tapped.
        bindViews(view);
        setupListeners();
        loadThumbnail();
        computeSlices();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);

        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            mediaPath = savedInstanceState.getString("media_path", null);
        }
        else if (getArguments() != null) {
            mediaPath = getArguments().getString("media_path", null);
            // Using the arguments as the source bundle lets the media_uri read below serve both
            // cases.
            savedInstanceState = getArguments();
        }
        else {
            // With no saved state and no arguments, both mediaPath and mediaUri stay null.
            return;
        }

         mediaUri = savedInstanceState.getParcelable("media_uri");
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Saving both values lets onCreate take the saved-state branch after recreation, where the
        // arguments are not read.
        outState.putString("media_path", mediaPath);
        outState.putParcelable("media_uri", mediaUri);
    }
}
