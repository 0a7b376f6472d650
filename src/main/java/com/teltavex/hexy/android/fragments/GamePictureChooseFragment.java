/*
 * Lets the player pick a board size and a photo from the device's image store, then starts a
 * picture puzzle with them. When the screen appears with an empty list, it checks the storage
 * permission, queries image file paths on a worker thread, and swaps the new list in and refreshes
 * the grid on the UI thread. The size buttons write the matching board type into the shared
 * m_params. Tapping a cell decodes a reduced bitmap into those parameters and starts the move to
 * the game. That transition fades this screen's parts and, once both the load flag and the
 * animation flag are set, hands m_params to the target fragment and passes the animation on to it.
 */
package com.teltavex.hexy.android.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.teltavex.hexy.android.ColorManager;
import com.teltavex.hexy.android.GameFragmentParameters;
import com.teltavex.hexy.android.GameSubType;
import com.teltavex.hexy.android.R;
import com.teltavex.hexy.android.RootEmbedFragment;
import com.teltavex.hexy.android.SoundID;
import com.teltavex.hexy.android.SoundManager;
import com.teltavex.hexy.android.libhexy.HXBoard;
import com.teltavex.libalchemy.AnimatorCompletionListener;
import com.teltavex.libalchemy.Color;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;
import com.teltavex.libalchemy.PackageInfoUtilities;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GamePictureChooseFragment extends RootEmbedFragment {
    /**
     * Request code sent with the storage permission request, so the permission result can be
     * matched to this screen.
     */
    public static final int GAMEPICTURECHOOSEFRAGMENT_REQUESTSTORAGE = 10001;

    /**
     * Each value maps one-to-one onto an HXBoard.Type in p_selectGameType.
     */
    enum PicGameType {
        Small, Medium, Large
    }

    // incoming
    private GameFragmentParameters m_params = null;

    // outlets
    @LayoutOutlet(R.id.gamepicturechoosefragment_view)
    private GamePictureChooseFragmentView m_rootView;

    // state
    private PicGameType m_selectedGameType;
    /**
     * Image file paths from the media query, in grid order, so list index equals grid position.
     * The list is replaced as a whole rather than edited, so the adapter never sees a half-filled
     * list.
     */
    private ArrayList<String> m_imageFileNames = new ArrayList<String>();
    private ArrayList<Bitmap> m_imageThumbnails = new ArrayList<Bitmap>();
    /**
     * Created in onCreateView and notified after each reload.
     */
    private ImageAdapter m_imageAdapter = null;


    // MARK: RootEmbedFragment methods

    @Override
    public void transitionSetUserData(String transitionIdentifier, Object object) {
        // This must run after onCreateView, because p_selectGameType both writes into m_params and
        // restyles m_rootView's buttons. A null object here would make that write throw.
        m_params = (GameFragmentParameters)object;

        // Set initial values
        p_selectGameType(PicGameType.Small);
    }

    @Override
    public void viewWillTransitionAppear(String transitionIdentifier) {
        // Loads only while the list is empty, so coming back to this screen reuses the earlier
        // result. The message is hidden first so that it shows again only if the new query finds
        // nothing.
        if (m_imageFileNames.size() == 0) {
            m_rootView.noPicturesMessageLabel().setVisibility(View.GONE);
            p_loadPhotoLibrary();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes the back press and leaves for the home screen.
        p_homePressed();
        return true;
    }

    public void requestStoragePermissionGotResult(boolean granted) {
        // Retrying goes back through p_loadPhotoLibrary, which checks the permission again before
        // querying.
        if (granted) {
            p_loadPhotoLibrary();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Unable to access photos. Please allow the 'Storage' permission for Pic Puzzle to work.");
            builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the system settings page for this app's own package, where the user
                    // can grant the storage permission.
                    PackageInfo pkg = PackageInfoUtilities.applicationPackageInfoForActivity(getActivity());
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", pkg.packageName, null));
                    startActivityForResult(intent, 0);
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining leaves this screen entirely, since the grid cannot be filled
                    // without the permission.
                    p_homePressed();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    // MARK: Fragment methods

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gamepicturechoose, container, false);
        // Outlets must be bound before any of the m_rootView calls below, or they would return
        // null.
        LayoutHelpers.attachOutletsToViewForObject(view, this);

        m_rootView.homeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { p_homePressed(); }
        });
        m_rootView.smallGameTypeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { p_smallPressed(); }
        });
        m_rootView.mediumGameTypeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { p_mediumPressed(); }
        });
        m_rootView.largeGameTypeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { p_largePressed(); }
        });
        m_rootView.gridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                p_selectedCellAtPosition(position);
            }
        });

        // empty footer space the height of the banner at the bottom of the grid
        View footerView = new View(getActivity());
        footerView.setBackgroundColor(Color.cyanColor().intColor());
        footerView.setLayoutParams(new ViewGroup.LayoutParams(0, getResources().getDimensionPixelOffset(R.dimen.BannerSize)));
        m_rootView.gridView().addFooterView(footerView);

        // The adapter reads the outer fields directly, so swapping the lists only needs a
        // notifyDataSetChanged call.
        m_imageAdapter = new ImageAdapter(getActivity());

        m_rootView.gridView().setAdapter(m_imageAdapter);

        return view;
    }

    // MARK: Button handlers

    private void p_homePressed() {
        SoundManager.playSoundWithID(getActivity(), SoundID.ButtonClick);
        // No user data is passed to the home screen.
        rootActivity().performTransitionWithIdentifierUserInfo("TransitionGamePictureChooseToHome", null);
    }

    private void p_smallPressed() {
        SoundManager.playSoundWithID(getActivity(), SoundID.ButtonClick);
        p_selectGameType(PicGameType.Small);
    }

    private void p_mediumPressed() {
        SoundManager.playSoundWithID(getActivity(), SoundID.ButtonClick);
        p_selectGameType(PicGameType.Medium);
    }

    private void p_largePressed() {
        SoundManager.playSoundWithID(getActivity(), SoundID.ButtonClick);
        p_selectGameType(PicGameType.Large);
    }

    // MARK: Other methods

    private void p_loadPhotoLibrary() {
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Without the permission, the method asks for it and returns. Loading resumes only when
        // the result is delivered to requestStoragePermissionGotResult.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[] { android.Manifest.permission.READ_EXTERNAL_STORAGE }, GAMEPICTURECHOOSEFRAGMENT_REQUESTSTORAGE);
            return;
        }

        (new Thread() {
            @Override
            public void run() {
                // Runs the content resolver query off the UI thread.
                p_loadPhotoLibraryBackground();
                super.run();
            }
        }).start();
    }

    /**
     * Runs on the worker thread and touches views only through runOnUiThread.
     */
    private void p_loadPhotoLibraryBackground() {
        // show indicator
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_rootView.gridLoadingIndicator().setVisibility(View.VISIBLE);
            }
        });

        // background load
        String[] projection = {MediaStore.Images.Media.DATA};
        // Asks only for the file path column, with no filter and no sort order, so grid order is
        // whatever order the media provider returns.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);

        // Capacity is preset from the row count so the list does not grow while it is being
        // filled.
        final ArrayList<String> newImageFileNames = new ArrayList<String>(cursor.getCount());
        final ArrayList<Bitmap> newImageThumbnails = new ArrayList<Bitmap>(cursor.getCount());

        // moveToFirst is false for an empty result, which leaves the lists empty and later shows
        // the no-pictures message.
        if (cursor.moveToFirst()) {
            // get indexes
            int dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            // iterate all images
            do {
                String filePath = cursor.getString(dataColumnIndex);
                newImageFileNames.add(filePath);
            } while (cursor.moveToNext());
        }

        // Closed on the worker thread before the results are posted back, so the UI side never
        // touches the cursor.
        cursor.close();

        // New lists are swapped in whole on the UI thread, right before the adapter is notified.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_imageFileNames = newImageFileNames;
                m_imageThumbnails = newImageThumbnails;
                m_imageAdapter.notifyDataSetChanged();
                m_rootView.gridLoadingIndicator().setVisibility(View.GONE);
                // Checked after the swap, so this reflects the newly loaded list.
                if (m_imageFileNames.size() == 0) {
                    m_rootView.noPicturesMessageLabel().setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Resets all three size buttons to the unselected look, then highlights only the chosen one.
     * It also stores the matching board type in m_params, so m_params must already be set.
     */
    private void p_selectGameType(PicGameType gameType) {
        m_selectedGameType = gameType;
        m_rootView.smallGameTypeText().setTextColor(ColorManager.buttonTextColor().intColor());
        m_rootView.mediumGameTypeText().setTextColor(ColorManager.buttonTextColor().intColor());
        m_rootView.largeGameTypeText().setTextColor(ColorManager.buttonTextColor().intColor());
        m_rootView.smallHexagon().setVisibility(View.INVISIBLE);
        m_rootView.mediumHexagon().setVisibility(View.INVISIBLE);
        m_rootView.largeHexagon().setVisibility(View.INVISIBLE);
        if (gameType == PicGameType.Small) {
            m_params.gameType = HXBoard.Type.Small;
            m_rootView.smallGameTypeText().setTextColor(ColorManager.selectedButtonTextColor().intColor());
            m_rootView.smallHexagon().setVisibility(View.VISIBLE);
        } else if (gameType == PicGameType.Medium) {
            m_params.gameType = HXBoard.Type.Medium;
            m_rootView.mediumGameTypeText().setTextColor(ColorManager.selectedButtonTextColor().intColor());
            m_rootView.mediumHexagon().setVisibility(View.VISIBLE);
        } else if (gameType == PicGameType.Large) {
            m_params.gameType = HXBoard.Type.Large;
            m_rootView.largeGameTypeText().setTextColor(ColorManager.selectedButtonTextColor().intColor());
            m_rootView.largeHexagon().setVisibility(View.VISIBLE);
        }
    }

    //region mark: complex transition methods

    // complex transitions
    private RootEmbedFragment.Completion m_toGameAnimationDidFinishTransitionCompletion;
    /**
     * Together with the two flags below, these fields hold the transition arguments until both the
     * fade animation and the image load have finished, in either order.
     */
    private String m_toGameAnimationDidFinishTransitionTransition;
    /**
     * Weak reference, so a stored target that is waiting for the join does not keep that fragment
     * alive.
     */
    private WeakReference<RootEmbedFragment> m_toGameAnimationDidFinishTransitionTargetFragment = new WeakReference<RootEmbedFragment>(null);
    private boolean m_toGameAnimationDidFinishLoad = false;
    private boolean m_toGameAnimationDidFinishTransition = false;

    /**
     * For the move into the game, this fades only this screen's parts and leaves the target
     * transparent, then waits for the join. Every other transition cross-fades the two whole views
     * over 330 ms and calls the completion directly.
     */
    @Override
    public void animateTransitionTargetViewControllerCompletion(final String transitionIdentifier,
                                                           final RootEmbedFragment targetFragment,
                                                           final RootEmbedFragment.Completion completion) {
        // fades previous view
        if (transitionIdentifier.equals("TransitionGamePictureChooseToGame")) {
            view().setAlpha(1.0f);
            // The target stays invisible until p_continueToGameAnimation makes it opaque.
            targetFragment.view().setAlpha(0.0f);

            m_rootView.picPuzzleTitleLabel().setAlpha(1.0f);
            m_rootView.buttonsContainerView().setAlpha(1.0f);
            m_rootView.gridView().setAlpha(1.0f);

            ObjectAnimator fadeAnimator1 = ObjectAnimator.ofFloat(m_rootView.picPuzzleTitleLabel(), "alpha", 1.0f, 0.0f);
            fadeAnimator1.setDuration(330);
            ObjectAnimator fadeAnimator2 = ObjectAnimator.ofFloat(m_rootView.buttonsContainerView(), "alpha", 1.0f, 0.0f);
            fadeAnimator2.setDuration(330);
            ObjectAnimator fadeAnimator3 = ObjectAnimator.ofFloat(m_rootView.gridView(), "alpha", 1.0f, 0.0f);
            fadeAnimator3.setDuration(330);
            ObjectAnimator fadeAnimator4 = ObjectAnimator.ofFloat(m_rootView.buttonsContainerShadowView(), "alpha", 1.0f, 0.0f);
            fadeAnimator4.setDuration(330);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(fadeAnimator1, fadeAnimator2, fadeAnimator3, fadeAnimator4);
            animatorSet.addListener(new AnimatorCompletionListener() {
                @Override
                public void onAnimationCompleted(Animator animator, boolean wasSuccess) {
                    // This is one half of the join; p_finishedToGameLoad is the other half.
                    p_finishedToGameAnimationTransition(targetFragment, transitionIdentifier, completion);
                }
            });

            animatorSet.start();
        } else {
            // fades previous view
            view().setAlpha(1.0f);
            targetFragment.view().setAlpha(0.0f);

            ObjectAnimator fadeAnimator1 = ObjectAnimator.ofFloat(view(), "alpha", 1.0f, 0.0f);
            fadeAnimator1.setDuration(330);
            ObjectAnimator fadeAnimator2 = ObjectAnimator.ofFloat(targetFragment.view(), "alpha", 0.0f, 1.0f);
            fadeAnimator2.setDuration(330);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(fadeAnimator1, fadeAnimator2);
            animatorSet.addListener(new AnimatorCompletionListener() {
                @Override
                public void onAnimationCompleted(Animator animator, boolean wasSuccess) {
                    if (completion != null) {
                        completion.didComplete();
                    }
                }
            });

            animatorSet.start();
        }
    }

    private void p_finishedToGameAnimationTransition(RootEmbedFragment targetFragment,
                                                   String transitionIdentifier,
                                                   RootEmbedFragment.Completion completionHandler) {
        // The arguments are stored, not used directly, because the load may not have finished yet.
        m_toGameAnimationDidFinishTransitionTargetFragment = new WeakReference<RootEmbedFragment>(targetFragment);
        m_toGameAnimationDidFinishTransitionTransition = transitionIdentifier;
        m_toGameAnimationDidFinishTransitionCompletion = completionHandler;

        m_toGameAnimationDidFinishTransition = true;
        // If the image is already loaded, this event is the second one, so the transition
        // continues now.
        if (m_toGameAnimationDidFinishLoad) {
            p_continueToGameAnimation();
        }
    }

    /**
     * In this file it is called synchronously from p_selectedCellAtPosition before the transition
     * starts. So the load flag is normally set first, and the animation's end triggers the
     * continuation.
     */
    private void p_finishedToGameLoad() {
        m_toGameAnimationDidFinishLoad = true;
        if (m_toGameAnimationDidFinishTransition) {
            p_continueToGameAnimation();
        }
    }

    private void p_continueToGameAnimation() {
        // Both flags are cleared first, so the next trip to the game needs a fresh pair of events.
        m_toGameAnimationDidFinishLoad = false;
        m_toGameAnimationDidFinishTransition = false;
        RootEmbedFragment targetFragment = m_toGameAnimationDidFinishTransitionTargetFragment.get();
        // Hands m_params, including the chosen image and board type, to the game fragment before
        // its animation starts.
        targetFragment.transitionSetUserData(m_toGameAnimationDidFinishTransitionTransition, m_params);

        // reset
        m_rootView.picPuzzleTitleLabel().setAlpha(1.0f);
        m_rootView.buttonsContainerView().setAlpha(1.0f);
        m_rootView.gridView().setAlpha(1.0f);
        m_rootView.buttonsContainerShadowView().setAlpha(1.0f);

        // reset
        view().setAlpha(0.0f);
        targetFragment.view().setAlpha(1.0f);
        targetFragment.animateTransitionSourceViewControllerCompletion(m_toGameAnimationDidFinishTransitionTransition, this, m_toGameAnimationDidFinishTransitionCompletion);

        // cleanup
        m_toGameAnimationDidFinishTransitionTargetFragment = new WeakReference<RootEmbedFragment>(null);
        m_toGameAnimationDidFinishTransitionTransition = null;
        m_toGameAnimationDidFinishTransitionCompletion = null;
    }

    //endregion

    // MARK: Image Adapter

    private void p_selectedCellAtPosition(int position) {
        // Ignores positions past the image list, such as the footer row the grid adds below the
        // images.
        if (position >= m_imageFileNames.size()) {
            return;
        }

        String filePath = m_imageFileNames.get(position);
        // Decodes at the largest power-of-two reduction that still covers the screen's longer
        // side, so a camera photo does not fill the memory. A file that cannot be decoded opens
        // no game.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled, and no pixels are
        // loaded.
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = 1;
        int screenSize = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        // For example, a 4000x3000 photo on a 1080x1920 screen gives screenSize 1920. Since 4000/2
        // = 2000 >= 1920, the sample size becomes 2. Then 4000/4 = 1000 < 1920 stops the loop, and
        // the photo decodes at 2000x1500.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= screenSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap image = BitmapFactory.decodeFile(filePath, options);
        // On a failed decode the player stays on this screen and m_params is left unchanged.
        if (image == null) {
            return;
        }

        m_params.customImage = image;
        m_params.gameSubType = GameSubType.Picture;

        // Sets the load half of the join before the transition starts, so the fade animation's end
        // finds it already set.
        p_finishedToGameLoad();
        rootActivity().performTransitionWithIdentifierUserInfo("TransitionGamePictureChooseToGame", m_params);
    }

    /**
     * Inner class, so it reads the fragment's current m_imageFileNames on every call and follows
     * each swap.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context m_context;

        public ImageAdapter(Context c) {
            m_context = c;
        }

        @Override
        public int getCount() {
            return m_imageFileNames.size();
        }

        @Override
        public Object getItem(int position) {
            // Clicks are handled by position alone, so items and ids are not used.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // reuse or create a cell view for each item referenced by the Adapter
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GamePictureCellView imageView;
            // Only a recycled GamePictureCellView is reused; any other view gets a new cell.
            if (convertView != null && convertView instanceof GamePictureCellView) {
                imageView = (GamePictureCellView) convertView;
            } else {
                imageView = new GamePictureCellView(m_context);
            }

            // Each call passes the path for this position, so a reused cell is pointed at its new
            // image.
            imageView.loadBitmapIfNeeded(m_imageFileNames.get(position));

            return imageView;
        }
    }
}
