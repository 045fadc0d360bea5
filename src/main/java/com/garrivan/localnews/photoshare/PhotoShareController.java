/*
 * Runs the photo and story share form. A constructor reads the share account, and for a feed also
 * the title, from the first /lsn/share node of the feed, then commonInit lays out the view and
 * binds the email, title and story fields and the reset, send and attach buttons. Each key event
 * or focus change calls updateControls, which copies the field texts into the PhotoShare singleton
 * and enables reset and send. Reset clears PhotoShare and reloads the fields, send stores the
 * account and opens UploadActivity, and attach opens MediaBrowserActivity. showContent relies on
 * the views found in commonInit, so it must be called after a constructor.
 */
package com.garrivan.localnews.photoshare;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.telvarix.android.navigation.NavigationController;
import com.telvarix.apex.diagnostics.Assert;
import com.telvarix.apex.util.StringUtils;
import com.garrivan.localnews.Category;
import com.garrivan.localnews.LSNActivity;
import com.garrivan.localnews.LocalWireless;
import com.garrivan.localnews.R;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Node;

public class PhotoShareController extends NavigationController
{
    /**
     * Points to the most recently built controller, set in commonInit; getInstance returns null
     * until one has been built.
     */
    private static PhotoShareController sInstance;

    /**
     * Stays null when the feed read returns no document, which makes the assertion below fail.
     */
    private String mAccountString;
    private String mNavTitle;
    private final LSNActivity mActivity;

    private Button mAttachButton;
    private EditText mEmailField;
    private Button mResetButton;
    private Button mSendButton;
    private EditText mStoryField;
    private EditText mTitleField;

    /**
     * Title and analytics hierarchy come from the category; only the account comes from the feed.
     */
    public PhotoShareController(LSNActivity inActivity, Category inCategory)
    {
        LocalWireless lw = LocalWireless.getInstance();

        mActivity = inActivity;
        mNavTitle = inCategory.getTitle();

        mActivity.setImpressionTitle(mNavTitle);
        mActivity.getAnalytics().setHierarchy(inCategory.getHierarchy());
        mActivity.getAnalytics().setTypeFromHierarchy(inCategory.getHierarchy());
        mActivity.setTrackWhenViewAppears(true);

        Document doc = lw.readFeed(inCategory.getSiteDomain(), inCategory.getFeed(), mActivity.getAnalytics());

        if (doc != null)
        {
            // Only the first /lsn/share node is used; a feed with none reads as an empty one.
            List<Node> nodes = doc.selectNodes("/lsn/share");
            Node node = nodes.isEmpty() ? DocumentHelper.createElement("share") : nodes.get(0);

            mAccountString = node.valueOf("@account");
        }

        Assert.condition(mAccountString != null, "Expected story share account!");

        commonInit();
    }

    /**
     * Both title and account come from the feed's share node, and the site domain comes from the
     * activity. Analytics tracking is configured after the feed read, because the title is not
     * known before it.
     */
    public PhotoShareController(LSNActivity activity, String inFeed)
    {
        LocalWireless lw = LocalWireless.getInstance();

        mActivity = activity;

        Document doc = lw.readFeed(mActivity.getSiteDomain(), inFeed, mActivity.getAnalytics());

        if (doc != null)
        {
            List<Node> nodes = doc.selectNodes("/lsn/share");
            Node node = nodes.isEmpty() ? DocumentHelper.createElement("share") : nodes.get(0);

            mNavTitle = node.valueOf("@title");
            mAccountString = node.valueOf("@account");
        }
        
        Assert.condition(mNavTitle != null, "Expected story title!");
        Assert.condition(mAccountString != null, "Expected story share account!");
        
        mActivity.setImpressionTitle(mNavTitle);
        mActivity.setTrackWhenViewAppears(true);

        commonInit();
    }

    @Override
    public void showContent()
    {
        updateBackground();
        updateControls();
        mActivity.viewDidAppear();
        mActivity.setTrackWhenViewAppears(false);
    }

    private void attachMedia()
    {
        Intent intent = new Intent(mActivity, MediaBrowserActivity.class);
        mActivity.startActivity(intent);
    }

