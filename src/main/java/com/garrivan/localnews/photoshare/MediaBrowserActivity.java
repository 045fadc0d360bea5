/*
 * Invisible step of the photo share flow. On first creation it opens the system content picker for
 * images and videos. onActivityResult copies the chosen item into PhotoShare's photo or movie
 * file, records that path, refreshes PhotoShareController and finishes. The screen finishes after
 * any result, including a cancel or a failed copy.
 */
package com.garrivan.localnews.photoshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.common.io.ByteStreams;
import com.telvarix.apex.diagnostics.Log;
import com.garrivan.localnews.LSNActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the reader pick a photo or a movie with the system picker and attaches it to the story.
 */
public class MediaBrowserActivity extends LSNActivity
{
    private static final String TAG = "MediaBrowserActivity";
    private static final int PICK_MEDIA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A re-created screen skips this, so a rotation while the picker is open doesn't launch a
        // second picker.
        if (savedInstanceState == null)
        {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] { "image/*", "video/*" });
            startActivityForResult(intent, PICK_MEDIA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == PICK_MEDIA) && (resultCode == Activity.RESULT_OK) && (data != null))
        {
            PhotoShare photoShare = PhotoShare.getInstance();
            String type = data.resolveType(this);
            // An unresolved type is treated as a photo.
            boolean isMovie = (type != null) && type.startsWith("video/");
            String path = isMovie ? photoShare.getFullPathForMovie() : photoShare.getFullPathForPhoto();

            try
            {
                InputStream in = getContentResolver().openInputStream(data.getData());
                // FileOutputStream truncates any earlier file at this path.
                OutputStream out = new FileOutputStream(path);
                ByteStreams.copy(in, out);
                in.close();
                out.close();

                // The path is recorded only after the copy succeeded; a failed copy leaves
                // PhotoShare unchanged.
                if (isMovie)
                {
                    photoShare.setMovie(path);
                }
                else
                {
                    photoShare.setPhoto(path);
                }

                PhotoShareController.getInstance().showContent();
            }
            catch (IOException e)
            {
                Log.error(TAG, "Could not attach %s: %s", data.getData(), e.getMessage());
            }
        }

        finish();
    }
}
