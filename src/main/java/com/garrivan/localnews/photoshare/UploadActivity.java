/*
 * Sends a photo share story from within onCreate. writeXML writes the story's fields to the XML
 * file, writeZip packs that file and the media into the zip file, and post sends the zip to the
 * site's upload address and returns the reply. The order matters, because each step reads the file
 * the previous one wrote. The reply is stored in PhotoShare and shown. An IOException stops the
 * chain and its message is shown instead.
 */
package com.garrivan.localnews.photoshare;

import android.os.Bundle;
import android.widget.TextView;

import com.google.common.base.Charsets;
import com.google.common.io.ByteStreams;
import com.google.common.io.Files;
import com.telvarix.apex.diagnostics.Log;
import com.garrivan.localnews.LSNActivity;
import com.garrivan.localnews.LocalWireless;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Sends the story: photoshare.xml and the media, zipped and posted to the site. Shows the site's
 * answer.
 */
public class UploadActivity extends LSNActivity
{
    private static final String TAG = "UploadActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        TextView answerView = new TextView(this);
        setContentView(answerView);

        PhotoShare photoShare = PhotoShare.getInstance();

        try
        {
            writeXML(photoShare);
            writeZip(photoShare);
            String answer = post(photoShare);
            photoShare.setUpload(answer);
            answerView.setText(answer);
        }
        catch (IOException e)
        {
            Log.error(TAG, "Could not send the story: %s", e.getMessage());
            answerView.setText(e.getMessage());
        }
    }

    /**
     * The photo wins when both a photo and a movie are set; the result is null when neither is
     * set.
     */
    private String getMediaPath(PhotoShare inPhotoShare)
    {
        if (inPhotoShare.hasPhoto())
        {
            return inPhotoShare.getPhoto();
        }

        return inPhotoShare.hasMovie() ? inPhotoShare.getMovie() : null;
    }

    private void writeXML(PhotoShare inPhotoShare) throws IOException
    {
        String media = getMediaPath(inPhotoShare);
        Document doc = DocumentHelper.createDocument();
        Element story = doc.addElement("photoshare");

        story.addElement("account").setText(inPhotoShare.getAccount());
        story.addElement("email").setText(inPhotoShare.getEmail());
        story.addElement("title").setText(inPhotoShare.getTitle());
        story.addElement("story").setText(inPhotoShare.getStory());
        // Only the file name is written, which matches the zip entry name addToZip gives the
        // media. For example, "/a/b/pic.jpg" becomes "pic.jpg".
        story.addElement("media").setText(media != null ? new File(media).getName() : "");

        // asCharSink without an append mode replaces any earlier XML file.
        Files.asCharSink(new File(inPhotoShare.getFullPathForXML()), Charsets.UTF_8).write(doc.asXML());
    }

    private void writeZip(PhotoShare inPhotoShare) throws IOException
    {
        // The finally block closes the zip, which writes its directory, even after a failed entry.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(inPhotoShare.getFullPathForZip()));

        try
        {
            addToZip(zip, inPhotoShare.getFullPathForXML());
            String media = getMediaPath(inPhotoShare);

            if (media != null)
            {
                addToZip(zip, media);
            }
        }
        finally
        {
            zip.close();
        }
    }

    private void addToZip(ZipOutputStream inZip, String inPath) throws IOException
    {
        File file = new File(inPath);
        // Entries are named by bare file name. A second file with the same name makes
        // ZipOutputStream throw a ZipException, which onCreate catches as an IOException.
        inZip.putNextEntry(new ZipEntry(file.getName()));
        Files.copy(file, inZip);
        inZip.closeEntry();
    }

    private String post(PhotoShare inPhotoShare) throws IOException
    {
        // The account is URL-encoded, so "a b" is sent as "a+b".
        String url = LocalWireless.getInstance().getBaseURL(getSiteDomain()) + "upload?account="
            + URLEncoder.encode(inPhotoShare.getAccount(), "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

        try
        {
            // setDoOutput and the method must be set before getOutputStream opens the connection.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/zip");
            OutputStream out = connection.getOutputStream();
            Files.copy(new File(inPhotoShare.getFullPathForZip()), out);
            // The request body is closed before the response is read.
            out.close();

            // HttpURLConnection throws an IOException here for error statuses, so an error's
            // message is shown instead of a reply.
            return new String(ByteStreams.toByteArray(connection.getInputStream()), Charsets.UTF_8);
        }
        finally
        {
            // disconnect runs whether the post succeeded or threw.
            connection.disconnect();
        }
    }
}
