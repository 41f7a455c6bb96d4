/*
 * Data holder for one element of a custom collection, with its caption, dimensions, duration, file
 * sizes, two PhotoResolution sets, source media URL and thumbnail. customCollectionId stores the
 * id of a collection. Every field is read and written through plain accessors.
 * generateSaveToFileName builds a name the same way CustomCollection does, then adds an extension
 * chosen by elementType.
 */
package com.alvetia.android.model.webapi;

import com.alvetia.android.model.Dimension;

import java.util.Date;
import java.util.UUID;

/**
 * This class does not implement Serializable, unlike CustomCollection, so writing it to a Java
 * object stream fails with NotSerializableException.
 */
public class CustomCollectionElement  {
    /**
     * Explicitly false, which matches the default for an uninitialised boolean.
     */
    boolean  loaded=false;
    String   caption;
    Date     createDate;
    /**
     * A plain id value. No reference to a CustomCollection object is held.
     */
    long     customCollectionId;
    String   description;
    Dimension dimensions;
    String   dimensionsLabel;
    int      displayOrder;
    /**
     * Same type as resolutions, but the two are set and read independently. Neither is derived
     * from the other.
     */
    PhotoResolution downloads;
    double   duration;	
    /**
     * Compared with "video" in generateSaveToFileName. The comparison is exact and case-sensitive,
     * so "Video" gets ".jpg".
     */
    String   elementType;
    Date eventEndDate;
    Date eventStartDate;
    String   favoriteYn;
    /**
     * Held as a double, while sourceFileSize is a long. Neither takes part in building the file
     * name.
     */
    double   fileSize;
    long     id;
    Date lastUpdate;
    String   model;
    String   notes;
    int      rating;	
    PhotoResolution resolutions;
    long     sourceFileSize;
    String   srcMediaUrl;
    String   thumbnail;
    String   title;

    
    /**
     * Lowercases the title and replaces spaces, slashes and NUL with underscores, then appends "_"
     * and the id. It ends with ".mp4" only when elementType equals "video", and ".jpg" otherwise.
     * For example, title "Beach Day", id 7 and type "video" give "beach_day_7.mp4". Calling equals
     * on the literal means a null elementType yields ".jpg" rather than throwing. A null title
     * becomes a random UUID, so repeated calls return different names.
     */
    public String generateSaveToFileName() {
		return (title == null ? UUID.randomUUID().toString() : 
			title.toLowerCase().replace(" ", "_").replace('/', '_').replace('\0', '_'))
			+ "_" + id + ("video".equals(this.elementType) ? ".mp4" : ".jpg");
    }

	public String getCaption() {
		return caption;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public long getCustomCollectionId() {
		return customCollectionId;
	}

	public String getDescription() {
		return description;
	}

	public Dimension getDimensions() {
		return dimensions;
	}

	public String getDimensionsLabel() {
		return dimensionsLabel;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public PhotoResolution getDownloads() {
		return downloads;
	}

	public double getDuration() {
		return duration;
	}

	public String getElementType() {
		return elementType;
	}

	public Date getEventEndDate() {
		return eventEndDate;
	}

	public Date getEventStartDate() {
		return eventStartDate;
	}

	public String getFavoriteYn() {
		return favoriteYn;
	}

	public double getFileSize() {
		return fileSize;
	}

	public long getId() {
		return id;
	}

	public Date getLastUpdate() {
		return lastUpdate;
	}

	public String getModel() {
		return model;
	}

	public String getNotes() {
		return notes;
	}

	public int getRating() {
		return rating;
	}

	public PhotoResolution getResolutions() {
		return resolutions;
	}

	public long getSourceFileSize() {
		return sourceFileSize;
	}

	public String getSrcMediaUrl() {
		return srcMediaUrl;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getTitle() {
		return title;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setCustomCollectionId(long customCollectionId) {
		this.customCollectionId = customCollectionId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDimensions(Dimension dimensions) {
		this.dimensions = dimensions;
	}

	public void setDimensionsLabel(String dimensionsLabel) {
		this.dimensionsLabel = dimensionsLabel;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public void setDownloads(PhotoResolution downloads) {
		this.downloads = downloads;
	}

	public void setDuration(double duration) {
		this.duration = duration;
	}

	public void setElementType(String elementType) {
		this.elementType = elementType;
	}

	public void setEventEndDate(Date eventEndDate) {
		this.eventEndDate = eventEndDate;
	}

	public void setEventStartDate(Date eventStartDate) {
		this.eventStartDate = eventStartDate;
	}

	public void setFavoriteYn(String favoriteYn) {
		this.favoriteYn = favoriteYn;
	}

	public void setFileSize(double fileSize) {
		this.fileSize = fileSize;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLastUpdate(Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setResolutions(PhotoResolution resolutions) {
		this.resolutions = resolutions;
	}

	public void setSourceFileSize(long sourceFileSize) {
		this.sourceFileSize = sourceFileSize;
	}

	public void setSrcMediaUrl(String srcMediaUrl) {
		this.srcMediaUrl = srcMediaUrl;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
