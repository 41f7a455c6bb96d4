/*
 * Mutable holder that pairs a DownloadManager.Request and its download id with the collection
 * element, the collection and the destination file that belong to it. Every field has a plain
 * getter and setter, and no method checks its argument, so any field can stay null or zero until
 * it is set.
 */
package com.alvetia.android.util;

import android.app.DownloadManager;

import com.alvetia.android.model.webapi.CustomCollection;
import com.alvetia.android.model.webapi.CustomCollectionElement;

import java.io.File;

public class ElementDownloadRequest
{
    /**
     * Stays 0 after the no-argument constructor until setDownloadId is called.
     */
    long downloadId;
    DownloadManager.Request downloadRequest;
    CustomCollectionElement cce;
    CustomCollection cc;
    File saveToFile;

    /**
     * Leaves downloadId at 0 and every reference null; callers fill the fields through the
     * setters.
     */
    public ElementDownloadRequest(){}

    /**
     * Assigns all five fields as given, with no null checks.
     */
    public ElementDownloadRequest(long downloadId, DownloadManager.Request downloadRequest, CustomCollectionElement cce, CustomCollection cc, File saveToFile)
    {
        this.downloadId = downloadId;
        this.cce = cce;
        this.cc = cc;
        this.downloadRequest = downloadRequest;
        this.saveToFile = saveToFile;
    }

    public CustomCollection getCc()
    {
        return cc;
    }

    public CustomCollectionElement getCce()
    {
        return cce;
    }

    public long getDownloadId()
    {
        return downloadId;
    }

    public DownloadManager.Request getDownloadRequest()
    {
        return downloadRequest;
    }

    public File getSaveToFile()
    {
        return saveToFile;
    }

    public void setCc(CustomCollection cc)
    {
        this.cc = cc;
    }

    public void setCce(CustomCollectionElement cce)
    {
        this.cce = cce;
    }

    public void setDownloadId(long downloadId)
    {
        this.downloadId = downloadId;
    }

    public void setDownloadRequest(DownloadManager.Request downloadRequest)
    {
        this.downloadRequest = downloadRequest;
    }

    public void setSaveToFile(File saveToFile)
    {
        this.saveToFile = saveToFile;
    }
}
