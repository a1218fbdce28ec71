/*
 * Keeps process-wide gallery state, a folder list and a selected-image list, in a singleton that
 * getInstance builds on first use; callers fill both lists through the getters. clear drops the
 * singleton, so the next getInstance starts with new empty lists, while lists already held stay as
 * they were.
 */
package com.sytalor.sytalor.entity.MutipleChoiceGallery;

import java.util.ArrayList;
import java.util.List;

public class MutipleChoiceGalleryContainer {
    private static MutipleChoiceGalleryContainer	m_instance	;

    private List<ImageFolder>				m_folders		;

    private List<ImageFile>				m_selctedImages	;

    private MutipleChoiceGalleryContainer() {
        m_folders	 = new ArrayList<ImageFolder>();
        m_selctedImages = new ArrayList<ImageFile>();
    }

    public static synchronized MutipleChoiceGalleryContainer getInstance() {
        if(m_instance == null) {
            m_instance = new MutipleChoiceGalleryContainer();
        }
        return m_instance;
    }

    public  List<ImageFolder> getFolders() {return m_folders;}

    public  List<ImageFile> getSelectedImages() {return m_selctedImages;}

    /**
     * Out-of-range positions give null; with three folders, position 3 returns null.
     */
    public  ImageFolder getFolder(int position) {
        if(m_folders != null && m_folders.size() > 0 && position >= 0 && position < m_folders.size()) {
            return m_folders.get(position);
        }
        return null;
    }

    public void clear() {
        m_instance = null;
    }

}
