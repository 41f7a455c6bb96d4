/*
 * Serializable data holder for one custom collection: its type, title, description, dates,
 * ordering, rating, stats and thumbnail URLs, each read and written through plain accessors. Apart
 * from those accessors, generateSaveToFileName is the one method that derives a value, building a
 * file name from the title and id.
 */
package com.alvetia.android.model.webapi;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class CustomCollection implements Serializable{
    String   collectionType;
    Date     createDate;
    String   description;
    int      displayOrder;
    Date eventEndDate;
    Date eventStartDate;
    String   favoriteYn;
    /**
     * The id is appended to the generated file name, so two collections with the same title still
     * get different names when their ids differ.
     */
    long     id;
    Date lastUpdate;
    Date lastViewedDate;
    /**
     * Defaults to false and changes only through setLoaded.
     */
    boolean  loaded;
    String   model;
    int      rating;
    Stats    stats;
    /**
     * The getter and setter hand out and store this same list reference.
     */
    List<String> thumbnails;
    String   title;
    
    /**
     * Lowercases the title and turns spaces, slashes and NUL characters into underscores, then
     * appends an underscore and the id. For example, title "My Trip/2" with id 42 gives
     * "my_trip_2_42". Other characters, such as tabs or backslashes, pass through unchanged. A
     * null title is replaced by a random UUID, so the result differs on every call. No file
     * extension is added.
     */
    public String generateSaveToFileName() {
		return (title == null ? UUID.randomUUID().toString() : 
			title.toLowerCase().replace(" ", "_").replace('/', '_').replace('\0', '_'))
			+ "_" + id;
    }

	public String getCollectionType() {
		return collectionType;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public String getDescription() {
		return description;
	}

	public int getDisplayOrder() {
		return displayOrder;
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

	public long getId() {
		return id;
	}

	public Date getLastUpdate() {
		return lastUpdate;
	}

	public Date getLastViewedDate() {
		return lastViewedDate;
	}

	public String getModel() {
		return model;
	}

	public int getRating() {
		return rating;
	}

	public Stats getStats() {
		return stats;
	}

	public List<String> getThumbnails() {
		return thumbnails;
	}

	public String getTitle() {
		return title;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setCollectionType(String collectionType) {
		this.collectionType = collectionType;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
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

	public void setId(long id) {
		this.id = id;
	}

	public void setLastUpdate(Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public void setLastViewedDate(Date lastViewedDate) {
		this.lastViewedDate = lastViewedDate;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setStats(Stats stats) {
		this.stats = stats;
	}

	public void setThumbnails(List<String> thumbnails) {
		this.thumbnails = thumbnails;
	}

	public void setTitle(String title) {
		this.title = title;
	}
    
}
