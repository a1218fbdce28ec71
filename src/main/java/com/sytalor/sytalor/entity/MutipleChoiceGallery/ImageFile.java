/*
 * Describes one gallery image. Its id, name and path are set in the constructor, and a selection
 * flag can be changed through isSelected and setSelected.
 */
package com.sytalor.sytalor.entity.MutipleChoiceGallery;

import java.io.Serializable;

public class ImageFile implements Serializable {

    private static final long serialVersionUID = 1L;

    public String m_id;
    public String m_name;
    public String m_path;

    public boolean m_isSelected;

    public ImageFile (String id, String name, String path) {
        m_id    = id;
        m_name  = name;
        m_path  = path;
    }

    public boolean isSelected() {
        return m_isSelected;
    }

    public void setSelected(boolean isSelected) {
        m_isSelected = isSelected;
    }
}
