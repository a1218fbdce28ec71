/*
 * Groups ImageFile entries under a folder id and name, with a pinyin string and a selection count
 * that callers set; neither is derived from the files. compareTo puts a folder named camera, in
 * any case, first and names made only of digits last. The rest are ordered by their case-sensitive
 * names.
 */
package com.sytalor.sytalor.entity.MutipleChoiceGallery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageFolder implements Serializable, Comparable<ImageFolder> {
    private final String CAMERA = "camera";

    private static final long serialVersionUID = 1L;

    private String 			m_id;
    private String 			m_name;
    private String 			m_pinyin;
    private int 			m_selectedCount;
    private List<ImageFile>		m_files;

    public ImageFolder(String id, String name) {
        m_id	= id;
        m_name  = name;
        m_files = new ArrayList<ImageFile>();
    }

    /**
     * Returns false for null. Otherwise it returns the ArrayList add result, which is true, so the
     * same file can be added twice.
     */
    public boolean add(ImageFile imageFile) {
        if(imageFile == null) return false;
        return m_files.add(imageFile);
    }

    public void clear() {
        m_files.clear();
    }

    public int size() {
        return m_files.size();
    }

    public String getId() {
        return m_id;
    }

    public String getName() {
        return m_name;
    }

    public String getPinyin() {
        return m_pinyin;
    }
    public void setPinyin(String pinyin) {
        m_pinyin = pinyin;
    }

    public void setSelectionCount(int count) {
        m_selectedCount = count;
    }

    public int getSelectionCount() {
        return m_selectedCount;
    }

    /**
     * Returns the live list, so edits made through it change size().
     */
    public List<ImageFile> getItems() {
        return m_files;
    }

    @Override
    public int compareTo(ImageFolder compareFolder) {
        // Both names are tested: a "camera" folder sorts first and an all-digit name sorts last;
        // folders of the same kind fall through to the name comparison.
        String name = compareFolder.getName().toLowerCase();
        String ownName = getName().toLowerCase();
        if (CAMERA.equals(name) != CAMERA.equals(ownName)) {
            return CAMERA.equals(name) ? 1 : -1;
        } else if(isNumeric(name) != isNumeric(ownName)) {
            return isNumeric(name) ? -1 : 1;
        } else {
            return getName().compareTo(compareFolder.getName());
        }
    }

    /**
     * The pattern allows zero digits, so an empty name also counts as numeric and sorts with the
     * digit-only names.
     */
    private boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }
}
