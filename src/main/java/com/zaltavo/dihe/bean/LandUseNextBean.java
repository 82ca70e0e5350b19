/*
 * Serializable category record with an id, a display name, picker text, a brief, the parent's id
 * and name, sub_tags, state and the int isnyd, each with a plain getter and setter. The two parent
 * fields point to the entry one level up, which links the rows into a tree by id.
 */
package com.zaltavo.dihe.bean;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * A land use category as stored in its KJDB table for the picker; parent_id "0" marks a top
 * level entry.
 */
public class LandUseNextBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private String id;
    private String name;
    /**
     * Kept apart from name, so the text the picker shows can differ from the category's name.
     */
    private String pickerViewText;
    private String brief;
    private String parent_id;
    private String parent_name;
    private String sub_tags;
    private String state;
    /**
     * The only int field of the class; every other field is a String.
     */
    private int isnyd;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPickerViewText() {
        return pickerViewText;
    }

    public void setPickerViewText(String pickerViewText) {
        this.pickerViewText = pickerViewText;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public String getSub_tags() {
        return sub_tags;
    }

    public void setSub_tags(String sub_tags) {
        this.sub_tags = sub_tags;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getIsnyd() {
        return isnyd;
    }

    public void setIsnyd(int isnyd) {
        this.isnyd = isnyd;
    }
}
