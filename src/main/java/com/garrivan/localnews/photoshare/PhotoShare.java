/*
 * Singleton store for the share draft. Its account, email, title, story, movie, photo, upload and
 * UUID strings live in a private SharedPreferences file, and the media, XML and zip paths are
 * built under a package-named folder on external storage. Every field has has/get/set wrappers
 * over the private helpers, in which a null or empty value counts as absent: set removes the key
 * and has reports false. Movie and photo file names come from the stored UUID, so reset deletes
 * those files before it clears the UUID.
 */
package com.garrivan.localnews.photoshare;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.telvarix.android.io.FileUtils;
import com.garrivan.localnews.LocalNews;

import java.io.File;
import java.util.UUID;

// holds app settings for photo and story sharing

public class PhotoShare
{
    /**
     * Name of the SharedPreferences file, opened with MODE_PRIVATE in the constructor.
     */
    private static final String PREFERENCES = "photoshare.preferences";
    private static final String ACCOUNT_KEY = "photoshare.account";
    private static final String EMAIL_KEY = "photoshare.email";
    private static final String MOVIE_KEY = "photoshare.movie";
    private static final String PHOTO_KEY = "photoshare.photo";
    private static final String STORY_KEY = "photoshare.story";
    private static final String TITLE_KEY = "photoshare.title";
    private static final String UPLOAD_KEY = "photoshare.upload";
    private static final String UUID_KEY = "photoshare.uuid";
    private static PhotoShare sInstance;
    private final Context mContext;
    private final SharedPreferences mPreferences;

    /**
     * Creates the instance on first use; the constructor reads its Context from LocalNews, so that
     * must already be available.
     */
    public static PhotoShare getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new PhotoShare();
        }

        return sInstance;
    }

    /**
     * Gives "<uuid>.mov"; the first call with no stored UUID generates one and stores it, so later
     * calls return the same name.
     */
    public String getFilenameForMovie()
    {
        return String.format("%s.mov", getUUIDString());
    }

    public String getFilenameForPhoto()
    {
        return String.format("%s.jpg", getUUIDString());
    }

    public String getFilenameForXML()
    {
        return "photoshare.xml";
    }

    public String getFilenameForZip()
    {
        return "photoshare.zip";
    }

    public String getFullPathForMovie()
    {
        return getFullPathFor(getFilenameForMovie());
    }

    public String getFullPathForPhoto()
    {
        return getFullPathFor(getFilenameForPhoto());
    }

    public String getFullPathForXML()
    {
        return getFullPathFor(getFilenameForXML());
    }

    public String getFullPathForZip()
    {
        return getFullPathFor(getFilenameForZip());
    }

    public boolean hasAccount()
    {
        return has(ACCOUNT_KEY);
    }

    public String getAccount()
    {
        return get(ACCOUNT_KEY, "");
    }

    public void setAccount(String inAccount)
    {
        set(ACCOUNT_KEY, inAccount);
    }

    public boolean hasEmail()
    {
        return has(EMAIL_KEY);
    }

    public String getEmail()
    {
        return get(EMAIL_KEY, "");
    }

    public void setEmail(String inEmail)
    {
        set(EMAIL_KEY, inEmail);
    }

    public boolean hasMovie()
    {
        return has(MOVIE_KEY);
    }

    public String getMovie()
    {
        return get(MOVIE_KEY, "");
    }

    public void setMovie(String inMovie)
    {
        set(MOVIE_KEY, inMovie);
    }

    public boolean hasPhoto()
    {
        return has(PHOTO_KEY);
    }

    public String getPhoto()
    {
        return get(PHOTO_KEY, "");
    }

    public void setPhoto(String inPhoto)
    {
        set(PHOTO_KEY, inPhoto);
    }

    public boolean hasStory()
    {
        return has(STORY_KEY);
    }

    public String getStory()
    {
        return get(STORY_KEY, "");
    }

    public void setStory(String inStory)
    {
        set(STORY_KEY, inStory);
    }

    public boolean hasTitle()
    {
        return has(TITLE_KEY);
    }

    public String getTitle()
    {
        return get(TITLE_KEY, "");
    }

    public void setTitle(String inTitle)
    {
        set(TITLE_KEY, inTitle);
    }

    public boolean hasUpload()
    {
        return has(UPLOAD_KEY);
    }

    public String getUpload()
    {
        return get(UPLOAD_KEY, "");
    }

    public void setUpload(String inUpload)
    {
        set(UPLOAD_KEY, inUpload);
    }

    public boolean hasUUIDString()
    {
        return has(UUID_KEY);
    }

    public String getUUIDString()
    {
        // A new random UUID is passed as the default on each call, but get stores it only when no
        // non-empty UUID is saved, so the value stays fixed until reset clears it.
        return get(UUID_KEY, UUID.randomUUID().toString());
    }

    public void setUUIDString(String inUUIDString)
    {
        set(UUID_KEY, inUUIDString);
    }

    /**
     * Deletes the media and zip files while the UUID still names them; if the UUID were cleared
     * first, the paths would point to a freshly generated UUID. The email is left as it is.
     */
    public void reset()
    {
        FileUtils.deleteFile(getFullPathForMovie());
        FileUtils.deleteFile(getFullPathForPhoto());
        FileUtils.deleteFile(getFullPathForZip());

        setAccount("");
        setTitle("");
        setStory("");
        setMovie("");
        setPhoto("");
        setUpload("");
        // With the UUID removed, the next file-name call creates and stores a new one.
        setUUIDString("");
    }

    private PhotoShare()
    {
        mContext = LocalNews.getInstance().getContext();
        mPreferences = mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * True only when the key is present and holds a non-empty string.
     */
    private boolean has(String inKey)
    {
        boolean retVal = false;

        if (mPreferences.contains(inKey))
        {
            String val = mPreferences.getString(inKey, "");

            if (val.length() > 0)
            {
                retVal = true;
            }
        }

        return retVal;
    }

    /**
     * Writes the default when the key is missing, then reads it back. With UUID_KEY missing, set
     * stores the new UUID and getString returns it. With an empty default, set only removes the
     * key, so the result is the default "".
     */
    private String get(String inKey, String inDefault)
    {
        if (!has(inKey))
        {
            set(inKey, inDefault);
        }

        String retVal = mPreferences.getString(inKey, inDefault);

        // Returns the default in place of a stored empty string.
        if (retVal.length() <= 0)
        {
            retVal = inDefault;
        }

        return retVal;
    }

    /**
     * Null or empty removes the key rather than storing "", which keeps has false for cleared
     * fields; commit writes synchronously.
     */
    private void set(String inKey, String inValue)
    {
        SharedPreferences.Editor editor = mPreferences.edit();

        if ((inValue == null) || (inValue.length() == 0))
        {
            editor.remove(inKey);
        }
        else
        {
            editor.putString(inKey, inValue);
        }

        editor.commit();
    }

    private String getFullPathFor(String inFileName)
    {
        String path = Environment.getExternalStorageDirectory().toString();
        String packageName = mContext.getPackageName();
        String dir = String.format("%s/%s", path, packageName);

        createIfNeeded(dir);

        return String.format("%s/%s", dir, inFileName);
    }

    private void createIfNeeded(String inPath)
    {
        File file = new File(inPath);
        file.mkdirs();
    }
}