    private void commonInit()
    {
        sInstance = this;

        mActivity.setContentView(R.layout.photoshare);

        // When the title fails StringUtils.isValidString, the generic photoshare string is used
        // instead.
        if (StringUtils.isValidString(mNavTitle))
        {
            mActivity.setTitle(mNavTitle);
        }
        else
        {
            mActivity.setTitle(R.string.photoshare);
        }

        // Returning false leaves the key event unconsumed, so the EditText still handles it.
        View.OnKeyListener keyListener = new View.OnKeyListener()
        {
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                updateControls();

                return false;
            }
        };

        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                updateControls();
            }
        };

        // The fields are filled from the stored draft, so earlier entries come back when the
        // screen opens again.
        PhotoShare photoShare = PhotoShare.getInstance();
        mEmailField = (EditText)mActivity.findViewById(R.id.email_address);
        mEmailField.setText(photoShare.getEmail());
        mEmailField.setOnFocusChangeListener(focusListener);
        mEmailField.setOnKeyListener(keyListener);

        mTitleField = (EditText)mActivity.findViewById(R.id.story_title);
        mTitleField.setText(photoShare.getTitle());
        mTitleField.setOnFocusChangeListener(focusListener);
        mTitleField.setOnKeyListener(keyListener);

        mStoryField = (EditText)mActivity.findViewById(R.id.story_text);
        mStoryField.setText(photoShare.getStory());
        mStoryField.setOnFocusChangeListener(focusListener);
        mStoryField.setOnKeyListener(keyListener);

        mResetButton = (Button)mActivity.findViewById(R.id.reset);

        mResetButton.setOnClickListener(
            new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    resetMedia();
                }
            }
        );

        mSendButton = (Button)mActivity.findViewById(R.id.send);

        mSendButton.setOnClickListener(
            new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    sendMedia();
                }
            }
        );

        mAttachButton = (Button)mActivity.findViewById(R.id.attach);

        mAttachButton.setOnClickListener(
            new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    attachMedia();
                }
            }
        );
    }

    public static PhotoShareController getInstance()
    {
        return sInstance;
    }

    /**
     * After PhotoShare.reset the title and story read back as "", while the email keeps its stored
     * value. Background and buttons are then refreshed to match.
     */
    private void reset()
    {
        PhotoShare photoShare = PhotoShare.getInstance();

        photoShare.reset();

        mEmailField.setText(photoShare.getEmail());
        mTitleField.setText(photoShare.getTitle());
        mStoryField.setText(photoShare.getStory());

        updateBackground();
        updateControls();
    }

    /**
     * Asks for confirmation first; only the OK button runs reset, and cancel leaves everything
     * unchanged.
     */
    private void resetMedia()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        builder.setTitle(mActivity.getResources().getString(R.string.story_reset));

        builder.setPositiveButton(mActivity.getResources().getString(android.R.string.ok),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface inDialog, int inWhich)
                    {
                        reset();
                    }
                });

        builder.setNegativeButton(mActivity.getResources().getString(android.R.string.cancel),
            new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface inDialog, int inWhich)
                {
                    // do nothing
                }
            });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Only the account is stored here; title, email and story are already saved by updateControls
     * as the user types.
     */
    private void sendMedia()
    {
        PhotoShare photoShare = PhotoShare.getInstance();
        
        photoShare.setAccount(mAccountString);

        Intent intent = new Intent(mActivity, UploadActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * A stored photo path is decoded as the background; a movie without a photo shows a fixed
     * still image. With neither, the background turns gray and the fields turn opaque white.
     */
    private void updateBackground()
    {
        PhotoShare photoShare = PhotoShare.getInstance();
        ImageView background = (ImageView)mActivity.findViewById(R.id.image_background);
        Bitmap bitmap;
        // ARGB white with alpha 0xbb, so the fields are partly see-through over an image.
        int fieldBGColor = 0xbbffffff;

        if (photoShare.hasPhoto())
        {
            bitmap = BitmapFactory.decodeFile(photoShare.getPhoto());
            background.setImageBitmap(bitmap);
        }
        else
        {
            if (photoShare.hasMovie())
            {
                bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.movie_still_image);
                background.setImageBitmap(bitmap);
            }
            else
            {
                background.setImageBitmap(null);
                background.setBackgroundColor(Color.GRAY);
                fieldBGColor = Color.WHITE;
            }
        }

        mEmailField.setBackgroundColor(fieldBGColor);
        mTitleField.setBackgroundColor(fieldBGColor);
        mStoryField.setBackgroundColor(fieldBGColor);
    }

    /**
     * Reset is enabled when any field has text or a photo or movie is stored. Send needs both a
     * title and a story, and the email is optional. For example, title "Fire" with an empty story
     * enables reset but not send.
     */
    private void updateControls()
    {
        PhotoShare photoShare = PhotoShare.getInstance();

        photoShare.setTitle(mTitleField.getText().toString());
        photoShare.setEmail(mEmailField.getText().toString());
        photoShare.setStory(mStoryField.getText().toString());

        mResetButton.setEnabled((mTitleField.getText().length() > 0) ||
            (mEmailField.getText().length() > 0) ||
            (mStoryField.getText().length() > 0) ||
            (photoShare.hasPhoto()) ||
            (photoShare.hasMovie()));

        mSendButton.setEnabled((mTitleField.getText().length() > 0) &&
            (mStoryField.getText().length() > 0));
    }
}
