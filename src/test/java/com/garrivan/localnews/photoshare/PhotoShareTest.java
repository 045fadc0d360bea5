/*
 * Robolectric tests for the story-sharing flow. PhotoShareActivity shows fields that write into
 * the PhotoShare singleton and turn the reset and send buttons on and off. Attaching media goes
 * through MediaBrowserActivity and an ACTION_GET_CONTENT result, and sending opens UploadActivity,
 * which must have posted a zip to the test site. The singleton is shared by every screen, so the
 * @Before step clears it through reflection. The uploads folder on the test site keeps growing
 * across tests, so the send test works out the name of its own zip from the folder's file count.
 */
package com.garrivan.localnews.photoshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.io.Files;
import com.garrivan.localnews.Activities;
import com.garrivan.localnews.R;
import com.garrivan.localnews.TestSite;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoShareTest {

    @Before
    public void freshStory() throws Exception {
        // PhotoShare is a process-wide singleton: give each test the preferences of its own app.
        Field instance = PhotoShare.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // For a static field Field.set ignores its first argument; the second null clears the
        // stored instance.
        instance.set(null, null);
    }

    private static PhotoShareActivity openShareRow() throws Exception {
        // Home-screen row 3 is the share row.
        Intent intent = TestSite.tap(TestSite.launchHome(), 3);
        assertEquals(PhotoShareActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PhotoShareActivity.class, intent).setup().get();
    }

    private static PhotoShareActivity openShareFeed(String inFeed) throws Exception {
        // This path does not go through the home screen, so it starts the test site itself before
        // the activity reads inFeed from localhost:8765.
        TestSite.start();
        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        return Robolectric.buildActivity(PhotoShareActivity.class,
                Activities.createPhotoShareActivityWithFeed(parent, inFeed, "localhost:8765")).setup().get();
    }

    private static void type(Activity inActivity, int inField, String inText) {
        EditText field = (EditText) inActivity.findViewById(inField);
        field.setText(inText);
        // A shift key-up adds no text; it only delivers a key event to the field after setText has
        // changed it.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT));
    }

    private static File attach(Activity inShareScreen, String inType) throws Exception {
        inShareScreen.findViewById(R.id.attach).performClick();
        // The attach button starts MediaBrowserActivity, which in turn asks for content with
        // startActivityForResult.
        Intent browse = shadowOf(inShareScreen).getNextStartedActivity();
        MediaBrowserActivity browser = Robolectric.buildActivity(MediaBrowserActivity.class, browse).setup().get();
        Intent pick = shadowOf(browser).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File picked = File.createTempFile("picked", ".png");
        picked.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A real 4x4 PNG is written so that the copy can be compared byte for byte with this
            // file and decoded into a bitmap for the background.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The MIME type decides how the file is stored: image/png becomes the photo and video/mp4
        // becomes the movie, as the two attach tests show.
        shadowOf(browser).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setDataAndType(Uri.fromFile(picked), inType));
        assertTrue(browser.isFinishing());
        return picked;
    }

    @Test
    public void typingSavesTheStoryAndResetAfterOkClearsAllButTheEmail() throws Exception {
        PhotoShareActivity screen = openShareRow();
        assertEquals("Share a Story", screen.getTitle().toString());
        // With every field empty there is nothing to reset.
        assertFalse(screen.findViewById(R.id.reset).isEnabled());

        type(screen, R.id.email_address, "reader@example.com");
        type(screen, R.id.story_title, "Flooded street");
        assertTrue(screen.findViewById(R.id.reset).isEnabled());
        // Email and title alone do not turn send on; typing the story text below does.
        assertFalse(screen.findViewById(R.id.send).isEnabled());
        type(screen, R.id.story_text, "Water on Elm Street.");
        assertTrue(screen.findViewById(R.id.send).isEnabled());
        assertEquals("Flooded street", PhotoShare.getInstance().getTitle());

        screen.findViewById(R.id.reset).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Reset this story?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets work posted by the OK click finish before the fields are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", ((TextView) screen.findViewById(R.id.story_title)).getText().toString());
        assertEquals("", ((TextView) screen.findViewById(R.id.story_text)).getText().toString());
        assertEquals("reader@example.com", ((TextView) screen.findViewById(R.id.email_address)).getText().toString());
        assertFalse(PhotoShare.getInstance().hasTitle());
        assertFalse(screen.findViewById(R.id.send).isEnabled());
    }

    @Test
    public void attachCopiesThePickedPhotoAndShowsIt() throws Exception {
        PhotoShareActivity screen = openShareRow();
        File picked = attach(screen, "image/png");

        PhotoShare photoShare = PhotoShare.getInstance();
        // The picked file is copied to the model's own photo path; it is not used in place.
        assertEquals(photoShare.getFullPathForPhoto(), photoShare.getPhoto());
        assertTrue(Files.equal(picked, new File(photoShare.getPhoto())));
        ImageView background = (ImageView) screen.findViewById(R.id.image_background);
        assertNotNull(((BitmapDrawable) background.getDrawable()).getBitmap());
        assertTrue(screen.findViewById(R.id.reset).isEnabled());
    }

    @Test
    public void attachedMovieShowsTheStill() throws Exception {
        PhotoShareActivity screen = openShareRow();
        attach(screen, "video/mp4");

        PhotoShare photoShare = PhotoShare.getInstance();
        assertEquals(photoShare.getFullPathForMovie(), photoShare.getMovie());
        // A video pick fills the movie and leaves the photo unset, yet the background still gets a
        // bitmap.
        assertFalse(photoShare.hasPhoto());
        ImageView background = (ImageView) screen.findViewById(R.id.image_background);
        assertNotNull(((BitmapDrawable) background.getDrawable()).getBitmap());
    }

    @Test
    public void sendPostsTheZippedStoryAndShowsTheSitesAnswer() throws Exception {
        PhotoShareActivity screen = openShareFeed("share.xml");
        assertEquals("Share a Story", screen.getTitle().toString());
        type(screen, R.id.story_title, "Parade");
        type(screen, R.id.story_text, "Bands on Main Street.");
        attach(screen, "image/png");
        // listFiles gives null while the folder does not exist. The site names each zip ACCOUNT-N
        // with N the folder's file count plus one, so no folder gives newsroom-1.zip and two
        // earlier zips give newsroom-3.zip.
        File[] before = TestSite.UPLOADS.listFiles();

        screen.findViewById(R.id.send).performClick();
        Intent upload = shadowOf(screen).getNextStartedActivity();
        UploadActivity sent = Robolectric.buildActivity(UploadActivity.class, upload).setup().get();

        // The zip is opened only after UploadActivity has been set up, so the post has completed
        // by then.
        File zip = new File(TestSite.UPLOADS, "newsroom-" + (before == null ? 1 : before.length + 1) + ".zip");
        String xml = null;
        String photo = null;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // photoshare.xml holds the story fields; any other entry is taken as the media file,
            // and the last such entry wins.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.getName().equals("photoshare.xml")) {
                    xml = new String(in.readAllBytes(), "UTF-8");
                } else {
                    photo = entry.getName();
                }
            }
        }
        assertTrue(xml, xml.contains("<account>newsroom</account>") && xml.contains("<title>Parade</title>")
                && xml.contains("<story>Bands on Main Street.</story>"));
        assertEquals(PhotoShare.getInstance().getFilenameForPhoto(), photo);
        // The media entry is named by the model's photo filename, and the XML points to it by that
        // same name.
        assertTrue(xml.contains("<media>" + photo + "</media>"));

        // The site's reply is kept in the model and shown as the first child of the upload
        // screen's content view.
        String answer = PhotoShare.getInstance().getUpload();
        assertTrue(answer, answer.startsWith("Thank you!"));
        ViewGroup content = (ViewGroup) sent.findViewById(android.R.id.content);
        assertEquals(answer, ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void feedWithoutAShareNodeOpensTheDefaultScreen() throws Exception {
        // articles.xml has no share node, yet the screen still opens with the default title.
        PhotoShareActivity screen = openShareFeed("articles.xml");
        assertEquals("Share a Story", screen.getTitle().toString());
    }

    @Test
    public void photoShareRules() {
        PhotoShare photoShare = PhotoShare.getInstance();
        photoShare.setTitle("Title");
        assertTrue(photoShare.hasTitle());
        photoShare.setTitle("");
        assertFalse(photoShare.hasTitle());

        String uuid = photoShare.getUUIDString();
        assertEquals(uuid, photoShare.getUUIDString());
        assertEquals(uuid + ".jpg", photoShare.getFilenameForPhoto());
        assertEquals(uuid + ".mov", photoShare.getFilenameForMovie());
        assertTrue(photoShare.getFullPathForPhoto().endsWith("/com.garrivan.localnews/" + uuid + ".jpg"));

        photoShare.setEmail("reader@example.com");
        photoShare.setStory("Story");
        photoShare.reset();
        assertEquals("reader@example.com", photoShare.getEmail());
        assertFalse(photoShare.hasStory());
        assertNotEquals(uuid, photoShare.getUUIDString());
    }
}
