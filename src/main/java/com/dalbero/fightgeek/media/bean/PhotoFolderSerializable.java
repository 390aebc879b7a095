/*
 * Wraps a list of MediaPhotoAlbum objects for serialization; the list starts empty, and setList
 * replaces it outright rather than copying it.
 */
package com.dalbero.fightgeek.media.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoFolderSerializable implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<MediaPhotoAlbum> list = new ArrayList<MediaPhotoAlbum>();

	public List<MediaPhotoAlbum> getList() {
		return list;
	}

	public void setList(List<MediaPhotoAlbum> list) {
		this.list = list;
	}
}
