/*
 * Shows a thumbnail of an image file in a cell and decodes it off the UI thread.
 * loadBitmapIfNeeded records the requested path, clears the image and shows a progress indicator,
 * then queues a decode on a thread pool shared by all cells. The result is posted back to the UI
 * thread and applied only if the cell still wants that same path instance. p_thumbnailFromPath
 * scales the image to a fixed height taken from resources, keeps its aspect ratio, and yields null
 * on any failure.
 */
package com.teltavex.hexy.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.teltavex.hexy.android.R;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;

import java.io.FileInputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GamePictureCellView extends RelativeLayout {

    @LayoutOutlet(R.id.cellpicture_loadingIndicator)
    ProgressBar m_loadIndicator;
    @LayoutOutlet(R.id.cellpicture_image)
    ImageView m_imageView;
    /**
     * Path of the latest request; decode tasks compare it by identity to drop stale results.
     */
    private String m_filename = "";

    private static final int KEEP_ALIVE_TIME = 1;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    private static int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    /**
     * Unbounded queue shared by all cells, where tasks wait while every pool thread is busy.
     */
    private static final BlockingQueue<Runnable> mDecodeWorkQueue = new LinkedBlockingDeque<Runnable>();
    /**
     * Static, so all cells share one pool with as many threads as there are processors.
     */
    private static ThreadPoolExecutor mDecodeThreadPool = new ThreadPoolExecutor(
            NUMBER_OF_CORES,
            NUMBER_OF_CORES,
            KEEP_ALIVE_TIME,
            KEEP_ALIVE_TIME_UNIT,
            mDecodeWorkQueue);

    public void setBitmap(Bitmap bitmap) {
        m_imageView.setImageBitmap(bitmap);
    }

    public void loadBitmapIfNeeded(final String filename) {
        // An equal name returns early without replacing m_filename. So m_filename keeps the exact
        // instance a pending task compares against with == below.
        if (m_filename.equals(filename))
            return;

        m_filename = filename;
        // Clearing first keeps the previous file's picture from showing while the new one loads.
        setBitmap(null);
        m_loadIndicator.setVisibility(View.VISIBLE);

        mDecodeThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Skip the decode if another file was requested meanwhile
                if (m_filename != filename)
                    return;

                final Bitmap bitmap = p_thumbnailFromPath(filename);

                ((Activity)getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because a newer request can arrive while the decode runs.
                        if (m_filename == filename) {
                            setBitmap(bitmap);
                            // The indicator is hidden only for the current request, so it stays up
                            // while a newer load is pending; a null bitmap still hides it and
                            // leaves the cell blank.
                            m_loadIndicator.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        });
    }

    public GamePictureCellView(Context context) {
        super(context);
        this.p_init();
    }

    public GamePictureCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.p_init();
    }

    public GamePictureCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.p_init();
    }

    private void p_init() {
        LayoutHelpers.attachOutletsToViewForObject(LayoutInflater.from(this.getContext()).inflate(R.layout.cell_picture, this), this);
    }

    private Bitmap p_thumbnailFromPath(String filePath) {
        // try-with-resources closes the stream on both the success and the failure path.
        try (FileInputStream stream = new FileInputStream(filePath)) {
            Bitmap sourceImage = BitmapFactory.decodeStream(stream);
            // Target height in pixels, with the width following the source aspect ratio. For
            // example, a 1200x800 source with a 200 px target gives a ratio of 0.25 and a 300x200
            // thumbnail.
            int newHeight = getResources().getDimensionPixelSize(R.dimen.PicSelect_ButtonPic_height);
            int width = sourceImage.getWidth();
            int height = sourceImage.getHeight();
            float scaleRatio = 1.0f * newHeight / height;
            int newWidth = (int)(width * scaleRatio);
            return Bitmap.createScaledBitmap(sourceImage, newWidth, (int)(height * scaleRatio), false);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }
}
